/*
 * Holds a range clip's metadata in plain fields and works out shape facts from the stored range
 * list. isRow and isColumn check only the last range, getInsertType combines them into Sheet, Row,
 * Column or Range, and getCombinedRange returns the bounding box of all ranges. Setting the
 * time-to-live also recomputes the timeout, so the two stay in step. The list must be set before
 * any shape query.
 */
package com.zoho.sheet.android.integration.editor.model.serverclip.impl;

import com.zoho.sheet.android.integration.editor.model.serverclip.RangeServerClipPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;

import java.util.List;

public class RangeServerClipImplPreview implements RangeServerClipPreview {

    String rsid;
    String resourceId;
    String sheetId;
    String sheetName;
    long timeStamp;
    String docId;
    String docName;
    String language;
    int copyClip_TimeToLive;
    int action;
    boolean isCut = false;
    boolean isCopy = false;
    boolean showCopyCutQueue = false;

    /**
     * Source ranges. isRow, isColumn and getInsertType throw NullPointerException while this is
     * null, and an empty list makes them report no row or column span.
     */
    List<RangePreview> range;
    /**
     * Milliseconds, derived from copyClip_TimeToLive by setTimeout.
     */
    long timeout;
    boolean insertOption;
    String insertType;

    public boolean isShowCopyCutQueue() {
        return showCopyCutQueue;
    }

    public void setShowCopyCutQueue(boolean showCopyCutQueue) {
        this.showCopyCutQueue = showCopyCutQueue;
    }

    /**
     * True only when the last range spans columns 0 through 255, since the i == size-1 test stops
     * earlier entries from matching. Example: a list ending with start col 0 and end col 255 gives
     * true, but the same range followed by a 3-column range gives false.
     */
    public boolean isRow() {
        for (int i = 0; i < range.size(); i++) {
            if (range.get(i).getStartCol() == 0 && range.get(i).getEndCol() == 255 && i == range.size() - 1) {
                return true;
            }
        }
        return false;
    }

    /**
     * Same test as isRow, applied to rows 0 through 65535, so only a last range covering every row
     * counts.
     */
    public boolean isColumn() {
        for (int i = 0; i < range.size(); i++) {
            if (range.get(i).getStartRow() == 0 && range.get(i).getEndRow() == 65535 && i == range.size() - 1) {
                return true;
            }
        }
        return false;
    }

    public List<RangePreview> getRange() {
        return range;
    }

    public void setRange(List<RangePreview> range) {
        this.range = range;
    }

    public Long getTimeout() {
        return timeout;
    }

    /**
     * Ignores its argument and multiplies the stored time-to-live in seconds by 1000, so 60 gives
     * 60000. setCopyClip_TimeToLive calls it after assigning the field, so the new value is the
     * one used.
     */
    public void setTimeout(long timeoutValue) {
        this.timeout = copyClip_TimeToLive * 1000;
    }

    public boolean isInsertOption() {
        return insertOption;
    }

    public void setInsertOption(boolean insertOption) {
        this.insertOption = insertOption;
    }

    /**
     * With insertOption set, stores the shape-derived type; otherwise stores Range. When
     * insertOption is true, range must be set first because getInsertType walks it.
     */
    public void setInsertType() {
        this.insertType = insertOption ? getInsertType() : "Range";
    }

    @Override
    public boolean isCut() {
        return isCut;
    }

    @Override
    public void setCut(boolean cut) {
        isCut = cut;
    }

    @Override
    public boolean isCopy() {
        return isCopy;
    }

    @Override
    public void setCopy(boolean copy) {
        isCopy = copy;
    }

    public String getResourceId() {
        return resourceId;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    public String getSheetName() {
        return sheetName;
    }

    public void setSheetId(String sheetId) {
        this.sheetId = sheetId;
    }

    @Override
    public String getSheetId() {
        return sheetId;
    }

    public void setSheetName(String sheetName) {
        this.sheetName = sheetName;
    }

    public long getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(long timeStamp) {
        this.timeStamp = timeStamp;
    }

    public String getDocId() {
        return docId;
    }

    public void setDocId(String docId) {
        this.docId = docId;
    }

    public String getDocName() {
        return docName;
    }

    public void setDocName(String docName) {
        this.docName = docName;
    }

    public String getLanguage() {
        return language;
    }

    public void setLanguage(String language) {
        this.language = language;
    }

    public int getCopyClip_TimeToLive() {
        return copyClip_TimeToLive;
    }

    public void setCopyClip_TimeToLive(int copyClip_TimeToLive) {
        this.copyClip_TimeToLive = copyClip_TimeToLive;
        setTimeout(copyClip_TimeToLive);
    }

    public int getAction() {
        return action;
    }

    public void setAction(int action) {
        this.action = action;
    }

    public String getRsid() {
        return rsid;
    }

    public void setRsid(String rsid) {
        this.rsid = rsid;
    }

    @Override
    public void setShouldDisplaySnackbar(boolean shouldDisplaySnackbar) {

    }

    @Override
    public boolean shouldDisplaySnackbar() {
        return false;
    }

    /**
     * Checks both shapes. A last range spanning cols 0-255 and rows 0-65535 yields Sheet, only the
     * column span yields Row, only the row span yields Column, and neither yields Range. The
     * result is computed afresh from range on each call.
     */
    public String getInsertType() {
        String type;
        if (isRow() && isColumn()) {
            type = "Sheet";
        } else if (isRow()) {
            type = "Row";
        } else if (isColumn()) {
            type = "Column";
        } else {
            type = "Range";
        }
        return type;
    }

    /**
     * Bounding box of all ranges: the smallest start row and column and the largest end row and
     * column. Example: (2,1)-(4,3) and (0,5)-(3,8) give (0,1)-(4,8). Returns null for a null or
     * empty list.
     */
    public RangePreview getCombinedRange() {
        RangePreview rangeController;
        int s_row, e_row, s_col, e_col;
        if (range != null && range.size() > 0) {
            s_row = range.get(0).getStartRow();
            s_col = range.get(0).getStartCol();
            e_row = range.get(0).getEndRow();
            e_col = range.get(0).getEndCol();
            for (int i = 0; i < range.size(); i++) {
                s_row = s_row >= range.get(i).getStartRow() ? range.get(i).getStartRow() : s_row;
                s_col = s_col >= range.get(i).getStartCol() ? range.get(i).getStartCol() : s_col;
                e_row = e_row <= range.get(i).getEndRow() ? range.get(i).getEndRow() : e_row;
                e_col = e_col <= range.get(i).getEndCol() ? range.get(i).getEndCol() : e_col;
            }
            rangeController = new RangeImplPreview(s_row, s_col, e_row, e_col);
            return rangeController;
        }
        return null;
    }

    public RangePreview getPasteRange() {
        if (range != null && range.size() > 0) {
            for (int i = 0; i < range.size(); i++) {
                range.get(i).getEndRow();
                range.get(i).getStartRow();
                range.get(i).getEndCol();
                range.get(i).getStartCol();
            }
        }
        return null;
    }

    /**
     * Range clips always answer false, which sets them apart from sheet clips.
     */
    @Override
    public boolean isSheetOperation() {
        return false;
    }

    @Override
    public void makeSnackbar(ViewControllerPreview viewController, String sheetName, WorkbookPreview workbookPreview, String resourceId){

    }
}
