// Stand-in for the drive API client SDK (outside code): the JSON:API resource "timeline", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("timeline")
public class Timeline extends BaseModel implements Serializable {
	private String accessTime;
	public String getAccessTime() { return accessTime; }
	public void setAccessTime(String accessTime) { this.accessTime = accessTime; }
	private Integer actionType;
	public Integer getActionType() { return actionType; }
	public void setActionType(Integer actionType) { this.actionType = actionType; }
	private String browser;
	public String getBrowser() { return browser; }
	public void setBrowser(String browser) { this.browser = browser; }
	private String country;
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	private String device;
	public String getDevice() { return device; }
	public void setDevice(String device) { this.device = device; }
	private String eventBy;
	public String getEventBy() { return eventBy; }
	public void setEventBy(String eventBy) { this.eventBy = eventBy; }
	private String eventByUser;
	public String getEventByUser() { return eventByUser; }
	public void setEventByUser(String eventByUser) { this.eventByUser = eventByUser; }
	private Integer eventByUserType;
	public Integer getEventByUserType() { return eventByUserType; }
	public void setEventByUserType(Integer eventByUserType) { this.eventByUserType = eventByUserType; }
	@Id
	private String eventId;
	public String getEventId() { return eventId; }
	public void setEventId(String eventId) { this.eventId = eventId; }
	private String eventInfo;
	public String getEventInfo() { return eventInfo; }
	public void setEventInfo(String eventInfo) { this.eventInfo = eventInfo; }
	private String eventTime;
	public String getEventTime() { return eventTime; }
	public void setEventTime(String eventTime) { this.eventTime = eventTime; }
	private String iconClass;
	public String getIconClass() { return iconClass; }
	public void setIconClass(String iconClass) { this.iconClass = iconClass; }
	private String ipAddress;
	public String getIpAddress() { return ipAddress; }
	public void setIpAddress(String ipAddress) { this.ipAddress = ipAddress; }
	private String libraryName;
	public String getLibraryName() { return libraryName; }
	public void setLibraryName(String libraryName) { this.libraryName = libraryName; }
	private String os;
	public String getOs() { return os; }
	public void setOs(String os) { this.os = os; }
	private String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	private String parentResourceName;
	public String getParentResourceName() { return parentResourceName; }
	public void setParentResourceName(String parentResourceName) { this.parentResourceName = parentResourceName; }
	private Integer parentResourceType;
	public Integer getParentResourceType() { return parentResourceType; }
	public void setParentResourceType(Integer parentResourceType) { this.parentResourceType = parentResourceType; }
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private String resourceName;
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	private Integer resourceType;
	public Integer getResourceType() { return resourceType; }
	public void setResourceType(Integer resourceType) { this.resourceType = resourceType; }
}
