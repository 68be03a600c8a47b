/*
 * Models one level of a nested filter: its combining type, its conditions and an optional child
 * filter. The type picks the XML element name.
 */
package com.adventnet.zoho.websheet.model;

import java.util.ArrayList;
import java.util.List;
import java.util.logging.Logger;

public class Filter implements Cloneable{
        
    public static Logger logger = Logger.getLogger(Sheet.class.getName());

    public static enum Type{OR,AND,NONE};
    private Type type;
    private Filter childFilter= null;
    private List<FilterCondition> filterConditionList = new ArrayList<>();

    
    public Filter(Type type){
        this.type = type;
    }

    /**
     * NONE and a null type both give table:filter.
     */
    public String getTagName() {
        if(Type.OR==type)
            return "table:filter-or";
        if(Type.AND==type)
            return "table:filter-and";
        return "table:filter";
    }
    
    public Type getType() {
        return type;
    }
    
    public Filter getChildFilter() {
        return childFilter;
    }
    public void setChildFilter(Filter childFilter) {
        this.childFilter = childFilter;
    }
    public void addCondition(FilterCondition filterCondition) {
        filterConditionList.add(filterCondition);
    }

    /**
     * Returns the live list, so changes by callers reach this filter.
     */
    public List<FilterCondition> getFilterConditionList() {
        return filterConditionList;
    }
    
    /**
     * Deep copy: the child filter is cloned recursively and each condition is cloned into a new
     * list, so edits to the copy leave the original alone.
     */
    @Override
    public Filter clone() {
        Filter clone;
        try {
            clone = (Filter) super.clone();
        } catch (CloneNotSupportedException ex) {
            logger.severe("Filter can't clone");
            clone = null;
        }
        if(childFilter != null){
            clone.childFilter =  childFilter.clone();
        }
        clone.filterConditionList = new ArrayList<FilterCondition>();
        for(FilterCondition condition : filterConditionList){
            clone.addCondition(condition.clone());
        }
        return clone;
    }
}
