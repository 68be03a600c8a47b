/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

public class EvaluationException extends JepException {
    private static final long serialVersionUID = 300L;

    public EvaluationException() { super(); }

    public EvaluationException(String message) { super(message); }

    public EvaluationException(Throwable cause) { super(cause); }

    public EvaluationException(String message, Throwable cause) { super(message, cause); }
}
