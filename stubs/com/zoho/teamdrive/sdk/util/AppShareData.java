// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import com.zoho.teamdrive.sdk.model.AppData;

import java.io.Serializable;

public class AppShareData implements Serializable {
	private AppData appData;
	public AppData getAppData() { return appData; }
	public void setAppData(AppData appData) { this.appData = appData; }
	private Long association_id;
	public Long getAssociation_id() { return association_id; }
	public void setAssociation_id(Long association_id) { this.association_id = association_id; }
	private String entity_id;
	public String getEntity_id() { return entity_id; }
	public void setEntity_id(String entity_id) { this.entity_id = entity_id; }
	private String entity_label;
	public String getEntity_label() { return entity_label; }
	public void setEntity_label(String entity_label) { this.entity_label = entity_label; }
	private String entity_value;
	public String getEntity_value() { return entity_value; }
	public void setEntity_value(String entity_value) { this.entity_value = entity_value; }
}
