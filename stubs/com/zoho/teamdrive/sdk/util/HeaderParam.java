// Stand-in for the drive API client SDK (outside code): one HTTP header, sent with a call or read back
// from its reply.
package com.zoho.teamdrive.sdk.util;

import java.io.Serializable;

public class HeaderParam implements Serializable {
    private String headerName;
    private String headerValue;

    public HeaderParam(String headerName, String headerValue) {
        this.headerName = headerName;
        this.headerValue = headerValue;
    }

    public String getHeaderName() { return headerName; }
    public void setHeaderName(String headerName) { this.headerName = headerName; }
    public String getHeaderValue() { return headerValue; }
    public void setHeaderValue(String headerValue) { this.headerValue = headerValue; }
}
