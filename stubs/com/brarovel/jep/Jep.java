/* Stand-in for the expression-parser core that com.brarovel.jep lacks: outside code no registry serves, written from its callers. */
package com.brarovel.jep;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.ext.parser.ASTArrayNode;
import com.adventnet.zoho.websheet.model.ext.standard.ZSPrintVisitor;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.Node;
import java.util.ArrayList;
import java.util.List;

/**
 * Holds the components (evaluator, function, operator and variable tables, node and number
 * factories), parses expression text into a tree and evaluates it.
 * Syntax: numbers, "text", TRUE/FALSE, errors (#REF!...), names (variables, a quoted sheet name
 * allowed), ranges (A1:B2), inline arrays of constants ({1,2;3,4}), name(arg, arg...) with empty
 * arguments allowed, parentheses and the operators of the operator table by precedence (prefix
 * and suffix operators bind tightest after the range).
 */
public class Jep {
    private Evaluator evaluator;
    private FunctionTable functionTable = new FunctionTable();
    private OperatorTable operatorTable = new OperatorTable();
    private VariableTable variableTable = new VariableTable();
    private NodeFactory nodeFactory = new NodeFactory();
    private final VariableFactory variableFactory = new VariableFactory();
    private NumberFactory numberFactory;
    private PrintVisitor printVisitor = new PrintVisitor();
    private Node lastRoot;

    public Jep() {
        nodeFactory.init(this);
    }

    /** Puts a component in the place its type fills. */
    public void setComponent(JepComponent component) {
        if (component instanceof Evaluator) {
            evaluator = (Evaluator) component;
        }
        if (component instanceof FunctionTable) {
            functionTable = (FunctionTable) component;
        }
        if (component instanceof OperatorTable) {
            operatorTable = (OperatorTable) component;
        }
        if (component instanceof VariableTable) {
            variableTable = (VariableTable) component;
        }
        if (component instanceof NodeFactory) {
            nodeFactory = (NodeFactory) component;
        }
        if (component instanceof PrintVisitor) {
            printVisitor = (PrintVisitor) component;
        }
        if (component instanceof NumberFactory) {
            numberFactory = (NumberFactory) component;
        }
        component.init(this);
    }

    public Evaluator getEvaluator() { return evaluator; }

    public PrintVisitor getPrintVisitor() { return printVisitor; }

    public FunctionTable getFunctionTable() { return functionTable; }

    public OperatorTable getOperatorTable() { return operatorTable; }

    public VariableTable getVariableTable() { return variableTable; }

    public NodeFactory getNodeFactory() { return nodeFactory; }

    public NumberFactory getNumberFactory() { return numberFactory; }

    public VariableFactory getVariableFactory() { return variableFactory; }

    public Variable addVariable(String name, Object value) { return variableTable.addVariable(name, value); }

    public Object getVariableValue(String name) {
        Variable v = variableTable.getVariable(name);
        return v == null ? null : v.getValue();
    }

    /** Parses the text into a tree, which also becomes the tree evaluate() works on. */
    public Node parse(String text) throws ParseException {
        lastRoot = new Parser(text).parseAll();
        return lastRoot;
    }

    public Object evaluate() throws EvaluationException {
        if (lastRoot == null) {
            throw new EvaluationException("Nothing parsed");
        }
        return evaluate(lastRoot);
    }

    public Object evaluate(Node node) throws EvaluationException {
        if (evaluator == null) {
            throw new EvaluationException("No evaluator set");
        }
        return evaluator.evaluate(node);
    }

    private Object number(String s) throws ParseException {
        if (numberFactory != null) {
            return numberFactory.createNumber(s);
        }
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            throw new ParseException("Bad number " + s);
        }
    }

    /** Recursive-descent parser over the operator table's precedences. */
    private final class Parser {
        private final String in;
        private int pos;

        Parser(String in) {
            this.in = in;
        }

        Node parseAll() throws ParseException {
            Node n = binary(0);
            skip();
            if (pos < in.length()) {
                throw new ParseException("Unexpected '" + in.charAt(pos) + "'", pos);
            }
            return n;
        }

        private void skip() {
            while (pos < in.length() && Character.isWhitespace(in.charAt(pos))) {
                pos++;
            }
        }

        /** The longest operator symbol of the table at the position that passes the filter. */
        private Operator matchOp(int kind) {
            skip();
            Operator best = null;
            for (Operator op : operatorTable.getOperators()) {
                boolean ok = kind == Operator.BINARY ? op.isBinary() : kind == Operator.PREFIX ? op.isPrefix() : op.isSuffix();
                if (ok && in.startsWith(op.getSymbol(), pos) && (best == null || op.getSymbol().length() > best.getSymbol().length())) {
                    best = op;
                }
            }
            return best;
        }

        private Node binary(int minPrec) throws ParseException {
            Node left = unary();
            while (true) {
                int save = pos;
                Operator op = matchOp(Operator.BINARY);
                if (op == null || op.getPrecedence() < minPrec) {
                    pos = save;
                    return left;
                }
                pos += op.getSymbol().length();
                Node right = binary(op.isRightBinding() ? op.getPrecedence() : op.getPrecedence() + 1);
                left = nodeFactory.buildOperatorNode(op, left, right);
            }
        }

        private Node unary() throws ParseException {
            Operator op = matchOp(Operator.PREFIX);
            if (op != null) {
                pos += op.getSymbol().length();
                return nodeFactory.buildOperatorNode(op, unary());
            }
            Node n = range();
            for (Operator s = matchOp(Operator.SUFFIX); s != null; s = matchOp(Operator.SUFFIX)) {
                pos += s.getSymbol().length();
                n = nodeFactory.buildOperatorNode(s, n);
            }
            return n;
        }

        /** A1:B2 (or A:C, 1:3): a range of two references; it binds tighter than any operator. */
        private Node range() throws ParseException {
            Node n = primary();
            skip();
            while (pos < in.length() && in.charAt(pos) == ':') {
                pos++;
                n = nodeFactory.buildRangeNode(n, primary());
                skip();
            }
            return n;
        }

        private Node primary() throws ParseException {
            skip();
            if (pos >= in.length()) {
                throw new ParseException("Unexpected end of expression", pos);
            }
            char c = in.charAt(pos);
            if (c == '(') {
                pos++;
                Node n = binary(0);
                expect(')');
                return n;
            }
            if (c == '{') {
                return array();
            }
            for (Cell.Error error : Cell.Error.values()) {
                // an error (#REF!...), the constant the engine puts in place of a deleted reference
                if (in.regionMatches(true, pos, error.getErrorString(), 0, error.getErrorString().length())) {
                    pos += error.getErrorString().length();
                    ASTConstant node = new ASTConstant(ZSPrintVisitor.ERROR_CONSTANT_ID);
                    node.setValue(error.getErrorString());
                    return node;
                }
            }
            if (c == '"') {
                StringBuilder sb = new StringBuilder();
                pos++;
                while (true) {
                    if (pos >= in.length()) {
                        throw new ParseException("Unclosed string", pos);
                    }
                    char d = in.charAt(pos++);
                    if (d == '"') {
                        if (pos < in.length() && in.charAt(pos) == '"') {
                            sb.append('"');
                            pos++;
                            continue;
                        }
                        break;
                    }
                    sb.append(d);
                }
                return nodeFactory.buildConstantNode(sb.toString());
            }
            if (Character.isDigit(c) || c == '.') {
                int start = pos;
                while (pos < in.length() && (Character.isDigit(in.charAt(pos)) || in.charAt(pos) == '.')) {
                    pos++;
                }
                if (pos < in.length() && (in.charAt(pos) == 'e' || in.charAt(pos) == 'E')) {
                    int p = pos + 1;
                    if (p < in.length() && (in.charAt(p) == '+' || in.charAt(p) == '-')) {
                        p++;
                    }
                    if (p < in.length() && Character.isDigit(in.charAt(p))) {
                        pos = p;
                        while (pos < in.length() && Character.isDigit(in.charAt(pos))) {
                            pos++;
                        }
                    }
                }
                return nodeFactory.buildConstantNode(number(in.substring(start, pos)));
            }
            if (Character.isLetter(c) || c == '_' || c == '$' || c == '\'') {
                int start = pos;
                while (pos < in.length() && (Character.isLetterOrDigit(in.charAt(pos)) || "_.$'".indexOf(in.charAt(pos)) >= 0)) {
                    if (in.charAt(pos++) == '\'') {
                        // a quoted sheet name ('My sheet'.A1), '' standing for a quote
                        while (pos < in.length() && (in.charAt(pos) != '\'' || in.startsWith("''", pos))) {
                            pos += in.startsWith("''", pos) ? 2 : 1;
                        }
                        expect('\'');
                    }
                }
                String name = in.substring(start, pos);
                skip();
                if (pos < in.length() && in.charAt(pos) == '(') {
                    pos++;
                    List<Node> args = new ArrayList<>();
                    skip();
                    if (pos < in.length() && in.charAt(pos) == ')') {
                        pos++;
                    } else {
                        while (true) {
                            skip();
                            // an argument left empty, as in IF(A1;;1)
                            boolean empty = pos < in.length() && ",;)".indexOf(in.charAt(pos)) >= 0;
                            args.add(empty ? nodeFactory.buildEmptyNode() : binary(0));
                            skip();
                            if (pos < in.length() && (in.charAt(pos) == ',' || in.charAt(pos) == ';')) {
                                pos++;
                                continue;
                            }
                            expect(')');
                            break;
                        }
                    }
                    PostfixMathCommandI f = functionTable.getFunction(name);
                    if (f == null) {
                        throw new ParseException("Unknown function " + name, start);
                    }
                    return nodeFactory.buildFunctionNode(name, f, args.toArray(new Node[0]));
                }
                if (name.equalsIgnoreCase("TRUE") || name.equalsIgnoreCase("FALSE")) {
                    return nodeFactory.buildConstantNode(Boolean.valueOf(name.equalsIgnoreCase("TRUE")));
                }
                return nodeFactory.buildVariableNode(name);
            }
            throw new ParseException("Unexpected '" + c + "'", pos);
        }

        /**
         * An inline array of constants, {1,2;3,4} (',' between columns, ';' between rows) or as
         * ODF writes it {1;2|3;4} (';' between columns, '|' between rows).
         */
        private Node array() throws ParseException {
            int end = in.indexOf('}', pos);
            boolean odf = end > pos && in.substring(pos, end).indexOf('|') >= 0;
            pos++;
            ASTArrayNode node = new ASTArrayNode();
            int rows = 1;
            int cols = 0;
            int count = 0;
            while (true) {
                skip();
                boolean negative = pos < in.length() && in.charAt(pos) == '-';
                if (negative || (pos < in.length() && in.charAt(pos) == '+')) {
                    pos++;
                }
                Node element = primary();
                if (!(element instanceof ASTConstant) || (negative && !(((ASTConstant) element).getValue() instanceof Number))) {
                    throw new ParseException("An array holds constants only", pos);
                }
                if (negative) {
                    ((ASTConstant) element).setValue(-((Number) ((ASTConstant) element).getValue()).doubleValue());
                }
                element.jjtSetParent(node);
                node.jjtAddChild(element, count++);
                skip();
                char d = pos < in.length() ? in.charAt(pos) : 0;
                pos++;
                if (d == ',' || (odf && d == ';')) {
                    continue;
                }
                if (cols == 0) {
                    cols = count;
                }
                if (count != rows * cols) {
                    throw new ParseException("Rows of an array differ in length", pos);
                }
                if (d == '}') {
                    node.setDimensions(rows, cols);
                    return node;
                }
                if (d != (odf ? '|' : ';')) {
                    throw new ParseException("Expected '}'", pos);
                }
                rows++;
            }
        }

        private void expect(char c) throws ParseException {
            skip();
            if (pos >= in.length() || in.charAt(pos) != c) {
                throw new ParseException("Expected '" + c + "'", pos);
            }
            pos++;
        }
    }
}
