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

/** COUPNUM: how many coupons are paid after the settlement date up to maturity. */
public class CoupNum extends PostfixMathCommand implements ScalarFunctionI, FinancialFunctionI {

    public CoupNum() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = popCouponArguments(stack, curNumberOfParameters);
        stack.push(Value.getInstance(Cell.Type.FLOAT, (double) coupNum((Date) args[0], (Date) args[1], (Integer) args[2], (Integer) args[3])));
    }

    public static int coupNum(Date settlement, Date maturity, int frequency, int basis) {
        int count = 0;
        Date coupon = maturity;
        while (coupon.after(settlement)) {
            count++;
            coupon = addMonths(maturity, -count * 12 / frequency);
        }
        return count;
    }

    /**
     * settlement, maturity, frequency (1, 2 or 4 coupons a year) and basis (0 to 4, 0 when left
     * out); a settlement not before maturity, or another frequency or basis, is #NUM!.
     */
    static Object[] popCouponArguments(Stack<Object> stack, int count) throws EvaluationException {
        Object[] args = FunctionUtil.popArguments(stack, count, 3, 4);
        Date settlement = FunctionUtil.objectToDate(args[0]);
        Date maturity = FunctionUtil.objectToDate(args[1]);
        int frequency = FunctionUtil.objectToNumber(args[2]).intValue();
        int basis = (int) FunctionUtil.numberOr(args[3], 0);
        if (!settlement.before(maturity) || (frequency != 1 && frequency != 2 && frequency != 4) || basis < 0 || basis > 4) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        return new Object[]{settlement, maturity, frequency, basis};
    }

    /** The date months later (earlier when negative), kept on the last day of a shorter month. */
    static Date addMonths(Date date, int months) {
        Calendar c = Calendar.getInstance();
        c.setTime(date);
        c.add(Calendar.MONTH, months);
        return c.getTime();
    }
}
