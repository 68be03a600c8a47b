// Sign-in stand-in (the accounts SDK is not served): an access token with its lifetime and status.
package com.zoho.accounts.zohoaccounts;

public class IAMToken {
    private final String token;
    private final long expiresIn;
    private final IAMErrorCodes status;

    public IAMToken(String token, long expiresIn) {
        this(token, expiresIn, IAMErrorCodes.OK);
    }

    public IAMToken(String token, long expiresIn, IAMErrorCodes status) {
        this.token = token;
        this.expiresIn = expiresIn;
        this.status = status;
    }

    public IAMToken(IAMErrorCodes status) {
        this(null, -1, status);
    }

    public String getToken() {
        return token;
    }

    public long getExpiresIn() {
        return expiresIn;
    }

    public IAMErrorCodes getStatus() {
        return status;
    }
}
