/*
 * Computes a spreadsheet week-number function. evaluate turns each argument into a number, a date
 * serial and then a mode, and weekNum reads the week of the year from a java.util.Calendar. The
 * instance's id, fixed at construction, picks which week counts as week 1, while the mode argument
 * picks the first day of the week. run only logs, so all the work happens in evaluate. weekNumTest
 * writes formulas into a sheet and logs any case whose error state differs from the one it
 * expects.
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

public class WeekNum extends PostfixMathCommand implements CallbackEvaluationI,ScalarFunctionI,DateTimeFunctionI {

    /**
     * Fixed per instance; weekNum only compares it with 0, and the two constants below hold the
     * values 0 and 1.
     */
    private int id;  
    public static final int WEEKNUM = 0;
    public static final int WEEKNUM_ADD = 1;
    
    public static Logger logger = Logger.getLogger(WeekNum.class.getName());

    public WeekNum(int id) {
        this.id = id;
        // evaluate reads children 0 and 1 as the date and the mode.
        numberOfParameters = 2;
    }
    
    public WeekNum() {
        // Defaults to id 0, the four-day week-1 rule.
        this(0);
    }

    @Override
    public Object evaluate(Node node, Object calcobj, Evaluator evaluator) throws EvaluationException {
        // Every argument is evaluated and normalised into objarray before any date math, so an
        // error in either argument stops the call.
        int count = node.jjtGetNumChildren();
        Object objarray[] = new Object[count];
        Object result = null;
        Object obj = null;
        Node childNode;

        for (int i = 0; i < count; i++) { // For all child arguments
            childNode = node.jjtGetChild(i);
            obj = ((ZSEvaluator) evaluator).evaluate(childNode, (Cell) calcobj, true,false);

            if (obj instanceof com.adventnet.zoho.websheet.model.Value) {
                obj = ((com.adventnet.zoho.websheet.model.Value) obj).getValue();
            }

            // An argument that evaluates to an error is rethrown with the same message, so the
            // formula reports that error rather than a new one.
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }

            // A null argument becomes 0 and acts as date serial 0 or mode 0.
            if ( obj == null ) {
                obj = Integer.valueOf(0);
            }
            // An omitted date is #VALUE!, but an omitted mode becomes 0, which weekNum treats as a
            // Monday start.
            if (obj instanceof ASTEmptyNode) {
                if (i == 0) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
                obj = Integer.valueOf(0);
            }

            // Text is parsed with the cell's function locale. Anything that is still text, null or
            // an error after parsing gives #VALUE!.
            if (obj instanceof String) {
                obj = com.adventnet.zoho.websheet.model.Value.getInstance((String) obj, ((Cell)calcobj).
                        getFunctionLocale()).getValue();
                if (obj == null || obj instanceof String || obj instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            objarray[i] = obj;
        }


        // Both values are truncated to int, so a date-time serial keeps only its day and a mode of
        // 1.9 acts as 1.
        Date date = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(objarray[0]).intValue());
        int i = FunctionUtil.objectToNumber(objarray[1]).intValue();

        int weekNo = weekNum(date, i);
        result = com.adventnet.zoho.websheet.model.Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(weekNo));

        return result;

    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // This stack path only logs and leaves the stack untouched.
        logger.info("WEEKNUM : should not call run.");
    }

    /**
     * Uses a default-locale Calendar. Mode 1 starts weeks on Sunday; every other
     * mode starts weeks on Monday.
     */
    public int weekNum(Date date, int i) throws EvaluationException {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);

        // With id 0, week 1 is the first week holding four or more days of the year; with other ids
        // it is the week holding 1 January.
        cal.setMinimalDaysInFirstWeek(id == 0 ? 4 : 1);

        cal.setFirstDayOfWeek(i == 1 ? Calendar.SUNDAY : Calendar.MONDAY);

        // Calendar gives week 1 to late-December days that fall in next year's first week. It
        // gives early-January days before week 1 the previous year's last week, 52 or 53, and
        // those results are kept.
        int weekno = cal.get(Calendar.WEEK_OF_YEAR);
        // A week-1 result outside January can only be such a late-December day, so it is reported
        // as 53. An example is the last day of the year sharing a week with the next 1 January
        // under the id 1 rule.
        if (weekno==1 && cal.get(Calendar.MONTH)!=0){
            weekno=53;
        }

        return weekno;
    }

    /**
     * Runs formula cases through cell A10 of the first sheet with A1 and A2 as inputs. It logs
     * when a case errors where no error is expected, or does not give #VALUE! where it should.
     */
    public static void weekNumTest(Workbook workbook, boolean ui) {
        Sheet sheet = workbook.getSheet(0);
        Cell cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=weekNum(A1;A2)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : All empty cells");
        }

        cell.setValue(Value.getInstance("=weekNum(A1)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("1 argument : variable");
        }

        sheet.getCell("A1").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(16)));
        sheet.getCell("A2").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(2)));
        cell.setValue(Value.getInstance("=weekNum(A1;A2)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : variables");
        }

        // Numeric text held in a cell goes through the same locale parsing as a text constant.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.STRING, "16"));
        sheet.getCell("A2").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(2)));
        cell.setValue(Value.getInstance("=weekNum(A1;A2)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : variables containing number or date as String.");
        }

        sheet.getCell("A1").setValue(Value.getInstance( Cell.Type.STRING, "test"));
        sheet.getCell("A2").setValue(Value.getInstance( Cell.Type.FLOAT, Integer.valueOf(2)));
        cell.setValue(Value.getInstance("=weekNum(A1;A2)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() != Cell.Type.ERROR) {
            logger.info("***** Must be an ERROR");
            logger.info("All 2 arguments : variables containing wrong String.");
        } else {
            if (!((Throwable) cell.getValue().getValue()).getMessage().equals("#VALUE!")) {
                logger.info("***** Must be #VALUE ERROR");
                logger.info("All 2 arguments : variables containing wrong String.");
            }
        }

        cell.setValue(Value.getInstance("=weekNum(1;2)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : constants");
        }

        cell.setValue(Value.getInstance("=weekNum(\"1/1/2007\";2)", workbook.getFunctionLocale()));
        if (cell.getValue().getType() == Cell.Type.ERROR) {
            logger.info("***** Not an ERROR");
            logger.info("All 2 arguments : constants, number or date as String.");
        }

        logger.info("Finished testing WEEKNUM.");
    }
}
