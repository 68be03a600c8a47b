/*
 * Carries the outcome of a filter action on a sheet as flags plus JSON details, and flattens them
 * into one JSONObject for the client through getClientInfo. The four change flags and the row
 * details come in through the constructor. The filter range, output info, affected charts,
 * icon-rebuild flag and action code are filled in by setters afterwards, so call getClientInfo
 * after those setters if their values must be sent.
 */
package com.zoho.sheet.util;

import net.sf.json.JSONObject;

public class FilterBean {
    /**
     * Stays 0 until setActualAction is called; getClientInfo sends it under the "aa" key.
     */
    private int actualAction;
    private JSONObject affectedCharts;
    private JSONObject filterRange;
    private JSONObject outputInfo;
    private boolean isFilterCreated;
    private boolean isFilterRemoved;
    private boolean isCriteriaTouched;
    private boolean isFilterRangeUpdated;
    private boolean reconstructFilterIcon;
    private JSONObject rowsDetails;
    
    /**
     * Of the four flags set here, only isFilterCreated has a setter. The removed, criteria and
     * range flags stay fixed for the life of the object.
     */
    public FilterBean (boolean isFilterCreated, boolean isFilterRemoved, boolean isCriteriaTouched, boolean isFilterRangeUpdated, JSONObject rowsDetails){
        this.isFilterCreated=isFilterCreated;
        this.isFilterRemoved=isFilterRemoved;
        this.isCriteriaTouched=isCriteriaTouched;
        this.isFilterRangeUpdated=isFilterRangeUpdated;
        this.rowsDetails=rowsDetails;
    }

    public boolean isFilterCreated() {
        return isFilterCreated;
    }

    public void setFilterCreated(boolean isFilterCreated) {
        this.isFilterCreated = isFilterCreated;
    }

    public boolean isFilterRemoved() {
        return isFilterRemoved;
    }

    public boolean isCriteriaTouched() {
        return isCriteriaTouched;
    }

    public boolean isFilterRangeUpdated() {
        return isFilterRangeUpdated;
    }
    
    /**
     * Defaults to false unless setReconstructFilterIcon runs; getClientInfo sends it under key
     * 267.
     */
    public boolean getReconstructFilterIcon () {
        return this.reconstructFilterIcon;
    }
    
    public void setReconstructFilterIcon (boolean reconstructFilterIcon) {
        this.reconstructFilterIcon = reconstructFilterIcon;
    }

    public void setActualAction(int actualAction) {
        this.actualAction = actualAction;
    }

    public int getActualAction() {
        return actualAction;
    }

    public JSONObject getRowsDetails() {
        return rowsDetails;
    }

    public void setRowsDetails(JSONObject rowsDetails) {
        this.rowsDetails = rowsDetails;
    }

    public JSONObject getFilterRange() {
        return filterRange;
    }

    public void setFilterRange(JSONObject filterRange) {
        this.filterRange = filterRange;
    }

    public JSONObject getOutputInfo() {
        return outputInfo;
    }

    public void setOutputInfo(JSONObject outputInfo) {
        this.outputInfo = outputInfo;
    }

    public JSONObject getAffectedCharts() {
        return affectedCharts;
    }

    public void setAffectedCharts(JSONObject affectedCharts) {
        this.affectedCharts = affectedCharts;
    }

    // Flags are keyed by numeric action codes understood by the client
    public JSONObject getClientInfo(){
        // Each call builds a new object from the fields' current values, so a setter called
        // afterwards does not change an object already returned.
        JSONObject object=new JSONObject();
        // String.valueOf turns each code into its decimal text, so 260 becomes the key "260".
        object.put(String.valueOf(260), isFilterCreated());
        object.put(String.valueOf(262), isFilterRemoved());
        object.put(String.valueOf(261), isCriteriaTouched());
        object.put(String.valueOf(264), isFilterRangeUpdated());
        object.put(String.valueOf(267), getReconstructFilterIcon());
        // The JSON fields are sent as held; those whose setters never ran are still null here.
        object.put("rowsInfo", getRowsDetails());
        object.put("filterInfo", getFilterRange());
        object.put("outputInfo", getOutputInfo());
        object.put("chartList", getAffectedCharts());
        object.put("aa", getActualAction());
        return object;
    }
    
}
