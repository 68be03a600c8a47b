/*
 * Checked exception that keeps its message in its own field and returns it from the overridden
 * getMessage.
 */
package com.zoho.work.drive.exceptions;

public class ServiceInProgressException  extends Exception {

    private static final long serialVersionUID = 1L;
    private String message;

    public ServiceInProgressException(String msg)
    {
        message = msg;
    }

    public String getMessage()
    {
        return message;
    }

}
