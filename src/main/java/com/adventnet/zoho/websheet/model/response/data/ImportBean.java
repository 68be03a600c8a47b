/*
 * Holds import response data for one operation type. It carries either a ZUID, or a JSONArray of
 * pasted sheet names together with an associate sheet name. Each constructor leaves the other
 * case's fields null, and there are no setters.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.util.CommandConstants.OperationType;

import net.sf.json.JSONArray;

public class ImportBean {

	String			ZUID;
	OperationType   operationType;
	JSONArray       pastedSheetNames;
	String          associateSheetName;

	public ImportBean (OperationType operationType, String ZUID) {
		this.ZUID = ZUID;
		this.operationType = operationType;
	}
	
	public ImportBean (OperationType operationType, JSONArray pastedSheetNames, String associateSheetName) {
	  this.pastedSheetNames = pastedSheetNames;
	  this.operationType = operationType;
	  this.associateSheetName = associateSheetName;
	}
	
	public JSONArray getPastedSheetNames() {
    return pastedSheetNames;
  }
	public String getAssociateSheetName() {
    return associateSheetName;
  }
	public OperationType getOperationType (){
		return operationType;
	}
	/**
	 * Null when the object was built with the three-argument constructor.
	 */
	public String getZUID (){
		return ZUID;
	}
	
}
