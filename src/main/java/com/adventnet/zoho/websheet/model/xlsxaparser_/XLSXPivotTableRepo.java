/*
 * Stores what the pivot table parser records: the built PivotTable, its name, target sheet name
 * and location reference, lists of row, column and data field indexes, and per-index sort type and
 * subtotal strings. It only holds values. Collections start empty, so the adders and toString work
 * without setup, and the getters return the live collections, so changes made through them affect
 * this repository.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.pivot.PivotTable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class XLSXPivotTableRepo implements XLSXRepository {

    private PivotTable pivotTable = null;
    /**
     * Indexes keep insertion order and duplicates are kept, since every add call appends.
     */
    private List<Integer> colFields = new ArrayList<>();
    private List<Integer> rowFields = new ArrayList<>();
    private List<Integer> dataFields = new ArrayList<>();
    private String name;
    private String ref;
    private String sheetName;
    /**
     * Keyed by field index; adding the same index again replaces the earlier value.
     */
    private Map<Integer, String> sortTypeOfIndex = new HashMap<>();
    private Map<Integer, String> subTotalOfIndex = new HashMap<>();

    void setPivotTable(PivotTable pivotTable) {
        this.pivotTable = pivotTable;
    }

    PivotTable getPivotTable() {
        return pivotTable;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    String getRef() {
        return ref;
    }

    void setRef(String ref) {
        this.ref = ref;
    }

    List<Integer> getRowFields() {
        return rowFields;
    }

    void addRowField(int rowField) {
        rowFields.add(rowField);
    }

    List<Integer> getColFields() {
        return colFields;
    }

    void addColField(int colField) {
        this.colFields.add(colField);
    }

    List<Integer> getDataFields() {
        return dataFields;
    }

    void addDataField(int dataField) {
        this.dataFields.add(dataField);
    }

    Map<Integer, String> getSortTypeOfIndex() {
        return sortTypeOfIndex;
    }

    void addSortTypeOfIndex(int index, String sortType) {
        sortTypeOfIndex.put(index, sortType);
    }

    Map<Integer, String> getSubTotalOfIndex() {
        return subTotalOfIndex;
    }

    void addSubTotalOfIndex(int index, String subTotal) {
        subTotalOfIndex.put(index, subTotal);
    }

    /**
     * Returns the value stored by setSheetName.
     */
    String getTargetSheetName() {
        return sheetName;
    }

    void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    @Override
    public String toString() {
        // Builds a labelled one-line summary, rendering the lists and maps through their own
        // toString.
        StringBuilder sb = new StringBuilder();
        sb.append(" name :").append(name).
                append(" sheetName :").append(sheetName).
                append("; ref :").append(ref);
        if (rowFields != null) {
            sb.append(" rowFields :").append(rowFields.toString());
        }
        if (colFields != null) {
            sb.append(" colFields :").append(colFields.toString());
        }
        if (dataFields != null) {
            sb.append(" dataFields :").append(dataFields.toString());
        }
        if (sortTypeOfIndex != null) {
            sb.append(" sortTypeOfIndex :").append(sortTypeOfIndex.toString());
        }
        if (subTotalOfIndex != null) {
            sb.append(" subTotalOfIndex :").append(subTotalOfIndex.toString());
        }
        return sb.toString();
    }

}
