// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;
import java.util.List;

public class CommentAnnotationData implements Serializable {
	private List<CommentAnnotationLocation> locations;
	public List<CommentAnnotationLocation> getLocations() { return locations; }
	public void setLocations(List<CommentAnnotationLocation> locations) { this.locations = locations; }
}
