/*
 * Holds one color as read from spreadsheet XML: an auto flag, an RGB string, and optional indexed
 * palette, theme and tint numbers, each with its own presence flag.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

class XLSXColorBean {

    private boolean isAuto = false;
    private boolean isIndexed = false;
    private int indexed;
    private String rgb;
    private boolean isTheme = false;
    private int theme;
    private boolean isTint = false;
    private double tint;

    boolean isIsAuto() {
        return isAuto;
    }

    void setIsAuto(boolean isAuto) {
        this.isAuto = isAuto;
    }

    int getIndexed() {
        return indexed;
    }

    void setIndexed(int indexed) {
        // Setting a value also marks it present, so isIsIndexed tells a real index 0 from the
        // unset default; setTheme and setTint work the same way.
        this.isIndexed = true;
        this.indexed = indexed;
    }

    String getRgb() {
        return rgb;
    }

    void setRgb(String rgb) {
        this.rgb = rgb;
    }

    int getTheme() {
        return theme;
    }

    void setTheme(int theme) {
        this.isTheme = true;
        this.theme = theme;
    }

    double getTint() {
        return tint;
    }

    void setTint(double tint) {
        this.isTint = true;
        this.tint = tint;
    }

    boolean isIsIndexed() {
        return this.isIndexed;
    }

    boolean isIsTheme() {
        return this.isTheme;
    }

    boolean isIsTint() {
        return this.isTint;
    }

    @Override
    public String toString() {
        // Always prints auto and rgb, with rgb possibly printing as null, and adds the others only
        // when set, e.g. isAuto :false;rgb :null; theme :1; tint :-0.25.
        StringBuilder str = new StringBuilder();
        str.append("isAuto :");
        str.append(isAuto);
        if (isIndexed) {
            str.append(";indexed :");
            str.append(indexed);
        }
        str.append(";rgb :");
        str.append(rgb);
        if (isTheme) {
            str.append("; theme :");
            str.append(theme);
        }
        if (isTint) {
            str.append("; tint :");
            str.append(tint);
        }
        return str.toString();
    }
}
