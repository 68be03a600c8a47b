package com.adventnet.zoho.websheet.model.ext.functions;

/** DEC2OCT: the number (-536870912..536870911) in radix 8, negative ones as ten-digit two's complement. */
public class Dec2Oct extends Dec2Bin {

    public Dec2Oct() {
        super(3);
    }

    public static String dec2Oct(long number, Integer places) throws IllegalArgumentException {
        return Decimal.toRadix(number, places, 3);
    }
}
