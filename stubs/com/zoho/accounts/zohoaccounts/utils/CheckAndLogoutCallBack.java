// Sign-in stand-in (the accounts SDK is not served): the answer of checkAndLogout.
package com.zoho.accounts.zohoaccounts.utils;

import com.zoho.accounts.zohoaccounts.IAMToken;

public interface CheckAndLogoutCallBack {
    void logoutUser();

    void retainUser(IAMToken iamToken);
}
