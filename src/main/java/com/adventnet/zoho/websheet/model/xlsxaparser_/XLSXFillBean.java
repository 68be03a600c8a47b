package com.adventnet.zoho.websheet.model.xlsxaparser_;

/** A fill of the style sheet (a fills entry): its pattern type and foreground and background colours. */
class XLSXFillBean {

    private String patternType;
    private XLSXColorBean fgColor;
    private XLSXColorBean bgColor;

    String getPatternType() {
        return patternType;
    }

    void setPatternType(String patternType) {
        this.patternType = patternType;
    }

    XLSXColorBean getFgColor() {
        return fgColor;
    }

    void setFgColor(XLSXColorBean fgColor) {
        this.fgColor = fgColor;
    }

    XLSXColorBean getBgColor() {
        return bgColor;
    }

    void setBgColor(XLSXColorBean bgColor) {
        this.bgColor = bgColor;
    }
}
