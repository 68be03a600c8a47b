/*
 * Implements the RANDBETWEEN spreadsheet function. evaluate works out each argument against the
 * calling cell and rejects errors, empty nodes and text that will not parse as a number. It then
 * rounds both bounds up to ints and hands them to randBetween, which draws a uniform integer with
 * SecureRandom, including both ends. Results come through the callback evaluate path, while run
 * only logs.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.security.SecureRandom;
import java.util.Locale;
import java.util.Random;
import java.util.Stack;
import java.util.logging.Logger;

public class RandBetween extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, MathematicsFunctionI, NonExclusiveFunctionI {
    
    public static Logger logger = Logger.getLogger(RandBetween.class.getName());

    public RandBetween() {
        this.numberOfParameters = 2;
    }

    @Override
    public Object evaluate(Node childName, Object callBack, Evaluator evaluator) throws EvaluationException {
        int childrenCount = childName.jjtGetNumChildren();

        Object[] children = new Object[childrenCount];

        for (int i = 0; i < childrenCount; i++) {
            Node child = childName.jjtGetChild(i);
            // Each argument is evaluated with the calling cell as context, so cell references
            // resolve relative to the formula's own cell.
            Object result = ((ZSEvaluator) evaluator).evaluate(child, (Cell) callBack, true, false);
            if (result instanceof Value) {
                result = ((Value) result).getValue();
            }
            if (result instanceof Throwable) {
                throw new EvaluationException(((Throwable) result).getMessage());
            }
            if (result instanceof ASTEmptyNode) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            // Text is reparsed with the cell's function locale, so "10" becomes a number. Text
            // such as "abc" stays a String and yields #VALUE.
            if (result instanceof String) {
                result = Value.getInstance((String) result, ((Cell) callBack).getFunctionLocale()).getValue();
                if ((result == null) || (result instanceof String)) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            children[i] = result;
        }

        int min = 0;
        int max = 0;

        // A null argument value leaves its bound at 0.
        if (children[0] != null) {
            // Bounds are rounded up, not truncated: 2.1 becomes 3 and -2.9 becomes -2. The int
            // cast clamps values outside the int range to its limits.
            min = (int) (Math.ceil(FunctionUtil.objectToNumber(children[0]).doubleValue()));
        }
        if (children[1] != null) {
            max = (int) (Math.ceil(FunctionUtil.objectToNumber(children[1]).doubleValue()));
        }
        try {
            // randBetween signals min > max with an IllegalArgumentException carrying the #NUM
            // error string, which is passed on as the evaluation error.
            return (Value.getInstance(Cell.Type.FLOAT, randBetween(min, max)));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        logger.info("RANDBETWEEN : should not call run.");
    }

    /**
     * Both bounds are inclusive. For min=1 and max=3, span is 3, nextInt(3) gives 0..2, and adding
     * min gives 1..3.
     */
    public static int randBetween(int min, int max) throws IllegalArgumentException {
        if (min > max) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        Random rn = new SecureRandom();
        if (min == max) {
            return min;
        } else {
            // The span is computed in long because max - min can overflow int. For example,
            // min=Integer.MIN_VALUE and max=Integer.MAX_VALUE give a span of 2^32.
            long span = ((long) max - min) + 1;
            if (span <= Integer.MAX_VALUE) {
                return rn.nextInt((int) span) + min;
            }
            // The range covers more than half of all ints, so a few draws are enough.
            int r;
            // Rejection sampling keeps the draw uniform over [min, max] when the span does not fit
            // nextInt's bound.
            do {
                r = rn.nextInt();
            } while (r < min || r > max);
            return r;
        }
    }

    public static void main(String[] args) {
        logger.info(Integer.toString(randBetween(1, 3)));
    }

    /**
     * Writes three RANDBETWEEN formulas into A10 of the first sheet and logs when a result's type
     * is ERROR. The formulas use empty cells, quoted text arguments, and then A1 and A2 holding
     * the text "8" and "15".
     */
    public static void randBetwenTest(Workbook wb, boolean empty) {
        Sheet sheet = wb.getSheet(0);
        Cell l4 = sheet.getCell("A10");
        l4.setValue(Value.getInstance("=randbetween(A1;A2)", wb.getFunctionLocale()));
        if (l4.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : All empty cells");
        }
        l4.setValue(Value.getInstance("=randbetween(\"1\";\"10\")", wb.getFunctionLocale()));
        if (l4.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : All empty cells");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "8"));
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "15"));
        l4.setValue(Value.getInstance("=randbetween(A1;A2)", wb.getFunctionLocale()));
        if (l4.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : All empty cells");
        }
        logger.info(l4.toString());
    }

    @Override
    public boolean isDynamicFunction() {
        return true;
    }

}
