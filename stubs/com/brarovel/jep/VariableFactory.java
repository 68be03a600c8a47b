/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

/** Makes the variables that variable nodes refer to. */
public class VariableFactory {

    /** A new variable of that name, without a value. */
    public Variable createVariable(String name) {
        return new Variable(name);
    }
}
