// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class ViewPreferenceInfo implements Serializable {
	private String filteredBy;
	public String getFilteredBy() { return filteredBy; }
	public void setFilteredBy(String filteredBy) { this.filteredBy = filteredBy; }
	private String layout;
	public String getLayout() { return layout; }
	public void setLayout(String layout) { this.layout = layout; }
	private String sortBy;
	public String getSortBy() { return sortBy; }
	public void setSortBy(String sortBy) { this.sortBy = sortBy; }
	private String sortOrder;
	public String getSortOrder() { return sortOrder; }
	public void setSortOrder(String sortOrder) { this.sortOrder = sortOrder; }
}
