// Stand-in for the WMS messaging SDK (outside code): an OAuth token with its scopes; the update
// handler hands out a fresh token once this one has expired.
package com.zoho.wms.common.pex.credentials;

import com.zoho.messenger.api.handler.OauthUpdateHandler;

public class OauthToken {
    private final String token;
    private final long expiresAt;
    private OauthUpdateHandler updateHandler;
    private String orgscope;
    private String userscope;
    private String oprscope;

    public OauthToken(String token, long expiresIn) {
        this.token = token;
        this.expiresAt = System.currentTimeMillis() + expiresIn;
    }

    public static OauthToken getInstance(String token, OauthUpdateHandler updateHandler) {
        OauthToken oauthToken = new OauthToken(token, 0);
        oauthToken.updateHandler = updateHandler;
        return oauthToken;
    }

    /** This token, or the handler's fresh one once it has expired (null when none could be had). */
    public OauthToken current() {
        if (updateHandler != null && System.currentTimeMillis() >= expiresAt) {
            OauthToken fresh = updateHandler.getToken();
            if (fresh != null) {
                fresh.updateHandler = updateHandler;
                fresh.orgscope = orgscope;
                fresh.userscope = userscope;
                fresh.oprscope = oprscope;
            }
            return fresh;
        }
        return this;
    }

    public String getToken() {
        return token;
    }

    public String getOrgscope() {
        return orgscope;
    }

    public void setOrgscope(String orgscope) {
        this.orgscope = orgscope;
    }

    public String getUserscope() {
        return userscope;
    }

    public void setUserscope(String userscope) {
        this.userscope = userscope;
    }

    public String getOprscope() {
        return oprscope;
    }

    public void setOprscope(String oprscope) {
        this.oprscope = oprscope;
    }
}
