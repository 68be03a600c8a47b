// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class ServiceStorageInfo implements Serializable {
	private Long allowed_space_bytes;
	public Long getAllowed_space_bytes() { return allowed_space_bytes; }
	public void setAllowed_space_bytes(Long allowed_space_bytes) { this.allowed_space_bytes = allowed_space_bytes; }
	private String app_name;
	public String getApp_name() { return app_name; }
	public void setApp_name(String app_name) { this.app_name = app_name; }
	private String app_org_name;
	public String getApp_org_name() { return app_org_name; }
	public void setApp_org_name(String app_org_name) { this.app_org_name = app_org_name; }
	private String display_allowed_space;
	public String getDisplay_allowed_space() { return display_allowed_space; }
	public void setDisplay_allowed_space(String display_allowed_space) { this.display_allowed_space = display_allowed_space; }
}
