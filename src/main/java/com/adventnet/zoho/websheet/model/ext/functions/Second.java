/*
 * Implements a function that returns the seconds part, 0 to 59, of a date-time argument, rounded
 * to the nearest second. Both entry points, the node callback evaluate and the stack-based run,
 * take exactly one argument, unwrap Value results, turn errors into exceptions and reparse text
 * with a locale. A null argument becomes the date for number 0, and any other value is converted
 * to a Date and passed to second. evaluate takes its locale from the calling cell, run takes it
 * from its caller. secondTest checks several literal and cell arguments through A1 and A10.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Second extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI, CallbackEvaluationI {

    public Second() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object EVALUATION_POOL, Evaluator evaluator) throws EvaluationException {
        // The callback path checks the child count itself, and any count other than one gives
        // #VALUE!.
        if (node.jjtGetNumChildren() != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node child = node.jjtGetChild(0);
        Object res = ((ZSEvaluator) evaluator).evaluate(child, (Cell) EVALUATION_POOL,true,false);

        if (res instanceof Value) {
            res = ((Value) res).getValue();
        }
        if (res instanceof Throwable) {
            throw new EvaluationException(((Throwable) res).getMessage());
        }
        Date result = DateUtil.convertNumberToDate(0);  // empty input counts as zero
        if (res != null) {
            if (res instanceof String) {
                // Text such as "12/3/2005" is parsed with the cell's function locale into a date
                // or number. Text that stays text, like "test", or that parses to an error or null
                // gives #VALUE!.
                Value value = Value.getInstance((String) res, ((Cell) EVALUATION_POOL).getFunctionLocale());
                res = value.getValue();//convert string from inputbox of string,date,time,errors,boolean types.
                if (res == null || (res instanceof String) || (res instanceof Throwable)) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // Any other non-null value, booleans and numbers included, goes to
            // FunctionUtil.objectToDate for conversion.
            result = FunctionUtil.objectToDate(res);
        }
        return Value.getInstance(Cell.Type.FLOAT, second(result));
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        // Any parameter count other than one gives #VALUE! before the stack is touched.
        if (this.curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(s);
        // Exactly one operand is popped and one result pushed, which keeps the stack balanced for
        // the caller.
        Object result = s.pop();
        if (result instanceof Value) {
            result = ((Value) result).getValue();
        }
        if (result instanceof Throwable) {
            throw new EvaluationException(((Throwable) result).getMessage());
        }
        Date value = DateUtil.convertNumberToDate(0);  // empty input counts as zero
        if (result != null) {
            if (result instanceof String) {
                // Unlike evaluate, run parses text with the locale passed in by its caller.
                Value val = Value.getInstance((String) result, locale);
                result = val.getValue();
                if (result == null || result instanceof String || result instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            value = FunctionUtil.objectToDate(result);
        }
        s.push(Value.getInstance(Cell.Type.FLOAT, second(value)));
    }
    public static Logger logger = Logger.getLogger(Second.class.getName());

    /**
     * Reads the seconds field through Calendar in the JVM's default time zone, then rounds half up
     * using the milliseconds. The minute is never returned, so 10:15:59.700 yields 0 and
     * 10:15:42.499 yields 42.
     */
    public int second(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        int sec = cal.get(Calendar.SECOND);
        // round to the nearest second, wrapping into the next minute
        if (cal.get(Calendar.MILLISECOND) >= 500) {
            sec = (sec + 1) % 60;
        }
        return sec;
    }

    /**
     * Logs only when a formula in A10 gives an unexpected error or non-error. usingExcelFunc is
     * not read.
     */
    public static void secondTest(Workbook workbook, boolean usingExcelFunc) {
        Sheet sheet = workbook.getSheet(0);

        Cell newCell = sheet.getCell("A10");

        newCell.setValue(Value.getInstance("=second(12)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        // A numeric string is reparsed, so "12" is accepted like the number 12.
        newCell.setValue(Value.getInstance("=second(\"12\")", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        newCell.setValue(Value.getInstance("=second(\"12/3/2005\")", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        newCell.setValue(Value.getInstance("=second(true)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        // Text that cannot be parsed is the only case here expected to yield #VALUE!.
        newCell.setValue(Value.getInstance("=second(\"test\")", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an Error");
        } else {
            if (!((Throwable) newCell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE Error");
            }
        }
        // If A1 is empty the argument is null, and the result is the seconds of the date for
        // number 0.
        newCell.setValue(Value.getInstance("=second(A1)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 12));
        newCell.setValue(Value.getInstance("=second(A1)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        // A date stored as a STRING cell reaches evaluate as text and is reparsed with the locale.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
        newCell.setValue(Value.getInstance("=second(A1)", workbook.getFunctionLocale()));
        if (newCell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
    }
}
