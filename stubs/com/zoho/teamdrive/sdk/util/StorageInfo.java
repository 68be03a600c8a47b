// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class StorageInfo implements Serializable {
	private String filesCount;
	public String getFilesCount() { return filesCount; }
	public void setFilesCount(String filesCount) { this.filesCount = filesCount; }
	private String foldersCount;
	public String getFoldersCount() { return foldersCount; }
	public void setFoldersCount(String foldersCount) { this.foldersCount = foldersCount; }
	private String size;
	public String getSize() { return size; }
	public void setSize(String size) { this.size = size; }
	private Long sizeInBytes;
	public Long getSizeInBytes() { return sizeInBytes; }
	public void setSizeInBytes(Long sizeInBytes) { this.sizeInBytes = sizeInBytes; }
	private String storageUsed;
	public String getStorageUsed() { return storageUsed; }
	public void setStorageUsed(String storageUsed) { this.storageUsed = storageUsed; }
	private Long storageUsedInBytes;
	public Long getStorageUsedInBytes() { return storageUsedInBytes; }
	public void setStorageUsedInBytes(Long storageUsedInBytes) { this.storageUsedInBytes = storageUsedInBytes; }
}
