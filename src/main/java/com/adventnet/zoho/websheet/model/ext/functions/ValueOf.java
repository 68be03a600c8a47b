/*
 * Turns its single argument into a number and pushes it as a FLOAT. A Value is unwrapped first, a
 * carried error is rethrown with its message, and text is trimmed and read through
 * Value.getInstance in the locale.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;

/**
 * VALUE(text): the number a text stands for, read in the locale (a date or time gives its serial
 * number). Text that is no number, and a boolean, are #VALUE!; blank is 0.
 */
public class ValueOf extends PostfixMathCommand implements ScalarFunctionI, TextFunctionI {

    public ValueOf() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> s, Locale locale) throws EvaluationException {
        // The count is checked at run time too, so a call made with a different argument count
        // gives #VALUE!.
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(s);
        Object param = s.pop();
        if (param instanceof Value) {
            param = ((Value) param).getValue();
        }
        if (param instanceof Throwable) {
            throw new EvaluationException(((Throwable) param).getMessage());
        }
        if (param instanceof String) {
            // Trimming lets " 12 " read as 12; text that reads as no number or date stays a String
            // and fails below.
            param = Value.getInstance(((String) param).trim(), locale).getValue();
        }
        // A Boolean is neither Number nor Date, so TRUE gives #VALUE! here; null (blank) is let
        // through.
        if (param != null && !(param instanceof Number) && !(param instanceof Date)) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        s.push(Value.getInstance(Cell.Type.FLOAT, FunctionUtil.objectToNumber(param)));
    }
}
