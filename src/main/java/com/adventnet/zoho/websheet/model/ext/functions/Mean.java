/*
 * Shared evaluation for mean-style statistical functions. evaluate walks each argument, flattens
 * ranges and arrays into single values, and filters and converts them into a Vector of Numbers. It
 * passes that Vector to the subclass's getResult. The id field, set by subclasses, changes how
 * text and non-positive values are treated. The static average, harmean and geomean helpers
 * compute the three kinds of mean from the collected Vector, using the static Add, Divide and Sum
 * instances.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.NonExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.Divide;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * Base class for Arithmatic Mean, Harmonic Mean, GeoMean 
 * 
 *
 */
public abstract class Mean extends PostfixMathCommand implements CallbackEvaluationI, StatisticalFunctionI, NonExclusiveFunctionI {
    /**
     * Selects the filtering rules in evaluate: 2 counts referenced text as 0, and both 1 and 2
     * accept zero and negative numbers, while any other id rejects them with #NUM!.
     */
    protected int id;

    public Mean() {
    }

    /**
     * Intentionally empty; all argument handling happens in evaluate.
     */
    public void run(Stack<Object> parms, Locale locale) throws EvaluationException {
    }

    public Object evaluate(Node node, Object data, Evaluator operation) throws EvaluationException
    {
        int numChildren = node.jjtGetNumChildren();
        // A call with no arguments at all is reported as #NAME!.
        if (numChildren < 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        Vector parms = new Vector();
        for (int pos = 0; pos < numChildren; pos++) {
            Node child = node.jjtGetChild(pos);
            Cell cell = (Cell)data;
            Object val = ((ZSEvaluator)operation).evaluate(child, cell, false, false);
            // The iterator yields one element at a time, so a range argument contributes each of
            // its cells.
            NonScalarObjectIterator coit = new NonScalarObjectIterator(val);

            while (coit.hasNext()) {
                val = coit.next();
                if (val instanceof Value) {
                    val = ((Value)val).getValue();
                }
                // An empty node, such as an omitted argument, counts as the number 0.
                if (val instanceof ASTEmptyNode) {
                    val = 0;
                }
                else if (val == null) {
                    // Null elements are skipped and do not add to the count of values.
                    continue;
                }
                else if (val instanceof Throwable) {
                    throw new EvaluationException(((Throwable)val).getMessage());
                }
                else if (val instanceof String) {
                    // Text typed directly into the formula is parsed with the cell's function
                    // locale and must yield a number, or the whole call fails with #VALUE!.
                    if ((child instanceof ASTConstant)) {
                        Value v = Value.getInstance((String)val, cell.getFunctionLocale());
                        val = v.getValue();
                        if (val == null || val instanceof String || val instanceof Throwable) {
                            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                        }
                    }
                    else if (id == 2) {
                        // Text that comes from a reference counts as 0 only for id 2; every other
                        // id skips it.
                        val = 0;
                    }
                    else {
                        continue;
                    }
                }
                Number value = FunctionUtil.objectToNumber(val);
                // For example, with id 0 a value of 0 or -3 ends the evaluation with #NUM!.
                if (id != 2 && id != 1 && (value.doubleValue()) <= 0) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
                parms.add(value);
            }

        }

        return getResult(parms, ((Cell)data).getFunctionLocale());
    }

    /**
     * Sum divided by count: for 2, 4 and 6 this gives 12 / 3 = 4.
     */
    public static double average(Vector parms, Locale locale) throws EvaluationException
    {
        Object div = Mean.div.div(Sum.sum(parms, locale), parms.size(), locale);
        return FunctionUtil.objectToNumber(div).doubleValue();
    }

    /**
     * Divides the count by the sum of reciprocals: for 1, 2 and 4 the reciprocals add to 1.75, and
     * 3 / 1.75 gives about 1.714.
     */
    public static double harmean(Vector<Number> parms) throws EvaluationException
    {
        int n = parms.size();
        double sum = 0;
        for (Object obj : parms) {
            Number num = (Number)obj;
            Object res = div.div(1.0, num.doubleValue());
            sum = add.add(sum, (Number) res);
        }

        Object o = div.div(n, sum);
        return (Double)o;
    }

    /**
     * Takes the n-th root of the product: for 2 and 8 the product is 16, and 16 raised to 1/2
     * gives 4.
     */
    public static double geomean(Vector<Number> parms, Locale locale) throws EvaluationException
    {
        Object prod = Product.product(parms, locale);
        Number num = FunctionUtil.objectToNumber(prod);
        return Math.pow(num.doubleValue(), div.div(1.0, parms.size()));
    }

    /**
     * Static and shared by every instance and by the static helpers above.
     */
    public static Add add = new Add();
    public static Divide div = new Divide();
    public static Sum sum = new Sum();
    public abstract double getResult(Vector<Number> parms, Locale locale) throws EvaluationException;


}
