// Stand-in for the WMS messaging SDK (outside code): credentials of a guest (not signed-in) user.
package com.zoho.wms.common.pex.credentials;

public class WMSAnnonUser {
    private String userId;
    private String displayName;

    public WMSAnnonUser(String userId) {
        this.userId = userId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
