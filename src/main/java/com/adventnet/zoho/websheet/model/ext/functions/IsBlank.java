/*
 * Implements ISBLANK: the result is a boolean Value that is TRUE only when the single argument
 * evaluates to null. The callback path (evaluate) and the stack path (run) apply the same rule. A
 * call with more than one argument yields FALSE rather than an error.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Type;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.InformationFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

public class IsBlank extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI {

    public IsBlank() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
        int noOfOperands = node.jjtGetNumChildren();
        // Extra arguments short-circuit to FALSE before any child is evaluated.
        if(noOfOperands > 1) {
            return Value.getInstance(Type.BOOLEAN, false);
        }
        Node child1 = node.jjtGetChild(0);
        Object lhs = ((ZSEvaluator)e).evaluate(child1, (Cell)o, true, false);
        // A Value wrapping null and a bare null both count as blank; zero, text and error values
        // are non-null and give FALSE.
        Object cellOflhs = lhs instanceof Value ? ((Value) lhs).getValue() : lhs;
        if(cellOflhs == null) {
            return Value.getInstance(Type.BOOLEAN, true);
        }
        else {
            return Value.getInstance(Type.BOOLEAN,false);
        }
    }
    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        // With too many arguments, the whole stack is emptied and FALSE is pushed as the only
        // entry.
        if(curNumberOfParameters > 1) {
            stack.clear();
            stack.push(Value.getInstance(Type.BOOLEAN,false));
            return;
        }  
        Object lhs = stack.pop();
        // Same unwrapping as in evaluate, so both paths treat a Value wrapping null and a bare
        // null alike.
        Object cellOflhs = lhs instanceof Value ? ((Value) lhs).getValue() : lhs;
        if (cellOflhs == null) {
            stack.push(Value.getInstance(Type.BOOLEAN, true));
        } else {
            stack.push(Value.getInstance(Type.BOOLEAN, false));
        }
    }
}
