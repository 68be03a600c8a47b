// Stand-in for the drive API client SDK (outside code): the JSON:API resource "categories", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("categories")
public class Category extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	private String categoryName;
	public String getCategoryName() { return categoryName; }
	public void setCategoryName(String categoryName) { this.categoryName = categoryName; }
	private String libraryId;
	public String getLibraryId() { return libraryId; }
	public void setLibraryId(String libraryId) { this.libraryId = libraryId; }
}
