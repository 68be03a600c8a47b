/*
 * Holds static helpers shared by the XLSX parser. They convert reference strings between the Excel
 * style and the dotted sheet.cell form, and turn range text into row and column bounds with limit
 * checks that throw typed XLSXExceptions. Others convert units for widths and sizes, rewrite
 * formula text, and build key and value strings for error reports. getBoundedIndexes is the core
 * that getDataRange, getRowSpan and getColumnSpan rely on.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class XLSXParserUtility {
    private static final Logger LOGGER = Logger.getLogger(XLSXParserUtility.class.getName());

    /**
     * Returns true for null and for any value other than "1" or "true", which give false; "0" gives true.
     */
    static boolean eqlBooleanValue(String val) {
        if (val == null) {
            return true;
        }
        return !val.equals("1") && !val.equals("true");
    }

    private static void saveFile(byte[] data, String fileName) {
        try {
            try (FileOutputStream fos = new FileOutputStream("/Users/user/Desktop/NOT_PARSED_FILES/" + fileName)) {
                fos.write(data);
            }
        } catch (FileNotFoundException ex) {
            LOGGER.log(Level.INFO, null, ex);
        } catch (IOException ex) {
            LOGGER.log(Level.INFO, null, ex);
        }
    }

    /**
     * Text containing "(" is cut from index 1 up to the first comma, so "(A1:A3,B1:B3)" gives
     * "A1:A3"; any other text comes back unchanged.
     */
    static String getFirstCategory(String categories) {
        if (categories.contains("(")) {
            int index = categories.indexOf(",");
            categories = categories.substring(1, index);
        }
        return categories;
    }

    /**
     * The inch value is parsed back from the string, so it is rounded twice: "72" gives "1.00in",
     * then 1.00 × 2.54 = 2.54, giving "2.54cm".
     */
    static String pointsToCentimeters(String points) {
        float inches = Float.parseFloat(pointsToInch(points).split("in")[0]);
        float inches2cm = inches * 2.54f;
        return String.format(Locale.ROOT, "%.2f", inches2cm) + "cm";
    }

    static String pointsToInch(String points) {
        // Locale.ROOT keeps the decimal separator a dot whatever the default locale is; "36" gives
        // 36 / 72 = "0.50in", and null returns null.
        return points != null ? String.format(Locale.ROOT, "%.2f", Float.valueOf(points) / 72) + "in" : points;
    }

    /**
     * The bounds array is ordered startRow, startCol, endRow, endCol, which matches the DataRange
     * constructor order. A sheet name is taken only when the converted text splits on dots into
     * exactly two parts.
     */
    static DataRange getDataRange(String refValue) throws XLSXException {
        String sheetName = null;
        if (refValue == null) {
            return null;
        }
        refValue = Utility.convertExcelStyleFormulaToOO(refValue, Locale.getDefault());
        String[] refValueArray = refValue.split("\\.");
        int[] boundedIndexes;
        if (refValueArray.length == 2) {
            sheetName = refValueArray[0];
            boundedIndexes = getBoundedIndexes(refValueArray[1]);
        } else {
            boundedIndexes = getBoundedIndexes(refValueArray[0]);
        }
        return new DataRange(sheetName, boundedIndexes[0], boundedIndexes[1], boundedIndexes[2], boundedIndexes[3]);
    }

    /**
     * A quoted name keeps its quotes: "'My Sheet'.A1" splits on apostrophes into three parts,
     * giving "'My Sheet'". An unquoted "Sheet1.A1" gives "Sheet1", and an address with no sheet
     * gives null.
     */
    static String getSheetNameFromAdd(String cellAdd) {
        String name = null;
        String[] cellAddArray = cellAdd.split("'");
        if (cellAddArray.length == 3) {
            name = cellAddArray[1];
            name = "'" + name + "'";
        } else {
            cellAddArray = cellAdd.split("\\.");
            if (cellAddArray.length == 2) {
                name = cellAddArray[0];
            }
        }
        return name;
    }

    /**
     * "'My Sheet'.A1" keeps the third part ".A1" with its dots stripped, giving "A1"; "Sheet1.A1"
     * gives "A1"; text with no sheet comes back unchanged.
     */
    static String removeSheetNameFromAdd(String cellAdd) {
        String[] cellAddArray = cellAdd.split("'");
        if (cellAddArray.length == 3) {
            cellAdd = cellAddArray[2].replaceAll("\\.", "");
        } else {
            cellAddArray = cellAdd.split("\\.");
            if (cellAddArray.length == 2) {
                cellAdd = cellAddArray[1];
            }
        }
        return cellAdd;
    }

    /**
     * Character width becomes pixels as (w × 256 + 18) / 256 × 7, then inches at 96 pixels each.
     * For "8.43": 2158.08 + 18 = 2176.08, divided by 256 is 8.5003, times 7 is 59.50, truncated to
     * 59, and 59 / 96 = 0.6146, giving "0.61in".
     */
    static String columnWidthToInch(String val) {
        float pixel = Float.valueOf(val);
        pixel = pixel * 256 + 18;
        pixel = pixel / 256;
        pixel = pixel * 7;
        int pixelInInt = Float.valueOf(pixel).intValue(); // truncate to whole pixels
        float inch = pixelInInt / 96f;
        return String.format(Locale.ROOT, "%.2f", inch) + "in"; // rounding upto 2 digit
    }

    /**
     * The result is not rounded: "24" gives "2.0in", while "1" gives "0.08333333333333333in".
     */
    static String getColumnWidthInInch(String width) {
        double inchWidth = Double.valueOf(width) / 12;
        return String.valueOf(inchWidth).concat("in");
    }

    /**
     * The width is multiplied by 6 × 1.006319444, so "10" gives about 60.379 points, printed with
     * the full double precision and a "pt" suffix.
     */
    static String getColumnWidthInPoints(String width) {
        Double factor = 1.006319444, pointsPerCharacterWidth = 6D;
        double widthInPoints = Double.valueOf(width) * pointsPerCharacterWidth * factor;
        return String.valueOf(widthInPoints).concat("pt");
    }

    /**
     * The span is endRow − startRow + 1; "A1:A3" gives 3, and a single cell or null gives 1.
     */
    static int getRowSpan(String refString) throws XLSXException {
        int rowSpan = 1;
        if (refString == null) {
            return rowSpan;
        }
        int[] boundedIndexes = getBoundedIndexes(refString);
        rowSpan = boundedIndexes[2] - boundedIndexes[0] + 1;
        return rowSpan;
    }

    /**
     * The span is endCol − startCol + 1; "A1:C1" gives 3, and null gives 1.
     */
    static int getColumnSpan(String refString) throws XLSXException {
        int rowSpan = 1;
        if (refString == null) {
            return rowSpan;
        }
        int[] boundedIndexes = getBoundedIndexes(refString);
        rowSpan = boundedIndexes[3] - boundedIndexes[1] + 1;
        return rowSpan;
    }

    /**
     * The sheet prefix is added at the start and after every colon: ("Sheet1", "A1:B2") gives
     * "Sheet1.A1:Sheet1.B2".
     */
    static String addSheetNameInRef(String sheetName, String ref) {
        String prefix = sheetName.concat(".");
        ref = prefix.concat(ref);
        String suffix = ":".concat(sheetName).concat(".");
        return ref.replace(":", suffix);
    }

    /**
     * The sheet name and a dot go only before the start reference, and only when the range has a
     * sheet; the end reference follows a colon with no sheet prefix.
     */
    static String getRefString(DataRange range) {
        String refString = new StringBuilder("").append(range.getAssociatedSheetName() != null ? range.getAssociatedSheetName() + "." : "").toString();
        refString += CellUtil.getCellReference(range.getStartColIndex(), range.getStartRowIndex());
        refString += ":";
        refString += CellUtil.getCellReference(range.getEndColIndex(), range.getEndRowIndex());
        return refString;
    }

    /**
     * Returns the text after the first "]", so "[1]Name" gives "Name"; with no bracket, indexOf
     * gives −1 + 1 = 0 and the whole string is returned.
     */
    static String getPivotNameRef(String name) {
        return name.substring(name.indexOf("]") + 1);
    }

    public static String toString(Object obj) {
        StringBuilder sb = new StringBuilder();
        if (obj != null) {
            sb.append(obj.toString());
        }
        return sb.toString();
    }

    /**
     * A null value, or one whose text is empty, yields "" so that no key appears; otherwise the
     * output is "key :value ,".
     */
    public static String toString(String key, Object value) {
        StringBuilder sb = new StringBuilder();
        String val = toString(value);
        if (!val.equals("")) {
            sb.append(key);
            sb.append(" :");
            sb.append(val);
            sb.append(" ,");
        }
        return sb.toString();
    }

    /**
     * The values are joined with no separator; a null array, or values that are all empty, yield
     * "".
     */
    static String toString(String key, Object[] value) {
        StringBuilder sb = new StringBuilder();
        if (value != null) {
            StringBuilder temp = new StringBuilder();
            for (Object val : value) {
                temp.append(XLSXParserUtility.toString(val));
            }
            String tempString = temp.toString();
            if (!tempString.equals("")) {
                sb.append(key);
                sb.append(" :[");
                sb.append(tempString);
                sb.append("]");
            }
        }
        return sb.toString();
    }

    /**
     * Returns {startRow, startCol, endRow, endCol}. Only the start part has a sheet prefix
     * removed, taking the text after its last dot. When CellUtil reports −1 for the start, a
     * letters-then-digits address throws the matching limit exception; any other shape falls back
     * to index 0.
     */
    static int[] getBoundedIndexes(String refValue) throws XLSXException {
        String[] refValueArray = refValue.split(":");
        String startAdd = refValueArray[0];
        if (startAdd.contains(".")) {
            startAdd = startAdd.substring(startAdd.lastIndexOf(".") + 1);
        }
        int startCol = CellUtil.getColumn(startAdd);
        int startRow = CellUtil.getRow(startAdd);
        if (startCol == -1) {
            if (startAdd.matches("[A-Za-z]+[0-9]+")) {
                XLSXException excep = new XLSXException();
                excep.setFeature(XLSXException.FEATURE.COLUMN);
                excep.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.REF, refValue));
                excep.setCauseType(XLSXException.CAUSETYPE.COLUMN_LIMIT_EXCEEDED);
                throw excep;
            }
            startCol = 0;
        }
        if (startRow == -1) {
            if (startAdd.matches("[A-Za-z]+[0-9]+")) {
                XLSXException excep = new XLSXException();
                excep.setFeature(XLSXException.FEATURE.ROW);
                excep.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.REF, refValue));
                excep.setCauseType(XLSXException.CAUSETYPE.ROW_LIMIT_EXCEEDED);
                throw excep;
            }
            startRow = 0;
        }
        // The check uses the cell area from the first cell to the start cell: start row index 9
        // and column index 4 give 10 × 5 = 50 cells.
        if (((startRow + 1) * (startCol + 1)) > Utility.CELLCOUNTLIMIT) {
            if (startAdd.matches("[A-Za-z]+[0-9]+")) {
                XLSXException excep = new XLSXException();
                excep.setFeature(XLSXException.FEATURE.CELL);
                excep.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.REF, refValue));
                excep.setCauseType(XLSXException.CAUSETYPE.CELLS_LIMIT_EXCEEDED);
                throw excep;
            }
        }

        int endCol, endRow;
        // When the end part yields −1, it is replaced by fixed caps, 255 for the column and 65535
        // for the row. A reference without a colon ends where it starts.
        if (refValueArray.length == 2) {
            endCol = CellUtil.getColumn(refValueArray[1]);
            if (endCol == -1) {
                endCol = 255;
            }
            endRow = CellUtil.getRow(refValueArray[1]);
            if (endRow == -1) {
                endRow = 65535;
            }
        } else {
            endCol = startCol;
            endRow = startRow;
        }
        return new int[]{startRow, startCol, endRow, endCol};
    }

    static String convertExcelStyleFormulaToOO(String formula, Locale locale) {
        return Utility.convertExcelStyleFormulaToOO(formula, locale);
    }

    /**
     * Double-quoted literals are copied untouched, and only the text between them goes on to
     * apostrophe handling. For example, =CONCAT("a!b";A1) keeps "a!b" and turns ";A1)" into
     * ",A1)".
     */
    static String convertXlsxFormulaToZS(String formula) {
        Pattern pattern = Pattern.compile("\"[^\"]*\"");
        Matcher matcher = pattern.matcher(formula);
        int start = 0;
        String result = "";
        while (matcher.find()) {
            String str = formula.substring(start, matcher.start());
            String match = formula.substring(matcher.start(), matcher.end());
            result += parseApostrophe(str);
            result += match;
            start = matcher.end();
        }
        result += parseApostrophe(formula.substring(start, formula.length()));
        return result;
    }

    /**
     * The pattern matches a quoted name whose inner quotes are doubled, such as 'It''s'. Such
     * names are copied as they are, and only the text around them is rewritten.
     */
    private static String parseApostrophe(String formula) {
        Pattern pattern = Pattern.compile("'[^']+(('')+[^']+)*'");
        Matcher matcher = pattern.matcher(formula);
        int start = 0;
        String result = "";
        while (matcher.find()) {
            String str = formula.substring(start, matcher.start());
            String match = formula.substring(matcher.start(), matcher.end());
            result += putApostrophe(str);
            result += match;
            start = matcher.end();
        }
        result += putApostrophe(formula.substring(start, formula.length()));
        return result;
    }

    /**
     * Tokens with a dot after a leading word are wrapped in apostrophes before "!" and ";" are
     * replaced. So "My.Sheet!A1" becomes "'My.Sheet'.A1", while "Sheet1!A1" has no dot, is not
     * matched, and becomes "Sheet1.A1".
     */
    private static String putApostrophe(String formula) {
        Pattern pattern = Pattern.compile("[A-Za-z]+[0-9]*[\\.]+[A-Za-z0-9\\.]*");
        Matcher matcher = pattern.matcher(formula);
        int start = 0;
        String result = "";
        while (matcher.find()) {
            String str = formula.substring(start, matcher.start());
            String match = formula.substring(matcher.start(), matcher.end());
            result += replaceSemiColonAndExclamatory(str);
            result += "'";
            result += match;
            result += "'";
            start = matcher.end();
        }
        result += replaceSemiColonAndExclamatory(formula.substring(start, formula.length()));
        return result;
    }

    private static String replaceSemiColonAndExclamatory(String formula) {
        formula = formula.replace("!", ".");
        formula = formula.replace(";", ",");
        return formula;
    }

    /**
     * An XLSXException is returned as the same instance, so callers that set its feature or
     * identities change the original. Any other exception becomes the cause of a new
     * XLSXException.
     */
    static XLSXException wrapException(Exception e) {
        XLSXException exception;
        if (e instanceof XLSXException) {
            exception = (XLSXException) e;
        } else {
            exception = new XLSXException();
            exception.initCause(e);
        }
        return exception;
    }

    /**
     * To get absolute reference.
     *
     * @param range
     * @return String
     */
    static String getAbsoluteReference(Range range) {
        // The start and end references are joined with a colon; the two calls differ only in their
        // first boolean flag, true for the start and false for the end.
        return CellUtil.getCellReference(range.getSheet(),
                range.getStartRowIndex(), range.getStartColIndex(), true, true, true) + ":"
                + CellUtil.getCellReference(range.getSheet(),
                range.getEndRowIndex(), range.getEndColIndex(), false, true, true);
    }
}
