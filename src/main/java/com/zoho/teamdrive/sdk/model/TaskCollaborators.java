/*
 * Represents one collaborator on a task as a JSON:API resource of type taskcollaborators, keyed by
 * task_collaborator_id. Field names follow snake_case payload keys while accessors use camelCase.
 * Several fields have only getters, so they are filled by deserialization and cannot be changed
 * through this class.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Links;
import com.github.jasminb.jsonapi.annotations.Type;
import com.zoho.teamdrive.sdk.util.Capabilities;

import java.io.Serializable;

@Type("taskcollaborators")
public class TaskCollaborators extends BaseModel implements Serializable
{

	private static final long serialVersionUID = 3881277438521215386L;

	@Id
	private String task_collaborator_id;

	private String task_id;

	private String email_id;

	private String assigned_to;

	private String assigned_to_username;

	/**
	 * resolve_status is an Integer code that stays null when not sent; its values are not
	 * interpreted here.
	 */
	private Integer resolve_status;

	/**
	 * Times appear both as strings and as Long millisecond values. These are separate fields, and
	 * this class never derives one from the other.
	 */
	private Long status_changed_time;

	private String modified_time;

	private String assignee_message;

	/**
	 * snooze_after has a setter, while snooze_time and snooze_time_in_millis are read-only and
	 * only reflect what was deserialized.
	 */
	private String snooze_after;

	private String snooze_time;

	private Long snooze_time_in_millis;

	@Links
	private com.github.jasminb.jsonapi.Links selfLinks;

	private Capabilities capabilities;

	private String avatar_url;

	public String getTaskCollaboratorId() {
		return task_collaborator_id;
	}

	public void setTaskCollaboratorId(String task_collaborator_id) {
		this.task_collaborator_id = task_collaborator_id;
	}

	public String getTaskId() {
		return task_id;
	}

	public void setTaskId(String task_id) {
		this.task_id = task_id;
	}

	public String getEmailId() {
		return email_id;
	}

	public void setEmailId(String email_id) {
		this.email_id = email_id;
	}

	public String getAssignedTo() {
		return assigned_to;
	}

	public void setAssignedTo(String assigned_to) {
		this.assigned_to = assigned_to;
	}

	/**
	 * No matching setter: the username arrives with the resource and is read-only here, unlike
	 * assigned_to.
	 */
	public String getAssignedToUsername() {
		return assigned_to_username;
	}

	public Integer getResolveStatus() {
		return resolve_status;
	}

	public void setResolveStatus(Integer resolve_status) {
		this.resolve_status = resolve_status;
	}

	public Long getStatusChangedTime() {
		return status_changed_time;
	}

	public String getModifiedTime() {
		return modified_time;
	}

	public String getAssigneeMessage() {
		return assignee_message;
	}

	public void setAssigneeMessage(String assignee_message) {
		this.assignee_message = assignee_message;
	}

	public String getSnoozeAfter() {
		return snooze_after;
	}

	public void setSnoozeAfter(String snooze_after) {
		this.snooze_after = snooze_after;
	}

	public Long getSnoozeTimeInMillis() {
		return snooze_time_in_millis;
	}

	public String getSnoozeTime() {
		return snooze_time;
	}

	public com.github.jasminb.jsonapi.Links getSelfLinks() {
		return selfLinks;
	}

	public void setSelfLinks(com.github.jasminb.jsonapi.Links selfLinks) {
		this.selfLinks = selfLinks;
	}

	public Capabilities getCapabilities() {
		return capabilities;
	}

	public void setCapabilities(Capabilities capabilities) {
		this.capabilities = capabilities;
	}

	public String getAvatarUrl() {
		return avatar_url;
	}

}
