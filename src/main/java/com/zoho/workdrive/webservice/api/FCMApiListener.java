/*
 * Callbacks for a request's outcome: a failure Response, the response text, a null result or an
 * exception.
 */
package com.zoho.workdrive.webservice.api;

import com.zoho.workdrive.webservice.data.response.Response;

public interface FCMApiListener {


    void onFailure(Response response);

    void onSuccess(String response);

    void onNullResponse(String response);

    void onException(Exception response);
}
