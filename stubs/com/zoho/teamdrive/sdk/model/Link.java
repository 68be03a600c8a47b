// Stand-in for the drive API client SDK (outside code): the JSON:API resource "links", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import java.util.List;
import com.github.jasminb.jsonapi.Links;
import com.zoho.teamdrive.sdk.util.ViewPreferenceInfo;
import com.zoho.teamdrive.sdk.util.DownloadLink;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("links")
public class Link extends BaseModel implements Serializable {
	public Boolean allowDownload;
	public Boolean getAllowDownload() { return allowDownload; }
	public void setAllowDownload(Boolean allowDownload) { this.allowDownload = allowDownload; }
	public String expirationDate;
	public String getExpirationDate() { return expirationDate; }
	public void setExpirationDate(String expirationDate) { this.expirationDate = expirationDate; }
	private Boolean canDisplayProfile;
	public Boolean getCanDisplayProfile() { return canDisplayProfile; }
	public void setCanDisplayProfile(Boolean canDisplayProfile) { this.canDisplayProfile = canDisplayProfile; }
	private String createdBy;
	public String getCreatedBy() { return createdBy; }
	public void setCreatedBy(String createdBy) { this.createdBy = createdBy; }
	private String createdTime;
	public String getCreatedTime() { return createdTime; }
	public void setCreatedTime(String createdTime) { this.createdTime = createdTime; }
	private String createdTimeI18;
	public String getCreatedTimeI18() { return createdTimeI18; }
	public void setCreatedTimeI18(String createdTimeI18) { this.createdTimeI18 = createdTimeI18; }
	private Long createdTimeInMillis;
	public Long getCreatedTimeInMillis() { return createdTimeInMillis; }
	public void setCreatedTimeInMillis(Long createdTimeInMillis) { this.createdTimeInMillis = createdTimeInMillis; }
	private DownloadLink downloadLink;
	public DownloadLink getDownloadLink() { return downloadLink; }
	public void setDownloadLink(DownloadLink downloadLink) { this.downloadLink = downloadLink; }
	private String downloadUrl;
	public String getDownloadUrl() { return downloadUrl; }
	public void setDownloadUrl(String downloadUrl) { this.downloadUrl = downloadUrl; }
	private Long expirationDateInMillis;
	public Long getExpirationDateInMillis() { return expirationDateInMillis; }
	public void setExpirationDateInMillis(Long expirationDateInMillis) { this.expirationDateInMillis = expirationDateInMillis; }
	private List inputFields;
	public List getInputFields() { return inputFields; }
	public void setInputFields(List inputFields) { this.inputFields = inputFields; }
	private Boolean isPasswordProtected;
	public Boolean getIsPasswordProtected() { return isPasswordProtected; }
	public void setIsPasswordProtected(Boolean isPasswordProtected) { this.isPasswordProtected = isPasswordProtected; }
	private String link;
	public String getLink() { return link; }
	public void setLink(String link) { this.link = link; }
	@Id
	public String linkId;
	public String getLinkId() { return linkId; }
	public void setLinkId(String linkId) { this.linkId = linkId; }
	public String linkName;
	public String getLinkName() { return linkName; }
	public void setLinkName(String linkName) { this.linkName = linkName; }
	private String linkType;
	public String getLinkType() { return linkType; }
	public void setLinkType(String linkType) { this.linkType = linkType; }
	private String modifiedTime;
	public String getModifiedTime() { return modifiedTime; }
	public void setModifiedTime(String modifiedTime) { this.modifiedTime = modifiedTime; }
	private String modifiedTimeI18;
	public String getModifiedTimeI18() { return modifiedTimeI18; }
	public void setModifiedTimeI18(String modifiedTimeI18) { this.modifiedTimeI18 = modifiedTimeI18; }
	private Long modifiedTimeInMillis;
	public Long getModifiedTimeInMillis() { return modifiedTimeInMillis; }
	public void setModifiedTimeInMillis(Long modifiedTimeInMillis) { this.modifiedTimeInMillis = modifiedTimeInMillis; }
	private String notes;
	public String getNotes() { return notes; }
	public void setNotes(String notes) { this.notes = notes; }
	private Links registerLinks;
	public Links getRegisterLinks() { return registerLinks; }
	public void setRegisterLinks(Links registerLinks) { this.registerLinks = registerLinks; }
	private String resourceExtension;
	public String getResourceExtension() { return resourceExtension; }
	public void setResourceExtension(String resourceExtension) { this.resourceExtension = resourceExtension; }
	@com.fasterxml.jackson.annotation.JsonProperty("resource_id")
	public String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private Integer resourceStatus;
	public Integer getResourceStatus() { return resourceStatus; }
	public void setResourceStatus(Integer resourceStatus) { this.resourceStatus = resourceStatus; }
	private Integer roleId;
	public Integer getRoleId() { return roleId; }
	public void setRoleId(Integer roleId) { this.roleId = roleId; }
	private Links selfLinks;
	public Links getSelfLinks() { return selfLinks; }
	public void setSelfLinks(Links selfLinks) { this.selfLinks = selfLinks; }
	private String serviceName;
	public String getServiceName() { return serviceName; }
	public void setServiceName(String serviceName) { this.serviceName = serviceName; }
	private Integer status;
	public Integer getStatus() { return status; }
	public void setStatus(Integer status) { this.status = status; }
	private Boolean useShortenLink;
	public Boolean getUseShortenLink() { return useShortenLink; }
	public void setUseShortenLink(Boolean useShortenLink) { this.useShortenLink = useShortenLink; }
	private ViewPreferenceInfo view;
	public ViewPreferenceInfo getView() { return view; }
	public void setView(ViewPreferenceInfo view) { this.view = view; }
	private String passwordProtected;
	public String isPasswordProtected() { return passwordProtected; }
	public void setPasswordProtected(String passwordProtected) { this.passwordProtected = passwordProtected; }
	public String passwordText;
	public String getPasswordText() { return passwordText; }
	public void setPasswordText(String passwordText) { this.passwordText = passwordText; }
	public Boolean requestUserData;
	public Boolean getRequestUserData() { return requestUserData; }
	public void setRequestUserData(Boolean requestUserData) { this.requestUserData = requestUserData; }
	private String fileName;
	public String getFileName() { return fileName; }
	public void setFileName(String fileName) { this.fileName = fileName; }
	public void allowDownload(boolean value) { fieldMap.put("allowDownload", value); }
	public void changeExpirationDate(String value) { fieldMap.put("expirationDate", value); }
	public void changeLinkName(String value) throws NoSuchFieldException { fieldMap.put("linkName", value); }
	public void changePassword(String value) { fieldMap.put("password", value); }
	public void isPasswordProtected(boolean value) { fieldMap.put("isPasswordProtected", value); }
	public void changeRoleId(int value) { fieldMap.put("role_id", value); }
}
