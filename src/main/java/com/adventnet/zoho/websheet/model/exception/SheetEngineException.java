package com.adventnet.zoho.websheet.model.exception;

/**
 * A failure inside the spreadsheet engine: a bad range or cell address, a limit exceeded, a
 * document that cannot be parsed.
 */
public class SheetEngineException extends Exception {

    private static final long serialVersionUID = 1L;

    public SheetEngineException(String message) {
        super(message);
    }

    public SheetEngineException(String message, Throwable cause) {
        super(message, cause);
    }
}
