/*
 * Host-side actions the remote UI can trigger; RemoteUIEvent calls jumpTo, sendWearData and
 * vibrate.
 */
package com.zoho.show.renderer.chromecast;

public interface RemoteUIInterface {

    void vibrate(boolean longVibration);
    void performNextAction();
    void jumpTo();
    void sendWearData(String message);
    void callThumbnail();
    void setScribble(String eventmsg, int pathType);
    void onTimerStateChanged();
}
