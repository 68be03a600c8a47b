package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/** DECIMAL: the value of a text of digits in a radix from 2 to 36; any other digit is #NUM!. */
public class Decimal extends PostfixMathCommand implements ScalarFunctionI, MathematicsFunctionI {

    public Decimal() {
        numberOfParameters = 2;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object[] args = FunctionUtil.popArguments(stack, curNumberOfParameters, 2, 2);
        try {
            long number = decimal(FunctionUtil.objectToNumberString(args[0]), FunctionUtil.objectToNumber(args[1]).intValue());
            stack.push(Value.getInstance(Cell.Type.FLOAT, (double) number));
        } catch (IllegalArgumentException e) {
            throw new EvaluationException(e.getMessage());
        }
    }

    public static long decimal(String text, int radix) throws IllegalArgumentException {
        try {
            return Long.parseLong(text.trim(), radix);
        } catch (NumberFormatException e) {
            throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
        }
    }

    /**
     * number in the radix of 2^bits, a negative one as its ten-digit two's complement, padded with
     * zeros to places digits (places from 1 to 10, and no fewer than the digits needed); outside
     * the ten-digit range, or with too few places, #NUM!.
     */
    static String toRadix(long number, Integer places, int bits) throws IllegalArgumentException {
        int radix = 1 << bits;
        long limit = 1L << (bits * 10 - 1);
        if (number < -limit || number >= limit) {
            throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
        }
        if (number < 0) {
            return Long.toString(number + 2 * limit, radix).toUpperCase();
        }
        String digits = Long.toString(number, radix).toUpperCase();
        if (places != null) {
            if (places < digits.length() || places > 10) {
                throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
            }
            StringBuilder padded = new StringBuilder();
            for (int i = digits.length(); i < places; i++) {
                padded.append('0');
            }
            digits = padded.append(digits).toString();
        }
        return digits;
    }
}
