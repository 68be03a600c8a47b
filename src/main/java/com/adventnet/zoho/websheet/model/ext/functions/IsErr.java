/*
 * Implements ISERR: the result is TRUE when the single argument evaluates to an error other than
 * #N/A, and FALSE otherwise. Errors arrive as Throwable values, either bare or wrapped in a Value.
 * #N/A is told apart by comparing the Throwable's message with the #N/A error string. evaluate and
 * run apply the same rule, and more than one argument yields TRUE.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Cell.Error;
import com.adventnet.zoho.websheet.model.Cell.Type;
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

public class IsErr extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI {

    public static Logger logger  =  Logger.getLogger(IsErr.class.getName());
    
    public IsErr() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object o, Evaluator e) throws EvaluationException {
        int noOfOperands = node.jjtGetNumChildren();
        // Too many arguments are answered with TRUE instead of throwing, and no child is
        // evaluated.
        if (noOfOperands > 1) {
            return Value.getInstance(Type.BOOLEAN, true);
        }
        Node child1 = node.jjtGetChild(0);
        // The argument is evaluated as a scalar, and the result is unwrapped from Value before the
        // error test.
        Object tracker = ((ZSEvaluator) e).evaluate(child1, (Cell) o, true, false);
        Object lhs = tracker;
        if (lhs instanceof Value) {
            lhs = ((Value) tracker).getValue();
        }
        // A Throwable whose message equals the #N/A string gives FALSE, and any other Throwable,
        // for example #VALUE, gives TRUE. Non-error results, including null, give FALSE.
        if ((lhs instanceof Throwable) && !((Throwable) lhs).getMessage().equals(CellUtil.getErrorString(Error.NA))) {
            return Value.getInstance(Type.BOOLEAN, true);
        } else {
            return Value.getInstance(Type.BOOLEAN, false);
        }
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        if (curNumberOfParameters > 1) {
            // The stack is emptied and TRUE is pushed, mirroring the extra-argument rule in
            // evaluate.
            stack.clear();
            stack.push(Value.getInstance(Type.BOOLEAN, true));
            return;
        }
        Object tracker = stack.pop();
        Object lhs = tracker;
        if (lhs instanceof Value) {
            lhs = ((Value) tracker).getValue();
        }
        // Same test as in evaluate: only a Throwable whose message differs from the #N/A string
        // gives TRUE.
        if ((lhs instanceof Throwable) && !((Throwable) lhs).getMessage().equals(CellUtil.getErrorString(Error.NA))) {
            stack.push(Value.getInstance(Type.BOOLEAN, true));
        } else {
            stack.push(Value.getInstance(Type.BOOLEAN, false));
        }
    }
}
