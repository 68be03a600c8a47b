/*
 * Pairs a pivot id with the operation type applied to it; both are fixed at construction because
 * there are no setters.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.util.CommandConstants.OperationType;

public class PivotBean {
	private OperationType operationType; 
	private String pivotId;
	
	public PivotBean(OperationType ot,String id){
		operationType = ot;
		pivotId = id;
	}
	
	public String getPivotId(){
		return pivotId;
	}
	public OperationType getOperationType(){
		return operationType;
	}
}
