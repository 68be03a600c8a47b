package com.zoho.work.drive.model;

import com.zoho.teamdrive.sdk.model.User;

/**
 * A member picked for a team folder: the SDK user with the role chosen for it, the entity id it
 * is shared by (a group's or contact's, prefixed with the team id where the caller adds one) and
 * the kind of contact it came from.
 */
public class DocsUser {

    public User user;
    private String userRole;
    private String groupEntityId;
    private int contactType;

    public DocsUser(User user, String userRole, String groupEntityId, int contactType) {
        this.user = user;
        this.userRole = userRole;
        this.groupEntityId = groupEntityId;
        this.contactType = contactType;
    }

    public User getUser() {
        return user;
    }

    public String getUserRole() {
        return userRole;
    }

    public void setUserRole(String userRole) {
        this.userRole = userRole;
    }

    public String getGroupEntityId() {
        return groupEntityId;
    }

    public int getContactType() {
        return contactType;
    }
}
