/*
 * The prefix minus converts its single operand with Divide.toNumber and pushes its negation as a
 * bare Double.
 */
package com.brarovel.jep.functions;

import com.adventnet.zoho.websheet.model.ext.functions.ScalarFunctionI;
import com.brarovel.jep.EvaluationException;

import java.util.Locale;
import java.util.Stack;

/** The prefix minus: the operand (read as Divide reads it) negated. */
public class UMinus extends PostfixMathCommand implements ScalarFunctionI {
    private static final long serialVersionUID = 300L;

    public UMinus() {
        numberOfParameters = 1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // Text such as "3" is parsed first and gives -3.0. Unparseable text is #VALUE!.
        stack.push(-Divide.toNumber(stack.pop(), locale).doubleValue());
    }
}
