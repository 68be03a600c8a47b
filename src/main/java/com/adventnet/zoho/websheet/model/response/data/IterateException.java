package com.adventnet.zoho.websheet.model.response.data;

/**
 * Thrown by IterateArea when asked for a cell after the last one.
 */
public class IterateException extends Exception {

    private static final long serialVersionUID = 1L;

    public IterateException(String message) {
        super(message);
    }
}
