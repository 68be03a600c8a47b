// Stand-in for the drive API client SDK (outside code): the JSON:API resource "search", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("search")
public class Search extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	private String orgId;
	public String getOrgId() { return orgId; }
	public void setOrgId(String orgId) { this.orgId = orgId; }
	private String searchQuery;
	public String getSearchQuery() { return searchQuery; }
	public void setSearchQuery(String searchQuery) { this.searchQuery = searchQuery; }
}
