/*
 * Stands for one picklist item by index. Each overridden Value call looks up the picklist's
 * current value for that item, so the object follows any change to that entry.
 */
package com.adventnet.zoho.websheet.model;

import java.util.Locale;

public class PicklistValue extends Value{

    private final Picklist picklist;
    private final int picklistItem;

    public PicklistValue(Picklist picklist, int picklistItem) {
        // The overridden accessors below read the picklist instead of the UNDEFINED type and null
        // value given here.
        super(Cell.Type.UNDEFINED, null);
        this.picklist = picklist;
        this.picklistItem = picklistItem;
    }

    @Override
    public Cell.Type getType() {
        return picklist.getValue(picklistItem).getType();
    }

    @Override
    public Object getValue() {
        return picklist.getValue(picklistItem).getValue();
    }

    @Override
    public String getValueString(Locale userLocale) {
        return picklist.getValue(picklistItem).getValueString(userLocale);
    }

    @Override
    public String getValueString(Locale userLocale, Cell.Type toType) {
        return picklist.getValue(picklistItem).getValueString(userLocale, toType);
    }
    
    
    @Override
    public Object getRawValue() {
        return picklist.getValue(picklistItem).getRawValue();
    }
    
    @Override
    public boolean equals(Object obj) {
        // Equality and hashing both delegate to the looked-up value, so the two stay consistent
        // and this object equals whatever that value equals.
        return picklist.getValue(picklistItem).equals(obj);
    }

    @Override
    public int hashCode() {
        return picklist.getValue(picklistItem).hashCode();
    }

    @Override
    public String toString() {
        return picklist.getValue(picklistItem).toString();
    }

    @Override
    public int compareTo(Value v) {
       return picklist.getValue(picklistItem).compareTo(v);
    }
    
    @Override
    public boolean isPrefixApos() {
        return picklist.getValue(picklistItem).isPrefixApos();
    }
}
