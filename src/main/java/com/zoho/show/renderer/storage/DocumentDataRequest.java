/*
 * Volley request that decodes the response body into the protobuf message type passed as clas,
 * either DocumentData or Notifications. A parse failure is logged and returned as a ParseError, so
 * Volley hands it to the error listener. A successful message goes to the listener through
 * deliverResponse. Caching is turned off, and the params map supplied to the constructor provides
 * the form parameters.
 */
package com.zoho.show.renderer.storage;

import com.android.volley.AuthFailureError;
import com.android.volley.NetworkResponse;
import com.android.volley.ParseError;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.toolbox.HttpHeaderParser;
import com.google.protobuf.GeneratedMessage;
import com.google.protobuf.InvalidProtocolBufferException;
import com.google.protobuf.Message;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.datahandler.NotificationsProtos;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;

import java.util.HashMap;
import java.util.Map;

public class DocumentDataRequest extends Request<Message> {

    private final Response.Listener<Message> mListener;
    private Class clas;
    private final HashMap<String, String> mParams;

    public DocumentDataRequest(Class clas, int method, String url, Response.Listener<Message> listener,
                               Response.ErrorListener errorListener, HashMap<String, String> params) {
        super(method, url, errorListener);
        // Volley neither reads nor stores a cached response for this request.
        setShouldCache(false);
        this.clas = clas;
        this.mListener = listener;
        this.mParams = params;
    }

    @Override
    protected Response<Message> parseNetworkResponse(NetworkResponse response) {

        GeneratedMessage.Builder resultBuilder = null;
        // Classes are matched by fully qualified name; any other class leaves resultBuilder null.
        if (clas.getName().equals(DocumentDataProtos.DocumentData.class.getName())) {
            resultBuilder = DocumentDataProtos.DocumentData.newBuilder();
            try {
                // A parse error is logged and delivered to the error listener.
                resultBuilder.mergeFrom(response.data);
            } catch (InvalidProtocolBufferException e) {
                SlideShowExceptions.logExceptions(e);
                return Response.error(new ParseError(e));
            }
        } else if (clas.getName().equals(NotificationsProtos.Notifications.class.getName())){
            resultBuilder = NotificationsProtos.Notifications.newBuilder();
            try {
                resultBuilder.mergeFrom(response.data);
            } catch (InvalidProtocolBufferException e) {
                SlideShowExceptions.logExceptions(e);
                return Response.error(new ParseError(e));
            }
        }

        // Builds the message from whichever builder was filled and attaches cache metadata parsed
        // from the response headers.
        return Response.success(resultBuilder.build(), HttpHeaderParser.parseCacheHeaders(response));
    }

    @Override
    protected Map<String, String> getParams() throws AuthFailureError {
        // Volley encodes these into the body for POST and PUT requests.
        return mParams;
    }

    @Override
    protected void deliverResponse(Message response) {
        // Volley calls this with the parsed message, so the listener must be non-null.
        mListener.onResponse(response);
    }
}
