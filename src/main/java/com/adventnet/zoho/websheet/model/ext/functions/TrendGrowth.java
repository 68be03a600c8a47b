package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ZArray;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * TREND and GROWTH over known y values taken at x = 1, 2, 3...: TREND fits a least-squares line,
 * GROWTH an exponential curve (a line through the logarithms); both give the fitted y at each
 * known x, in an array of the same shape. Text and blanks give #VALUE!; GROWTH of a value that is
 * not positive gives #NUM!.
 */
public final class TrendGrowth {

    private TrendGrowth() {
    }

    public static ZArray trend(ZArray knownYs, Locale locale) throws EvaluationException {
        return fit(knownYs, false);
    }

    public static ZArray growth(ZArray knownYs, Locale locale) throws EvaluationException {
        return fit(knownYs, true);
    }

    private static ZArray fit(ZArray knownYs, boolean exponential) throws EvaluationException {
        List<?> values = knownYs.getArray();
        int n = values.size();
        if (n == 0) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        double[] y = new double[n];
        for (int i = 0; i < n; i++) {
            Object value = values.get(i);
            if (value == null) {
                throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
            }
            y[i] = FunctionUtil.objectToNumber(value).doubleValue();
            if (exponential) {
                if (y[i] <= 0) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.NUM));
                }
                y[i] = Math.log(y[i]);
            }
        }
        double sumX = 0, sumY = 0, sumXY = 0, sumXX = 0;
        for (int i = 0; i < n; i++) {
            double x = i + 1;
            sumX += x;
            sumY += y[i];
            sumXY += x * y[i];
            sumXX += x * x;
        }
        double denominator = n * sumXX - sumX * sumX;
        double slope = denominator == 0 ? 0 : (n * sumXY - sumX * sumY) / denominator;
        double intercept = (sumY - slope * sumX) / n;
        List<Number> fitted = new ArrayList<>(n);
        for (int i = 0; i < n; i++) {
            double value = intercept + slope * (i + 1);
            fitted.add(exponential ? Math.exp(value) : value);
        }
        return new ZArray(fitted, knownYs.getRowSize(), knownYs.getColSize());
    }
}
