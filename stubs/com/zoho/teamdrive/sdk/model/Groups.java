// Stand-in for the drive API client SDK (outside code): the JSON:API resource "groups", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("groups")
public class Groups extends BaseModel implements Serializable {
	public Capabilities capabilities;
	public Capabilities getCapabilities() { return capabilities; }
	public void setCapabilities(Capabilities capabilities) { this.capabilities = capabilities; }
	public String description;
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	private String createdBy;
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	private String createdTime;
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
	private Links groupMembersLinks;
	public Links getGroupMembersLinks() { return groupMembersLinks; }
	public void setGroupMembersLinks(Links groupMembersLinks) { this.groupMembersLinks = groupMembersLinks; }
	@Id
	public String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private Integer membersCount;
	public Integer getMembersCount() { return membersCount; }
	public void setMembersCount(Integer membersCount) { this.membersCount = membersCount; }
	private String modifiedBy;
	public String getModifiedBy() { return modifiedBy; }
	public void setModifiedBy(String modifiedBy) { this.modifiedBy = modifiedBy; }
	private String modifiedTime;
	public String getModifiedTime() { return modifiedTime; }
	public void setModifiedTime(String modifiedTime) { this.modifiedTime = modifiedTime; }
	public String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	private String owner;
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	private Links selfLinks;
	public Links getSelfLinks() { return selfLinks; }
	public void setSelfLinks(Links selfLinks) { this.selfLinks = selfLinks; }
	private Integer status;
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	public Integer type;
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
