// Stand-in for the drive API client SDK (outside code): the JSON:API resource "licensecapability", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("licensecapability")
public class LicenseCapability extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	public Integer allowedStorage;
	public Integer getAllowedStorage() { return allowedStorage; }
	public void setAllowedStorage(Integer allowedStorage) { this.allowedStorage = allowedStorage; }
	public Boolean canBrowseTeamFolders;
	public Boolean getCanBrowseTeamFolders() { return canBrowseTeamFolders; }
	public void setCanBrowseTeamFolders(Boolean canBrowseTeamFolders) { this.canBrowseTeamFolders = canBrowseTeamFolders; }
	public Boolean canCreateTeamFolders;
	public Boolean getCanCreateTeamFolders() { return canCreateTeamFolders; }
	public void setCanCreateTeamFolders(Boolean canCreateTeamFolders) { this.canCreateTeamFolders = canCreateTeamFolders; }
	public Boolean canCreateZip;
	public Boolean getCanCreateZip() { return canCreateZip; }
	public void setCanCreateZip(Boolean canCreateZip) { this.canCreateZip = canCreateZip; }
	public Boolean canDoAdminGovernance;
	public Boolean getCanDoAdminGovernance() { return canDoAdminGovernance; }
	public void setCanDoAdminGovernance(Boolean canDoAdminGovernance) { this.canDoAdminGovernance = canDoAdminGovernance; }
	public Boolean canDoCustomBranding;
	public Boolean getCanDoCustomBranding() { return canDoCustomBranding; }
	public void setCanDoCustomBranding(Boolean canDoCustomBranding) { this.canDoCustomBranding = canDoCustomBranding; }
	public Boolean canDoSAML;
	public Boolean getCanDoSAML() { return canDoSAML; }
	public void setCanDoSAML(Boolean canDoSAML) { this.canDoSAML = canDoSAML; }
	public Boolean canEnableManageDevice;
	public Boolean getCanEnableManageDevice() { return canEnableManageDevice; }
	public void setCanEnableManageDevice(Boolean canEnableManageDevice) { this.canEnableManageDevice = canEnableManageDevice; }
	public Boolean canEnableZohoDirectory;
	public Boolean getCanEnableZohoDirectory() { return canEnableZohoDirectory; }
	public void setCanEnableZohoDirectory(Boolean canEnableZohoDirectory) { this.canEnableZohoDirectory = canEnableZohoDirectory; }
	public Boolean canExtractZip;
	public Boolean getCanExtractZip() { return canExtractZip; }
	public void setCanExtractZip(Boolean canExtractZip) { this.canExtractZip = canExtractZip; }
	public Boolean canInviteUserToTeam;
	public Boolean getCanInviteUserToTeam() { return canInviteUserToTeam; }
	public void setCanInviteUserToTeam(Boolean canInviteUserToTeam) { this.canInviteUserToTeam = canInviteUserToTeam; }
	public Boolean canListTeamFolders;
	public Boolean getCanListTeamFolders() { return canListTeamFolders; }
	public void setCanListTeamFolders(Boolean canListTeamFolders) { this.canListTeamFolders = canListTeamFolders; }
	public Boolean canLockFile;
	public Boolean getCanLockFile() { return canLockFile; }
	public void setCanLockFile(Boolean canLockFile) { this.canLockFile = canLockFile; }
	public Boolean canShareLinkExternally;
	public Boolean getCanShareLinkExternally() { return canShareLinkExternally; }
	public void setCanShareLinkExternally(Boolean canShareLinkExternally) { this.canShareLinkExternally = canShareLinkExternally; }
	public Boolean canShareWithPasswordProtected;
	public Boolean getCanShareWithPasswordProtected() { return canShareWithPasswordProtected; }
	public void setCanShareWithPasswordProtected(Boolean canShareWithPasswordProtected) { this.canShareWithPasswordProtected = canShareWithPasswordProtected; }
	public Boolean canShowAdminChangeTfTypeSettings;
	public Boolean getCanShowAdminChangeTfTypeSettings() { return canShowAdminChangeTfTypeSettings; }
	public void setCanShowAdminChangeTfTypeSettings(Boolean canShowAdminChangeTfTypeSettings) { this.canShowAdminChangeTfTypeSettings = canShowAdminChangeTfTypeSettings; }
	public Boolean canShowAdminDiscoverableTeam;
	public Boolean getCanShowAdminDiscoverableTeam() { return canShowAdminDiscoverableTeam; }
	public void setCanShowAdminDiscoverableTeam(Boolean canShowAdminDiscoverableTeam) { this.canShowAdminDiscoverableTeam = canShowAdminDiscoverableTeam; }
	public Boolean canShowAdminTeamFolderTab;
	public Boolean getCanShowAdminTeamFolderTab() { return canShowAdminTeamFolderTab; }
	public void setCanShowAdminTeamFolderTab(Boolean canShowAdminTeamFolderTab) { this.canShowAdminTeamFolderTab = canShowAdminTeamFolderTab; }
	public Boolean canShowCustomFields;
	public Boolean getCanShowCustomFields() { return canShowCustomFields; }
	public void setCanShowCustomFields(Boolean canShowCustomFields) { this.canShowCustomFields = canShowCustomFields; }
	public Boolean canShowLabels;
	public Boolean getCanShowLabels() { return canShowLabels; }
	public void setCanShowLabels(Boolean canShowLabels) { this.canShowLabels = canShowLabels; }
	public Boolean canShowMembersCount;
	public Boolean getCanShowMembersCount() { return canShowMembersCount; }
	public void setCanShowMembersCount(Boolean canShowMembersCount) { this.canShowMembersCount = canShowMembersCount; }
	public Boolean canShowPendingInvitationStats;
	public Boolean getCanShowPendingInvitationStats() { return canShowPendingInvitationStats; }
	public void setCanShowPendingInvitationStats(Boolean canShowPendingInvitationStats) { this.canShowPendingInvitationStats = canShowPendingInvitationStats; }
	public Boolean canShowRemainingLicenseStats;
	public Boolean getCanShowRemainingLicenseStats() { return canShowRemainingLicenseStats; }
	public void setCanShowRemainingLicenseStats(Boolean canShowRemainingLicenseStats) { this.canShowRemainingLicenseStats = canShowRemainingLicenseStats; }
	public Boolean canShowTasks;
	public Boolean getCanShowTasks() { return canShowTasks; }
	public void setCanShowTasks(Boolean canShowTasks) { this.canShowTasks = canShowTasks; }
	public Boolean canShowWorkFlow;
	public Boolean getCanShowWorkFlow() { return canShowWorkFlow; }
	public void setCanShowWorkFlow(Boolean canShowWorkFlow) { this.canShowWorkFlow = canShowWorkFlow; }
	public Boolean canUseDesktopSync;
	public Boolean getCanUseDesktopSync() { return canUseDesktopSync; }
	public void setCanUseDesktopSync(Boolean canUseDesktopSync) { this.canUseDesktopSync = canUseDesktopSync; }
	public Boolean canViewAdminConsole;
	public Boolean getCanViewAdminConsole() { return canViewAdminConsole; }
	public void setCanViewAdminConsole(Boolean canViewAdminConsole) { this.canViewAdminConsole = canViewAdminConsole; }
	public Boolean canViewAdminDashboard;
	public Boolean getCanViewAdminDashboard() { return canViewAdminDashboard; }
	public void setCanViewAdminDashboard(Boolean canViewAdminDashboard) { this.canViewAdminDashboard = canViewAdminDashboard; }
	public Boolean canViewAuditReports;
	public Boolean getCanViewAuditReports() { return canViewAuditReports; }
	public void setCanViewAuditReports(Boolean canViewAuditReports) { this.canViewAuditReports = canViewAuditReports; }
	public Boolean canViewDataRetention;
	public Boolean getCanViewDataRetention() { return canViewDataRetention; }
	public void setCanViewDataRetention(Boolean canViewDataRetention) { this.canViewDataRetention = canViewDataRetention; }
	public Boolean canViewFileAccessStats;
	public Boolean getCanViewFileAccessStats() { return canViewFileAccessStats; }
	public void setCanViewFileAccessStats(Boolean canViewFileAccessStats) { this.canViewFileAccessStats = canViewFileAccessStats; }
	public Boolean canViewFileActivity;
	public Boolean getCanViewFileActivity() { return canViewFileActivity; }
	public void setCanViewFileActivity(Boolean canViewFileActivity) { this.canViewFileActivity = canViewFileActivity; }
	public Boolean canViewGroups;
	public Boolean getCanViewGroups() { return canViewGroups; }
	public void setCanViewGroups(Boolean canViewGroups) { this.canViewGroups = canViewGroups; }
	public Boolean canViewTeamFolderActivity;
	public Boolean getCanViewTeamFolderActivity() { return canViewTeamFolderActivity; }
	public void setCanViewTeamFolderActivity(Boolean canViewTeamFolderActivity) { this.canViewTeamFolderActivity = canViewTeamFolderActivity; }
	public Boolean canViewUnreadNotifications;
	public Boolean getCanViewUnreadNotifications() { return canViewUnreadNotifications; }
	public void setCanViewUnreadNotifications(Boolean canViewUnreadNotifications) { this.canViewUnreadNotifications = canViewUnreadNotifications; }
	public Boolean canViewZipPreview;
	public Boolean getCanViewZipPreview() { return canViewZipPreview; }
	public void setCanViewZipPreview(Boolean canViewZipPreview) { this.canViewZipPreview = canViewZipPreview; }
	public Boolean canshareSubFolder;
	public Boolean getCanshareSubFolder() { return canshareSubFolder; }
	public void setCanshareSubFolder(Boolean canshareSubFolder) { this.canshareSubFolder = canshareSubFolder; }
	public String displayMaxFileSizeForUpload;
	public String getDisplayMaxFileSizeForUpload() { return displayMaxFileSizeForUpload; }
	public void setDisplayMaxFileSizeForUpload(String displayMaxFileSizeForUpload) { this.displayMaxFileSizeForUpload = displayMaxFileSizeForUpload; }
	public Integer maxFileSizeForUpload;
	public Integer getMaxFileSizeForUpload() { return maxFileSizeForUpload; }
	public void setMaxFileSizeForUpload(Integer maxFileSizeForUpload) { this.maxFileSizeForUpload = maxFileSizeForUpload; }
	public Long maxFileSizeForUploadInBytes;
	public Long getMaxFileSizeForUploadInBytes() { return maxFileSizeForUploadInBytes; }
	public void setMaxFileSizeForUploadInBytes(Long maxFileSizeForUploadInBytes) { this.maxFileSizeForUploadInBytes = maxFileSizeForUploadInBytes; }
}
