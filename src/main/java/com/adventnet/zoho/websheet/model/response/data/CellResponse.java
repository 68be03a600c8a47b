package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * The cells part of a constraint response (ConstraintResponseHolder.addCellResponse): the ranges
 * whose cells are sent.
 */
public class CellResponse {

    private final List<RangeWrapper> ranges = new ArrayList<>();

    public CellResponse() {
    }

    public CellResponse(List<RangeWrapper> ranges) {
        this.ranges.addAll(ranges);
    }

    public List<RangeWrapper> getRanges() {
        return ranges;
    }
}
