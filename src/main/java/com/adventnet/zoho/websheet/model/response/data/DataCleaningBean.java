/*
 * Holds the result values of one operation: its operation type, the sheet name, updated and
 * duplicate counts, an undo flag, an action name and, optionally, the modified ranges. A
 * constructor sets the values once, and afterwards they are only read through getters.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.util.CommandConstants;

import java.util.List;

public class DataCleaningBean {

	CommandConstants.OperationType operationType;
	String associatedSheetName;
	int updatedCount;
	int duplicateCount;
	boolean isUndoAction;
	String actionType;
	List<RangeWrapper> modifiedRanges;

	/**
	 * This constructor leaves modifiedRanges null, so getModifiedRanges returns null for beans
	 * built this way.
	 */
	public DataCleaningBean(CommandConstants.OperationType operationType, String associatedSheetName, int updatedCount, int duplicateCount, boolean isUndoAction, String actName) {
		this.operationType = operationType;
		this.associatedSheetName = associatedSheetName;
		this.updatedCount = updatedCount;
		this.duplicateCount = duplicateCount;
		this.isUndoAction = isUndoAction;
		// The constructor parameter actName is stored as actionType.
		this.actionType = actName;
	}

	public DataCleaningBean(CommandConstants.OperationType operationType,List<RangeWrapper> modifiedRanges, String associatedSheetName, int updatedCount, int duplicateCount, boolean isUndoAction, String actName) {
		this.operationType = operationType;
		this.modifiedRanges = modifiedRanges;
		this.associatedSheetName = associatedSheetName;
		this.updatedCount = updatedCount;
		this.duplicateCount = duplicateCount;
		this.isUndoAction = isUndoAction;
		this.actionType = actName;		
	}
	
	public String getAssociatedSheetName() {
		return associatedSheetName;
	}

	public CommandConstants.OperationType getOperationType() {
		return operationType;
	}
	
	/**
	 * Returns the list given to the constructor rather than a copy, so changes made through it
	 * show in this bean.
	 */
	public List<RangeWrapper> getModifiedRanges(){
		return this.modifiedRanges;
	}

	public int getUpdatedCount() {
		return updatedCount;
	}

	public int getDuplicateCount() {
		return duplicateCount;
	}

	public boolean isUndoAction() {
		return isUndoAction;
	}

	public String getActionType() {
		return actionType;
	}

}
