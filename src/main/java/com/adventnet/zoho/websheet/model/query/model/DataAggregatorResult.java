package com.adventnet.zoho.websheet.model.query.model;

import com.adventnet.zoho.websheet.model.Value;

import java.util.ArrayList;
import java.util.List;

/**
 * A node of a grouping: the value its rows share at its level, its rows (row offsets of the
 * data) and the groups of the next level.
 */
public class DataAggregatorResult {

    private final Value value;
    private final List<Integer> rows = new ArrayList<>();
    private final List<DataAggregatorResult> childNodes = new ArrayList<>();

    DataAggregatorResult(Value value) {
        this.value = value;
    }

    public Value getValue() {
        return value;
    }

    public List<Integer> getRows() {
        return rows;
    }

    public List<DataAggregatorResult> getChildNodes() {
        return childNodes;
    }
}
