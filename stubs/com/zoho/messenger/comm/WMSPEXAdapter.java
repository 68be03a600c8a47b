// Stand-in for the WMS messaging SDK (outside code): forgets the session ids of every connection.
package com.zoho.messenger.comm;

import com.zoho.messenger.api.ZohoService;

public class WMSPEXAdapter {
    public static void clearSid() {
        ZohoService.disconnect();
    }
}
