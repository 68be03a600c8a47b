// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class OfflineData implements Serializable {
	private String downloadPath;
	public String getDownloadPath() { return downloadPath; }
	public void setDownloadPath(String downloadPath) { this.downloadPath = downloadPath; }
	private Boolean isOffline;
	public Boolean getIsOffline() { return isOffline; }
	public void setIsOffline(Boolean isOffline) { this.isOffline = isOffline; }
	private Boolean isOfflineParentFolder;
	public Boolean getIsOfflineParentFolder() { return isOfflineParentFolder; }
	public void setIsOfflineParentFolder(Boolean isOfflineParentFolder) { this.isOfflineParentFolder = isOfflineParentFolder; }
	private Integer offlineStatus;
	public Integer getOfflineStatus() { return offlineStatus; }
	public void setOfflineStatus(Integer offlineStatus) { this.offlineStatus = offlineStatus; }
	private Integer downloadPercentage;
	public Integer getDownloadPercentage() { return downloadPercentage; }
	public void setDownloadPercentage(Integer downloadPercentage) { this.downloadPercentage = downloadPercentage; }
	private String folderDownloadStatus;
	public String getFolderDownloadStatus() { return folderDownloadStatus; }
	public void setFolderDownloadStatus(String folderDownloadStatus) { this.folderDownloadStatus = folderDownloadStatus; }
	private Long offlineTime;
	public Long getOfflineTime() { return offlineTime; }
	public void setOfflineTime(Long offlineTime) { this.offlineTime = offlineTime; }
	private String rootParentID;
	public String getRootParentID() { return rootParentID; }
	public void setRootParentID(String rootParentID) { this.rootParentID = rootParentID; }
}
