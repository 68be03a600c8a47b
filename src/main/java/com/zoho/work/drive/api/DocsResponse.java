/*
 * Callback that receives a typed result and whether it came from a cache or a fresh call.
 */
package com.zoho.work.drive.api;

public interface DocsResponse<T> {
    void setResponse(T response,boolean isFromCache);
}
