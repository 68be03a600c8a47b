package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/**
 * DB: the depreciation in a period by the fixed-declining-balance method. The rate is
 * 1 - (salvage / cost)^(1 / life) rounded to three decimals; the first period counts month
 * months of a year, and the period after the last (life + 1) the rest of that year.
 */
public class DB extends PostfixMathCommand implements ScalarFunctionI, FinancialFunctionI {

    public DB() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // cost, salvage, life, period and the months of the first year (12 when left out)
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 4, 5);
        try {
            stack.push(Value.getInstance(Cell.Type.FLOAT, db(FunctionUtil.objectToNumber(args[0]).doubleValue(), FunctionUtil.objectToNumber(args[1]).doubleValue(),
                    FunctionUtil.objectToNumber(args[2]).doubleValue(), FunctionUtil.objectToNumber(args[3]).intValue(), (int) FunctionUtil.numberOr(args[4], 12))));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    public static double db(double cost, double salvage, double life, int period, int month) throws IllegalArgumentException {
        if (cost < 0 || salvage < 0 || life <= 0 || period <= 0 || month < 1 || month > 12
                || period > life + (month == 12 ? 0 : 1)) {
            throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
        }
        if (cost == 0) {
            return 0;
        }
        double rate = Math.round((1 - Math.pow(salvage / cost, 1 / life)) * 1000) / 1000.0;
        double taken = cost * rate * month / 12;
        if (period == 1) {
            return taken;
        }
        double depreciation = 0;
        for (int p = 2; p <= period; p++) {
            depreciation = (p == life + 1) ? (cost - taken) * rate * (12 - month) / 12 : (cost - taken) * rate;
            taken += depreciation;
        }
        return depreciation;
    }
}
