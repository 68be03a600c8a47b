// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class DownloadLink implements Serializable {
	private Integer downloadLimit;
	public Integer getDownloadLimit() { return downloadLimit; }
	public void setDownloadLimit(Integer downloadLimit) { this.downloadLimit = downloadLimit; }
	private Integer downloadLimitPerUser;
	public Integer getDownloadLimitPerUser() { return downloadLimitPerUser; }
	public void setDownloadLimitPerUser(Integer downloadLimitPerUser) { this.downloadLimitPerUser = downloadLimitPerUser; }
}
