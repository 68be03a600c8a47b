package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Value;
import com.brarovel.jep.EvaluationException;

import java.util.Date;
import java.util.Locale;
import java.util.Vector;

/** PRODUCT: the product of the numbers among the values (0 when there is none); an error is thrown again. */
public class Product {

    @SuppressWarnings("rawtypes")
    public static Object product(Vector values, Locale locale) throws EvaluationException {
        double product = 1;
        boolean any = false;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            if (obj instanceof Number || obj instanceof Date) {
                product *= FunctionUtil.objectToNumber(obj).doubleValue();
                any = true;
            }
        }
        return any ? product : 0d;
    }
}
