/*
 * The percent suffix converts its single operand with Divide.toNumber and replaces it on the stack
 * with a hundredth of it.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.brarovel.jep.EvaluationException;

import java.util.Locale;
import java.util.Stack;

/** The suffix percent: the operand (read as Divide reads it) divided by 100. */
public class Percent extends PostfixMathCommand implements ScalarFunctionI {
    private static final long serialVersionUID = 300L;

    public Percent() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // The text "50" parses to 50 and gives 0.5. The result is pushed as a bare Double, not
        // wrapped in a Value.
        stack.push(Divide.toNumber(stack.pop(), locale).doubleValue() / 100);
    }
}
