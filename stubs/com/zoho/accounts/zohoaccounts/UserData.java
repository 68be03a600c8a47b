// Sign-in stand-in (the accounts SDK is not served): the signed-in user as the SDK knows them.
package com.zoho.accounts.zohoaccounts;

public class UserData {
    private final String zuid;
    private final String email;
    private final String displayName;
    private final String location;
    private final String currScopes;
    private final DCLData dclData;

    public UserData(String zuid, String email, String displayName, String location, String currScopes, DCLData dclData) {
        this.zuid = zuid;
        this.email = email;
        this.displayName = displayName;
        this.location = location;
        this.currScopes = currScopes;
        this.dclData = dclData;
    }

    public String getZuid() {
        return zuid;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getLocation() {
        return location;
    }

    public String getCurrScopes() {
        return currScopes;
    }

    public DCLData getDCLData() {
        return dclData;
    }
}
