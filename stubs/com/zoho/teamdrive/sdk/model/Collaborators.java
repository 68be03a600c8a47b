// Stand-in for the drive API client SDK (outside code): the JSON:API resource "collaborators", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("collaborators")
public class Collaborators extends BaseModel implements Serializable {
	private String avatarUrl;
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	private String emailId;
	public String getEmailId() { return emailId; }
	public void setEmailId(String emailId) { this.emailId = emailId; }
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	private String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	private Integer sharedByType;
	public Integer getSharedByType() { return sharedByType; }
	public void setSharedByType(Integer sharedByType) { this.sharedByType = sharedByType; }
	private String sharedTo;
	public String getSharedTo() { return sharedTo; }
	public void setSharedTo(String sharedTo) { this.sharedTo = sharedTo; }
	private Integer type;
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
