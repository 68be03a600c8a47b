/*
 * Holds server responses keyed by action id in a singly linked list of Response nodes, appended at
 * the tail and searched from the head, together with three action-id counters. addResponse appends
 * only ids not already present, so each id appears at most once. removeResponse keeps the tail
 * pointer in step with the head.
 */
package com.zoho.sheet.android.integration.editor.model.controller.response.impl;

import com.zoho.sheet.android.integration.editor.model.controller.response.ResponseQueuePreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import org.json.JSONObject;

public class ResponseQueueImplPreview implements ResponseQueuePreview {
	/**
	 * header is the first node and last the tail; both are null together when the queue is empty.
	 */
	Response header = null, last = null;
	long lastExecutedActionId, requestedActionId, maxRecievedIDByClient;

	@Override
	public long getLastExecutedActionId() {
		return lastExecutedActionId;
	}

	@Override
	public void setLastExecutedActionId(long lastExecutedActionId) {
		this.lastExecutedActionId = lastExecutedActionId;
	}

	@Override
	public long getRequestedActionId() {
		return requestedActionId;
	}

	@Override
	public void setRequestedActionId(long requestedActionId) {
		this.requestedActionId = requestedActionId;
	}

	@Override
	public long getMaxRecievedIDByClient() {
		return maxRecievedIDByClient;
	}

	@Override
	public void setMaxRecievedIDByClient(long maxRecievedIDByClient) {
		this.maxRecievedIDByClient = maxRecievedIDByClient;
	}

	@Override
	public boolean isResponseInOrder(long actionId) {
		// True only when actionId equals the last executed id or is one past it: with 5 executed,
		// 5 and 6 pass, 4 and 7 do not.
		return (((actionId - getLastExecutedActionId()) == 1) || ((actionId - getLastExecutedActionId()) == 0));
	}

	@Override
	public boolean isActionNotExecuted(long actionId) {
		return (actionId > getLastExecutedActionId());
	}

	public ResponseQueueImplPreview(long lastExecutedActionId, long requestedActionId, long maxRecievedIDByClient) {
		this.lastExecutedActionId = lastExecutedActionId;
		this.requestedActionId = requestedActionId;
		this.maxRecievedIDByClient = maxRecievedIDByClient;
	}


	@Override
	public void addResponse(long actionId, JSONObject data) {
		// The check also fills in data on a matching entry, so a repeated id never adds a second
		// node.
		if (!isResponseAdded(actionId, data)) {
			Response entry = new Response(data, actionId);
			if (header == null) {
				header = entry;
				last = header;
			} else {
				last.ptr = entry;
				last = entry;
			}
		}
	}

	/**
	 * Returns the data of the first node with this id, or null if no node matches or its data is
	 * still null.
	 */
	public JSONObject getResponse(long actionId) {
		Response ptr = header;
		while (ptr != null) {
			if (ptr.actionID == actionId) {
				return ptr.data;
			}
			ptr = ptr.ptr;
		}
		return null;
	}

	/**
	 * Needs a non-empty queue, since header is read without a null check; it gives the oldest
	 * queued id.
	 */
	public long getActionId() {
		return header.actionID;
	}

	public void removeResponse(long actionId) {
		Response ptr = header, pre = null;
		while (ptr != null) {
			if (ptr.actionID == actionId) {
				if(pre == null) {
					header = ptr.ptr;
				}else {
					pre.ptr = ptr.ptr;
				}
				// When the tail is removed, its predecessor becomes the tail; removing the only
				// node leaves header and last both null.
				if (last == ptr) {
					last = pre;
				}
				// Only the first match is unlinked, and an unknown id changes nothing.
				ptr.ptr = null;
				break;
			}
			pre = ptr;
			ptr = ptr.ptr;
		}
	}

	@Override
	public boolean isEmpty() {
		return (getQueueSize() == 0);
	}


	@Override
	public int getQueueSize() {
		// Walks every node, so the size and isEmpty cost time in proportion to the queue length.
		int i = 0;
		Response ptr = header;
		while (ptr != null) {
			i++;
			ptr = ptr.ptr;
		}
		return i;
	}

	// An existing entry without data is filled in; either way the action counts as added
	@Override
	public boolean isResponseAdded(long actionId, JSONObject data) {
		Response currentActionID = null;
		currentActionID = header;
		while (currentActionID != null) {
			if (currentActionID.actionID == actionId) {
				if (currentActionID.data != null) {
					return true;
				} else {
					currentActionID.data = data;
					return true;
				}
			}
			currentActionID = currentActionID.ptr;
		}
		return false;
	}

	@Override
	public void tostring() {
		// Logs the ids in order, each marked received or null, rather than returning a string.
		Response ptr = header;
		StringBuffer str = new StringBuffer();
		while (ptr != null) {
			str.append(ptr.actionID);
			str.append(" > ");
			str.append(ptr.data != null ? " received " : " null ");
			ptr = ptr.ptr;
		}
		ZSLoggerPreview.LOGD("ResponseQueue", "tostring() :  " + str.toString());
	}

	public class Response {
		long actionID;
		JSONObject data;
		Response ptr;

		Response(JSONObject data, long actionId) {
			this.actionID = actionId;
			this.data = data;
			this.ptr = null;
		}
	}

	@Override
	public boolean isActionIdExpired(long actionId) {
		// Reports no id as expired, whatever its value.
		return  false;
	}
}
