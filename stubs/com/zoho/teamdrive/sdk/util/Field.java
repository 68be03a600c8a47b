// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class Field implements Serializable {
	public String fieldName;
	public String getFieldName() { return fieldName; }
	public void setFieldName(String fieldName) { this.fieldName = fieldName; }
	public String fieldType;
	public String getFieldType() { return fieldType; }
	public void setFieldType(String fieldType) { this.fieldType = fieldType; }
	public Boolean isNameField;
	public Boolean getIsNameField() { return isNameField; }
	public void setIsNameField(Boolean isNameField) { this.isNameField = isNameField; }
}
