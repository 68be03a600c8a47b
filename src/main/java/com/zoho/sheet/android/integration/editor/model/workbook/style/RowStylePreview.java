package com.zoho.sheet.android.integration.editor.model.workbook.style;

/*
 * Style Interface to define row specific style. Eg. Color,font height etc.,
 *
 * */
public interface RowStylePreview extends StylePreview{
}
