/*
 * Holds one named, typed document setting with its text value, which can be changed in place or
 * copied.
 */
package com.adventnet.zoho.websheet.model;

import java.util.logging.Logger;

/**
 * One config:config-item of the document settings: its name, its type (string, int, short,
 * boolean...) and its value as written.
 */
public class ConfigItem implements Cloneable {
    private static final Logger LOGGER = Logger.getLogger(ConfigItem.class.getName());

    private String name;
    private String type;
    private String value;

    public ConfigItem(String name, String type, String value) {
        this.name = name;
        this.type = type;
        this.value = value;
    }

    public String getName() {
        return name;
    }

    public String getType() {
        return type;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * A field-by-field copy that shares the same strings, so calling setValue on the copy does not
     * change this item's value; if cloning fails, it logs and returns null.
     */
    @Override
    public ConfigItem clone() {
        try {
            return (ConfigItem) super.clone();
        } catch (CloneNotSupportedException ex) {
            LOGGER.info("ConfigItem can't clone");
            return null;
        }
    }
}
