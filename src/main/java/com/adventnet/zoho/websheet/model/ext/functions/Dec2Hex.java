package com.adventnet.zoho.websheet.model.ext.functions;

/** DEC2HEX: the number (-549755813888..549755813887) in radix 16, negative ones as ten-digit two's complement. */
public class Dec2Hex extends Dec2Bin {

    public Dec2Hex() {
        super(4);
    }

    public static String dec2Hex(long number, Integer places) throws IllegalArgumentException {
        return Decimal.toRadix(number, places, 4);
    }
}
