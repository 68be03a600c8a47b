// Stand-in for the WMS messaging SDK (outside code): why a PEXEvent failed.
package com.zoho.wms.common.pex;

public class PEXError {
    private final PEXEvent event;
    private final int code;
    private final String message;

    public PEXError(PEXEvent event, int code, String message) {
        this.event = event;
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getRemoteMessage() {
        return message;
    }

    public PEXEvent getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }
}
