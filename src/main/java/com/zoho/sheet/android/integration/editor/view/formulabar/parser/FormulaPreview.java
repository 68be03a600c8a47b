/*
 * Holds one spreadsheet function's name, syntax text, description and maximum parameter count as
 * strings, and parcels them to pass between Android components. The main constructor builds two
 * forms of the parameter text: a display string with square brackets removed, and an array split
 * on semicolons with the opening parenthesis taken from the first piece and the closing one from
 * the last. The parcel constructor reads the fields in the order writeToParcel writes them, then
 * applies the same trimming again.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.parser;

import android.os.Parcel;
import android.os.Parcelable;

public class FormulaPreview implements Parcelable {

	  public static final Parcelable.Creator<FormulaPreview> CREATOR = new Parcelable.Creator<FormulaPreview>() {
          public FormulaPreview createFromParcel(Parcel source) {
              return new FormulaPreview(source);
          }
          public FormulaPreview[] newArray(int size) {
              return new FormulaPreview[size];
          }
      };
	
	String formula_name;
	String function_name;
	String function_parameters;
	String[] params;
	String description;
	String paramCount;

	public FormulaPreview(String name, String func_name, String params, String description,String paramCount){
		this.formula_name = name;
		this.function_name = func_name;
		// replace drops every bracket anywhere in the text, not only at the ends.
		this.function_parameters = params.replace("[", "").replace("]", "");
		this.description = description;
		this.paramCount = paramCount;
		// Example: "(number1; [number2])" splits into "(number1" and " [number2])", which become
		// "number1" and "[number2]". The brackets stay in the array items and go only from the
		// display string.
		this.params = params.split(";");
		for(int i=0; i<this.params.length; i++){
			if(i==0){
				this.params[0] = this.params[0].replace("(", "");
			}
			if(i==this.params.length-1){
				this.params[this.params.length-1] = this.params[this.params.length-1].replace(")", "");
			}
			this.params[i] = this.params[i].trim();
		}
	}
	
	public String getDescription() {
		return description;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public String getFormula_name() {
		return formula_name;
	}

	public void setFormula_name(String formula_name) {
		this.formula_name = formula_name;
	}

	public String getFunction_name() {
		return function_name;
	}

	public void setFunction_name(String function_name) {
		this.function_name = function_name;
	}

	public String getFunction_parameters() {
		return function_parameters;
	}

	public void setFunction_parameters(String function_parameters) {
		this.function_parameters = function_parameters;
	}
	
	/**
	 * Counts the split items, not paramCount: "()" gives one empty item, so the count is 1, never
	 * 0.
	 */
	public int getParameterCount(){
		return params.length;
	}
	
	/**
	 * Sets the string that getMaxParamCount returns; getParameterCount is unaffected.
	 */
	public void setParameterCount(String parameterCount){
		this.paramCount = parameterCount;
	}

	public String getSyntax(){
		return function_name+function_parameters;
	}
	
	/**
	 * The index must lie between 0 and getParameterCount() - 1, or the array access throws.
	 */
	public String getParameterAt(int index){
		return params[index];
	}
	
	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The read order in the parcel constructor must match this write order exactly, or the
		// fields get swapped.
		dest.writeString(formula_name);
		dest.writeString(function_name);
		dest.writeString(function_parameters);
		dest.writeString(description);
		dest.writeString(paramCount);
		dest.writeStringArray(params);
	}
	
	public FormulaPreview(Parcel in) {
		this.formula_name = in.readString();
		this.function_name = in.readString();
		this.function_parameters = in.readString();
		this.description = in.readString();
		this.paramCount = in.readString();
		// Same trimming as the main constructor, applied to the parceled parameters.
		this.params = in.createStringArray();
		for(int i=0; i<params.length; i++){
			if(i==0){
				this.params[0] = this.params[0].replace("(", "");
			}
			if(i==this.params.length-1){
				this.params[this.params.length-1] = this.params[this.params.length-1].replace(")", "");
			}
			this.params[i] = this.params[i].trim();
		}
     }
	
	public String getMaxParamCount() {
		return paramCount;
	}
	
}
