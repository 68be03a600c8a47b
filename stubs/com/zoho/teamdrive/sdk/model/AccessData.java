// Stand-in for the drive API client SDK (outside code): the JSON:API resource "accessdata", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("accessdata")
public class AccessData extends BaseModel implements Serializable {
	private String accessTime;
	public String getAccessTime() { return accessTime; }
	public void setAccessTime(String accessTime) { this.accessTime = accessTime; }
	private Integer actionType;
	public Integer getActionType() { return actionType; }
	public void setActionType(Integer actionType) { this.actionType = actionType; }
	private String browser;
	public String getBrowser() { return browser; }
	public void setBrowser(String browser) { this.browser = browser; }
	private String country;
	public String getCountry() { return country; }
	public void setCountry(String country) { this.country = country; }
	private String device;
	public String getDevice() { return device; }
	public void setDevice(String device) { this.device = device; }
	private String eventByUser;
	public String getEventByUser() { return eventByUser; }
	public void setEventByUser(String eventByUser) { this.eventByUser = eventByUser; }
	@Id
	private String eventId;
	public String getEventId() { return eventId; }
	public void setEventId(String eventId) { this.eventId = eventId; }
	private String eventTime;
	public String getEventTime() { return eventTime; }
	public void setEventTime(String eventTime) { this.eventTime = eventTime; }
	private String ipaddress;
	public String getIpaddress() { return ipaddress; }
	public void setIpaddress(String ipaddress) { this.ipaddress = ipaddress; }
	private String os;
	public String getOs() { return os; }
	public void setOs(String os) { this.os = os; }
	private String time;
	public String getTime() { return time; }
	public void setTime(String time) { this.time = time; }
}
