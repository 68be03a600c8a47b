// Analytics stand-in (the older analytics SDK is not served): told how a shake-for-feedback report went.
package com.zoho.zanalytics;

public interface SupportStatus {
    void onSuccess();

    void onFailure();

    void onExternalAppOpen();

    void onThemeChanged(int theme);
}
