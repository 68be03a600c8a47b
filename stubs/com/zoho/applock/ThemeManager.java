// Stand-in for the app-lock SDK (outside code): holds the theme manager the app gave AppLock.
package com.zoho.applock;

public class ThemeManager {
    static AppLockThemeManager themeManager;

    public static AppLockThemeManager getInstance() {
        return themeManager;
    }
}
