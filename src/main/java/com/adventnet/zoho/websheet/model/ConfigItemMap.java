/*
 * Keeps a named, ordered collection of ConfigItem entries, looks items up by name, and deep-copies
 * the list on clone.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class ConfigItemMap implements Cloneable {
  private static Logger logger = Logger.getLogger(ConfigItemMap.class.getName());

  private String configName;
  private List<ConfigItem> configItemList = new ArrayList<>();

  public ConfigItemMap(String configName) {
    setConfigName(configName);
  }

  public String getConfigName() {
    return configName;
  }

  public void setConfigName(String configName) {
    this.configName = configName;
  }

  public List getConfigItemList() {
    return configItemList;
  }

  public void addConfigItem(ConfigItem configItem) {
    configItemList.add(configItem);
  }

  public ConfigItem getConfigItem(String itemName) {
    // Scans in insertion order; if two items share a name the first one added wins, and null is
    // returned when none matches.
    for (ConfigItem ci : configItemList) {
      if (ci.getName().equals(itemName)) {
        return ci;
      }
    }
    return null;
  }

  @Override
  public ConfigItemMap clone() {
    ConfigItemMap itemMap = null;
    try {
      itemMap = (ConfigItemMap) super.clone();
    } catch (CloneNotSupportedException ex) {
      logger.info("ConfigItemMap can't clone");
    }
    // Gives the copy its own list of cloned items, so adding to either map or editing its items
    // leaves the other untouched.
    itemMap.configItemList = new ArrayList<>();
    for (ConfigItem e : configItemList) {
      itemMap.configItemList.add(e.clone());
    }

    return itemMap;
  }
}
