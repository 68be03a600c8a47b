/*
 * Declares a single navigation hook, taking a position string, which ReceiverCastActivity stores
 * and hands back through its getter.
 */
package com.zoho.show.renderer.chromecast;

public interface CastCallbacks {
    void performNavigation(String position);
}
