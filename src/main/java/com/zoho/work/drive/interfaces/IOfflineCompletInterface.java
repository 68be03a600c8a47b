/*
 * Callback with no arguments that reports whether making an item offline succeeded or failed.
 */
package com.zoho.work.drive.interfaces;

public interface IOfflineCompletInterface {
    public void makeOfflineSucces();
    public void makeOfflineFail();
}
