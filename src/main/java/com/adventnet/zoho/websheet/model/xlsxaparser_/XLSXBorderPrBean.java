package com.adventnet.zoho.websheet.model.xlsxaparser_;

/**
 * One side of an XLSX border (left/start, right/end, top, bottom, diagonal...): its line style
 * ("thin", "medium", "dashed"...) and colour.
 */
class XLSXBorderPrBean {

    private String style;
    private XLSXColorBean color;

    String getStyle() {
        return style;
    }

    void setStyle(String style) {
        this.style = style;
    }

    XLSXColorBean getColor() {
        return color;
    }

    void setColor(XLSXColorBean color) {
        this.color = color;
    }
}
