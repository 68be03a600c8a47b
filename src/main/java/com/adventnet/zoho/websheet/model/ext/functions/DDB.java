package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/**
 * DDB: the depreciation in a period by the declining-balance method at factor / life of the book
 * value a period, never taking the value below salvage. Bad arguments are #NUM!.
 */
public class DDB extends PostfixMathCommand implements ScalarFunctionI, FinancialFunctionI {

    public DDB() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // cost, salvage, life, period and the factor (2, double declining, when left out)
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 4, 5);
        try {
            stack.push(Value.getInstance(Cell.Type.FLOAT, ddb(FunctionUtil.objectToNumber(args[0]).doubleValue(), FunctionUtil.objectToNumber(args[1]).doubleValue(),
                    FunctionUtil.objectToNumber(args[2]).doubleValue(), FunctionUtil.objectToNumber(args[3]).doubleValue(), FunctionUtil.numberOr(args[4], 2))));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    public static double ddb(double cost, double salvage, double life, double period, double factor) throws IllegalArgumentException {
        if (cost < 0 || salvage < 0 || life <= 0 || period <= 0 || period > life || factor <= 0) {
            throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
        }
        double rate = Math.min(factor / life, 1);
        double taken = 0;
        double depreciation = 0;
        for (int p = 1; p <= Math.ceil(period); p++) {
            depreciation = Math.max(0, Math.min((cost - taken) * rate, cost - salvage - taken));
            taken += depreciation;
        }
        return depreciation;
    }
}
