/*
 * Fits a least-squares line through pairs of numbers taken from two equal-sized arguments and
 * returns either its slope or its intercept, depending on the id given at construction. evaluate
 * expands both arguments and walks them in step. It drops pairs with a blank or text member,
 * raises any error value, and hands the surviving numbers to getResult. getResult regresses the
 * first argument's values on the second's: the slope is the summed product of deviations divided
 * by the second argument's summed squared deviations.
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
import com.brarovel.jep.functions.Average;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;
import java.util.Vector;
import java.util.logging.Logger;

/**
 * Implements SLOPE and INTERCEPT functions.
 */
public class StraightLineProperties extends PostfixMathCommand implements CallbackEvaluationI, ArrayFunctionI, // No I18N
        StatisticalFunctionI, NonExclusiveFunctionI { // No I18N

    /**
     * Id that makes getResult return the slope; any other id gets the intercept formula.
     */
    public static final int SLOPE = 1; // No I18N

    public static final int INTERCEPT = 2; // No I18N

    public static Logger logger = Logger.getLogger(StraightLineProperties.class.getName());

    /**
     * Set once in the constructor; getResult compares it only with SLOPE.
     */
    private int id; // the id to indicate which function is this.

    public StraightLineProperties(int id) {
        this.id = id;
        numberOfParameters = 2;
    }

    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {

        // A call with other than exactly two arguments yields the NAME error.
        if (!checkNumberOfParameters(node.jjtGetNumChildren())) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NAME));
        }

        Node xNode = node.jjtGetChild(0);
        Node yNode = node.jjtGetChild(1);

        // Both arguments are evaluated against the calling cell, which data must be, and each
        // result is wrapped so a single value or an array can be walked the same way.
        NonScalarObjectIterator xIterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(xNode, (Cell) data, false, false));
        NonScalarObjectIterator yIterator = new NonScalarObjectIterator(((ZSEvaluator) evaluator).evaluate(yNode, (Cell) data, false, false));

        // Sizes are compared before blanks and text are dropped, so a three-cell range and a
        // four-cell range give the NA error even when the extra cell is empty.
        if (xIterator.size() != yIterator.size()) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NA));
        }

        Vector<Number> xValues = new Vector<Number>();
        Vector<Number> yValues = new Vector<Number>();
        // yIterator is advanced once per x item; the size check above keeps the two in step.
        while (xIterator.hasNext()) {
            Object xValue = xIterator.next();
            Object yValue = yIterator.next();

            if (xValue instanceof Value) {
                xValue = ((Value) xValue).getValue();
            }

            if (yValue instanceof Value) {
                yValue = ((Value) yValue).getValue();
            }

            // Unwrapping a second time handles a Value that itself holds a Value.
            if (xValue instanceof Value) {
                xValue = ((Value) xValue).getValue();
            }

            if (yValue instanceof Value) {
                yValue = ((Value) yValue).getValue();
            }
            // Blank or text pairs are skipped before errors are checked, so an error paired with
            // text or a blank is dropped rather than raised.
            if (xValue == null || xValue instanceof String) {
                continue;
            }
            if (yValue == null || yValue instanceof String) {
                continue;
            }
            if (xValue instanceof Throwable) {
                throw new EvaluationException(((Throwable) xValue).getMessage());
            }
            if (yValue instanceof Throwable) {
                throw new EvaluationException(((Throwable) yValue).getMessage());
            }

            // An empty argument slot is the VALUE error, unlike a blank cell, which is skipped.
            if (xValue instanceof ASTEmptyNode) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            if (yValue instanceof ASTEmptyNode) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            // Both members of a pair are added together, so xValues and yValues keep equal length
            // and matching indexes for getResult.
            xValues.add(FunctionUtil.objectToNumber(xValue));
            yValues.add(FunctionUtil.objectToNumber(yValue));

        }

        try {
            // The calculation uses the calling cell's function locale, and an
            // IllegalArgumentException from it is re-raised with its message as an evaluation
            // error.
            return Value.getInstance(Cell.Type.FLOAT, getResult(xValues, yValues, ((Cell) data).getFunctionLocale()));
        } catch (IllegalArgumentException ex) {
            throw new EvaluationException(ex.getMessage());
        }
    }

    @Override
    public void run(Stack stack, Locale locale) throws EvaluationException // Should Always use evaluate
    // function
    {
        // Only logs; results come from evaluate.
        logger.info("CORREL or RSQ: should not call run.");
    }

    /**
     * Does the main calculation.
     *
     * @param xVector Vector containing x values.
     *
     * @param yVector Vector containing y values.
     *
     * @param locale Current locale.
     *
     * @return The result of the operation (double value).
     */
    public double getResult(Vector<Number> xVector, Vector<Number> yVector, Locale locale)
            throws EvaluationException {

        // A single surviving pair gives the DIV error before any averaging.
        if (xVector.size() == 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.DIV));
        }
        double xAvg = Average.average(xVector, locale);
        double yAvg = Average.average(yVector, locale);

        double numerator = 0d, denominator = 0d;
        for (int i = 0; i < xVector.size(); i++) {
            double xValue = xVector.get(i).doubleValue();
            double yValue = yVector.get(i).doubleValue();
            // Worked example: first values {2,4,6} and second values {1,2,3} average 4 and 2. The
            // numerator is (-2)(-1)+0+2·1 = 4 and the denominator is 1+0+1 = 2, so the slope is 2.
            numerator += (xValue - xAvg) * (yValue - yAvg);
            denominator += (yValue - yAvg) * (yValue - yAvg);
        }

        // A constant second argument, or no pairs at all, makes the denominator 0, which gives #DIV/0.
        if (denominator == 0d) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.DIV));
        }
        double slope = numerator / denominator;
        if (id == SLOPE) {
            return slope;
        }
        // The intercept is the first mean minus the slope times the second mean; for the example
        // above, 4 - 2·2 = 0.
        return xAvg - (slope * yAvg);
    }

    /**
     * Matches numberOfParameters set in the constructor; evaluate calls it before evaluating
     * anything.
     */
    @Override
    public boolean checkNumberOfParameters(int n) {
        return n == 2;
    }
}
