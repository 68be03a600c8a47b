/*
 * Computes the number of weeks between two dates as a spreadsheet function that takes a start, an
 * end and an optional rounding mode. evaluate evaluates every argument and turns only literal text
 * constants into numbers. Blank or text dates fall back to serial 0, and it then calls weeks.
 * weeks orders the two dates and hands them to calculateWeeks, which gets the day count and
 * applies the rounding. main and weeksTest exercise the calculation directly and through sheet
 * formulas.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Weeks extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, DateTimeFunctionI {

    public static Logger logger = Logger.getLogger(Weeks.class.getName());

    public Weeks() {
        // -1 marks a variable argument count. evaluate itself rejects fewer than two arguments
        // with #NAME? and reads at most three.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object calcobj, Evaluator evaluator) throws EvaluationException {
        int count = node.jjtGetNumChildren();
        Object objarray[] = new Object[count];
        Object result = null;
        Object obj = null;
        Node childNode;

        for (int i = 0; i < count; i++) { // For all child arguments
            childNode = node.jjtGetChild(i);
            // Arguments beyond the third are still evaluated here, so their errors propagate, but
            // their values are not used.
            obj = ((ZSEvaluator) evaluator).evaluate(childNode, (Cell) calcobj, true,false);

            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }

            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            // Only a literal text argument is parsed. Text coming from a cell or an expression
            // stays a String and is later treated as missing.
            if (childNode instanceof ASTConstant && obj instanceof String) {
                obj = Value.getInstance((String) obj, ((Cell) calcobj).getFunctionLocale()).getValue();
                if (obj == null || obj instanceof String || obj instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            objarray[i] = obj;
        }
        int scale = 0;
        // Blank or text dates fall back to date serial 0, and a missing, blank or text mode to 0.
        Date endDate = DateUtil.convertNumberToDate(0);
        Date startDate = DateUtil.convertNumberToDate(0);

        // This check runs after all children are evaluated, so an error in an argument is reported
        // instead of #NAME?.
        if (count < 2) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        if (objarray[0] != null && !(objarray[0] instanceof String)) {
            startDate = FunctionUtil.objectToDate(objarray[0]);
        }
        if (objarray[1] != null && !(objarray[1] instanceof ASTEmptyNode) && !(objarray[1] instanceof String)) {
            endDate = FunctionUtil.objectToDate(objarray[1]);
        } 
        if (count == 3) {
            if (objarray[2] != null && !(objarray[2] instanceof String)) {
                // The mode is truncated to int. Only 1 changes the rounding; every other value
                // truncates.
                scale = FunctionUtil.objectToNumber(objarray[2]).intValue();
            }
        }

        long weeks = weeks(startDate, endDate, scale);
        // The long week count is stored as a FLOAT value.
        result = com.adventnet.zoho.websheet.model.Value.getInstance(Cell.Type.FLOAT, Long.valueOf(weeks));
        return result;

    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        logger.info("WEEKS : should not call run");
    }

    public long calculateWeeks(Date startDate, Date endDate, int scale) {
        // days / 7 truncates, and mode 1 adds one for any remainder. For example, 10 days give 1
        // week with mode 0 and 2 with mode 1, while 14 days give 2 either way.
        long days = Days.days(endDate, startDate);
        long weeks = days / 7;
        if (scale == 1 && days % 7 != 0) {
            weeks++;
        }
        return weeks;
    }

    /**
     * Both branches pass the earlier date as startDate and the later one as endDate. The else
     * branch negates the result, so the rounding is done on the ordered pair before the sign is
     * set. Equal dates take the else branch.
     */
    public long weeks(Date startDate, Date endDate, int scale) {
        if (endDate.after(startDate)) {
            return calculateWeeks(startDate,endDate, scale);
        } else {
            return -calculateWeeks(endDate, startDate, scale);
        }        
    }

    /**
     * Logs the week count between two dates one calendar year apart, using truncating mode 0.
     */
    public static void main(String[] args) {
        Weeks w = new Weeks();
        Calendar startcal = new GregorianCalendar(2007, Calendar.MARCH, 10);
        Calendar endcal = new GregorianCalendar(2008, Calendar.MARCH, 10);
         
        logger.info(Long.toString(w.weeks(startcal.getTime(), endcal.getTime(), 0)));
    }

    /**
     * Runs formula cases through A10 of the first sheet with A1 to A3 as inputs. It logs each case
     * whose error state or error message differs from the expected one.
     */
    public static void weeksTest(Workbook workbook, boolean ui) {
        Sheet sheet = workbook.getSheet(0);
        Cell cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=weeks(A1;A2;A3)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 3 arguments : All empty cells");
        }

        sheet.getCell("A1").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(4012)));
        sheet.getCell("A2").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(12)));
        sheet.getCell("A3").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(0)));

        cell.setValue(Value.getInstance("=weeks(A1;A2;A3)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("all 3 arguments");
        }

        // Literal text such as "12" is parsed into a number, unlike the same text held in a cell.
        cell.setValue(Value.getInstance("=weeks(\"12\";\"1/1/2007\";A3)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("Constants : number and date as String.");
        }

        cell.setValue(Value.getInstance("=weeks(\"test\";\"1/1/2007\";A3)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must  be an ERROR");
            logger.info("Constants : string");
        } else {
            if (!((Throwable) cell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must  be #VALUE ERROR");
                logger.info("Constants : string");
            }
        }
        
        // The text in A2 comes from a cell, so it is treated as serial 0 instead of raising
        // #VALUE!.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(4012)));
        sheet.getCell("A2").setValue(Value.getInstance( Cell.Type.STRING,  "test"));
        sheet.getCell("A3").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(1)));

        cell.setValue(Value.getInstance("=weeks(A1;A2;A3)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("all 3 arguments");
        }
        logger.info(cell.toString());
    }
}
