/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import java.io.Serializable;

public class Variable implements Serializable {
    private static final long serialVersionUID = 300L;
    private final String name;
    private Object value;
    private boolean constant;

    public Variable(String name) { this.name = name; }

    public Variable(String name, Object value) {
        this.name = name;
        this.value = value;
    }

    public String getName() { return name; }

    public Object getValue() { return value; }

    public boolean setValue(Object value) {
        if (constant) {
            return false;
        }
        this.value = value;
        return true;
    }

    public boolean isConstant() { return constant; }

    public void setIsConstant(boolean constant) { this.constant = constant; }

    @Override
    public String toString() { return name + ": " + value; }
}
