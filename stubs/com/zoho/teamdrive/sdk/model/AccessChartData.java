// Stand-in for the drive API client SDK (outside code): the JSON:API resource "accesschartdata", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("accesschartdata")
public class AccessChartData extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	private String accessedDate;
	public String getAccessedDate() { return accessedDate; }
	public void setAccessedDate(String accessedDate) { this.accessedDate = accessedDate; }
}
