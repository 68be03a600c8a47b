package com.adventnet.zoho.websheet.model.xlsxaparser_;

/** Values the SpreadsheetML format implies when a file leaves them out (ECMA-376 part 1). */
final class XLSXMLDefaults {

    private XLSXMLDefaults() {
    }

    /** How a drawing is anchored to the sheet (the xdr anchor element that holds it). */
    enum AnchorType {
        TWO_CELL, ONE_CELL, ABSOLUTE
    }

    static AnchorType getAcnchorType(String tagName) throws XLSXException {
        String name = tagName.substring(tagName.indexOf(':') + 1);
        switch (name) {
            case "oneCellAnchor":
                return AnchorType.ONE_CELL;
            case "absoluteAnchor":
                return AnchorType.ABSOLUTE;
            case "twoCellAnchor":
                return AnchorType.TWO_CELL;
            default:
                XLSXException exception = new XLSXException("anchor type " + tagName + " not known");
                exception.setIsFeatureLost(true);
                exception.setFeature(XLSXException.FEATURE.DRAWING);
                exception.setCauseType(XLSXException.CAUSETYPE.NOTSUPPORTED);
                throw exception;
        }
    }

    /** The generic font family of a font's family number (0 none, 1 roman, 2 swiss, 3 modern, 4 script, 5 decorative). */
    static final String[] fontFamilyGeneric = {"system", "roman", "swiss", "modern", "script", "decorative"};

    /** The format code of a built-in number format id, or null for an id with none. */
    static String defaultFormatCode(String numFmtId) {
        int id;
        try {
            id = Integer.parseInt(numFmtId.trim());
        } catch (NumberFormatException e) {
            return null;
        }
        switch (id) {
            case 0: return "General";
            case 1: return "0";
            case 2: return "0.00";
            case 3: return "#,##0";
            case 4: return "#,##0.00";
            case 9: return "0%";
            case 10: return "0.00%";
            case 11: return "0.00E+00";
            case 12: return "# ?/?";
            case 13: return "# ??/??";
            case 14: return "mm-dd-yy";
            case 15: return "d-mmm-yy";
            case 16: return "d-mmm";
            case 17: return "mmm-yy";
            case 18: return "h:mm AM/PM";
            case 19: return "h:mm:ss AM/PM";
            case 20: return "h:mm";
            case 21: return "h:mm:ss";
            case 22: return "m/d/yy h:mm";
            case 37: return "#,##0 ;(#,##0)";
            case 38: return "#,##0 ;[Red](#,##0)";
            case 39: return "#,##0.00;(#,##0.00)";
            case 40: return "#,##0.00;[Red](#,##0.00)";
            case 45: return "mm:ss";
            case 46: return "[h]:mm:ss";
            case 47: return "mmss.0";
            case 48: return "##0.0E+0";
            case 49: return "@";
            default: return null;
        }
    }
}
