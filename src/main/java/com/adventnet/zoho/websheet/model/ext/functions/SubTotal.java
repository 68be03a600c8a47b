/*
 * Computes a spreadsheet subtotal. The first argument picks an aggregate by code, and the
 * remaining arguments supply the values; rows hidden by filtering are left out, and so are
 * collapsed rows for codes 101 to 111. The code must be known before any value argument is read,
 * because the row-skipping and text-skipping rules depend on it, and the loop handles argument 0
 * first for this reason. Range arguments are walked cell by cell on the calling cell's sheet, and
 * array arguments are taken whole. The collected values go to the single aggregate picked by the
 * code modulo 100.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.MinMax;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class SubTotal extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, // No I18N
        MathematicsFunctionI {

    public SubTotal() {
        super();
        // -1 means any argument count. evaluate does no count check, so with no arguments code
        // stays -1 and the call ends in the NUM error.
        numberOfParameters = -1;
    }

    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        Cell cell = (Cell) data;
        Locale locale = cell.getFunctionLocale();
        Object result = null;
        int numberOfChildren = node.jjtGetNumChildren();

        Vector intermediateResult = new Vector();
        // Stays -1 until argument 0 sets it; -1 % 100 is -1, which only the default case matches.
        int code = -1;
        for (int i = 0; i < numberOfChildren; i++) {
            Node childNode = node.jjtGetChild(i);
            if (i == 0) {
                Object fncCodeArgReult = ((ZSEvaluator) evaluator).evaluate(childNode, cell, isScalarArgument(i), false);
                NonScalarObjectIterator iterator = new NonScalarObjectIterator(fncCodeArgReult);
                // The code argument must reduce to exactly one value; a multi-cell range gives the
                // VALUE error.
                if (iterator.size() != 1) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
                fncCodeArgReult = iterator.next();
                if (fncCodeArgReult instanceof Value) {
                    fncCodeArgReult = ((Value) fncCodeArgReult).getValue();
                }

                if (fncCodeArgReult == null || fncCodeArgReult instanceof ASTEmptyNode) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }

                if (fncCodeArgReult instanceof Throwable) {
                    throw new EvaluationException(((Throwable) fncCodeArgReult).getMessage());
                }

                // Text such as "9" is parsed with the cell's function locale. Text that stays
                // text, becomes blank, or parses to an error is the VALUE error.
                if (fncCodeArgReult instanceof String) {
                    fncCodeArgReult = Value.getInstance((String) fncCodeArgReult, locale).getValue();
                    if (fncCodeArgReult instanceof String || fncCodeArgReult == null || fncCodeArgReult instanceof Throwable) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
                }
                // intValue truncates, so 9.7 becomes 9.
                code = (FunctionUtil.objectToNumber(fncCodeArgReult)).intValue();

                // Only 1 to 11 and 101 to 111 pass; 12 or 100, for example, gives the VALUE error.
                if ((code < 101 || code > 111) && (code < 1 || code > 11)) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }

            } else {
                Object intermediateResultObj = ((ZSEvaluator) evaluator).evaluate(childNode, cell, isScalarArgument(i), true);
                if (intermediateResultObj instanceof Range) {
                    // Cells are read from the calling cell's sheet using the range's row and
                    // column indexes.
                    Sheet sheet = cell.getRow().getSheet();
                    Range range = (Range) intermediateResultObj;
                    int startColIndex = range.getStartColIndex();
                    int endColIndex = range.getEndColIndex();
                    int startRowIndex = range.getStartRowIndex();
                    int endRowIndex = range.getEndRowIndex();
                    for (int r = startRowIndex; r <= endRowIndex; r++) {
                        ReadOnlyRow readOnlyRow = sheet.getReadOnlyRow(r);
                        // A row with no backing row object has null visibility and is always
                        // included.
                        String visibility = readOnlyRow.getRow() != null ? readOnlyRow.getRow().getVisibility() : null;
                        // filtered rows are always skipped; collapsed rows only for codes 101-111
                        if ("filter".equals(visibility) || ((code >= 101 && code <= 111) && visibility != null && visibility.equals("collapse"))) // No I18N
                        {
                            // Jumps past the whole block of repeated rows, and the loop's r++ then
                            // lands just after it. For a filtered row 5 repeated 3 times, r
                            // becomes 7 and the next row read is 8.
                            r += readOnlyRow.getRowsRepeated() - 1;
                            continue;
                        }
                        for (int c = startColIndex; c <= endColIndex; c++) {
                            Cell selectedCell = sheet.getReadOnlyCell(r, c).getCell();
                            if (selectedCell != null) {
                                Object obj = selectedCell.getValue().getValue();
                                // Cells whose formula text contains SUBTOTAL are left out, so
                                // nested subtotals are not counted twice.
                                if (selectedCell.isFormula() && selectedCell.getFormula().contains("SUBTOTAL")) {// No I18N
                                    continue;
                                }
                                // Blank cells are always dropped. Text is dropped only for the
                                // average codes 1 and 101; for other codes it is passed on to the
                                // aggregate.
                                if (obj == null || (code % 100 == 1 && obj instanceof String)) {
                                    continue;
                                }
                                intermediateResult.add(obj);
                            }
                        }
                    }
                } else if (intermediateResultObj instanceof ZArray) {
                    // Array values are added without the visibility, blank or text checks used for
                    // ranges.
                    intermediateResult.addAll(((ZArray) intermediateResultObj).getArray());
                } else {
                    // Any other kind of value argument, such as a single number, is the VALUE
                    // error.
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
        }

        // Both code ranges share one aggregate: 9 and 109 both sum, and 1 and 101 both average.
        switch (code % 100) {
            case 1:
                result = Average.average(intermediateResult, locale);
                break;
            case 2:
                result = Count.count(intermediateResult);
                break;
            case 3:
                result = CountA.counta(intermediateResult);
                break;
            case 4:
                MinMax minFunction = new MinMax(false);
                result = minFunction.minmax(intermediateResult);
                break;
            case 5:
                MinMax maxFunction = new MinMax(true);
                result = maxFunction.minmax(intermediateResult);
                break;
            case 6:
                result = Product.product(intermediateResult, locale);
                break;
            case 7:
                Deviation stdDev = new Deviation(4);
                result = stdDev.getDeviation(intermediateResult, locale);
                break;
            case 8:
                Deviation stdDevP = new Deviation(6);
                result = stdDevP.getDeviation(intermediateResult, locale);
                break;
            case 9:
                result = Sum.sum(intermediateResult, cell.getFunctionLocale());
                break;
            case 10:
                Deviation varFunction = new Deviation(0);
                result = varFunction.getDeviation(intermediateResult, locale);
                break;
            case 11:
                Deviation varPFunction = new Deviation(2);
                result = varPFunction.getDeviation(intermediateResult, locale);
                break;
            // Codes that passed the range check never reach this case; it is reached only when no
            // code argument was given.
            default:
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        return result;
    }

    /**
     * Check if the argument at argPosition is scalar.
     *
     * @param argPosition index of argument
     *
     * @return true only for the first argument
     */
    public boolean isScalarArgument(int argPosition) {
        // Only argument 0, the code, is evaluated as a scalar.
        if (argPosition == 0) {
            return true;
        }
        return false;
    }

    /**
     * Empty; SUBTOTAL is computed only in evaluate.
     */
    @Override
    public void run(Stack stack, Locale locale) throws EvaluationException {
    }

    /**
     * The answer is fixed: this function always reports itself as a filter function.
     */
    @Override
    public boolean isFilterFunction() {
        return true;
    }

}
