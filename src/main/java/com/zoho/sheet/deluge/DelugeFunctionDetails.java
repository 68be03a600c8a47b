/*
 * A mutable holder for a Deluge function's id, its parameter details as a JSONArray, its return
 * type, and an optional script and description. The three constructors differ only in which
 * optional fields they accept; any field left out stays null. Getters return the stored
 * references, so changing a returned JSONArray changes this object.
 */
package com.zoho.sheet.deluge;

import net.sf.json.JSONArray;

public class DelugeFunctionDetails{
	
	private String functionId;
	/**
	 * Kept by reference as passed in, not copied.
	 */
	private JSONArray paramDetails;
	private String returnType;
	/**
	 * Stays null unless set by the four- or five-argument constructor or by setScript.
	 */
	private String script=null;
	private String description=null;
	
	//Constructor to create Deluge function details.
	public DelugeFunctionDetails ( String functionId, JSONArray paramDetails , String returnType )
	{
		this.functionId = functionId;
		this.paramDetails = paramDetails;
		this.returnType = returnType;
		script=null;
		description=null;
	}
	
	public DelugeFunctionDetails ( String functionId, JSONArray paramDetails , String returnType , String script )
	{
		this.functionId = functionId;
		this.paramDetails = paramDetails;
		this.returnType = returnType;
		this.script = script;
		this.description= null;
	}
	
	public DelugeFunctionDetails ( String functionId, JSONArray paramDetails , String returnType , String script, String description )
	{
		this.functionId = functionId;
		this.paramDetails = paramDetails;
		this.returnType = returnType;
		this.script = script;
		this.description= description;
	}
	
	/**
	 * Writes functionId, which getFunctionId returns.
	 */
	public void setFunctionName ( String functionId )
	{
		this.functionId = functionId;
	}
	
	public void setParamDetails ( JSONArray paramDetails )
	{
		this.paramDetails = paramDetails;
	}
	
	public void setreturnType ( String returnType )
	{
		this.returnType = returnType;
	}
	
	public String getFunctionId() 
	{
		return this.functionId;
	}
	
	public JSONArray getParamDetails() 
	{
		return this.paramDetails;
	}
	
	public String getReturnType() 
	{
		return this.returnType;
	}
	
	public void setScript( String script )
	{
		this.script = script;
	}
	
	public String getScript()
	{
		return this.script;
	}
	
	public void setDescription( String description )
	{
		this.description = description;
	}
	
	public String getDescription()
	{
		return this.description;
	}
}
