/*
 * Models one registered device resource of JSON:API type "devices", keyed by id, with its user id,
 * name, app version text, app and OS type codes, a status code, and registration and last-access
 * times. Registration time is kept both as a string and as a millisecond Long in separate fields
 * that no setter keeps in step. Equality rests on id alone, and hashCode is a constant so it
 * agrees with that rule.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Links;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("devices")
public class Devices extends BaseModel implements Serializable {
	private static final long serialVersionUID = 1570071809672976511L;

	@Id
	private String id;
	
	private String userId;
	
	private String deviceName;
	private String appVersionInfo;
	private Long registeredTimeInMillis;
	private Long lastAccessedTimeInMillis;	
	private String registeredTime;
	private String appDeviceId;
	
	/**
	 * Integer codes stored exactly as received; this class defines no meaning or range for them.
	 */
	private Integer appType;
	private Integer osType;
	private Integer status;
	
	/**
	 * Filled by the converter with this device resource's own links.
	 */
	@Links
	private com.github.jasminb.jsonapi.Links selfLinks;

	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getUserId() {
		return userId;
	}
	public void setUserId(String userId) {
		this.userId = userId;
	}
	public String getDeviceName() {
		return deviceName;
	}
	public void setDeviceName(String deviceName) {
		this.deviceName = deviceName;
	}
	public String getAppVersionInfo() {
		return appVersionInfo;
	}
	public void setAppVersionInfo(String appVersionInfo) {
		this.appVersionInfo = appVersionInfo;
	}
	public String getRegisteredTime() {
		return registeredTime;
	}
	public void setRegisteredTime(String registeredTime) {
		this.registeredTime = registeredTime;
	}
	public String getAppDeviceId() {
		return appDeviceId;
	}
	public void setAppDeviceId(String appDeviceId) {
		this.appDeviceId = appDeviceId;
	}
	public Integer getAppType() {
		return appType;
	}
	public void setAppType(Integer appType) {
		this.appType = appType;
	}
	public Integer getOsType() {
		return osType;
	}
	public void setOsType(Integer osType) {
		this.osType = osType;
	}
	public Integer getStatus() {
		return status;
	}
	public void setStatus(Integer status) {
		this.status = status;
	}
	public Long getRegisteredTimeInMillis() {
		return registeredTimeInMillis;
	}
	public void setRegisteredTimeInMillis(Long registeredTimeInMillis) {
		this.registeredTimeInMillis = registeredTimeInMillis;
	}
	/**
	 * Returns the last-access time in milliseconds. Unlike the registration time, it has no string
	 * field beside it.
	 */
	public Long getlastAccessedTimeInMillis() {
		return lastAccessedTimeInMillis;
	}
	public void setlastAccessedTimeInMillis(Long lastAccessedTimeInMillis) {
		this.lastAccessedTimeInMillis = lastAccessedTimeInMillis;
	}
	@Override
	public int hashCode() {
		return 0;
	}

	/**
	 * Devices are equal when their ids match; a null id on the receiver makes this throw
	 * NullPointerException.
	 */
	@Override
	public boolean equals(Object o) {
		return o instanceof Devices && id.equals(((Devices) o).getId());
	}
	public com.github.jasminb.jsonapi.Links getSelfLinks() {
		return selfLinks;
	}
	public void setSelfLinks(com.github.jasminb.jsonapi.Links selfLinks) {
		this.selfLinks = selfLinks;
	}

}
