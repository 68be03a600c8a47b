package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.UserProfile;

/**
 * The user a response is meant for: the user id, the messaging resource of the user's session,
 * the user's permission on the document and the id of the user's tab.
 */
public class UserInfo {

    private final String zuid;
    private final String rsid;
    private final UserProfile.PermissionType permissionType;
    private final String utid;

    public UserInfo(String zuid, String rsid, UserProfile.PermissionType permissionType, String utid) {
        this.zuid = zuid;
        this.rsid = rsid;
        this.permissionType = permissionType;
        this.utid = utid;
    }

    public String getZuid() {
        return zuid;
    }

    public String getRsid() {
        return rsid;
    }

    public UserProfile.PermissionType getPermissionType() {
        return permissionType;
    }

    public String getUtid() {
        return utid;
    }
}
