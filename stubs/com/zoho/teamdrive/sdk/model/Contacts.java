// Stand-in for the drive API client SDK (outside code): the JSON:API resource "contacts", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("contacts")
public class Contacts extends BaseModel implements Serializable {
	@Id
	public String contactId;
	public String getContactId() { return contactId; }
	public void setContactId(String contactId) { this.contactId = contactId; }
	public String displayName;
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	public String emailId;
	public String getEmailId() { return emailId; }
	public void setEmailId(String emailId) { this.emailId = emailId; }
	public String entityId;
	public String getEntityId() { return entityId; }
	public void setEntityId(String entityId) { this.entityId = entityId; }
	private String avatarUrl;
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	private String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public Integer type;
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
