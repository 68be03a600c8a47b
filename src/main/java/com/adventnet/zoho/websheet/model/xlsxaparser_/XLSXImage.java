/*
 * Holds the details gathered for one embedded image during import: its associative name, file
 * extension, target sheet, drawing properties and an XMLFile reference. Each field is set and read
 * through plain accessors.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Sheet;

class XLSXImage {

    private String associativeImageName;
    /**
     * Stored apart from the name. All setters keep values exactly as given, with no checks or
     * defaults.
     */
    private String imageExtension;
    private Sheet sheet;
    private XLSXDrawingProperties xLSXDrawingProperties;
    private XMLFile xmlf;

    String getAssociativeImageName() {
        return associativeImageName;
    }

    void setAssociativeImageName(String associativeImageName) {
        this.associativeImageName = associativeImageName;
    }

    String getImageExtension() {
        return imageExtension;
    }

    void setImageExtension(String imageExtension) {
        this.imageExtension = imageExtension;
    }

    XLSXDrawingProperties getxLSXDrawingProperties() {
        return xLSXDrawingProperties;
    }

    void setxLSXDrawingProperties(XLSXDrawingProperties xLSXDrawingProperties) {
        this.xLSXDrawingProperties = xLSXDrawingProperties;
    }

    Sheet getSheet() {
        return sheet;
    }

    void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    XMLFile getXmlf() {
        return xmlf;
    }

    void setXmlf(XMLFile xmlf) {
        this.xmlf = xmlf;
    }

}
