/*
 * Evaluates PRODUCT for the formula engine. run checks the stack, pops every argument through
 * Sum.popArguments and hands them to product. product multiplies the numeric ones, and run pushes
 * the result as a FLOAT value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.MathematicsFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/** PRODUCT: the product of the numbers among the values (0 when there is none); an error is thrown again. */
public class Product extends PostfixMathCommand implements MathematicsFunctionI {

    public Product() {
        // -1 lets any number of arguments through, so run relies on curNumberOfParameters to know
        // how many to pop.
        numberOfParameters = -1;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        stack.push(Value.getInstance(Cell.Type.FLOAT, product(Sum.popArguments(stack, curNumberOfParameters), locale)));
    }

    @SuppressWarnings("rawtypes")
    public static Object product(Vector values, Locale locale) throws EvaluationException {
        double product = 1;
        // Because product starts at 1, input with no numbers would otherwise give 1; this flag
        // turns that case into 0.
        boolean any = false;
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            // An error stops evaluation as soon as it is met, even after numbers were already
            // multiplied.
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            // Text, booleans and blanks are skipped; for example 2, "a", 3 goes 1*2 = 2, skip, 2*3
            // = 6.
            if (obj instanceof Number || obj instanceof Date) {
                product *= FunctionUtil.objectToNumber(obj).doubleValue();
                any = true;
            }
        }
        return any ? product : 0d;
    }
}
