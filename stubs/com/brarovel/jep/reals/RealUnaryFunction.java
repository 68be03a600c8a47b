/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.reals;

/** A function of one real argument, callable without the stack. */
public interface RealUnaryFunction {
    double evaluate(double value);
}
