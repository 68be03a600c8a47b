// Stand-in for the drive API client SDK (outside code): the JSON:API resource "labels", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("labels")
public class Labels extends BaseModel implements Serializable {
	public String color;
	public String getColor() { return color; }
	public void setColor(String color) { this.color = color; }
	@Id
	public String id;
	public String getId() { return id; }
	public void setId(String id) { this.id = id; }
	public Integer index;
	public Integer getIndex() { return index; }
	public void setIndex(Integer index) { this.index = index; }
	public String label_id;
	public String getLabel_id() { return label_id; }
	public void setLabel_id(String label_id) { this.label_id = label_id; }
	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setLabelId(String labelId) { this.label_id = labelId; }
	public String name;
	public String getName() { return name; }
	public void setName(String name) { this.name = name; }
	public String team_id;
	public String getTeam_id() { return team_id; }
	public void setTeam_id(String team_id) { this.team_id = team_id; }
	@com.fasterxml.jackson.annotation.JsonIgnore
	public void setTeamId(String teamId) { this.team_id = teamId; }
	public Integer type;
	public Integer getType() { return type; }
	public void setType(Integer type) { this.type = type; }
	public String user_id;
	public String getUser_id() { return user_id; }
	public void setUser_id(String user_id) { this.user_id = user_id; }
}
