/*
 * Evaluates the internal rate of return for cash flows on irregular dates. evaluate collects the
 * values, dates and optional guess, turns the guess into a number and the paired cells into two
 * equal-length Vectors, then calls xirr. xirr checks for a sign change and runs Newton-Raphson on
 * XNPV.XNPV, using fprime as its derivative. The rate comes back as a percentage value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Date;
import java.util.Locale;
import java.util.Stack;
import java.util.Vector;

public class XIRR extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, FinancialFunctionI {

    public XIRR() {
        this.numberOfParameters = -1;
    }

    @Override
    public Object evaluate(Node node, Object t, Evaluator evaluator) throws EvaluationException {
        int totChnNum = node.jjtGetNumChildren();
        Node chn;
        // Two or three arguments are accepted. Anything else is NAME.
        if (totChnNum < 2 || totChnNum > 3) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        NonScalarObjectIterator valuesIterator = null;
        NonScalarObjectIterator datesIterator = null;
        Object rate_val = null;
        for (int i = 0; i < totChnNum; i++) {
            chn = node.jjtGetChild(i);
            NonScalarObjectIterator iterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(chn, (Cell) t, isScalarArgument(i), false));
            // The guess must be one value; a range there gives a VALUE error.
            if (i == 2 && iterator.size() != 1) //rate param
            {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            if (i == 0) {
                valuesIterator = iterator;
            } else if (i == 1) {
                datesIterator = iterator;
            } else if (i == 2) {
                rate_val = iterator.next();
            }
        }
        // Values and dates must pair one to one; different sizes give a NUM error.
        if (valuesIterator.size() != datesIterator.size()) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        //-- calculations from iterator
        Object obj1 = rate_val;
        if (obj1 instanceof Value) {
            obj1 = ((Value) obj1).getValue();
        }
        // A missing or empty guess becomes 0; with only two arguments rate_val stays null and
        // takes this path.
        if (obj1 == null || obj1 instanceof ASTEmptyNode) {
            obj1 = 0;
        } else if (obj1 instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj1).getMessage());
        }
        if (obj1 instanceof String) {
            // Text guesses are parsed with the cell's function locale; text that stays text or
            // parses to nothing or an error is a VALUE error.
            Value val1 = Value.getInstance((String) obj1, ((Cell) t).getFunctionLocale());
            obj1 = val1.getValue();
            if (obj1 == null || (obj1 instanceof String) || obj1 instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }

        Number num1 = FunctionUtil.objectToNumber(obj1);
        double rate = num1.doubleValue();
        int seriesLength = valuesIterator.size();
        Vector<Double> valuesCollection = new Vector<Double>();
        Vector<Date> datesCollection = new Vector<Date>();
        Object nullObject = 0;
        for (int i = 0; i < seriesLength; i++) {
            Object value = valuesIterator.next();
            Object date = datesIterator.next();
            if (value instanceof Value) {
                value = ((Value) value).getValue();
            }
            if (date instanceof Value) {
                date = ((Value) date).getValue();
            }
            if (value instanceof Throwable) {
                throw new EvaluationException(((Throwable) value).getMessage());
            }
            if (date instanceof Throwable) {
                throw new EvaluationException(((Throwable) date).getMessage());
            }
            // An empty entry in either range fails the formula, unlike a null value, which only
            // drops that pair.
            if ((value instanceof ASTEmptyNode) || (date instanceof ASTEmptyNode)) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            if ((value == null)) {
                continue;
            }
            // A null date falls back to serial 0; pairs where either side is text are left out.
            if (date == null || (date instanceof ASTEmptyNode)) {
                date = nullObject;
            }
            if (!(value instanceof String) && !(date instanceof String)) {
                valuesCollection.add(FunctionUtil.objectToNumber(value).doubleValue());
                datesCollection.add(FunctionUtil.objectToDate(date));
            }
        }
        try {
            // xirr signals failure with an IllegalArgumentException carrying an error string,
            // which is passed on as the formula error.
            return Value.getInstance(Cell.Type.PERCENTAGE, xirr(valuesCollection, datesCollection, rate));
        } catch (IllegalArgumentException ex) {
            throw new EvaluationException(ex.getMessage());
        }
    }

    @Override
    public void run(Stack<Object> s, Locale l) throws EvaluationException {
        // Only the evaluate callback is supported; a stack-based call fails.
        throw new EvaluationException("XIRR : should not call run.");
    }

    private static double f(double x, Vector<Double> values, Vector<Date> dates) {
        return XNPV.XNPV(x, values, dates);
    }

    /**
     * Derivative of XNPV with respect to the rate: each flow c at year fraction t (the same day
     * count over 365 that XNPV uses) adds -c * t * (1 + x)^(-t - 1).
     */
    private static double fprime(double x, Vector<Double> values, Vector<Date> dates) {
        int vectorSize = values.size();
        double result = 0;
        Date d0 = dates.get(0);
        for (int j = 0; j < vectorSize; j++) {
            double yearsDiff = ((Days.days(dates.get(j), d0)) / (365.0));
            double cashFlowAmount = values.get(j);
            double temp = cashFlowAmount * (-yearsDiff) * (Math.pow(1.0 + x, -yearsDiff - 1.0));
            result += temp;
        }
        return result;
    }

    public static double xirr(Vector<Double> values, Vector<Date> dates, double x_0) throws IllegalArgumentException {
        if ((values == null) || (dates == null) || (values.size() != dates.size()) || (values.isEmpty())) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        double x_0_ = x_0, x_1;
        double first_value = values.get(0);
        // A zero first value counts as positive. At least one value must have the other sign,
        // otherwise NUM is thrown; -1000 then 1100 passes, while 0 then 5 fails.
        boolean POSITIVE = (first_value >= 0);
        boolean isCoppersitiveCashFlow = false;
        for (int i = 1; i <= values.size(); i++) {
            double value_i = values.get(i - 1);
            if ((POSITIVE && (value_i < 0)) || (!POSITIVE && (value_i >= 0))) {
                isCoppersitiveCashFlow = true;
                break;
            }
        }
        if (!isCoppersitiveCashFlow) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        // Newton-Raphson iteration on the XNPV function
        double fx_0 = f(x_0_, values, dates);
        // At most 99 Newton steps. The first step is taken before any check, so even an exact
        // guess is moved once; no convergence within the limit gives NUM.
        for (int i = 1; i < 100; i++) {
            x_1 = x_0_ - (fx_0) / (fprime(x_0_, values, dates));
            fx_0 = f(x_1, values, dates);
            x_0_ = x_1;
            if (Math.abs(fx_0) <= 0.000001) {
                return x_0_;
            }
        }
        throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
    }

    @Override
    public boolean isScalarArgument(int index) {
        // Only the guess at index 2 is scalar; values and dates may be ranges.
        return (index == 2);
    }

}
