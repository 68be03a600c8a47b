// Stand-in for the WMS messaging SDK (outside code). There is no messaging server here: the
// connections live in this process, one per user id, and messages go between them (ZohoChatAPI).
package com.zoho.messenger.api;

import com.zoho.messenger.api.config.WmsConfig;
import com.zoho.messenger.api.handler.CollaborationHandler;
import com.zoho.messenger.api.handler.ConnectionHandler;
import com.zoho.messenger.api.handler.MessageHandler;
import com.zoho.wms.common.WmsService;
import com.zoho.wms.common.exception.WMSCommunicationException;
import com.zoho.wms.common.pex.PEXException;
import com.zoho.wms.common.pex.credentials.OauthToken;
import com.zoho.wms.common.pex.credentials.WMSAnnonUser;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public class ZohoMessenger {
    static final String DEFAULT_USER = "";

    static final class Connection {
        final String userId;
        String sid;
        String displayName;
        WmsService service;
        WmsConfig config;
        boolean connected;
        boolean hold;
        ConnectionHandler connectionHandler;
        MessageHandler messageHandler;
        CollaborationHandler collaborationHandler;

        Connection(String userId) {
            this.userId = userId;
        }
    }

    static final Map<String, Connection> CONNECTIONS = new ConcurrentHashMap<>();

    static Connection of(String userId) {
        return CONNECTIONS.computeIfAbsent(userId == null ? DEFAULT_USER : userId, Connection::new);
    }

    static Connection find(String userId) {
        return CONNECTIONS.get(userId == null ? DEFAULT_USER : userId);
    }

    static List<Connection> connected() {
        List<Connection> out = new ArrayList<>();
        for (Connection c : CONNECTIONS.values()) {
            if (c.connected) {
                out.add(c);
            }
        }
        return out;
    }

    public static void setConnectionHandler(String userId, ConnectionHandler handler) {
        of(userId).connectionHandler = handler;
    }

    public static void setMessageHandler(String userId, MessageHandler handler) {
        of(userId).messageHandler = handler;
    }

    public static void setMessageHandler(MessageHandler handler) {
        of(DEFAULT_USER).messageHandler = handler;
    }

    /**
     * Opens the user's connection: credentials are a guest (WMSAnnonUser) or a token (OauthToken,
     * refreshed through its update handler); without usable credentials nothing connects.
     */
    public static void connect(String userId, String unused, Object credentials, WmsService service, WmsConfig config,
                               Hashtable<?, ?> headers, Hashtable<?, ?> extras) throws PEXException, WMSCommunicationException {
        if (userId == null || userId.isEmpty()) {
            throw new PEXException("no user id");
        }
        Connection c = of(userId);
        if (credentials instanceof OauthToken) {
            OauthToken token = ((OauthToken) credentials).current();
            if (token == null || token.getToken() == null) {
                throw new PEXException("no valid token for " + userId);
            }
        } else if (credentials instanceof WMSAnnonUser) {
            c.displayName = ((WMSAnnonUser) credentials).getDisplayName();
        } else {
            throw new PEXException("unknown credentials");
        }
        c.service = service;
        c.config = config;
        ConnectionHandler handler = c.connectionHandler;
        if (handler != null) {
            handler.onBeforeconnect();
            handler.onOpen();
        }
        c.sid = UUID.randomUUID().toString();
        c.connected = true;
        c.hold = false;
        if (handler != null) {
            handler.onConnect(userId, "", c.sid, c.sid, "", new Hashtable<>());
        }
    }

    public static boolean isConnected(String userId) {
        Connection c = find(userId);
        return c != null && c.connected;
    }

    public static void hold(String userId) {
        Connection c = find(userId);
        if (c != null && c.connected) {
            c.hold = true;
        }
    }

    public static boolean isHold(String userId) {
        Connection c = find(userId);
        return c != null && c.hold;
    }

    public static void resume(String userId) {
        Connection c = find(userId);
        if (c != null && c.connected && c.hold) {
            c.hold = false;
            if (c.connectionHandler != null) {
                c.connectionHandler.onReconnect(new Hashtable<>());
            }
        }
    }

    static void disconnect(Connection c, boolean forced) {
        if (c.connected) {
            c.connected = false;
            c.hold = false;
            c.sid = null;
            if (c.connectionHandler != null) {
                c.connectionHandler.onDisconnect(forced);
            }
        }
    }
}
