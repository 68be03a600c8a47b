/*
 * Represents a task tied to a resource as a JSON:API resource of type tasks, keyed by task_id.
 * Collaborators can arrive two ways: as the plain collaborators attribute, or through the
 * taskcollaborators relationship with its own links. The two lists are held separately. Creation,
 * modification and due times are kept both as strings and as millisecond Long values. Fields
 * without setters are filled only by deserialization, and per-task data template choices sit in a
 * list of the nested DataTemplateSetting class.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Links;
import com.github.jasminb.jsonapi.annotations.Relationship;
import com.github.jasminb.jsonapi.annotations.RelationshipLinks;
import com.github.jasminb.jsonapi.annotations.Type;
import com.zoho.teamdrive.sdk.util.Capabilities;

import java.io.Serializable;
import java.util.List;

@Type("tasks")
public class Tasks extends BaseModel implements Serializable
{

	private static final long serialVersionUID = -9111089581328804072L;

	@Id
	private String task_id;

	private String resource_id;

	/**
	 * task_type, task_status, user_task_status, completion_rule and role_id are Integer codes that
	 * this class stores without interpreting; null means no value was set.
	 */
	private Integer task_type;

	private Long created_time_in_millis;

	private String created_time;

	private String created_by_zuid;

	private String created_by_user;

	private Long user_status_changed_time_millis;

	private String resource_name;

	private Long modified_time_in_millis;

	private String modified_time;

	private Integer task_status;

	/**
	 * Due time has three forms. due_at and due_after have setters, while due_at_millis has only a
	 * getter, so setting due_at leaves getDueAtMillis unchanged.
	 */
	private String due_at;

	private Long due_after;

	private Long due_at_millis;

	private String assigner_message;

	private String title;

	private String resource_icon_class;

	private Integer completion_rule;

	private Boolean can_share_personally;

	private Integer user_task_status;

	private Capabilities capabilities;

	private String avatar_url;

	/**
	 * A plain attribute list, separate from taskcollaborators below. setCollaborators does not
	 * affect getTaskcollaborators, and setTaskcollaborators does not affect getCollaborators.
	 */
	private List<TaskCollaborators> collaborators;

	private Integer role_id;

	@Links
	private com.github.jasminb.jsonapi.Links selfLinks;

	@Relationship("taskcollaborators")
	private List<TaskCollaborators> taskcollaborators;

	/**
	 * Holds the links object of the taskcollaborators relationship, kept apart from selfLinks,
	 * which holds the task's own links.
	 */
	@RelationshipLinks("taskcollaborators")
	private com.github.jasminb.jsonapi.Links taskcollaboratorsLinks;

	/**
	 * Uses the nested Tasks.DataTemplateSetting, not the Settings.DataTemplateSetting class of the
	 * same simple name.
	 */
	private List<DataTemplateSetting> data_template_settings;

	public String getTaskId() {
		return task_id;
	}

	public void setTaskId(String task_id) {
		this.task_id = task_id;
	}

	public String getResourceId() {
		return resource_id;
	}

	public void setResourceId(String resource_id) {
		this.resource_id = resource_id;
	}

	public Integer getTaskType() {
		return task_type;
	}

	public void setTaskType(Integer task_type) {
		this.task_type = task_type;
	}

	public Long getCreatedTimeInMillis() {
		return created_time_in_millis;
	}

	public String getCreatedTime() {
		return created_time;
	}

	public String getCreatedByZuid() {
		return created_by_zuid;
	}

	public String getCreatedByUser() {
		return created_by_user;
	}

	public Long getDueAtMillis() {
		return due_at_millis;
	}

	public Integer getTaskStatus() {
		return task_status;
	}

	public void setTaskStatus(Integer task_status) {
		this.task_status = task_status;
	}

	public Integer getUserTaskStatus() {
		return user_task_status;
	}

	public Long getUserStatusChangedTimeMillis() {
		return user_status_changed_time_millis;
	}

	public String getResourceName() {
		return resource_name;
	}

	public Long getModifiedTimeInMillis() {
		return modified_time_in_millis;
	}

	public String getModifiedTime() {
		return modified_time;
	}

	public String getDueAt() {
		return due_at;
	}

	public void setDueAt(String due_at) {
		this.due_at = due_at;
	}

	public Long getDueAfter() {
		return due_after;
	}

	public void setDueAfter(Long due_after) {
		this.due_after = due_after;
	}

	public String getResourceIconClass() {
		return resource_icon_class;
	}

	public String getAssignerMessage() {
		return assigner_message;
	}

	public void setAssignerMessage(String assigner_message) {
		this.assigner_message = assigner_message;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public Integer getCompletionRule() {
		return completion_rule;
	}

	public void setCompletionRule(Integer completion_rule) {
		this.completion_rule = completion_rule;
	}

	public Boolean getCanSharePersonally() {
		return can_share_personally;
	}

	public void setCanSharePersonally(Boolean can_share_personally) {
		this.can_share_personally = can_share_personally;
	}

	public com.github.jasminb.jsonapi.Links getSelfLinks() {
		return selfLinks;
	}

	public void setSelfLinks(com.github.jasminb.jsonapi.Links selfLinks) {
		this.selfLinks = selfLinks;
	}

	public List<TaskCollaborators> getTaskcollaborators() {
		return taskcollaborators;
	}

	public void setTaskcollaborators(List<TaskCollaborators> taskcollaborators) {
		this.taskcollaborators = taskcollaborators;
	}

	public com.github.jasminb.jsonapi.Links getTaskcollaboratorsLinks() {
		return taskcollaboratorsLinks;
	}

	public void setTaskcollaboratorsLinks(com.github.jasminb.jsonapi.Links taskcollaboratorsLinks) {
		this.taskcollaboratorsLinks = taskcollaboratorsLinks;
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

	/**
	 * Stores the reference passed in, so later changes to that list show through getCollaborators.
	 */
	public void setCollaborators(List<TaskCollaborators> collaborators) {
		this.collaborators = collaborators;
	}

	public List<TaskCollaborators> getCollaborators() {
		return collaborators;
	}

	public Integer getRoleId() {
		return role_id;
	}

	public void setRoleId(Integer role_id) {
		this.role_id = role_id;
	}

	public void setDataTemplateSettings(List<DataTemplateSetting> data_template_settings) {
		this.data_template_settings = data_template_settings;
	}

	public List<DataTemplateSetting> getDataTemplateSettings() {
		return data_template_settings;
	}

	/**
	 * Implements Serializable because Tasks does and keeps these in a list; if the elements could
	 * not be serialized, Java serialization of a Tasks would throw NotSerializableException.
	 */
	public static class DataTemplateSetting implements Serializable {

		/**
		 * collect_data_on is an Integer code kept as received, and data_template_id holds the
		 * template's id as a string.
		 */
		private Integer collect_data_on;

		private String data_template_id;


		public Integer getCollectDataOn() {
			return collect_data_on;
		}

		public void setCollectDataOn(Integer collect_data_on) {
			this.collect_data_on = collect_data_on;
		}


		public String getDataTemplateId() {
			return data_template_id;
		}

		public void setDataTemplateId(String data_template_id) {
			this.data_template_id = data_template_id;
		}

	}

}
