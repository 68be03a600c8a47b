package com.zoho.sheet.android.integration.editor.model.selection.type;

/**
 * Receives taps on the cell field, the expression field and the keyboard down arrow.
 */
public interface CellEditPreview {
    // click on cellfield
    void cellField();

    // click on exprField
    void exprField();

    // click on keyboard down arrow
    void onKeyboardDown();
}
