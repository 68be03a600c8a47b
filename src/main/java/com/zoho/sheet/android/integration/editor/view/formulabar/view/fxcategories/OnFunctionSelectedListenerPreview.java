package com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories;

import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;

/**
 * Callbacks from the function list; onFormulaSelected receives the formula bound to the tapped
 * row.
 */
public interface OnFunctionSelectedListenerPreview {

    /**
     * determines what action to take when the cancel button is clicked
     */
    public void onCancel();
    /**
     * function which action to take when any of the functions is clicked
     * @param formula the selected formula
     */
    public void onFormulaSelected(FormulaPreview formula);
}
