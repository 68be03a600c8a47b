/*
 * Lookup tables filled from the workbook part: relationship id to sheet name, sheet name to
 * position, and defined name to its raw range text.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

class XLSXWorkbookRepo implements XLSXRepository {

    private Map<String, String>  nameOfRId;
    private Map<String, Integer> indexOfName;
    private Map<String, String>  rangeOfName;

    XLSXWorkbookRepo(){
        this.nameOfRId = new HashMap<>();
        // Insertion order is kept so that correctSheetsPos visits names in the order they were
        // added.
        this.indexOfName = new LinkedHashMap<>();
        this.rangeOfName = new HashMap<>();
    }

    String getNameOfRId(String rId){
        return this.nameOfRId.get(rId);
    }
    
    void addNameOfRId(String rId, String name) {
        this.nameOfRId.put(rId, name);
    }

    Map<String, String> getRangeOfName() {
        return this.rangeOfName;
    }

    void addRangeOfName(String name, String range) {
        if(this.rangeOfName == null) {
            this.rangeOfName = new HashMap<>();
        }
        this.rangeOfName.put(name, range);
    }
    
    /**
     * An unknown name has no entry, and unboxing the null result throws NullPointerException.
     */
    int getIndexOfName(String sheetName){
        return this.indexOfName.get(sheetName);
    }
    
    Map<String, Integer> getIndexOfName(){
        return this.indexOfName;
    }

    void addIndexOfName(String name, int index) {
        this.indexOfName.put(name, index);
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("nameOfRId :"); sb.append(this.nameOfRId);
        if(rangeOfName != null) {
            sb.append(" rangeOfName :");
            sb.append(this.rangeOfName);
        }
        return sb.toString();
    }

}
