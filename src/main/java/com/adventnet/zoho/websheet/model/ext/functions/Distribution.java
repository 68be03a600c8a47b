package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.StatisticalFunctionI;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.functions.PostfixMathCommand;
import org.apache.commons.math.MathException;
import org.apache.commons.math.distribution.NormalDistributionImpl;
import org.apache.commons.math.distribution.TDistributionImpl;

import java.util.Locale;
import java.util.Stack;

/**
 * A statistical distribution function of numbers (LOGINV, TINV...): run reads its arguments as
 * numbers and pushes getResult of them. The static methods are the distributions themselves.
 */
public abstract class Distribution extends PostfixMathCommand implements ScalarFunctionI, StatisticalFunctionI {

    public abstract double getResult(Number[] values) throws EvaluationException;

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        int n = curNumberOfParameters;
        Number[] values = new Number[n];
        for (int i = n - 1; i >= 0; i--) {
            Object obj = stack.pop();
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj instanceof String) {
                obj = Value.getInstance((String) obj, locale).getValue();
                if (obj == null || obj instanceof String || obj instanceof Throwable) {
                    throw new EvaluationException(Cell.Error.VALUE.getErrorString());
                }
            }
            values[i] = FunctionUtil.objectToNumber(obj);
        }
        double result = getResult(values);
        if (Double.isNaN(result) || Double.isInfinite(result)) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        stack.push(Value.getInstance(Cell.Type.FLOAT, result));
    }

    /** LOGINV: the x whose log is normally distributed (mean, sd) with P(X <= x) = p; 0 < p < 1, sd > 0. */
    public static double getLogInv(double p, double mean, double sd) throws EvaluationException {
        if (p <= 0 || p >= 1 || sd <= 0) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        try {
            return Math.exp(new NormalDistributionImpl(mean, sd).inverseCumulativeProbability(p));
        } catch (MathException e) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
    }

    /** TINV: the t with P(|T| > t) = p for Student's t with df degrees of freedom (two-tailed). */
    public static double getTInv(double p, double df) throws EvaluationException {
        if (p <= 0 || p > 1 || df < 1) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        try {
            return new TDistributionImpl(Math.floor(df)).inverseCumulativeProbability(1 - p / 2);
        } catch (MathException e) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
    }

    /** TDIST: P(T > x), doubled for two tails, for x >= 0 and df >= 1. */
    public static double getTDist(double x, double df, int tails) throws EvaluationException {
        if (x < 0 || df < 1 || (tails != 1 && tails != 2)) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        try {
            double upper = 1 - new TDistributionImpl(df).cumulativeProbability(x);
            return tails * upper;
        } catch (MathException e) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
    }
}
