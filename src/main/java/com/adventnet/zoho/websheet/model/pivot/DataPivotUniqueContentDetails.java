/*
 * Records, for one distinct cell content in a pivot field, the rows where it occurs and a running
 * count, plus an optional source range and typed value. addRowIndexList appends a row and
 * increments uniqueValueCount at the same time, so the count matches the list size unless the
 * public fields are changed directly. getFilteredRowIndexList narrows those rows by include and
 * exclude sets and caches the result. clone(Workbook) copies the lists and rebuilds the range on
 * the matching sheet of another workbook.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataPivotUniqueContentDetails implements Cloneable {

    public static Logger logger = Logger.getLogger(DataPivotUniqueContentDetails.class.getName());
    /**
     * Rows are kept in the order they were added, and duplicates are not rejected.
     */
    public List<Integer> rowIndexList = new ArrayList();
    public List<Integer> filteredRowIndexList = null;
    public Range range;
    public String cellContent;
    public Value value;
    /**
     * Changed only by addRowIndexList, one step per row added.
     */
    public int uniqueValueCount;

    public DataPivotUniqueContentDetails(Range range, String cellContent) {
        this.range = range;
        this.cellContent = cellContent;
    }

    public DataPivotUniqueContentDetails(Range range, String cellContent, Value valu) {
        this.range = range;
        this.cellContent = cellContent;
        this.value = valu;
    }

    public DataPivotUniqueContentDetails(String cellContent) {
        this.cellContent = cellContent;
    }

    public void addRowIndexList(int rowIndex) {
        this.rowIndexList.add(rowIndex);
        uniqueValueCount += 1;

    }

    public List<Integer> getRowIndexList() {
        return this.rowIndexList;
    }

    public List<Integer> getFilteredRowIndexList(Set<Integer> includeRows, Set<Integer> excludeRows) {

        // With neither set given, the cached list is returned, and when it was unset it becomes
        // the very rowIndexList object, so later additions show up in it.
        if (includeRows == null && excludeRows == null) {
            if (this.filteredRowIndexList == null) {
                this.filteredRowIndexList = this.rowIndexList;
            }
            return this.filteredRowIndexList;
        } else {
            // Any non-null set makes the method rebuild the cache from scratch on every call.
            this.filteredRowIndexList = new ArrayList<>();
        }

        Iterator<Integer> iterator = this.rowIndexList.iterator();
        int rIndex;
        while (iterator.hasNext()) {
            rIndex = iterator.next();

            // A null set places no limit on its side; for example rows [2, 5, 9] with include {2,
            // 9} and exclude {9} yield [2].
            if (includeRows == null) {
                if (!excludeRows.contains(rIndex)) {
                    this.filteredRowIndexList.add(rIndex);
                }
            } else if (excludeRows == null) {
                if (includeRows.contains(rIndex)) {
                    this.filteredRowIndexList.add(rIndex);
                }
            } else {
                if (includeRows.contains(rIndex) && !excludeRows.contains(rIndex)) {
                    this.filteredRowIndexList.add(rIndex);
                }
            }
        }
        return this.filteredRowIndexList;
    }

    public int getUniqueValueCount() {
        return this.uniqueValueCount;
    }

    /**
     * super.clone copies the fields shallowly, so cellContent and value are shared with the
     * original, while both row lists are copied. The range is rebuilt on the target workbook's
     * sheet that has the same associated name, with the same corners. Any exception is logged as a
     * warning and null is returned.
     */
    public DataPivotUniqueContentDetails clone(Workbook targetWb) {
        try {
            @SuppressWarnings("CloneDeclaresCloneNotSupported")
            DataPivotUniqueContentDetails uniqCloned = (DataPivotUniqueContentDetails) super.clone();
            if (this.rowIndexList != null) {
                uniqCloned.rowIndexList = new ArrayList(this.rowIndexList);
            }
            if (this.filteredRowIndexList != null) {
                uniqCloned.filteredRowIndexList = new ArrayList(this.filteredRowIndexList);
            }
            if (this.range != null) {
                uniqCloned.range = new Range(targetWb.getSheetByAssociatedName(this.range.getSheet().getAssociatedName()), this.range.getStartRowIndex(), this.range.getStartColIndex(), this.range.getEndRowIndex(), this.range.getEndColIndex());
            }
            return uniqCloned;
        } catch (Exception e) {
            logger.log(Level.WARNING,"Error in cloning {0}", e);
        }
        return null;
    }
    
    public static void main(String[] args) {
    }

}
