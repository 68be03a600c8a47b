// Sign-in stand-in (the accounts SDK is not served): told how a scope enhancement went.
package com.zoho.accounts.zohoaccounts;

public interface EnhanceTokenCallback {
    void onTokenFetchInitiated();

    void onTokenFetchComplete(IAMToken iamToken);

    void onTokenFetchFailed(IAMErrorCodes iamErrorCodes);
}
