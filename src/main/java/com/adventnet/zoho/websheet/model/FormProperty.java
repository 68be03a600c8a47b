/*
 * Holds one named form property with its value type and value, and exposes them as two parallel
 * arrays: attribute names from getAttributes and values from getValues, whose positions line up
 * one to one.
 */
package com.adventnet.zoho.websheet.model;

import java.util.logging.Logger;

public class FormProperty implements Cloneable{
    
    private String propertyName;
    private String valueType;
    private String value;
    
    public static Logger logger = Logger.getLogger(FormProperty.class.getName());
    
    public String getPropertyName() {
        return propertyName;
    }

    public String getValue() {
        return value;
    }

    public FormProperty(String propertyName, String valueType, String value) {
        this.propertyName = propertyName;
        this.valueType = valueType;
        this.value = value;
    }
    
     /**
      * The third attribute name depends on valueType: date, time, boolean and string each get
      * their own office attribute, while any other type, such as float, keeps office:value; the
      * value itself sits at the matching third position in getValues.
      */
     public String[] getAttributes() {
        String valueTypeAttribute = "office:value";
        if (valueType.equals("date")) {
            valueTypeAttribute = "office:date-value";
        } else if (valueType.equals("time")) {
            valueTypeAttribute = "office:time-value";
        } else if(valueType.equals("boolean")){
            valueTypeAttribute = "office:boolean-value";
        } else if(valueType.equals("string")){
            valueTypeAttribute = "office:string-value";
        }
        return new String[]{"form:property-name", "office:value-type", valueTypeAttribute};
     }
     
     public String[] getValues() {
        return new String[]{getPropertyName(), valueType, getValue()};
     }

    @Override
    public FormProperty clone() {
        FormProperty clonedOne = null;
        try {
            clonedOne = (FormProperty) super.clone(); 
        } 
        catch (CloneNotSupportedException ex) {
            logger.info("Form can't clone");
        }
        return clonedOne;
    }
}
