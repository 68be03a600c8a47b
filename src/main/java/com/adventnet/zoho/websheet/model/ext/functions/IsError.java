/*
 * Implements ISERROR for both evaluation paths. The argument is either evaluated as a scalar
 * (callback path) or popped from the stack, then unwrapped from Value and tested for being a
 * Throwable, which is how error results are carried. Unlike IsErr, #N/A is not excluded, so any
 * Throwable gives TRUE. More than one argument gives TRUE instead of an exception.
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
import java.util.logging.Logger;

/**
 * Returns TRUE if the value or expression results in any error value, including #N/A.
 *
 *  IsError(Value)
 *
 */
public class IsError extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI {
    public static Logger logger  =  Logger.getLogger(IsError.class.getName());
    
    public IsError() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
        int noOfOperands = node.jjtGetNumChildren();
        // Extra arguments are answered with TRUE without evaluating any child.
        if(noOfOperands > 1) {
            return Value.getInstance(Type.BOOLEAN, true);
        }
        Node child1 = node.jjtGetChild(0);
        Object tracker = ((ZSEvaluator) e).evaluate(child1, (Cell) o, true, false);
        Object lhs = tracker;
        if(lhs instanceof Value) {
            lhs = ((Value)tracker).getValue();
        }
        // Any Throwable counts, #N/A included; null, numbers, text and booleans give FALSE.
        if(lhs instanceof Throwable) {
            return Value.getInstance(Type.BOOLEAN, true);
        }
        else {
            return Value.getInstance(Type.BOOLEAN,false);
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        if (curNumberOfParameters > 1) {
            // The stack is emptied and a single TRUE is pushed, matching the extra-argument rule
            // in evaluate.
            stack.clear();
            stack.push(Value.getInstance(Type.BOOLEAN, true));
            return;
        }
        Object tracker = stack.pop();
        Object lhs = tracker;
        if(lhs instanceof Value) {
            lhs = ((Value)tracker).getValue();
        }
        if(lhs instanceof Throwable) {
            stack.push(Value.getInstance(Type.BOOLEAN,true));
        }
        else {
            stack.push(Value.getInstance(Type.BOOLEAN,false));
        }
    }
}
