// Stand-in for the WMS messaging SDK (outside code): registers handlers on the in-process
// connections of ZohoMessenger and closes them.
package com.zoho.messenger.api;

import com.zoho.messenger.api.handler.CollaborationHandler;
import com.zoho.messenger.api.handler.ConnectionHandler;

public class ZohoService {
    public static void setCollaborationHandler(String userId, CollaborationHandler handler) {
        ZohoMessenger.of(userId).collaborationHandler = handler;
    }

    public static void setCollaborationHandler(CollaborationHandler handler) {
        setCollaborationHandler(null, handler);
    }

    public static void setConnectionHandler(String userId, ConnectionHandler handler) {
        ZohoMessenger.setConnectionHandler(userId, handler);
    }

    public static void setConnectionHandler(ConnectionHandler handler) {
        setConnectionHandler(null, handler);
    }

    /** Closes every connection. */
    public static void disconnect() {
        for (ZohoMessenger.Connection c : ZohoMessenger.CONNECTIONS.values()) {
            ZohoMessenger.disconnect(c, false);
        }
    }
}
