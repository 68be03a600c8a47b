/*
 * Computes how many weeks, 52 or 53, the year of a given date has, using Monday-start weeks whose
 * first week needs four days. run serves the stack path and evaluate serves the callback path.
 * Both unwrap the single argument, map null to 0, parse text with a locale and reject unparsable
 * text with #VALUE!. They then pass the resulting date to weeksInYear.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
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

public class WeeksInYear extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI, CallbackEvaluationI {
            
        public static Logger logger = Logger.getLogger(WeeksInYear.class.getName());
    
    public WeeksInYear() {
        // Exactly one argument; run and evaluate also check the count themselves.
        numberOfParameters = 1;
    }
    
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        if (stack.size() != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Object result = stack.pop();        
        if (result instanceof Value) {
            result = ((Value) result).getValue();
        }
        if (result instanceof Throwable) {
            throw new EvaluationException(((Throwable) result).getMessage());
        }
        if (result == null) {
            result = Integer.valueOf(0);
        }

        if (result instanceof String) {
            // This path parses with the locale passed to run, while evaluate uses the cell's
            // function locale.
            result = com.adventnet.zoho.websheet.model.Value.getInstance((String) result, locale).getValue();
            if (result == null || result instanceof String || result instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }        
        // The serial is passed on as a double, without truncating it to int.
        Date date = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(result).doubleValue());
        stack.push(Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(weeksInYear(date))));
    }

    @Override
    public Object evaluate(Node node, Object calcobj, Evaluator evaluator) throws EvaluationException {
        if (node.jjtGetNumChildren() != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }

        Node childNode = node.jjtGetChild(0);

        Object obj = ((ZSEvaluator) evaluator).evaluate(childNode, (Cell) calcobj, true,false);
        

        if (obj instanceof com.adventnet.zoho.websheet.model.Value) {
            obj = ((com.adventnet.zoho.websheet.model.Value) obj).getValue();
        }

        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }

        if (obj == null) {
            obj = 0;
        }
        if (obj instanceof String) {
            obj = com.adventnet.zoho.websheet.model.Value.getInstance((String) obj, ((Cell) calcobj).
                    getFunctionLocale()).getValue();
            if (obj == null || obj instanceof String || obj instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }

        Date date = FunctionUtil.objectToDate(FunctionUtil.objectToNumber(obj).doubleValue());
        return com.adventnet.zoho.websheet.model.Value.getInstance(Cell.Type.FLOAT, Integer.valueOf(weeksInYear(date)));
    }

    public static int weeksInYear(Date date) {
        Calendar cal = Calendar.getInstance();
        cal.setTime(date);
        // Moves to the last day of the same year, because the year's last week is the one holding
        // that day, so its number is the week count.
        cal.set(Calendar.MONTH, Calendar.DECEMBER);
        cal.set(Calendar.DATE, 31);
        cal.setMinimalDaysInFirstWeek(4);
        cal.setFirstDayOfWeek(Calendar.MONDAY);
        // If the final day is Thursday to Sunday, its week has four or more days in this year and
        // is numbered 52 or 53. If it is Monday to Wednesday, Calendar puts it in next year's week
        // 1.
        int weekno = cal.get(Calendar.WEEK_OF_YEAR);
        // Week 1 on the final day means that week belongs to the next year, so this year ends with
        // week 52.
        if (weekno == 1) {
            weekno = 52;
        }
        return weekno;
    }

    public static void main(String []args){      
        // Logs the result for a sample date built with the deprecated Date(String) constructor,
        // which reads it as month/day/year in the default time zone.
        logger.info("weeks: " + weeksInYear(new Date("2/1/2009")));
    }

}
