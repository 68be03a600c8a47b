/*
 * Returns the k-th largest or k-th smallest number of a data set, with the direction fixed by the
 * id passed to the constructor. evaluate walks each argument through a NonScalarObjectIterator and
 * keeps only numeric entries. It stores the first argument's numbers as the data array and the
 * second argument's number as k. getResult then sorts the array ascending and indexes it from the
 * top or the bottom. Error values found in either argument are rethrown as evaluation errors.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Arrays;
import java.util.Locale;
import java.util.Stack;
import java.util.logging.Logger;

public class LargeOrSmall extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI,StatisticalFunctionI {

    /**
    *<BLOCKQUOTE> Call this with the id of the function: <code>LargeOrSmall.LARGE</code> or <code>LargeOrSmall.SMALL</code>
    * @param f The id of the large or small function: <code>LargeOrSmall.LARGE</code> or <code>LargeOrSmall.SMALL</code>
    */
    public LargeOrSmall(int f) {
        id = f;
        numberOfParameters = 2;
    }
    public static final int LARGE = 1;
    public static final int SMALL = 2;
    public static Logger logger = Logger.getLogger(LargeOrSmall.class.getName());
    private final int id;

    @Override
    public Object evaluate(Node node, Object dataContext, Evaluator evaluator) throws EvaluationException {
        int i, params;
        params = node.jjtGetNumChildren();
        // Stays 1 when only one argument is supplied, so the single largest or smallest value is
        // returned.
        Number k = 1;
        Number[] values = null;
        NonScalarObjectIterator nonScalarObject;
        for (i = 0; i < params; i++) {
            Node child = node.jjtGetChild(i);
            nonScalarObject = new NonScalarObjectIterator(((ZSEvaluator)evaluator).evaluate(child, (Cell)dataContext, isScalarArgument(i), false));
            // k must come from exactly one element; a multi-cell reference as the second argument
            // gives VALUE.
            if (i == 1 && nonScalarObject.size() != 1) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            Stack<Number> stack = new Stack<>();
            while (nonScalarObject.hasNext()) {
                Object valueObject = nonScalarObject.next();
                if (valueObject instanceof Value) {
                    valueObject = ((Value) valueObject).getValue();
                }
                // Nulls, text and empty nodes are dropped, so a range holding 4, "a" and a blank
                // contributes only 4.
                if (valueObject != null && !(valueObject instanceof String) && !(valueObject instanceof ASTEmptyNode)) {
                    if (valueObject instanceof Throwable) {
                        Throwable th = (Throwable) valueObject;
                        throw new EvaluationException(th.getMessage());
                    }
                    stack.push(FunctionUtil.objectToNumber(valueObject));
                }
            }
            // An argument with no numeric entry left gives NUM, for the data set and for k alike.
            if (stack.isEmpty()) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
            }
            if (i == 0) {
                values = stack.toArray(new Number[stack.size()]);

            } else {
               // The pop takes the single number collected for k.
               k = FunctionUtil.objectToNumber(stack.pop());
            }
        }
        // k.intValue() truncates, so a k of 2.7 selects the second element.
        return Value.getInstance(Cell.Type.FLOAT, getResult(values, k.intValue()));
    }

    @Override
    public void run(Stack<Object> inStack, Locale locale) throws EvaluationException {
        logger.info("LARGE OR SMALL : Should not call run.");

    }

    /**
    *<BLOCKQUOTE> Returns the given result calculated according to the id with which the class was created.
    * @param values The values to calculate the large or small of.
    * @param k The position in the data set (starting at 1) for which the large or small is required.
    * @return the nth smallest or largest of values.
    */
    public double getResult(Number[] values, int k)
            throws EvaluationException {
        // k must lie in 1..values.length; a k of 0 or one above the count gives NUM.
        if (k < 1 || k > values.length) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        // Sorts the passed array in place, ascending.
        Arrays.sort(values);
        switch (id) {
            // Example: values {3, 9, 1} sort to {1, 3, 9}. With k = 1, LARGE reads index 2 and
            // returns 9, and SMALL reads index 0 and returns 1.
            case LARGE:
                return values[values.length - k].doubleValue();
            case SMALL:
                return values[k - 1].doubleValue();
            default:
                throw new EvaluationException("ILLEGAL ID IN LARGE or SMALL FUNCTION......");
        }
    }

    @Override
    public boolean isScalarArgument(int param) {
        // The data set is non-scalar; only k is evaluated as a scalar.
        if (param == 1) {
            return true;
        } else {
            return false;
        }
    }
}
