// Stand-in for the app-lock SDK (outside code): an app-supplied source of lock-screen texts.
package com.zoho.applock;

public interface AppLockI18NManager {
    String getI18NString(String key);
}
