// Stand-in for the drive API client SDK (outside code): the JSON:API resource "enterprises", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("enterprises")
public class Enterprise extends BaseModel implements Serializable {
	private Links accesschartdataLinks;
	public Links getAccesschartdataLinks() { return accesschartdataLinks; }
	public void setAccesschartdataLinks(Links accesschartdataLinks) { this.accesschartdataLinks = accesschartdataLinks; }
	private Links currentusersLinks;
	public Links getCurrentusersLinks() { return currentusersLinks; }
	public void setCurrentusersLinks(Links currentusersLinks) { this.currentusersLinks = currentusersLinks; }
	private String description;
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private Boolean isNewNotification;
	public Boolean getIsNewNotification() { return isNewNotification; }
	public void setIsNewNotification(Boolean isNewNotification) { this.isNewNotification = isNewNotification; }
	private Links licenseLinks;
	public Links getLicenseLinks() { return licenseLinks; }
	public void setLicenseLinks(Links licenseLinks) { this.licenseLinks = licenseLinks; }
	private Long notificationCount;
	public Long getNotificationCount() { return notificationCount; }
	public void setNotificationCount(Long notificationCount) { this.notificationCount = notificationCount; }
	private String orgName;
	public String getOrgName() { return orgName; }
	public void setOrgName(String orgName) { this.orgName = orgName; }
	private Links recordsLinks;
	public Links getRecordsLinks() { return recordsLinks; }
	public void setRecordsLinks(Links recordsLinks) { this.recordsLinks = recordsLinks; }
	private Links recordsuggestionsLinks;
	public Links getRecordsuggestionsLinks() { return recordsuggestionsLinks; }
	public void setRecordsuggestionsLinks(Links recordsuggestionsLinks) { this.recordsuggestionsLinks = recordsuggestionsLinks; }
	private Links selfLinks;
	public Links getSelfLinks() { return selfLinks; }
	public void setSelfLinks(Links selfLinks) { this.selfLinks = selfLinks; }
	private Links settingsLinks;
	public Links getSettingsLinks() { return settingsLinks; }
	public void setSettingsLinks(Links settingsLinks) { this.settingsLinks = settingsLinks; }
	private String superadminContact;
	public String getSuperadminContact() { return superadminContact; }
	public void setSuperadminContact(String superadminContact) { this.superadminContact = superadminContact; }
	private Links teamsLinks;
	public Links getTeamsLinks() { return teamsLinks; }
	public void setTeamsLinks(Links teamsLinks) { this.teamsLinks = teamsLinks; }
	private Links timelineLinks;
	public Links getTimelineLinks() { return timelineLinks; }
	public void setTimelineLinks(Links timelineLinks) { this.timelineLinks = timelineLinks; }
	private Links usersLinks;
	public Links getUsersLinks() { return usersLinks; }
	public void setUsersLinks(Links usersLinks) { this.usersLinks = usersLinks; }
	private Links workspacesLinks;
	public Links getWorkspacesLinks() { return workspacesLinks; }
	public void setWorkspacesLinks(Links workspacesLinks) { this.workspacesLinks = workspacesLinks; }
}
