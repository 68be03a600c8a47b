/*
 * Wraps a Volley request so the reply body reaches the listener as raw bytes. The caller's headers
 * are sent when given, and caching follows the response headers.
 */
package com.zoho.show.extendedvolley;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;

import java.util.Map;

/**
 * A Volley request whose reply is the raw body, for files such as fonts; the given headers (may be
 * null) go with the request.
 */
public class FileRequest extends Request<byte[]> {

    private final Response.Listener<byte[]> listener;
    private final Map<String, String> headers;

    public FileRequest(int method, String url, Response.Listener<byte[]> listener,
                       Response.ErrorListener errorListener, Map<String, String> headers) {
        super(method, url, errorListener);
        this.listener = listener;
        this.headers = headers;
    }

    @Override
    public Map<String, String> getHeaders() throws AuthFailureError {
        // A null map falls back to Volley's default headers, which are empty.
        return headers != null ? headers : super.getHeaders();
    }

    @Override
    protected Response<byte[]> parseNetworkResponse(NetworkResponse response) {
        // The body is passed on unparsed, and parseCacheHeaders builds the cache entry from the
        // reply's headers.
        return Response.success(response.data, HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected void deliverResponse(byte[] response) {
        // With a null listener, the bytes are simply dropped.
        if (listener != null) {
            listener.onResponse(response);
        }
    }
}
