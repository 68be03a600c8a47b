// Stand-in for the drive API client SDK (outside code): the JSON:API resource "password", with the attributes
// the app reads and writes.
package com.zoho.teamdrive.sdk.model;

import com.github.jasminb.jsonapi.annotations.Id;
import com.github.jasminb.jsonapi.annotations.Type;

import java.io.Serializable;

@Type("password")
public class Password extends BaseModel implements Serializable {
	@Id
	public String linkId;
	public String getLinkId() { return linkId; }
	public void setLinkId(String linkId) { this.linkId = linkId; }
	public String password;
	public String getPassword() { return password; }
	public void setPassword(String password) { this.password = password; }
	public String passwordText;
	public String getPasswordText() { return passwordText; }
	public void setPasswordText(String passwordText) { this.passwordText = passwordText; }
}
