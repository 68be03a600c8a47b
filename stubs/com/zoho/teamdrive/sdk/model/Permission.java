// Stand-in for the drive API client SDK (outside code): the JSON:API resource "permissions", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.github.jasminb.jsonapi.Links;
import com.zoho.teamdrive.sdk.util.AppShareData;
import com.zoho.teamdrive.sdk.util.SharedToEntityInformation;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("permissions")
public class Permission extends BaseModel implements Serializable {
	private Boolean allowDownload;
	public Boolean getAllowDownload() { return allowDownload; }
	public void setAllowDownload(Boolean allowDownload) { this.allowDownload = allowDownload; }
	private Boolean allowSharingOutside;
	public Boolean getAllowSharingOutside() { return allowSharingOutside; }
	public void setAllowSharingOutside(Boolean allowSharingOutside) { this.allowSharingOutside = allowSharingOutside; }
	private AppShareData appShareData;
	public AppShareData getAppShareData() { return appShareData; }
	public void setAppShareData(AppShareData appShareData) { this.appShareData = appShareData; }
	private String avatarUrl;
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	private Boolean canLinkToDocs;
	public Boolean getCanLinkToDocs() { return canLinkToDocs; }
	public void setCanLinkToDocs(Boolean canLinkToDocs) { this.canLinkToDocs = canLinkToDocs; }
	private String displayName;
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	private String emailId;
	public String getEmailId() { return emailId; }
	public void setEmailId(String emailId) { this.emailId = emailId; }
	private String expirationDate;
	public String getExpirationDate() { return expirationDate; }
	public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
	private Boolean isPasswordProtected;
	public Boolean getIsPasswordProtected() { return isPasswordProtected; }
	public void setIsPasswordProtected(Boolean isPasswordProtected) { this.isPasswordProtected = isPasswordProtected; }
	private String libraryId;
	public String getLibraryId() { return libraryId; }
	public void setLibraryId(String libraryId) { this.libraryId = libraryId; }
	private String message;
	public String getMessage() { return message; }
	public void setMessage(String message) { this.message = message; }
	private String password;
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	private String permalink;
	public String getPermalink() { return permalink; }
	public void setPermalink(String permalink) { this.permalink = permalink; }
	private Links permissionLinks;
	public Links getPermissionLinks() { return permissionLinks; }
	public void setPermissionLinks(Links permissionLinks) { this.permissionLinks = permissionLinks; }
	@Id
	public String permissionid;
	public String getPermissionid() { return permissionid; }
	public void setPermissionid(String permissionid) { this.permissionid = permissionid; }
	public String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private String role;
	public String getRole() { return role; }
	public void setRole(String role) { this.role = role; }
	public Integer roleId;
	public Integer getRoleId() { return roleId; }
	@com.fasterxml.jackson.annotation.JsonProperty("role_id")
	public void setRoleId(Integer roleId) { this.roleId = roleId; }
	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setRoleId(ZTeamDriveRoles role) { this.roleId = role == null ? null : role.getRoleId(); }
	private Boolean sendNotificationMail;
	public Boolean getSendNotificationMail() { return sendNotificationMail; }
	public void setSendNotificationMail(Boolean sendNotificationMail) { this.sendNotificationMail = sendNotificationMail; }
	private String shareTo;
	public String getShareTo() { return shareTo; }
	public void setShareTo(String shareTo) { this.shareTo = shareTo; }
	private SharedToEntityInformation shareToEntityInfo;
	public SharedToEntityInformation getShareToEntityInfo() { return shareToEntityInfo; }
	public void setShareToEntityInfo(SharedToEntityInformation shareToEntityInfo) { this.shareToEntityInfo = shareToEntityInfo; }
	private Integer shareTypeConstant;
	public Integer getShareTypeConstant() { return shareTypeConstant; }
	public void setShareTypeConstant(Integer shareTypeConstant) { this.shareTypeConstant = shareTypeConstant; }
	private String sharedBy;
	public String getSharedBy() { return sharedBy; }
	public void setSharedBy(String sharedBy) { this.sharedBy = sharedBy; }
	private String sharedByZuid;
	public String getSharedByZuid() { return sharedByZuid; }
	public void setSharedByZuid(String sharedByZuid) { this.sharedByZuid = sharedByZuid; }
	private String sharedStatus;
	public String getSharedStatus() { return sharedStatus; }
	public void setSharedStatus(String sharedStatus) { this.sharedStatus = sharedStatus; }
	private String sharedToEntity;
	public String getSharedToEntity() { return sharedToEntity; }
	public void setSharedToEntity(String sharedToEntity) { this.sharedToEntity = sharedToEntity; }
	private Integer sharedToMemberType;
	public Integer getSharedToMemberType() { return sharedToMemberType; }
	public void setSharedToMemberType(Integer sharedToMemberType) { this.sharedToMemberType = sharedToMemberType; }
	public String sharedType;
	public String getSharedType() { return sharedType; }
	public void setSharedType(String sharedType) { this.sharedType = sharedType; }
	public void changeRole(ZTeamDriveRoles value) throws NoSuchFieldException { fieldMap.put("role_id", value.getRoleId()); }
	/** One permission is one share: the member lists find a permission again by its id. */
	@Override public boolean equals(Object o) { return o instanceof Permission && permissionid != null ? permissionid.equals(((Permission) o).permissionid) : this == o; }
	@Override public int hashCode() { return permissionid != null ? permissionid.hashCode() : System.identityHashCode(this); }
}
