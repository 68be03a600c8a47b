package com.adventnet.zoho.websheet.model.query.model;

import java.util.ArrayList;
import java.util.List;

/**
 * The tabular data views of a workbook: a change to the sheets makes their results stale.
 */
public class TabularDataPool {

    private final List<TabularData> tabularDataList = new ArrayList<>();

    synchronized void add(TabularData tabularData) {
        tabularDataList.add(tabularData);
    }

    /** Drops every view's result; a view works it out again when executed. */
    public synchronized void invalidateAllTabularData() {
        for (TabularData tabularData : tabularDataList) {
            tabularData.invalidate();
        }
        tabularDataList.clear();
    }
}
