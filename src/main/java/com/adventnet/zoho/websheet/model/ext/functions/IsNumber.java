/*
 * Decides whether a value is numeric and returns a BOOLEAN Value, both on the tree-walking
 * evaluate path and on the stack-based run path. After a Value is unwrapped, any java.lang.Number
 * or java.util.Date counts, so date values answer TRUE, while text, Booleans, errors and empty
 * results answer FALSE. More than one argument gives FALSE instead of an error.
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

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class IsNumber extends PostfixMathCommand implements ScalarFunctionI, InformationFunctionI, CallbackEvaluationI{
    public static Logger logger = Logger.getLogger(IsNumber.class.getName());

    public IsNumber() {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
         int no_of_child = node.jjtGetNumChildren();
          if(no_of_child > 1) {
             return Value.getInstance(Cell.Type.BOOLEAN, false);
         }
         Node childNode = node.jjtGetChild(0);
         ZSEvaluator zseval = (ZSEvaluator) evaluator;
         Cell curCell = (Cell) data;
         Object obj = zseval.evaluate(childNode, curCell, true, false);
         if (obj instanceof Value) {
             obj = ((Value) obj).getValue();
         }
         // Date is accepted alongside Number, so a date value answers TRUE, while text such as "5"
         // stays a String and answers FALSE.
         if(obj instanceof Number || obj instanceof Date) {
             return Value.getInstance(Cell.Type.BOOLEAN, true);
         }
         else {
             return Value.getInstance(Cell.Type.BOOLEAN, false);
         }
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        if (curNumberOfParameters > 1) {
            // Clearing the whole stack removes this call's operands, along with anything below
            // them, before FALSE is pushed.
            stack.clear();
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, false));
            return;
        }
        Object val = stack.pop();
        if (val instanceof Value) {
            val = ((Value) val).getValue();
        }
        if(val instanceof Number || val instanceof Date) {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, true));
        }
        else {
            stack.push((Object) Value.getInstance(Cell.Type.BOOLEAN, false));
        }

    }
}
