/*
 * Holds a pivot's id together with two ranges, source and target, stored as given. The setters
 * replace them, and nothing is checked.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;

public class PivotPreview {

    /**
     * Both fields use the raw WRangePreview type, so no range property type is fixed.
     */
    WRangePreview source, target;
    String pivotId;

    public PivotPreview(String id, WRangePreview source, WRangePreview target) {
        pivotId = id;
        this.source = source;
        this.target = target;
    }

    public WRangePreview getSource() {
        return source;
    }

    public void setSource(WRangePreview source) {
        this.source = source;
    }

    public WRangePreview getTarget() {
        return target;
    }

    public void setTarget(WRangePreview target) {
        this.target = target;
    }

    public String getId() {
        return pivotId;
    }

    public void setId(String id) {
        pivotId = id;
    }
}
