/*
 * Callback with no arguments that is raised when the navigation settings view closes.
 */
package com.zoho.work.drive.interfaces;

public interface NavigationSettingsCloseListener {
    public void onSettingsClose();
}
