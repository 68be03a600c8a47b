/*
 * Holds what the pivot cache definition parser extracts: the worksheet source sheet, name and
 * range reference, the per-field names and shared item values, a pivot table slot, and an
 * index-to-group-by map. It only stores values, and the arrays set here are the parser's own
 * arrays, so the parser's later writes show through the getters.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.pivot.PivotTable;

import java.util.HashMap;
import java.util.Map;

class XLSXPivotCacheDefinitionRepo implements XLSXRepository {

    private String ref = null;
    private String sheetName = null;
    private String name = null;
    private PivotTable pivotTable = null;
    private Map<Integer,String> groupByOfIndex = null;
    /**
     * Indexed like pivotFieldsName: row i holds the shared item values of the field named at
     * pivotFieldsName[i].
     */
    private String[][] pivotMembersName = null;
    private String[] pivotFieldsName = null;

    XLSXPivotCacheDefinitionRepo(){
        // Created up front so addToGroupByOfIndex and toString work before any setGroupByOfIndex
        // call.
        groupByOfIndex = new HashMap<>();
    }

    void setPivotMembersName(String[][] pivotMembersName) {
        this.pivotMembersName = pivotMembersName;
    }

    String[][] getPivotMembersName() {
        return pivotMembersName;
    }

    void setPivotFieldsName(String[] pivotFieldsName) {
        this.pivotFieldsName = pivotFieldsName;
    }

    String[] getPivotFieldsName() {
        return pivotFieldsName;
    }

    void setPivotTable(PivotTable pivotTable) {
        this.pivotTable = pivotTable;
    }

    PivotTable getPivotTable() {
        return pivotTable;
    }

    String getRef() {
        return ref;
    }

    void setRef(String ref) {
        this.ref = ref;
    }

    /**
     * Returns the value stored by setSheetName.
     */
    String getSheet() {
        return sheetName;
    }

    void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    String getName() {
        return name;
    }

    void setName(String name) {
        this.name = name;
    }

    Map<Integer, String> getGroupByOfIndex() {
        return groupByOfIndex;
    }

    void setGroupByOfIndex(Map<Integer, String> groupByOfIndex) {
        this.groupByOfIndex = groupByOfIndex;
    }

    void addToGroupByOfIndex(int groupByIndex, String groupByValue) {
        groupByOfIndex.put(groupByIndex, groupByValue);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(";PivotTable not null : ").append(pivotTable != null).
            append(";ref: ").append(ref).
            append(";sheet: ").append(sheetName).
            append(";name: ").append(name).append(groupByOfIndex.toString());
        return sb.toString();
    }

}
