/*
 * Fills the blank cells of one column segment of a sheet, rows startRowIndex to endRowIndex
 * inclusive, with values from a chosen strategy. Each static factory builds a ValueSupplier: a
 * given fixed value, the nearest non-empty value above the cell, or the mode or average of the
 * segment. The mode and average are worked out once, inside the factory, by building and
 * evaluating a spreadsheet formula, so they reflect the sheet as it stood before execute runs.
 * execute then walks the rows from top to bottom, writes each supplied value, and records the
 * cells it changed for getFilledCells.
 */
package com.adventnet.zoho.websheet.model.paste.clean;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Column;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.RangeValueIterator;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.standard.ZSEvaluator;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.EmptyCellPredicates;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.google.common.collect.ImmutableSet;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.parser.Node;

import java.util.Collection;
import java.util.HashSet;

public class FillEmptyCells {

    /**
     * Added to only by execute and handed out as a copy by getFilledCells; it keeps growing if
     * execute is run more than once.
     */
    private final Collection<RangeUtil.SheetCell> filledCells = new HashSet<>();

    private final String associatedName;
    private final int columnIndex;
    private final int startRowIndex;
    private final int endRowIndex;

    private final ValueSupplier valueSupplier;

    private FillEmptyCells(
        String associatedName, int columnIndex, int startRowIndex, int endRowIndex, ValueSupplier valueSupplier
    ) {
        this.associatedName = associatedName;
        this.columnIndex = columnIndex;
        this.startRowIndex = startRowIndex;
        this.endRowIndex = endRowIndex;
        this.valueSupplier = valueSupplier;
    }

    /**
     * Rows are visited in increasing order, so under the previous-non-empty strategy a cell filled
     * earlier in this loop is already on the sheet when a lower row asks for its value, and that
     * value is the same nearest value the lower row would find anyway.
     */
    public void execute(Workbook workbook) {
        Sheet sheet = workbook.getSheetByAssociatedName(this.associatedName);
        for(int rowIndex=this.startRowIndex ; rowIndex<=this.endRowIndex ; rowIndex++) {
            Cell cell = sheet.getCell(rowIndex, this.columnIndex);
            // Only cells that pass EMPTY_CELL_PREDICATE1 are touched; cells with content are never
            // asked about or changed.
            if(EmptyCellPredicates.EMPTY_CELL_PREDICATE1.test(cell)) {
                Value value = this.valueSupplier.getValueAtTheEndOf(workbook, this.associatedName, this.startRowIndex, rowIndex, this.columnIndex);
                // An EMPTY_VALUE from the supplier means there is nothing to fill, for example the
                // segment's first row under the previous-non-empty strategy, or a mode that
                // evaluated to an error; the cell stays as it is and is not recorded.
                if(!Value.EMPTY_VALUE.equals(value)) {
                    cell.setValue(value);
                    this.filledCells.add(RangeUtil.SheetCell.fromCell(cell));
                }
            }
        }
    }

    /**
     * Returns a snapshot, so a set already handed out does not change when execute runs again.
     */
    public Collection<RangeUtil.SheetCell> getFilledCells() {
        return ImmutableSet.copyOf(this.filledCells);
    }

    /**
     * Every empty row of the segment receives the same given value; passing EMPTY_VALUE here makes
     * execute fill nothing.
     */
    public static FillEmptyCells getForGiven(
        Workbook workbook, String associatedName,
        int columnIndex, int startRowIndex, int endRowIndex, Value value
    ) {
        ValueSupplier valueSupplier = new StaticValueSupplier(value);
        return new FillEmptyCells(associatedName, columnIndex, startRowIndex, endRowIndex, valueSupplier);
    }

    public static FillEmptyCells getForPreviousNonEmpty(
        Workbook workbook, String associatedName, int columnIndex,
        int startRowIndex, int endRowIndex
    ) {
        ValueSupplier valueSupplier = new PreviousNonEmptyValueSupplier();
        return new FillEmptyCells(associatedName, columnIndex, startRowIndex, endRowIndex, valueSupplier);
    }

    public static FillEmptyCells getForMode(
        Workbook workbook, String associatedName, int columnIndex,
        int startRowIndex, int endRowIndex
    ) throws EvaluationException, SheetEngineException {
        DataRange dataRange = new DataRange(associatedName, startRowIndex, columnIndex, endRowIndex, columnIndex);
        Node expression = getNodeFor(workbook, dataRange, Operation.MODE);
        // The formula is evaluated against a context cell at row 0, column 0 of the first sheet,
        // the same origin getNodeFor uses when it parses the expression; the segment itself is
        // named by the range string inside the formula.
        CellImpl evaluationContext = new CellImpl(
            new Row(workbook.getSheet(0), 0),
            new Column(workbook.getSheet(0), 0)
        );
        ZSEvaluator evaluator = new ZSEvaluator(false);
        Object result = evaluator.evaluate(expression, evaluationContext, false, false);
        Value modeValue = CellImpl.getAsValueObject(result);
        // An error result, such as when MODE finds no answer, becomes EMPTY_VALUE so execute
        // leaves the cells blank instead of writing the error.
        if(modeValue.getType() == Cell.Type.ERROR) {
            modeValue = Value.EMPTY_VALUE;
        }

        ValueSupplier valueSupplier = new StaticValueSupplier(modeValue);
        return new FillEmptyCells(associatedName, columnIndex, startRowIndex, endRowIndex, valueSupplier);
    }

    /**
     * Fills with the AVERAGE of the segment, computed once here; unlike getForMode the result is
     * passed to the supplier exactly as returned.
     */
    public static FillEmptyCells getForAverage(
        Workbook workbook, String associatedName, int columnIndex,
        int startRowIndex, int endRowIndex
    ) throws EvaluationException {
        DataRange dataRange = new DataRange(associatedName, startRowIndex, columnIndex, endRowIndex, columnIndex);
        Node expression = getNodeFor(workbook, dataRange, Operation.AVERAGE);
        CellImpl evaluationContext = new CellImpl(
            new Row(workbook.getSheet(0), 0),
            new Column(workbook.getSheet(0), 0)
        );
        ZSEvaluator evaluator = new ZSEvaluator(false);
        Object result = evaluator.evaluate(expression, evaluationContext, false, false);
        Value averageValue = CellImpl.getAsValueObject(result);

        ValueSupplier valueSupplier = new StaticValueSupplier(averageValue);
        return new FillEmptyCells(associatedName, columnIndex, startRowIndex, endRowIndex, valueSupplier);
    }

    /**
     * Builds the formula text for the operation over the segment's full range string and parses it
     * through the workbook's expression pool at row 0, column 0 in A1 reference mode; arguments
     * are separated by semicolons. Any operation other than AVERAGE or MODE throws
     * IllegalArgumentException.
     */
    private static Node getNodeFor(Workbook workbook, DataRange range, Operation operation) {
        String rangeXmlStr = range.toRange(workbook).getCompleteRangeStringForXML();
        StringBuilder sb = new StringBuilder();
        switch(operation) {
            case AVERAGE:
                sb.append("=AVERAGE(");
                sb.append(rangeXmlStr);
                sb.append(")");
                break;

            // Returns the most frequent non-blank value. Example: for a segment holding a, b, b
            // and a blank, FILTER keeps a, b, b; MATCH with 0 turns each into the position of its
            // first match, 1, 2, 2; MODE picks 2; INDEX returns b.
            case MODE:
                sb.append("=INDEX(");
                sb.append(rangeXmlStr);
                sb.append(";MODE(MATCH(FILTER(");
                sb.append(rangeXmlStr);
                sb.append(";NOT(ISBLANK(");
                sb.append(rangeXmlStr);
                sb.append(")));");
                sb.append(rangeXmlStr);
                sb.append(";0)))");
                break;

            default:
                throw new IllegalArgumentException();
        }
        return workbook.getExpressionPool().getExpression(workbook, sb.toString(), 0, 0, false, true, CellReference.ReferenceMode.A1).getNode();
    }

    private enum Operation {
        MODE,
        AVERAGE;
    }

    /**
     * Returns the nearest non-empty value above rowIndex within the segment, scanning from
     * rowIndex - 1 up to startRowIndex; starting at BOTTOM_RIGHT is what makes the nearest row
     * come first. Example: with start 5 and row 8 it reads rows 7, 6, 5 and returns the first
     * value that is not EMPTY_VALUE.
     */
    private static class PreviousNonEmptyValueSupplier implements ValueSupplier {

        @Override
        public Value getValueAtTheEndOf(
            Workbook workbook, String associatedName,
            int startRowIndex, int rowIndex, int columnIndex
        ) {
            // The segment's first row has no rows above it within the segment, so it gets
            // EMPTY_VALUE and stays blank.
            if(startRowIndex == rowIndex) {
                return Value.EMPTY_VALUE;
            }
            
            RangeValueIterator iterator = new RangeValueIterator(
                workbook.getSheetByAssociatedName(associatedName), startRowIndex, columnIndex,
                (rowIndex - 1), columnIndex, RangeIterator.IterationStartPositionEnum.BOTTOM_RIGHT, false, true, false
            );
            while(iterator.hasNext()) {
                Value value = iterator.next();
                if(!Value.EMPTY_VALUE.equals(value)) {
                    return value;
                }
            }
            
            // Every row above within the segment was empty.
            return Value.EMPTY_VALUE;
        }

    }

    /**
     * Ignores the position arguments and returns the value given at construction for every row.
     */
    private static class StaticValueSupplier implements ValueSupplier {

        private final Value staticValue;

        private StaticValueSupplier(Value staticValue) {
            this.staticValue = staticValue;
        }

        @Override
        public Value getValueAtTheEndOf(
            Workbook workbook, String associatedName,
            int startRowIndex, int rowIndex, int columnIndex
        ) {
            return this.staticValue;
        }

    }

}
