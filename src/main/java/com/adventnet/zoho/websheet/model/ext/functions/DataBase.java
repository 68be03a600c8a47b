/*
 * Evaluates the spreadsheet database functions, and the id given to the constructor picks which
 * one. evaluate reduces the field argument to a single value and requires the database and
 * criteria arguments to be ranges. getResult then finds the target column and tests each data row
 * below the database header against the criteria range. It collects the target column's values
 * from the rows that match. getFieldColNum maps header text or a column number to a sheet column.
 * Each tested criteria cell becomes a cached CriteriaObject, either an operator comparison or a
 * case-insensitive pattern. The collected values go to the aggregate helper chosen by the id.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DatabaseFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Comparative;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.MinMax;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;
import com.brarovel.jep.parser.Node;

import java.lang.reflect.Array;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Logger;
import java.util.regex.Pattern;

public class DataBase extends PostfixMathCommand implements CallbackEvaluationI, DatabaseFunctionI, PartiallyExclusiveFunctionI {

    /**
     * Function ids passed to the constructor; getResult and isNonExclusiveArgument switch on them
     * to choose the aggregation.
     */
    public static final int DCOUNT          =   0;
    public static final int DCOUNTA          =  1;
    public static final int DGET             =  2;
    public static final int DMAX             =  3;
    public static final int DMIN             =  4;
    public static final int DAVERAGE         =  5;
    public static final int DPRODUCT       =  6;
    public static final int DSTDEV         =  7;
    public static final int DSTDEVP=8;
    public static final int DSUM=9;
    public static final int DVAR=10;
    public static final int DVARP=11;

    /**
     * One parsed criteria cell: comparator holds either a Comparative built from a leading
     * operator or a Pattern for plain text, and value is the operand the Comparative compares
     * against.
     */
    private class CriteriaObject {

        Object comparator;
        Object value;

        /**
         * Two-character operators sit before their one-character prefixes in ComparatorList, so
         * startsWith picks ">=" over ">" and "<>" or "<=" over "<"; the operator text is then cut
         * off the criterion.
         */
        private CriteriaObject(Object criterion, Locale locale) {
            List<String> comparatorList = ComparatorList();
            String comparator = null;
            if (criterion instanceof String) {
                for (String str : comparatorList) {
                    if (((String) criterion).startsWith(str)) {
                        comparator = str;
                        criterion = ((String) criterion).substring(comparator.length());
                        break;
                    }
                }
            } else { 
                // Numbers, dates and booleans from a criteria cell are always compared for
                // equality.
                comparator = "=";
            }
            // Text criteria without a leading operator are matched case-insensitively as a pattern
            if (comparator == null) {
                // A star switches to wildcard matching; otherwise the quoted text plus ".*" makes
                // a prefix match, so criterion "ab" matches "ab", "ABC" and "abx" because
                // matches() must cover the whole cell text.
                if (criterion.toString().contains("*")) {
                    this.comparator = Pattern.compile("(?i)(" + toWildcardPattern(criterion.toString()) + ")");
                } else {
                    this.comparator = Pattern.compile("(?i)(" + Pattern.quote(criterion.toString()) + ".*" + ")");
                }
            } else {
                // The Comparative is built from the operator's position counted from the end of
                // the list: "=" gives 6 - 0 - 1 = 5, "<>" gives 4 and "<" gives 0.
                this.comparator = new Comparative(comparatorList.size() - comparatorList.indexOf(comparator) - 1);
            }
            // Text left after the operator is passed through Value.getInstance with the criteria
            // locale, and that instance's value is used as the operand.
            this.value = (criterion instanceof String) ? Value.getInstance(criterion.toString(), locale).getValue() : criterion;
        }

        /**
         * Comparison errors are treated as a failed match instead of propagating, and pattern
         * criteria test the data's toString form, so a number is matched as its text.
         */
        boolean isMatch(Object data) {
            try {
                if (comparator instanceof Comparative) {
                    return ((Comparative) comparator).compare(data, value);
                } else {
                    return ((Pattern) comparator).matcher(data.toString()).matches();
                }
            } catch (EvaluationException ex) {
                return false;
            }
        }
    }

    /**
     * Builds a regex in which literal runs are quoted and each run of stars becomes one ".*":
     * "a*b" gives the quoted "a", then ".*", then the quoted "b", and "**a" gives ".*" followed by
     * the quoted "a".
     */
    private static String toWildcardPattern(String text) {
        StringBuilder sb = new StringBuilder();
        int start = 0;
        int idx;
        while ((idx = text.indexOf('*', start)) >= 0) {
            if (idx > start) {
                sb.append(Pattern.quote(text.substring(start, idx)));
            }
            // Skips adding ".*" when the builder already ends with it, which collapses adjacent
            // stars.
            if (sb.length() < 2 || !sb.substring(sb.length() - 2).equals(".*")) {
                sb.append(".*");
            }
            start = idx + 1;
        }
        if (start < text.length()) {
            sb.append(Pattern.quote(text.substring(start)));
        }
        return sb.toString();
    }

    private static List<String> ComparatorList() {
        List<String> comparatorList = new ArrayList<>();
        comparatorList.add("=");
        comparatorList.add("<>");
        comparatorList.add(">=");
        comparatorList.add("<=");
        comparatorList.add(">");
        comparatorList.add("<");
        return comparatorList;
    }
    public static final Logger LOGGER = Logger.getLogger(DataBase.class.getName());

    private final int id;


    /**
     * Every database function takes three arguments: database range, field and criteria range.
     */
    public DataBase(int id) {
        this.id = id;
        this.numberOfParameters = 3;
    }

    @Override
    public Object evaluate(Node node, Object currentCell, Evaluator evaluator) throws EvaluationException {
        ZSEvaluator zsEvaluator = (ZSEvaluator) evaluator;
        Node fieldNode = node.jjtGetChild(1);
        Cell cell = (Cell) currentCell;
        NonScalarObjectIterator iterator = new NonScalarObjectIterator(zsEvaluator.evaluate(fieldNode, cell, false, false));
        if (iterator.size() != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Object obj = iterator.next();
        if(obj instanceof Value){
            obj=((Value)obj).getValue();
        }
        // An error value in the field argument is rethrown with its own message, so the formula
        // shows that error.
        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }
        if(obj instanceof ASTEmptyNode){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node dataBaseNode = node.jjtGetChild(0);
        Node criteriaNode = node.jjtGetChild(2);
        Object db = zsEvaluator.evaluate(dataBaseNode, cell, false, true);
        Object criteria = zsEvaluator.evaluate(criteriaNode, cell, false, true);
        // Both the database and the criteria must evaluate to Range objects; arrays or scalars
        // give #VALUE.
        if(!(db instanceof Range) || !(criteria instanceof Range)){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        return getResult((Range) db, obj, (Range) criteria, cell);
    }

    /**
     * Requires a range node and resolves it through CellUtil.getRange with the current cell's row
     * and column indices.
     */
    private Range getRange(Node p_node, Sheet p_Sheet, Cell p_curCell) throws EvaluationException {
        if (!(p_node instanceof ASTRangeNode)) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        return CellUtil.getRange((ASTRangeNode) p_node, p_Sheet, p_curCell.getRowIndex(), p_curCell.getColumnIndex());

    }

    @Override
    public void run(Stack<Object> stck, Locale locale) throws EvaluationException {

    }

    @Override
    public boolean isNonExclusiveArgument(int i, int i1) {
        switch (id) {
            case DSTDEV:
            case DSTDEVP:
            case DSUM:
            case DAVERAGE:
            case DPRODUCT:
            case DVAR:
            case DVARP:
                if (i == 0) {
                    return true;
                }
        }
        return false;
    }

    private Object getResult(Range database, Object field, Range criteria, Cell cell)
            throws EvaluationException {
        // A range of a single row has only headers and no data or criteria rows, so it gives
        // #VALUE.
        if (database == null || criteria == null || criteria.getRowSize() == 1 || database.getRowSize() == 1 || field instanceof Throwable) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        int fieldCol = -1;
        // A numeric field is a 1-based column offset into the database: with the database starting
        // at column index 2 and field 3, fieldCol is 2 + 3 - 1 = 4, and 0 or a value past the
        // column count gives #VALUE.
        if (field instanceof Number || field instanceof Date || field instanceof Boolean) {
            int colValue = FunctionUtil.objectToNumber(field).intValue();
            if (colValue < 1 || colValue > database.getColSize()) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            fieldCol = database.getStartColIndex() + colValue - 1;
        } else if (field instanceof String || field == null || field instanceof ASTEmptyNode ) {
            // Text or empty fields are looked up in the header row with isFirstRowAsField true, so
            // an unmatched header name can raise #VALUE there.
            fieldCol = getFieldColNum(database, field, true);
        }
        Sheet criteriaSheet = criteria.getSheet();
        int criStartCol = criteria.getStartColIndex();
        // Criteria and data bounds are clipped to the sheet's used row and column indices, so
        // whole-column or oversized ranges do not scan empty rows.
        int criEndCol = Math.min(criteriaSheet.getUsedColumnIndex(), criteria.getEndColIndex());
        int criStartRow = criteria.getStartRowIndex();
        int criEndRow = Math.min(criteriaSheet.getUsedRowIndex(), criteria.getEndRowIndex());
        Sheet dataSheet = database.getSheet();
        int startRow = database.getStartRowIndex();
        int endRow = Math.min(dataSheet.getUsedRowIndex(), database.getEndRowIndex());
        String[] fieldPositions = new String[criteria.getColSize()];
        // One slot per criteria cell below the header row, filled lazily so each criterion is
        // parsed once and reused for every data row.
        CriteriaObject[][] criteriaObjects = new CriteriaObject[criteria.getRowSize() - 1][criteria.getColSize()];
        Locale locale = criteria.getTopLeft().getCell().getFunctionLocale();
        Vector addRequiredRows = new Vector();
        // Stays true only when no criterion was applied; then every database row is taken
        boolean isADD = true;
        // Data rows start one below the database header row.
        for (int row = startRow + 1; row <= endRow; row++) {
            // The criteria header row is read again for each data row; it only fills
            // fieldPositions and never marks the row valid.
            for (int criRow = criStartRow; criRow <= criEndRow; criRow++) {
                boolean isValidRow = false;
                for (int col = criStartCol; col <= criEndCol; col++) {
                    // criteriaRow is -1 for the header row, but that row takes the first branch,
                    // so the array is never indexed with it.
                    int criteriaRow = criRow - criStartRow - 1;
                    int criteriaCol = col - criStartCol;
                    Cell criteriaCell = criteriaSheet.getReadOnlyCell(criRow, col).getCell();
                    Object criteriaElement = criteriaCell != null ? criteriaCell.getValue().getValue() : null;
                    if (criRow == criStartRow) {
                        // Header lookup uses isFirstRowAsField false, so an empty or unmatched
                        // criteria header returns -1 instead of throwing.
                        int columnIndex = getFieldColNum(database, criteriaElement, false);
                        if (columnIndex >= 0) {
                            fieldPositions[criteriaCol] = CellUtil.getColumnReference(columnIndex);
                        } else {
                            fieldPositions[criteriaCol] = null;
                            // A criteria header that names no database column makes its column
                            // ignored, and it also clears isADD, so the fallback that takes all
                            // rows is skipped.
                            isADD = false;
                        }
                    } else if (fieldPositions[criteriaCol] != null && criteriaElement != null) {
                        CriteriaObject criteriaObject = criteriaObjects[criteriaRow][criteriaCol];
                        if (criteriaObject == null) {
                            criteriaObject = new CriteriaObject(criteriaElement, locale);
                            criteriaObjects[criteriaRow][criteriaCol] = criteriaObject;
                        }
                        Cell cell2 = dataSheet.getReadOnlyCell(row, CellUtil.getColumn(fieldPositions[criteriaCol])).getCell();
                        Object data = cell2 != null ? cell2.getValue().getValue() : null;
                        // An empty data cell fails the criterion and rejects this row.
                        if (data == null) {
                            isADD = false;
                            isValidRow = false;
                            break;
                        }
                        // Criteria in the same row are combined with AND: the first mismatch stops
                        // the row, and isValidRow keeps the last result only if every tested cell
                        // matched.
                        isValidRow = criteriaObject.isMatch(data);
                        isADD = false;
                        if (!isValidRow) {
                            break;
                        }
                    }
                }
                // Criteria rows are combined with OR; the first matching criteria row adds the
                // data row's field value, and the break keeps a row from being added twice.
                // Example: criteria headers Age and Name with rows ">30", "" and "", "b*": a data
                // row Age 25, Name "bob" fails the first criteria row but matches the second, so
                // its value is added.
                if (isValidRow) {
                    Cell fieldCell = dataSheet.getReadOnlyCell(row, fieldCol).getCell();
                    // Empty field cells are collected as null, so every matching row adds exactly
                    // one entry.
                    addRequiredRows.add(fieldCell != null ? fieldCell.getValue().getValue() : null);
                    break;
                }
            }
        }
        if (isADD) {
            // With no criterion applied, every data row's field value is collected.
            for (int i = startRow + 1; i <= endRow; i++) {
                Cell fieldCell = dataSheet.getReadOnlyCell(i, fieldCol).getCell();
                addRequiredRows.add(fieldCell != null ? fieldCell.getValue().getValue() : null);
            }
        }
        switch (id) {
            case DPRODUCT:
                return Product.product(addRequiredRows, cell.getFunctionLocale());
            case DSUM:
                return Sum.sum(addRequiredRows, cell.getFunctionLocale());
            case DCOUNT:
                return Count.count(addRequiredRows);
            case DCOUNTA:
                return CountA.counta(addRequiredRows);
            case DSTDEV:
                return new Deviation(4).getDeviation(addRequiredRows, cell.getFunctionLocale());
            case DSTDEVP:
                return new Deviation(6).getDeviation(addRequiredRows, cell.getFunctionLocale());
            case DVAR:
                return new Deviation(0).getDeviation(addRequiredRows, cell.getFunctionLocale());
            case DVARP:
                return new Deviation(2).getDeviation(addRequiredRows, cell.getFunctionLocale());
            case DAVERAGE:
                Object sum = Sum.sum(addRequiredRows, cell.getFunctionLocale());
                // The sum is divided by the number of collected entries, addRequiredRows.size().
                return new Divide().div(sum, (Integer)addRequiredRows.size(), cell.getFunctionLocale());  
            case DMAX:           
                boolean isMax = Boolean.FALSE;
                return new MinMax(isMax).minmax(addRequiredRows);
            case DMIN:
                isMax = Boolean.TRUE;
                return new MinMax(isMax).minmax(addRequiredRows);
            case DGET:
                // DGET requires exactly one matching row: more than one gives #NUM and none gives
                // #VALUE.
                if (addRequiredRows.size() > 1) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
                if (addRequiredRows.size() < 1) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
                return addRequiredRows.get(0);
            // An id outside the defined constants gives #NAME.
            default:throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }

    }

    /**
     * Scans the database header row left to right and returns the sheet column of the first header
     * equal to field: text compares trimmed and case-insensitively (" age " finds "Age"), while
     * numbers, dates and booleans compare numerically within the same kind. Empty or error headers
     * are skipped. A null or empty field returns the first non-empty header column when
     * isFirstRowAsField is true, and -1 otherwise.
     */
    private static int getFieldColNum(Range database, Object field, boolean isFirstRowAsField) throws EvaluationException {
        if (field instanceof Value) {
            field = ((Value) field).getValue();
        }
        int startCol = database.getStartColIndex();
        int endCol = database.getEndColIndex();
        int startRow = database.getStartRowIndex();
        Boolean isThrowVALUE = null;
        for (int col = startCol; col <= endCol; col++) {
            Cell cell_1 = database.getSheet().getReadOnlyCell(startRow, col).getCell();
            Object obj = cell_1 != null ? cell_1.getValue().getValue() : null;
            if (obj == null || obj instanceof Throwable) {
                isThrowVALUE = (isThrowVALUE == null) ? Boolean.TRUE : isThrowVALUE;
                continue;
            }
            if (field == null || (field instanceof ASTEmptyNode) ) {
                return isFirstRowAsField ? col : -1;
            } else if (obj instanceof String && field instanceof String) {
                if (field.toString().trim().equalsIgnoreCase(obj.toString().trim())) {
                    return col;
                }
                // A same-kind mismatch sets the flag to false only for field lookups; criteria
                // lookups set it to true and so never throw.
                isThrowVALUE = !isFirstRowAsField;
            } else if ((obj instanceof Number && field instanceof Number)
                    || (obj instanceof Date && field instanceof Date)
                    || (obj instanceof Boolean && field instanceof Boolean)) {
                if (FunctionUtil.objectToNumber(field).doubleValue() == FunctionUtil.objectToNumber(obj).doubleValue()) {
                    return col;
                }
                isThrowVALUE = !isFirstRowAsField;
            }
        }
        // #VALUE is thrown only when a field lookup compared at least one header of the same kind
        // and none matched; otherwise no match gives -1.
        if (isThrowVALUE != null && !isThrowVALUE) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        return -1;
    }
}
