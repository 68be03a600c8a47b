// Stand-in for the drive API client SDK (outside code): the JSON:API resource "organization" (the app's own URLs name it so), with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import java.util.Map;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("organization")
public class Organization extends BaseModel implements Serializable {
	public String color;
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	public String description;
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	private Links accessChartDataLinks;
	public Links getAccessChartDataLinks() { return accessChartDataLinks; }
	public void setAccessChartDataLinks(Links accessChartDataLinks) { this.accessChartDataLinks = accessChartDataLinks; }
	private Boolean allowCreateBuiltinWs;
	public Boolean getAllowCreateBuiltinWs() { return allowCreateBuiltinWs; }
	public void setAllowCreateBuiltinWs(Boolean allowCreateBuiltinWs) { this.allowCreateBuiltinWs = allowCreateBuiltinWs; }
	private Capabilities capabilities;
	public Capabilities getCapabilities() { return capabilities; }
	public void setCapabilities(Capabilities capabilities) { this.capabilities = capabilities; }
	private String createdTime;
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
	private String createdTimeI18;
	public String getCreatedTimeI18() { return createdTimeI18; }
	public void setCreatedTimeI18(String createdTimeI18) { this.createdTimeI18 = createdTimeI18; }
	private Long createdTimeInMillisecond;
	public Long getCreatedTimeInMillisecond() { return createdTimeInMillisecond; }
	public void setCreatedTimeInMillisecond(Long createdTimeInMillisecond) { this.createdTimeInMillisecond = createdTimeInMillisecond; }
	private Links currentuserLinks;
	public Links getCurrentuserLinks() { return currentuserLinks; }
	public void setCurrentuserLinks(Links currentuserLinks) { this.currentuserLinks = currentuserLinks; }
	private Links dataTemplatesLinks;
	public Links getDataTemplatesLinks() { return dataTemplatesLinks; }
	public void setDataTemplatesLinks(Links dataTemplatesLinks) { this.dataTemplatesLinks = dataTemplatesLinks; }
	private Boolean enableMyspaceStorageRestriction;
	public Boolean getEnableMyspaceStorageRestriction() { return enableMyspaceStorageRestriction; }
	public void setEnableMyspaceStorageRestriction(Boolean enableMyspaceStorageRestriction) { this.enableMyspaceStorageRestriction = enableMyspaceStorageRestriction; }
	private Links eventsLinks;
	public Links getEventsLinks() { return eventsLinks; }
	public void setEventsLinks(Links eventsLinks) { this.eventsLinks = eventsLinks; }
	private Links groupsLinks;
	public Links getGroupsLinks() { return groupsLinks; }
	public void setGroupsLinks(Links groupsLinks) { this.groupsLinks = groupsLinks; }
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private String invitedBy;
	public String getInvitedBy() { return invitedBy; }
	public void setInvitedBy(String invitedBy) { this.invitedBy = invitedBy; }
	private Boolean isCurrentUserAdmin;
	public Boolean getIsCurrentUserAdmin() { return isCurrentUserAdmin; }
	public void setIsCurrentUserAdmin(Boolean isCurrentUserAdmin) { this.isCurrentUserAdmin = isCurrentUserAdmin; }
	private Boolean isDirectoryEnabled;
	public Boolean getIsDirectoryEnabled() { return isDirectoryEnabled; }
	public void setIsDirectoryEnabled(Boolean isDirectoryEnabled) { this.isDirectoryEnabled = isDirectoryEnabled; }
	private Boolean isDiscoverable;
	public Boolean getIsDiscoverable() { return isDiscoverable; }
	public void setIsDiscoverable(Boolean isDiscoverable) { this.isDiscoverable = isDiscoverable; }
	private Boolean isGuestUser;
	public Boolean getIsGuestUser() { return isGuestUser; }
	public void setIsGuestUser(Boolean isGuestUser) { this.isGuestUser = isGuestUser; }
	private Boolean isNewNotification;
	public Boolean getIsNewNotification() { return isNewNotification; }
	public void setIsNewNotification(Boolean isNewNotification) { this.isNewNotification = isNewNotification; }
	private Boolean isPartof;
	public Boolean getIsPartof() { return isPartof; }
	public void setIsPartof(Boolean isPartof) { this.isPartof = isPartof; }
	private Boolean isUnread;
	public Boolean getIsUnread() { return isUnread; }
	public void setIsUnread(Boolean isUnread) { this.isUnread = isUnread; }
	private Links licenseLinks;
	public Links getLicenseLinks() { return licenseLinks; }
	public void setLicenseLinks(Links licenseLinks) { this.licenseLinks = licenseLinks; }
	private Integer license_status;
	public Integer getLicense_status() { return license_status; }
	public void setLicense_status(Integer license_status) { this.license_status = license_status; }
	private String linkStartCharacters;
	public String getLinkStartCharacters() { return linkStartCharacters; }
	public void setLinkStartCharacters(String linkStartCharacters) { this.linkStartCharacters = linkStartCharacters; }
	private Map<String, String> logo;
	public Map<String, String> getLogo() { return logo; }
	public void setLogo(Map<String, String> logo) { this.logo = logo; }
	private Integer memberStatus;
	public Integer getMemberStatus() { return memberStatus; }
	public void setMemberStatus(Integer memberStatus) { this.memberStatus = memberStatus; }
	private Integer memberType;
	public Integer getMemberType() { return memberType; }
	public void setMemberType(Integer memberType) { this.memberType = memberType; }
	private String modifiedTime;
	public String getModifiedTime() { return modifiedTime; }
	public void setModifiedTime(String modifiedTime) { this.modifiedTime = modifiedTime; }
	private String modifiedTimeI18;
	public String getModifiedTimeI18() { return modifiedTimeI18; }
	public void setModifiedTimeI18(String modifiedTimeI18) { this.modifiedTimeI18 = modifiedTimeI18; }
	private Long modifiedTimeInMillisecond;
	public Long getModifiedTimeInMillisecond() { return modifiedTimeInMillisecond; }
	public void setModifiedTimeInMillisecond(Long modifiedTimeInMillisecond) { this.modifiedTimeInMillisecond = modifiedTimeInMillisecond; }
	private Long notificationCount;
	public Long getNotificationCount() { return notificationCount; }
	public void setNotificationCount(Long notificationCount) { this.notificationCount = notificationCount; }
	private Integer organizationType;
	public Integer getOrganizationType() { return organizationType; }
	public void setOrganizationType(Integer organizationType) { this.organizationType = organizationType; }
	private String owner;
	public String getOwner() { return owner; }
	public void setOwner(String owner) { this.owner = owner; }
	private String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	private Integer planType;
	public Integer getPlanType() { return planType; }
	public void setPlanType(Integer planType) { this.planType = planType; }
	private Links recordsLinks;
	public Links getRecordsLinks() { return recordsLinks; }
	public void setRecordsLinks(Links recordsLinks) { this.recordsLinks = recordsLinks; }
	private Links recordsuggestionsLinks;
	public Links getRecordsuggestionsLinks() { return recordsuggestionsLinks; }
	public void setRecordsuggestionsLinks(Links recordsuggestionsLinks) { this.recordsuggestionsLinks = recordsuggestionsLinks; }
	private Integer roleId;
	public Integer getRoleId() { return roleId; }
	public void setRoleId(Integer roleId) { this.roleId = roleId; }
	private Links settingsLinks;
	public Links getSettingsLinks() { return settingsLinks; }
	public void setSettingsLinks(Links settingsLinks) { this.settingsLinks = settingsLinks; }
	private String sharedStatus;
	public String getSharedStatus() { return sharedStatus; }
	public void setSharedStatus(String sharedStatus) { this.sharedStatus = sharedStatus; }
	private StorageInfo storageInfo;
	public StorageInfo getStorageInfo() { return storageInfo; }
	public void setStorageInfo(StorageInfo storageInfo) { this.storageInfo = storageInfo; }
	private String superadminContact;
	public String getSuperadminContact() { return superadminContact; }
	public void setSuperadminContact(String superadminContact) { this.superadminContact = superadminContact; }
	private Links teamsLinks;
	public Links getTeamsLinks() { return teamsLinks; }
	public void setTeamsLinks(Links teamsLinks) { this.teamsLinks = teamsLinks; }
	private Links timelineLinks;
	public Links getTimelineLinks() { return timelineLinks; }
	public void setTimelineLinks(Links timelineLinks) { this.timelineLinks = timelineLinks; }
	private Long unreadCount;
	public Long getUnreadCount() { return unreadCount; }
	public void setUnreadCount(Long unreadCount) { this.unreadCount = unreadCount; }
	private Integer userCount;
	public Integer getUserCount() { return userCount; }
	public void setUserCount(Integer userCount) { this.userCount = userCount; }
	private Links usersLinks;
	public Links getUsersLinks() { return usersLinks; }
	public void setUsersLinks(Links usersLinks) { this.usersLinks = usersLinks; }
	private Links workspacesLinks;
	public Links getWorkspacesLinks() { return workspacesLinks; }
	public void setWorkspacesLinks(Links workspacesLinks) { this.workspacesLinks = workspacesLinks; }
	public Boolean isLastViewed;
	public Boolean getIsLastViewed() { return isLastViewed; }
	public void setIsLastViewed(Boolean isLastViewed) { this.isLastViewed = isLastViewed; }
	public Boolean isPreferred;
	public Boolean getIsPreferred() { return isPreferred; }
	public void setIsPreferred(Boolean isPreferred) { this.isPreferred = isPreferred; }
	public String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	private Boolean isCurrentUserSuperAdmin;
	public Boolean getIsCurrentUserSuperAdmin() { return isCurrentUserSuperAdmin; }
	public void setIsCurrentUserSuperAdmin(Boolean isCurrentUserSuperAdmin) { this.isCurrentUserSuperAdmin = isCurrentUserSuperAdmin; }
	private Integer productType;
	public Integer getProductType() { return productType; }
	public void setProductType(Integer productType) { this.productType = productType; }
	public void changeDescription(String value) { fieldMap.put("description", value); }
	public void changeName(String value) { fieldMap.put("name", value); }
	public void markAsLastViewed(boolean value) { fieldMap.put("isLastViewed", value); }
	public void markAsPreferred(boolean value) { fieldMap.put("isPreferred", value); }
}
