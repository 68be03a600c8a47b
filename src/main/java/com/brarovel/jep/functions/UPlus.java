/*
 * The prefix plus performs only the stack check and leaves its operand as it was.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.brarovel.jep.EvaluationException;

import java.util.Locale;
import java.util.Stack;

/** The prefix plus: the operand as it is. */
public class UPlus extends PostfixMathCommand implements ScalarFunctionI {
    private static final long serialVersionUID = 300L;

    public UPlus() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        // The operand stays on the stack as the result with no conversion, so text stays text and
        // is not turned into a number.
        checkStack(stack);
    }
}
