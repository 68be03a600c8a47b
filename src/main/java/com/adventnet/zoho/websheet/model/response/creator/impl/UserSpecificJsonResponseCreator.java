package com.adventnet.zoho.websheet.model.response.creator.impl;

import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.response.creator.ResponseCreator;
import com.adventnet.zoho.websheet.model.response.data.ActionIdentifierBean;
import com.adventnet.zoho.websheet.model.response.data.DataValidationMessageInfo;
import com.adventnet.zoho.websheet.model.response.data.ErrorBean;
import com.adventnet.zoho.websheet.model.response.data.FindReplaceResponseBean;
import com.adventnet.zoho.websheet.model.response.data.NotificationBean;
import com.adventnet.zoho.websheet.model.response.data.UserInfo;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.response.holder.UserSpecificResponseHolder;

import java.util.Iterator;
import java.util.List;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

/**
 * The {@code UserSpecificJsonResponseCreator} class is responsible for building
 * a user-specific JSON response. It composes the final JSON by collecting and
 * integrating various user-specific updates such as error messages, data
 * validation status, find and replace results, range highlights, filtered row
 * count, server-side clipboard data, and more.
 *
 * <p>
 * This class extracts relevant data from the response holder, and
 * populates corresponding fields in the output JSON object under predefined
 * type codes.
 * </p>
 *
 */
public class UserSpecificJsonResponseCreator implements ResponseCreator {

	private Workbook workbook;

	private UserInfo userInfo;

	private UserSpecificResponseHolder responseHolder;

	private JSONObject responseJson;

    /**
     * Constructs a new {@code UserSpecificJsonResponseCreator} with the given data sources.
     *
     * @param workbook       the workbook representing the spreadsheet model
     * @param userInfo       the user-specific information for the session
     * @param responseHolder the holder containing user-specific updates and data
     */
	public UserSpecificJsonResponseCreator(Workbook workbook, UserInfo userInfo,
			UserSpecificResponseHolder responseHolder) {
		this.workbook = workbook;
		this.userInfo = userInfo;
		this.responseHolder = responseHolder;
		// One JSON object is made per instance and every update writes into it. Each call to
		// getCreatedResponse adds onto what earlier calls built, so the range arrays under "77"
		// would receive the same entries again.
		responseJson = new JSONObject();
	}
	/**
     * Returns the final created response as a JSON object by invoking all update methods.
     *
     * @return the fully updated JSON response
     */
	@Override
	public Object getCreatedResponse() {

		// The order of methods invoked in the below order is important. Changes should be done cautiously.

		updateProtectedRanges();
		updateProtectedSheets();
		// This must stay before updateErrorNotification. Both write key "104", and the later put
		// replaces the whole object, so an error notification drops the validation status from the
		// response.
		updateDataValidationErrorStatus();
		updateServerClipObject();
		// Except for the chart style object, everything from here on is added only when the
		// action's utid equals this user's utid. Other users of the same action never receive
		// these entries.
		updateReplaceAllCount();
		updateRangeHighlight();
		updateChartClipObject();
		updateUserNotification();
		updateErrorNotification();
		updateFilteredRowCount();
		return responseJson;
	}
	/**
	 * Updates validation status
	 */
	public void updateDataValidationErrorStatus() {

		// When the info is absent, key "104" is left out. Otherwise the flag under "75" is 1 for
		// permitted data and 0 for rejected data.
		DataValidationMessageInfo msgObj = responseHolder.getdataValidationMessageInfo();

		if (msgObj != null) {
			
			int datavalidation = -1;
			JSONObject jsDvMsgObj = new JSONObject();

			if (msgObj.isPermittedData()) {
				datavalidation = 1;
			} else {
				datavalidation = 0;
			}

			jsDvMsgObj.put(Integer.toString(75), datavalidation);
			responseJson.put(Integer.toString(104), jsDvMsgObj);
		}
	}

	/**
     * Adds server-side clipboard object
     */
	private void updateServerClipObject() {

		JSONObject serverClipObj = responseHolder.getServerClipObj();

		if (serverClipObj != null) {
			responseJson.put(Integer.toString(138),serverClipObj);
		}
	}

	/**
     * Adds chart style panel response object
     */
	private void updateChartClipObject() {

		JSONObject chartStyleClipObj = responseHolder.getChartStyleClipObj();

		if (chartStyleClipObj != null) {
			responseJson.put(Integer.toString(6003),chartStyleClipObj);
		}
	}
	
	/**
	 * Update find and replace count and the match at index in the response
	 */
	private void updateReplaceAllCount() {

		ActionIdentifierBean actionIdentifierBean = responseHolder.getActionIdentifierBean();

		// A null utid on the action fails this check, so no find/replace counts are sent to any
		// user.
		if (actionIdentifierBean != null && actionIdentifierBean.getUtid() != null
				&& actionIdentifierBean.getUtid().equals(userInfo.getUtid())) {

			FindReplaceResponseBean findReplaceResponseBean = responseHolder.getFindReplaceResponseBean();

			if (findReplaceResponseBean != null) {
				responseJson.put(Integer.toString(228),findReplaceResponseBean.getNoOfMatches());
				responseJson.put(Integer.toString(267),findReplaceResponseBean.getMatchAt());
				// A value of -1 means there is no replacement count, so key "302" is omitted. The
				// match count and match position are always sent together.
				if(findReplaceResponseBean.getNoOfReplaces() != -1) {
					responseJson.put(Integer.toString(302),findReplaceResponseBean.getNoOfReplaces());
				}
			}
		}
	}
	
	/**
     * Updates the range highlight in the response
     */
	private void updateRangeHighlight() {

		ActionIdentifierBean actionIdentifierBean = responseHolder.getActionIdentifierBean();

		if (actionIdentifierBean != null && actionIdentifierBean.getUtid() != null
				&& actionIdentifierBean.getUtid().equals(userInfo.getUtid())) {

			List<RangeWrapper> rangeHighlight = responseHolder.getRangeHighlight();

			if (rangeHighlight != null && !rangeHighlight.isEmpty()) {

				Iterator<RangeWrapper> itr = rangeHighlight.iterator();

				while (itr.hasNext()) {

					RangeWrapper rangeWrapper = itr.next();

					JSONObject jsonObject = null;
					// Each range re-reads the "77" object and the sheet object built so far.
					// Several ranges on one sheet therefore append to one array instead of
					// replacing each other.
					if (responseJson.has(Integer.toString(77))) {
						jsonObject = responseJson.getJSONObject(Integer.toString(77));
					} else {
						jsonObject = new JSONObject();
					}

					String sheetName = rangeWrapper.getSheetName();
					JSONObject sheetObject = null;
					if (jsonObject.has(sheetName)) {
						sheetObject = jsonObject.getJSONObject(sheetName);
					} else {
						sheetObject = new JSONObject();
					}

					JSONArray rangesArray = null;
					if (sheetObject.has(Integer.toString(229))) {
						rangesArray = sheetObject.getJSONArray(Integer.toString(229));
					} else {
						rangesArray = new JSONArray();
					}

					// The order is start row, start column, end row, end column. For example, rows
					// 2 to 4 and columns 1 to 3 give [2,1,4,3].
					JSONArray coordinates = new JSONArray();
					coordinates.put(rangeWrapper.getstartRow());
					coordinates.put(rangeWrapper.getstartCol());
					coordinates.put(rangeWrapper.getEndRow());
					coordinates.put(rangeWrapper.getEndCol());
					rangesArray.put(coordinates);
					sheetObject.put(Integer.toString(229), rangesArray);
					jsonObject.put(sheetName, sheetObject);
					responseJson.put(Integer.toString(77), jsonObject);
				}
			}
		}
	}

	/**
     * Updates the notification part of the response.
     */
	private void updateUserNotification() {

		ActionIdentifierBean actionIdentifierBean = responseHolder.getActionIdentifierBean();

		if (actionIdentifierBean != null && actionIdentifierBean.getUtid() != null
				&& actionIdentifierBean.getUtid().equals(userInfo.getUtid())) {

			List<NotificationBean> userNotification = responseHolder.getUserNotification();

			// A non-null but empty list still writes an empty array under "231". Only a null list
			// leaves the key out.
			if (userNotification != null) {

				JSONArray notificationArray = new JSONArray();

				Iterator<NotificationBean> itr = userNotification.iterator();

				while (itr.hasNext()) {
					NotificationBean notificationBean = itr.next();

					// Each notification becomes a two-element pair of [type, content].
					JSONArray typeArray = new JSONArray();
					typeArray.put(notificationBean.getType());

					typeArray.put(notificationBean.getContent());

					notificationArray.put(typeArray);
				}
				responseJson.put(Integer.toString(231),notificationArray);
			}
		}
	}

	/**
     * Updates the errorKey in the response
     */

	private void updateErrorNotification() {

		ActionIdentifierBean actionIdentifierBean = responseHolder.getActionIdentifierBean();

		if (actionIdentifierBean != null && actionIdentifierBean.getUtid() != null
				&& actionIdentifierBean.getUtid().equals(userInfo.getUtid())) {

			ErrorBean errorBean = responseHolder.getErrorBean();

			if (errorBean != null) {
				// The error is sent as [errorKey, errorMsg] under "29", inside the object stored
				// at "104".
				JSONArray errorNotificationArray = new JSONArray();

				errorNotificationArray.put(errorBean.getErrorKey());

				errorNotificationArray.put(errorBean.getErrorMsg());

				JSONObject ntfJsnObj = new JSONObject();
				ntfJsnObj.put(Integer.toString(29),errorNotificationArray);
				responseJson.put(Integer.toString(104), ntfJsnObj);
			}
		}
	}

	/**
     * updates filter count value
     */
	private void updateFilteredRowCount() {

		ActionIdentifierBean actionIdentifierBean = responseHolder.getActionIdentifierBean();

		if (actionIdentifierBean != null && actionIdentifierBean.getUtid() != null
				&& actionIdentifierBean.getUtid().equals(userInfo.getUtid())) {
			// A value of -1 means there is no filtered count, so key "303" is omitted.
			if (responseHolder.getFilterdRowCount() != -1) {

				responseJson.put(Integer.toString(303),responseHolder.getFilterdRowCount());
			}
		}
	}

	private void updateProtectedRanges() {

	}

	private void updateProtectedSheets() {

	}

}
