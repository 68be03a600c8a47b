// Stand-in for the drive API client SDK (outside code): the JSON:API resource "lockinfo", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("lockinfo")
public class LockInfo extends BaseModel implements Serializable {
	private String checkinNotes;
	public String getCheckinNotes() { return checkinNotes; }
	public void setCheckinNotes(String checkinNotes) { this.checkinNotes = checkinNotes; }
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private Boolean isLocked;
	public Boolean getIsLocked() { return isLocked; }
	public void setIsLocked(Boolean isLocked) { this.isLocked = isLocked; }
	private String lockedBy;
	public String getLockedBy() { return lockedBy; }
	public void setLockedBy(String lockedBy) { this.lockedBy = lockedBy; }
	private String lockedByZuid;
	public String getLockedByZuid() { return lockedByZuid; }
	public void setLockedByZuid(String lockedByZuid) { this.lockedByZuid = lockedByZuid; }
	private String lockedTime;
	public String getLockedTime() { return lockedTime; }
	public void setLockedTime(String lockedTime) { this.lockedTime = lockedTime; }
	private String version;
	public String getVersion() { return version; }
	public void setVersion(String version) { this.version = version; }
}
