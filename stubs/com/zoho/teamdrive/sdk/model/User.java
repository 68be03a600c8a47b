// Stand-in for the drive API client SDK (outside code): the JSON:API resource "users", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import java.util.Map;
import java.util.List;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.github.jasminb.jsonapi.Links;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.teamdrive.sdk.util.PreferredTeam;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("users")
public class User extends BaseModel implements Serializable {
	public Integer allowedMyspaceStorage;
	public Integer getAllowedMyspaceStorage() { return allowedMyspaceStorage; }
	public void setAllowedMyspaceStorage(Integer allowedMyspaceStorage) { this.allowedMyspaceStorage = allowedMyspaceStorage; }
	private String[] appNames;
	public String[] getAppNames() { return appNames; }
	public void setAppNames(String[] appNames) { this.appNames = appNames; }
	private String avatarUrl;
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	private Capabilities capability;
	public Capabilities getCapability() { return capability; }
	public void setCapability(Capabilities capability) { this.capability = capability; }
	private String categoryId;
	public String getCategoryId() { return categoryId; }
	public void setCategoryId(String categoryId) { this.categoryId = categoryId; }
	private Links collaboratorsLinks;
	public Links getCollaboratorsLinks() { return collaboratorsLinks; }
	public void setCollaboratorsLinks(Links collaboratorsLinks) { this.collaboratorsLinks = collaboratorsLinks; }
	private Integer connectedDevices;
	public Integer getConnectedDevices() { return connectedDevices; }
	public void setConnectedDevices(Integer connectedDevices) { this.connectedDevices = connectedDevices; }
	private Links contactsLinks;
	public Links getContactsLinks() { return contactsLinks; }
	public void setContactsLinks(Links contactsLinks) { this.contactsLinks = contactsLinks; }
	private Links currentusersLinks;
	public Links getCurrentusersLinks() { return currentusersLinks; }
	public void setCurrentusersLinks(Links currentusersLinks) { this.currentusersLinks = currentusersLinks; }
	private List<Devices> devices;
	public List<Devices> getDevices() { return devices; }
	public void setDevices(List<Devices> devices) { this.devices = devices; }
	private Links devicesLinks;
	public Links getDevicesLinks() { return devicesLinks; }
	public void setDevicesLinks(Links devicesLinks) { this.devicesLinks = devicesLinks; }
	private String displayName;
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	private String edition;
	public String getEdition() { return edition; }
	public void setEdition(String edition) { this.edition = edition; }
	private String emailId;
	public String getEmailId() { return emailId; }
	public void setEmailId(String emailId) { this.emailId = emailId; }
	private Links enterpriseLinks;
	public Links getEnterpriseLinks() { return enterpriseLinks; }
	public void setEnterpriseLinks(Links enterpriseLinks) { this.enterpriseLinks = enterpriseLinks; }
	private String enterpriseZsoid;
	public String getEnterpriseZsoid() { return enterpriseZsoid; }
	public void setEnterpriseZsoid(String enterpriseZsoid) { this.enterpriseZsoid = enterpriseZsoid; }
	private Long expiryDateInMillis;
	public Long getExpiryDateInMillis() { return expiryDateInMillis; }
	public void setExpiryDateInMillis(Long expiryDateInMillis) { this.expiryDateInMillis = expiryDateInMillis; }
	private Links favoritedLinks;
	public Links getFavoritedLinks() { return favoritedLinks; }
	public void setFavoritedLinks(Links favoritedLinks) { this.favoritedLinks = favoritedLinks; }
	private ViewPreferenceInfo favoritedfilesViewPref;
	public ViewPreferenceInfo getFavoritedfilesViewPref() { return favoritedfilesViewPref; }
	public void setFavoritedfilesViewPref(ViewPreferenceInfo favoritedfilesViewPref) { this.favoritedfilesViewPref = favoritedfilesViewPref; }
	private ViewPreferenceInfo filesViewPref;
	public ViewPreferenceInfo getFilesViewPref() { return filesViewPref; }
	public void setFilesViewPref(ViewPreferenceInfo filesViewPref) { this.filesViewPref = filesViewPref; }
	private Links groupsLinks;
	public Links getGroupsLinks() { return groupsLinks; }
	public void setGroupsLinks(Links groupsLinks) { this.groupsLinks = groupsLinks; }
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private Links incomingFolderLinks;
	public Links getIncomingFolderLinks() { return incomingFolderLinks; }
	public void setIncomingFolderLinks(Links incomingFolderLinks) { this.incomingFolderLinks = incomingFolderLinks; }
	private Links incomingfilesLinks;
	public Links getIncomingfilesLinks() { return incomingfilesLinks; }
	public void setIncomingfilesLinks(Links incomingfilesLinks) { this.incomingfilesLinks = incomingfilesLinks; }
	private ViewPreferenceInfo incomingfilesViewPref;
	public ViewPreferenceInfo getIncomingfilesViewPref() { return incomingfilesViewPref; }
	public void setIncomingfilesViewPref(ViewPreferenceInfo incomingfilesViewPref) { this.incomingfilesViewPref = incomingfilesViewPref; }
	private Long invitedTime;
	public Long getInvitedTime() { return invitedTime; }
	public void setInvitedTime(Long invitedTime) { this.invitedTime = invitedTime; }
	private Boolean isExternalShareEnabledForMyFolders;
	public Boolean getIsExternalShareEnabledForMyFolders() { return isExternalShareEnabledForMyFolders; }
	public void setIsExternalShareEnabledForMyFolders(Boolean isExternalShareEnabledForMyFolders) { this.isExternalShareEnabledForMyFolders = isExternalShareEnabledForMyFolders; }
	private Boolean isForceAdd;
	public Boolean getIsForceAdd() { return isForceAdd; }
	public void setIsForceAdd(Boolean isForceAdd) { this.isForceAdd = isForceAdd; }
	private Boolean isMobileEnabled;
	public Boolean getIsMobileEnabled() { return isMobileEnabled; }
	public void setIsMobileEnabled(Boolean isMobileEnabled) { this.isMobileEnabled = isMobileEnabled; }
	private Boolean isNewuiEnable;
	public Boolean getIsNewuiEnable() { return isNewuiEnable; }
	public void setIsNewuiEnable(Boolean isNewuiEnable) { this.isNewuiEnable = isNewuiEnable; }
	private Boolean isOrgTemplateAdmin;
	public Boolean getIsOrgTemplateAdmin() { return isOrgTemplateAdmin; }
	public void setIsOrgTemplateAdmin(Boolean isOrgTemplateAdmin) { this.isOrgTemplateAdmin = isOrgTemplateAdmin; }
	private String isPersonalExist;
	public String getIsPersonalExist() { return isPersonalExist; }
	public void setIsPersonalExist(String isPersonalExist) { this.isPersonalExist = isPersonalExist; }
	private Boolean isSyncEnabled;
	public Boolean getIsSyncEnabled() { return isSyncEnabled; }
	public void setIsSyncEnabled(Boolean isSyncEnabled) { this.isSyncEnabled = isSyncEnabled; }
	private Boolean isUnreadMyspace;
	public Boolean getIsUnreadMyspace() { return isUnreadMyspace; }
	public void setIsUnreadMyspace(Boolean isUnreadMyspace) { this.isUnreadMyspace = isUnreadMyspace; }
	private Links labeledFilesLinks;
	public Links getLabeledFilesLinks() { return labeledFilesLinks; }
	public void setLabeledFilesLinks(Links labeledFilesLinks) { this.labeledFilesLinks = labeledFilesLinks; }
	private Links labelsLinks;
	public Links getLabelsLinks() { return labelsLinks; }
	public void setLabelsLinks(Links labelsLinks) { this.labelsLinks = labelsLinks; }
	private String lastLoginTime;
	public String getLastLoginTime() { return lastLoginTime; }
	public void setLastLoginTime(String lastLoginTime) { this.lastLoginTime = lastLoginTime; }
	private Long lastLoginTimeInMillisecond;
	public Long getLastLoginTimeInMillisecond() { return lastLoginTimeInMillisecond; }
	public void setLastLoginTimeInMillisecond(Long lastLoginTimeInMillisecond) { this.lastLoginTimeInMillisecond = lastLoginTimeInMillisecond; }
	private Links licenseLinks;
	public Links getLicenseLinks() { return licenseLinks; }
	public void setLicenseLinks(Links licenseLinks) { this.licenseLinks = licenseLinks; }
	private Integer memberType;
	public Integer getMemberType() { return memberType; }
	public void setMemberType(Integer memberType) { this.memberType = memberType; }
	private Links notificationLinks;
	public Links getNotificationLinks() { return notificationLinks; }
	public void setNotificationLinks(Links notificationLinks) { this.notificationLinks = notificationLinks; }
	private Links organizationLink;
	public Links getOrganizationLink() { return organizationLink; }
	public void setOrganizationLink(Links organizationLink) { this.organizationLink = organizationLink; }
	private ViewPreferenceInfo outgoingfilesViewPref;
	public ViewPreferenceInfo getOutgoingfilesViewPref() { return outgoingfilesViewPref; }
	public void setOutgoingfilesViewPref(ViewPreferenceInfo outgoingfilesViewPref) { this.outgoingfilesViewPref = outgoingfilesViewPref; }
	private PreferredTeam preferredTeam;
	public PreferredTeam getPreferredTeam() { return preferredTeam; }
	public void setPreferredTeam(PreferredTeam preferredTeam) { this.preferredTeam = preferredTeam; }
	private String preferredTeamId;
	public String getPreferredTeamId() { return preferredTeamId; }
	public void setPreferredTeamId(String preferredTeamId) { this.preferredTeamId = preferredTeamId; }
	private String preferredView;
	public String getPreferredView() { return preferredView; }
	public void setPreferredView(String preferredView) { this.preferredView = preferredView; }
	private Links privateSpaceLinks;
	public Links getPrivateSpaceLinks() { return privateSpaceLinks; }
	public void setPrivateSpaceLinks(Links privateSpaceLinks) { this.privateSpaceLinks = privateSpaceLinks; }
	private Links recentLinks;
	public Links getRecentLinks() { return recentLinks; }
	public void setRecentLinks(Links recentLinks) { this.recentLinks = recentLinks; }
	private Links recordsLinks;
	public Links getRecordsLinks() { return recordsLinks; }
	public void setRecordsLinks(Links recordsLinks) { this.recordsLinks = recordsLinks; }
	private List<AutoComplete> recordsuggestions;
	public List<AutoComplete> getRecordsuggestions() { return recordsuggestions; }
	public void setRecordsuggestions(List<AutoComplete> recordsuggestions) { this.recordsuggestions = recordsuggestions; }
	private Links recordsuggestionsLinks;
	public Links getRecordsuggestionsLinks() { return recordsuggestionsLinks; }
	public void setRecordsuggestionsLinks(Links recordsuggestionsLinks) { this.recordsuggestionsLinks = recordsuggestionsLinks; }
	private Boolean reinvite;
	public Boolean getReinvite() { return reinvite; }
	public void setReinvite(Boolean reinvite) { this.reinvite = reinvite; }
	private Integer roleId;
	public Integer getRoleId() { return roleId; }
	@com.fasterxml.jackson.annotation.JsonProperty("roleId")
	public void setRoleId(Integer roleId) { this.roleId = roleId; }
	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setRoleId(ZTeamDriveRoles role) { this.roleId = role == null ? null : role.getRoleId(); }
	private String sharedTo;
	public String getSharedTo() { return sharedTo; }
	public void setSharedTo(String sharedTo) { this.sharedTo = sharedTo; }
	private String status;
	public String getStatus() { return status; }
	public void setStatus(String status) { this.status = status; }
	private StorageInfo storageInfo;
	public StorageInfo getStorageInfo() { return storageInfo; }
	public void setStorageInfo(StorageInfo storageInfo) { this.storageInfo = storageInfo; }
	private Links teamLinks;
	public Links getTeamLinks() { return teamLinks; }
	public void setTeamLinks(Links teamLinks) { this.teamLinks = teamLinks; }
	private ViewPreferenceInfo trashedfilesViewPref;
	public ViewPreferenceInfo getTrashedfilesViewPref() { return trashedfilesViewPref; }
	public void setTrashedfilesViewPref(ViewPreferenceInfo trashedfilesViewPref) { this.trashedfilesViewPref = trashedfilesViewPref; }
	private Long unreadCountMyspace;
	public Long getUnreadCountMyspace() { return unreadCountMyspace; }
	public void setUnreadCountMyspace(Long unreadCountMyspace) { this.unreadCountMyspace = unreadCountMyspace; }
	private Links unreadLinks;
	public Links getUnreadLinks() { return unreadLinks; }
	public void setUnreadLinks(Links unreadLinks) { this.unreadLinks = unreadLinks; }
	private Links userLinks;
	public Links getUserLinks() { return userLinks; }
	public void setUserLinks(Links userLinks) { this.userLinks = userLinks; }
	private Integer userType;
	public Integer getUserType() { return userType; }
	public void setUserType(Integer userType) { this.userType = userType; }
	private ViewPreferenceInfo viewPref;
	public ViewPreferenceInfo getViewPref() { return viewPref; }
	public void setViewPref(ViewPreferenceInfo viewPref) { this.viewPref = viewPref; }
	private Links workspacesLinks;
	public Links getWorkspacesLinks() { return workspacesLinks; }
	public void setWorkspacesLinks(Links workspacesLinks) { this.workspacesLinks = workspacesLinks; }
	private String zuid;
	public String getZuid() { return zuid; }
	public void setZuid(String zuid) { this.zuid = zuid; }
	private Boolean notify;
	public Boolean isNotify() { return notify; }
	public void setNotify(Boolean notify) { this.notify = notify; }
	public ViewPreferenceInfo labeledfiles_view_pref;
	public ViewPreferenceInfo getLabeledfiles_view_pref() { return labeledfiles_view_pref; }
	public void setLabeledfiles_view_pref(ViewPreferenceInfo labeledfiles_view_pref) { this.labeledfiles_view_pref = labeledfiles_view_pref; }
	private Boolean hasMyfolder;
	public Boolean getHasMyfolder() { return hasMyfolder; }
	public void setHasMyfolder(Boolean hasMyfolder) { this.hasMyfolder = hasMyfolder; }
	private String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	private String preferredTeamTd;
	public String getPreferredTeamTd() { return preferredTeamTd; }
	public void setPreferredTeamTd(String preferredTeamTd) { this.preferredTeamTd = preferredTeamTd; }
	public void changeStatus(ZTeamDriveSDKConstants.UserStatus value) { fieldMap.put("status", value.name()); }
	public void reInvite(boolean value) { fieldMap.put("reInvite", value); }
}
