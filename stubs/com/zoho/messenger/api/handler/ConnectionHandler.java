// Stand-in for the WMS messaging SDK (outside code): connection callbacks; the app overrides what it needs.
package com.zoho.messenger.api.handler;

import java.util.Hashtable;

public class ConnectionHandler {
    public void onBeforeconnect() {
    }

    public void onOpen() {
    }

    public String getDomain() {
        return null;
    }

    public String getSubDomain() {
        return null;
    }

    public String getDCLPFX() {
        return null;
    }

    public String getDCLBD() {
        return null;
    }

    public void onConnect(String wmsid, String orgid, String rsid, String sid, String xa, Hashtable addinfo) {
    }

    public void onReconnect(Hashtable addinfo) {
        onReconnect();
    }

    public void onReconnect() {
    }

    public void onNetworkUp(Hashtable addinfo) {
        onNetworkUp();
    }

    public void onNetworkUp() {
    }

    public void onDisconnect(boolean forced) {
    }

    public void onLog(String msg) {
    }
}
