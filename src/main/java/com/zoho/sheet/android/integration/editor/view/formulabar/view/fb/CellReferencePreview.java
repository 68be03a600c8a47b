/*
 * Declares getter and setter pairs for four boolean flags on a reference's start row, start
 * column, end row and end column; EditableSpanPreview implements them.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fb;

public interface CellReferencePreview {

    public boolean isStartRowReference();
    public void setStartRowReference(boolean isStartRowReference);
    public boolean isStartColReference();
    public void setStartColReference(boolean isStartColReference);
    public boolean isEndRowReference();
    public void setEndRowReference(boolean isEndRowReference);
    public boolean isEndColReference();
    public void setEndColReference(boolean isEndColReference);
}
