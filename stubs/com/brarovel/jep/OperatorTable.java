/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import java.util.ArrayList;
import java.util.List;

/**
 * The operators the parser knows. The usual arithmetic, comparison and text operators are present
 * by symbol; their commands are bound by whoever sets up the Jep instance (setPFMC).
 */
public class OperatorTable implements JepComponent {
    private static final long serialVersionUID = 300L;
    private final List<Operator> operators = new ArrayList<>();

    public OperatorTable() {
        addOperator(new Operator("EQ", "=", null, Operator.BINARY, 1));
        addOperator(new Operator("NE", "<>", null, Operator.BINARY, 1));
        addOperator(new Operator("LE", "<=", null, Operator.BINARY, 1));
        addOperator(new Operator("GE", ">=", null, Operator.BINARY, 1));
        addOperator(new Operator("LT", "<", null, Operator.BINARY, 1));
        addOperator(new Operator("GT", ">", null, Operator.BINARY, 1));
        addOperator(new Operator("CONCAT", "&", null, Operator.BINARY, 2));
        addOperator(new Operator("ADD", "+", null, Operator.BINARY, 3));
        addOperator(new Operator("SUBTRACT", "-", null, Operator.BINARY, 3));
        addOperator(new Operator("MULTIPLY", "*", null, Operator.BINARY, 4));
        addOperator(new Operator("DIVIDE", "/", null, Operator.BINARY, 4));
        addOperator(new Operator("POWER", "^", null, Operator.BINARY, 5));
        addOperator(new Operator("UMINUS", "-", null, Operator.PREFIX, 6));
        addOperator(new Operator("UPLUS", "+", null, Operator.PREFIX, 6));
        addOperator(new Operator("PERCENT", "%", null, Operator.SUFFIX, 7));
    }

    public final void addOperator(Operator op) { operators.add(op); }

    public List<Operator> getOperators() { return operators; }

    public Operator getOperator(String name) {
        for (Operator op : operators) {
            if (op.getName().equals(name)) {
                return op;
            }
        }
        return null;
    }

    /** The binary operator of that symbol, or null. */
    public Operator getBinary(String symbol) { return find(symbol, Operator.BINARY); }

    public Operator getPrefix(String symbol) { return find(symbol, Operator.PREFIX); }

    public Operator getSuffix(String symbol) { return find(symbol, Operator.SUFFIX); }

    private Operator find(String symbol, int kind) {
        for (Operator op : operators) {
            if (op.getSymbol().equals(symbol) && ((kind == Operator.BINARY && op.isBinary())
                    || (kind == Operator.PREFIX && op.isPrefix()) || (kind == Operator.SUFFIX && op.isSuffix()))) {
                return op;
            }
        }
        return null;
    }

    @Override
    public JepComponent getLightWeightInstance() { return this; }

    @Override
    public void init(Jep jep) { }
}
