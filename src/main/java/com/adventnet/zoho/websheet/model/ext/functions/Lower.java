package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/** LOWER(text): the text in lower case; a number is written as text first, blank gives "". */
public class Lower extends PostfixMathCommand implements ScalarFunctionI, TextFunctionI {

    public Lower() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(stack);
        stack.push(Value.getInstance(Cell.Type.STRING, textOf(stack.pop()).toLowerCase()));
    }

    /** The argument as text: an error is passed on, blank is "", a number or boolean as a function shows it. */
    static String textOf(Object param) throws EvaluationException {
        if (param instanceof Value) {
            param = ((Value) param).getValue();
        }
        if (param instanceof Throwable) {
            throw new EvaluationException(((Throwable) param).getMessage());
        }
        return param == null ? "" : FunctionUtil.objectToNumberString(param);
    }
}
