/*
 * Abstract callbacks for document requests. onGetDocument receives either a HashMap or a
 * JsonObject with a response flag, and a refresh passes a change ID. Separate hooks report
 * timeouts, failures, not-found and clearToLoadDocument.
 */
package com.zoho.show.renderer.storage;

import com.google.gson.JsonObject;

import java.util.HashMap;

public abstract class UrlCallBacks {
    public abstract void onGetDocument(HashMap document, boolean isResponseAvailable);
    public abstract void onGetDocument(JsonObject document, boolean isResponseAvailable);
    public abstract void onRefreshDocument(HashMap document, String changeID);
    public abstract void onGetDocumentTimeOut();
    public abstract void onGetDocumentFailed();
    public abstract void onDocumentNotFound();
    public abstract void onRefreshDocumentTimeOut();
    public abstract void onRefreshDocumentFailed();
    public abstract void clearToLoadDocument();

}
