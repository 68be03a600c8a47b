package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;

/** DECIMAL: the value of a text of digits in a radix from 2 to 36; any other digit is #NUM!. */
public class Decimal {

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
