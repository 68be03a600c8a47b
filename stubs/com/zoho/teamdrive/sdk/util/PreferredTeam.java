// Stand-in for the drive API client SDK (outside code): a value object carried inside a resource's
// attributes.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class PreferredTeam implements Serializable {
	private String myspaceId;
	public String getMyspaceId() { return myspaceId; }
	public void setMyspaceId(String myspaceId) { this.myspaceId = myspaceId; }
	private String teamId;
	public String getTeamId() { return teamId; }
	public void setTeamId(String teamId) { this.teamId = teamId; }
}
