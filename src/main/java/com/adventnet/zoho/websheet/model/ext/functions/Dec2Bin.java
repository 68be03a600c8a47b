package com.adventnet.zoho.websheet.model.ext.functions;

/** DEC2BIN: the number (-512..511) in radix 2, negative ones as ten-digit two's complement. */
public class Dec2Bin {

    public static String dec2Bin(long number, Integer places) throws IllegalArgumentException {
        return Decimal.toRadix(number, places, 1);
    }
}
