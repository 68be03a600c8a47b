/*
 * Converts between spreadsheet reference text and zero-based indices, and turns parsed formula
 * nodes and cell number formats into the forms that evaluation and the client use. A1 text is
 * parsed by getNumberIndex, getColumn and getRow, and R1C1 text by getRefFromR1C1ReferenceString
 * into a Ref of RowRef and ColRef; the reverse direction builds A1 or R1C1 text with optional '$'
 * markers and quoted sheet names. Range nodes are resolved into Range objects or written back as
 * text: getRangeNodeProperties flattens nested range nodes into parallel row and column lists,
 * which are sorted apart and then paired endpoint by endpoint. The bounds checks use 256 columns
 * (0 to 255) and 65536 rows (0 to 65535). The two format-info methods fill a map keyed by
 * stringified numbers, one from the client's format extraction and one from the cell's Pattern,
 * while two lazily built style-name lists are the only mutable static state.
 */
package com.adventnet.zoho.websheet.model.util;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.SpecialFormat;
import com.adventnet.zoho.websheet.model.ext.ZFractionFormat;
import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.zoho.sheet.util.ClientUtils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.Format;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Scanner;
import java.util.logging.Level;
import java.util.logging.Logger;
import java.util.regex.Pattern;

import net.sf.json.JSONArray;

/**
 * All methods are static; the only class-level fields that change after loading are the two lazily
 * built style-name lists.
 */
public class CellUtil {

    /**
     * Separator between a sheet name and the cell part; the parsers take the text after its last
     * occurrence as the cell reference.
     */
    private static final char SHEETIND = '.';
    public static final Logger LOGGER = Logger.getLogger(CellUtil.class.getName());
    /**
     * Sheet names matching this (a letter or underscore, then letters, digits or underscores) may
     * stand unquoted; getSheetNameEnclosed wraps every other name in single quotes.
     */
    static final Pattern UNENCLOSED_SHEETNAME_REGEX_PATTERN = Pattern.compile("^[a-zA-Z_][\\w]*$");
    
    /**
     * Built on the first call to getDefaultCellStyles and reused afterwards; every caller gets the
     * same list object, so a change made by one caller is seen by all later ones.
     */
    private static List defaultCellStyleList = null;
    private static List defaultNumberStyleList = null;

    /**
     * Strict variant: a column past 255 gives -1 instead of being clamped.
     */
    public static int getColumn(String cellRef) {
        return CellUtil.getColumn(cellRef, false);
    }

    /**
     * Parses the column letters of an A1 reference into a zero-based index, ignoring a sheet
     * prefix and '$' markers. Letters are read as bijective base 26, so for "$AB$12" the letters
     * "AB" give (0+1)*26+1 = 27. Returns -1 for a non-letter in the column part, for no letters at
     * all, or when an index lookup runs past the string, as with an empty string; past 255 the
     * result is 255 when isExpnForRefs is set and -1 otherwise.
     */
    public static int getColumn(String cellRef, boolean isExpnForRefs) {
        try {
            int numberIndex = getNumberIndex(cellRef);
            String upperRef = cellRef.toUpperCase();
            int columnIndex;
            // Column letters start right after the last '.', or at the start when there is none,
            // skipping one leading '$'.
            int indpos = cellRef.lastIndexOf(SHEETIND) + 1;
            if (cellRef.charAt(indpos) == '$') {
                indpos++;
            }
            // Steps back over a '$' that marks the row as absolute so it is not read as a column
            // letter.
            if (cellRef.charAt(numberIndex - 1) == '$') {
                numberIndex--;
            }
            // No letters between the sheet part and the digits, as in "5" or "$5".
            if (indpos >= numberIndex) {
                return -1;
            }
            columnIndex = 0;
            for (int i = indpos; i < numberIndex; i++) {
                // Before each letter after the first, the running value is bumped by one and
                // shifted one base-26 place, which makes "Z" = 25 followed by "AA" = 26.
                if (i != indpos) {
                    ++columnIndex;
                    columnIndex *= 26;
                }
                char ch = upperRef.charAt(i);
                int temp = ch;
                // Only A to Z after upper-casing are accepted; any other character inside the
                // column part rejects the whole reference.
                if (temp < 65 || temp > 90) {
                    return -1;
                }
                temp -= 65;
                columnIndex += temp;
            }
            // The clamp keeps references that run past the grid usable as the last column when the
            // caller asks for expansion.
            if (columnIndex > 255) {
                if (isExpnForRefs) {
                    return 255;
                } else {
                    return -1;
                }
            }
            return columnIndex;
        } catch (StringIndexOutOfBoundsException e) {
            return -1;
        }
    }

    public static int getRow(String cellRef) {
        return CellUtil.getRow(cellRef, false);
    }

    /**
     * Reads everything from the first digit to the end as the one-based row and returns it
     * zero-based, so "$AB$12" gives 11 and "A0" gives -1. Text with no digits leaves an empty or
     * non-numeric tail, parseInt fails and -1 is returned; rows past 65535 become 65535 with
     * isExpnForRefs and -1 otherwise.
     */
    public static int getRow(String cellRef, boolean isExpnForRefs) {
        int rowMinusOne;
        try {
            rowMinusOne = Integer.parseInt(cellRef.substring(getNumberIndex(cellRef))) - 1;
        } catch (NumberFormatException ex) {
            return -1;
        }
        if (rowMinusOne > 65535) {
            if (isExpnForRefs) {
                return 65535;
            } else {
                return -1;
            }
        }
        return rowMinusOne;
    }
    
    /**
     * Parses R1C1 text such as "Sheet1.R[2]C3" into a Ref: the sheet name with '$' and quotes
     * stripped, the row as relative offset 2 and the column as absolute zero-based index 2. A part
     * that is left out yields a null RowRef or ColRef, and a bare "R" or "C" means relative offset
     * 0. Malformed text, including a non-numeric index, ends in an EvaluationException carrying
     * the NAME error string.
     */
    public static CellUtil.Ref getRefFromR1C1ReferenceString( String ref) throws EvaluationException {
      String sheetName = null;
      String rowString = null;
      String colString = null;
      if(ref.contains(".")){
    	  sheetName = ref.substring(0 , ref.indexOf(".")).replaceAll("\\$", "").replaceAll("'", "");
      }
      // With no '.', indexOf gives -1 and the whole string is kept; upper-casing lets "r2c3" parse
      // the same as "R2C3".
      ref = ref.substring(ref.indexOf(".")+1).toUpperCase();
      int rowindx = ref.indexOf('R');
      int colindx = ref.indexOf('C');
      // Text with neither letter and no sheet part cannot be a reference.
      if(sheetName == null && rowindx == -1 && colindx == -1 ){
    	  throw new EvaluationException(getErrorString(Cell.Error.NAME));
      }
      else if( ( colindx != -1 && colindx < rowindx ) || (rowindx > 0 ) ){
    	  throw new EvaluationException(getErrorString(Cell.Error.NAME));
      }
      try
      {
    	  RowRef rowRef = null;
    	  ColRef colRef = null;   	  
    	  if(rowindx != -1 ){
    		  // The row text runs from after 'R' up to 'C', or to the end when there is no column
    		  // part.
    		  rowString = ref.substring(rowindx+1 , (colindx == -1)? ref.length() : colindx);
    		  LinearRef linearRef = getLinearRefFromRefIndexString(rowString);
    		  rowRef = new RowRef(linearRef.getIndex(), linearRef.isRelative()); 
    	  }
    	  if(colindx != -1 ) {
    		  colString = ref.substring(colindx+1);
    		  LinearRef linearRef = getLinearRefFromRefIndexString(colString);
    		  colRef = new ColRef(linearRef.getIndex(), linearRef.isRelative());
    	  }
    	  return new Ref(sheetName, rowRef, colRef);
    	  
      }catch(NumberFormatException nfe){
    	  throw new EvaluationException(getErrorString(Cell.Error.NAME));
      }
    }
    
    /**
     * Turns one R1C1 index text into a LinearRef: "[n]" is relative offset n kept as it is, empty
     * text is relative offset 0, and a plain number is absolute and made zero-based. For example
     * "[-3]" gives (-3, relative) and "5" gives (4, absolute). A non-numeric body throws
     * NumberFormatException, which the caller turns into a NAME error.
     */
    private static LinearRef getLinearRefFromRefIndexString(String indexString)throws NumberFormatException {
    	boolean isRelative = false;
		if(indexString.startsWith("[") && indexString.endsWith("]")){
			isRelative = true;
			indexString = indexString.substring(1, indexString.length()-1);
		}
		else if("".equals(indexString)){
			isRelative = true;
		}
		int index = "".equals(indexString) ? 0 : Integer.parseInt(indexString);
		int indexMinusOne = index - (isRelative? 0 : 1);
		return new LinearRef(indexMinusOne, isRelative);
    }

    /**
     * Returns the text before the first '.' with all '$' removed, or an empty string when there is
     * no '.'; any exception is swallowed and also gives the empty string. Quotes around the name
     * are kept.
     */
    public static String getSheetName(String cellRef) {
        String sheetName = "";
        try {
            cellRef = cellRef.replaceAll("\\$", "");
            String[] sheetAndRef = cellRef.split("\\.");
            if (sheetAndRef.length > 1) {
                sheetName = sheetAndRef[0];
            }
        } catch (Exception e) {
        }
        return sheetName;
    }
    
    /**
     * Splits a reference such as "$'My ''Q'.A1:B2" into the unescaped sheet name ("My 'Q") and the
     * bare reference with all '$' and spaces removed ("A1:B2"). Each ':'-separated part may carry
     * its own sheet prefix, but every non-empty one must name the same sheet; the returned name is
     * null when no part names one. The method's own checks are rethrown unchanged and any other
     * exception is wrapped in a SheetEngineException.
     */
    public static String[] getSheetNameAndRef(String cellRef) throws SheetEngineException {
        if (cellRef == null) {
            throw new SheetEngineException("rangeString cannot be null");
        }
        try {
            String ref = null;
            String sheetNameToReturn = null;
            for (String eachRef : cellRef.split(":")) {
                // Each part is appended to what was built so far, with ':' restoring the separator
                // that split removed.
                StringBuilder sb = ref == null ? new StringBuilder() : new StringBuilder(ref + ":");
                if (!eachRef.contains(".")) {
                    sb.append(eachRef);
                } else {
                    // The last '.' is used, so a quoted sheet name may itself contain dots.
                    int index = eachRef.lastIndexOf(".");
                    String sheetName = eachRef.substring(0, index).trim();
                    if(sheetName.startsWith("$")){
                        sheetName = sheetName.replaceFirst("[$]", "").trim();
                    }
                    // Inside a quoted name a quote may only appear as a doubled pair; a lone quote
                    // fails the pattern.
                    if (sheetName.length() > 1 && sheetName.startsWith("'") && sheetName.endsWith("'")) {
                        sheetName = sheetName.substring(1, sheetName.length() - 1);
                        if (!sheetName.matches("(([']{2})*[^']*)*")) {
                            throw new SheetEngineException("Cannot create range from rangeString >>> " + cellRef);
                        }
                    } else {
                        // Unquoted names are limited to letters, digits, underscore and space.
                        if(!sheetName.matches("[A-Za-z0-9_ ]*")){
                            throw new SheetEngineException("SheetName should be enclosed with apostrophe " + cellRef);
                        }
                    }
                    // Doubled quotes are the escaped form; undoing them here lets names written in
                    // different parts compare equal.
                    sheetName = sheetName.replace("''", "'");

                    // An empty name, as in ".A1", does not take part in the same-sheet check.
                    if (!sheetName.isEmpty()) {
                        if (sheetNameToReturn == null) {
                            sheetNameToReturn = sheetName;
                        } else if (!sheetNameToReturn.equals(sheetName)) {
                            throw new SheetEngineException("Expecting Same Sheet-Name in Reference " + cellRef);
                        }
                    }
                    sb.append(eachRef.substring(index + 1));
                }
                ref = sb.toString();
            }
            // '$' markers and spaces are dropped only after the sheet names have been cut off, so
            // they survive inside quoted names.
            ref = ref.replaceAll("[$ ]", "");
            return new String[]{sheetNameToReturn, ref};
        } catch(SheetEngineException ex){
            throw ex;
        } catch (Exception ex) {
            throw new SheetEngineException("Cannot create range from rangeString >>> " + cellRef, ex);
        }
    }

    public static String getCellReference(int rowIndex, int columnIndex) {
        return getColumnReference(rowIndex) + String.valueOf(columnIndex + 1);
    }
    
    public static String getCellReference(Sheet sheet, int rowIndex, int columnIndex, boolean absSheet, boolean absRow, boolean absCol) {
        return getCellReference(sheet.getName(), rowIndex, columnIndex, absSheet, absRow, absCol);
    }
    
    /**
     * Builds an A1 reference with an optional sheet prefix, written only when absSheet is set and
     * then as "$name.". Quotes in the name are doubled before getSheetNameEnclosed decides whether
     * to wrap it, so "Q's" becomes "$'Q''s'.".
     */
    public static String getCellReference(String sheetName, int rowIndex, int columnIndex, boolean absSheet, boolean absRow, boolean absCol) {
        StringBuilder ref = new StringBuilder();
        if(absSheet){
            ref.append("$");
            ref.append(getSheetNameEnclosed(sheetName.replace("'", "''")));
            ref.append(".");
        }
        ref.append(getCellReference(rowIndex, columnIndex, absRow, absCol));
        return ref.toString();
    }

    /**
     * Writes the column letters and then the one-based row, each preceded by '$' when absolute; an
     * index of -1 leaves that part out, so (4, 27, true, false) gives "AB$5" and (-1, 27, false,
     * true) gives "$AB".
     */
    public static String getCellReference(int rowIndex, int columnIndex, boolean absRow, boolean absCol) {
        StringBuilder ref = new StringBuilder();
        if (columnIndex != -1) {
            if(absCol){
                ref.append("$");
            }
            ref.append(getColumnReference(columnIndex));
        }
        if (rowIndex != -1) {
            if(absRow){
                ref.append("$");
            }
            ref.append(rowIndex + 1);
        }
        return ref.toString();
    }

    /**
     * Builds R1C1 text relative to a base cell: absolute parts print the one-based index, relative
     * parts print the bracketed offset from the base, and a zero offset prints nothing after the
     * letter. Row 5 relative to base row 2 with absolute column 0 gives "R[3]C1"; an index of -1
     * drops that letter altogether.
     */
    public static String getR1C1CellReference(int rowIndex, int columnIndex, boolean absRow, boolean absCol, int baseRowIndex, int baseColIndex) {
        StringBuilder ref = new StringBuilder();
        if(rowIndex != -1){
            ref.append("R");
            if(absRow){
            	ref.append(rowIndex + 1);
            }
            else{
            	int diff = rowIndex - baseRowIndex;
            	if(diff != 0){
            		ref.append("[").append(diff).append("]");
            	}
            }
        }
        if(columnIndex != -1){
            ref.append("C");
            if(absCol){
            	ref.append(columnIndex + 1);
            }
            else{
            	int diff = columnIndex - baseColIndex;
            	if(diff != 0){
            		ref.append("[").append(diff).append("]");
            	}
            }
        }
        return ref.toString();
    }

    /**
     * Converts a zero-based column index to letters by peeling base-26 digits from the low end and
     * reversing them. For 27: div is 1 and mod 1, giving 'B'; then mod becomes 1%26-1 = 0 with div
     * 0, so 'A' is added and the reversed result is "AB". For 255 the result is "IV".
     */
    public static String getColumnReference(int columnIndex) {
        int div = columnIndex / 26;
        int mod = columnIndex % 26;
        StringBuilder result = new StringBuilder();
        StringBuilder reverse = new StringBuilder();
        while (div != 0) {
            mod += 65;
            result.append((char) mod);
            mod = div % 26;
            div /= 26;
            // Subtracting one makes the higher digits bijective, so 26 gives "AA" rather than
            // "BA".
            mod--;
        }
        result.append((char) (mod + 65));
        for (int i = result.length() - 1; i >= 0; --i) {
            reverse.append(result.charAt(i));
        }
        return reverse.toString();
    }
    
    public static String getColumnReferenceForFormula(int columnIndex){
        // Negative indices print the REF error string instead of letters.
        if(columnIndex<0){
            return getErrorString(Cell.Error.REF);
        }
        return getColumnReference(columnIndex);
    }
    
    public static String getRowReferenceForFormula(int rowIndex){
        if(rowIndex<0){
            return getErrorString(Cell.Error.REF);
        }
        return String.valueOf(rowIndex + 1);
    }

    /**
     * A column is relative unless a '$' directly follows the sheet separator, or starts the string
     * when there is no sheet part.
     */
    public static boolean isColumnRelative(String cellRef) {
        return cellRef.charAt(cellRef.lastIndexOf(SHEETIND) + 1) != '$';
    }

    /**
     * A row is relative unless the character just before the first digit is '$'.
     */
    public static boolean isRowRelative(String cellRef) {
        return cellRef.charAt(getNumberIndex(cellRef) - 1) != '$';
    }

    /**
     * Returns the position of the first digit after the last '.', or the string length when there
     * is none, so callers can use it both as a split point and as an end.
     */
    public static int getNumberIndex(String cellRef) {
        int i = cellRef.lastIndexOf(SHEETIND) + 1;
        boolean isDigit = false;
        while (!isDigit && i < cellRef.length()) {
            char ch = cellRef.charAt(i);
            if (ch >= '0' && ch <= '9') {
                isDigit = true;
            } else {
                ++i;
            }
        }
        return i;
    }
    
    public static int getNumberIndexFromLast(String str) {
        int i = str.lastIndexOf("_") + 1;
        boolean isDigit = false;
        while (!isDigit && i > 0) {
            char ch = str.charAt(i);
            if (ch >= '0' && ch <= '9') {
                isDigit = true;
            } else {
                ++i;
            }
        }
        return i;
    }

    /**
     * getRow and getColumn already return -1 outside the grid, so this mostly rejects references
     * that fail to parse.
     */
    public static boolean isCellRangeBound(String cellRef) {
        int rowIndex = getRow(cellRef);
        if (rowIndex > 65535 || rowIndex < 0) {
            return false;
        }
        int columnIndex = getColumn(cellRef);
        if (columnIndex > 255 || columnIndex < 0) {
            return false;
        }
        return true;
    }

    /**
     * A null error is reported as UNKNOWN_ERROR, so callers always get a string.
     */
    public static String getErrorString(Cell.Error error) {
        if(error == null)
        {
            error = Cell.Error.UNKNOWN_ERROR;
        }
        return error.getErrorString();
    }

    public static Cell getCellFromVarNode(ASTVarNode varNode, Sheet sheet, int row, int col) throws EvaluationException {
        return getCellRefFromVarNode(varNode, sheet, row, col).getCell();
      }
    
    /**
     * Resolves a variable node to a cell reference relative to (row, col) on the given sheet. A
     * constant variable, or a name the workbook defines as a named expression, is not a cell
     * reference, and both end in an EvaluationException with the REF error string.
     */
    public static CellReference getCellRefFromVarNode(ASTVarNode varNode, Sheet sheet, int row, int col) throws EvaluationException {
        Variable v = varNode.getVar();

        if (!v.isConstant()) {
            String varName = v.getName();
            if (sheet.getWorkbook().getNamedExpression(varName) == null) {
                return varNode.getVarCellRef(sheet, row, col);
            }
        }
        LOGGER.log(Level.INFO, "Cell reference is beyond sheet size");
        throw new EvaluationException(getErrorString(Cell.Error.REF));
    }


    /**
     * Probes the node by resolving it against base index 0; a node that cannot give both a row and
     * a column index throws EvaluationException and counts as no cell reference.
     */
    public static boolean isCellReferenceNode(Node node) {
        if (node instanceof ASTVarNode) {
            try {
                ((ASTVarNode) node).getVarRowIndex(0);
                ((ASTVarNode) node).getVarColIndex(0);
                return true;
            } catch (EvaluationException ee) {
                return false;
            }
        }
        return false;
    }

    /**
     * True only for a range node with exactly two children that are both single cell references.
     */
    public static boolean isRangeReferenceNode(Node node) {
        boolean returnValue = false;
        if (node instanceof ASTRangeNode) {
            ASTRangeNode rangeNode = (ASTRangeNode) node;
            if (rangeNode.jjtGetNumChildren() == 2) {
                if (isCellReferenceNode(rangeNode.jjtGetChild(0)) && isCellReferenceNode(rangeNode.jjtGetChild(1))) {
                    returnValue = true;
                }
            }
        }
        return returnValue;
    }

    /**
     * Wraps the node's element list together with its row and column counts.
     */
    public static ZArray getArray(ASTArrayNode arrayNode) throws EvaluationException {
        int rowCount = arrayNode.getRowDimension();
        int colCount = arrayNode.getColDimension();
        List arr = arrayNode.getArray();
        return new ZArray(arr, rowCount, colCount);
    }

    /**
     * Resolves a range node against the base cell (row, col). All endpoint indices, including
     * those of nested range nodes, are collected and sorted, so the range spans from the smallest
     * to the largest index on each axis and "B5:A1" yields A1:B5. A sheet named in the node wins;
     * otherwise the given sheet is used.
     */
    public static Range getRange(ASTRangeNode rangeNode, Sheet sheet, int row, int col) throws EvaluationException {
        List<Integer> rowIndexes = new ArrayList<>();
        List<Integer> colIndexes = new ArrayList<>();
        Sheet sheetName = getRangeIndices(rangeNode, sheet, row, col, rowIndexes, colIndexes);
        Collections.sort(rowIndexes);
        // Rows and columns are sorted apart, so the first and last entries are the corners
        // whatever order the ends were written in.
        Collections.sort(colIndexes);
        Range range = new Range(sheetName != null ? sheetName : sheet, rowIndexes.get(0), colIndexes.get(0), rowIndexes.get(rowIndexes.size() - 1), colIndexes.get(colIndexes.size() - 1));
        // A range already registered on the sheet under the same address is returned instead of
        // the new one, so callers share that instance, while its cells still stand at that address.
        Range rRange = range.getSheet().getRanges().get(range.getSimpleRangeAddress());
        return range.equals(rRange) ? rRange : range;
    }

    /**
     * Appends the row and column index of each end to the two lists, recursing into nested range
     * nodes, and returns the sheet any end names explicitly, or null if none does. Each range node
     * must have exactly two children; another child type gives a VALUE error, and ends on two
     * different sheets give a NAME error.
     */
    private static Sheet getRangeIndices(ASTRangeNode astRangeNode, Sheet sheet, int row, int col, List<Integer> rowIndexes, List<Integer> colIndexes) throws EvaluationException {
        int noOfChildren = astRangeNode.jjtGetNumChildren();
        if (noOfChildren != 2) {
            throw new EvaluationException(getErrorString(Cell.Error.NAME));
        }
        Sheet sheetName = null;
        for (int i = 0; i < noOfChildren; ++i) {
            Node nodeBoundary = astRangeNode.jjtGetChild(i);
            Sheet tmpSheet = null;
            if (nodeBoundary instanceof ASTVarNode) {
                ASTVarNode varNode = (ASTVarNode) nodeBoundary;
                // Only ends that name a sheet contribute one; sheet-relative ends follow whatever
                // sheet the other end names.
                if (!varNode.isSheetRelative()) {
                    tmpSheet = varNode.getVarSheet(sheet);
                }
                // Both indices are resolved against the base cell here, so relative ends shift
                // with (row, col).
                rowIndexes.add(varNode.getVarRowIndex(row));
                colIndexes.add(varNode.getVarColIndex(col));
            } else if (nodeBoundary instanceof ASTRangeNode) {
                ASTRangeNode rangeNode = (ASTRangeNode) nodeBoundary;
                tmpSheet = getRangeIndices(rangeNode, sheet, row, col, rowIndexes, colIndexes);
            } else {
                throw new EvaluationException(getErrorString(Cell.Error.VALUE));
            }
            if (tmpSheet != null) {
                if (sheetName == null) {
                    sheetName = tmpSheet;
                } else if (sheetName != tmpSheet) {
                    LOGGER.log(Level.INFO, "Exception as start and end node of range has different sheet names.");
                    throw new EvaluationException(getErrorString(Cell.Error.NAME));
                }
            }
        }
        return sheetName;
    }
    
    /**
     * Renders a range node back to formula text relative to the base cell, in A1 or R1C1 form.
     * isSheetReq adds a '$' before the sheet name and keeps whole-row or whole-column ranges
     * written with both axes; a node that reports itself invalid is echoed from its raw names
     * instead.
     */
    public static String getRangeString(ASTRangeNode rangeNode, Sheet sheet, int row, int col, boolean isSheetReq, boolean isR1C1Ref)
    {
        if(!rangeNode.isRangeValid())
        {
            return getInvalidRangeString(rangeNode);
        }
        List<RowRef> rowRefs = new ArrayList<>();
        List<ColRef> colRefs = new ArrayList<>();
        return getRangeString(getRangeNodeProperties(rangeNode, sheet, row, col, rowRefs, colRefs) ,rowRefs, colRefs, isSheetReq, isR1C1Ref, row, col);
    }
    
     /**
      * Rebuilds text for an unresolvable reference from the node's own names: variable nodes give
      * their name, range nodes join their children with ':', and a constant gives its value text
      * up to the first '.'. Any other node type adds nothing.
      */
     public static String getInvalidRangeString(Node node) {
        StringBuilder invalidRange = new StringBuilder();
        if (node instanceof ASTVarNode) {
            invalidRange.append(((ASTVarNode) node).getName());
        }
        else if(node instanceof ASTConstant) {
            String tempRange = ((ASTConstant) node).getValue().toString();
            tempRange = tempRange.substring(0, tempRange.indexOf("."));
            invalidRange.append(tempRange);
        }
        else if(node instanceof ASTRangeNode) {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                if(i > 0) {
                    invalidRange.append(":");
                }
                invalidRange.append(getInvalidRangeString(node.jjtGetChild(i)));
            }
        } 
        return invalidRange.toString();
    }
    /**
     * Flattens a range node into parallel lists, one RowRef and one ColRef per variable end in
     * tree order, holding resolved indices together with each part's relative flag. An index that
     * cannot be resolved stays -1 rather than failing. Returns the sheet name of the first end
     * that names one, the REF error string when that sheet cannot be resolved, or null.
     */
    private static String getRangeNodeProperties(ASTRangeNode rangeNode, Sheet sheet, int row, int col, List<RowRef> rowRefs, List<ColRef> colRefs)
    {
         String sheetName = null;
         for(int i = 0; i < rangeNode.jjtGetNumChildren(); i++)
         {
              Node childNode = rangeNode.jjtGetChild(i);
              if(childNode instanceof ASTVarNode)
              {
                  ASTVarNode varNode = (ASTVarNode)childNode;
                  // The first end that yields a name fixes it; later ends are not looked at for a
                  // sheet once it is set.
                  if(sheetName == null){
                      try{
            			  if(!varNode.isSheetRelative()){
            				  sheetName = varNode.getVarSheetName(sheet);
            			  }
            		  }catch(EvaluationException e){
            			  // Other evaluation errors leave the name null, so the text is written
            			  // without a sheet prefix.
            			  if(getErrorString(Cell.Error.REF).equals(e.getMessage())){
            				  sheetName = getErrorString(Cell.Error.REF);
            			  }
            		  }
                  }
                  boolean isRowRelative = varNode.isRowRelative();
                  boolean isColRelative = varNode.isColRelative();
                  int col1 = -1;
        		  int row1 = -1;
        		  try{
        			  row1 = varNode.getVarRowIndexIgnoringBound(row);
        		  }catch(EvaluationException e){}
        		  try{
        			  col1 = varNode.getVarColIndexIgnoringBound(col);
        		  }catch(EvaluationException e){}
                  rowRefs.add(new RowRef(row1, isRowRelative));
                  colRefs.add(new ColRef(col1, isColRelative));
              }
              else if(childNode instanceof ASTRangeNode)
              {
                 getRangeNodeProperties((ASTRangeNode)childNode, sheet, row, col, rowRefs, colRefs);
              }
         }
         return sheetName;
    }
    
    /**
     * Writes the flattened endpoints as range text. Row and column lists are sorted apart, so the
     * i-th row pairs with the i-th column and each pair runs from the top-left to the bottom-right
     * corner. Endpoints are written in pairs as "first:second", pairs are joined by ':', and an
     * odd last endpoint is written alone, all after an optional sheet prefix.
     */
    private static String getRangeString(String sheetName, List<RowRef> rowRefs, List<ColRef> colRefs, boolean isSheetReq, boolean isR1C1Ref, int row, int col)
    {
    	Collections.sort(colRefs, new ColRefComparator());
        Collections.sort(rowRefs, new RowRefComparator());

        int startRow = rowRefs.get(0).getRowI(), endRow = rowRefs.get(rowRefs.size() - 1).getRowI();
        // Rows 0 to 65535 mean every row, that is whole columns such as A:C; failing that, columns
        // 0 to 255 mean whole rows such as 1:5. At most one of the two flags is set.
        boolean isWhole = startRow == 0 && endRow == 65535;
        boolean isRowRange = false, isColRange = false, isRowOnlyAbs = false, isColOnlyAbs = false, isRowAllRel = false, isColAllRel = false;
        if (!isWhole) {
            int startCol = colRefs.get(0).getColI(), endCol = colRefs.get(colRefs.size() - 1).getColI();
            isWhole = startCol == 0 && endCol == 255;
            if (isWhole) {
                isRowRange = true;
            }
        } else {
            isColRange = true;
        }
        // With a sheet reference both axes are always printed; without one, the covered axis is
        // dropped through the AllRel flags, shrinking the text to a form such as "A:C" or "1:5".
        isRowOnlyAbs = isSheetReq && isRowRange;
        isColOnlyAbs = isSheetReq && isColRange;
        isRowAllRel = !isSheetReq && isRowRange;
        isColAllRel = !isSheetReq && isColRange;

        StringBuilder rangeString = new StringBuilder();
        if (sheetName != null) {
            if (isSheetReq) {
                rangeString.append("$");
            }
            rangeString.append(getSheetNameEnclosed(sheetName));
            rangeString.append(".");
        }
        String firstC;
        String secondC;
        int rowEndInd, colEndInd;
        // Endpoints are taken two at a time, index i as the start and i+1 as the end of each pair.
        for (int i = 0; i < rowRefs.size(); i += 2) {
            if (i > 0) {
                rangeString.append(":");
            }
            // whole-row / whole-column ranges are widened to the larger grid when a sheet reference is required
            int sRow = rowRefs.get(i).getRowI();
            if (isRowOnlyAbs && sRow == 65535) {
                sRow = 1048575;
            }
            int sCol = colRefs.get(i).getColI();
            if (isColOnlyAbs && sCol == 255) {
                sCol = 1023;
            }
            boolean isSRowR = rowRefs.get(i).isRowR();
            boolean isSColR = colRefs.get(i).isColR();
            rowEndInd = i + 1;
            colEndInd = rowEndInd;
            
            if (rowEndInd < rowRefs.size()) {
                int eRow = rowRefs.get(rowEndInd).getRowI();
                if (isRowOnlyAbs && eRow == 65535) {
                    eRow = 1048575;
                }
                int eCol = colRefs.get(colEndInd).getColI();
                if (isColOnlyAbs && eCol == 255) {
                    eCol = 1023;
                }
                boolean isERowR = rowRefs.get(rowEndInd).isRowR();
                boolean isEColR = colRefs.get(colEndInd).isColR();

                int rr;
                int rc;
                // When the two ends differ in relativity on either axis, the shortened form is
                // given up and both ends are written as full cell references; the flags stay
                // cleared for any later pair as well.
                if (isSRowR != isERowR || isSColR != isEColR) {
                    isRowAllRel = false;
                    isColAllRel = false;
                }
                rr = sRow;
                rc = sCol;
                firstC = getCellReferenceForFormula(rr, rc, row, col, isRowAllRel, isColAllRel, isSRowR, isSColR, isR1C1Ref, isSheetReq);
                rr = eRow;
                rc = eCol;
                secondC = getCellReferenceForFormula(rr, rc, row, col, isRowAllRel, isColAllRel, isERowR, isEColR, isR1C1Ref, isSheetReq);
                rangeString.append(firstC);
                // In R1C1 a shortened whole-row or whole-column range whose ends print alike, such
                // as "R[1]:R[1]", is written once as "R[1]".
                if (!isR1C1Ref || !(isRowAllRel || isColAllRel) || !(firstC.equals(secondC))) {
                    rangeString.append(":");
                    rangeString.append(secondC);
                }
            } else {
                firstC = getCellReferenceForFormula(sRow, sCol, row, col, isRowAllRel, isColAllRel, isSRowR, isSColR, isR1C1Ref, isSheetReq);
                rangeString.append(firstC);
            }
        }
        return rangeString.toString();
    }
    
    /**
     * Picks the notation: for R1C1, relative parts become offsets from the base cell before
     * formatting while absolute parts keep their zero-based index; A1 always takes the resolved
     * indices.
     */
    private static String getCellReferenceForFormula(int rowIndex, int columnIndex, int baseRow, int baseCol, boolean rowRelative, boolean colRelative, boolean isSRowR, boolean isSColR, boolean isR1C1Ref, boolean absSheet) 
    {
        if(isR1C1Ref){
    		return getR1C1CellReferenceForFormula((isSRowR?(rowIndex - baseRow):rowIndex), (isSColR?(columnIndex - baseCol):columnIndex), rowRelative, colRelative, isSRowR, isSColR, absSheet);
    	}else {
	        return getA1CellReferenceForFormula(rowIndex, columnIndex, rowRelative, colRelative, isSRowR, isSColR);
    	}
    }
    
    
    /**
     * Formats a single cell reference node. A sheet prefix is written only for nodes that name a
     * sheet, and a sheet that cannot be resolved becomes the REF error string before the '.'. R1C1
     * output uses the node's stored row and column values as they are, while A1 output resolves
     * them against the base cell and leaves -1, and so a REF error part, when that fails.
     */
    public static String getCellReferenceForFormula(Node node, int row, int col, Sheet sheet, boolean isR1C1Ref, boolean absSheet)
    {
    	StringBuilder ref = new StringBuilder();
    	// The node is cast without a check, so only ASTVarNode instances may be passed.
    	ASTVarNode varNode = (ASTVarNode)node;
    	if(!varNode.isVariableValid()){
    		return getInvalidRangeString(node);
    	}
    	boolean isRowRelative = varNode.isRowRelative();
        boolean isColRelative = varNode.isColRelative();
        if(!varNode.isSheetRelative()){
        	try{
        		if(absSheet){
        			ref.append("$");
        		}
        		ref.append(getSheetNameEnclosed(varNode.getVarSheetName(sheet)));
        	}catch(EvaluationException e){
        		ref.append(getErrorString(Cell.Error.REF));
        	}
   			ref.append(".");
        }
        if(isR1C1Ref){
        	ref.append(getR1C1CellReferenceForFormula(varNode.getRowValue(), varNode.getColValue(), false, false, isRowRelative, isColRelative, absSheet));
        }
        else{
        	int colI = -1, rowI = -1;
        	try{
      			  rowI = varNode.getVarRowIndex(row);
      		  }catch(EvaluationException e){}
      		  try{
      			  colI = varNode.getVarColIndex(col);
      		  }catch(EvaluationException e){}
        	ref.append(getA1CellReferenceForFormula(rowI, colI, false, false, isRowRelative, isColRelative));
        }
    	return ref.toString();
    }
    
    /**
     * Formats one R1C1 index: an absolute one prints as index+1, a relative one as "[offset]". A
     * zero offset prints nothing unless absSheet is set, so "[0]" only appears in sheet-qualified
     * output.
     */
    private static String getR1C1RefString(int r1c1Ind , boolean isR1C1Rel, boolean absSheet)
    {
    	StringBuilder ref = new StringBuilder();
    	if(isR1C1Rel)
		{
    		if(r1c1Ind != 0 || absSheet){
    			ref.append("[").append(r1c1Ind).append("]");
    		}
		}
    	else{
    		ref.append(r1c1Ind + 1);
    	}
    	return ref.toString();
    }
    
    /**
     * Builds an A1 reference from resolved indices. rowRelative set means a row-only reference, so
     * the column part is left out, and colRelative set leaves the row part out; isSRowR and
     * isSColR decide the '$' markers. An index outside the grid, -1 included, prints the REF error
     * string for that part.
     */
    private static String getA1CellReferenceForFormula(int rowIndex, int columnIndex, boolean rowRelative, boolean colRelative, boolean isSRowR, boolean isSColR)
    {
    	StringBuilder ref = new StringBuilder();
    	if(!rowRelative){
    		if (CellUtil.isColumnRangeBound(columnIndex)) {
            	if(!isSColR){
            		ref.append("$");
            	}
                ref.append(getColumnReferenceForFormula(columnIndex));
            } else {
                ref.append(getErrorString(Cell.Error.REF));
            }
    	}
    	if(!colRelative){
    		if (CellUtil.isRowRangeBound(rowIndex)) {
            	if(!isSRowR){
            		ref.append("$");
            	}
                ref.append(getRowReferenceForFormula(rowIndex));
            } else {
                ref.append(getErrorString(Cell.Error.REF));
            }
    	}
    	return ref.toString();
    }
    
    /**
     * Same part selection as the A1 form; on the range path the indices passed in are already
     * offsets for relative parts.
     */
    private static String getR1C1CellReferenceForFormula(int rowIndex, int columnIndex, boolean rowRelative, boolean colRelative, boolean isSRowR, boolean isSColR, boolean absSheet)
    {
    	StringBuilder ref = new StringBuilder();
    	if(!colRelative){
    		ref.append("R").append(getR1C1RefString(rowIndex, isSRowR, absSheet));
    	}
    	if(!rowRelative){
    		ref.append("C").append(getR1C1RefString(columnIndex, isSColR, absSheet));
    	}
    	return ref.toString();
    }

    
    /**
     * Returns new variable nodes, one per endpoint, after sorting rows and columns apart, so the
     * first node is the top-left corner and the last the bottom-right. Relative parts are stored
     * as offsets from (row, col) and absolute ones as indices. An invalid range gives an empty
     * list.
     */
    public static List<ASTVarNode> getSortedRangeNodes(ASTRangeNode rangeNode, Sheet sheet, int row, int col)
    {
    	if(!rangeNode.isRangeValid())
        {
    		return new ArrayList<ASTVarNode>();
        }
    	List<RowRef> rowRefs = new ArrayList<>();
        List<ColRef> colRefs = new ArrayList<>();
        String sheetName = getRangeNodeProperties(rangeNode, sheet, row, col, rowRefs, colRefs);
        boolean isCirculaTransRef=rangeNode.isCircularTranspose();
        Collections.sort(colRefs, new ColRefComparator());
        Collections.sort(rowRefs, new RowRefComparator());
        List<ASTVarNode> nodes = new ArrayList<>();
        if(sheetName != null){
        	// The flattened name is swapped for the sheet's associated name, or the REF error
        	// string when the workbook has no sheet by that name.
        	Sheet sh = sheet.getWorkbook().getSheet(sheetName);
        	sheetName = sh != null ? sh.getAssociatedName() : getErrorString(Cell.Error.REF);
        }
        for(int i = 0; i < rowRefs.size(); i++)
        {
        	int rowR = rowRefs.get(i).getRowI() , colR = colRefs.get(i).getColI();
        	boolean isRelRow = rowRefs.get(i).isRowR(), isRelCol = colRefs.get(i).isColR();
        	if(isRelRow){
        		rowR = rowR - row;
        	}if(isRelCol){
        		colR = colR - col;
        	}
        	ASTVarNode varNode  = new ASTVarNode(3);
        	varNode.set(sheetName, rowR, colR, isRelRow, isRelCol,isCirculaTransRef);
        	nodes.add(varNode);
        }
        return nodes;
    }

    /**
     * Row view of a LinearRef.
     */
    public static class RowRef extends LinearRef {
		public RowRef(int indexMinusOne, boolean isRelative) {
			super(indexMinusOne, isRelative);
		}
		public int getRowI(){
			return super.getIndex();
		}
		public boolean isRowR(){
			return super.isRelative();
		}
	}

    public static class ColRef extends LinearRef{
		public ColRef(int indexMinusOne, boolean isRelative) {
			super(indexMinusOne, isRelative);
		}
		public int getColI(){
			return super.getIndex();
		}
		public boolean isColR(){
			return super.isRelative();
		}	
	}
	
	/**
	 * Index plus relative flag for one axis. What the index holds depends on the producer:
	 * getLinearRefFromRefIndexString stores an offset for relative input, while
	 * getRangeNodeProperties stores resolved indices.
	 */
	public static class LinearRef
	{
		private int index;
		private boolean isRelative;
		public LinearRef(int index, boolean isRelative) {
			this.index = index;
			this.isRelative = isRelative;
		}
		public int getIndex() {
			return index;
		}
		public boolean isRelative() {
			return isRelative;
		}
	}

	/**
	 * Orders by index ascending; Collections.sort is stable, so equal indices keep their original
	 * order.
	 */
	private static class RowRefComparator implements Comparator<RowRef>
    {
        @Override
        public int compare(RowRef rowRef1, RowRef rowRef2)
        {
            int num1 = rowRef1.getRowI();
            int num2 = rowRef2.getRowI();
            return num1 > num2 ? 1 : (num1 < num2 ? -1 : 0);
        }
    }
    
    private static class ColRefComparator implements Comparator<ColRef>
    {
        @Override
        public int compare(ColRef colRef1, ColRef colRef2)
        {
            int num1 = colRef1.getColI();
            int num2 = colRef2.getColI();
            return num1 > num2 ? 1 : (num1 < num2 ? -1 : 0);
        }
    }
    
    //form range reference
    
    public static String getRangeReferenceString(String sheetName, int startRow, int startCol, int endRow, int endCol){
        return getRangeReferenceString(sheetName, startRow, startCol, endRow, endCol, false);
    }
    
    public static String getRangeReferenceString(String sheetName, int startRow, int startCol, int endRow, int endCol, boolean sheetReference){
        return getRangeReferenceString(sheetName, startRow, startCol, endRow, endCol, sheetReference, false, false, false, false);
    }
    
    /**
     * Prefixes the range with the sheet name, quoted when needed, and '.'; quotes inside the name
     * are not doubled here.
     */
    public static String getRangeReferenceString(String sheetName, int startRow, int startCol, int endRow, int endCol, boolean sheetReference, boolean absRow1, boolean absCol1, boolean absRow2, boolean absCol2){
        return getSheetNameEnclosed(sheetName) + SHEETIND +  getRangeReferenceString(startRow, startCol, endRow, endCol, sheetReference, absRow1, absCol1, absRow2, absCol2);
    }
    
    /**
     * Without sheetReference, a range over all rows (0 to 65535) is written with columns only and
     * one over all columns (0 to 255) with rows only, so (0, 0, 65535, 2) gives column letters A
     * and C joined by ':'. With sheetReference both corners are written in full. Any index outside
     * the grid makes the helpers throw IllegalArgumentException.
     */
    public static String getRangeReferenceString(int startRow, int startCol, int endRow, int endCol, boolean sheetReference, boolean absRow1, boolean absCol1, boolean absRow2, boolean absCol2){
        StringBuilder refString = new StringBuilder();
        if(!sheetReference && startRow == 0 && endRow == 65535){
            refString.append(getColReferenceString(startCol, absCol1));
            refString.append(":");
            refString.append(getColReferenceString(endCol, absCol2));
        }
        else if(!sheetReference && startCol == 0 && endCol == 255){
            refString.append(getRowReferenceString(startRow, absRow1));
            refString.append(":");
            refString.append(getRowReferenceString(endRow, absRow2));
        }
        else {
            refString.append(getCellReferenceString(startRow, startCol, absRow1, absCol1));
            refString.append(":");
            refString.append(getCellReferenceString(endRow, endCol, absRow2, absCol2));
        }
        return refString.toString();
    }
    
    /**
     * Column part first, then row part; each helper checks its own bounds.
     */
    public static String getCellReferenceString(int row, int col, boolean rowAbs, boolean colAbs)
    {
        StringBuilder ref = new StringBuilder();
        ref.append(getColReferenceString(col, colAbs));
        ref.append(getRowReferenceString(row, rowAbs));
        return ref.toString();
    }
    
    /**
     * Rejects rows outside 0 to 65535 with IllegalArgumentException instead of producing error
     * text.
     */
    public static String getRowReferenceString(int row, boolean rowAbs)
    {
         if(!CellUtil.isRowRangeBound(row)){
              throw new IllegalArgumentException("Row Index Out of Bound: " + row);
         }
         StringBuilder ref = new StringBuilder();
         if(!rowAbs){
             ref.append("$");
         }
         ref.append(row+1);
         return ref.toString();
    }
    
    /**
     * Rejects columns outside 0 to 255 with IllegalArgumentException.
     */
    public static String getColReferenceString(int col, boolean colAbs)
    {
        if(!CellUtil.isColumnRangeBound(col)){
               throw new IllegalArgumentException("Col Index Out of Bound: " + col);
        }
        StringBuilder ref = new StringBuilder();
        if(!colAbs){
            ref.append("$");
        }
        ref.append(CellUtil.getColumnReference(col));
        return ref.toString();
    }

    /**
     * Valid zero-based columns are 0 to 255.
     */
    public static boolean isColumnRangeBound(int colIndex) {
        return !(colIndex > 255 || colIndex < 0);
    }

    /**
     * Valid zero-based rows are 0 to 65535.
     */
    public static boolean isRowRangeBound(int rowIndex) {
        return !(rowIndex > 65535 || rowIndex < 0);
    }
    
    /**
     * Quotes a name unless it is a plain identifier: "Sheet1" stays as it is, while "My Sheet" and
     * "1st" become "'My Sheet'" and "'1st'". Inner quotes are not escaped here; getCellReference
     * doubles them before calling.
     */
    public static String getSheetNameEnclosed(String sheetName){
        String refName = sheetName;
        if (!CellUtil.UNENCLOSED_SHEETNAME_REGEX_PATTERN.matcher(sheetName).matches()) {
            refName = new StringBuilder().append("'").append(sheetName).append("'").toString();
        }
        return refName;
    }
    /**
     * Orders ranges by start row, then start column; ranges starting in the same cell compare
     * equal.
     */
    public static class RangeStartIndexComparator implements Comparator<Range> {

        @Override
        public int compare(Range arg0, Range arg1) {
            int exprRow1 = arg0.getStartRowIndex();
            int exprRow2 = arg1.getStartRowIndex();
            if (exprRow1 == exprRow2) {
                exprRow1 = arg0.getStartColIndex();
                exprRow2 = arg1.getStartColIndex();
            }
            return exprRow1 > exprRow2 ? 1 : exprRow1 < exprRow2 ? -1 : 0;
        }
    }

    /**
     * Orders cells by row, then column.
     */
    public static class CellIndexComparator implements Comparator<Cell> {

        @Override
        public int compare(Cell arg0, Cell arg1) {
            int exprRow1 = arg0.getRowIndex();
            int exprRow2 = arg1.getRowIndex();
            if (exprRow1 == exprRow2) {
                exprRow1 = arg0.getColumnIndex();
                exprRow2 = arg1.getColumnIndex();
            }
            return exprRow1 > exprRow2 ? 1 : exprRow1 < exprRow2 ? -1 : 0;
        }
    }
    
    /**
     * Compares by the referenced cell's column only, calling getCell on each reference.
     */
    public static class ColIndexComparator implements Comparator<CellReference> {

        public int compare(CellReference cref1, CellReference cref2) {
            int val1 = cref1.getCell().getColumnIndex();
            int val2 = cref2.getCell().getColumnIndex();
            return val1 > val2 ? 1 : val1 < val2 ? -1 : 0;
        }
    }

    public static class RowIndexComparator implements Comparator<CellReference> {

        public int compare(CellReference cref1, CellReference cref2) {
            int val1 = cref1.getCell().getRowIndex();
            int val2 = cref2.getCell().getRowIndex();
            return val1 > val2 ? 1 : val1 < val2 ? -1 : 0;
        }
    }

    /**
     * Orders references by their cell's row, then column.
     */
    public static class IndexComparator implements Comparator<CellReference> {

        public int compare(CellReference arg0, CellReference arg1) {
            int exprRow1 = arg0.getCell().getRowIndex();
            int exprRow2 = arg1.getCell().getRowIndex();
            if (exprRow1 == exprRow2) {
                exprRow1 = arg0.getCell().getColumnIndex();
                exprRow2 = arg1.getCell().getColumnIndex();
            }
            return exprRow1 > exprRow2 ? 1 : exprRow1 < exprRow2 ? -1 : 0;
        }
    }
    
    /**
     * Builds the list on the first call and returns that same list afterwards.
     */
    public static List getDefaultCellStyles(){
    	if(defaultCellStyleList == null){
    		defaultCellStyleList = new ArrayList();
    		defaultCellStyleList.add("Result");
    		defaultCellStyleList.add("Result2");
    		defaultCellStyleList.add("Heading");
    		defaultCellStyleList.add("Heading1");
    	}
    	return defaultCellStyleList;
    }
    
    public static List getDefaultNumberStyles(){
    	if(defaultNumberStyleList == null){
    		defaultNumberStyleList = new ArrayList();
    		defaultNumberStyleList.add("N0");
    		defaultNumberStyleList.add("N104");
    		defaultNumberStyleList.add("N104P0");
     	}
    	return defaultNumberStyleList;
    }
    
    // Range of the numeric cells directly above (isRow) or left of the given cell, or null if there are none
    public static Range getAltEqualRange(Sheet sheet, int srow, int scol, boolean isRow){
    	boolean isNumber = false;
		int rowIndex = isRow ? srow : scol;
		ReadOnlyCell prevCell = null;
		// Walks back from the cell just before the start toward index 0. Empty or non-numeric
		// cells before the first number are passed over; once a FLOAT, PERCENTAGE, CURRENCY or
		// FRACTION cell is seen, the next empty or non-numeric cell stops the walk. prevCell then
		// holds the topmost or leftmost numeric cell reached.
		for (int x = rowIndex - 1 ; x >= 0 ; x--)
		{
			ReadOnlyCell cur = (isRow ? sheet.getReadOnlyCell(x, scol) : sheet.getReadOnlyCell(srow, x));
			Cell cell = cur.getCell();
			if (cell != null)
			{
				Cell.Type ttype = cell.getType();
				if (ttype == Cell.Type.FLOAT || ttype == Cell.Type.PERCENTAGE || ttype == Cell.Type.CURRENCY || ttype == Cell.Type.FRACTION)
				{
					isNumber = true;
				}
				else if (isNumber)
				{
					break;
				}
			}
			else if (isNumber)
			{
				break;
			}
			prevCell = cur;
		}
		// The range always ends at the cell just before the start, so cells passed over between
		// the block and the start are included. With text in A1, numbers in A2 and A3 and a call
		// for A4 with isRow, the walk stops at A1 and the result is A2:A3; a start at index 0
		// gives null.
		if (isNumber)
		{
			return new Range(sheet,prevCell.getRowIndex(),prevCell.getColIndex(), isRow ? srow -1 : srow,!isRow? scol -1 : scol);
		}
		return null;
    }

	// Style of the stored cell that covers (srow, scol), or null if no stored row/cell covers it
	public static CellStyle getCellStyle(Sheet sheet, int srow, int scol)
	{
		Row row = null;
		Cell cell = null;
		// Finds the nearest stored row at or above srow; a stored row may stand for several
		// repeated rows, so the one covering srow can begin above it. Every branch returns at the
		// first non-null row.
		for (int i = srow; i >= 0; i--)
		{
			row = sheet.getRowReadOnly(i);
			if(row == null)
			{
				continue;
			}
			// A row stored at 3 with 4 repeats covers rows 3 to 6, so srow 5 is found there while
			// srow 7 gets null.
			if (srow < row.getRowIndex() + row.getRowsRepeated())
			{
				// Within that row, the nearest stored cell at or left of scol is checked the same
				// way against its column repeat count.
				for (int j = scol; j >= 0; j--)
				{
					cell = sheet.getCellReadOnly(i, j);
					if (cell != null)
					{
						if (scol >= cell.getColumnIndex() + cell.getColsRepeated())
							return null;
						return cell.getCellStyle();
					}
				}
				return null;
			}
			else
			{
				return null;
			}
		}
		return null;
	}
	
    /**
     * Single-cell DataRange on the cell's sheet, named by the sheet's associated name.
     */
    public static DataRange toDataRange(Cell cell)
    {
        return new DataRange(cell.getRow().getSheet().getAssociatedName(), cell.getRowIndex(), cell.getColumnIndex(), cell.getRowIndex(), cell.getColumnIndex());
    }
    
    /**
     * True as soon as any range in the sheet's checkbox list reports the position through
     * isBoundAbsoluteReference; an empty list gives false.
     */
    public static boolean isCheckboxPresent(Sheet sheet, int rowIndex, int colIndex)
    {
    	boolean isCheckBoxType = false;
    	for(Range r : sheet.getCheckboxRangeList())
    	{
    		if(r.isBoundAbsoluteReference(rowIndex, colIndex))
    		{
    			isCheckBoxType = true;
    			break;
    		}
    	}
    	return isCheckBoxType;
    }
    
    /**
     * Result of getRefFromR1C1ReferenceString; sheetName, rowRef or colRef is null when that part
     * was absent.
     */
    public static class Ref
    {
        private String sheetName;
        private RowRef rowRef;
        private ColRef colRef;
        public Ref(String sheetName, int rowRefIndex, boolean isRowRelative, int colRefIndex, boolean isColRelative) {
        	this(sheetName, new RowRef(rowRefIndex, isRowRelative), new ColRef(colRefIndex, isColRelative));
		}
        public Ref(String sheetName, RowRef rowRef, ColRef colRef) {
			this.sheetName = sheetName;
			this.rowRef = rowRef;
			this.colRef = colRef;
		}
        public String getSheetName() {
            return sheetName;
        }
        public RowRef getRowRef()
        {
        	return rowRef;
        }
        public ColRef getColRef()
        {
        	return colRef;
        }
    }
    
    /**
     * Recognises five built-in negative-number styles of a conditional numeric pattern and records
     * them in formatInfo. basicFmtStr is the localized decimal pattern up to its first ';', so
     * that pattern must contain one. With X as basicFmtStr, patternString must equal "[>=0]X;"
     * followed by "-X", "[RED]X", "[RED]-X", "(X)" or "[RED](X)", which put 0 to 4 under key 155
     * and the type name under key 147. Returns whether one of them matched.
     */
    private static boolean isOfPreDefinedConditionalPattern(String patternString, Cell.Type cType, Format cFormat, HashMap<String, Object> formatInfo, boolean isCustomPattern)
    {
    	String dFormat = cType.toString();
    	boolean isNegCase = false;
    	SpecialFormat sFormat = null;
    	DecimalFormat dcFormat = null;
    	if (cFormat instanceof SpecialFormat)
    	{
    		sFormat = (SpecialFormat) cFormat;
    		dcFormat = sFormat.getDecimalFormat();
    	}
    	else
    	{
    		dcFormat = (DecimalFormat)cFormat;
    	}
    	String lPatternString = dcFormat.toLocalizedPattern();
    	String basicFmtStr = lPatternString.substring(0, lPatternString.indexOf(";"));
		// Currency patterns are compared without their symbol, without double quotes and, unless
		// custom, without spaces; the locale goes under key 156 as language(country), for example
		// "en(US)".
		if (cType == Cell.Type.CURRENCY)
    	{
    		Locale locale = sFormat.getCurrencyLocale();
    		formatInfo.put(Integer.toString(156), locale.getLanguage()+"("+locale.getCountry()+")");
    		String currLocalString = LocaleUtil.getCurrencySymbol(locale);
    		patternString = patternString.replace(currLocalString,"");
    		if (!isCustomPattern)
    		{
    			patternString = patternString.replaceAll(" ", "");
    		}
    		patternString = patternString.replaceAll("\"", "");
    	}
    	// For X "#,##0.00", the pattern "[>=0]#,##0.00;(#,##0.00)" takes this chain to the fourth
    	// branch and records 3.
    	if(patternString.equals("[>=0]"+basicFmtStr+";-"+basicFmtStr)){
    		formatInfo.put(Integer.toString(147), dFormat);
    		formatInfo.put(Integer.toString(155), 0);
    		isNegCase = true;
    	}
    	else if(patternString.equals("[>=0]"+basicFmtStr+";[RED]"+basicFmtStr)){
    		formatInfo.put(Integer.toString(147), dFormat);
    		formatInfo.put(Integer.toString(155), 1);
    		isNegCase = true;
    	}
    	else if(patternString.equals("[>=0]"+basicFmtStr+";[RED]-"+basicFmtStr)){
    		formatInfo.put(Integer.toString(147), dFormat);
    		formatInfo.put(Integer.toString(155), 2);
    		isNegCase = true;
    	}
    	else if(patternString.equals("[>=0]"+basicFmtStr+";("+basicFmtStr+")")){
    		formatInfo.put(Integer.toString(147), dFormat);
    		formatInfo.put(Integer.toString(155), 3);
    		isNegCase = true;
    	}
    	else if(patternString.equals("[>=0]"+basicFmtStr+";[RED]("+basicFmtStr+")")){
    		formatInfo.put(Integer.toString(147), dFormat);
    		formatInfo.put(Integer.toString(155), 4);
    		isNegCase = true;
    	}
    	return isNegCase;
    }
    /**
     * Builds the client format map from ClientUtils.extractCellFormatInFo rather than from the
     * cell's Pattern. Each defined type gets its type name (147), the custom flag (154) and the
     * URL-encoded format string (148), and the switch then copies the properties that type uses.
     * An empty or UNDEFINED type gives an empty map, and any exception is logged and returns
     * whatever entries were already put.
     */
    public static HashMap<String, Object> getCellFormatInfoNew(Workbook book, Sheet sheet, int row, int col)
    {
    	HashMap<String, Object> patternMap = new HashMap<>();
    	try
    	{
    		HashMap props = ClientUtils.extractCellFormatInFo(book, sheet, row, col);
    		String fType = (String) props.get(ClientUtils.FormatProps.FORMATTYPE);
    		if("".equals(fType) || "UNDEFINED".equals(fType)){
    			return patternMap;
    		}
    		patternMap.put(Integer.toString(147), fType);
        	patternMap.put(Integer.toString(154), props.get(ClientUtils.FormatProps.ISCUSTOM));
        	// URLEncoder writes a space as '+'; turning that into "%20" keeps spaces in the format
        	// string from being read back as '+'.
        	String format = URLEncoder.encode((String)props.get(ClientUtils.FormatProps.FORMATSTRING), "UTF-8").replace("+", "%20");
        	patternMap.put(Integer.toString(148), format);
        	switch(fType)
        	{
        	case "CURRENCY":
        		patternMap.put(Integer.toString(155), props.get(ClientUtils.FormatProps.NEGATIVEFORMAT));
        		patternMap.put(Integer.toString(156), props.get(ClientUtils.FormatProps.SYMBOL));
        		patternMap.put(Integer.toString(150), props.get(ClientUtils.FormatProps.DECIMALS));
        		patternMap.put(Integer.toString(151), props.get(ClientUtils.FormatProps.LEADINGZEROES));
        		patternMap.put(Integer.toString(152), props.get(ClientUtils.FormatProps.ISGROUPINGUSED));
        		break;
        	case "FLOAT":
        		patternMap.put(Integer.toString(155), props.get(ClientUtils.FormatProps.NEGATIVEFORMAT));
        		patternMap.put(Integer.toString(150), props.get(ClientUtils.FormatProps.DECIMALS));
        		patternMap.put(Integer.toString(151), props.get(ClientUtils.FormatProps.LEADINGZEROES));
        		patternMap.put(Integer.toString(152), props.get(ClientUtils.FormatProps.ISGROUPINGUSED));
        		break;
        	case "PERCENTAGE":
        		patternMap.put(Integer.toString(150), props.get(ClientUtils.FormatProps.DECIMALS));
        		break;
        	case "SCIENTIFIC":
        		patternMap.put(Integer.toString(150), props.get(ClientUtils.FormatProps.DECIMALS));
        		break;
        	case "FRACTION":
        		patternMap.put(Integer.toString(157), props.get(ClientUtils.FormatProps.FRACTIONDIGITS));
        		break;
        	case "DATE":
        		patternMap.put(Integer.toString(153), format);
        		break;
        	case "DATETIME":
        		String df = URLEncoder.encode((String)props.get(ClientUtils.FormatProps.DATEFORMAT), "UTF-8");
        		String tf = URLEncoder.encode((String)props.get(ClientUtils.FormatProps.TIMEFORMAT), "UTF-8");
        		patternMap.put(Integer.toString(153), df);
        		patternMap.put(Integer.toString(158), tf);
        		break;
        	case "TIME":
        		patternMap.put(Integer.toString(158), format);
        		break;
        	case "DURATION":
        		patternMap.put(Integer.toString(158), format);
        		break;
        	case "CUSTOM":
        		patternMap.put(Integer.toString(288), props.get(ClientUtils.FormatProps.REPEATINDEX));
        		patternMap.put(Integer.toString(290), props.get(ClientUtils.FormatProps.REPEATCHAR));
        		break;
        	case "ACCOUNTING":
        		patternMap.put(Integer.toString(288), props.get(ClientUtils.FormatProps.REPEATINDEX));
        		patternMap.put(Integer.toString(290), props.get(ClientUtils.FormatProps.REPEATCHAR));
        		patternMap.put(Integer.toString(156), props.get(ClientUtils.FormatProps.SYMBOL));
        		patternMap.put(Integer.toString(150), props.get(ClientUtils.FormatProps.DECIMALS));
        		patternMap.put(Integer.toString(151), props.get(ClientUtils.FormatProps.LEADINGZEROES));
        		patternMap.put(Integer.toString(152), props.get(ClientUtils.FormatProps.ISGROUPINGUSED));
        		break;
        	case "REGIONAL":
        		patternMap.put(Integer.toString(149), props.get(ClientUtils.FormatProps.REGIONALTYPE));
        		patternMap.put(Integer.toString(146), props.get(ClientUtils.FormatProps.COUNTRY));
        		patternMap.put(Integer.toString(145), props.get(ClientUtils.FormatProps.LANGUAGE));
        	}
    	}
    	catch(Exception e)
    	{
    		LOGGER.log(Level.INFO, "Exception while getting cell pattern returning empty pattern", e);
    		return patternMap;
    	}
    	return patternMap;
    	
    }
    
    /**
     * Derives the client format map from the cell's Pattern. Key 147 starts as CUSTOM and
     * isCustomFormat as true; each branch replaces them only when the pattern matches a standard
     * shape for its type, and leaving a branch early keeps the custom result. Key 154 gets the
     * final flag unless the method returns an empty map first, which happens with no pattern, an
     * UNDEFINED type or the default FLOAT pattern.
     */
    public static HashMap<String, Object> getCellFormatInfo(Workbook book, Sheet sheet, int row, int col)
    {
    	HashMap<String, Object> patternMap = new HashMap<>();
    	com.adventnet.zoho.websheet.model.style.Pattern pattern = RangeUtil.getRangePattern(sheet, row, col, row, col);
    	
    	if(pattern == null || pattern.getType() == Cell.Type.UNDEFINED){
    		return patternMap;
    	}
    	Cell.Type type = null;
    	if(pattern.getType() == Cell.Type.FLOAT && com.adventnet.zoho.websheet.model.style.Pattern.isDefaultPattern(pattern)){
    		return patternMap;
    	}
    	
    	String lPatternString = pattern.getLocalizedPatternString();
    	type = pattern.getType();
    	String dFormat = type.toString();
    	Format cFormat = pattern.getFormatReadOnly();
    	Locale cLocal = pattern.getLocale();
    	patternMap.put(Integer.toString(147), "CUSTOM");
    	boolean isCustomFormat = true;
    	// The label lets the inner type check below leave this outer switch directly, skipping the
    	// line that clears isCustomFormat.
    	typeSwitch:
    	switch(type)
    	{
    	 case STRING:
             if(!(pattern.isCustomPattern())) {
            	 patternMap.put(Integer.toString(147), dFormat);
            	 isCustomFormat = false;
              }
             break;
         case FLOAT:
        	 
        	 // A FLOAT with a regional type is reported as REGIONAL, with language and country
        	 // split from the locale name, so "en_US" gives "en" and "US"; otherwise FLOAT falls
        	 // through into the shared numeric checks.
        	 com.adventnet.zoho.websheet.model.style.Pattern.RegionalType rType = pattern.getRegionalType();
        	 if(!rType.equals(com.adventnet.zoho.websheet.model.style.Pattern.RegionalType.NONE)){
        		 patternMap.put(Integer.toString(147), "REGIONAL");
        		 patternMap.put(Integer.toString(149), rType.getString());
        		 String[] locSplit = cLocal.toString().split("_");
        		 patternMap.put(Integer.toString(145), locSplit[0]);
        		 patternMap.put(Integer.toString(146), locSplit[1]);
        		 isCustomFormat = false;
        		 break;
        	 }
         case PERCENTAGE:
         case SCIENTIFIC:
         case CURRENCY:
              SpecialFormat sFormat = null;
              DecimalFormat dFormatTemp = null;
              // Special formats with spacing or embedded text stay custom, and so do custom
              // non-conditional ones with a prefix or any suffix other than "%".
              if(cFormat instanceof SpecialFormat){
                   sFormat = (SpecialFormat)cFormat;
                   if((sFormat.getSpaceIndexs() != null && !sFormat.getSpaceIndexs().isEmpty())
                		   || (sFormat.getEmbeddedTextMap() != null && !sFormat.getEmbeddedTextMap().isEmpty())){
                        break;
                   }
                   if(pattern.isCustomPattern() && !pattern.isConditionalPattern()){
                        if(sFormat.getPrefix() != null || (sFormat.getSuffix() != null && !sFormat.getSuffix().equals("%"))){
                             break;
                        }
                   }
                   dFormatTemp = sFormat.getDecimalFormat();
              }else{
                   dFormatTemp = (DecimalFormat)cFormat;
              }
              if(dFormatTemp == null){
                  break;
              }
              // The digit and grouping settings are recorded even when the result stays custom.
              int valDec = dFormatTemp.getMinimumFractionDigits();
              int valInt = dFormatTemp.getMinimumIntegerDigits();
              boolean isGpUsed = dFormatTemp.isGroupingUsed();
              patternMap.put(Integer.toString(150), valDec);
              patternMap.put(Integer.toString(151), valInt);
              patternMap.put(Integer.toString(152), isGpUsed);
              // Conditional or colored numeric patterns qualify only for FLOAT and CURRENCY with
              // exactly one sub-pattern of the same type whose digits and grouping match the main
              // format; only then are the predefined negative styles checked. Each path in this
              // block ends in break, so the inner type check below is not reached.
              if (pattern.isConditionalPattern() || pattern.getColor() != null)
    		  {
            	  if(!(type == Cell.Type.FLOAT || type == Cell.Type.CURRENCY))
            	  {
            		  break;
            	  }
            	  Map<Expression,com.adventnet.zoho.websheet.model.style.Pattern> condMap = pattern.getConditionalPatternsMap();
            	  if(condMap.size() > 1){
            		  break;
            	  }
            	  com.adventnet.zoho.websheet.model.style.Pattern tPattern =
            			condMap.values().iterator().next();
            	  Format tFormat = tPattern.getFormatReadOnly();
            	  if(type != tPattern.getType()){
            		  break;
            	  }
            	  DecimalFormat tDecimal = null;
            	  if(tFormat instanceof SpecialFormat){
            		  SpecialFormat tSpFormat = (SpecialFormat)tFormat;
                      if(tSpFormat.getSpaceIndexs() != null && !tSpFormat.getSpaceIndexs().isEmpty()){
                           break;
                      }
                      if(tSpFormat.getEmbeddedTextMap() != null && !tSpFormat.getEmbeddedTextMap().isEmpty()){
                           break;
                      }
                      tDecimal = tSpFormat.getDecimalFormat();
                 }else{
                      tDecimal = (DecimalFormat)tFormat;
                 }
            	 if(tDecimal == null){
            		 break;
            	 }
            	 int subValDec = tDecimal.getMinimumFractionDigits();
                 int subValInt = tDecimal.getMinimumIntegerDigits();
                 boolean subIsGpUsed = tDecimal.isGroupingUsed();
                 if(subValDec == valDec && subValInt == valInt && isGpUsed == subIsGpUsed){
                      // The flag clears only when one of the five predefined styles matched, which
                      // also records it in the map.
                      isCustomFormat = !isOfPreDefinedConditionalPattern(lPatternString, type, cFormat, patternMap, pattern.isCustomPattern());
                 }
                 break;
              }
              // Plain numeric patterns: PERCENTAGE and SCIENTIFIC need grouping off and exactly
              // one minimum integer digit, FLOAT is always accepted, and any other type, CURRENCY
              // included, leaves through the label with the result still CUSTOM.
              switch(type){
              case PERCENTAGE:
                   if(isGpUsed || valInt !=1 || sFormat.getEmbeddedTextMap() != null) {
                       break typeSwitch;
                   }
                   patternMap.put(Integer.toString(147), dFormat);
                   break;
              case SCIENTIFIC:
                   if(isGpUsed || valInt != 1){
                        break typeSwitch;
                   }
                   patternMap.put(Integer.toString(147), dFormat);
                   break;
              case FLOAT:
                   patternMap.put(Integer.toString(147), dFormat);
                   break;
              default:
                   break typeSwitch;
              }
              isCustomFormat = false;
    		  break;
         case DATETIME:
         case DATE:   
         case TIME:
              // Conditional date and time patterns stay custom. Otherwise the localized pattern is
              // matched against the function locale's standard lists, and for TIME the duration
              // formats are tried first.
              if(!pattern.isConditionalPattern()){
                   Locale loc = book.getFunctionLocale();
                   List dtList=JSONArray.toList(DateFormatUtil.getDateFormats(loc));
                   List tmList=JSONArray.toList(DateFormatUtil.getTimeFormats(loc));
                   List<String> durationTimeList=DateFormatUtil.getDurationFormats();
                   if(type == Cell.Type.TIME && durationTimeList.contains(lPatternString)){
                        patternMap.put(Integer.toString(147), "DURATION");
                        try{
                        	patternMap.put(Integer.toString(158), URLEncoder.encode(lPatternString, "UTF-8"));
                        }catch(UnsupportedEncodingException ue){
                        	ue.printStackTrace();
                        }
                        isCustomFormat = false;
                   }
                   else if((type == Cell.Type.DATE && dtList.contains(lPatternString)) || (type == Cell.Type.TIME && tmList.contains(lPatternString))){
                        // A plain DATE or TIME fills the other part with "none" so both date and
                        // time keys are always present.
                        patternMap.put(Integer.toString(147), dFormat);
                        if(type != Cell.Type.DATE){
                             patternMap.put(Integer.toString(153), "none");
                             patternMap.put(Integer.toString(158), lPatternString);
                        }else{
                        	patternMap.put(Integer.toString(153), lPatternString);
                        	patternMap.put(Integer.toString(158), "none");
                        }
                        isCustomFormat = false;
                   }
                   else if(type == Cell.Type.DATETIME) {
                	   // split the pattern into its date and time parts at the first known time marker
                	   String[] separatorArray = {"z h", "ah", "a h", "'kl", "h", "[H", "H"};
                	   String dateVal = "";
                	   String timeVal = "";
                	   for(String separator : separatorArray) {
                		   if(lPatternString.contains(separator)) {
                			   // For "dd/MM/yyyy HH:mm" only "H" matches, at index 11: the date
                			   // part drops the one joining character before it and becomes
                			   // "dd/MM/yyyy", and the time part is "HH:mm". Both parts must be in
                			   // the standard lists for DATETIME to be reported.
                			   dateVal = lPatternString.substring(0, lPatternString.indexOf(separator)-1);
                			   timeVal = lPatternString.substring(lPatternString.indexOf(separator));
                			   break;
                		   }
                	   }
                	   dateVal = dateVal.trim();
                	   timeVal = timeVal.trim();
                	   if(dtList.contains(dateVal) && tmList.contains(timeVal)) {
                		   patternMap.put(Integer.toString(147), dFormat);
                		   patternMap.put(Integer.toString(153), dateVal);
                		   patternMap.put(Integer.toString(158), timeVal);
                		   isCustomFormat = false;
                	   }
                   }
             }
              break;
         // Fractions count as standard when the denominator has at most three digits; that count
         // goes under key 157.
         case FRACTION :
              if(!pattern.isConditionalPattern()){
                   ZFractionFormat zFormat = (ZFractionFormat)cFormat;
                   if(zFormat.getMaxDenomDigits() <= 3){
                        patternMap.put(Integer.toString(147), dFormat);
                        patternMap.put(Integer.toString(157), zFormat.getMaxDenomDigits());
                        isCustomFormat = false;
                   }
              }
              break;
         default:
              break;
    	}    	
    	patternMap.put(Integer.toString(154), isCustomFormat);
    	return patternMap;
     }
    
    /**
     * Manual check: logs the parsed row and column of "$A$1", both 0, then parses one line from
     * standard input as R1C1 text and prints any exception's stack trace.
     */
    public static void main(String args[]) {
        LOGGER.log(Level.INFO, "getRow : {0}",getRow("$A$1"));
        LOGGER.log(Level.INFO, "getColumn : {0}",getColumn("$A$1"));
        Scanner s = new Scanner(System.in);
        String ref= s.nextLine();
        try {
            CellUtil.getRefFromR1C1ReferenceString(ref);
        }catch(Exception e){
             e.printStackTrace();
        }
    }

}
