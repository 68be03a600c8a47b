/*
 * Tests whether an argument is the not-available error and returns a BOOLEAN Value. evaluate
 * resolves the argument through ZSEvaluator with the range flag set, and run reads it from the
 * operand stack. Both paths unwrap a Value and compare an error's message with the NA error
 * string, so any other error gives FALSE. Extra arguments do not raise an error: both paths answer
 * FALSE.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.InformationFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class IsNA extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI{
    public static Logger logger = Logger.getLogger(IsNA.class.getName());

    public IsNA() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int no_of_child = node.jjtGetNumChildren();
        // Only a count above one is checked here; the single-argument path reads child 0 directly.
        if (no_of_child > 1) {
            return Value.getInstance(Cell.Type.BOOLEAN, false);
        }
        Node childNode = node.jjtGetChild(0);
        ZSEvaluator zseval = (ZSEvaluator) evaluator;
        Cell curCell = (Cell) data;
        Object obj = zseval.evaluate(childNode, curCell, true, false);
        if (obj instanceof Value) {
            obj = ((Value) obj).getValue();
        }
        // Errors arrive as Throwable objects, so the match is made on the message text, and any
        // non-error value fails the instanceof check and gives FALSE.
        if(obj instanceof Throwable && ((Throwable)obj).getMessage().equals(CellUtil.getErrorString(Cell.Error.NA))) {
            return Value.getInstance(Cell.Type.BOOLEAN, true);
        }
        return Value.getInstance(Cell.Type.BOOLEAN, false);
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        if (curNumberOfParameters > 1) {
            // The whole stack is cleared, not just this call's operands, before FALSE is pushed.
            stack.clear();
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, false));
            return;
        }
        Object val = stack.pop();
        if (val instanceof Value) {
            val = ((Value) val).getValue();
        }

        if(val instanceof Throwable && ((Throwable)val).getMessage().equals(CellUtil.getErrorString(Cell.Error.NA))) {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, true));
        }
        else {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, false));
        }
    }
}
