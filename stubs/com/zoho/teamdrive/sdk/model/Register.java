// Stand-in for the drive API client SDK (outside code): the JSON:API resource "register", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import java.util.Map;
import java.util.List;
import com.github.jasminb.jsonapi.Links;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("register")
public class Register extends BaseModel implements Serializable {
	public Map<String, String> dataEntry;
	public Map<String, String> getDataEntry() { return dataEntry; }
	public void setDataEntry(Map<String, String> dataEntry) { this.dataEntry = dataEntry; }
	private Long createdTimeInMillis;
	public Long getCreatedTimeInMillis() { return createdTimeInMillis; }
	public void setCreatedTimeInMillis(Long createdTimeInMillis) { this.createdTimeInMillis = createdTimeInMillis; }
	private Integer guestIndex;
	public Integer getGuestIndex() { return guestIndex; }
	public void setGuestIndex(Integer guestIndex) { this.guestIndex = guestIndex; }
	private Long modifiedTimeInMillis;
	public Long getModifiedTimeInMillis() { return modifiedTimeInMillis; }
	public void setModifiedTimeInMillis(Long modifiedTimeInMillis) { this.modifiedTimeInMillis = modifiedTimeInMillis; }
	private Links selfLinks;
	public Links getSelfLinks() { return selfLinks; }
	public void setSelfLinks(Links selfLinks) { this.selfLinks = selfLinks; }
	private String userID;
	public String getUserID() { return userID; }
	public void setUserID(String userID) { this.userID = userID; }
	private String userName;
	public String getUserName() { return userName; }
	public void setUserName(String userName) { this.userName = userName; }
	public String linkId;
	public String getLinkId() { return linkId; }
	public void setLinkId(String linkId) { this.linkId = linkId; }
	@Id
	public String registerId;
	public String getRegisterId() { return registerId; }
	public void setRegisterId(String registerId) { this.registerId = registerId; }
}
