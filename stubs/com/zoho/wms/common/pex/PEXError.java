// Stand-in for the WMS messaging SDK (outside code): why a PEXEvent failed.
package com.zoho.wms.common.pex;

public class PEXError {
    private final PEXEvent event;
    private final String message;

    public PEXError(PEXEvent event, String message) {
        this.event = event;
        this.message = message;
    }

    public PEXEvent getEvent() {
        return event;
    }

    public String getMessage() {
        return message;
    }
}
