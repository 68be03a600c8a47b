// Stand-in for the drive API client SDK (outside code): the JSON:API resource "privatespace", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.Links;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("privatespace")
public class PrivateSpace extends BaseModel implements Serializable {
	private Links filesLinks;
	public Links getFilesLinks() { return filesLinks; }
	public void setFilesLinks(Links filesLinks) { this.filesLinks = filesLinks; }
	private ViewPreferenceInfo filesViewPref;
	public ViewPreferenceInfo getFilesViewPref() { return filesViewPref; }
	public void setFilesViewPref(ViewPreferenceInfo filesViewPref) { this.filesViewPref = filesViewPref; }
	private Links foldersLinks;
	public Links getFoldersLinks() { return foldersLinks; }
	public void setFoldersLinks(Links foldersLinks) { this.foldersLinks = foldersLinks; }
	private Links incomingFolderLinks;
	public Links getIncomingFolderLinks() { return incomingFolderLinks; }
	public void setIncomingFolderLinks(Links incomingFolderLinks) { this.incomingFolderLinks = incomingFolderLinks; }
	private Links incomingfilesLinks;
	public Links getIncomingfilesLinks() { return incomingfilesLinks; }
	public void setIncomingfilesLinks(Links incomingfilesLinks) { this.incomingfilesLinks = incomingfilesLinks; }
	private ViewPreferenceInfo incomingfilesViewPref;
	public ViewPreferenceInfo getIncomingfilesViewPref() { return incomingfilesViewPref; }
	public void setIncomingfilesViewPref(ViewPreferenceInfo incomingfilesViewPref) { this.incomingfilesViewPref = incomingfilesViewPref; }
	private Boolean isUnreadMyspace;
	public Boolean getIsUnreadMyspace() { return isUnreadMyspace; }
	public void setIsUnreadMyspace(Boolean isUnreadMyspace) { this.isUnreadMyspace = isUnreadMyspace; }
	private Links outgoingLinks;
	public Links getOutgoingLinks() { return outgoingLinks; }
	public void setOutgoingLinks(Links outgoingLinks) { this.outgoingLinks = outgoingLinks; }
	private ViewPreferenceInfo outgoingfilesViewPref;
	public ViewPreferenceInfo getOutgoingfilesViewPref() { return outgoingfilesViewPref; }
	public void setOutgoingfilesViewPref(ViewPreferenceInfo outgoingfilesViewPref) { this.outgoingfilesViewPref = outgoingfilesViewPref; }
	@Id
	private String privatespaceId;
	public String getPrivatespaceId() { return privatespaceId; }
	public void setPrivatespaceId(String privatespaceId) { this.privatespaceId = privatespaceId; }
	private Links trashedLinks;
	public Links getTrashedLinks() { return trashedLinks; }
	public void setTrashedLinks(Links trashedLinks) { this.trashedLinks = trashedLinks; }
	private ViewPreferenceInfo trashedfilesViewPref;
	public ViewPreferenceInfo getTrashedfilesViewPref() { return trashedfilesViewPref; }
	public void setTrashedfilesViewPref(ViewPreferenceInfo trashedfilesViewPref) { this.trashedfilesViewPref = trashedfilesViewPref; }
	private Long unreadCountMyspace;
	public Long getUnreadCountMyspace() { return unreadCountMyspace; }
	public void setUnreadCountMyspace(Long unreadCountMyspace) { this.unreadCountMyspace = unreadCountMyspace; }
	private Links unreadLinks;
	public Links getUnreadLinks() { return unreadLinks; }
	public void setUnreadLinks(Links unreadLinks) { this.unreadLinks = unreadLinks; }
	private ViewPreferenceInfo viewPref;
	public ViewPreferenceInfo getViewPref() { return viewPref; }
	public void setViewPref(ViewPreferenceInfo viewPref) { this.viewPref = viewPref; getFieldMap().put("viewPref", viewPref); }
}
