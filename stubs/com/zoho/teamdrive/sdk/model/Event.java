// Stand-in for the drive API client SDK (outside code): the JSON:API resource "event", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("event")
public class Event extends BaseModel implements Serializable {
	@Id
	private String actionId;
	public String getActionId() { return actionId; }
	public void setActionId(String actionId) { this.actionId = actionId; }
	private String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private ZTeamDriveSDKConstants.ActionStatus actionStatus;
	public ZTeamDriveSDKConstants.ActionStatus getActionStatus() { return actionStatus; }
	public void setActionStatus(ZTeamDriveSDKConstants.ActionStatus actionStatus) { this.actionStatus = actionStatus; }
	private Long openedTime;
	public Long getOpenedTime() { return openedTime; }
	public void setOpenedTime(Long openedTime) { this.openedTime = openedTime; }
}
