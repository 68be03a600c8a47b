/*
 * Groups the chosen rows of a range into a tree, one tree level per grouping criterion, by
 * evaluating each criterion's expression once per row with its zs_builtin_C variables bound to
 * that row's cells. addAggregationLevel appends levels and drops any earlier result. execute
 * builds the tree from a root that holds every chosen row and stores it for getResult. Each
 * instance registers itself with its workbook's TabularDataPool, which can drop the stored result
 * through invalidate.
 */
package com.adventnet.zoho.websheet.model.query.model;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.Column;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.brarovel.jep.JepException;
import com.brarovel.jep.Variable;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A table over a range: the chosen rows and columns (offsets in the range), grouped level by
 * level by the grouping criteria. Column n of the table is zs_builtin_C&lt;n&gt; in a criterion.
 */
public class TabularData {

    /**
     * Variable names are this prefix followed by a decimal column number, and group parses that
     * number back out of the name.
     */
    static final String COLUMN_VARIABLE_PREFIX = "zs_builtin_C";

    private final Workbook workbook;
    private final Range range;
    private final List<Integer> rows;
    private final List<Integer> columns;
    private final List<GroupByCriteria> aggregationLevels = new ArrayList<>();
    private DataAggregatorResult result;

    public TabularData(Workbook workbook, Range range, List<Integer> rows, List<Integer> columns, Object filterCriteria, Object sortCriteria, List<?> aggregates) {
        this.workbook = workbook;
        this.range = range;
        this.rows = rows;
        this.columns = columns;
        // Registration happens in the constructor, so every instance can have its result dropped
        // by the pool's invalidateAllTabularData.
        workbook.getTabularDataPool().add(this);
    }

    public void addAggregationLevel(GroupByCriteria criteria) {
        aggregationLevels.add(criteria);
        // Any stored tree was built without the new level, so it is discarded until execute runs
        // again.
        result = null;
    }

    void invalidate() {
        result = null;
    }

    /** Groups the rows by each level in turn. */
    public void execute() throws JepException {
        // The root holds EMPTY_VALUE and all chosen row offsets; result is assigned only after
        // grouping finishes, so a JepException leaves result unchanged.
        DataAggregatorResult root = new DataAggregatorResult(Value.EMPTY_VALUE);
        root.getRows().addAll(rows);
        group(root, 0);
        result = root;
    }

    private void group(DataAggregatorResult node, int level) throws JepException {
        // Ends the recursion: a node at the last level keeps its rows and gets no children.
        if (level >= aggregationLevels.size()) {
            return;
        }
        Node expression = aggregationLevels.get(level).getExpression().getNode();
        List<ASTVarNode> columnVariables = new ArrayList<>();
        // The variable nodes are gathered once per level, then rebound for each row before that
        // row is evaluated.
        collectColumnVariables(expression, columnVariables);
        ZSEvaluator evaluator = (ZSEvaluator) Workbook.getJepForOtherActions().getEvaluator();
        Map<Value, DataAggregatorResult> groups = new LinkedHashMap<>();
        for (int row : node.getRows()) {
            int sheetRow = range.getStartRowIndex() + row;
            for (ASTVarNode variable : columnVariables) {
                // The column number comes from the name, e.g. zs_builtin_C2 gives 2.
                int column = Integer.parseInt(variable.getName().substring(COLUMN_VARIABLE_PREFIX.length()));
                if (variable.getVar() == null) {
                    variable.setVar(new Variable(variable.getName()));
                }
                // Column n maps through the columns list to a sheet column, e.g. range start
                // column 3 and columns [0, 4] make zs_builtin_C1 read sheet column 7; a number at
                // or past columns.size() reads as empty.
                Cell cell = column < columns.size() ? range.getSheet().getCellReadOnly(sheetRow, range.getStartColIndex() + columns.get(column)) : null;
                variable.getVar().setValue(cell == null || cell.getValue() == null ? Value.EMPTY_VALUE : cell.getValue());
            }
            // The expression is evaluated against a cell at the range's first column on the
            // current sheet row.
            Cell base = new CellImpl(new Row(range.getSheet(), sheetRow), new Column(range.getSheet(), range.getStartColIndex()));
            Object value = evaluator.evaluate(expression, base, true, false);
            // Results that are not a Value are wrapped, with a type chosen by getType, so they can
            // serve as map keys.
            Value key = value instanceof Value ? (Value) value : Value.getInstance(getType(value), value);
            // The LinkedHashMap keeps groups in the order their first row appears; rows fall into
            // one group when their keys are equal as Value map keys.
            groups.computeIfAbsent(key, DataAggregatorResult::new).getRows().add(row);
        }
        for (DataAggregatorResult child : groups.values()) {
            node.getChildNodes().add(child);
            // Each child is subdivided by the next level right after it is added, so the tree is
            // built depth-first.
            group(child, level + 1);
        }
    }

    private static Cell.Type getType(Object value) {
        // null maps to UNDEFINED, any Number to FLOAT, a Boolean to BOOLEAN, and anything else to
        // STRING.
        return value == null ? Cell.Type.UNDEFINED : value instanceof Number ? Cell.Type.FLOAT : value instanceof Boolean ? Cell.Type.BOOLEAN : Cell.Type.STRING;
    }

    private static void collectColumnVariables(Node node, List<ASTVarNode> variables) {
        // Only named variable nodes carrying the prefix are kept; the walk visits every child, so
        // nested uses inside functions are found too.
        if (node instanceof ASTVarNode && ((ASTVarNode) node).getName() != null && ((ASTVarNode) node).getName().startsWith(COLUMN_VARIABLE_PREFIX)) {
            variables.add((ASTVarNode) node);
        }
        for (int i = 0; i < node.jjtGetNumChildren(); i++) {
            collectColumnVariables(node.jjtGetChild(i), variables);
        }
    }

    /** The grouping, or null before execute (or after the data changed). */
    public DataAggregatorResult getResult() {
        return result;
    }
}
