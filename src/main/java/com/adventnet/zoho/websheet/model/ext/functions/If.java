/*
 * Evaluates IF as a callback function: evaluate receives the unevaluated child nodes, evaluates
 * the test first, converts it with isTrue and then evaluates just the chosen branch child. run
 * only throws, so the function works only through evaluate.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.LogicalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

/**
 * IF(test; then; else): only the branch the test picks is evaluated. A missing else gives FALSE,
 * an empty branch 0.
 */
public class If extends PostfixMathCommand implements CallbackEvaluationI, LogicalFunctionI {

    public If() {
        numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int nc = node.jjtGetNumChildren();
        // The node holds the test and up to two branches; no child, or more than three, is
        // #VALUE!.
        if (nc < 1 || nc > 3) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        ZSEvaluator ev = (ZSEvaluator) evaluator;
        // The data passed in is the cell being computed, whose function locale is used to read a
        // text test.
        Cell cell = (Cell) data;
        Object test = ev.evaluate(node.jjtGetChild(0), cell, true, false);
        // Child 1 is the then branch and child 2 the else branch.
        int branch = isTrue(test, cell.getFunctionLocale()) ? 1 : 2;
        // A branch that was not written gives the test's own result: IF(x) gives TRUE or FALSE,
        // and IF(x;5) with a false test gives FALSE.
        if (branch >= nc) {
            return Value.getInstance(Cell.Type.BOOLEAN, branch == 1);
        }
        Object result = ev.evaluate(node.jjtGetChild(branch), cell, true, false);
        // A branch written but left empty, as in IF(1;;2), gives 0.
        if (result instanceof ASTEmptyNode) {
            return Value.getInstance(Cell.Type.FLOAT, 0);
        }
        return result;
    }

    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
        throw new EvaluationException("IF: run should not have been called");
    }

    /** Blank is false, a number is true when nonzero, text must read as TRUE/FALSE or a number; an error is passed on. */
    static boolean isTrue(Object test, Locale locale) throws EvaluationException {
        if (test instanceof Value) {
            test = ((Value) test).getValue();
        }
        if (test instanceof Throwable) {
            throw new EvaluationException(((Throwable) test).getMessage());
        }
        if (test == null || test instanceof ASTEmptyNode) {
            return false;
        }
        // Text is read again with the locale; if that yields nothing, text again, or an error, it
        // is #VALUE!.
        if (test instanceof String) {
            test = Value.getInstance((String) test, locale).getValue();
            if (test == null || test instanceof String || test instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }
        if (test instanceof Boolean) {
            return (Boolean) test;
        }
        // Numbers and dates are true when nonzero, so 0.0 is false.
        return FunctionUtil.objectToNumber(test).doubleValue() != 0;
    }
}
