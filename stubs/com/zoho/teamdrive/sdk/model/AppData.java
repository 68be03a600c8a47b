// Stand-in for the drive API client SDK (outside code): the JSON:API resource "appdata", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("appdata")
public class AppData extends BaseModel implements Serializable {
	@Id
	private String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }

	private String appKey;
	public String getAppKey() { return appKey; }
	public void setAppKey(String appKey) { this.appKey = appKey; }
	private String appName;
	public String getAppName() { return appName; }
	public void setAppName(String appName) { this.appName = appName; }
	private String appType;
	public String getAppType() { return appType; }
	public void setAppType(String appType) { this.appType = appType; }
	private String description;
	public String getDescription() { return description; }
	public void setDescription(String description) { this.description = description; }
	private String installationKey;
	public String getInstallationKey() { return installationKey; }
	public void setInstallationKey(String installationKey) { this.installationKey = installationKey; }
}
