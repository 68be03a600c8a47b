// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class CountInfo implements Serializable {
	private Integer downloadCount;
	public Integer getDownloadCount() { return downloadCount; }
	public void setDownloadCount(Integer downloadCount) { this.downloadCount = downloadCount; }
	private Integer previewCount;
	public Integer getPreviewCount() { return previewCount; }
	public void setPreviewCount(Integer previewCount) { this.previewCount = previewCount; }
}
