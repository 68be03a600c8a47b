// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class ResourceShareInfo implements Serializable {
	private Integer collaboratorsCount;
	public Integer getCollaboratorsCount() { return collaboratorsCount; }
	public void setCollaboratorsCount(Integer collaboratorsCount) { this.collaboratorsCount = collaboratorsCount; }
	private Integer groupsCount;
	public Integer getGroupsCount() { return groupsCount; }
	public void setGroupsCount(Integer groupsCount) { this.groupsCount = groupsCount; }
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private String resourceName;
	public String getResourceName() { return resourceName; }
	public void setResourceName(String resourceName) { this.resourceName = resourceName; }
	private String resourceType;
	public String getResourceType() { return resourceType; }
	public void setResourceType(String resourceType) { this.resourceType = resourceType; }
}
