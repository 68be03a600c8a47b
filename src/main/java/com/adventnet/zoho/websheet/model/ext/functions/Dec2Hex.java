package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.EngineeringFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/** DEC2HEX: the number (-549755813888..549755813887) in radix 16, negative ones as ten-digit two's complement. */
public class Dec2Hex extends PostfixMathCommand implements ScalarFunctionI, EngineeringFunctionI {

    public Dec2Hex() {
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 1, 2);
        try {
            long number = (long) Math.floor(FunctionUtil.objectToNumber(args[0]).doubleValue());
            stack.push(Value.getInstance(Cell.Type.STRING, dec2Hex(number, args[1] == null ? null : FunctionUtil.objectToNumber(args[1]).intValue())));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    public static String dec2Hex(long number, Integer places) throws IllegalArgumentException {
        return Decimal.toRadix(number, places, 4);
    }
}
