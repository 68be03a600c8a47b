// Stand-in for the WMS messaging SDK (outside code): sends a message on a collaboration channel;
// every other connected user of this process receives it through its CollaborationHandler.
package com.zoho.messenger.api;

import com.zoho.wms.common.exception.WMSCommunicationException;
import com.zoho.wms.common.pex.PEXEvent;
import com.zoho.wms.common.pex.PEXEventHandler;
import com.zoho.wms.common.pex.PEXException;
import com.zoho.wms.common.pex.PEXResponse;

import java.util.UUID;

public class ZohoChatAPI {
    public static void sendMessage(String userId, String chid, String displayName, String message, Object meta,
                                   PEXEventHandler handler) throws PEXException, WMSCommunicationException {
        ZohoMessenger.Connection from = ZohoMessenger.find(userId);
        if (from == null || !from.connected) {
            throw new PEXException("not connected: " + userId);
        }
        if (chid == null) {
            throw new WMSCommunicationException("no channel");
        }
        PEXEvent event = new PEXEvent(chid, message);
        if (handler != null) {
            handler.onBeforeSend(event);
        }
        String msgId = UUID.randomUUID().toString();
        String time = Long.toString(System.currentTimeMillis());
        int delivered = 0;
        for (ZohoMessenger.Connection to : ZohoMessenger.connected()) {
            if (to == from || to.hold || to.collaborationHandler == null) {
                continue;
            }
            to.collaborationHandler.onMessage(chid, userId, displayName, "false", message, msgId, msgId, time, false, null,
                    meta, null, null);
            delivered++;
        }
        PEXResponse response = new PEXResponse(event, delivered);
        if (handler != null) {
            handler.onProgress(response);
            handler.onSuccess(response);
            handler.onComplete(response, true);
        }
    }
}
