/*
 * Sums the squares of all numbers found in any number of arguments. A range argument is handed
 * whole to RangeFunctions in SUMOFSQ mode, and that result is added in. Every other argument is
 * walked item by item, and each item is turned into a number, squared and added. The running total
 * starts at 0 and is accumulated through one shared Add instance using the calling cell's function
 * locale.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * Returns the sum of squares of given set of numbers or arrays.
 */
public class SumOfSquares extends PostfixMathCommand implements CallbackEvaluationI, // No I18N
        MathematicsFunctionI, NonExclusiveFunctionI {

    public static Logger logger = Logger.getLogger(SumOfSquares.class.getName());
    /**
     * One static instance shared by every evaluation; only its add method is used.
     */
    private static Add addFun = new Add();

    public SumOfSquares() {
        numberOfParameters = -1;
    }

    /**
     * Computes the sum of squares of given set of numbers.
     */
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {

        int noOfArgs = node.jjtGetNumChildren();
        // Starts at 0, so a call with no arguments returns 0.
        Object result = 0;
        for (int i = 0; i < noOfArgs; i++) {
            Node child = node.jjtGetChild(i);
            // Arguments are evaluated against the calling cell without forcing scalars.
            Object fncArgResult = ((ZSEvaluator) evaluator).evaluate(child, (Cell) data, false, true);
            boolean isRange = fncArgResult instanceof Range;
            if (isRange) {
                Range range = (Range) fncArgResult;
                result = addFun.add(RangeFunctions.getRangeValue(range, RangeFunctions.RangeValType.SUMOFSQ), result, (((Cell) data).getFunctionLocale()));
                // A range's contribution comes entirely from RangeFunctions, so the item checks
                // below do not apply to it.
                continue;
            }
            NonScalarObjectIterator iterator = new NonScalarObjectIterator(fncArgResult);
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                if (obj instanceof Value) {
                    obj = ((Value) obj).getValue();
                }
                // Empty argument slots add nothing.
                if ((obj instanceof String && isRange) || obj instanceof ASTEmptyNode) {
                    continue;
                }
                // Null items count as 0 and so add 0 to the total.
                if (obj == null) {
                    obj = 0;
                }
                if (obj instanceof Throwable) {
                    throw new EvaluationException(((Throwable) obj).getMessage());
                }
                // Text such as "3" is parsed with the cell's function locale; text that does not
                // become a number is the VALUE error.
                if (obj instanceof String) {
                    obj = Value.getInstance((String) obj, ((Cell) data).getFunctionLocale()).getValue();
                    if (obj == null || obj instanceof String || obj instanceof Throwable) {
                        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                    }
                }
                double num = (FunctionUtil.objectToNumber(obj)).doubleValue();
                // Example: the arguments 3 and -2 add 9 and then 4, giving 13.
                result = addFun.add(num * num, result, (((Cell) data).getFunctionLocale()));
            }
        }

        return Value.getInstance(Cell.Type.FLOAT, result);
    }

    public void run(Stack stack, Locale locale) throws EvaluationException //Should Always use evaluate function
    {
        // Only logs; results come from evaluate.
        logger.info("SUMOFSQUARES : should not call run.");
    }

    /**
     * Writes a SUM formula with an empty middle argument into cell B11 of the first sheet and logs
     * the cell, which changes the workbook's data.
     */
    public static void sumTest(Workbook workBook, boolean isResult) {
        Sheet sheet = workBook.getSheet(0);
        Cell B5 = sheet.getCell("B11");// No I18N

        B5.setValue(Value.getInstance("=sum(10,,12)", workBook.getFunctionLocale()));// No I18N
        logger.info(B5.toString());

        logger.info("Finished testing SUM"); // No I18N
    }
}
