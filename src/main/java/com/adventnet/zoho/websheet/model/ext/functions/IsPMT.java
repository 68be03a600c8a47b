/*
 * Evaluates the ISPMT formula from four arguments, either by walking the parse tree (evaluate) or
 * by popping operands already evaluated (run). Both paths coerce each argument the same way: empty
 * becomes 0, errors propagate, and text is parsed by locale. The four doubles are then passed by
 * position to the IsPMT helper, so its nper, pv and fv parameters receive period, periods and
 * value. The result is wrapped as a FLOAT Value.
 */
package com.adventnet.zoho.websheet.model.ext.functions;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.FinancialFunctionI;
import com.adventnet.zoho.websheet.model.ext.functions.Categories.PartiallyExclusiveFunctionI;
import com.adventnet.zoho.websheet.model.ext.parser.ASTEmptyNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.Evaluator;
import com.brarovel.jep.functions.CallbackEvaluationI;
import com.brarovel.jep.functions.PostfixMathCommand;
import com.brarovel.jep.parser.Node;

import java.util.Locale;
import java.util.Stack;

/**
 * ISPMT(rate, period, periods, value): the interest paid in the period, -(rate * (value - period * value / periods)),
 * from numeric, empty or numeric-text arguments.
 */
public class IsPMT extends PostfixMathCommand implements ScalarFunctionI, FinancialFunctionI, PartiallyExclusiveFunctionI, CallbackEvaluationI {

    public IsPMT() {
        numberOfParameters = 4;
    }

    @Override
    public boolean checkNumberOfParameters(int number) {
        // Exactly four arguments are accepted, and both entry points reject any other count with
        // the VALUE error string.
        return (number == 4);
    }

    @Override
    public boolean isNonExclusiveArgument(int pos, int totalChild) {
        // Only the fourth argument, position 3, is reported as non-exclusive; positions 0 to 2
        // return false.
        return pos == 3;
    }

    @Override
    public Object evaluate(Node node, Object data, Evaluator evaluator) throws EvaluationException {
        int no_of_child = node.jjtGetNumChildren();
        if (!checkNumberOfParameters(no_of_child)) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        Node child;
        Number[] value;
        value = new Number[no_of_child];
        for (int i = 0; i < no_of_child; i++) {
            child = node.jjtGetChild(i);
            ZSEvaluator zseval = (ZSEvaluator) evaluator;
            Cell curCell = (Cell) data;
            Object obj = zseval.evaluate(child, curCell, true, false);
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            // Empty arguments count as 0, except the third one, which is required
            if (obj == null || obj instanceof ASTEmptyNode) {
                // Index 2 is periods, the divisor in the formula, so it cannot fall back to 0.
                if (i == 2) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
                obj = 0;
            }
            if (obj instanceof Throwable) {
                // An error argument propagates as an exception that carries the same error
                // message.
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            if (obj instanceof String) {
                // Text is parsed with the cell's function locale, and if parsing still leaves
                // text, null or an error, the argument is rejected with VALUE.
                Value v = Value.getInstance((String) obj, curCell.getFunctionLocale());
                obj = v.getValue();
                if(obj instanceof String || obj == null || obj instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            value[i] = FunctionUtil.objectToNumber(obj);
        }
        Object result = IsPMT(value[0].doubleValue(), value[1].doubleValue(), value[2].doubleValue(), value[3].doubleValue());
        return Value.getInstance(Cell.Type.FLOAT, result);
    }

    @Override
    public void run(Stack<Object> stack, Locale locale) throws EvaluationException {
        if (!checkNumberOfParameters(curNumberOfParameters)) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }
        checkStack(stack);
        Number[] value;
        value = new Number[curNumberOfParameters];
        for (int i = 0; i < curNumberOfParameters; i++) {
            Object obj = stack.pop();
            if (obj instanceof Value) {
                obj = ((Value) obj).getValue();
            }
            if (obj == null || obj instanceof ASTEmptyNode) {
                // With four operands, i == 1 is the second pop, which lands in slot 2, the periods
                // argument.
                if (curNumberOfParameters - 1 - i == 2) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
                obj = 0;
            }
            if (obj instanceof Throwable) {
                throw new EvaluationException(((Throwable) obj).getMessage());
            }
            if (obj instanceof String) {
                // Here the locale comes from the run call instead of from a cell.
                Value v = Value.getInstance((String) obj, locale);
                obj = v.getValue();
                if(obj instanceof String || obj == null || obj instanceof Throwable) {
                    throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
                }
            }
            // arguments are popped in reverse order
            value[curNumberOfParameters - 1 -i] = FunctionUtil.objectToNumber(obj);
        }

        Object result = IsPMT(value[0].doubleValue(), value[1].doubleValue(), value[2].doubleValue(), value[3].doubleValue());
        stack.push(Value.getInstance(Cell.Type.FLOAT, result));
    }
    
    public double IsPMT(double rate, double nper, double pv, double fv) throws EvaluationException{
        double pmt;
        // Example: rate 0.1, period 1, periods 3 and value 300 give 0.1 * (300 - 1 * 100) = 20,
        // which is returned as -20.
        pmt = (rate*(fv-(nper*(fv/pv))));
        return -pmt;
    }
}
