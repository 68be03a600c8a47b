/*
 * Holds the parts of a response meant for one user: notifications, range highlights, protected
 * range and sheet lists, a find/replace result, clipboard JSON objects, an error, an action
 * identifier, a data validation message and a filtered row count. Each method stores or returns a
 * reference or value as given, with no copying. Unset objects read null, while the row count reads
 * -1 until it is set.
 */
package com.adventnet.zoho.websheet.model.response.holder;

import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.data.DataValidationMessageInfo;
import com.adventnet.zoho.websheet.model.response.data.ErrorBean;
import com.adventnet.zoho.websheet.model.response.data.FindReplaceResponseBean;
import com.adventnet.zoho.websheet.model.response.data.NotificationBean;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.helper.SheetWrapper;

import java.util.ArrayList;
import java.util.List;

import net.sf.json.JSONObject;

public class UserSpecificResponseHolder {
	
	private List<NotificationBean> notificationBeans;
	private List<RangeWrapper> rangeHighlights;
	private List<RangeWrapper> rangeWrapperList;
	private List<SheetWrapper> sheetWrapperList;
	private FindReplaceResponseBean findReplaceResponseBean;
	/**
	 * Both JSONObject fields come from net.sf.json and are kept by reference, so edits to the
	 * passed object show through the getters.
	 */
	private JSONObject clipChartStyleObject;
	private ErrorBean errorBean;
	private ActionIdentifierBean actionIdentifierBean;
	private DataValidationMessageInfo dataValidationMessageInfo;
	private JSONObject serverClipObject;
	/**
	 * Starts at -1, so a reader sees -1 rather than 0 when no count was ever set.
	 */
	private int filteredRowCount = -1;
	
	/**
	 * Returns the list passed to setPrtoectedRangeWrapper, or null before that call.
	 */
	public List<RangeWrapper> getPrtoectedRangeWrapperList(){
		return this.rangeWrapperList;
	}	
	public List<SheetWrapper> getPrtoectedSheetWrapperList(){
		return this.sheetWrapperList;
	}
	
	/**
	 * After the call the field refers to rangeWrapperList itself. An earlier list is dropped, and
	 * a null argument leaves the field null.
	 */
	public void setPrtoectedRangeWrapper(List<RangeWrapper> rangeWrapperList) {
		if(this.rangeWrapperList == null) {
			this.rangeWrapperList = new ArrayList<RangeWrapper>();
		}
		this.rangeWrapperList = rangeWrapperList;
	}
	
	public void setDataValidationMessage( DataValidationMessageInfo dataValidationMessageInfo) {
		this.dataValidationMessageInfo  = dataValidationMessageInfo;
	}
	
	/**
	 * Same replace rule as setPrtoectedRangeWrapper, applied to the sheet list.
	 */
	public void setPrtoectedSheetWrapper(List<SheetWrapper> sheetWrapperList) {
		if(this.sheetWrapperList == null) {
			this.sheetWrapperList = new ArrayList<SheetWrapper>();
		}
		this.sheetWrapperList = sheetWrapperList;
	}
	
	/**
	 * Returns the value from setDataValidationMessage, or null if none was set.
	 */
	public DataValidationMessageInfo getdataValidationMessageInfo(){
		return this.dataValidationMessageInfo;
	}

	public void setServerClipObj(JSONObject serverClipObject){
		this.serverClipObject = serverClipObject;
	}
	
	public JSONObject getServerClipObj(){
		return this.serverClipObject;
	}
	public void setChartStyleClipObj(JSONObject clipChartStyleObject){
		this.clipChartStyleObject = clipChartStyleObject;
	}
	
	public JSONObject getChartStyleClipObj(){
		return this.clipChartStyleObject;
	}
	public FindReplaceResponseBean getFindReplaceResponseBean() {
		return findReplaceResponseBean;
	}

	public void setFindReplaceResponseBean(FindReplaceResponseBean findReplaceResponseBean) {
		this.findReplaceResponseBean = findReplaceResponseBean;
	}

	public void setActionIdentifierBean(ActionIdentifierBean actionIdentifierBean){
		this.actionIdentifierBean = actionIdentifierBean;
	}
	
	public ActionIdentifierBean getActionIdentifierBean(){
		return this.actionIdentifierBean;
	}

	
	public void setRangeHighlight(List<RangeWrapper> rangeHighlights){
		this.rangeHighlights = rangeHighlights;
	}
	
	public List<RangeWrapper> getRangeHighlight(){
		return this.rangeHighlights;
	}
	public void setUserNotification (List<NotificationBean> notificationBeans) {
		this.notificationBeans = notificationBeans;
	}
	
	public List<NotificationBean> getUserNotification(){
		return this.notificationBeans;
	}
	public void setErrorBean(ErrorBean errorBean){
		this.errorBean = errorBean;
	}	
	public ErrorBean getErrorBean(){
		return this.errorBean;
	}
	
	/**
	 * Any int is stored, including negatives; there is no range check.
	 */
	public void setFilteredRowCount( int filteredRowCount ) {

		this.filteredRowCount = filteredRowCount;
    }
	/**
	 * Returns -1 until setFilteredRowCount has run.
	 */
	public int getFilterdRowCount() {

		return this.filteredRowCount;
    }
}
