package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.logging.Logger;

public class WorkbookSettings implements Cloneable {

    private static Logger logger = Logger.getLogger(WorkbookSettings.class.getName());
    private String configMapIndexedName = null;
    private String configMapName = null;
    private List<ConfigItemMap> configItemMapList = new ArrayList<ConfigItemMap>();
    /**
     * transient, so Java serialization skips it and a deserialized object starts with false.
     */
    private transient boolean isChanged = false;    // changes yet to be persisted
    private String configItemSetName;

    /**
     * Used to create the WorkbookSettings object with given name
     *
     * @param name
     */
    public WorkbookSettings(String name) {
        configItemSetName = name;
    }

    /**
     * return the status of content changed
     *
     * @return boolean
     */
    public boolean isChanged() {
        return isChanged;
    }

    /**
     * Set the changed status
     *
     * @param changed
     */
    public void setIsChanged(boolean changed) {
        isChanged = changed;
    }

    /**
     * return the config set name
     *
     * @return String
     */
    public String getConfigItemSetName() {
        return configItemSetName;
    }

    /**
     * Set the ConfigMapIndexName
     *
     * @param configMapIndexedName
     */
    public void setConfigMapIndexedName(String configMapIndexedName) {
        this.configMapIndexedName = configMapIndexedName;
    }

    /**
     * return ConfigMapIndexName
     *
     * @return String
     */
    public String getConfigMapIndexedName() {
        return configMapIndexedName;
    }

    /**
     * Set configMapName
     *
     * @param name
     */
    public void setconfigMapName(String name) {
        configMapName = name;
    }

    /**
     * return configMapName
     *
     * @return String
     */
    public String getConfigMapName() {
        return configMapName;
    }

    /**
     * Adds configItemMap
     *
     * @param configItemMap
     */
    public void addConfigItemMap(ConfigItemMap configItemMap) {
        if (configItemMap != null) {
            // Remove the old ConfigItemMap with the same name, if one exists
            configItemMapList.remove(getConfigItemMap(configItemMap.getConfigName()));
            configItemMapList.add(configItemMap);
        }
    }

    /**
     * Returns configItemMapList
     *
     * @return List
     */
    public List<ConfigItemMap> getConfigItemMapList() {
        // Returns the live list. Changes made through it bypass isChanged and the one-map-per-name
        // rule.
        return configItemMapList;
    }

    /**
     * Removes the config map using the configName
     *
     * @param configName
     */
    public void removeConfigItemMap(String configName) {
        for (int i = 0; i < configItemMapList.size(); i++) {
            String cfgName = configItemMapList.get(i).getConfigName();
            // configName must not be null, because equals is called on it. Only the first match is
            // removed, which matches the one-map-per-name rule.
            if (configName.equals(cfgName)) {
                configItemMapList.remove(i);
                setIsChanged(true);
                break;
            }
        }
    }

    /**
     * Renames configItemMap using oldName and newName
     *
     * @param oldName
     * @param newName
     */
    public void renameConfigItemMap(String oldName, String newName) {
        ConfigItemMap configItemMap = getConfigItemMap(oldName);
        if (configItemMap != null) {
            configItemMap.setConfigName(newName);
            setIsChanged(true);
        }
        // The active sheet follows the rename even when no map existed for oldName. setActiveSheet
        // creates the workbook-level map if it is missing.
        String activeSheet = getActiveSheet();
        if (activeSheet != null && activeSheet.equals(oldName)) {
            setActiveSheet(newName);
        }
    }

    /**
     * Copy Config map item from oldConfigName to newConfigName
     *
     * @param oldConfigName
     * @param newConfigName
     */
    public void copyConfigItemMap(String oldConfigName, String newConfigName) {
        ConfigItemMap configItemMap = getConfigItemMap(oldConfigName);
        if (configItemMap != null) {
            // The copy is a clone so later edits don't reach the source map. addConfigItemMap then
            // replaces any existing map already named newConfigName.
            configItemMap = configItemMap.clone();
            configItemMap.setConfigName(newConfigName);
            addConfigItemMap(configItemMap);
            setIsChanged(true);
        }
    }

    /**
     * Returns active sheet of the workbook
     *
     * @return String
     */
    public String getActiveSheet() {
        ConfigItemMap configItemMap = this.getConfigItemMap(null);
        return (configItemMap != null && configItemMap.getConfigItem("ActiveTable") != null ? configItemMap.getConfigItem("ActiveTable").getValue() : null);
    }

    /**
     * Returns freeze pane end row by given name
     *
     * @param name
     * @return int
     */
    public int getFreezePaneRowEnd(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        // VerticalSplitPosition holds the count of frozen rows, so the last frozen row index is
        // one less. For example, a stored 3 gives end row 2. The result is -1 unless the vertical
        // split mode is 2 (frozen). A non-numeric value throws NumberFormatException.
        return (configItemMap != null && getVerticalSplitMode(name) == 2 && configItemMap.getConfigItem("VerticalSplitPosition") != null ? Integer.parseInt(configItemMap.getConfigItem("VerticalSplitPosition").getValue()) - 1 : -1);
    }

    /**
     * Returns freeze pane start row by given name
     *
     * @param name
     * @return int
     */
    public int getFreezePaneRowStart(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        return (configItemMap != null && getVerticalSplitMode(name) == 2 && configItemMap.getConfigItem("PositionTop") != null ? Integer.parseInt(configItemMap.getConfigItem("PositionTop").getValue()) : 0);
    }

    /**
     * Returns freeze pane end col by given name
     *
     * @param name
     * @return int
     */
    public int getFreezePaneColumnEnd(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        return (configItemMap != null && getHorizontalSplitMode(name) == 2 && configItemMap.getConfigItem("HorizontalSplitPosition") != null ? Integer.parseInt(configItemMap.getConfigItem("HorizontalSplitPosition").getValue()) - 1 : -1);
    }

    /**
     * Returns freeze pane start col by given name
     *
     * @param name
     * @return int
     */
    public int getFreezePaneColumnStart(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        return (configItemMap != null && getHorizontalSplitMode(name) == 2 && configItemMap.getConfigItem("PositionLeft") != null ? Integer.parseInt(configItemMap.getConfigItem("PositionLeft").getValue()) : 0);
    }

    /**
     * Returns Show Grid status of the sheet by given name
     *
     * @param name
     * @return boolean
     */
    public boolean isShowGrid(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        // A missing item means the grid is shown. Any stored value other than "true", ignoring
        // case, reads as false.
        return ((configItemMap != null && configItemMap.getConfigItem("ShowGrid") != null) ? Boolean.valueOf(configItemMap.getConfigItem("ShowGrid").getValue()) : Boolean.TRUE);
    }

    /**
     * Returns view mode of the sheet by given name
     *
     * @param name
     * @return Workbook.View
     */
    public Workbook.View getSheetView(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        // valueOf throws IllegalArgumentException when the stored text is not a constant name. The
        // value reads back only if View.toString gives that name.
        return (configItemMap != null && configItemMap.getConfigItem("View") != null ? Workbook.View.valueOf(configItemMap.getConfigItem("View").getValue()) : null);
    }

    /**
     * Returns zoom level of the sheet by given name
     *
     * @param name
     * @return int
     */
    public int getZoomValue(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        // Unboxed to int. A non-numeric value throws NumberFormatException, and a missing value
        // gives 100.
        return (configItemMap != null && configItemMap.getConfigItem("ZoomValue") != null ? Integer.valueOf(configItemMap.getConfigItem("ZoomValue").getValue()) : 100); //Assuming 100% zoom is default
    }

    /**
     * Returns the active row index of the sheet
     *
     * @param name
     * @return int
     */
    public int getActiveRowIndex(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        return (configItemMap != null && configItemMap.getConfigItem("CursorPositionY") != null ? Integer.parseInt(configItemMap.getConfigItem("CursorPositionY").getValue()) : 0);
    }

    /**
     * Returns the active column index of the sheet
     *
     * @param name
     * @return int
     */
    public int getActiveColIndex(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        return (configItemMap != null && configItemMap.getConfigItem("CursorPositionX") != null ? Integer.parseInt(configItemMap.getConfigItem("CursorPositionX").getValue()) : 0);
    }

    /**
     * Returns PositionBottom of the sheet
     *
     * @param name
     * @return int
     */
    public int getPositionBottom(String name) {
        ConfigItemMap configItemMap = this.getConfigItemMap(name);
        return (configItemMap != null && configItemMap.getConfigItem("PositionBottom") != null ? Integer.parseInt(configItemMap.getConfigItem("PositionBottom").getValue()) : 0);
    }

    /**
     * Returns number of columns scrolled
     *
     * @param name
     * @return int
     */
    public int getColumnScrolled(String name) {
        int columnScrolled = 0;
        ConfigItemMap configItemMap = getConfigItemMap(name);
        int horizontalSplitMode = getHorizontalSplitMode(name);
        // The column scroll is kept under a different key depending on the horizontal split mode:
        // PositionLeft when there is no split, PositionRight otherwise. This mirrors
        // setScrollPosition, so changing the split mode afterwards makes this read the other key.
        if (horizontalSplitMode == 0) {
            columnScrolled = (configItemMap != null && configItemMap.getConfigItem("PositionLeft") != null ? Integer.parseInt(configItemMap.getConfigItem("PositionLeft").getValue()) : 0);
        } else {
            columnScrolled = (configItemMap != null && configItemMap.getConfigItem("PositionRight") != null ? Integer.parseInt(configItemMap.getConfigItem("PositionRight").getValue()) : 0);
        }
        return columnScrolled;
    }

    /**
     * Returns Is row Freezed
     *
     * @param name
     * @return boolean
     */
    public boolean isRowFreezed(String name) {
        return (getVerticalSplitMode(name) == 2);
    }

    /**
     * Returns Is col freezed
     *
     * @param name
     * @return boolean
     */
    public boolean isColFreezed(String name) {
        return (getHorizontalSplitMode(name) == 2);
    }
    /*
     * Below are the utility method to get and set the config items 
     * of specific config item map
     */

    /**
     * Return horizontal split mode value by given name
     *
     * @param name
     * @return int
     */
    private int getHorizontalSplitMode(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        return (configItemMap != null && configItemMap.getConfigItem("HorizontalSplitMode") != null ? Integer.parseInt(configItemMap.getConfigItem("HorizontalSplitMode").getValue()) : 0); //Assuming no split exists
    }

    /**
     * Return vertical split mode value by given name
     *
     * @param name
     * @return int
     */
    private int getVerticalSplitMode(String name) {
        ConfigItemMap configItemMap = getConfigItemMap(name);
        return (configItemMap != null && configItemMap.getConfigItem("VerticalSplitMode") != null ? Integer.parseInt(configItemMap.getConfigItem("VerticalSplitMode").getValue()) : 0); //Assuming no split exists
    }

    /**
     * Sets the active cell (given row and col number) to sheet by given name
     *
     * @param name
     * @param rowNumber
     * @param colNumber
     */
    public void setActiveCellIndex(String name, int rowNumber, int colNumber) {
        setConfigItem(name, "CursorPositionY", "int", String.valueOf(rowNumber));
        setConfigItem(name, "CursorPositionX", "int", String.valueOf(colNumber));
    }

    /**
     * Set the scroll position (given topLeft row and col) of sheet using given
     * name
     *
     * @param name
     * @param topLeftRow
     * @param topLeftCol
     */
    public void setScrollPosition(String name, int topLeftRow, int topLeftCol) {
        setConfigItem(name, "PositionBottom", "int", String.valueOf(topLeftRow));
        // The mode is read at write time. PositionLeft is also written as the freeze start column
        // by setFreezePaneCols.
        if (getHorizontalSplitMode(name) == 0) { // no horizontal split
            setConfigItem(name, "PositionLeft", "int", String.valueOf(topLeftCol));
        } else {
            setConfigItem(name, "PositionRight", "int", String.valueOf(topLeftCol));
        }
    }

    /**
     * Set freeze pane for a sheet using given name and rows with start and end
     * index
     *
     * @param name
     * @param startRow
     * @param endRow
     */
    public void setFreezePaneRows(String name, int startRow, int endRow) {
        setConfigItem(name, "PositionTop", "int", String.valueOf(startRow));
        // Stored as a count, the inverse of getFreezePaneRowEnd. For example, endRow 4 stores 5
        // with mode 2, and endRow -1 stores 0 with mode 0.
        setConfigItem(name, "VerticalSplitPosition", "int", String.valueOf(endRow + 1));

        if (endRow < 0) {
            setConfigItem(name, "VerticalSplitMode", "short", "0");
        } else {
            setConfigItem(name, "VerticalSplitMode", "short", "2");
        }
    }

    /**
     * Set freeze pane for a sheet using the given name and columns with start
     * and end index
     *
     * @param name
     * @param startCol
     * @param endCol
     */
    public void setFreezePaneCols(String name, int startCol, int endCol) {
        setConfigItem(name, "PositionLeft", "int", String.valueOf(startCol));
        // Same count encoding as rows: endCol 2 stores 3, and a negative endCol leaves the columns
        // unfrozen.
        setConfigItem(name, "HorizontalSplitPosition", "int", String.valueOf(endCol + 1));

        if (endCol < 0) {
            setConfigItem(name, "HorizontalSplitMode", "short", "0");
        } else {
            setConfigItem(name, "HorizontalSplitMode", "short", "2");
        }
    }

    /**
     * UnFreeze the Sheet by given name
     *
     * @param name
     */
    public void setUnFreezePaneRows(String name) {
        // All three items are reset together so the getters see mode 0 and fall back to their
        // defaults.
        setConfigItem(name, "PositionTop", "int", "0");
        setConfigItem(name, "VerticalSplitPosition", "int", "0");
        setConfigItem(name, "VerticalSplitMode", "short", "0");
    }

    /**
     * UnFreeze the sheet by given name
     *
     * @param name
     */
    public void setUnFreezePaneCols(String name) {
        setConfigItem(name, "PositionLeft", "int", "0");
        setConfigItem(name, "HorizontalSplitPosition", "int", "0");
        setConfigItem(name, "HorizontalSplitMode", "short", "0");
    }

    /**
     * Set boolean value to show/unshow grid of a sheet by using the given name
     * and value
     *
     * @param name
     * @param value
     */
    public void setShowGrid(String name, boolean value) {
        setConfigItem(name, "ShowGrid", "boolean", String.valueOf(value));
    }

    /**
     * Sets the zoom level for the sheet by given name and zoomValue
     *
     * @param name
     * @param zoomValue
     */
    public void setZoom(String name, int zoomValue) {
        // Zero or negative zoom is rejected before anything is stored or marked changed.
        if (zoomValue <= 0) {
            throw new IllegalArgumentException("sheetName: " + name + " zoomValue: " + zoomValue);
        }
        setConfigItem(name, "ZoomValue", "int", Integer.toString(zoomValue));
    }

    /**
     * Sets the View for the sheet by given name and view
     *
     * @param name
     * @param view
     */
    public void setSheetView(String name, Workbook.View view) {
        // Rejected before anything is stored, because a null view has no name to save.
        if (view == null) {
            throw new IllegalArgumentException("sheetName: " + name + "view: " + view);
        }
        setConfigItem(name, "View", "string", view.toString());
    }

    /**
     * Sets the active sheet by given name
     *
     * @param name
     */
    public void setActiveSheet(String name) {
        // A null map name denotes workbook-level settings rather than a sheet.
        setConfigItem(null, "ActiveTable", "string", name);
    }

    /**
     * Sets the config item of sheet by sheetname, configName, type and value
     *
     * @param sheetName
     * @param configName
     * @param type
     * @param value
     */
    private void setConfigItem(String sheetName, String configName, String type, String value) {
        // Maps are created on demand, so any setter adds a map for this name even if no such sheet
        // exists.
        ConfigItemMap ctMap = getConfigItemMap(sheetName);
        if (ctMap == null) {
            ctMap = new ConfigItemMap(sheetName);
            addConfigItemMap(ctMap);
        }
        ConfigItem configItem = ctMap.getConfigItem(configName);
        // The type is used only when the item is created. An existing item keeps its original type
        // and only its value changes.
        if (configItem == null) {
            configItem = new ConfigItem(configName, type, value);
            ctMap.addConfigItem(configItem);
        }
        configItem.setValue(value);
        // Marked changed on every call, even when the value is unchanged.
        setIsChanged(true);
    }

    /**
     * Returns the ConfigItemMap using given sheetname
     *
     * @param sheetName
     * @return ConfigItemMap
     */
    private ConfigItemMap getConfigItemMap(String sheetName) {
        Iterator<ConfigItemMap> it = configItemMapList.iterator();
        while (it.hasNext()) {
            ConfigItemMap ciMap = it.next();
            String name = ciMap.getConfigName();
            // Null-safe match: a null sheetName finds the map whose name is null, which holds
            // workbook-level items such as ActiveTable. Returns the first match only.
            if (name == null ? sheetName == null : name.equals(sheetName)) {
                return ciMap;
            }
        }
        return null;
    }

    @Override
    public WorkbookSettings clone() {
        WorkbookSettings clone = null;
        try {
            clone = (WorkbookSettings) super.clone();
        } catch (CloneNotSupportedException ex) {
            // The class implements Cloneable, so super.clone does not throw here.
            logger.info("WorkbookSettings can't clone");
        }
        // super.clone shares the list, so the clone gets its own list of cloned maps. Edits to the
        // clone then leave this object untouched. isChanged is copied as is.
        clone.configItemMapList = new ArrayList<ConfigItemMap>();
        for (ConfigItemMap ciMap : configItemMapList) {
            clone.configItemMapList.add(ciMap.clone());
        }
        return clone;
    }

    public static WorkbookSettings getDefaultWorkbookSettings() {
        WorkbookSettings wkSettings = new WorkbookSettings("ooo:view-settings");
        wkSettings.setConfigMapIndexedName("Views");
        wkSettings.setconfigMapName("Tables");
        // The default holds only the workbook-level map (null name) with a ViewId item, and no
        // active sheet.
        ConfigItemMap ciMap = new ConfigItemMap(null);
        ciMap.addConfigItem(new ConfigItem("ViewId", "string", "View1"));
        wkSettings.addConfigItemMap(ciMap);
        return wkSettings;
    }
}
