// Sign-in stand-in (the accounts SDK is not served): told when a token fetch starts, ends or fails.
package com.zoho.accounts.zohoaccounts;

public abstract class IAMTokenCallback {
    protected abstract void onTokenFetchInitiated();

    protected abstract void onTokenFetchComplete(IAMToken iamToken);

    protected abstract void onTokenFetchFailed(IAMErrorCodes iamErrorCodes);
}
