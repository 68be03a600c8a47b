/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import java.util.Locale;
import java.util.Stack;

/** A function or operator that takes its arguments from a stack and pushes its result. */
public interface PostfixMathCommandI {
    void run(Stack<Object> stack, Locale locale) throws EvaluationException;

    /** Expected number of parameters, -1 for any number. */
    int getNumberOfParameters();

    void setCurNumberOfParameters(int n);

    boolean checkNumberOfParameters(int n);

    boolean isFilterFunction();

    boolean isStockFunction();

    boolean isDynamicFunction();

    boolean isDynamicDependentFunction();
}
