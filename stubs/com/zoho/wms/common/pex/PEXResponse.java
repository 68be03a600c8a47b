// Stand-in for the WMS messaging SDK (outside code): the answer to a PEXEvent (how many members received it).
package com.zoho.wms.common.pex;

public class PEXResponse {
    private final PEXEvent event;
    private final int delivered;

    public PEXResponse(PEXEvent event, int delivered) {
        this.event = event;
        this.delivered = delivered;
    }

    public PEXEvent getEvent() {
        return event;
    }

    public int getDelivered() {
        return delivered;
    }

    /** The text that was delivered. */
    public String getText() {
        return event.getMessage();
    }
}
