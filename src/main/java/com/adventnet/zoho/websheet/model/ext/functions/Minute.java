/*
 * Implements the spreadsheet MINUTE function: it turns one argument into a Date and returns the
 * minute of the hour, 0 to 59, as a FLOAT value. The tree-walking evaluate and the stack-based run
 * apply the same conversion. An error value passes through unchanged, a blank maps to the date for
 * serial 0, and text is reparsed in a locale and must yield a non-text value. Any other value goes
 * through FunctionUtil.objectToDate before minute reads the field. minuteTest drives the function
 * through cell formulas on the first sheet.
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

public class Minute extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI,  CallbackEvaluationI{
    public static Logger logger = Logger.getLogger(Minute.class.getName());
    public Minute() {
        numberOfParameters = 1;
    }

    //=MINUTE(serial_number)
    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
         // Assumes the evaluator is a ZSEvaluator and that the data object is the formula's Cell,
         // whose function locale is used to parse text.
         ZSEvaluator ev = (ZSEvaluator) evaluator;
         Cell cell = (Cell) data;
        // Anything other than exactly one argument is a #VALUE! error.
        if(node.jjtGetNumChildren()!=1)
                                {
                                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                                }

                                Node n = node.jjtGetChild(0);
                                // The true flag asks for the argument as a single scalar value.
                                Object val = ev.evaluate(n, cell, true, false);
                                if (val instanceof Value) {
                                    val = ((Value) val).getValue();
                                }
                                // An error argument is returned as the result rather than thrown,
                                // so the argument's error shows up in this cell.
                                if (val instanceof Throwable) 
					return val;
                                // This default is what a null, blank argument ends up with, so a
                                // blank yields the minute of serial 0.
                                Date date = DateUtil.convertNumberToDate(0);
                                 if (val != null) {
                                if (val instanceof String) {
                                    val = Value.getInstance((String) val, cell.getFunctionLocale()).getValue();
                                    // Text that still parses to text, null or an error, such as
                                    // "test", gives #VALUE!. Text such as "12/3/2005" parses to a
                                    // non-text value and goes on to the date conversion.
                                    if(val==null || ((val instanceof String) || (val instanceof Throwable))) {
                                          throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                                          }
                                }
                                   // Numbers, booleans and parsed text all reach the Date through
                                   // FunctionUtil.objectToDate.
                                   date = FunctionUtil.objectToDate(val);
                            }
		return Value.getInstance(Cell.Type.FLOAT, minute(date));
    }

    @Override
   public void run(Stack<Object> s, Locale locale) throws EvaluationException {

                                    // Follows the same rules as evaluate, but takes the argument
                                    // from the stack, parses text with the given locale, and
                                    // pushes back either the result or the error argument.
                                    if(curNumberOfParameters != 1) {
                                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                                    }
                                    // checkStack runs before the single pop of the argument.
                                    checkStack(s);
                                    Object val = s.pop();
                                    if (val instanceof Value) {
                                        val = ((Value) val).getValue();
                                    }
                                    if (val instanceof Throwable) {
                                        s.push(val);
                                        return;
                                    }
                                    Date date = DateUtil.convertNumberToDate(0);
                                    if (val != null) {
                                        if (val instanceof String) {
                                            val = Value.getInstance((String) val, locale).getValue();
                                            if (val == null || ((val instanceof String) || (val instanceof Throwable))) {
                                                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                                            }
                                        }
                                        date = FunctionUtil.objectToDate(val);
                                    }
                                        s.push(Value.getInstance(Cell.Type.FLOAT, minute(date)));

    }

    /**
     * Uses a Calendar in the JVM default time zone, so the same Date can give different minutes in
     * different zones.
     */
    public int minute(Date val) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(val);
        return calendar.get(Calendar.MINUTE);
   }
    /**
     * Writes formulas into A10 of the first sheet and logs a message when a case's error state
     * differs from what that case expects; it also overwrites A1.
     */
    public static void minuteTest(Workbook book, boolean fail) {
        Sheet sh = book.getSheet(0);
        Cell c = sh.getCell("A10");
        
        c.setValue(Value.getInstance("=minute(12)", book.getFunctionLocale()));
        if (c.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        c.setValue(Value.getInstance("=minute(\"12\")", book.getFunctionLocale()));
        if (c.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        c.setValue(Value.getInstance("=minute(\"12/3/2005\")", book.getFunctionLocale()));
        if (c.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        c.setValue(Value.getInstance("=minute(true)", book.getFunctionLocale()));
        if (c.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        
        // The only case expected to fail: non-date text must give exactly #VALUE!.
        c.setValue(Value.getInstance("=minute(\"test\")", book.getFunctionLocale()));
        if (c.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an Error");
        } else {
            if (!((Throwable)c.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE Error");
            }
        }
        
        c.setValue(Value.getInstance("=minute(A1)", book.getFunctionLocale()));
        if (c.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
        // A1 is set first to the number 12 and then to the text "1/1/2007", so the formula in A10
        // is checked against both a numeric and a textual reference.
        sh.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 12));
        c.setValue(Value.getInstance("=minute(A1)", book.getFunctionLocale()));
        if (c.getValue().getType() == Cell.Type.ERROR) {
           logger.info("***** Not an Error");
        }
        
        sh.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "1/1/2007"));
        c.setValue(Value.getInstance("=minute(A1)", book.getFunctionLocale()));
        if (c.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an Error");
        }
    }

}
