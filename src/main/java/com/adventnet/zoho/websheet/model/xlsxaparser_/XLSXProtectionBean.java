/*
 * Holds, for one sheet, the ranges marked as protected and whether the whole sheet is locked.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;

import java.util.ArrayList;
import java.util.List;

class XLSXProtectionBean {

    private Sheet sheet;
    /**
     * Final and created up front, so it is never null; addProtectedRange appends in call order and
     * keeps duplicates, and the getter returns this live list.
     */
    private final List<Range> protectedRanges = new ArrayList<>();
    private boolean isEntireSheetLocked = false;

    Sheet getSheet() {
        return sheet;
    }

    void setSheet(Sheet sheet) {
        this.sheet = sheet;
    }

    List<Range> getProtectedRanges() {
        return protectedRanges;
    }

    void addProtectedRange(List<Range> ranges) {
        protectedRanges.addAll(ranges);
    }

    boolean isEntireSheetLocked() {
        return isEntireSheetLocked;
    }

    void setEntireSheetLocked(boolean isEntireSheetLocked) {
        this.isEntireSheetLocked = isEntireSheetLocked;
    }
    
}
