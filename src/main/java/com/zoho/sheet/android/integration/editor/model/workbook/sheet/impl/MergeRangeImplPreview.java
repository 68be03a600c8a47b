/*
 * Keeps two sets of merged cells, full merges and merge-across ranges, each in its own range
 * manager. Row and column inserts and deletes go to both managers so their ranges shift together.
 * Lookups check full merges first and then fall back to the merge-across set.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeManagerImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.MergeRangePreview;

public class MergeRangeImplPreview implements MergeRangePreview {

    private RangeManagerPreview mergedRangeManger;
    private RangeManagerPreview mergeAcrossRangeManager;

    public MergeRangeImplPreview() {
        mergedRangeManger = new RangeManagerImplPreview<>();
        mergeAcrossRangeManager = new RangeManagerImplPreview<>();
    }

    @Override
    public void insertMergeRow(int index, int row) {
        mergedRangeManger.insertRow(index, row);
        mergeAcrossRangeManager.insertRow(index, row);
        // Remove the merge-across ranges overlapping the inserted rows
        mergeAcrossRangeManager.removeIntersectRange(new RangeImplPreview<Integer>(index, 0, row + index - 1, 256));
    }

    @Override
    public void insertMergeCol(int index, int col) {
        mergedRangeManger.insertCol(index, col);
        mergeAcrossRangeManager.insertCol(index, col);
    }

    @Override
    public void deleteMergeRow(int index, int row) {
        mergedRangeManger.deleteRow(index, row);
        mergeAcrossRangeManager.deleteRow(index, row);
    }

    @Override
    public void deleteMergeCol(int index, int col) {
        mergedRangeManger.deleteCol(index, col);
        mergeAcrossRangeManager.deleteCol(index, col);
    }

    @Override
    public void addMergeCell(RangePreview range, boolean isMergeAcross) {
       if(isMergeAcross) {
            mergeAcrossRangeManager.addMergeAcrossRange(range);
        } else {
            mergedRangeManger.addMergeRange(range);
        }
    }

    @Override
    public void removeMergeCell(RangePreview range) {
        // A full merge is removed only as this exact range, while any merge-across range that
        // intersects it is removed.
        mergedRangeManger.removeRange(range);
        mergeAcrossRangeManager.removeIntersectRange(range);
    }

    @Override
    public boolean isMergeCell(int rowIndex, int columnIndex) {
       // True when either manager has a parent range for the cell.
       return mergedRangeManger.getParentRange(rowIndex, columnIndex)!=null || mergeAcrossRangeManager.getMergeAcrossParentRange(rowIndex, columnIndex) != null;
    }

    @Override
    public RangePreview getMergeCell(int rowIndex, int columnIndex) {
        // Full merges take priority when both managers cover the cell.
        if(mergedRangeManger.getParentRange(rowIndex, columnIndex) != null){
            return mergedRangeManger.getParentRange(rowIndex, columnIndex);
        } else{
            return mergeAcrossRangeManager.getMergeAcrossParentRange(rowIndex, columnIndex);
        }
    }

    @Override
    public RangePreview getExtendedRange(RangePreview range) {
        // When the full merges leave the range unchanged, the merge-across manager's row extension
        // is used; otherwise the full-merge extension is returned without a merge-across pass.
        if((range!=null) && range.isEquals(mergedRangeManger.getExtendedRange(range))){
           return mergeAcrossRangeManager.getExtendedRowRange(range);
        } else {
            return mergedRangeManger.getExtendedRange(range);
        }
    }

    @Override
    public RangeManagerPreview getMergedRangeManager() {
        // Returns the manager itself, so changes through it affect this object's state.
        return mergedRangeManger;
    }

    @Override
    public RangeManagerPreview getMergeAcrossRangeManager() {
        return mergeAcrossRangeManager;
    }
}
