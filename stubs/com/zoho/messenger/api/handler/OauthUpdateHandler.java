// Stand-in for the WMS messaging SDK (outside code): supplies a new token when the old one has expired.
package com.zoho.messenger.api.handler;

import com.zoho.wms.common.pex.credentials.OauthToken;

public interface OauthUpdateHandler {
    OauthToken getToken();
}
