// Stand-in for the drive API client SDK (outside code): the JSON:API resource "events", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("events")
public class Events extends BaseModel implements Serializable {
	private String accessTime;
	public String getAccessTime() { return accessTime; }
	public void setAccessTime(String accessTime) { this.accessTime = accessTime; }
	private Integer actionType;
	public Integer getActionType() { return actionType; }
	public void setActionType(Integer actionType) { this.actionType = actionType; }
	private String action_id;
	public String getAction_id() { return action_id; }
	public void setAction_id(String action_id) { this.action_id = action_id; }
	private String eventBy;
	public String getEventBy() { return eventBy; }
	public void setEventBy(String eventBy) { this.eventBy = eventBy; }
	private String eventByUser;
	public String getEventByUser() { return eventByUser; }
	public void setEventByUser(String eventByUser) { this.eventByUser = eventByUser; }
	@Id(com.github.jasminb.jsonapi.LongIdHandler.class)
	private Long eventId;
	public Long getEventId() { return eventId; }
	public void setEventId(Long eventId) { this.eventId = eventId; }
	private String eventInfo;
	public String getEventInfo() { return eventInfo; }
	public void setEventInfo(String eventInfo) { this.eventInfo = eventInfo; }
	private String icon_class;
	public String getIcon_class() { return icon_class; }
	public void setIcon_class(String icon_class) { this.icon_class = icon_class; }
	private byte[] info;
	public byte[] getInfo() { return info; }
	public void setInfo(byte[] info) { this.info = info; }
	private String libraryId;
	public String getLibraryId() { return libraryId; }
	public void setLibraryId(String libraryId) { this.libraryId = libraryId; }
	private String libraryName;
	public String getLibraryName() { return libraryName; }
	public void setLibraryName(String libraryName) { this.libraryName = libraryName; }
	private Integer library_resource_type;
	public Integer getLibrary_resource_type() { return library_resource_type; }
	public void setLibrary_resource_type(Integer library_resource_type) { this.library_resource_type = library_resource_type; }
	private String parent_id;
	public String getParent_id() { return parent_id; }
	public void setParent_id(String parent_id) { this.parent_id = parent_id; }
	private String parent_resource_name;
	public String getParent_resource_name() { return parent_resource_name; }
	public void setParent_resource_name(String parent_resource_name) { this.parent_resource_name = parent_resource_name; }
	private Integer parent_resource_type;
	public Integer getParent_resource_type() { return parent_resource_type; }
	public void setParent_resource_type(Integer parent_resource_type) { this.parent_resource_type = parent_resource_type; }
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private String resourceName;
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	private Integer resourceType;
	public Integer getResourceType() { return resourceType; }
	public void setResourceType(Integer resourceType) { this.resourceType = resourceType; }
	private Long time;
	public Long getTime() { return time; }
	public void setTime(Long time) { this.time = time; }
}
