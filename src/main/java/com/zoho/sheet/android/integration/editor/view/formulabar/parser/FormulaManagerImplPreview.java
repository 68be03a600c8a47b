/*
 * Serves formula lookups from a category map and a flat list that the caller supplies. Lookup by
 * name scans the flat list and ignores case. Lookup by category lowercases the key, so the map
 * needs lower-case keys.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.parser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class FormulaManagerImplPreview implements FormulaManagerPreview {

	HashMap<String,List<FormulaPreview>> categories;
	List<FormulaPreview> formulas;
	
	public FormulaManagerImplPreview(HashMap<String,List<FormulaPreview>> categories,List<FormulaPreview> formulas){
		this.categories = categories;
		this.formulas = formulas;
	}
	
	@Override
	public List<FormulaPreview> getAllFormulas() {
		return this.formulas;
	}

	@Override
	public List<String> getCategoriesList() {
		// Copies the key set into a new list, so changing the result leaves the map alone; the
		// order is the HashMap's order, not sorted.
		return new ArrayList<String>(this.categories.keySet());
	}

	@Override
	public FormulaPreview getFormulaForName(String formula_name) {
			
		for(FormulaPreview form : formulas){
			if(form.getFormula_name().equalsIgnoreCase(formula_name)){
				return form;
			}
		}
		
		// Null when no formula name matches; the first match wins if names repeat.
		return null;
	}
	
	@Override
	public List<FormulaPreview> getFormulasUnderCategory(String category){
		// A category absent from the map yields null, and a null category throws.
		return categories.get(category.toLowerCase());
	}

}
