package com.zoho.show.text;

/**
 * Exception interface setup in the application
 */
public interface TextExceptionInterface {
    /*To send the Exceptions caught in text module*/
    public void sendTextExceptions(Exception e);
}
