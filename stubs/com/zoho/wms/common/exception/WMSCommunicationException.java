// Stand-in for the WMS messaging SDK (outside code): a message could not be handed to the messaging service.
package com.zoho.wms.common.exception;

public class WMSCommunicationException extends Exception {
    public WMSCommunicationException(String message) {
        super(message);
    }
}
