package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * COUPDAYS: the days of the coupon period that holds the settlement date. Coupon dates fall back
 * from maturity by 12 / frequency months. Basis 1 counts the actual days of that period, basis 3
 * takes 365 / frequency, every other basis 360 / frequency.
 */
public class CoupDays extends PostfixMathCommand implements ScalarFunctionI, FinancialFunctionI {

    public CoupDays() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = CoupNum.popCouponArguments(stack, curNumberOfParameters);
        stack.push(Value.getInstance(Cell.Type.FLOAT, coupDays((Date) args[0], (Date) args[1], (Integer) args[2], (Integer) args[3])));
    }

    public static double coupDays(Date settlement, Date maturity, int frequency, int basis) {
        if (basis == 1) {
            Date next = maturity;
            Date previous = CoupNum.addMonths(maturity, -12 / frequency);
            int n = 1;
            while (previous.after(settlement)) {
                next = previous;
                n++;
                previous = CoupNum.addMonths(maturity, -n * 12 / frequency);
            }
            return Days.days(next, previous);
        }
        if (basis == 3) {
            return 365.0 / frequency;
        }
        return 360.0 / frequency;
    }
}
