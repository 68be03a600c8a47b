/*
 * Plain serializable bean for the settings of one custom field: a description, a mandatory flag,
 * and bounds, default and length limit held as strings.
 */
package com.zoho.teamdrive.sdk.model;

import java.io.Serializable;

public class CustomFieldProperties implements Serializable {
	private static final long serialVersionUID = 1L;
	
	private String description;
	/**
	 * A boxed Boolean, so null means no value was given, as distinct from true or false.
	 */
	private Boolean is_mandatory;
	/**
	 * Limits and defaults are stored as strings. They are not parsed or checked against each other
	 * here, so min_value may exceed max_value without any error.
	 */
	private String max_value;
	private String default_value;
	private String min_value;
	private String max_char_length;
	
	public String getDescription() {
		return description;
	}
	public void setDescription(String description) {
		this.description = description;
	}
	public Boolean getIs_mandatory() {
		return is_mandatory;
	}
	public void setIs_mandatory(Boolean is_mandatory) {
		this.is_mandatory = is_mandatory;
	}
	public String getMax_value() {
		return max_value;
	}
	public void setMax_value(String max_value) {
		this.max_value = max_value;
	}
	public String getDefault_value() {
		return default_value;
	}
	public void setDefault_value(String default_value) {
		this.default_value = default_value;
	}
	public String getMin_value() {
		return min_value;
	}
	public void setMin_value(String min_value) {
		this.min_value = min_value;
	}
	public String getMax_char_length() {
		return max_char_length;
	}
	public void setMax_char_length(String max_char_length) {
		this.max_char_length = max_char_length;
	}
}
