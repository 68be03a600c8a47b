// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class SharedToEntityInformation implements Serializable {
	private String avatarUrl;
	public String getAvatarUrl() { return avatarUrl; }
	public void setAvatarUrl(String avatarUrl) { this.avatarUrl = avatarUrl; }
	private Integer collaboratorsCount;
	public Integer getCollaboratorsCount() { return collaboratorsCount; }
	public void setCollaboratorsCount(Integer collaboratorsCount) { this.collaboratorsCount = collaboratorsCount; }
	private String displayName;
	public String getDisplayName() { return displayName; }
	public void setDisplayName(String displayName) { this.displayName = displayName; }
	private String emailId;
	public String getEmailId() { return emailId; }
	public void setEmailId(String emailId) { this.emailId = emailId; }
	private String entityLabel;
	public String getEntityLabel() { return entityLabel; }
	public void setEntityLabel(String entityLabel) { this.entityLabel = entityLabel; }
	private Integer type;
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
}
