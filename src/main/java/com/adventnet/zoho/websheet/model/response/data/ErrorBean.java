package com.adventnet.zoho.websheet.model.response.data;

/**
 * An error to report to the client: a message key and its message.
 */
public class ErrorBean {

    private final String errorKey;
    private final String errorMsg;

    public ErrorBean(String errorKey, String errorMsg) {
        this.errorKey = errorKey;
        this.errorMsg = errorMsg;
    }

    public String getErrorKey() {
        return errorKey;
    }

    public String getErrorMsg() {
        return errorMsg;
    }
}
