package com.zoho.sheet.android.integration.editor.model.workbook.style;

/*
 * Style Interface to define column specific style. Eg. Color,font height etc.,
 *
 * */
public interface ColumnStylePreview extends StylePreview {
}
