package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Value;
import com.brarovel.jep.EvaluationException;

import java.util.Vector;

/** COUNTA: how many of the values are not blank (text, numbers, logical values and errors). */
public class CountA {

    @SuppressWarnings("rawtypes")
    public static Object counta(Vector values) throws EvaluationException {
        int count = 0;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj != null) {
                count++;
            }
        }
        return count;
    }
}
