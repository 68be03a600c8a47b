/*
 * Concat joins two operands as text: a null becomes "", and anything else is rendered by
 * FunctionUtil.objectToNumberString.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.BinaryOperator;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.brarovel.jep.EvaluationException;

import java.util.Locale;

/** The & operator: the two operands' texts joined; blank is "", an error is passed on. */
public class Concat extends BinaryOperator {
    private static final long serialVersionUID = 300L;

    @Override
    protected Object getResult(Object left, Object right, Locale locale) throws EvaluationException {
        // The left operand is converted first, so when both are errors the left one's message is
        // thrown.
        return text(left) + text(right);
    }

    private static String text(Object obj) throws EvaluationException {
        if (obj instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj).getMessage());
        }
        return obj == null ? "" : FunctionUtil.objectToNumberString(obj);
    }
}
