// Stand-in for the WMS messaging SDK (outside code): connection state per user id.
package com.zoho.messenger.api;

public class PEXLibrary {
    public static boolean isConnected(String userId) {
        return ZohoMessenger.isConnected(userId);
    }

    public static void disconnect(String userId) {
        ZohoMessenger.Connection c = ZohoMessenger.find(userId);
        if (c != null) {
            ZohoMessenger.disconnect(c, true);
        }
    }
}
