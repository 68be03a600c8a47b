/*
 * Builds GET URLs for a slide-show document service and sends them through a shared Volley request
 * queue. Each reply is decoded as a DocumentData protobuf and handed to the DocumentInterface
 * callback. Four URL templates are filled once by the constructor, and most URL builders copy one
 * and substitute its placeholders. Non-published builders add the token as a query parameter only
 * when OAuth is off; with OAuth on, each request's getHeaders sends it as an Authorization header
 * instead. The isPublicDocument flag selects the published URLs and suppresses that header, and
 * every request is tagged so cancelAllUrlRequests can drop it.
 */
package com.zoho.show.renderer.storage;

import android.util.Log;

import com.android.volley.AuthFailureError;
import com.android.volley.DefaultRetryPolicy;
import com.android.volley.NetworkResponse;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.TimeoutError;
import com.android.volley.VolleyError;
import com.google.protobuf.Message;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.Urls;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class UrlRequest {

    /**
     * Read when a URL is built and again inside each getHeaders override, which Volley calls only
     * when it executes the request. Changing it after a request is queued still affects whether
     * that request gets an Authorization header.
     */
    public boolean isPublicDocument = false;
    /**
     * Templates holding <ID>, <DATE> and similar placeholders, filled once by initUrls. Callers
     * substitute on a toString copy, so the templates are never changed afterwards and one
     * template serves every request.
     */
    private StringBuilder publishedUrl = new StringBuilder(), refreshUrl = new StringBuilder(), getDocumentUrl = new StringBuilder(), getMissingSlideUrl = new StringBuilder();
    /**
     * The listeners below read this field when a response arrives rather than capturing it at send
     * time, so a setCallBack made while a request is in flight routes that request's result to the
     * new callback.
     */
    private DocumentInterface callBack;
    private File cacheDirectory;

    public UrlRequest(DocumentInterface callBack, File cacheDirectory) {

        this.callBack = callBack;
        this.cacheDirectory = cacheDirectory;

        // Must run here, since the URL builders expect populated templates; a second call would
        // append a duplicate template onto each builder.
        initUrls();
    }

    private void initUrls() {
        publishedUrl.append(Urls.docs_server).append(Urls.show_context).append(Urls.get_public_document).append("?rid=<ID>&DATE=<DATE>&withmasters=true");
        refreshUrl.append(Urls.docs_server).append(Urls.show_context).append(Urls.refresh_document).append("?deltaversion=<LASTSAVEDVERSION>&rid=<ID>&DATE=<DATE>");
        getDocumentUrl.append(Urls.docs_server).append(Urls.show_context).append(Urls.get_document).append("?rid=<ID>&isEdit=true&DATE=<DATE>");
        getMissingSlideUrl.append(Urls.docs_server).append(Urls.show_context).append(Urls.get_slide_data).append("?rid=<ID>&s_ids=<SIDS>&type=<TYPE>");
    }

    void setCallBack(DocumentInterface callBack) {
        this.callBack = callBack;
    }

    DocumentInterface getCallBack() {
        return this.callBack;
    }

    /**
     * Public documents ignore offset and pullPartial and are always fetched whole with partial
     * false. Otherwise the caller's pullPartial is passed through so the callback can tell a
     * partial page from a full document.
     */
    void getDocument(String docId, int offset, final boolean pullPartial) throws JSONException {
        String url;
        boolean partial;
        if (isPublicDocument) {
            url = getPublishedDocumentUrl(docId);
            partial = false;
        } else {
            url = getSlideShowUrl(docId, offset, pullPartial);
            partial = pullPartial;
        }
        // keep the auth token out of the log
        Log.e("getURL", url.replaceAll("authtoken=[^&]*", "authtoken=***"));
        getDocument(url, partial);
    }

    /**
     * Fetches the whole document without paging parameters; the result is always reported with
     * partial false.
     */
    void getDocument(String docId) throws JSONException {
        String url = null;
        if (isPublicDocument) {
            url = getPublishedDocumentUrl(docId);
        } else {
            url = getDumpSlideShowUrl(docId);
        }
        getDocument(url, false);
    }

    /**
     * Shared sender for both getDocument overloads. Errors are sorted into timeout, listed HTTP
     * status, other status, or no response, and each goes to a different callback method.
     */
    private void getDocument(String url, final boolean partial) throws JSONException {

        DocumentDataRequest documentDataRequest = new DocumentDataRequest(DocumentDataProtos.DocumentData.class, Request.Method.GET, url, new Response.Listener<Message>() {
            @Override
            public void onResponse(Message response) {
                if (response != null) {
                    callBack.onGetDocument((DocumentDataProtos.DocumentData) response, partial);
                } else {
                    Log.e("GET", "DOCUMENT FAILED");
                    callBack.onGetDocumentFailed("Response Is Null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // The body of an HTTP error reply, if present, is decoded with the platform
                // default charset and only its "message" field is logged. It does not affect which
                // callback runs.
                NetworkResponse response = error.networkResponse;
                if (response != null && response.data != null) {
                    String jsonError = new String(response.data);
                    Log.e("Volley Error", "" + SlideShowExceptions.getErrorMessage(jsonError, "message"));
                }

                // Stays a single space when Volley gives no underlying cause, so the callback
                // never receives null.
                String errorCause = " ";
                if (error.getCause() != null) {
                    errorCause = error.getCause().toString();
                }
                if (error instanceof TimeoutError) {
                    callBack.onGetDocumentTimeOut(errorCause);
                } else if (error.networkResponse != null) {
                    // Statuses 400, 404, 500 and 502 are all reported as document-not-found. A
                    // 403, for example, falls through to onGetDocumentFailed with the text
                    // "StatusCode: 403".
                    if (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 404 || error.networkResponse.statusCode == 500 || error.networkResponse.statusCode == 502) {
                        callBack.onDocumentNotFound("StatusCode: " + error.networkResponse.statusCode);
                    } else {
                        callBack.onGetDocumentFailed("StatusCode: " + error.networkResponse.statusCode);
                    }
                } else {
                    callBack.onGetDocumentFailed(errorCause);
                }
                Log.e("OnError GET", "DOCUMENT FAILED" + " " + "netork response:" + error.getMessage());
                Log.e("OnErrorResp", "NetworkTimeMs" + error.getNetworkTimeMs());
                Log.e("OnErrorResp", "Error Cause" + error.getCause());
                error.printStackTrace();
            }
        }, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (ShowConfig.getConfig().isOAuthEnabled() && !isPublicDocument) {
                    try {
                        if (ShowConfig.getConfig().getAuthToken() == null) {
                            callBack.onGetDocumentFailed("Authentication error");
                        } else {
                            headers.put("Authorization", "Zoho-oauthtoken " + ShowConfig.getConfig().getAuthToken());
                        }
                    } catch (Exception e) {
                        callBack.onGetDocumentFailed("Authentication error");
                        SlideShowExceptions.logExceptions(e);
                    }
                }
                return headers;
            }
        };
        // Gives a 10,000 ms timeout and one retry. Volley grows the timeout by its current value
        // times the 1.0 multiplier, so the retry waits up to 20,000 ms.
        documentDataRequest.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        // This tag is what cancelAllUrlRequests uses to drop the request.
        documentDataRequest.setTag(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_DOCFETCH);
        ShowImageLoaderInstance.getInstance().getRequestQueue().add(documentDataRequest);


    }

    /**
     * Requests changes since lastSavedVersion. That value is handed back unchanged to
     * onRefreshDocument, so the callback knows which version the reply was requested against.
     */
    void refreshDocument(String docId, final String lastSavedVersion) {
        String url = "";
        // Published documents use a separate endpoint that sends the version as lm_time. The other
        // path sends it as deltaversion and may add a token.
        if (isPublicDocument) {
            url = getPublishedRefreshUrl(docId, lastSavedVersion);
        } else {
            url = getRefreshRequestUrl(docId, lastSavedVersion);
        }
        DocumentDataRequest request = new DocumentDataRequest(DocumentDataProtos.DocumentData.class, Request.Method.GET, url, new Response.Listener<Message>() {
            @Override
            public void onResponse(Message response) {
                if (response != null) {
                    callBack.onRefreshDocument((DocumentDataProtos.DocumentData) response, lastSavedVersion);//Update slides..
                } else {
                    Log.e("GET", "DOCUMENT FAILED");
                    callBack.onGetDocumentFailed("Response is Null");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GET", "DOCUMENT FAILED");
                String errorCause = " ";
                if (error.getCause() != null) {
                    errorCause = error.getCause().toString();
                }
                // Same status mapping as getDocument, except that the error body is not logged
                // here.
                if (error instanceof TimeoutError) {
                    Log.e("Vollwy Error", "Network TimeOut" + error);
                    callBack.onGetDocumentTimeOut(errorCause);
                } else if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 404 || error.networkResponse.statusCode == 500 || error.networkResponse.statusCode == 502) {
                        callBack.onDocumentNotFound("StatusCode: " + error.networkResponse.statusCode);
                    } else {
                        callBack.onGetDocumentFailed("StatusCode: " + error.networkResponse.statusCode);
                    }
                } else {
                    callBack.onGetDocumentFailed(errorCause);
                }
                Log.e("OnError GET", "DOCUMENT FAILED" + " " + "netork response:" + error.getMessage());
                Log.e("OnErrorResp", "NetworkTimeMs" + error.getNetworkTimeMs());
                Log.e("OnErrorResp", "Error Cause" + error.getCause());
                error.printStackTrace();
            }
        }, null) {

            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                // With OAuth off the token is already in the query string, so this map stays
                // empty.
                Map<String, String> headers = new HashMap<>();
                if (ShowConfig.getConfig().isOAuthEnabled() && !isPublicDocument) {
                    try {
                        headers.put("Authorization", "Zoho-oauthtoken " + ShowConfig.getConfig().getAuthToken());
                    } catch (Exception e) {
                        SlideShowExceptions.logExceptions(e);
                    }
                }

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setTag(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_DOCFETCH);
        ShowImageLoaderInstance.getInstance().getRequestQueue().add(request);
    }

    private String getPublishedDocumentUrl(String id) {
        // toString yields a fresh copy, so the replacements leave the template intact. DATE takes
        // the current epoch milliseconds, so each call produces a distinct URL.
        String url = publishedUrl.toString();
        url = url.replace("<ID>", id);

        url = url.replace("<DATE>", System.currentTimeMillis() + "");

        return url;
    }

    /**
     * Two separate partial flags apply: the configuration's pullPartial adds paging, and the
     * argument decides masters. With offset 10, config on and argument false, the tail is
     * "&limit=5&from=10&withmasters=true"; with the argument true it is only "&limit=5&from=10".
     */
    private String getSlideShowUrl(String id, int offset, boolean pullPartial) {
        StringBuilder stringBuilder = new StringBuilder(getDocumentUrl.toString().replace("<ID>",id).replace("<DATE>",System.currentTimeMillis()+""));
        if (ShowConfig.getConfig().pullPartial) {
            stringBuilder.append("&limit=");
            stringBuilder.append(5);
            stringBuilder.append("&from=");
            stringBuilder.append(offset);
        }
        if (!pullPartial) {
            stringBuilder.append("&withmasters=true");
        }
        // If reading the token throws, the exception is logged and the URL keeps the bare
        // "&authtoken=" suffix, because that text is appended first.
        if (!ShowConfig.getConfig().isOAuthEnabled()) {
            try {
                stringBuilder.append("&authtoken=");
                stringBuilder.append(ShowConfig.getConfig().getAuthToken());
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        return stringBuilder.toString();
    }


    /**
     * Same base as the document template but built inline, with no limit, from or withmasters
     * parameters.
     */
    private String getDumpSlideShowUrl(String id) {
        String url = Urls.docs_server + Urls.show_context + Urls.get_document + "?rid=" + id + "&isEdit=true" + "&DATE=" + System.currentTimeMillis();

        if (!ShowConfig.getConfig().isOAuthEnabled()) {
            try {
                url = url + "&authtoken=" + ShowConfig.getConfig().getAuthToken();
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }

        return url;
    }

    private String getPublishedRefreshUrl(String id, String lastSavedVersion) {
        // No token is appended on this path, and the header code skips public documents too.
        String url = Urls.docs_server + Urls.show_context + Urls.refresh_public_document + "?lm_time=" + lastSavedVersion + "&rid=" + id + "&DATE=" + System.currentTimeMillis();

        return url;
    }

    private String getRefreshRequestUrl(String id, String lastSavedVersion) {
        // For example, version "42" and id "abc" give "...?deltaversion=42&rid=abc&DATE=<now>",
        // followed by the token when OAuth is off.
        StringBuilder builder = new StringBuilder(refreshUrl.toString().replace("<LASTSAVEDVERSION>",lastSavedVersion).replace("<ID>",id).replace("<DATE>",System.currentTimeMillis()+""));
        if (!ShowConfig.getConfig().isOAuthEnabled()) {
            try {
                builder.append("&authtoken=");
                builder.append(ShowConfig.getConfig().getAuthToken());
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        return builder.toString();
    }

    private String getMissingSlideUrl(String id, List<String> slideIds, boolean isMaster) {
        // Slide ids go in as JSON array text, so ids a and b give s_ids=["a","b"]. The type is 2
        // for master slides and 1 otherwise. The URL is a finished string on return, so the caller
        // may clear the list afterwards.
        StringBuilder builder = new StringBuilder(getMissingSlideUrl.toString().replace("<ID>",id).replace("<SIDS>",new JSONArray(slideIds).toString()).replace("<TYPE>", isMaster ? "2" : "1"));
        if (!ShowConfig.getConfig().isOAuthEnabled()) {
            try {
                builder.append("&authtoken=");
                builder.append(ShowConfig.getConfig().getAuthToken());
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        return builder.toString();
    }


    void cancelAllUrlRequests() {
        // Does nothing when the loader or its queue is unavailable. Besides this class's doc-fetch
        // requests, it also cancels everything tagged for image fetching.
        if (ShowImageLoaderInstance.getInstance() != null && ShowImageLoaderInstance.getInstance().getRequestQueue() != null) {
            ShowImageLoaderInstance.getInstance().getRequestQueue().cancelAll(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_DOCFETCH);
            ShowImageLoaderInstance.getInstance().getRequestQueue().cancelAll(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_IMAGE_FETCH);
        }
    }

    void getMissingSlides(String id, List<String> slideIds, boolean isMaster) {
        // Up to 10 ids go out in one request; above that the list is split into groups of 9. For
        // 23 ids, batches fire at i=8 and i=17 with 9 each, and the remaining 5 go after the loop.
        if (slideIds.size() > 10) {
            // request the slides in batches of 9
            List<String> limitSlides = new ArrayList<>();
            for (int i = 0; i < slideIds.size(); i++) {
                limitSlides.add(slideIds.get(i));

                if (((i + 1) % 9) == 0) {
                    // Clearing straight after works because batchMissingSlidesRequest has already
                    // turned the list into a URL string.
                    batchMissingSlidesRequest(id, limitSlides, isMaster);
                    limitSlides.clear();
                }
            }

            // Sends the remainder when the count is not a multiple of 9. For exactly 18 ids
            // nothing is left, and no extra request goes out.
            if (limitSlides.size() > 0) {
                batchMissingSlidesRequest(id, limitSlides, isMaster);
                limitSlides.clear();
            }
        } else {
            batchMissingSlidesRequest(id, slideIds, isMaster);
        }
    }

    /**
     * isMaster selects both the URL type and which callback receives the reply.
     */
    private void batchMissingSlidesRequest(String id, List<String> limitSlides, final boolean isMaster) {
        String url = getMissingSlideUrl(id, limitSlides, isMaster);


        DocumentDataRequest request = new DocumentDataRequest(DocumentDataProtos.DocumentData.class, Request.Method.GET, url, new Response.Listener<Message>() {
            @Override
            public void onResponse(Message response) {
                if (response != null) {
                    if (isMaster) {
                        callBack.onGetMasterData((DocumentDataProtos.DocumentData) response);
                    } else {
                        callBack.onGetSlideData((DocumentDataProtos.DocumentData) response);
                    }
                } else {
                    // A null reply is only logged; no callback is told.
                    Log.e("GET", "SLIDE DATA FAILED");
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                Log.e("GET", "SLIDE DATA FAILED");
                String errorCause = " ";
                if (error.getCause() != null) {
                    errorCause = error.getCause().toString();
                }

                // Errors split three ways: a timeout is only logged; an HTTP status goes to
                // onDocumentNotFound or onGetDocumentFailed by the same 400/404/500/502 rule;
                // anything else goes to onGetSlideDataFailed.
                if (error instanceof TimeoutError) {
                    Log.e("Volley Error", "Network TimeOut" + error);
                } else if (error.networkResponse != null) {
                    if (error.networkResponse.statusCode == 400 || error.networkResponse.statusCode == 404 || error.networkResponse.statusCode == 500 || error.networkResponse.statusCode == 502) {
                        callBack.onDocumentNotFound("StatusCode: " + error.networkResponse.statusCode);
                    } else {
                        callBack.onGetDocumentFailed("StatusCode: " + error.networkResponse.statusCode);
                    }
                } else {
                    callBack.onGetSlideDataFailed(errorCause);
                }
                Log.e("OnError GET", "SLIDE DATA FAILED" + " " + "netork response:" + error.getMessage());
                Log.e("OnErrorResp", "NetworkTimeMs" + error.getNetworkTimeMs());
                Log.e("OnErrorResp", "Error Cause" + error.getCause());
                error.printStackTrace();
            }
        }, null) {
            @Override
            public Map<String, String> getHeaders() throws AuthFailureError {
                Map<String, String> headers = new HashMap<>();
                if (ShowConfig.getConfig().isOAuthEnabled() && !isPublicDocument) {
                    try {
                        headers.put("Authorization", "Zoho-oauthtoken " + ShowConfig.getConfig().getAuthToken());
                    } catch (Exception e) {
                        SlideShowExceptions.logExceptions(e);
                    }
                }

                return headers;
            }
        };
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0f));
        request.setTag(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_DOCFETCH);
        ShowImageLoaderInstance.getInstance().getRequestQueue().add(request);

    }

    public void retryDocumenRequest(){

    }
}
