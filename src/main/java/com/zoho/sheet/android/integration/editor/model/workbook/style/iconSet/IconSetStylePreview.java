/*
 * Holds the display settings for one icon set entry: icon name, color, rotation, and whether the
 * default icon size applies. Each setting can be read and replaced through plain accessors.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet;

public class IconSetStylePreview {

    String iconName;
    String iconColor;
    int rotation;
    boolean isDefaultIconSize;

    /**
     * Parameters come in the order name, color, rotation, default-size flag, and are stored as
     * given with no checks.
     */
    public IconSetStylePreview(String iconName, String iconColor, int rotation,boolean isDefaultIconSize) {

        this.iconColor = iconColor;
        this.rotation = rotation;
        this.iconName = iconName;
        this.isDefaultIconSize = isDefaultIconSize;
    }

    public String getIconName() {
        return iconName;
    }

    public void setIconName(String iconName) {
        this.iconName = iconName;
    }

    public String getIconColor() {
        return iconColor;
    }

    public void setIconColor(String iconColor) {
        this.iconColor = iconColor;
    }

    public int getRotation() {
        return rotation;
    }

    public void setRotation(int rotation) {
        this.rotation = rotation;
    }

    public void setIsDefaultIconSize(boolean isDefaultIconSize) {
        this.isDefaultIconSize = isDefaultIconSize;
    }

    public boolean isDefaultIconSize() {
        return isDefaultIconSize;
    }
}
