package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

/**
 * This class is encapsulation of the RIGHT() function, implements one or two parameters (only)
 * if first parameter is null, then treat it as empty string("")
 * if second parameter is null, then no characters are taken
 * if first parameter is not a string, then its number form is used
 */
public class Right extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, TextFunctionI {

    public static Logger logger = Logger.getLogger(Right.class.getName());

    /**
     * constructs Right function
     */
    public Right() {
        numberOfParameters = -1; // Can take 1 or 2 parameters
    }

    /**
     * Evaluates the RIGHT function
     *
     * @return the result.
     * @throws com.brarovel.jep.EvaluationException if error occurs during the evaluation
     */
    @Override
    public Object evaluate(Node node, Object o, Evaluator jch) throws EvaluationException {

        Node child;
        int parameterCount = node.jjtGetNumChildren();
        // Fewer than one or more than two arguments is reported as a NAME error, not a VALUE
        // error.
        if (parameterCount > 2 || parameterCount < 1) {
            logger.info("Illegal number of arguments.");
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Stack<Object> stack = null;
        Object text = null;
        Object number = null;
        stack = new Stack<Object>();

        // Arguments are pushed in order, so with two arguments the count is on top of the stack
        // and is popped before the text.
        for (int i = 0; i < parameterCount; i++) {
            child = node.jjtGetChild(i);
            text = ((ZSEvaluator) jch).evaluate(child, (Cell) o, true, false);
            stack.push(text);
        }
        if (parameterCount == 2) {
            number = stack.pop();
        }
        text = stack.pop();
        if (text instanceof Value) {
            text = ((Value) text).getValue();
        }

        if (number instanceof Value) {
            number = ((Value) number).getValue();
        }

        // The text error is checked first, so when both arguments hold errors the text's message
        // is the one raised.
        if (text instanceof Throwable) {
            throw new EvaluationException(((Throwable) text).getMessage());
        }

        if (number instanceof Throwable) {
            throw new EvaluationException(((Throwable) number).getMessage());
        }
        // Default count: 1 character when only the text is given, 0 when a second argument is
        // given but is empty (null).
        int num = parameterCount == 2 ? 0 : 1;
        String str = "";

        // A null text leaves str as "", so the result is an empty string.
        if (text != null) {
            if (! (text instanceof String)) {
                text = FunctionUtil.objectToNumber(text);
                // Whole numbers are turned into a long so toString gives "12" rather than "12.0".
                // A value such as 12.5 keeps its fraction.
                if (((Number) text).doubleValue() - ((Number) text).longValue() == 0.0)
                {
                    text = ((Number) text).longValue(); // strip .0's from the string if any appended.
                }
            }
            str = text.toString();
        }

        if (number != null) {
            // The count may arrive as text. It is parsed with the cell's function locale. "2"
            // becomes 2, while "Test" stays a String and gives VALUE.
            if (number instanceof String) { // handle numeric string
                number = Value.getInstance(((String) number), ((Cell) o).getFunctionLocale()).getValue();
                if ((number == null) || (number instanceof String)) { // if number is string it means it did not remove any locale stuff . so throw Error
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }

            number = FunctionUtil.objectToNumber(number);
            // A negative count is a VALUE error. A zero count is allowed and yields "".
            if (((Number) number).doubleValue() < 0) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }

            // The fraction is dropped here, so a count of 2.9 takes 2 characters.
            num = ((Number) number).intValue();
        }

        try {
            return Value.getInstance(Cell.Type.STRING, right(str, num));
        } catch(IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    /**
     * should never use this and call this function
     *
     * @param stack stack of object
     * @throws com.brarovel.jep.EvaluationException exception during evaluation
     */
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // Evaluation goes through evaluate; this method only logs and pushes nothing onto the
        // stack.
        logger.info("RIGHT : Should not call run.");
    }

    /**
     * give the last given number of characters of the string
     * @param str source text
     * @param pos number of characters to take from the end
     * @return substring
     * @throws IllegalArgumentException exception during evaluation
     */
    public static String right(String str, int pos) throws IllegalArgumentException {
        // A count longer than the text returns the whole text. For example, ("Testing right", 5)
        // gives index 8 and "right".
        int index = str.length() - pos;
        if (index < 0)
            return str;
        return str.substring(index);
    }

    /**
     * Overwrites A1, A2 and A20 on the first sheet and only logs when a result differs from the
     * expectation; it never throws.
     */
    public static void rightTest(Workbook workbook, boolean isUserEvaluated) {
        Sheet sheet = workbook.getSheet(0);

        Cell cell20 = sheet.getCell("A20");

        cell20.setValue(Value.getInstance("=right(A1,A2)", workbook.getFunctionLocale()));
        // Here an error result is the unexpected case, so the messages are logged when the type is
        // ERROR.
        if (cell20.getValue().getType()
                == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
            logger.info("Variables : 2 arguments : empty cells.");
        }
        cell20.setValue(Value.getInstance("=right(A1)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType()
                == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
            logger.info("Variables : 1 arguments : empty cells.");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "Testing right"));
        cell20.setValue(Value.getInstance("=right(A1)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
            logger.info("Variables : 1 arguments : string value");
        }
        cell20.setValue(Value.getInstance("=right(A1,A2)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
            logger.info("Variables : 2 arguments : 2nd arg empty cell");
        }
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "Test"));
        cell20.setValue(Value.getInstance("=right(A1,A2)", workbook.getFunctionLocale()));
        // A non-numeric text count must give #VALUE!, so the check is inverted here.
        if (cell20.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an Error");
            logger.info("Variables : 2 arguments : 2nd invalid value");
        } else {
            if (!((Throwable) cell20.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE Error");
                logger.info("Variables : 2 arguments : 2nd invalid value");
            }
        }
        // A1 now holds a date, so the text argument goes through the number path instead of being
        // used as a string.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.DATE, new GregorianCalendar(2007, 9, 20).getTime()));
        // The count is given as the string "2" to exercise numeric-string parsing.
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "2"));
        cell20.setValue(Value.getInstance("=right(A1,A2)", workbook.getFunctionLocale()));
        if (cell20.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
            logger.info("Variables : 2 arguments : 2nd arg empty cell");
        }
        logger.info(cell20.toString());
        logger.info("Finished testing RIGHT");
    }
}
