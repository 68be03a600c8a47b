package com.adventnet.zoho.websheet.model.xlsxaparser_;

/** Names the reader gives the styles it makes from an XLSX file. */
final class XLSXConstants {

    private XLSXConstants() {
    }

    /** A cell format (cellXfs entry n) becomes the style CELLSTYLE_PREFIX + n. */
    static final String CELLSTYLE_PREFIX = "ce";

    /** A differential format (dxfs entry n, used by conditional formats) becomes CELLSTYLE_DXF_PREFIX + n. */
    static final String CELLSTYLE_DXF_PREFIX = "dxf";

    /** A row height of n points becomes the row style ROWSTYLE_PREFIX + n (+ "c" when custom). */
    static final String ROWSTYLE_PREFIX = "ro";

    /** A column width of n characters becomes the column style COLUMNSTYLE_PREFIX + n. */
    static final String COLUMNSTYLE_PREFIX = "co";

    /** The name of the workbook's default cell style, as an ODS file names it. */
    static final String DEFAULT_STYLE_NAME = "Default";
}
