// Stand-in for the drive API client SDK (outside code): the JSON:API resource "workspaces", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("workspaces")
public class Workspace extends BaseModel implements Serializable {
	public String description;
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	private Links appDataLinks;
	public Links getAppDataLinks() { return appDataLinks; }
	public void setAppDataLinks(Links appDataLinks) { this.appDataLinks = appDataLinks; }
	private Links appEntityLinks;
	public Links getAppEntityLinks() { return appEntityLinks; }
	public void setAppEntityLinks(Links appEntityLinks) { this.appEntityLinks = appEntityLinks; }
	private Capabilities capabilities;
	public Capabilities getCapabilities() { return capabilities; }
	public void setCapabilities(Capabilities capabilities) { this.capabilities = capabilities; }
	private Integer collaboratorsCount;
	public Integer getCollaboratorsCount() { return collaboratorsCount; }
	public void setCollaboratorsCount(Integer collaboratorsCount) { this.collaboratorsCount = collaboratorsCount; }
	private String createdBy;
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	private String createdByZuid;
	public String getCreatedByZuid() { return createdByZuid; }
	public void setCreatedByZuid(String createdByZuid) { this.createdByZuid = createdByZuid; }
	private String createdTime;
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
	private Long createdTimeInMilliseconds;
	public Long getCreatedTimeInMilliseconds() { return createdTimeInMilliseconds; }
	public void setCreatedTimeInMilliseconds(Long createdTimeInMilliseconds) { this.createdTimeInMilliseconds = createdTimeInMilliseconds; }
	private Links filesLinks;
	public Links getFilesLinks() { return filesLinks; }
	public void setFilesLinks(Links filesLinks) { this.filesLinks = filesLinks; }
	private ViewPreferenceInfo filesViewPref;
	public ViewPreferenceInfo getFilesViewPref() { return filesViewPref; }
	public void setFilesViewPref(ViewPreferenceInfo filesViewPref) { this.filesViewPref = filesViewPref; }
	private Links foldersLinks;
	public Links getFoldersLinks() { return foldersLinks; }
	public void setFoldersLinks(Links foldersLinks) { this.foldersLinks = foldersLinks; }
	private Long groupsCount;
	public Long getGroupsCount() { return groupsCount; }
	public void setGroupsCount(Long groupsCount) { this.groupsCount = groupsCount; }
	private ViewPreferenceInfo incomingfilesViewPref;
	public ViewPreferenceInfo getIncomingfilesViewPref() { return incomingfilesViewPref; }
	public void setIncomingfilesViewPref(ViewPreferenceInfo incomingfilesViewPref) { this.incomingfilesViewPref = incomingfilesViewPref; }
	private Links incomingfileslinks;
	public Links getIncomingfileslinks() { return incomingfileslinks; }
	public void setIncomingfileslinks(Links incomingfileslinks) { this.incomingfileslinks = incomingfileslinks; }
	private Links incomingfoldersLinks;
	public Links getIncomingfoldersLinks() { return incomingfoldersLinks; }
	public void setIncomingfoldersLinks(Links incomingfoldersLinks) { this.incomingfoldersLinks = incomingfoldersLinks; }
	private Boolean isAppAssociated;
	public Boolean getIsAppAssociated() { return isAppAssociated; }
	public void setIsAppAssociated(Boolean isAppAssociated) { this.isAppAssociated = isAppAssociated; }
	private Boolean isAppOwned;
	public Boolean getIsAppOwned() { return isAppOwned; }
	public void setIsAppOwned(Boolean isAppOwned) { this.isAppOwned = isAppOwned; }
	private Boolean isBuiltIn;
	public Boolean getIsBuiltIn() { return isBuiltIn; }
	public void setIsBuiltIn(Boolean isBuiltIn) { this.isBuiltIn = isBuiltIn; }
	private Boolean isCurrentUserAdmin;
	public Boolean getIsCurrentUserAdmin() { return isCurrentUserAdmin; }
	public void setIsCurrentUserAdmin(Boolean isCurrentUserAdmin) { this.isCurrentUserAdmin = isCurrentUserAdmin; }
	private Boolean isDefault;
	public Boolean getIsDefault() { return isDefault; }
	public void setIsDefault(Boolean isDefault) { this.isDefault = isDefault; }
	private Boolean isOrgTeamFolder;
	public Boolean getIsOrgTeamFolder() { return isOrgTeamFolder; }
	public void setIsOrgTeamFolder(Boolean isOrgTeamFolder) { this.isOrgTeamFolder = isOrgTeamFolder; }
	private Boolean isPartof;
	public Boolean getIsPartof() { return isPartof; }
	public void setIsPartof(Boolean isPartof) { this.isPartof = isPartof; fieldMap.put("isPartof", isPartof); } // join/leave: save() sends it
	private Boolean isPinned;
	public Boolean getIsPinned() { return isPinned; }
	public void setIsPinned(Boolean isPinned) { this.isPinned = isPinned; }
	private Boolean isShareAllowed;
	public Boolean getIsShareAllowed() { return isShareAllowed; }
	public void setIsShareAllowed(Boolean isShareAllowed) { this.isShareAllowed = isShareAllowed; }
	private Boolean isUnread;
	public Boolean getIsUnread() { return isUnread; }
	public void setIsUnread(Boolean isUnread) { this.isUnread = isUnread; fieldMap.put("isUnread", isUnread); } // mark all as read: save() sends it
	private String lastAccessedBy;
	public String getLastAccessedBy() { return lastAccessedBy; }
	public void setLastAccessedBy(String lastAccessedBy) { this.lastAccessedBy = lastAccessedBy; }
	private String lastAccessedTime;
	public String getLastAccessedTime() { return lastAccessedTime; }
	public void setLastAccessedTime(String lastAccessedTime) { this.lastAccessedTime = lastAccessedTime; }
	private Long lastAccessedTimeInMilliseconds;
	public Long getLastAccessedTimeInMilliseconds() { return lastAccessedTimeInMilliseconds; }
	public void setLastAccessedTimeInMilliseconds(Long lastAccessedTimeInMilliseconds) { this.lastAccessedTimeInMilliseconds = lastAccessedTimeInMilliseconds; }
	private Links linksoflinks;
	public Links getLinksoflinks() { return linksoflinks; }
	public void setLinksoflinks(Links linksoflinks) { this.linksoflinks = linksoflinks; }
	private Links mydraftsLinks;
	public Links getMydraftsLinks() { return mydraftsLinks; }
	public void setMydraftsLinks(Links mydraftsLinks) { this.mydraftsLinks = mydraftsLinks; }
	private Links outgoingfileslinks;
	public Links getOutgoingfileslinks() { return outgoingfileslinks; }
	public void setOutgoingfileslinks(Links outgoingfileslinks) { this.outgoingfileslinks = outgoingfileslinks; }
	private String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	private Links permissionsLinks;
	public Links getPermissionsLinks() { return permissionsLinks; }
	public void setPermissionsLinks(Links permissionsLinks) { this.permissionsLinks = permissionsLinks; }
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private Integer roleId;
	public Integer getRoleId() { return roleId; }
	public void setRoleId(Integer roleId) { this.roleId = roleId; }
	private Settings settings;
	public Settings getSettings() { return settings; }
	public void setSettings(Settings settings) { this.settings = settings; }
	private Links settingsLinks;
	public Links getSettingsLinks() { return settingsLinks; }
	public void setSettingsLinks(Links settingsLinks) { this.settingsLinks = settingsLinks; }
	private ViewPreferenceInfo sharedViewPref;
	public ViewPreferenceInfo getSharedViewPref() { return sharedViewPref; }
	public void setSharedViewPref(ViewPreferenceInfo sharedViewPref) { this.sharedViewPref = sharedViewPref; }
	private Integer status;
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	private StorageInfo storageInfo;
	public StorageInfo getStorageInfo() { return storageInfo; }
	public void setStorageInfo(StorageInfo storageInfo) { this.storageInfo = storageInfo; }
	private Links timelineLinks;
	public Links getTimelineLinks() { return timelineLinks; }
	public void setTimelineLinks(Links timelineLinks) { this.timelineLinks = timelineLinks; }
	private Links trashedfilesLinks;
	public Links getTrashedfilesLinks() { return trashedfilesLinks; }
	public void setTrashedfilesLinks(Links trashedfilesLinks) { this.trashedfilesLinks = trashedfilesLinks; }
	private String unreadCount;
	public String getUnreadCount() { return unreadCount; }
	public void setUnreadCount(String unreadCount) { this.unreadCount = unreadCount; }
	private ViewPreferenceInfo unreadViewPref;
	public ViewPreferenceInfo getUnreadViewPref() { return unreadViewPref; }
	public void setUnreadViewPref(ViewPreferenceInfo unreadViewPref) { this.unreadViewPref = unreadViewPref; }
	private Links unreadfilesLinks;
	public Links getUnreadfilesLinks() { return unreadfilesLinks; }
	public void setUnreadfilesLinks(Links unreadfilesLinks) { this.unreadfilesLinks = unreadfilesLinks; }
	private ViewPreferenceInfo viewPref;
	public ViewPreferenceInfo getViewPref() { return viewPref; }
	public void setViewPref(ViewPreferenceInfo viewPref) { this.viewPref = viewPref; getFieldMap().put("viewPref", viewPref); }
	@Id
	private String workspaceId;
	public String getWorkspaceId() { return workspaceId; }
	public void setWorkspaceId(String workspaceId) { this.workspaceId = workspaceId; }
	private Links workspaceLinks;
	public Links getWorkspaceLinks() { return workspaceLinks; }
	public void setWorkspaceLinks(Links workspaceLinks) { this.workspaceLinks = workspaceLinks; }
	public Boolean isPublicWithinTeam;
	public Boolean getIsPublicWithinTeam() { return isPublicWithinTeam; }
	public void setIsPublicWithinTeam(Boolean isPublicWithinTeam) { this.isPublicWithinTeam = isPublicWithinTeam; }
	public String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public void addAppEntity(AppEntity appEntity) { fieldMap.put("appEntity", appEntity); }
	public void changeDescription(String value) { fieldMap.put("description", value); }
	public void changeName(String value) { fieldMap.put("name", value); }
	public void changeType(boolean value) { fieldMap.put("isPublicWithinTeam", value); this.isPublicWithinTeam = value; }
}
