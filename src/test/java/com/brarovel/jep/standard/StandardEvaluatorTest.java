/*
 * Arithmetic runs on BigDecimal values under one MathContext, and the tests check precedence, left
 * and right operand order, unary minus, and the failure on a variable with no value.
 */
package com.brarovel.jep.standard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertThrows;

import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Jep;
import com.brarovel.jep.OperatorTable;
import com.brarovel.jep.bigdecimal.BigDecNumberFactory;
import com.brarovel.jep.bigdecimal.functions.BigDecAdd;
import com.brarovel.jep.bigdecimal.functions.BigDecDiv;
import com.brarovel.jep.bigdecimal.functions.BigDecMul;
import com.brarovel.jep.bigdecimal.functions.BigDecNegate;
import com.brarovel.jep.bigdecimal.functions.BigDecPow;
import com.brarovel.jep.bigdecimal.functions.BigDecSub;
import java.math.BigDecimal;
import java.math.MathContext;
import org.junit.Test;

/** The evaluator walks a parsed formula and runs its operators on the value stack. */
public class StandardEvaluatorTest {

    /**
     * The number factory makes literals parse as BigDecimal. Each replaced operator gets the same
     * DECIMAL64 context, so every step rounds to 16 digits.
     */
    private static Jep bigDecimalJep() {
        Jep jep = new Jep();
        MathContext mc = MathContext.DECIMAL64;
        jep.setComponent(new StandardEvaluator());
        jep.setComponent(new BigDecNumberFactory(mc));
        OperatorTable ops = jep.getOperatorTable();
        ops.getBinary("+").setPFMC(new BigDecAdd(mc));
        ops.getBinary("-").setPFMC(new BigDecSub(mc));
        ops.getBinary("*").setPFMC(new BigDecMul(mc));
        ops.getBinary("/").setPFMC(new BigDecDiv(mc));
        ops.getBinary("^").setPFMC(new BigDecPow(mc));
        ops.getPrefix("-").setPFMC(new BigDecNegate(mc));
        return jep;
    }

    @Test
    public void evaluatesOperatorsByPrecedenceAndOperandOrder() throws Exception {
        Jep jep = bigDecimalJep();
        // compareTo ignores scale, whereas equals would tell 36 from 36.0; here 1.5+2.5 = 4.0 and
        // 3^2 = 9, giving 36.0.
        assertEquals(0, new BigDecimal("36").compareTo((BigDecimal) jep.evaluate(jep.parse("(1.5+2.5)*3^2"))));
        // 10/2 is done first, then 2−5 = −3; swapping the subtraction's operands would give 3.
        assertEquals(0, new BigDecimal("-3").compareTo((BigDecimal) jep.evaluate(jep.parse("2-10/2"))));
        // The prefix minus is applied to the bracketed sum 4.
        assertEquals(0, new BigDecimal("-4").compareTo((BigDecimal) jep.evaluate(jep.parse("-(1+3)"))));
    }

    @Test
    public void unboundVariableIsAnEvaluationError() throws Exception {
        Jep jep = bigDecimalJep();
        // No value is ever set for x, so evaluation fails rather than parsing.
        assertThrows(EvaluationException.class, () -> jep.evaluate(jep.parse("x+1")));
    }
}
