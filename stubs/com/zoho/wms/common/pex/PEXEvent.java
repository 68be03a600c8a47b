// Stand-in for the WMS messaging SDK (outside code): one outgoing message (channel and text).
package com.zoho.wms.common.pex;

public class PEXEvent {
    private final String channel;
    private final String message;

    public PEXEvent(String channel, String message) {
        this.channel = channel;
        this.message = message;
    }

    public String getChannel() {
        return channel;
    }

    public String getMessage() {
        return message;
    }
}
