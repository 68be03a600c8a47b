package com.adventnet.zoho.websheet.model.xlsxaparser_;

/**
 * Names of the parts of an XLSX package. A part's type is its path without the extensions and
 * without the number of the part: "xl/worksheets/sheet3.xml" is of type "xl/worksheets/sheet",
 * "xl/worksheets/_rels/sheet3.xml.rels" of type "xl/worksheets/_rels/sheet".
 */
final class XLSXFileUtility {

    static final String xml_ext = ".xml";
    static final String rels_ext = ".rels";

    enum FILENAME {
        /** "sheet3.xml" */
        WITH_EXT_AND_ID,
        /** "sheet3" */
        WITHOUT_EXT,
        /** "sheet" */
        WITHOUT_EXT_AND_ID
    }

    private XLSXFileUtility() {
    }

    static String getFileName(String path, FILENAME kind) {
        String name = path.substring(path.lastIndexOf('/') + 1);
        if (kind == FILENAME.WITH_EXT_AND_ID) {
            return name;
        }
        int dot = name.indexOf('.');
        if (dot >= 0) {
            name = name.substring(0, dot);
        }
        return kind == FILENAME.WITHOUT_EXT ? name : name.replaceAll("\\d+$", "");
    }

    static String getTypeString(String path) {
        if (path == null) {
            return null;
        }
        int slash = path.lastIndexOf('/');
        return path.substring(0, slash + 1) + getFileName(path, FILENAME.WITHOUT_EXT_AND_ID);
    }

    /** The relationships part of a part: "xl/worksheets/sheet3.xml" has "xl/worksheets/_rels/sheet3.xml.rels". */
    static String getRelsFilPath(String path) {
        int slash = path.lastIndexOf('/');
        return path.substring(0, slash + 1) + "_rels/" + path.substring(slash + 1) + rels_ext;
    }
}
