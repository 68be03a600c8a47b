package com.adventnet.zoho.websheet.model.ext.functions;

import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.List;

/** MEDIAN: the middle value, or the mean of the two middle values; no value is #NUM!. */
public class Median extends MedianOrMode {

    @Override
    public double getResult(List<Double> values) throws EvaluationException {
        return getMedian(values == null ? null : new ArrayList<>(values));
    }
}
