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
 * DAYS360: the days from start to end on a year of twelve 30-day months. The US (NASD) method
 * takes a start on the last day of a month as the 30th, and an end on the 31st as the 30th when
 * the start is the 30th or later (else as the 1st of the next month); the European method takes
 * every 31st as the 30th.
 */
public class Days360 extends PostfixMathCommand implements ScalarFunctionI, DateTimeFunctionI {

    public Days360() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // a third argument TRUE picks the European method
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 2, 3);
        boolean european = FunctionUtil.numberOr(args[2], 0) != 0;
        stack.push(Value.getInstance(Cell.Type.FLOAT, (double) days360(FunctionUtil.objectToDate(args[0]), FunctionUtil.objectToDate(args[1]), european)));
    }

    public static int days360(Date start, Date end, boolean european) {
        Calendar s = Calendar.getInstance();
        s.setTime(start);
        Calendar e = Calendar.getInstance();
        e.setTime(end);
        int sd = s.get(Calendar.DAY_OF_MONTH), sm = s.get(Calendar.MONTH), sy = s.get(Calendar.YEAR);
        int ed = e.get(Calendar.DAY_OF_MONTH), em = e.get(Calendar.MONTH), ey = e.get(Calendar.YEAR);
        if (european) {
            sd = Math.min(sd, 30);
            ed = Math.min(ed, 30);
        } else {
            if (sd == s.getActualMaximum(Calendar.DAY_OF_MONTH)) {
                sd = 30;
            }
            if (ed == 31) {
                if (sd < 30) {
                    ed = 1;
                    em++;
                } else {
                    ed = 30;
                }
            }
        }
        return (ey - sy) * 360 + (em - sm) * 30 + (ed - sd);
    }
}
