// Sign-in stand-in (the accounts SDK is not served): told how a scope enhancement went.
package com.zoho.accounts.zohoaccounts;

public abstract class EnhanceTokenCallback {
    protected abstract void onTokenFetchInitiated();

    protected abstract void onTokenFetchComplete(IAMToken iamToken);

    protected abstract void onTokenFetchFailed(IAMToken iamToken);
}
