// Stand-in for the drive API client SDK (outside code): the JSON:API resource "files", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.zoho.teamdrive.sdk.util.ShareData;
import java.util.Map;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveRoles;
import com.zoho.teamdrive.sdk.constants.ZTeamDriveSDKConstants;
import com.github.jasminb.jsonapi.Links;
import java.util.List;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.teamdrive.sdk.util.OfflineData;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("files")
public class Files extends BaseModel implements Serializable {
	public Boolean favorite;
	public Boolean getFavorite() { return favorite; }
	public void setFavorite(Boolean favorite) { this.favorite = favorite; }
	private Links accessChartDataLinks;
	public Links getAccessChartDataLinks() { return accessChartDataLinks; }
	public void setAccessChartDataLinks(Links accessChartDataLinks) { this.accessChartDataLinks = accessChartDataLinks; }
	private Links accessdataLinks;
	public Links getAccessdataLinks() { return accessdataLinks; }
	public void setAccessdataLinks(Links accessdataLinks) { this.accessdataLinks = accessdataLinks; }
	private Links appDataLinks;
	public Links getAppDataLinks() { return appDataLinks; }
	public void setAppDataLinks(Links appDataLinks) { this.appDataLinks = appDataLinks; }
	private Links appEntityLinks;
	public Links getAppEntityLinks() { return appEntityLinks; }
	public void setAppEntityLinks(Links appEntityLinks) { this.appEntityLinks = appEntityLinks; }
	private Links breadcrumbsLink;
	public Links getBreadcrumbsLink() { return breadcrumbsLink; }
	public void setBreadcrumbsLink(Links breadcrumbsLink) { this.breadcrumbsLink = breadcrumbsLink; }
	private Capabilities capabilities;
	public Capabilities getCapabilities() { return capabilities; }
	public void setCapabilities(Capabilities capabilities) { this.capabilities = capabilities; }
	private String checkinNotes;
	public String getCheckinNotes() { return checkinNotes; }
	public void setCheckinNotes(String checkinNotes) { this.checkinNotes = checkinNotes; }
	private Long commentBadgeCount;
	public Long getCommentBadgeCount() { return commentBadgeCount; }
	public void setCommentBadgeCount(Long commentBadgeCount) { this.commentBadgeCount = commentBadgeCount; }
	private Links commentsLink;
	public Links getCommentsLink() { return commentsLink; }
	public void setCommentsLink(Links commentsLink) { this.commentsLink = commentsLink; }
	private Integer convEngineType;
	public Integer getConvEngineType() { return convEngineType; }
	public void setConvEngineType(Integer convEngineType) { this.convEngineType = convEngineType; }
	private Links copyLinks;
	public Links getCopyLinks() { return copyLinks; }
	public void setCopyLinks(Links copyLinks) { this.copyLinks = copyLinks; }
	private String createdBy;
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	private String createdTime;
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
	private Long createdTimeInMillisecond;
	public Long getCreatedTimeInMillisecond() { return createdTimeInMillisecond; }
	public void setCreatedTimeInMillisecond(Long createdTimeInMillisecond) { this.createdTimeInMillisecond = createdTimeInMillisecond; }
	private String creator;
	public String getCreator() { return creator; }
	public void setCreator(String creator) { this.creator = creator; }
	private Links customMetaDataLinks;
	public Links getCustomMetaDataLinks() { return customMetaDataLinks; }
	public void setCustomMetaDataLinks(Links customMetaDataLinks) { this.customMetaDataLinks = customMetaDataLinks; }
	private String description;
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	private String downloadUrl;
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	private Long editBadgeCount;
	public Long getEditBadgeCount() { return editBadgeCount; }
	public void setEditBadgeCount(Long editBadgeCount) { this.editBadgeCount = editBadgeCount; }
	private String extn;
	public String getExtn() { return extn; }
	public void setExtn(String extn) { this.extn = extn; }
	private Links filesLinks;
	public Links getFilesLinks() { return filesLinks; }
	public void setFilesLinks(Links filesLinks) { this.filesLinks = filesLinks; }
	private ViewPreferenceInfo filesViewPref;
	public ViewPreferenceInfo getFilesViewPref() { return filesViewPref; }
	public void setFilesViewPref(ViewPreferenceInfo filesViewPref) { this.filesViewPref = filesViewPref; }
	private Links foldersLinks;
	public Links getFoldersLinks() { return foldersLinks; }
	public void setFoldersLinks(Links foldersLinks) { this.foldersLinks = foldersLinks; }
	private Boolean hasFolders;
	public Boolean getHasFolders() { return hasFolders; }
	public void setHasFolders(Boolean hasFolders) { this.hasFolders = hasFolders; }
	private String iconClass;
	public String getIconClass() { return iconClass; }
	public void setIconClass(String iconClass) { this.iconClass = iconClass; }
	private Links importFileLinks;
	public Links getImportFileLinks() { return importFileLinks; }
	public void setImportFileLinks(Links importFileLinks) { this.importFileLinks = importFileLinks; }
	private ViewPreferenceInfo incomingfilesViewPref;
	public ViewPreferenceInfo getIncomingfilesViewPref() { return incomingfilesViewPref; }
	public void setIncomingfilesViewPref(ViewPreferenceInfo incomingfilesViewPref) { this.incomingfilesViewPref = incomingfilesViewPref; }
	private String infoUrl;
	public String getInfoUrl() { return infoUrl; }
	public void setInfoUrl(String infoUrl) { this.infoUrl = infoUrl; }
	private Boolean isAppAssociated;
	public Boolean getIsAppAssociated() { return isAppAssociated; }
	public void setIsAppAssociated(Boolean isAppAssociated) { this.isAppAssociated = isAppAssociated; }
	private Boolean isFillableResource;
	public Boolean getIsFillableResource() { return isFillableResource; }
	public void setIsFillableResource(Boolean isFillableResource) { this.isFillableResource = isFillableResource; }
	private Boolean isFolder;
	public Boolean getIsFolder() { return isFolder; }
	public void setIsFolder(Boolean isFolder) { this.isFolder = isFolder; }
	private Boolean isLocked;
	public Boolean getIsLocked() { return isLocked; }
	public void setIsLocked(Boolean isLocked) { this.isLocked = isLocked; }
	private Boolean isUnread;
	public Boolean getIsUnread() { return isUnread; }
	public void setIsUnread(Boolean isUnread) { this.isUnread = isUnread; fieldMap.put("isUnread", isUnread); } // mark as read: save() sends it
	private List<Labels> labels;
	public List<Labels> getLabels() { return labels; }
	public void setLabels(List<Labels> labels) { this.labels = labels; }
	private String libraryId;
	public String getLibraryId() { return libraryId; }
	public void setLibraryId(String libraryId) { this.libraryId = libraryId; }
	private Links linksoflinks;
	public Links getLinksoflinks() { return linksoflinks; }
	public void setLinksoflinks(Links linksoflinks) { this.linksoflinks = linksoflinks; }
	private String lockVersion;
	public String getLockVersion() { return lockVersion; }
	public void setLockVersion(String lockVersion) { this.lockVersion = lockVersion; }
	private String lockedBy;
	public String getLockedBy() { return lockedBy; }
	public void setLockedBy(String lockedBy) { this.lockedBy = lockedBy; }
	private String modifiedBy;
	public String getModifiedBy() { return modifiedBy; }
	public void setModifiedBy(String modifiedBy) { this.modifiedBy = modifiedBy; }
	private String modifiedTime;
	public String getModifiedTime() { return modifiedTime; }
	public void setModifiedTime(String modifiedTime) { this.modifiedTime = modifiedTime; }
	private Long modifiedTimeInMillisecond;
	public Long getModifiedTimeInMillisecond() { return modifiedTimeInMillisecond; }
	public void setModifiedTimeInMillisecond(Long modifiedTimeInMillisecond) { this.modifiedTimeInMillisecond = modifiedTimeInMillisecond; }
	private Long newBadgeCount;
	public Long getNewBadgeCount() { return newBadgeCount; }
	public void setNewBadgeCount(Long newBadgeCount) { this.newBadgeCount = newBadgeCount; }
	private OfflineData offlineData;
	public OfflineData getOfflineData() { return offlineData; }
	public void setOfflineData(OfflineData offlineData) { this.offlineData = offlineData; }
	private String openedTime;
	public String getOpenedTime() { return openedTime; }
	public void setOpenedTime(String openedTime) { this.openedTime = openedTime; }
	private Long openedTimeInMillisecond;
	public Long getOpenedTimeInMillisecond() { return openedTimeInMillisecond; }
	public void setOpenedTimeInMillisecond(Long openedTimeInMillisecond) { this.openedTimeInMillisecond = openedTimeInMillisecond; }
	private String orgId;
	public String getOrgId() { return orgId; }
	public void setOrgId(String orgId) { this.orgId = orgId; }
	private Links parentFoldersLink;
	public Links getParentFoldersLink() { return parentFoldersLink; }
	public void setParentFoldersLink(Links parentFoldersLink) { this.parentFoldersLink = parentFoldersLink; }
	private String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	private String path;
	public String getPath() { return path; }
	public void setPath(String path) { this.path = path; }
	private String permalink;
	public String getPermalink() { return permalink; }
	public void setPermalink(String permalink) { this.permalink = permalink; }
	private Links permissionLinks;
	public Links getPermissionLinks() { return permissionLinks; }
	public void setPermissionLinks(Links permissionLinks) { this.permissionLinks = permissionLinks; }
	private Links previewInfoLinks;
	public Links getPreviewInfoLinks() { return previewInfoLinks; }
	public void setPreviewInfoLinks(Links previewInfoLinks) { this.previewInfoLinks = previewInfoLinks; }
	private Links previewZipLinks;
	public Links getPreviewZipLinks() { return previewZipLinks; }
	public void setPreviewZipLinks(Links previewZipLinks) { this.previewZipLinks = previewZipLinks; }
	private Links publicLinkofLinks;
	public Links getPublicLinkofLinks() { return publicLinkofLinks; }
	public void setPublicLinkofLinks(Links publicLinkofLinks) { this.publicLinkofLinks = publicLinkofLinks; }
	private String recentAction;
	public String getRecentAction() { return recentAction; }
	public void setRecentAction(String recentAction) { this.recentAction = recentAction; }
	@Id
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private Integer resourceType;
	public Integer getResourceType() { return resourceType; }
	public void setResourceType(Integer resourceType) { this.resourceType = resourceType; }
	private Links resourcepropertiesLink;
	public Links getResourcepropertiesLink() { return resourcepropertiesLink; }
	public void setResourcepropertiesLink(Links resourcepropertiesLink) { this.resourcepropertiesLink = resourcepropertiesLink; }
	private Links selfLinks;
	public Links getSelfLinks() { return selfLinks; }
	public void setSelfLinks(Links selfLinks) { this.selfLinks = selfLinks; }
	private String serviceType;
	public String getServiceType() { return serviceType; }
	public void setServiceType(String serviceType) { this.serviceType = serviceType; }
	private List<ShareData> shareData;
	public List<ShareData> getShareData() { return shareData; }
	public void setShareData(List<ShareData> shareData) { this.shareData = shareData; }
	private ViewPreferenceInfo sharedViewPref;
	public ViewPreferenceInfo getSharedViewPref() { return sharedViewPref; }
	public void setSharedViewPref(ViewPreferenceInfo sharedViewPref) { this.sharedViewPref = sharedViewPref; }
	private StorageInfo storageInfo;
	public StorageInfo getStorageInfo() { return storageInfo; }
	public void setStorageInfo(StorageInfo storageInfo) { this.storageInfo = storageInfo; }
	private String teamId;
	public String getTeamId() { return teamId; }
	public void setTeamId(String teamId) { this.teamId = teamId; }
	private String thumbnailUrl;
	public String getThumbnailUrl() { return thumbnailUrl; }
	public void setThumbnailUrl(String thumbnailUrl) { this.thumbnailUrl = thumbnailUrl; }
	private Links timelineLinks;
	public Links getTimelineLinks() { return timelineLinks; }
	public void setTimelineLinks(Links timelineLinks) { this.timelineLinks = timelineLinks; }
	private String type;
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
	private ViewPreferenceInfo unreadViewPref;
	public ViewPreferenceInfo getUnreadViewPref() { return unreadViewPref; }
	public void setUnreadViewPref(ViewPreferenceInfo unreadViewPref) { this.unreadViewPref = unreadViewPref; }
	private Links unzipLinks;
	public Links getUnzipLinks() { return unzipLinks; }
	public void setUnzipLinks(Links unzipLinks) { this.unzipLinks = unzipLinks; }
	private String uploadedTime;
	public String getUploadedTime() { return uploadedTime; }
	public void setUploadedTime(String uploadedTime) { this.uploadedTime = uploadedTime; }
	private Long uploadedTimeInMillisecond;
	public Long getUploadedTimeInMillisecond() { return uploadedTimeInMillisecond; }
	public void setUploadedTimeInMillisecond(Long uploadedTimeInMillisecond) { this.uploadedTimeInMillisecond = uploadedTimeInMillisecond; }
	private String userAccessTime;
	public String getUserAccessTime() { return userAccessTime; }
	public void setUserAccessTime(String userAccessTime) { this.userAccessTime = userAccessTime; }
	private String userAccessTimeI18;
	public String getUserAccessTimeI18() { return userAccessTimeI18; }
	public void setUserAccessTimeI18(String userAccessTimeI18) { this.userAccessTimeI18 = userAccessTimeI18; }
	private Long userAccessTimeInMillis;
	public Long getUserAccessTimeInMillis() { return userAccessTimeInMillis; }
	public void setUserAccessTimeInMillis(Long userAccessTimeInMillis) { this.userAccessTimeInMillis = userAccessTimeInMillis; }
	private Links versionsLinks;
	public Links getVersionsLinks() { return versionsLinks; }
	public void setVersionsLinks(Links versionsLinks) { this.versionsLinks = versionsLinks; }
	private ViewPreferenceInfo viewPref;
	public ViewPreferenceInfo getViewPref() { return viewPref; }
	public void setViewPref(ViewPreferenceInfo viewPref) { this.viewPref = viewPref; }
	public Integer lockStatus;
	public Integer getLockStatus() { return lockStatus; }
	public void setLockStatus(Integer lockStatus) { this.lockStatus = lockStatus; }
	public String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	private Boolean isOrganized;
	public Boolean getIsOrganized() { return isOrganized; }
	public void setIsOrganized(Boolean isOrganized) { this.isOrganized = isOrganized; }
	private Boolean keepOriginal;
	public Boolean getKeepOriginal() { return keepOriginal; }
	public void setKeepOriginal(Boolean keepOriginal) { this.keepOriginal = keepOriginal; }
	private ResourceProperty resourceproperties;
	public ResourceProperty getResourceproperties() { return resourceproperties; }
	public void setResourceproperties(ResourceProperty resourceproperties) { this.resourceproperties = resourceproperties; }
	private String sType;
	public String getSType() { return sType; }
	public void setSType(String sType) { this.sType = sType; }
	public Integer status;
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	public void addAppEntity(AppEntity appEntity) { fieldMap.put("appEntity", appEntity); }
	public void changeName(String value) { fieldMap.put("name", value); }
	public void changeParentId(String value) { fieldMap.put("parentId", value); }
	public void changeStatus(ZTeamDriveSDKConstants.FileStatus value) throws NoSuchFieldException { fieldMap.put("status", value.getValue()); }
	public void makeFavorite(boolean value) { fieldMap.put("favorite", value); }
}
