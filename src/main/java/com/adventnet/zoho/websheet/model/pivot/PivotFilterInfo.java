/*
 * Holds a pivot level's filter settings and exposes them as parallel attribute-name and value
 * arrays for writing out. The filter kind is stored twice, as a string and as an int code (1 for
 * label, 2 for value), and setType and setFilterType each recompute the other form so the two stay
 * paired.
 */
package com.adventnet.zoho.websheet.model.pivot;

import java.util.logging.Level;
import java.util.logging.Logger;

public class PivotFilterInfo implements Cloneable {

    public static Logger logger = Logger.getLogger(PivotFilterInfo.class.getName());
    private String type = "";
    /**
     * Int form of type, 1 for label and 2 for value; it stays 0 until setType or setFilterType is
     * called, a code neither mapping ever produces.
     */
    private int filterType;
    private String value = "";
    private String value1 = "";
    private String operator = "";
    /**
     * -1 means no data field index is set, and getValues then writes null for it.
     */
    private int dataFieldIndex = -1;

    public String[] getAttributes() {
        return new String[]{
                    "table:type",
                    "table:value",
                    "table:value1",
                    "table:operator",
                    "table:data-field-index"
                };
    }

    /**
     * Entries line up by position with getAttributes. value1 gives null when empty and
     * dataFieldIndex gives null when -1, so those attributes can be left out; type, value and
     * operator are returned as stored.
     */
    public String[] getValues() {
        return new String[]{
                    this.type,
                    this.value,
                    "".equals(value1) ? null : this.getValue1(),
                    this.getOperator(),
                    (dataFieldIndex == -1) ? null : this.getDataFieldIndex() + ""
                };
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        // The string is kept exactly as given, so setType("Value") stores "Value" with filterType
        // 2.
        this.filterType = getFilterTypeFromString(type);
        this.type = type;
    }

    public int getFilterType(){
        return filterType;
    }

    public void setFilterType(int filterType){
        // setFilterType(2) stores "value"; a code other than 1 or 2 stores a null type but still
        // keeps the code itself.
        this.type = getTypeFromInt(filterType);
        this.filterType = filterType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * @return second value of the filter, written only when not empty
     */
    public String getValue1() {
        return value1;
    }

    public void setValue1(String value1) {
        this.value1 = value1;
    }

    public void setOperator(String operator) {
        this.operator = operator;
    }

    /**
     * default value is empty
     *
     * @return operator of filterType.VALUE
     */
    public String getOperator() {
        return operator;
    }

    public int getDataFieldIndex() {
        return dataFieldIndex;
    }

    public void setDataFieldIndex(int dataFieldIndex) {
        this.dataFieldIndex = dataFieldIndex;
    }

    public static String getTypeFromInt(int type){
        switch(type){
            case 1: return FilterType.LABEL.toString().toLowerCase();
            case 2: return FilterType.VALUE.toString().toLowerCase();
        }
        return null;
    }

    /**
     * Matching ignores case, and any string other than label or value also yields 1, so an unknown
     * type falls back to a label filter.
     */
    public static int getFilterTypeFromString(String type){
        if(type.equalsIgnoreCase(FilterType.LABEL.toString()))
            return 1;
        else if(type.equalsIgnoreCase(FilterType.VALUE.toString()))
            return 2;
        return 1;
    }

    @Override
    public PivotFilterInfo clone() {
        try {
            //no need to clone since all members are immutable
            return (PivotFilterInfo) super.clone();
        } catch (Exception e) {
            PivotFilterInfo.logger.log(Level.WARNING, "Error in cloning {0}", e);
        }
        return null;
    }

    public static enum FilterType {

        /**
         * filter on the basis of their label
         */
        LABEL, /**
         * filter on the basis of the value of a pivot-field dimension member
         */
        VALUE
    }
}
