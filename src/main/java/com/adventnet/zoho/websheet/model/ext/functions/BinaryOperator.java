package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Value;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;

import java.util.Locale;
import java.util.Stack;

/**
 * An operator of two operands (+, *): run takes the right operand, then the left one off the
 * stack, reads each Value through its content and pushes getResult(left, right).
 */
public abstract class BinaryOperator extends PostfixMathCommand implements ScalarFunctionI {

    private static final long serialVersionUID = 300L;

    public BinaryOperator() {
        numberOfParameters = 2;
    }

    protected abstract Object getResult(Object left, Object right, Locale locale) throws EvaluationException;

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object right = stack.pop();
        Object left = stack.pop();
        if (left instanceof Value) {
            left = ((Value) left).getValue();
        }
        if (right instanceof Value) {
            right = ((Value) right).getValue();
        }
        stack.push(getResult(left, right, locale));
    }
}
