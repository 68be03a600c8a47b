/*
 * Declares what a formula catalogue offers: the full list, the category names, one formula by name
 * and the formulas under a category.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.parser;

import java.util.List;

public interface FormulaManagerPreview {

	abstract List<FormulaPreview> getAllFormulas();
	
	abstract List<String> getCategoriesList();
	
	abstract FormulaPreview getFormulaForName(String formula);
	
	abstract List<FormulaPreview> getFormulasUnderCategory(String categoryName);
	
}
