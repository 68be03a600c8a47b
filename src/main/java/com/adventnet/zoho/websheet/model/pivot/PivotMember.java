/*
 * Describes one member of a pivot level by its name, with flags for whether it is shown and
 * whether its details can be opened, and writes these as attribute names and string values.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotMember implements Cloneable {

    public static Logger logger = Logger.getLogger(PivotMember.class.getName());
    /**
     * name of the member; a null name is stored as an empty string
     */
    private String name;
    /**
     * true - show , false - hide
     */
    private boolean display = true;
    /**
     * true - enable "show detail" of this Item
     * false - disable
     */
    private boolean showDetails = true;

    public String[] getAttributes() {
        return new String[]{
                    "table:name",
                    "table:display",
                    "table:show-details"
                };
    }

    /**
     * The flags are written as "true" or "false"; name is null only if setName was never called.
     */
    public String[] getValues() {
        return new String[]{
                    this.name,
                    String.valueOf(this.display),
                    String.valueOf(this.showDetails)
                };
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        // A null name is logged and replaced by "", so a member named through this setter always
        // has a non-null name to be keyed by.
        if (name == null) {
            logger.info("name is null ");
            name = "";
        }
        this.name = name;
    }

    public boolean getDisplay() {
        return display;
    }

    public void setDisplay(boolean display) {
        this.display = display;
    }

    public boolean isShowDetails() {
        return showDetails;
    }

    public void setShowDetails(boolean showDetails) {
        this.showDetails = showDetails;
    }

    @Override
    public PivotMember clone() {
        try {
            // All fields are a string and primitives, so the shallow copy is enough.
            return (PivotMember) super.clone();
        } catch (Exception e) {
            logger.log(Level.WARNING, "Error in cloning {0}", e);
        }
        return null;
    }
}
