package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/** MEDIAN: the middle value, or the mean of the two middle values; no value is #NUM!. */
public class Median {

    public Double getResult(List<Double> values) throws EvaluationException {
        if (values == null || values.isEmpty()) {
            throw new EvaluationException(Cell.Error.NUM.getErrorString());
        }
        List<Double> sorted = new ArrayList<>(values);
        Collections.sort(sorted);
        int n = sorted.size();
        if (n % 2 == 1) {
            return sorted.get(n / 2);
        }
        return (sorted.get(n / 2 - 1) + sorted.get(n / 2)) / 2;
    }
}
