// Stand-in for the app-lock SDK (outside code): the app's colours and theme for the lock screens.
package com.zoho.applock;

import android.graphics.Typeface;

public abstract class AppLockThemeManager {
    public abstract int getPrimaryColor();

    public abstract int getAccentColor();

    public abstract int getThemeId();

    public abstract Typeface getTextTypeface();

    public abstract int getDefaultLabelColor();

    public abstract int getErrorLabelColor();

    public abstract int getAlertDialogButtonColor();

    public abstract int getSettingsActionBarTitleColor();
}
