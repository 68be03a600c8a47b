package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;

import java.math.BigDecimal;
import java.util.Date;
import java.util.Stack;

/**
 * Conversions the functions share: an argument read as a number, as a date or as the text of a
 * number, and the digit complement used for negative octal and hexadecimal numbers.
 */
public final class FunctionUtil {

    private FunctionUtil() {
    }

    /**
     * A blank (null) is 0, a Boolean is 1 or 0, a date is its serial number and a Value is read
     * through its content. Text that is a plain number is read as that number. An error is thrown
     * again with its message; any other text is #VALUE!.
     */
    public static Number objectToNumber(Object obj) throws EvaluationException {
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        if (obj == null) {
            return 0;
        }
        if (obj instanceof Number) {
            return (Number) obj;
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj) ? 1 : 0;
        }
        if (obj instanceof Date) {
            return DateUtil.convertDateToNumber((Date) obj);
        }
        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }
        if (obj instanceof Cell.Error) {
            throw new EvaluationException(((Cell.Error) obj).getErrorString());
        }
        if (obj instanceof String) {
            try {
                return Double.valueOf(((String) obj).trim());
            } catch (NumberFormatException e) {
                // falls through to #VALUE!
            }
        }
        throw new EvaluationException(Cell.Error.VALUE.getErrorString());
    }

    /**
     * The count arguments of a function that takes min to max of them, in their written order, each
     * read as its value (blank or left empty is null, an error is thrown again); those left out are
     * null. Any other count is #NAME!, as for a function of a fixed count.
     */
    public static Object[] popArguments(Stack<Object> stack, int count, int min, int max) throws EvaluationException {
        if (count < min || count > max) {
            throw new EvaluationException(Cell.Error.NAME.getErrorString());
        }
        Object[] args = new Object[max];
        for (int i = count - 1; i >= 0; i--) {
            Object obj = stack.pop();
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            args[i] = obj instanceof ASTEmptyNode ? null : obj;
        }
        return args;
    }

    /** An optional argument read as a number, or the given number when it is left out. */
    public static double numberOr(Object arg, double given) throws EvaluationException {
        return arg == null ? given : objectToNumber(arg).doubleValue();
    }

    /** A date stays as it is; anything else is read as a serial number (see objectToNumber). */
    public static Date objectToDate(Object obj) throws EvaluationException {
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        if (obj instanceof Date) {
            return (Date) obj;
        }
        return DateUtil.convertNumberToDate(objectToNumber(obj));
    }

    /** The text of a number as a function shows it: 5.0 is "5", 2.50 is "2.5"; TRUE is "TRUE". */
    public static String objectToNumberString(Object obj) throws EvaluationException {
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        if (obj instanceof Boolean) {
            return ((Boolean) obj) ? "TRUE" : "FALSE";
        }
        if (obj instanceof String) {
            return (String) obj;
        }
        double d = objectToNumber(obj).doubleValue();
        if (Double.isNaN(d) || Double.isInfinite(d)) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        if (d == Math.rint(d) && Math.abs(d) < 1e15) {
            return String.valueOf((long) d);
        }
        return new BigDecimal(Double.toString(d)).stripTrailingZeros().toPlainString();
    }

    /**
     * Each digit d of number (in the given radix) replaced by radix-1-d: the complement that, plus
     * one, gives the magnitude of a negative two's-complement number. getComplement("7777777776", 8)
     * is "0000000001".
     */
    public static String getComplement(String number, int radix) {
        StringBuilder complement = new StringBuilder(number.length());
        for (int i = 0; i < number.length(); i++) {
            int digit = Character.digit(number.charAt(i), radix);
            if (digit < 0) {
                throw new IllegalArgumentException(Cell.Error.NUM.getErrorString());
            }
            complement.append(Character.forDigit(radix - 1 - digit, radix));
        }
        return complement.toString().toUpperCase();
    }
}
