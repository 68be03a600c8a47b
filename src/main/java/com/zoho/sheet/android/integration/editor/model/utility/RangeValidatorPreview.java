/*
 * Declares checks on a range: whether it is valid, the resulting range, and whether the whole
 * range, its start or its end is relative.
 */
package com.zoho.sheet.android.integration.editor.model.utility;

import com.zoho.sheet.android.integration.editor.model.workbook.range.WRangePreview;

public interface RangeValidatorPreview {

    boolean isValidRange();

    WRangePreview getRange();

    boolean isRelativeRange();

    boolean isRelativeStartRange();

    boolean isRelativeEndRange();
}
