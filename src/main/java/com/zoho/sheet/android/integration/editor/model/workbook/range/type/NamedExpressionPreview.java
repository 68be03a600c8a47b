/*
 * Represents a named expression with a name, position and value. When it is a named range, it also
 * holds a range parsed from the value that points back to this object, and setValue keeps that
 * range in step with a new value by copying the parsed bounds into the existing range object.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

import com.zoho.sheet.android.integration.editor.model.utility.Impl.RangeValidatorImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.WRangeImplPreview;

import org.json.JSONObject;

public class NamedExpressionPreview {
    String name;
    String value;
    int position;
    boolean isNamedRange;
    String resourceId;

    WRangePreview<NamedExpressionPreview> namedRange = null;

    public NamedExpressionPreview(String resourceId, String name, int position, String value, boolean isNamedRange) {
        this.name = name;
        this.value = value;
        this.position = position;
        this.isNamedRange = isNamedRange;
        this.resourceId = resourceId;

        // Links the parsed range back to this object through setProperty. Expressions that are not
        // named ranges leave namedRange null.
        if (isNamedRange) {
            namedRange = new RangeValidatorImplPreview(this.resourceId, this.value).getRange();
            namedRange.setProperty(this);
        }
    }

    public NamedExpressionPreview(String resourceId, String name, int position, JSONObject namedRangeJSON) {
        this.name = name;
        this.value = value;
        this.position = position;
        this.isNamedRange = isNamedRange;
        this.resourceId = resourceId;

        if (isNamedRange) {
            namedRange = new RangeValidatorImplPreview(this.resourceId, this.value).getRange();
            namedRange.setProperty(this);
        }
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
        // For an expression that is not a named range, only the value text changes and namedRange
        // is left as it was.
        if (isNamedRange) {
            // Reusing the existing range object keeps references held elsewhere pointing at the
            // updated bounds. The placeholder, with an empty sheet id at 0,0,0,0, is created only
            // when no range exists yet, and its fields are overwritten below.
            namedRange = namedRange != null ? namedRange :
                    new WRangeImplPreview<>("", 0, 0, 0, 0);
            namedRange.setProperty(this);
            WRangePreview range = new RangeValidatorImplPreview(this.resourceId, this.value).getRange();
            namedRange.setStartRow(range.getStartRow());
            namedRange.setStartCol(range.getStartCol());
            namedRange.setEndRow(range.getEndRow());
            namedRange.setEndCol(range.getEndCol());
            namedRange.setSheetId(range.getSheetId());
        }
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public boolean isNamedRange() {
        return isNamedRange;
    }

    /**
     * Changes only the flag. The range is not built or cleared until the next setValue.
     */
    public void setNamedRange(boolean namedRange) {
        isNamedRange = namedRange;
    }

    public WRangePreview<NamedExpressionPreview> getNamedRange() {
        return namedRange;
    }
}
