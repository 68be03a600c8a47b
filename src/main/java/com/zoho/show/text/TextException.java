package com.zoho.show.text;

/**
 * Log exceptions for the text module
 */
public class TextException {

    static TextExceptionInterface textExceptionInterface;

    /**
     * Passes the text exceptions to the registered exception interface.
     *
     * @param e Exception which is to be logged.
     */
    public static void logExceptions(Exception e) {

        // Nothing is queued; exceptions logged before an interface is registered are dropped.
        if (textExceptionInterface != null) {
            textExceptionInterface.sendTextExceptions(e);
        }
    }

    /**
     * Setting up the exception interface from the application
     *
     * @param textExceptionInterface Exception interface which logs the exceptions caught.
     */
    public static void setTextExceptionInterface(TextExceptionInterface textExceptionInterface) {
        // Passing null unregisters the interface, so later exceptions are dropped.
        TextException.textExceptionInterface = textExceptionInterface;
    }

}
