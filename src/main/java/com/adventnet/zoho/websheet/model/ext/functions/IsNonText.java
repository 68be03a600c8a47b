/*
 * Reports whether a value is anything other than text. It returns FALSE only when the unwrapped
 * argument is a String, and TRUE for numbers, Booleans, dates, errors and empty results alike.
 * evaluate resolves the argument via ZSEvaluator and run pops it from the stack; both give the
 * text test's answers swapped.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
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

public class IsNonText extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI{
    public static Logger logger = Logger.getLogger(IsNonText.class.getName());

    public IsNonText() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int no_of_child = node.jjtGetNumChildren();
        if (no_of_child > 1) {
            // Surplus arguments give TRUE here, the non-text default, rather than raising an
            // error.
            return Value.getInstance(Cell.Type.BOOLEAN, true);
        }
        Node childNode = node.jjtGetChild(0);
        ZSEvaluator zseval = (ZSEvaluator) evaluator;
        Cell curCell = (Cell) data;
        Object obj = zseval.evaluate(childNode, curCell, true, false);
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        // Only a raw String counts as text, so text that looks numeric, such as "12", still
        // returns FALSE.
        if(obj instanceof String) {
            return Value.getInstance(Cell.Type.BOOLEAN, false);
        }
        return Value.getInstance(Cell.Type.BOOLEAN, true);
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        if (curNumberOfParameters > 1) {
            // The entire stack is emptied before TRUE is pushed, so nothing beneath this call's
            // operands survives.
            stack.clear();
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, true));
            return;
        }
        Object val = stack.pop();
        if (val instanceof Value) {
            val = ((Value) val).getValue();
        }
        if(val instanceof String) {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, false));
        }
        else {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, true));
        }
    }
}
