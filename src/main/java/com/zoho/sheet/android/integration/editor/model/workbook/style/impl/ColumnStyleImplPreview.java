/*
 * Declares an empty column style type with no fields or methods.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.style.impl;

public class ColumnStyleImplPreview {

}
