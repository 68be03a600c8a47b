/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep.functions;

import com.brarovel.jep.EvaluationException;
import java.util.Locale;
import java.util.Stack;

/**
 * The comparison operators: LT, GT, LE, GE, NE, EQ. Numbers compare by value, text without regard
 * to case, booleans false before true; across kinds numbers sort before text and text before
 * booleans (so a number never equals a text).
 */
public class Comparative extends PostfixMathCommand {
    private static final long serialVersionUID = 300L;
    public static final int LT = 0;
    public static final int GT = 1;
    public static final int LE = 2;
    public static final int GE = 3;
    public static final int NE = 4;
    public static final int EQ = 5;

    protected final int id;

    public Comparative(int id) {
        super(2);
        this.id = id;
    }

    public int getID() {
        return id;
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        checkStack(stack);
        Object right = stack.pop();
        Object left = stack.pop();
        stack.push(Boolean.valueOf(compare(left, right)));
    }

    public boolean compare(Object left, Object right) throws EvaluationException {
        int c = order(left, right);
        switch (id) {
            case LT: return c < 0;
            case GT: return c > 0;
            case LE: return c <= 0;
            case GE: return c >= 0;
            case NE: return c != 0;
            case EQ: return c == 0;
            default: throw new EvaluationException("Unknown comparison " + id);
        }
    }

    /** Whether the two values are equal as EQ compares them; values of other kinds by equals. */
    public boolean eq(Object left, Object right) {
        try {
            return order(left, right) == 0;
        } catch (EvaluationException e) {
            return java.util.Objects.equals(left, right);
        }
    }

    private static int rank(Object o) throws EvaluationException {
        if (o == null || o instanceof Number) {
            return 0;
        }
        if (o instanceof String) {
            return 1;
        }
        if (o instanceof Boolean) {
            return 2;
        }
        throw new EvaluationException("Cannot compare " + o.getClass().getSimpleName());
    }

    private static int order(Object a, Object b) throws EvaluationException {
        // An empty value stands for 0 against a number, "" against text and FALSE against a boolean.
        if (a == null) {
            a = b instanceof String ? "" : b instanceof Boolean ? Boolean.FALSE : Double.valueOf(0);
        }
        if (b == null) {
            b = a instanceof String ? "" : a instanceof Boolean ? Boolean.FALSE : Double.valueOf(0);
        }
        int ra = rank(a);
        int rb = rank(b);
        if (ra != rb) {
            return ra - rb;
        }
        if (ra == 0) {
            return Double.compare(((Number) a).doubleValue(), ((Number) b).doubleValue());
        }
        if (ra == 1) {
            return ((String) a).compareToIgnoreCase((String) b);
        }
        return Boolean.compare((Boolean) a, (Boolean) b);
    }
}
