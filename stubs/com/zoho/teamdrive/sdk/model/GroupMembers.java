// Stand-in for the drive API client SDK (outside code): the JSON:API resource "groupmembers", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("groupmembers")
public class GroupMembers extends BaseModel implements Serializable {
	private String addedBy;
	public String getAddedBy() { return addedBy; }
	public void setAddedBy(String addedBy) { this.addedBy = addedBy; }
	private String addedTime;
	public String getAddedTime() { return addedTime; }
	public void setAddedTime(String addedTime) { this.addedTime = addedTime; }
	private String avatarUrl;
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	private String displayName;
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	private String emailId;
	public String getEmailId() { return emailId; }
	public void setEmailId(String emailId) { this.emailId = emailId; }
	public String groupId;
	public String getGroupId() { return groupId; }
	public void setGroupId(String groupId) { this.groupId = groupId; }
	private String memberId;
	public String getMemberId() { return memberId; }
	public void setMemberId(String memberId) { this.memberId = memberId; }
	public String memberZuid;
	public String getMemberZuid() { return memberZuid; }
	public void setMemberZuid(String memberZuid) { this.memberZuid = memberZuid; }
	private String modifiedBy;
	public String getModifiedBy() { return modifiedBy; }
	public void setModifiedBy(String modifiedBy) { this.modifiedBy = modifiedBy; }
	private String modifiedTime;
	public String getModifiedTime() { return modifiedTime; }
	public void setModifiedTime(String modifiedTime) { this.modifiedTime = modifiedTime; }
	public Integer roleId;
	public Integer getRoleId() { return roleId; }
	public void setRoleId(Integer roleId) { this.roleId = roleId; }
	private Links selfLinks;
	public Links getSelfLinks() { return selfLinks; }
	public void setSelfLinks(Links selfLinks) { this.selfLinks = selfLinks; }
	@Id
	public String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer status;
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public void changeRole(int value) { fieldMap.put("role_id", value); }
}
