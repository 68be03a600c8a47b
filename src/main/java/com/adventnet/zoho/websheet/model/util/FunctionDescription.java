/*
 * Holds the description of one spreadsheet function: its name, syntax text and category. These are
 * set once in the constructor and read through getters, since the class has no setters. CategoryID
 * lists the categories a function can be filed under, and commonlyUsedFNName names the functions
 * in the commonly used group.
 */
package com.adventnet.zoho.websheet.model.util;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import net.sf.json.JSONObject;

public class FunctionDescription {
    private static HashMap<String, JSONObject> fnDetailsCache = new HashMap<>();
    public enum CategoryID {
        All,
        DateTime,
        Information,
        Logical,
        Mathematical,
        Spreadsheet,
        Text,
        Financial,
        Statistical,
        NumberConversion,
        Stock,
        Database,
        Complex,
        Array,
        CommonlyUsed
    }

    /**
     * contains names of commonly used functions
     */
    public static String[] commonlyUsedFNName = {"SUM","AVERAGE","PRODUCT","MIN","MAX","ROUND",
                                                "COUNT","IF","COUNTIF","SUMIF","VLOOKUP","TODAY"};

    /**
     * Fixed-size list view backed by the array, so changes to entries of commonlyUsedFNName show
     * through it.
     */
    private static List<String> commonlyUsedFNList =  Arrays.asList(commonlyUsedFNName);

	private String functionName;
	private String syntax;
	private CategoryID categoryID;
	
	public FunctionDescription(String functionName, String syntax, CategoryID categoryID)
	{
		this.functionName = functionName;
		this.syntax = syntax;
		this.categoryID = categoryID;
	}
	
	public String getFunctionName()
	{
		return functionName;
	}
	
	public String getSyntax()
	{
		return syntax;
	}
	
	public CategoryID getCategoryID()
	{
		return categoryID;
	}
}
