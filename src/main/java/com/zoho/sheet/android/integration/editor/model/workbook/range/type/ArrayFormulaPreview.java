/*
 * Declares an empty public class that has no fields or methods.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.type;

public class ArrayFormulaPreview {
}
