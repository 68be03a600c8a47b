/*
 * Evaluates the net present value of cash flows on irregular dates. evaluate reads the rate,
 * values and dates, reduces the paired cells to two equal-length Vectors and calls the static
 * XNPV. XIRR uses the same static XNPV as the function it drives to zero. The result comes back as
 * a float value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.NonScalarObjectIterator;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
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

public class XNPV extends PostfixMathCommand implements CallbackEvaluationI, PartialScalarFunctionI, FinancialFunctionI, PartiallyExclusiveFunctionI {

    public XNPV() {
        this.numberOfParameters = 3;
    }

    @Override
    public Object evaluate(Node node, Object t, Evaluator evaluator) throws EvaluationException {
        int totChnNum = node.jjtGetNumChildren();
        Node chn;
        if (totChnNum != 3) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }
        NonScalarObjectIterator valuesIterator = null;
        NonScalarObjectIterator datesIterator = null;
        Object rate_val = null;
        for (int i = 0; i < totChnNum; i++) {
            chn = node.jjtGetChild(i);
            NonScalarObjectIterator iterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(chn, (Cell) t, isScalarArgument(i), false));
            if (i == 0) {//rate param
                // The rate must be one value; a range gives a VALUE error.
                if (iterator.size() != 1) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            if (i == 0) {
                rate_val = iterator.next();
            } else if (i == 1) {
                valuesIterator = iterator;
            } else if (i == 2) {
                datesIterator = iterator;
            }
        }
        if (valuesIterator.size() != datesIterator.size()) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        Object obj1 = rate_val;
        if (obj1 instanceof Value) {
            obj1 = ((Value) obj1).getValue();
        }
        // A null rate counts as 0, but an empty rate argument is a VALUE error, whereas XIRR turns
        // both into 0.
        if (obj1 == null) {
            obj1 = 0;
        } else if (obj1 instanceof Throwable) {
            throw new EvaluationException(((Throwable) obj1).getMessage());
        }
        if (obj1 instanceof ASTEmptyNode) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        if (obj1 instanceof String) {
            Value val1 = Value.getInstance((String) obj1, ((Cell) t).getFunctionLocale());
            obj1 = val1.getValue();
            if (obj1 == null || (obj1 instanceof String) || obj1 instanceof Throwable) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
        }
        Number num1 = FunctionUtil.objectToNumber(obj1);
        double rate = num1.doubleValue();
        int seriesLength = valuesIterator.size();
        Vector<Double> valuesCollection = new Vector<>();
        Vector<Date> datesCollection = new Vector<>();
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
            // An empty date fails the formula, while a text entry on either side, or a null or
            // empty value, only drops that pair.
            if (date instanceof ASTEmptyNode) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            if (value instanceof String || date instanceof String) {
                continue;
            }
            if ((value == null) || (value instanceof ASTEmptyNode)) {
                continue;
            }
            // A null date falls back to serial 0.
            if (date == null || (date instanceof ASTEmptyNode)) {
                date = nullObject;
            }
            valuesCollection.add(FunctionUtil.objectToNumber(value).doubleValue());
            datesCollection.add(FunctionUtil.objectToDate(date));
        }
        try {
            // If every pair was dropped, XNPV receives empty Vectors and the NUM error it throws
            // becomes the formula error.
            return Value.getInstance(Cell.Type.FLOAT, XNPV(rate, valuesCollection, datesCollection));
        } catch (IllegalArgumentException ex) {
            throw new EvaluationException(ex.getMessage());
        }
    }

    /**
     * Does nothing; evaluation happens only through evaluate.
     */
    @Override
    public void run(Stack<Object> s, Locale l) throws EvaluationException {

    }

    /**
     * Discounts each flow by (1 + rate) raised to its day count from the first date over 365; the
     * first date is the first pair that survived filtering. Example: rate 0.1, values -1000 and
     * 1100, second day count 365 gives -1000 + 1100 / 1.1 = 0. Null, mismatched or empty input
     * gives a NUM error.
     */
    public static double XNPV(double rate, Vector<Double> values, Vector<Date> dates) throws IllegalArgumentException {
        if ((values == null) || (dates == null) || (values.size() != dates.size()) || (values.isEmpty())) {
            throw new IllegalArgumentException(CellUtil.getErrorString(Cell.Error.NUM));
        }
        Date d0 = dates.get(0);
        int vectorSize = values.size();
        double npv = 0;
        for (int j = 0; j < vectorSize; j++) {
            double yearsDiff = (Days.days(dates.get(j), d0) / 365.0);
            npv += values.get(j) / Math.pow(1.0 + rate, yearsDiff);
        }
        return npv;
    }

    /**
     * Reports the values argument at index 1 as non-exclusive, whatever j is.
     */
    @Override
    public boolean isNonExclusiveArgument(int i, int j) {
        return i == 1;
    }

    @Override
    public boolean isScalarArgument(int i) {
        // Only the rate at index 0 is scalar; values and dates may be ranges.
        return i == 0;
    }

}
