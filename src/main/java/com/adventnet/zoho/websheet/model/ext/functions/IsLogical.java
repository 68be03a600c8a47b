/*
 * Implements an ISLOGICAL-style test that answers TRUE only when its single argument evaluates to
 * a Boolean. There are two paths to the same answer: evaluate walks the parse tree through
 * ZSEvaluator when the engine uses callback evaluation, and run works on operands already
 * evaluated and placed on the stack. Both unwrap a Value to its raw content before the instanceof
 * check, so a cell holding TRUE counts as logical, while numbers, text and errors give FALSE.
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

public class IsLogical extends PostfixMathCommand implements InformationFunctionI, CallbackEvaluationI{
    public static Logger logger = Logger.getLogger(IsLogical.class.getName());

    public IsLogical() {
        // A value of -1 tells the JEP framework that the argument count is variable, so both
        // methods check the count by hand instead.
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
         int no_of_child = node.jjtGetNumChildren();
         // Any count other than exactly one, including zero, raises the REF error string rather
         // than returning FALSE.
         if(no_of_child != 1) {
             throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
         }
         Node childNode = node.jjtGetChild(0);
         ZSEvaluator zseval = (ZSEvaluator) evaluator;
         Cell cell = ((Cell) data);
         boolean isInCRange = false;
         Object obj = zseval.evaluate(childNode, cell, isInCRange,false);
         if (obj instanceof Value) {
             obj = ((Value) obj).getValue();
         }
         if(obj instanceof Boolean) {
             return Value.getInstance(Cell.Type.BOOLEAN, true);
         }
         return Value.getInstance(Cell.Type.BOOLEAN, false);
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        if(curNumberOfParameters != 1) {
             throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
        }
        Object val, res;
        val = stack.pop();
        if (val instanceof Value) {
            val = ((Value) val).getValue();
        }
        if(val instanceof Boolean) {
            res=(Object) Value.getInstance(Cell.Type.BOOLEAN, true);
        }
        else {
            res=(Object) Value.getInstance(Cell.Type.BOOLEAN, false);
        }
        stack.push(res);
    }
}
