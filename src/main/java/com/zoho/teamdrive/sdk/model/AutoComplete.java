/*
 * Holds one suggestion record that the JSON:API converter maps from resources of type
 * "recordsuggestions", with fileId as the resource id and plain getters and setters for the other
 * attributes. Equality rests on fileId alone, and hashing is arranged so it never contradicts that
 * rule.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("recordsuggestions")
public class AutoComplete extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1L;

	@Id
	private String fileId;
	private String name;
	private Boolean isPublicWithinTeam;
	private Boolean isFolder ;
	private String iconClass;
	private String type;
	private String libraryId;

	public String getFileId() {
		return fileId;
	}

	public String getName() {
		return name;
	}

	public String getIconClass() {
		return iconClass;
	}

	public Boolean isIsFolder() {
		return isFolder;
	}

	public Boolean isIsPublicWithinTeam() {
		return isPublicWithinTeam;
	}

	public String getType() {
		return type;
	}

	public String getLibraryId() {
		return libraryId;
	}

	public void setFileId(String fileId) {
		this.fileId = fileId;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setIconClass(String icon_class) {
		this.iconClass = icon_class;
	}

	public void setIsFolder(Boolean is_folder) {
		this.isFolder = is_folder;
	}

	public void setIsPublicWithinTeam(Boolean is_public_within_team) {
		this.isPublicWithinTeam = is_public_within_team;
	}

	public void setType(String type) {
		this.type = type;
	}

	public void setLibraryId(String library_id) {
		this.libraryId = library_id;
	}
	
	/**
	 * Two suggestions are equal when their fileId values match. fileId must be non-null on the
	 * receiver, or the call throws NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof AutoComplete && fileId.equals(((AutoComplete) o).getFileId());
	}
	/**
	 * Every instance hashes to 0, so objects that are equal by fileId always share a hash code,
	 * and hash-based collections still find them through equals.
	 */
	@Override
	public int hashCode() {
		return 0;
	}
}
