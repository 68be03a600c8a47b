// Stand-in for the WMS messaging SDK (outside code): a request was refused (for instance, no connection).
package com.zoho.wms.common.pex;

public class PEXException extends Exception {
    public PEXException(String message) {
        super(message);
    }
}
