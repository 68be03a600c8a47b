/*
 * Models one entry of an archive preview as a JSON:API resource of type previewzip. Folders nest
 * their entries in a children list of the same type, so a whole archive forms a tree. Each field
 * is a plain holder read and written through its getter and setter, with no checks or derived
 * values.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

@Type("previewzip")
public class PreviewZip extends BaseModel implements Serializable
{

    private static final long serialVersionUID = 1L;

    private String name;
	
	private String hash;

	private String extn;
	
	/**
	 * Wrapper types such as Boolean and Long stay null when a value was never set, so callers must
	 * handle null rather than assume false or zero.
	 */
	private Boolean isFolder;
	
	/**
	 * The path, not the display name, is the resource id, so entries named alike in different
	 * folders get different ids.
	 */
	@Id
	private String pathName;
	
	private String iconClass;
	
	private  Long totalEntrySize;

    private Long childFilesCount;
	
	private Long childFoldersCount;
	
	private Boolean hasFolders;
	
	/**
	 * Starts as an empty list, so a leaf built without children returns an empty list rather than
	 * null. setChildren stores the given reference as is, null included, and getChildren hands
	 * back the live list.
	 */
	private List<PreviewZip> children = new ArrayList<PreviewZip>();
		

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getHash() {
		return hash;
	}

	public void setHash(String hash) {
		this.hash = hash;
	}

	public String getExtn() {
		return extn;
	}

	public void setExtn(String extn) {
		this.extn = extn;
	}

	public Boolean getIsFolder() {
		return isFolder;
	}

	public void setIsFolder(Boolean isFolder) {
		this.isFolder = isFolder;
	}


	public String getIconClass() {
		return iconClass;
	}

	public void setIconClass(String iconClass) {
		this.iconClass = iconClass;
	}
	

	public Long getTotalEntrySize() {
        return totalEntrySize;
    }

    public void setTotalEntrySize(Long totalEntrySize) {
        this.totalEntrySize = totalEntrySize;
    }

    public Long getChildFilesCount() {
        return childFilesCount;
    }

    public void setChildFilesCount(Long childFilesCount) {
        this.childFilesCount = childFilesCount;
    }

    public Long getChildFoldersCount() {
        return childFoldersCount;
    }

    public void setChildFoldersCount(Long childFoldersCount) {
        this.childFoldersCount = childFoldersCount;
    }

    public Boolean getHasFolders() {
        return hasFolders;
    }

    public void setHasFolders(Boolean hasFolders) {
        this.hasFolders = hasFolders;
    }

    public List<PreviewZip> getChildren() {
		return children;
	}

	public void setChildren(List<PreviewZip> children) {
		this.children = children;
	}
	
	

}
