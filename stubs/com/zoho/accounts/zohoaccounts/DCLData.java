// Sign-in stand-in (the accounts SDK is not served): the data centre of the signed-in user.
package com.zoho.accounts.zohoaccounts;

public class DCLData {
    private final String location;
    private final String baseDomain;

    public DCLData(String location, String baseDomain) {
        this.location = location;
        this.baseDomain = baseDomain;
    }

    public String getLocation() {
        return location;
    }

    public String getBaseDomain() {
        return baseDomain;
    }
}
