// Stand-in for the drive API client SDK (outside code): the JSON:API resource "actions", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("actions")
public class Actions extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	private String actiontype;
	public String getActiontype() { return actiontype; }
	public void setActiontype(String actiontype) { this.actiontype = actiontype; }
	private String checkinnotes;
	public String getCheckinnotes() { return checkinnotes; }
	public void setCheckinnotes(String checkinnotes) { this.checkinnotes = checkinnotes; }
	private String destId;
	public String getDestId() { return destId; }
	public void setDestId(String destId) { this.destId = destId; }
	private String destPrevChild;
	public String getDestPrevChild() { return destPrevChild; }
	public void setDestPrevChild(String destPrevChild) { this.destPrevChild = destPrevChild; }
	private Long isDefaultOrBuiltInKey;
	public Long getIsDefaultOrBuiltInKey() { return isDefaultOrBuiltInKey; }
	public void setIsDefaultOrBuiltInKey(Long isDefaultOrBuiltInKey) { this.isDefaultOrBuiltInKey = isDefaultOrBuiltInKey; }
	private String parentId;
	public String getParentId() { return parentId; }
	public void setParentId(String parentId) { this.parentId = parentId; }
	private String[] relPaths;
	public String[] getRelPaths() { return relPaths; }
	public void setRelPaths(String[] relPaths) { this.relPaths = relPaths; }
	private String resourceids;
	public String getResourceids() { return resourceids; }
	public void setResourceids(String resourceids) { this.resourceids = resourceids; }
	private String versionNumber;
	public String getVersionNumber() { return versionNumber; }
	public void setVersionNumber(String versionNumber) { this.versionNumber = versionNumber; }
	private Boolean defaultOrBuiltInValue;
	public Boolean isDefaultOrBuiltInValue() { return defaultOrBuiltInValue; }
	public void setDefaultOrBuiltInValue(Boolean defaultOrBuiltInValue) { this.defaultOrBuiltInValue = defaultOrBuiltInValue; }
}
