/*
 * Holds the number formats read from a styles part, keyed by id for lookup and also kept in a list
 * in insertion order. Both collections are created on the first add, so before any add getNumFmts
 * returns null and getPattern returns null.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.style.Pattern;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

class XLSXStyleBean {

    private Map<String, XLSXNumFmtBean> numFmtOfId;
    private List<XLSXNumFmtBean>        numFmts;

    /**
     * Adding an id that already exists replaces the map entry but leaves the earlier bean in the
     * list, so the list can hold more entries than the map.
     */
    void addNumFmtOfId(String id, Pattern pattern) {
        if(this.numFmtOfId == null) {
            this.numFmts = new ArrayList<>();
            this.numFmtOfId = new HashMap<>();
        }

        XLSXNumFmtBean numFmtBean = new XLSXNumFmtBean(id, pattern);
        this.numFmtOfId.put(id, numFmtBean);
        this.numFmts.add(numFmtBean);
    }

    Pattern getPattern(String id) {
        return (this.numFmtOfId != null &&
                this.numFmtOfId.containsKey(id) ? 
                this.numFmtOfId.get(id).getPattern() : null);
    }
    
    List<XLSXNumFmtBean> getNumFmts() {
        return this.numFmts;
    }

    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append(";numFmtOfId :"); sb.append(this.numFmtOfId);
        return sb.toString();
    }

}
