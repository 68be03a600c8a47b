/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

public class ParseException extends JepException {
    private static final long serialVersionUID = 300L;

    /** Position in the parsed text where the error was found, -1 if unknown. */
    private int position = -1;

    public ParseException() { super(); }

    public ParseException(String message) { super(message); }

    public ParseException(String message, int position) {
        super(message + (position >= 0 ? " at position " + position : ""));
        this.position = position;
    }

    public int getPosition() { return position; }
}
