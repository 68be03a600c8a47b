package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.DateTimeFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * YEARS: the years from start to end. Mode 0 counts whole years (an anniversary not yet reached
 * is not counted, 2020-05-10 to 2021-05-09 is 0); mode 1 counts calendar years (the difference of
 * the year numbers). Negative when end is before start.
 */
public class Years extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI {

    public Years() {
        numberOfParameters = 3;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 3, 3);
        int mode = FunctionUtil.objectToNumber(args[2]).intValue();
        stack.push(Value.getInstance(Cell.Type.FLOAT, (double) years(FunctionUtil.objectToDate(args[0]), FunctionUtil.objectToDate(args[1]), mode)));
    }

    public static int years(Date start, Date end, int mode) {
        if (end.before(start)) {
            return -years(end, start, mode);
        }
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        int years = e.get(Calendar.YEAR) - s.get(Calendar.YEAR);
        if (mode == 0) {
            int sm = s.get(Calendar.MONTH), em = e.get(Calendar.MONTH);
            if (em < sm || (em == sm && e.get(Calendar.DAY_OF_MONTH) < s.get(Calendar.DAY_OF_MONTH))) {
                years--;
            }
        }
        return years;
    }
}
