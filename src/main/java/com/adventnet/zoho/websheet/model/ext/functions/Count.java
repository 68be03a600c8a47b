package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Value;
import com.brarovel.jep.EvaluationException;

import java.util.Date;
import java.util.Vector;

/** COUNT: how many of the values are numbers (dates included). */
public class Count {

    @SuppressWarnings("rawtypes")
    public static Object count(Vector values) throws EvaluationException {
        double count = 0;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj instanceof Number || obj instanceof Date) {
                count++;
            }
        }
        return count;
    }
}
