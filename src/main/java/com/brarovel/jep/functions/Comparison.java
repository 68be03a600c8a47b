package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.BinaryOperator;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;

import java.util.Date;
import java.util.Locale;

/**
 * A comparison operator (Comparative.LT ... EQ) over cell values: a date compares as its serial
 * number; an error operand is passed on.
 */
public class Comparison extends BinaryOperator {
    private static final long serialVersionUID = 300L;

    private final Comparative comparative;

    public Comparison(int id) {
        comparative = new Comparative(id);
    }

    @Override
    protected Object getResult(Object left, Object right, Locale locale) throws EvaluationException {
        return comparative.compare(operand(left), operand(right));
    }

    private static Object operand(Object obj) throws EvaluationException {
        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }
        return obj instanceof Date ? DateUtil.convertDateToNumber((Date) obj) : obj;
    }
}
