// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class ShareData implements Serializable {
	private String sharedBy;
	public String getSharedBy() { return sharedBy; }
	public void setSharedBy(String sharedBy) { this.sharedBy = sharedBy; }
	private String sharedTime;
	public String getSharedTime() { return sharedTime; }
	public void setSharedTime(String sharedTime) { this.sharedTime = sharedTime; }
	private Long sharedTimeInMillis;
	public Long getSharedTimeInMillis() { return sharedTimeInMillis; }
	public void setSharedTimeInMillis(Long sharedTimeInMillis) { this.sharedTimeInMillis = sharedTimeInMillis; }
	private String sharedTo;
	public String getSharedTo() { return sharedTo; }
	public void setSharedTo(String sharedTo) { this.sharedTo = sharedTo; }
}
