package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.functions.Sum;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

/**
 * Variance and standard deviation. The id picks the measure: 0 VAR, 2 VARP, 4 STDEV, 6 STDEVP
 * (sample or population, variance or its root); an odd id is the same measure that also counts
 * text as 0 and logical values as 1 or 0 (VARA, VARPA, STDEVA, STDEVPA). A sample of fewer than two
 * values, or no value for a population, is #DIV/0!. Ranges and arrays are read value by value.
 */
public class Deviation extends PostfixMathCommand implements StatisticalFunctionI {

    private final int id;

    public Deviation(int id) {
        this.id = id;
        numberOfParameters = -1;
    }

    private boolean isSample() {
        return (id / 2) % 2 == 0;
    }

    private boolean isRoot() {
        return id >= 4;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        stack.push(Value.getInstance(Cell.Type.FLOAT, getDeviation(Sum.popArguments(stack, curNumberOfParameters), locale)));
    }

    /** The measure of the numbers among values (see the class comment for text and logical values). */
    @SuppressWarnings("rawtypes")
    public Object getDeviation(Vector values, Locale locale) throws EvaluationException {
        Vector<Number> numbers = new Vector<>();
        for (Object obj : values) {
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            if (obj instanceof Number || obj instanceof Date) {
                numbers.add(FunctionUtil.objectToNumber(obj));
            } else if (id % 2 == 1 && obj instanceof Boolean) {
                numbers.add(((Boolean) obj) ? 1 : 0);
            } else if (id % 2 == 1 && obj instanceof String) {
                numbers.add(0);
            }
        }
        return getResult(numbers, locale);
    }

    public double getResult(Vector<Number> values, Locale locale) throws EvaluationException {
        if (values.isEmpty()) {
            throw new EvaluationException(Cell.Error.DIV.getErrorString());
        }
        double sum = 0;
        for (Number n : values) {
            sum += n.doubleValue();
        }
        return getResult(values, sum / values.size());
    }

    /** The measure of values about the given mean. */
    public double getResult(Vector<Number> values, double mean) throws EvaluationException {
        int n = values.size();
        int divisor = isSample() ? n - 1 : n;
        if (divisor <= 0) {
            throw new EvaluationException(Cell.Error.DIV.getErrorString());
        }
        double squares = 0;
        for (Number v : values) {
            double d = v.doubleValue() - mean;
            squares += d * d;
        }
        double variance = squares / divisor;
        return isRoot() ? Math.sqrt(variance) : variance;
    }
}
