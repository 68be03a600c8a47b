/*
 * Returns the day of the month (1 to 31) of a date argument through two paths: the callback
 * evaluate and the stack-based run. Both unwrap a Value and return an error argument as the
 * result. Both treat a missing value as serial 0 and parse text with Value.getInstance, rejecting
 * text that does not turn into a non-text value. FunctionUtil.objectToDate converts the result,
 * and day reads it with a default Calendar. dayTest is a hand-run check that writes several DAY
 * formulas into the first sheet and logs messages.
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

public class Day extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI, CallbackEvaluationI {

    public static Logger logger = Logger.getLogger(Day.class.getName());

    public Day() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object currentCell, Evaluator evaluator) throws EvaluationException {
        // Wrong argument count gives #VALUE here.
        if (node.jjtGetNumChildren() != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node dateNode = node.jjtGetChild(0);
        Object dateObj = ((ZSEvaluator) evaluator).evaluate(dateNode, (Cell) currentCell, true, false);
        if (dateObj instanceof Value) {
            dateObj = ((Value) dateObj).getValue();
        }
        // Errors are returned as the result instead of thrown, so the input's own error code
        // passes through.
        if (dateObj instanceof Throwable) {
            return dateObj;
        }
        // An empty argument falls back to the date for serial 0.
        Date date = DateUtil.convertNumberToDate(0);
        if (dateObj != null) {
            if (dateObj instanceof String) {
                Cell cell = ((Cell) currentCell);
                dateObj = Value.getInstance((String) dateObj, cell.getFunctionLocale()).getValue();
                // Text that still parses to text, such as "test", or to nothing or an error, gives
                // #VALUE.
                if (dateObj == null || dateObj instanceof String || dateObj instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            date = FunctionUtil.objectToDate(dateObj);
        }
        // day returns an int that is autoboxed into the FLOAT value.
        return Value.getInstance(Cell.Type.FLOAT, day(date));
    }
    
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // Mirrors evaluate for stack evaluation, using the locale passed in instead of the cell's
        // function locale.
        if(this.curNumberOfParameters!=1){
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(stack);
        Object obj=stack.pop();
        if(obj instanceof Value){
            obj=((Value)obj).getValue();
        }
        if(obj instanceof Throwable){
            // The error is pushed back so it stays the result of the call.
            stack.push(obj);
            return;
        }
        Date date = DateUtil.convertNumberToDate(0);
        if (obj != null) {
            if (obj instanceof String) {
                obj = Value.getInstance((String) obj, locale).getValue();
                if (obj == null || obj instanceof String || obj instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            date = FunctionUtil.objectToDate(obj);
        }
        stack.push(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(day(date))));
    }

    public int day(Date date) {
        // Calendar.getInstance uses the default time zone and locale, so the day is read in the
        // server's zone.
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        return cal.get(Calendar.DAY_OF_MONTH);
    }

    /**
     * Writes each formula into A10 and logs a message depending on whether the result type is
     * ERROR. It covers a number, numeric text, date text, a boolean, non-date text and a reference
     * to A1. The compute parameter is not read.
     */
    public static void dayTest(Workbook wb, boolean compute) {
        Sheet sheet = wb.getSheet(0);
        Cell cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=day(12)", wb.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        cell.setValue(Value.getInstance("=day(\"12\")", wb.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        cell.setValue(Value.getInstance("=day(\"12/3/2005\")", wb.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        cell.setValue(Value.getInstance("=day(true)", wb.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        cell.setValue(Value.getInstance("=day(\"test\")", wb.getFunctionLocale()));
        if (cell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an Error");
        } else if (!((Throwable) cell.getValue().getValue()).getMessage().equals("#VALUE!")) {
            logger.info("***** Must be #VALUE Error");
        }
        cell.setValue(Value.getInstance("=day(A1)", wb.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        // A1 holds the number 12 and then the text "1/1/2007", so the reference path is checked
        // with both kinds of input.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 12));
        cell.setValue(Value.getInstance("=day(A1)", wb.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
        cell.setValue(Value.getInstance("=day(A1)", wb.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
    }
}
