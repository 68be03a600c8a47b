/*
 * Evaluates TRIM for the formula engine. run insists on one argument and gets its text through
 * Lower.textOf, so errors pass through and a blank becomes "". It then strips and collapses spaces
 * and pushes a STRING value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.TextFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/** TRIM(text): leading and trailing spaces dropped, each run of spaces inside made one. */
public class Trim extends PostfixMathCommand implements ScalarFunctionI, TextFunctionI {

    public Trim() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        if (curNumberOfParameters != 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(stack);
        String text = Lower.textOf(stack.pop());
        // Only the space character is handled, not tabs or other whitespace; for example "  a   b
        // " becomes "a   b", then "a b".
        stack.push(Value.getInstance(Cell.Type.STRING, text.replaceAll("^ +| +$", "").replaceAll(" {2,}", " ")));
    }
}
