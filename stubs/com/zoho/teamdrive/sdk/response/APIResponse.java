// Stand-in for the drive API client SDK (outside code): what a store call hands back, the parsed
// resource (or list of resources) and the URL it came from.
package com.zoho.teamdrive.sdk.response;

import com.zoho.teamdrive.sdk.util.HeaderParam;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class APIResponse<T> {
    public T response;
    /** The reply's HTTP status. */
    public int code;
    /** The reply's top-level meta object (extra details some replies carry), or null. */
    public Map<String, ?> meta;
    /** The reply's headers. */
    public List<HeaderParam> headers = new ArrayList<>();
    private final String resourceUrl;

    public APIResponse(T response, String resourceUrl) {
        this.response = response;
        this.resourceUrl = resourceUrl;
    }

    public T getResponse() {
        return response;
    }

    public String getResourceUrl() {
        return resourceUrl;
    }
}
