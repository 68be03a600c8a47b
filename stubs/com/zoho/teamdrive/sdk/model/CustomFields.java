// Stand-in for the drive API client SDK (outside code): one custom field of a resource's custom metadata.
package com.zoho.teamdrive.sdk.model;

import java.io.Serializable;

public class CustomFields implements Serializable {
	private String id;
	private String name;
	private String value;
	private CustomFieldProperties properties;
}
