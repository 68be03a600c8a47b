/*
 * Models one notification resource of JSON:API type "notifications", keyed by notificationId, with
 * type and status codes, read state, message key and parameters, the acting user, team id, action
 * type and time, and a list of Events. Several values are held twice in different forms: read
 * state as isReadInt and isRead, action type as actionTypeInt and actionType, and action time as a
 * millisecond Long and two strings. No setter updates the paired field, and every accessor is a
 * plain read or assignment.
 */
package com.zoho.teamdrive.sdk.model;

import com.fasterxml.jackson.annotation.JsonInclude;
import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;
import java.util.List;

/**
 * Jackson's NON_DEFAULT inclusion leaves out any property whose value equals that of a freshly
 * constructed instance; here that means any field that is still null when the object is
 * serialised.
 */
@JsonInclude(JsonInclude.Include.NON_DEFAULT)
@Type("notifications")
public class Notification extends BaseModel implements Serializable {
	
	private static final long serialVersionUID = 1L;
	@Id
	private String notificationId;
	private Integer notificationType;
	private String notifyTo;
	/**
	 * Integer form of the read state. It is separate from isRead, so callers must set both if they
	 * need them to agree.
	 */
	private Integer isReadInt;
	private Boolean isRead;
	private String messageKey;
	private String messageParams;
	private Integer notificationStatus;
	private String extraInfo;
	private Integer actionTypeInt;
	private String actionType;
	/**
	 * Action time in milliseconds, held alongside the actionTime and actionTimeI18 strings.
	 */
	private Long actionTimeInMillisecond;
	private String actionTime;
	private String actionTimeI18;
	private String teamId;
	private String eventBy;
	private String eventByUser;
	private Integer eventByUserType;
	
	/**
	 * A list of Events values, stored and returned as the same reference.
	 */
	private List<Events> events;
	
	public String getNotificationId() {
		return notificationId;
	}
	public void setNotificationId(String notificationId) {
		this.notificationId = notificationId;
	}
	public Integer getNotificationType() {
		return notificationType;
	}
	public void setNotificationType(Integer notificationType) {
		this.notificationType = notificationType;
	}
	public String getNotifyTo() {
		return notifyTo;
	}
	public void setNotifyTo(String notifyTo) {
		this.notifyTo = notifyTo;
	}
	public Integer getIsReadInt() {
		return isReadInt;
	}
	public void setIsReadInt(Integer isReadInt) {
		this.isReadInt = isReadInt;
	}
	/**
	 * Returns the boxed isRead, which is null if it was never set; unboxing it into a boolean
	 * would then throw NullPointerException.
	 */
	public Boolean isRead() {
		return isRead;
	}
	public void setRead(Boolean isRead) {
		this.isRead = isRead;
	}
	public String getMessageKey() {
		return messageKey;
	}
	public void setMessageKey(String messageKey) {
		this.messageKey = messageKey;
	}
	public String getMessageParams() {
		return messageParams;
	}
	public void setMessageParams(String messageParams) {
		this.messageParams = messageParams;
	}
	public Integer getNotificationStatus() {
		return notificationStatus;
	}
	public void setNotificationStatus(Integer notificationStatus) {
		this.notificationStatus = notificationStatus;
	}
	public String getExtraInfo() {
		return extraInfo;
	}
	public void setExtraInfo(String extraInfo) {
		this.extraInfo = extraInfo;
	}
	public Integer getActionTypeInt() {
		return actionTypeInt;
	}
	public void setActionTypeInt(Integer actionTypeInt) {
		this.actionTypeInt = actionTypeInt;
	}
	public String getActionType() {
		return actionType;
	}
	public void setActionType(String actionType) {
		this.actionType = actionType;
	}
	public Long getActionTimeInMillisecond() {
		return actionTimeInMillisecond;
	}
	public void setActionTimeInMillisecond(Long actionTimeInMillisecond) {
		this.actionTimeInMillisecond = actionTimeInMillisecond;
	}
	public String getActionTime() {
		return actionTime;
	}
	public void setActionTime(String actionTime) {
		this.actionTime = actionTime;
	}
	public String getActionTimeI18() {
		return actionTimeI18;
	}
	public void setActionTimeI18(String actionTimeI18) {
		this.actionTimeI18 = actionTimeI18;
	}
	public List<Events> getEvents() {
		return events;
	}
	public void setEvents(List<Events> events) {
		this.events = events;
	}
	public String getEventBy() {
		return eventBy;
	}
	public void setEventBy(String eventBy) {
		this.eventBy = eventBy;
	}
	public String getEventByUser() {
		return eventByUser;
	}
	public void setEventByUser(String eventByUser) {
		this.eventByUser = eventByUser;
	}
	public String getTeamId() {
		return teamId;
	}
	public void setTeamId(String teamId) {
		this.teamId = teamId;
	}
	public Integer getEventByUserType() {
		return eventByUserType;
	}
	public void setEventByUserType(Integer eventByUserType) {
		this.eventByUserType = eventByUserType;
	}
	
}
