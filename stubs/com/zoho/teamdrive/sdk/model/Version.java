// Stand-in for the drive API client SDK (outside code): the JSON:API resource "versions", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("versions")
public class Version extends BaseModel implements Serializable {
	private String createdBy;
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	private String createdTime;
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
	private Long createdTimeInMilliseconds;
	public Long getCreatedTimeInMilliseconds() { return createdTimeInMilliseconds; }
	public void setCreatedTimeInMilliseconds(Long createdTimeInMilliseconds) { this.createdTimeInMilliseconds = createdTimeInMilliseconds; }
	private Boolean isLocked;
	public Boolean getIsLocked() { return isLocked; }
	public void setIsLocked(Boolean isLocked) { this.isLocked = isLocked; }
	private String notes;
	public String getNotes() { return notes; }
	public void setNotes(String notes) { this.notes = notes; }
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private String revertTo;
	public String getRevertTo() { return revertTo; }
	public void setRevertTo(String revertTo) { this.revertTo = revertTo; }
	@Id
	private String versionId;
	public String getVersionId() { return versionId; }
	public void setVersionId(String versionId) { this.versionId = versionId; }
	private Links versionLinks;
	public Links getVersionLinks() { return versionLinks; }
	public void setVersionLinks(Links versionLinks) { this.versionLinks = versionLinks; }
	private String versionNumber;
	public String getVersionNumber() { return versionNumber; }
	public void setVersionNumber(String versionNumber) { this.versionNumber = versionNumber; }
}
