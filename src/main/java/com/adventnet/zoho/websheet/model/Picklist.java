package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.List;

/**
 * A list of choices for cells. A cell that holds a choice holds a PicklistValue, which reads its
 * entry here.
 */
public class Picklist {

    private final List<Value> values;

    public Picklist(List<Value> values) {
        this.values = new ArrayList<>(values);
    }

    /** The entry at this position (from 0). */
    public Value getValue(int index) {
        return values.get(index);
    }
}
