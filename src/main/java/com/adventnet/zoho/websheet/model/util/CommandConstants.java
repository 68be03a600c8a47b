package com.adventnet.zoho.websheet.model.util;

/**
 * Constants shared by the response commands.
 */
public final class CommandConstants {

    private CommandConstants() {
    }

    /** What an action did to the part a response bean describes. */
    public enum OperationType {
        NONE, READ, WRITE, INSERT, UPDATE, DELETE
    }
}
