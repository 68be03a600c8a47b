// Stand-in for the drive API client SDK (outside code): the JSON:API resource "webhooks", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import java.util.List;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("webhooks")
public class Webhook extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	private List<Integer> allowedFileTypes;
	public List<Integer> getAllowedFileTypes() { return allowedFileTypes; }
	public void setAllowedFileTypes(List<Integer> allowedFileTypes) { this.allowedFileTypes = allowedFileTypes; }
	private String callbackUrl;
	public String getCallbackUrl() { return callbackUrl; }
	public void setCallbackUrl(String callbackUrl) { this.callbackUrl = callbackUrl; }
	private List<String> events;
	public List<String> getEvents() { return events; }
	public void setEvents(List<String> events) { this.events = events; }
	private String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	private Boolean needSecuritySignature;
	public Boolean getNeedSecuritySignature() { return needSecuritySignature; }
	public void setNeedSecuritySignature(Boolean needSecuritySignature) { this.needSecuritySignature = needSecuritySignature; }
	private String targetId;
	public String getTargetId() { return targetId; }
	public void setTargetId(String targetId) { this.targetId = targetId; }
}
