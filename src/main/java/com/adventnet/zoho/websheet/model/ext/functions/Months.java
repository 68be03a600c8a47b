/*
 * Computes the number of months between two dates for the MONTHS spreadsheet function. evaluate
 * turns each argument node into a plain value, converts the first two into dates and an optional
 * third into a mode, and hands them to months. months orders the dates and delegates the count to
 * calculateMonths. The stack-based run entry point only logs, so results come only through
 * evaluate. monthsTest writes formulas into cell A10 of a workbook's first sheet and logs messages
 * depending on whether each result is an error.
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
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class Months extends PostfixMathCommand implements CallbackEvaluationI, ScalarFunctionI, DateTimeFunctionI
{
    public static Logger logger = Logger.getLogger(Months.class.getName());

    public Months()
    {
        // A value of -1 lets the parser accept any argument count; evaluate reads at most three
        // arguments and uses the third only when there are exactly three.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object cell, final Evaluator evaluator) throws EvaluationException
    {
        int childCount = node.jjtGetNumChildren();

        final Object[] arguments = new Object[childCount];
        for (int index = 0; index < childCount; index++)
        {
            Node child = node.jjtGetChild(index);
            // Each child is evaluated against the formula's cell; a Value wrapper is unwrapped and
            // an error result is rethrown, so its message becomes this formula's result.
            Object object = ((ZSEvaluator) evaluator).evaluate(child, (Cell) cell, true, false);
            if (object instanceof Value)
            {
                object = ((Value) object).getValue();
            }
            if (object instanceof Throwable)
            {
                throw new EvaluationException(((Throwable) object).getMessage());
            }
            // Only literal strings written in the formula are parsed, using the cell's function
            // locale, so a quoted date such as "1/1/2007" becomes a parsed value while unparseable
            // text such as "test" yields #VALUE!. Strings that come from cell references stay text
            // and are handled below.
            if (child instanceof ASTConstant && object instanceof String)
            {
                object = Value.getInstance((String) object, ((Cell) cell).getFunctionLocale()).getValue();
                if (object == null || object instanceof String || object instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            arguments[index] = object;
        }

        int mode = 0;
        // Missing or text arguments fall back to DateUtil.convertNumberToDate(0), so a blank or
        // text date is measured against that base date instead of raising an error.
        Date startDate = DateUtil.convertNumberToDate(0);
        Date endDate = DateUtil.convertNumberToDate(0);
        Object obj = childCount > 0 ? arguments[0] : null;
        if (obj != null && !(obj instanceof String))
        {
            startDate = FunctionUtil.objectToDate(obj);
        }
        obj = childCount > 1 ? arguments[1] : null;
        if (obj != null && !(obj instanceof ASTEmptyNode) && !(obj instanceof String))
        {
            endDate = FunctionUtil.objectToDate(obj);
        }
        // The mode is read only when exactly three arguments are given; otherwise it stays 0, the
        // day-sensitive count.
        if (childCount == 3)
        {
            obj = arguments[2];
            if (obj != null && !(obj instanceof String))
            {
                mode = FunctionUtil.objectToNumber(obj).intValue();
            }
        }
        return Value.getInstance(Cell.Type.FLOAT, months(startDate, endDate, mode));
    }

    @Override
    public void run(Stack<Object> inStack, final Locale formula_locale) throws EvaluationException //No I18N
    {
        logger.info("MONTHS : should not call run."); //No I18N
    }

    /**
     * Expects startDate not to be after endDate, which months ensures. The month-of-year
     * difference no can be negative: November to February gives 1 - 10 = -9. It is added to twelve
     * times what Years.years returns for the same pair. Mode 1 returns that sum directly. Other
     * modes subtract one month when the end day is below the start day and the months differ,
     * unless both dates are the last day of their months. For example, 31 Jan to 28 Feb in a
     * non-leap year keeps no = 1 because both are month ends, while 30 Jan to 28 Feb adds 0.
     */
    private static int calculateMonths(Date startDate, Date endDate, int mode)
    {
        // Calendar.getInstance uses the JVM's default time zone and locale, so month and day
        // fields are read in that zone.
        Calendar start = Calendar.getInstance();
        start.setTime(startDate);
        Calendar end = Calendar.getInstance();
        end.setTime(endDate);
        int no = end.get(Calendar.MONTH) - start.get(Calendar.MONTH);
        int years = Years.years(startDate, endDate, 1);
        if (mode == 1)
        {
            return ((years * 12) + no);
        }
        int presentEnd = end.get(Calendar.DAY_OF_MONTH);
        int presentStart = start.get(Calendar.DAY_OF_MONTH);
        if (presentEnd < presentStart && no != 0)
        {
            if (end.getActualMaximum(Calendar.DAY_OF_MONTH) == end.get(Calendar.DAY_OF_MONTH) && start.getActualMaximum(Calendar.DAY_OF_MONTH) == start.get(Calendar.DAY_OF_MONTH))
            {
                return ((years * 12) + no);
            }
            return ((years * 12) + no - 1);
        }
        return ((years * 12) + no);
    }

    /**
     * Returns the count when endDate is after startDate and otherwise the negated count for the
     * swapped pair, so reversing the arguments flips the sign; equal dates take the swapped
     * branch.
     */
    public static int months(Date startDate, Date endDate, int mode)
    {
        if (endDate.after(startDate))
     {
            return calculateMonths(startDate, endDate, mode);
        }
        return -calculateMonths(endDate, startDate, mode);
    }
    public static void monthsTest(Workbook workbook, boolean i18n)
    {
        Sheet sheet = workbook.getSheet(0);
        Cell cell = sheet.getCell("A10");
        cell.setValue(Value.getInstance("=months(A1;A2;A3)", workbook.getFunctionLocale())); //No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an ERROR"); //No I18N
            logger.info("All 3 arguments : All empty cells"); //No I18N
        }
        // A1 to A3 get numeric values with mode 0, so the next formula works on numbers rather
        // than empty cells.
        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 4012));
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.FLOAT, 12));
        sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.FLOAT, 0));

        cell.setValue(Value.getInstance("=months(A1;A2;A3)", workbook.getFunctionLocale())); //internal format
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an ERROR"); //No I18N
            logger.info("all 3 arguments"); //No I18N
        }

        cell.setValue(Value.getInstance("=months(\"12\";\"1/1/2007\";A3)", workbook.getFunctionLocale())); //internal format //No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an ERROR"); //No I18N
            logger.info("Constants : number and date as String."); //No I18N
        }

        cell.setValue(Value.getInstance("=months(\"test\";\"1/1/2007\";A3)", workbook.getFunctionLocale())); //internal format //No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            // An unparseable string constant must produce exactly the #VALUE! message; a different
            // error, or a result that is not an error, is logged.
            if (!(((Throwable) cell.getValue().getValue()).getMessage()).equals("#VALUE!")) //No I18N
            {
                logger.info("***** Must  be #VALUE ERROR"); //No I18N
                logger.info("Constants : string"); //No I18N
            }
        }
        else
     {
            logger.info("***** Must  be an ERROR"); //No I18N
            logger.info("Constants : string"); //No I18N
        }

        sheet.getCell("A1").setValue(Value.getInstance(Cell.Type.FLOAT, 4012));
        // Text in A2 reaches evaluate as a String and is replaced by the base date rather than
        // rejected, while A3 = 1 selects the plain month difference.
        sheet.getCell("A2").setValue(Value.getInstance(Cell.Type.STRING, "test"));
        sheet.getCell("A3").setValue(Value.getInstance(Cell.Type.FLOAT, 1));

        cell.setValue(Value.getInstance("=months(A1;A2;A3)", workbook.getFunctionLocale())); //internal format //No I18N
        if (cell.getValue().getType() == Cell.Type.ERROR)
     {
            logger.info("***** Not an ERROR"); //No I18N
            logger.info("all 3 arguments"); //No I18N
        }
    }
}
