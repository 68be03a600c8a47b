// Stand-in for the drive API client SDK (outside code): the JSON:API resource "breadcrumbs", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import java.util.List;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("breadcrumbs")
public class BreadCrumbs extends BaseModel implements Serializable {
	@Id
	private String fileId;
	public String getFileId() { return fileId; }
	public void setFileId(String fileId) { this.fileId = fileId; }
	private String linkType;
	public String getLinkType() { return linkType; }
	public void setLinkType(String linkType) { this.linkType = linkType; }
	private List<ParentId> parentId;
	public List<ParentId> getParentId() { return parentId; }
	public void setParentId(List<ParentId> parentId) { this.parentId = parentId; }
	private String type;
	public String getType() { return type; }
	public void setType(String type) { this.type = type; }
}
