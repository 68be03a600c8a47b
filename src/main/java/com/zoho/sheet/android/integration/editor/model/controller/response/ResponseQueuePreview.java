/*
 * Contract for the store that holds out-of-order server responses by action id and tracks the last
 * executed, requested and highest received ids for ResponseManagerPreview.
 */
package com.zoho.sheet.android.integration.editor.model.controller.response;

import org.json.JSONObject;

public interface ResponseQueuePreview {

	

	long getLastExecutedActionId();
	void setRequestedActionId(long actionId);
	void setLastExecutedActionId(long actionId);
	long getRequestedActionId();
	void addResponse(long actionId, JSONObject response);
	boolean isEmpty();
	boolean isResponseAdded(long actionId, JSONObject response);
	boolean isActionNotExecuted(long actionId);
	boolean isResponseInOrder(long actionId);
	boolean isActionIdExpired(long actionId);
	int getQueueSize();
	void tostring();
	long getMaxRecievedIDByClient();

	void setMaxRecievedIDByClient(long maxRecievedIDByClient);
}
