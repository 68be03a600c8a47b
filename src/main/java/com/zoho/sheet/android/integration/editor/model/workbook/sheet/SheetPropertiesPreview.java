/*
 * Holds one sheet's id, name, position, style name, tab colour, zoom factor and hidden flag, read
 * and written through plain getters and setters.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet;

public class SheetPropertiesPreview {
    /**
     * The id is set only in the constructor and has no setter.
     */
    private String name,id;
    private int position;
    /**
     * Zoom starts at 1.2 because the constructor does not take it, and changes only through
     * setZoomFactor.
     */
    private float zoomFactor = 1.2f;
    private String styleName,tabcolor;
    private boolean isHiddenSheet;

    public SheetPropertiesPreview(String id, String name, int position, String styleName,boolean isHiddenSheet) {
        this.id = id;
        this.name = name;
        this.position = position;
        this.styleName = styleName;
        // Tab colour starts out as the style name passed in, until setTabcolor replaces it.
        this.tabcolor = styleName;
        this.isHiddenSheet=isHiddenSheet;
    }


    public void setSheetName(String newName) {
        this.name = newName;
    }
    public void setPosition(int newPosition) {
        this.position = newPosition;
    }
    public void setStyleName(String name) {
        this.styleName = name;
    }
    public void setZoomFactor(float value) {
        this.zoomFactor = value;
    }
    public String getSheetName() {
        return name;
    }

    public String getSheetId() {
        return id;
    }

    public int getPosition() {
        return position;
    }

    public String getStyleName() {
        return styleName;
    }

    public float getZoomFactor() {
        return zoomFactor;
    }

    public String getTabcolor() {
        return this.tabcolor;
    }
    public void setTabcolor(String colorCode) {
        this.tabcolor = colorCode;
    }

    public boolean isHiddenSheet() {
        return isHiddenSheet;
    }

    public void setHiddenSheet(boolean hiddenSheet) {
        this.isHiddenSheet = hiddenSheet;
    }

    @Override
    public String toString() {
        // Leaves out zoom, tab colour and the hidden flag.
        return " Name " + name + " ID : " + id + " position " + position + " styleName " + styleName;
    }


}
