/*
 * Implements the NOT spreadsheet function: the single argument becomes a truth value, with nonzero
 * meaning true, and its inverse is returned as a boolean Value. evaluate gets the argument by
 * evaluating a parse-tree node and parses text with the cell's function locale. run pops the
 * argument from the operand stack and parses text with the formula locale instead.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.LogicalFunctionI;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

public class NOT extends PostfixMathCommand implements ScalarFunctionI, LogicalFunctionI, CallbackEvaluationI
{
    public NOT()
    {
        numberOfParameters = 1;
    }

    @Override
    public Object evaluate(Node node, Object cell, final Evaluator evaluator) throws EvaluationException
    {
        int numOfChildren = node.jjtGetNumChildren();
        // Exactly one argument is accepted; any other count gives #VALUE!.
        if (numOfChildren != 1)
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        boolean bool = false;
        Node child = node.jjtGetChild(0);
        Object object = ((ZSEvaluator) evaluator).evaluate(child, (Cell) cell, true, false);
        if (object instanceof Value)
        {
            object = ((Value) object).getValue();
        }
        if (object instanceof Throwable)
        {
            throw new EvaluationException(((Throwable) object).getMessage());
        }
        // An empty argument leaves bool false, so NOT of a blank cell returns TRUE.
        if (object != null)
        {
            // Text must parse to something other than text or an error, otherwise #VALUE! is
            // raised.
            if (object instanceof String)
            {
                object = Value.getInstance((String) object, ((Cell) cell).getFunctionLocale()).getValue();
                if (object == null || object instanceof String || object instanceof Throwable)
                {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // Any nonzero number counts as true, so NOT(2.5) gives FALSE and NOT(0) gives TRUE.
            bool = FunctionUtil.objectToNumber(object).doubleValue() != 0;
        }
        bool = !bool;
        return Value.getInstance(Cell.Type.BOOLEAN, Boolean.valueOf(bool));
    }

    @Override
    public void run(Stack<Object> inStack, final Locale formula_locale) throws EvaluationException //No I18N
    {
        checkStack(inStack);
        if (curNumberOfParameters != 1)
        {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Object object = inStack.pop();
        if (object instanceof Value)
        {
            object = ((Value) object).getValue();
        }
        if (object instanceof Throwable)
        {
            throw new EvaluationException(((Throwable) object).getMessage());
        }
        boolean bool = false;
        if (object != null)
        {
            if (object instanceof String)
            {
                // The stack path parses text with the formula locale handed to run.
                object = Value.getInstance((String) object, formula_locale).getValue();
                if (object == null || object instanceof String || object instanceof Throwable)
                {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            bool = FunctionUtil.objectToNumber(object).doubleValue() != 0;
        }
        bool = !bool;
        inStack.push(Value.getInstance(Cell.Type.BOOLEAN, Boolean.valueOf(bool)));
    }
}
