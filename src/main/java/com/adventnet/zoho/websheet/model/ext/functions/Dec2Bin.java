/*
 * Converts a number to binary text through Decimal.toRadix, with the digit size held in
 * bitsPerDigit so that DEC2HEX and DEC2OCT reuse run by passing 4 or 3 to the protected
 * constructor.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.EngineeringFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/** DEC2BIN: the number (-512..511) in radix 2, negative ones as ten-digit two's complement. */
public class Dec2Bin extends PostfixMathCommand implements ScalarFunctionI, EngineeringFunctionI {

    /** The bits a digit of the radix holds: 1 here, 4 for DEC2HEX, 3 for DEC2OCT. */
    private final int bitsPerDigit;

    public Dec2Bin() {
        this(1);
    }

    protected Dec2Bin(int bitsPerDigit) {
        this.bitsPerDigit = bitsPerDigit;
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 1, 2);
        try {
            // The number is floored first, so 2.7 gives 2 and -0.5 gives -1, which is 1111111111
            // in binary.
            long number = (long) Math.floor(FunctionUtil.objectToNumber(args[0]).doubleValue());
            // Places left out stays null and adds no padding; DEC2BIN(5;4) pads 101 to 0101, while
            // a negative number ignores places.
            stack.push(Value.getInstance(Cell.Type.STRING, Decimal.toRadix(number, args[1] == null ? null : FunctionUtil.objectToNumber(args[1]).intValue(), bitsPerDigit)));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    public static String dec2Bin(long number, Integer places) throws IllegalArgumentException {
        return Decimal.toRadix(number, places, 1);
    }
}
