// Stand-in for the drive API client SDK (outside code): the JSON:API resource "parentids", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("parentids")
public class ParentId extends BaseModel implements Serializable {
	private String baseParentId;
	public String getBaseParentId() { return baseParentId; }
	public void setBaseParentId(String baseParentId) { this.baseParentId = baseParentId; }
	private String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	private String resType;
	public String getResType() { return resType; }
	public void setResType(String resType) { this.resType = resType; }
	@Id
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
}
