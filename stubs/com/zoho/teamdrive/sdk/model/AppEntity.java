// Stand-in for the drive API client SDK (outside code): the JSON:API resource "appentity", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("appentity")
public class AppEntity extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	private String entityLabel;
	public String getEntityLabel() { return entityLabel; }
	public void setEntityLabel(String entityLabel) { this.entityLabel = entityLabel; }
	private String entityValue;
	public String getEntityValue() { return entityValue; }
	public void setEntityValue(String entityValue) { this.entityValue = entityValue; }
	private String module;
	public String getModule() { return module; }
	public void setModule(String module) { this.module = module; }
	private Boolean setByRecord;
	public Boolean getSetByRecord() { return setByRecord; }
	public void setSetByRecord(Boolean setByRecord) { this.setByRecord = setByRecord; }
	private Integer status;
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
}
