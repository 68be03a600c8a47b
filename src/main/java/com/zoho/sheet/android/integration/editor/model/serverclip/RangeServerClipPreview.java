/*
 * Describes a clipboard entry for copied or cut cell ranges. It holds the range list, tells
 * whether the ranges span whole rows or columns, gives their bounding range, and carries an insert
 * option flag with an insert type string.
 */
package com.zoho.sheet.android.integration.editor.model.serverclip;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

import java.util.List;

public interface RangeServerClipPreview extends ServerClipPreview {
    boolean isCut();
    boolean isCopy();
    boolean isRow();
    boolean isColumn();
    void setCut(boolean isCut);
    void setCopy(boolean isCopy);
    RangePreview getCombinedRange();
    RangePreview getPasteRange();
    void setInsertType();
    String getInsertType();
    List<RangePreview> getRange();
    void setRange(List<RangePreview> range);
    boolean isInsertOption();
    void setInsertOption(boolean insertOption);
}
