// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class CommentAnnotationData implements Serializable {
	private String locations;
	public String getLocations() { return locations; }
	public void setLocations(String locations) { this.locations = locations; }
}
