/*
 * Implements the NA spreadsheet function, which takes no arguments and signals the #N/A error from
 * both evaluate and run.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.InformationFunctionI;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

public class NA extends PostfixMathCommand implements InformationFunctionI, CallbackEvaluationI
{
    public NA()
    {
        numberOfParameters = 0;
    }

    @Override
    public Object evaluate(Node node, Object cell, final Evaluator evaluator) throws EvaluationException
    {
        return Value.getInstance(Cell.Type.ERROR, na());
    }

    @Override
    public void run(Stack<Object> inStack, final Locale formula_locale) throws EvaluationException //No I18N
    {
        checkStack(inStack);
        inStack.push(Value.getInstance(Cell.Type.ERROR, na()));
    }

    /**
     * Always throws an EvaluationException carrying the #N/A error string. Callers in evaluate and
     * run leave through that exception, so no value is returned or pushed on the stack.
     */
    public static Object na() throws EvaluationException
    {
        throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NA));
    }
}
