// Stand-in for the drive API client SDK (outside code): the JSON:API resource "resourceproperty", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.zoho.teamdrive.sdk.util.StorageInfo;
import com.zoho.teamdrive.sdk.util.CountInfo;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("resourceproperty")
public class ResourceProperty extends BaseModel implements Serializable {
	private CountInfo countInfo;
	public CountInfo getCountInfo() { return countInfo; }
	public void setCountInfo(CountInfo countInfo) { this.countInfo = countInfo; }
	@Id
	private String resourceId;
	public String getResourceId() { return resourceId; }
	public void setResourceId(String resourceId) { this.resourceId = resourceId; }
	private StorageInfo storageInfo;
	public StorageInfo getStorageInfo() { return storageInfo; }
	public void setStorageInfo(StorageInfo storageInfo) { this.storageInfo = storageInfo; }
}
