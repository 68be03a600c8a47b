package com.adventnet.zoho.websheet.model.exception;

/**
 * An action the engine refuses (limits, protected ranges...). The message is the error code the
 * client shows, such as "Error.Row.Limit.Exceed".
 */
public class ProhibitedActionException extends Exception {

    private static final long serialVersionUID = 1L;

    public ProhibitedActionException(String errorCode) {
        super(errorCode);
    }
}
