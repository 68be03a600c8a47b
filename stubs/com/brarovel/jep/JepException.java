/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

public class JepException extends Exception {
    private static final long serialVersionUID = 300L;

    public JepException() { super(); }

    public JepException(String message) { super(message); }

    public JepException(Throwable cause) { super(cause == null ? null : cause.getMessage(), cause); }

    public JepException(String message, Throwable cause) { super(message, cause); }
}
