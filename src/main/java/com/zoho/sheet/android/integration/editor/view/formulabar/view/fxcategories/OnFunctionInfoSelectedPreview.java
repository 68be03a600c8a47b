/*
 * Callback a function list calls to request the description page for one formula.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.fxcategories;

import com.zoho.sheet.android.integration.editor.view.formulabar.parser.FormulaPreview;

public interface OnFunctionInfoSelectedPreview {
  void onFunctionInfoSelected(FormulaPreview formula);
}
