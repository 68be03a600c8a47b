/*
 * Odd test that reuses IsEven's evaluation and overrides only the per-number decision.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import java.util.logging.Logger;

public class IsOdd extends IsEven {
    public static Logger logger = Logger.getLogger(IsOdd.class.getName());

    public IsOdd() {
        numberOfParameters = 1;
    }

    @Override
    boolean getResult(double val) {
        return isOdd(val);
    }

    public static boolean isOdd(double val){
        // Example: 3.5 leaves 1.5, so it is odd; -2.5 leaves 0.5, so it is not.
        if (Math.abs(val) % 2 >= 1) {
            return true;
        }else{
            return false;
        }
    }
}
