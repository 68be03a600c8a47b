/*
 * Holds one filter criterion (field number, data type, operator and value) and exposes it as
 * parallel name and value arrays for XML output.
 */
package com.adventnet.zoho.websheet.model;

import java.util.logging.Logger;

public class FilterCondition implements Cloneable{

    public static final Logger LOGGER = Logger.getLogger(Sheet.class.getName());

    public static enum DataType { TEXT,NUMBER,DATE };
    private DataType dataType;
    private String operator;
    private String value;
    private int fieldNumber;

    /**
     * A null data type means TEXT. Otherwise the name is upper-cased before the enum lookup, so
     * number gives NUMBER and an unknown name throws IllegalArgumentException.
     */
    public FilterCondition(int fieldNumber, String dataType, String value, String operator) {
        this.dataType = DataType.TEXT;
        this.fieldNumber = fieldNumber;
        this.dataType = dataType==null?DataType.TEXT:DataType.valueOf(dataType.toUpperCase());
        this.operator=operator;
        this.value=value;
    }

    public void setFieldNumber(int fieldNumber) {
        this.fieldNumber = fieldNumber;
    }
    public int getFieldNumber() {
        return fieldNumber;
    }

    public void setDataType(DataType dataType){
        this.dataType = dataType;
    }

    public DataType getDataType() {
        return dataType ;
    }

    public void setOperator(String operator){
        this.operator = operator;
    }

    public String getOperator() {
        return operator;
    }


    public void setValue(String value){
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /**
     * A shallow copy suffices, since every field is an int, an enum or a String.
     */
    @Override
    public FilterCondition clone(){
        FilterCondition clone;
        try {
            clone = (FilterCondition) super.clone();
        } catch (CloneNotSupportedException ex) {
            LOGGER.severe("FilterCondition can't clone");
            clone = null;
        }
        return clone;
    }

    /**
     * Each name at index i pairs with the entry at index i of getValues.
     */
    public String[] getAttributes() {
        return new String[]{"table:field-number", "table:data-type", "table:value",  "table:operator" };
    }

    /**
     * The data type is written in lower case, and value must be non-null because toString is
     * called on it.
     */
    public String[] getValues() {
        return new String[]{String.valueOf(getFieldNumber()),getDataType().toString().toLowerCase(), getValue().toString(), getOperator()};
    }

}
