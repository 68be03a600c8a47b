/*
 * Models one custom metadata resource of JSON:API type "custommetadata", keyed by
 * custommetadata_id. It ties a resource_id and a data_template_id to a list of CustomFields
 * entries, plus a name, a description and boolean flags. The converter fills selfLinks with the
 * resource's own links, and every other member is a plain getter or setter.
 */
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Links;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;
import java.util.List;

@Type("custommetadata")
public class CustomMetaData extends BaseModel implements Serializable{
	private static final long serialVersionUID = 1570071809672976511L;

	@Id
	private String custommetadata_id;
	private String resource_id;
	
	private String data_template_id;
	
	/**
	 * Each element is a CustomFields value; the list reference is stored and returned as given, so
	 * a null list stays null.
	 */
	private List<CustomFields> custom_data;

	/**
	 * Receives the links object the converter reads for this resource.
	 */
	@Links
	private com.github.jasminb.jsonapi.Links selfLinks;
	
	private String description;
	private String name;
	/**
	 * These flags are boxed, so null means no value was received, as distinct from false.
	 */
	private Boolean status;
	private Boolean can_add_or_update;
	private Boolean is_associated_without_cf;
	
	public String getCustommetadata_id() {
		return custommetadata_id;
	}
	public void setCustommetadata_id(String custommetadata_id) {
		this.custommetadata_id = custommetadata_id;
	}
	public String getResource_id() {
		return resource_id;
	}
	public void setResource_id(String resource_id) {
		this.resource_id = resource_id;
	}
	public String getData_template_id() {
		return data_template_id;
	}
	public void setData_template_id(String data_template_id) {
		this.data_template_id = data_template_id;
	}
	public List<CustomFields> getCustom_data() {
		return custom_data;
	}
	public void setCustom_data(List<CustomFields> custom_data) {
		this.custom_data = custom_data;
	}
	public com.github.jasminb.jsonapi.Links getSelfLinks() {
		return selfLinks;
	}
	public void setSelfLinks(com.github.jasminb.jsonapi.Links selfLinks) {
		this.selfLinks = selfLinks;
	}
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public String getName() {
		return name;
	}
	public void setName(String name) {
		this.name = name;
	}
	public Boolean getStatus() {
		return status;
	}
	public void setStatus(Boolean status) {
		this.status = status;
	}
	public Boolean getCanAddOrUpdate() {
		return can_add_or_update;
	}
	public void setCanAddOrUpdate(Boolean can_add_or_update) {
		this.can_add_or_update = can_add_or_update;
	}
	public Boolean getIsAssociatedWithoutCf() {
		return is_associated_without_cf;
	}
	public void setIsAssociatedWithoutCf(Boolean is_associated_without_cf) {
		this.is_associated_without_cf = is_associated_without_cf;
	}	
}
