/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import java.io.Serializable;

/** An operator symbol with its arity, binding and precedence (higher binds tighter). */
public class Operator implements Serializable {
    private static final long serialVersionUID = 300L;
    public static final int BINARY = 1;
    public static final int PREFIX = 2;
    public static final int SUFFIX = 4;
    public static final int TERNARY = 8;
    public static final int RIGHT = 16;

    private final String name;
    private final String symbol;
    private PostfixMathCommandI pfmc;
    private final int flags;
    private int precedence;

    public Operator(String name, String symbol, PostfixMathCommandI pfmc, int flags, int precedence) {
        this.name = name;
        this.symbol = symbol;
        this.pfmc = pfmc;
        this.flags = flags;
        this.precedence = precedence;
    }

    public String getName() { return name; }

    public String getSymbol() { return symbol; }

    public PostfixMathCommandI getPFMC() { return pfmc; }

    public void setPFMC(PostfixMathCommandI pfmc) { this.pfmc = pfmc; }

    public int getPrecedence() { return precedence; }

    public void setPrecedence(int precedence) { this.precedence = precedence; }

    public boolean isBinary() { return (flags & BINARY) != 0; }

    public boolean isPrefix() { return (flags & PREFIX) != 0; }

    public boolean isSuffix() { return (flags & SUFFIX) != 0; }

    public boolean isTernary() { return (flags & TERNARY) != 0; }

    public boolean isRightBinding() { return (flags & RIGHT) != 0; }

    @Override
    public String toString() { return symbol; }
}
