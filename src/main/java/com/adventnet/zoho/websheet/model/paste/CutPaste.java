/*
 * Carries out a cut-and-paste move of a source range to a destination anchored at one cell, and
 * rewrites the references that pointed into the moved block. The constructor sizes the destination
 * from the source's visible rows. preTask rewrites formula cells, defined names, conditional
 * formats, content validations and sparklines, and keeps the touched cells in dependentsList. The
 * paste hooks copy cells with paste-all semantics. cleanUpTask refreshes those cells'
 * dependencies, clears the source around the destination, and re-applies outer borders on the
 * source/destination overlap. The static helpers work on a deep copy of a parse tree, shifting,
 * shrinking or widening range and variable nodes, or replacing them with a #REF! constant.
 */
package com.adventnet.zoho.websheet.model.paste;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellImpl;
import com.adventnet.zoho.websheet.model.Column;
import com.adventnet.zoho.websheet.model.Condition;
import com.adventnet.zoho.websheet.model.ConditionalFormatEntry;
import com.adventnet.zoho.websheet.model.ConditionalStyle;
import com.adventnet.zoho.websheet.model.ConditionalStyleObject;
import com.adventnet.zoho.websheet.model.ContentValidation;
import com.adventnet.zoho.websheet.model.Expression;
import com.adventnet.zoho.websheet.model.ExpressionImpl;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.SparklinesGroup;
import com.adventnet.zoho.websheet.model.SpecialRange;
import com.adventnet.zoho.websheet.model.Workbook;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteCell;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteRange;
import com.adventnet.zoho.websheet.model.paste.pastetype.Paste;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.MapStyle;
import com.adventnet.zoho.websheet.model.util.ActionUtil;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.ConditionalFormatOperator;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.FormulaUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.ActionConstants.PasteSpecialEnum;
import com.adventnet.zoho.websheet.model.util.VisibleRows;
import com.google.common.collect.HashBasedTable;
import com.google.common.collect.Table;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.parser.ASTConstant;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.UUID;
import java.util.logging.Level;
import java.util.stream.Collectors;
import java.util.stream.Stream;

public class CutPaste extends PasteAction {

    /**
     * Cells whose expressions or defined names were rewritten in preTask; cleanUpTask calls
     * updateDependencies on each. It starts as an empty list, so cleanUpTask has nothing to
     * refresh if preTask never assigned it.
     */
    List<Cell> dependentsList = new ArrayList<Cell>();

    /**
     * Builds the destination rectangle from one anchor cell. Its height is measured in visible
     * rows, so it covers as many visible rows as the source has. Its width equals the source
     * column count.
     */
    public CutPaste(Range sourceRange, Cell destinationCell) {
        int visRowSize = RangeUtil.getVisibleRowCount(sourceRange.getSheet(), sourceRange.getStartRowIndex(), sourceRange.getEndRowIndex());
        // The destination end row is the row at which, counting from the anchor row on the
        // destination sheet, visRowSize visible rows are reached. Hidden rows on either sheet
        // therefore change the destination height but not the number of visible rows moved.
        int visEndRow = RangeUtil.getNthVisibleRowIndex(destinationCell.getRow().getSheet(), destinationCell.getRowIndex(), visRowSize);
        // Despite the name, colSize holds the last destination column. For anchor column 4 and a
        // 3-column source it is 4 + 3 - 1 = 6, so the destination spans columns 4 to 6.
        int colSize = destinationCell.getColumnIndex() + sourceRange.getColSize() - 1;
        this.subSrcRange = sourceRange;
        this.subDestRange = new Range(destinationCell.getRow().getSheet(), destinationCell.getRowIndex(), destinationCell.getColumnIndex(), visEndRow, colSize);
        // A cut moves exactly one block, so the inherited list fields each hold the single
        // source/destination pair.
        this.srcRanges = Arrays.asList(subSrcRange);
        this.destRanges = Arrays.asList(subDestRange);
        this.pasteTypeEnum = PasteSpecialEnum.ALL;  // default paste type for move/cut everything is paste all.
        // Visible-row snapshots of both sheets, handed to PasteRange in pasteRangeToRange.
        this.srcVisibleRows = VisibleRows.forSheet(sourceRange.getSheet());
        this.destVisibleRows = VisibleRows.forSheet(subDestRange.getSheet());
    }

    @Override
    protected void preTask() {
        super.preTask();
        // Formula references are rewritten with the last flag set to true, and the returned cells
        // are kept for the dependency refresh in cleanUpTask.
        dependentsList = changeFormulaCellAndExpression(subSrcRange, subDestRange, true);
        // Sparkline source expressions are rewritten with the flag false. The sparkline groups are
        // edited in place and return nothing.
        changeSparklineExpression(subSrcRange, subDestRange, false);
    }

    @Override
    protected void pasteCellToCell(ReadOnlyCell srcCell, Cell destCell) {
        // Each cell is pasted with the paste type fixed to ALL in the constructor. Destination
        // cells that now carry a validation name are collected so
        // aggregateContentValidationAndArrayFormulae can register them as validation ranges.
        getPasteObject(pasteTypeEnum, new PasteCell(srcCell, destCell)).paste();
        if (destCell.getContentValidationName() != null) {
            contentValidationCellList.add(destCell);
        }
        pasteArrayFormula(srcCell, destCell);
    }

    @Override
    protected void pasteRangeToRange(List<Range> srcRanges, List<Range> destRanges) {
        // Whole-range paste. The two booleans are passed to PasteRange unchanged, together with
        // the visible-row snapshots taken in the constructor.
        getPasteObject(pasteTypeEnum, new PasteRange(srcRanges, destRanges, false, true, srcVisibleRows, destVisibleRows)).paste();
    }

    @Override
    protected void aggregateContentValidationAndArrayFormulae(Range sourceRange, Sheet destSheet, int destRowIndex, int destColIndex) {
        // Rebuilds the destination rectangle for this source. The height is the row reached after
        // computeSubDestRowSize visible rows from destRowIndex. The last column is destColIndex +
        // width - 1, e.g. column 2 with width 3 ends at column 4.
        Range destRange = new Range(destSheet, destRowIndex, destColIndex, RangeUtil.getNthVisibleRowIndex(destSheet, destRowIndex, computeSubDestRowSize(sourceRange), destVisibleRows), destColIndex + computeSubDestColSize(sourceRange) - 1);
        // Validations are touched only when the paste type copies them. Old validation ranges over
        // the destination are removed first and the collected cells are added afterwards; the
        // reverse order would wipe the cells just registered.
        if (getPasteObject(pasteTypeEnum, new PasteRange(Arrays.asList(sourceRange), Arrays.asList(destRange), false, true)).shouldCopyEntity(Paste.PasteEntitiesEnum.VALIDATION)) {
            destSheet.removeContentValidationRanges(destRange);
            if (!contentValidationCellList.isEmpty()) {
                destSheet.addContentValidationRanges(contentValidationCellList);
            }
        }
        setArraySpans();
    }

    @Override
    protected void cleanUpTask() {
        // Each rewritten cell recomputes its dependencies now that the expressions are final.
        // Every entry must be a CellImpl, or the cast throws ClassCastException.
        for (Cell cell : dependentsList) {
            CellImpl cellImpl = (CellImpl) cell;
            cellImpl.updateDependencies();
        }
        // Outer borders on the edges of the source/destination overlap are read before the source
        // is cleared and written back afterwards, so those edges end up with the borders they had
        // before clearing.
        Table<BorderType, String, Collection<ReadOnlyCell>> outerBorders = rememberIntersectingOuterBorders();
        clearSrcRange();
        restoreIntersectingOuterBorders(outerBorders);
        // The parent cleanup runs last, after the source has been cleared and the borders
        // restored.
        super.cleanUpTask();
    }

    private void clearSrcRange() {
        // The source is split around the destination rectangle, so clearing works on the resulting
        // pieces instead of the whole source block that the destination may overlap.
        List<Range> list = Sheet.splitRanges(Arrays.asList(subSrcRange), subDestRange.toDataRange());
        for (Range srcRange : list) {
            RangeUtil.clearForCutPaste(srcRange.getSheet(), srcRange.getStartRowIndex(), srcRange.getStartColIndex(), srcRange.getEndRowIndex(), srcRange.getEndColIndex());
            // Sparklines in each cleared piece are removed along with its cells.
            ActionUtil.clearSparklinesForCut(srcRange.getSheet(), srcRange.toDataRange());
        }
    }

    /**
     * Rewrites every sparkline's source expression on the source sheet and splits a sparkline
     * wherever the rewritten expression changes between cells. The cells of its destination range
     * are walked from the top-left, and each cell's expression is rewritten for that position.
     * Runs of equal expressions become one sparkline. For example, if the expression over A1:A4
     * differs from A3 onward, the result is A1:A2 and A3:A4, both keeping the original
     * orientations.
     */
    public static void changeSparklineExpression(Range sourceRange, Range destinationRange, boolean tranpose) {
        Sheet srcSheet = sourceRange.getSheet();
        sourceRange.toDataRange();
        List<SparklinesGroup> sparklinesGroupList = srcSheet.getSparklinesGroupList();
        for (SparklinesGroup sparklinesGroup : sparklinesGroupList) { //for each sparklinesGroup in sparklinesGroupList
            List<SparklinesGroup.Sparkline> updatedSparklineList = new ArrayList<>();
            List<SparklinesGroup.Sparkline> sparklineList = sparklinesGroup.getSparklinesList();
            for (SparklinesGroup.Sparkline sparkline : sparklineList) { //for each sparkline
                Range sparklineRange = sparkline.getDestinationRange();
                Expression previousExpression = sparkline.getSourceExpression();
                int sparklineStartRow = sparklineRange.getStartRowIndex();
                int sparklineStartColumn = sparklineRange.getStartColIndex();
                // Walks the sparkline's destination cells on the source sheet, starting at the
                // top-left.
                RangeIterator iterator = new RangeIterator(srcSheet, sparklineRange.getStartRowIndex(), sparklineRange.getStartColIndex(), sparklineRange.getEndRowIndex(), sparklineRange.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false, false, true);
                Expression firstExpression = null;
                ReadOnlyCell lastCell = null;

                while (iterator.hasNext()) {
                    try {
                        ReadOnlyCell currentCell = iterator.next();
                        // A cell outside the moved source range is treated as external, which
                        // forces the rewrite path in getTransposedExpressionForCutPaste.
                        Expression currentExpression = getTransposedExpressionForCutPaste(previousExpression, //transposed current expression
                                srcSheet.getCell(currentCell.getRowIndex(), currentCell.getColIndex()),
                                sourceRange,
                                destinationRange,
                                !sourceRange.isMember(srcSheet, currentCell.getRowIndex(), currentCell.getColIndex()),
                                tranpose);
                        if (firstExpression == null) {
                            firstExpression = currentExpression;
                        }
                        // The first cell sets firstExpression to its own expression, so this
                        // branch is never taken on the first cell and lastCell is already set
                        // whenever it runs.
                        if (!firstExpression.equals(currentExpression)) {                  //if current expression is not equal previous expression
                            //split expression and add to sparklineList
                            Range newRange = new Range(sourceRange.getSheet(), sparklineStartRow, sparklineStartColumn, lastCell.getRowIndex(), lastCell.getColIndex());
                            SparklinesGroup.Sparkline updatedSparkline = new SparklinesGroup.Sparkline(firstExpression, newRange, sparkline.getSourceOrientation(), sparkline.getDestinationOrientation());
                            updatedSparklineList.add(updatedSparkline);
                            sparklineStartRow = currentCell.getRowIndex();
                            sparklineStartColumn = currentCell.getColIndex();
                            firstExpression = currentExpression;
                        }
                        lastCell = currentCell;
                    } catch (JepException e) {
                        LOGGER.log(Level.INFO, "################ JepException in sparkline formula : ", e);
                    }

                }
                // The last open run always extends to the end of the original sparkline range.
                Range newRange = new Range(sourceRange.getSheet(), sparklineStartRow, sparklineStartColumn, sparklineRange.getEndRowIndex(), sparklineRange.getEndColIndex());
                SparklinesGroup.Sparkline updatedSparkline = new SparklinesGroup.Sparkline(firstExpression, newRange, sparkline.getSourceOrientation(), sparkline.getDestinationOrientation());
                updatedSparklineList.add(updatedSparkline);
            }
            // The group's list is replaced only when at least one sparkline was rebuilt; a group
            // with no sparklines keeps its existing list.
            if (!updatedSparklineList.isEmpty()) {
                sparklinesGroup.setSparklinesList(updatedSparklineList);
            }
        }
    }

    /**
     * Rewrites references for a move from subSrcRange to subDestRange in four passes: formula
     * cells, defined names without relative references, conditional formats on every sheet, and
     * the source sheet's content validations. Returns the cells whose dependencies must be
     * refreshed. The list may hold a cell twice if both its formula and a name it uses changed.
     */
    public static List<Cell> changeFormulaCellAndExpression(Range subSrcRange, Range subDestRange, boolean forceTranspose) {
        Sheet srcSheet = subSrcRange.getSheet();
        Sheet destSheet = subDestRange.getSheet();

        List<Cell> resultCells = new ArrayList<Cell>();

        // Cells whose formulas refer into the source or that sit inside it, as collected for the
        // cut by Sheet.
        Collection<Cell> dependantCells = Sheet.getDependentAndContainingFormulaCellsForCut(subSrcRange, subDestRange);

        // Update Formulae
        for (Cell nextCell : dependantCells) {
            try {
                Expression previousExpression = nextCell.getExpression();
                // A cell outside the source is external. A cell inside it moves along with its
                // references, so it may be returned unchanged.
                Expression newExpression = getTransposedExpressionForCutPaste(
                        previousExpression, nextCell, subSrcRange, subDestRange,
                        !subSrcRange.isMember(nextCell), forceTranspose);

                // The array span is read before setExpression and written back after it, so the
                // cell keeps its array extent across the expression change.
                int arrayRowSpan = nextCell.getArrayRowSpan();
                int arrayColSpan = nextCell.getArrayColSpan();

                nextCell.setExpression(newExpression, false);

                nextCell.setArraySpan(arrayRowSpan, arrayColSpan);
            } catch (JepException e) {
                LOGGER.log(Level.INFO, "################ JepException in formula : ", e);

            }
        }

        // Every collected cell is returned, including those whose rewrite threw and kept their old
        // expression.
        resultCells.addAll(dependantCells);

        // Update Defined Names
        List<NamedExpression> definedNames = new ArrayList<NamedExpression>();
        // Names with relative references are skipped. The rest are rewritten against a fixed
        // origin cell at row 0, column 0 of the source sheet, always treated as external.
        for (int j = 0; j < srcSheet.getWorkbook().getNamedExpressions().size(); j++) {
            NamedExpression namedExpression = srcSheet.getWorkbook().getNamedExpressions().get(j);
            if (namedExpression.hasRelativeReferences()) {
                continue;
            }
            try {
                CellImpl originCell = new CellImpl(new Row(srcSheet, 0), new Column(srcSheet, 0));
                Expression newExpression = getTransposedExpressionForCutPaste(namedExpression, originCell, subSrcRange, subDestRange,
                        true, forceTranspose);
                // Identity test: getTransposedExpressionForCutPaste returns the very same object
                // when nothing needs changing, so only rewritten names are replaced.
                if (newExpression != namedExpression) {
                    NamedExpression newNamedExpr = new NamedExpression(namedExpression.getName(), newExpression.getNode());
                    definedNames.add(newNamedExpr);
                }
            } catch (JepException e) {
                LOGGER.log(Level.INFO, "################ JepException in formula : ", e);
            }
        }
        for (NamedExpression namedExpression : definedNames) {
            // Applies each rewritten name and collects the cells it updated. Cells that lie in the
            // destination but not in the source are left out of the result.
            Collection<Cell> updatedCells = srcSheet.getWorkbook().updateNamedExpression(namedExpression, namedExpression, false);
            for (Cell cell : updatedCells) {
                if (subDestRange.isMember(cell) && !subSrcRange.isMember(cell)) {
                    continue;
                }
                resultCells.add(cell);
            }
        }

        // Change formats
        for (Sheet sheet : srcSheet.getWorkbook().getSheets()) {
            // Extra condition/range groups found during the scan are added only after the iterator
            // over this sheet's format map has finished.
            Map<Condition, List<Range>> toAddRanges = new HashMap();

            Iterator<ConditionalStyleObject> itr = sheet.getConditionalStyleMap().values().iterator();

            while (itr.hasNext()) {
                ConditionalStyleObject csObj = itr.next();

                ConditionalStyle style = csObj.getConditionalStyle();
                // Condition styles are split per piece of their range, since a relative formula
                // can change differently depending on where its top-left cell lies relative to the
                // move.
                if (style instanceof Condition) {
                    Stream<DataRange> dataRanges = csObj.getSpecialRange().getRanges().stream().map(range -> range.toDataRange());
                    List<DataRange> list = dataRanges.collect(Collectors.toList());

                    // The format's ranges are broken along the source boundary and the result
                    // again along the destination boundary, so each piece can be judged from a
                    // single top-left cell.
                    List<DataRange> intersectedRanges = RangeUtil.breakRanges(list, subSrcRange.toDataRange());
                    List<DataRange> changedIntersections = RangeUtil.breakRanges(intersectedRanges, subDestRange.toDataRange());

                    Map<Condition, List<Range>> changedFormats = new HashMap();
                    try {
                        for (DataRange dataRange : changedIntersections) {
                            // Each piece's condition is rewritten relative to that piece's
                            // top-left cell.
                            Condition changedCondition = getChangedConditionForShift((Condition) style, dataRange.toRange(sheet.getWorkbook()).getTopLeft().getCell(), subSrcRange, subDestRange, forceTranspose);
                            // Keyed by Condition in a HashMap, so pieces whose rewritten
                            // conditions are equal are grouped under one entry.
                            List<Range> list11 = changedFormats.computeIfAbsent(changedCondition, (condition1) -> {
                                return new ArrayList();
                            });
                            list11.add(dataRange.toRange(sheet.getWorkbook()));
                        }
                    } catch (JepException e) {
                        LOGGER.log(Level.INFO, "################ JepException in condition : ", e);
                        // One failing piece leaves the whole style object unchanged.
                        continue;
                    }

                    // The group that reuses the existing style object is whichever entry HashMap
                    // iteration returns first, not the first piece in range order.
                    Map.Entry<Condition, List<Range>> firstEntry = changedFormats.entrySet().iterator().next();
                    Condition changedCondition = firstEntry.getKey();
                    List<Range> changedRanges = firstEntry.getValue();

                    csObj.setSpecialRange(new SpecialRange(changedRanges, true));
                    csObj.setConditionalStyle((MapStyle) changedCondition);

                    changedFormats.remove(changedCondition);

                    // Every other group is queued in toAddRanges as a new map style for this
                    // sheet.
                    for (Map.Entry<Condition, List<Range>> otherEntry : changedFormats.entrySet()) {
                        Condition condition = otherEntry.getKey();
                        List<Range> conditionRanges = otherEntry.getValue();

                        List<Range> rangesList = toAddRanges.computeIfAbsent(condition, (condition11) -> {
                            return new ArrayList();
                        });
                        rangesList.addAll(conditionRanges);
                    }
                } else {
                    // Non-Condition styles are rewritten entry by entry. Each formula entry is
                    // evaluated against the origin cell at row 0, column 0 of the source sheet,
                    // and the result is written back through changeFormulaCSE.
                    List<ConditionalFormatEntry> entries = style.getConditionalStyleEntries();
                    for (ConditionalFormatEntry entry : entries) {
                        if (entry.hasFormula()) {
                            Condition condition = entry.getCondition(sheet);
                            Condition changedCondition = null;
                            try {
                                changedCondition = getChangedConditionForShift(condition, new CellImpl(new Row(srcSheet, 0), new Column(srcSheet, 0)), subSrcRange, subDestRange, forceTranspose);

                                // Written back even when the condition came back unchanged, i.e.
                                // the same instance.
                                entry.changeFormulaCSE(sheet.getWorkbook(), changedCondition.getValueToWrite(sheet.getWorkbook()));
                            } catch (JepException e) {
                                LOGGER.log(Level.INFO, "################ JepException in condition : ", e);
                            }
                        }
                    }
                }
            }

            // Queued groups become new map styles on this sheet, each covering its collected
            // ranges.
            for (Map.Entry<Condition, List<Range>> entry : toAddRanges.entrySet()) {
                sheet.addMapStyleToFormatMap(entry.getValue(), (MapStyle) entry.getKey());
            }
        }

        // Change content validations
        Map<ContentValidation, List<Range>> contentValidationRangeMap = srcSheet.getContentValidationRangeMap();
        Map<ContentValidation, List<Range>> addedConditions = new HashMap();
        for (ContentValidation validation : contentValidationRangeMap.keySet()) {
            List<Range> rangeList = contentValidationRangeMap.get(validation);
            List<Range> unchangedRanges = new ArrayList();
            List<DataRange> collect = rangeList.stream().map(range -> range.toDataRange()).collect(Collectors.toList());
            List<DataRange> intersectedRanges = RangeUtil.breakRanges(collect, subSrcRange.toDataRange());
            List<DataRange> changedIntersections = RangeUtil.breakRanges(intersectedRanges, subDestRange.toDataRange());
            ContentValidation changedCondition = null;
            try {
                for (DataRange dataRange : changedIntersections) {
                    changedCondition = getChangedConditionForShift(validation, dataRange.toRange(srcSheet.getWorkbook()).getTopLeft().getCell(), subSrcRange, subDestRange, forceTranspose);
                    // Identity means the rewrite left this piece as it was, so it stays under the
                    // original validation.
                    if (validation == changedCondition) {
                        unchangedRanges.add(dataRange.toRange(srcSheet.getWorkbook()));
                    } else {
                        // A rewritten validation gets a fresh name, "temp" plus a random UUID,
                        // before it is used as a map key and registered.
                        changedCondition.setName("temp" + UUID.randomUUID());
                        List<Range> list = addedConditions.get(changedCondition);
                        if (list == null) {
                            list = new ArrayList();
                            addedConditions.put(changedCondition, list);
                        }
                        list.add(dataRange.toRange(srcSheet.getWorkbook()));
                    }
                }
            } catch (JepException e) {
                LOGGER.log(Level.INFO, "################ JepException in condition for Content Validation : ", e);
                // One failing piece leaves this validation's ranges as they were.
                continue;
            }
            // When some pieces are unchanged, the validation's ranges are replaced by those pieces
            // merged. If every piece changed, its map entry is left as it was.
            if (!unchangedRanges.isEmpty()) {
                contentValidationRangeMap.put(validation, RangeUtil.mergeRanges(unchangedRanges));
            }
        }
        // Each new validation is applied to cells of the destination sheet. It is added to that
        // sheet's range map and to the workbook only if its merged ranges are non-empty.
        for (ContentValidation validation : addedConditions.keySet()) {
            List<Range> mergedRanges = RangeUtil.mergeRanges(addedConditions.get(validation));
            RangeUtil.setContentValidationToCell(destSheet, mergedRanges, validation);
            if (!mergedRanges.isEmpty()) {
                destSheet.getContentValidationRangeMap().put(validation, mergedRanges);
                destSheet.getWorkbook().addContentValidation(validation);
            }
        }
        return resultCells;
    }

    /**
     * True when any value of the condition is an Expression whose tree contains a variable node.
     * Conditions made only of constants, or with an empty value list, need no rewrite.
     */
    private static boolean isConditionValueContainsVarNodeFormula(Condition condition) {
        return condition.getValueList().stream().anyMatch(object -> {
            if (object instanceof Expression) {
                Expression expression = (Expression) object;
                return FormulaUtil.isContainsVarNode(expression.getNode());
            }
            return false;
        });
    }

    /**
     * Returns a rewritten copy of the condition, or the same instance when nothing changes;
     * callers test for this by identity. The formula is deep-copied, passed through
     * circularTranspose for the target's sheet and position, and then rewritten for the move.
     * Every value in the copy's list is rewritten too, except for LIST conditions whose first
     * value is not an Expression. That loop assumes each value is an Expression, and the cast
     * fails otherwise.
     */
    private static <C extends Condition> C getChangedConditionForShift(C condition, Cell target, Range subSrcRange, Range subDestRange, boolean forceTranspose) throws JepException {
        Sheet srcSheet = subSrcRange.getSheet();
        // A LIST condition whose value starts with a double quote holds literal text and no
        // references, so it is returned unchanged.
        if (condition.getConditionType() == ConditionalFormatOperator.ConditionType.LIST && condition.getValue(srcSheet.getWorkbook()) != null && condition.getValue(srcSheet.getWorkbook()).startsWith("\"")) { //for list text type
            return condition;
        }
        if (!isConditionValueContainsVarNodeFormula(condition)) {
            return condition;
        }
        Expression conditionExpression = condition.getExpression();
        Node previousNode = conditionExpression.getNode();

        // The tree is deep-copied so that circularTranspose and the rewrite never change the node
        // held by the original condition.
        Node newNode = Workbook.getDeepCopyVisitor().deepCopy(previousNode);
        FormulaUtil.circularTranspose(newNode, target.getRow().getSheet(), target.getRowIndex(), target.getColumnIndex());

        // The target counts as external when it lies outside the source, compared by sheet
        // associated name and by row and column bounds.
        boolean isExternal = !RangeUtil.isCellInsideRange(subSrcRange.getSheet().getAssociatedName(), subSrcRange.getStartRowIndex(), subSrcRange.getStartColIndex(), subSrcRange.getEndRowIndex(), subSrcRange.getEndColIndex(), target.getRow().getSheet().getAssociatedName(), target.getRowIndex(), target.getColumnIndex());

        Expression previousExpression = new ExpressionImpl(newNode);
        Expression newExpression = getTransposedExpressionForCutPaste(previousExpression, target, subSrcRange, subDestRange, isExternal, forceTranspose);
        // Identity test again: a different object means the formula was rewritten, so a clone is
        // made and updated.
        if (newExpression != previousExpression) {
            Condition newCondition = condition.clone();
            newCondition.setExpressionForFormula(newExpression);
            if (condition.getConditionType() != ConditionalFormatOperator.ConditionType.LIST || newCondition.getValueList().get(0) instanceof Expression) {
                List<Object> valueList = newCondition.getValueList();
                List<Object> newValueList = new ArrayList();
                for (Expression toChangeExpression : (List<Expression>) (List) valueList) {
                    newValueList.add(getTransposedExpressionForCutPaste(toChangeExpression, target, subSrcRange, subDestRange, isExternal, forceTranspose));
                }
                newCondition.setValueList(newValueList);
            }
            condition = (C) newCondition;
        }
        return condition;
    }

    /**
     * Rewrites one expression for the move and returns a new expression, or expr itself when no
     * rewrite is needed. The tree is deep-copied before any change, so expr's own node is never
     * modified. An EvaluationException raised at the root can turn the whole result into a #REF!
     * constant. Otherwise the copy is returned as far as it was transposed.
     */
    public static Expression getTransposedExpressionForCutPaste(Expression expr, Cell target, Range subSrcRange,
            Range subDestRange, boolean isExternal, boolean forceTranspose)
            throws JepException {
        // transpose only when the target is outside the src range, or the node contains relative refs
        // outside src range or absolute refs inside src range
        if (!isExternal && !RangeUtil.isTreeContainsRelRefsOutsideOrAbsRefsInsideRange(expr.getNode(), target, subSrcRange)) {
            return expr;
        }
        Workbook wb = target.getRow().getSheet().getWorkbook();
        Node node = Workbook.getDeepCopyVisitor().deepCopy(expr.getNode());
        try {
            transposeTreeForCutPaste(node, target, subSrcRange, subDestRange, isExternal, forceTranspose);
        } catch (EvaluationException eve) {
            if (CellUtil.getErrorString(Cell.Error.REF).equals(eve.getMessage()) && node instanceof ASTRangeNode || node instanceof ASTVarNode) {
                node = new ASTConstant(8);
                ((ASTConstant) node).setValue(CellUtil.getErrorString(Cell.Error.REF));
            }
        }
        expr = new ExpressionImpl(node);
        return expr;
    }

    /**
     * Walks the tree. Range nodes go to transposeRangeTree and variable nodes to transposeVarNode,
     * and invalid ones are skipped. Any other node recurses into each child. An exception at the
     * root propagates to the caller. A child that throws the #REF! error has its slot i
     * overwritten with a #REF! constant, and the remaining children are still processed.
     */
    public static void transposeTreeForCutPaste(Node node, Cell target, Range subSrcRange, Range subDestRange,
            boolean forceTranspose, boolean isExternal)
            throws JepException {
        if (node instanceof ASTRangeNode) {
            ASTRangeNode rangeNode = (ASTRangeNode) node;
            if (!rangeNode.isRangeValid()) {
                return;
            }
            // transpose range node
            transposeRangeTree(rangeNode, target, subSrcRange, subDestRange, forceTranspose, isExternal);
        } else if (node instanceof ASTVarNode) {
            ASTVarNode varNode = (ASTVarNode) node;
            if (!varNode.isVariableValid()) {
                return;
            }
            transposeVarNode(varNode, target, subSrcRange, subDestRange, forceTranspose, isExternal);
        } else {
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                Node childNode = node.jjtGetChild(i);
                try {
                    transposeTreeForCutPaste(childNode, target, subSrcRange, subDestRange, forceTranspose, isExternal);
                } catch (EvaluationException eve) {
                    // replace an invalidated reference child with #REF!
                    if (CellUtil.getErrorString(Cell.Error.REF).equals(eve.getMessage()) && (childNode instanceof ASTRangeNode || childNode instanceof ASTVarNode)) {
                        ASTConstant astc = new ASTConstant(8);
                        astc.setValue(CellUtil.getErrorString(Cell.Error.REF));
                        astc.jjtSetParent(node);
                        node.jjtAddChild(astc, i);
                    }
                }
            }
        }
    }

    /**
     * Treats a single reference as a range made of a copy of itself and the node itself, so the
     * simple-range logic can handle it. Only child 1, the original node, lives in the formula
     * tree, so the original is changed in place and the copy is discarded.
     */
    public static void transposeVarNode(ASTVarNode varNode, Cell target, Range subSrcRange, Range subDestRange,
            boolean forceTranspose, boolean isExternal)
            throws JepException {
        ASTRangeNode cloneRangeNode = new ASTRangeNode(6); // rangeNode of node varNode and clone of varNode
        Workbook wb = subSrcRange.getSheet().getWorkbook();
        ASTVarNode cloneNode = (ASTVarNode) Workbook.getDeepCopyVisitor().deepCopy(varNode);
        cloneRangeNode.jjtAddChild(cloneNode, 0);
        cloneRangeNode.jjtAddChild(varNode, 1);
        transposeSimpleRangeNode(cloneRangeNode, target, subSrcRange, subDestRange, forceTranspose,
                isExternal);                //so on later we can set differential value by comparing with beginningcolumn
    }

    /**
     * Handles a range node built from several variable nodes. The evaluated, sorted values are
     * copied into the nodes, the first and last become the ends of a simple range, and that range
     * is transposed. Each node in between is then transposed against a pre-move copy of one end.
     * It needs at least two variable nodes, since the two remove calls take the first and last
     * entries.
     */
    public static void transposeRangeTree(ASTRangeNode rangeNode, Cell target, Range subSrcRange,
            Range subDestRange, boolean forceTranspose, boolean isExternal)
            throws JepException {

        // get containing ranges of rangeNode
        List<ASTVarNode> containingRanges = RangeUtil.getAsVarNodesList(rangeNode);

        List<ASTVarNode> evaldRanges = CellUtil.getSortedRangeNodes(rangeNode, target.getRow().getSheet(),
                target.getRowIndex(), target.getColumnIndex()); //Sets eval function for varNodes
        //setting evald values to input(those variables whose values are only valid)
        for (int i = 0; i < containingRanges.size(); i++) {
            // After this copy the list follows the sort order of getSortedRangeNodes, so index 0
            // and the last index are the range's ends.
            containingRanges.get(i).setFrom(evaldRanges.get(i));
        }
        ASTVarNode beginningCell = containingRanges.remove(0);      //another solution is use node first and last child...sorting is not required then

        Workbook wb = subSrcRange.getSheet().getWorkbook();
        // The copies are taken before transposition, so the pre-move coordinates of both ends stay
        // available.
        ASTVarNode beginningCellClone = (ASTVarNode) Workbook.getDeepCopyVisitor().deepCopy(beginningCell);

        ASTVarNode endingCell = containingRanges.remove(containingRanges.size() - 1);      //another solution is use node first and last child...sorting is not required then

        wb = subSrcRange.getSheet().getWorkbook();
        ASTVarNode endingCellClone = (ASTVarNode) Workbook.getDeepCopyVisitor().deepCopy(endingCell);

        // The real end nodes, not the copies, become children here, so transposing this temporary
        // range changes the nodes that remain in the formula.
        ASTRangeNode cloneRangeNode = new ASTRangeNode(6); // cloneRangeNode of beginning cell and ending cell
        cloneRangeNode.jjtAddChild(beginningCell, 0);
        cloneRangeNode.jjtAddChild(endingCell, 1);
        transposeSimpleRangeNode(cloneRangeNode, target, subSrcRange, subDestRange, forceTranspose, isExternal);

        Stack<ASTVarNode> varNodeStack = new Stack<ASTVarNode>();      //pending varNode list
        // The variable nodes between the ends wait here until the ends are done.
        varNodeStack.addAll(containingRanges);                          //adding all varNodes into list except first and last varnode.

        // equalsCell is true when the transposed beginning still matches its pre-move copy. In
        // that case the intermediates are paired with the beginning's copy; otherwise they are
        // paired with the ending's copy.
        boolean equalsCell = FormulaUtil.equals(beginningCell, beginningCellClone);

        transposeVarNodesInRangeNode(equalsCell ? beginningCellClone : endingCellClone, varNodeStack, target,
            //================now simple all rest of intermediate varNodes will have same result as its first cell========
                subSrcRange, subDestRange, forceTranspose, isExternal);

    }

    /**
     * Pops each pending node and transposes it as a simple range with a fresh copy of the partner
     * node. The copy is made on every pass, so transposing one pair never changes the partner used
     * for the next node.
     */
    private static void transposeVarNodesInRangeNode(ASTVarNode beginningCellClone, Stack<ASTVarNode> varNodeStack,
            Cell target, Range subSrcRange, Range subDestRange,
            boolean forceTranspose, boolean isExternal)
            throws JepException {
        while (!varNodeStack.isEmpty()) {
            ASTVarNode varNode = varNodeStack.pop();
            ASTRangeNode cloneRangeNode = new ASTRangeNode(6); // rangeNode of node varNode and clone of varNode
            Workbook wb = subSrcRange.getSheet().getWorkbook();
            ASTVarNode cloneNode = (ASTVarNode) Workbook.getDeepCopyVisitor().deepCopy(beginningCellClone);
            cloneRangeNode.jjtAddChild(cloneNode, 0);
            cloneRangeNode.jjtAddChild(varNode, 1);
            transposeSimpleRangeNode(cloneRangeNode, target, subSrcRange, subDestRange, forceTranspose,
                    isExternal);                //so on later we can set differential value by comparing with beginningcolumn
        }
    }

    /**
     * Chooses how a two-ended range moves. If any end lies outside the source, the range is shrunk
     * or widened; without forceTranspose it is then also shifted back by the negative offset. If
     * all ends lie inside, the range is shifted by the move offset, keeping the destination sheet
     * or switching from the source to the destination sheet depending on forceTranspose.
     */
    private static void transposeSimpleRangeNode(ASTRangeNode rangeNode, Cell target, Range subSrcRange,
            Range subDestRange, boolean forceTranspose,
            boolean isExternal)
            throws EvaluationException {
        String srcSheetName = subSrcRange.getSheet().getAssociatedName();
        String destSheetName = subDestRange.getSheet().getAssociatedName();

        int numNodesOutsideRange = RangeUtil.numNodesOutsideRange(rangeNode, target, subSrcRange);
        boolean containsCellOutside = numNodesOutsideRange > 0;

        // The move offset. For a source starting at row 2, column 1 and a destination at row 7,
        // column 1, dRow = 5 and dCol = 0, so a range on rows 2 to 3 inside the source becomes
        // rows 7 to 8.
        int dRow = subDestRange.getStartRowIndex() - subSrcRange.getStartRowIndex();
        int dCol = subDestRange.getStartColIndex() - subSrcRange.getStartColIndex();

        if (!forceTranspose) {
            if (containsCellOutside) {
                shrinkOrExpand(rangeNode, target, subSrcRange, subDestRange, isExternal);
                transposeBy(rangeNode, target, false, destSheetName, srcSheetName, -dRow, -dCol, false, true);
            } else {
                transposeBy(rangeNode, target, true, destSheetName, destSheetName, dRow, dCol, true, false);
            }
        } else {
            if (containsCellOutside) {
                shrinkOrExpand(rangeNode, target, subSrcRange, subDestRange, isExternal);
            } else {
                transposeBy(rangeNode, target, true, srcSheetName, destSheetName, dRow, dCol, true, true);
            }
        }
    }

    /**
     * Reads the range's edges, resolving relative parts against the target cell, and shifts the
     * node by dRow and dCol between the given sheet names.
     */
    private static void transposeBy(ASTRangeNode rangeNode, Cell target, boolean resetToEndFull,
            String from, String to, int dRow,
            int dCol, boolean onSheet,
            boolean onCircular) throws EvaluationException {
        int top = RangeUtil.getVarTopRowIndex(rangeNode, target.getRowIndex());
        int bottom = RangeUtil.getVarBottomRowIndex(rangeNode, target.getRowIndex());
        int left = RangeUtil.getVarLeftColIndex(rangeNode, target.getColumnIndex());
        int right = RangeUtil.getVarRightColIndex(rangeNode, target.getColumnIndex());

        if (resetToEndFull) { //if rangeNode had start of top rowIndex i.e. 0 then it should have end of max rowIndex on transpose(shift) as well
            boolean isRowsFull = top == 0 && bottom == 65535;
            if (isRowsFull) {
                dRow = 0;
            }
            // The same holds for columns: a range from column 0 to 255 keeps dCol at 0 and does
            // not shift sideways.
            boolean isColsFull = left == 0 && right == 255;
            if (isColsFull) {
                dCol = 0;
            }
        }
        rangeNode.transposeBy(from, to, dRow, dCol, onSheet, onCircular);
    }

    /**
     * Adjusts a range with ends outside the source. Across sheets, or when none of its edges lies
     * in the source, it is cut back from the destination by eclipseRange. Otherwise only the first
     * edge found inside the source is moved, checked in the order bottom, top, right, left. A row
     * edge moves only for purely vertical moves and a column edge only for purely horizontal ones.
     * Ranges that span every row, or every column, are left as they are.
     */
    private static void shrinkOrExpand(ASTRangeNode rangeNode, Cell target, Range subSrcRange, Range subDestRange, boolean isExternal) throws EvaluationException {
        if (subSrcRange.getSheet() != subDestRange.getSheet()) { //cross sheet transpose
            eclipseRange(rangeNode, target, subDestRange);
            return;
        }

        int top = RangeUtil.getVarTopRowIndex(rangeNode, target.getRowIndex());
        int bottom = RangeUtil.getVarBottomRowIndex(rangeNode, target.getRowIndex());
        int left = RangeUtil.getVarLeftColIndex(rangeNode, target.getColumnIndex());
        int right = RangeUtil.getVarRightColIndex(rangeNode, target.getColumnIndex());

        int difColIndex = subDestRange.getStartColIndex() - subSrcRange.getStartColIndex();
        int difRowIndex = subDestRange.getStartRowIndex() - subSrcRange.getStartRowIndex();

        // The edges of the reference that fall inside the source block decide which edge moves
        // with it.
        Set<RangeUtil.RangeEdge> containingEdges = RangeUtil.getContainingEdges(rangeNode, target, subSrcRange);
        if (containingEdges.contains(RangeUtil.RangeEdge.BOTTOM)) {
            if ((top != 0 || bottom != 65535) && difColIndex == 0) {
                // Example: reference rows 0 to 9, source rows 5 to 9 moved to 12 to 16, so
                // difRowIndex is 7 and newBottom is 16. That is not below 9, so the top stays, and
                // the amount 9 - 16 = -7 moves the bottom from 9 to 16.
                int newBottom = difRowIndex + bottom;
                // The edge is only moved when it would not pass the opposite edge, or on a delete
                // (both ranges end on the same row), where the top goes to the first deleted row;
                // otherwise the reference is left untouched.
                if (newBottom >= top || subDestRange.getEndRowIndex() == subSrcRange.getEndRowIndex()) {
                    if (newBottom < bottom) {
                        int newTop = Math.min(top, subDestRange.getStartRowIndex());
                        RangeUtil.shrinkTopBy(rangeNode, target.getRowIndex(), newTop - top);
                    }
                    // For an external target the bottom is kept at or below the row just before
                    // the source start. With a source starting at row 5 it never goes above row 4.
                    if (isExternal) {
                        newBottom = Math.max(newBottom, subSrcRange.getStartRowIndex() - 1);
                    }
                    RangeUtil.shrinkBottomBy(rangeNode, target.getRowIndex(), bottom - newBottom);
                }
            }
        } else if (containingEdges.contains(RangeUtil.RangeEdge.TOP)) {
            if ((top != 0 || bottom != 65535) && difColIndex == 0) {
                // Example: reference rows 5 to 20, source rows 5 to 9 moved down to 12 to 16, so
                // newTop is 12. That is not past 20, so the bottom becomes max(20, 16) = 20 and
                // the top moves to 12.
                int newTop = difRowIndex + top;
                if (newTop <= bottom) {
                    if (newTop > top) {
                        int newBottom = Math.max(bottom, subDestRange.getEndRowIndex());
                        RangeUtil.shrinkBottomBy(rangeNode, target.getRowIndex(), bottom - newBottom);
                    }
                    // For an external target the top is kept at or above the row just after the
                    // source end.
                    if (isExternal) {
                        newTop = Math.min(newTop, subSrcRange.getEndRowIndex() + 1);
                    }
                    RangeUtil.shrinkTopBy(rangeNode, target.getRowIndex(), newTop - top);
                }
            }
        } else if (containingEdges.contains(RangeUtil.RangeEdge.RIGHT)) {
            // Mirror of the bottom case for columns: it applies only to moves with no row change,
            // and the right edge follows the move.
            if ((left != 0 || right != 255) && difRowIndex == 0) {
                int newRight = difColIndex + right;
                if (newRight >= left || subDestRange.getEndColIndex() == subSrcRange.getEndColIndex()) {
                    if (newRight < right) {
                        int newLeft = Math.min(left, subDestRange.getStartColIndex());
                        RangeUtil.shrinkLeftBy(rangeNode, target.getColumnIndex(), newLeft - left);
                    }
                    if (isExternal) {
                        newRight = Math.max(newRight, subSrcRange.getStartColIndex() - 1);
                    }
                    RangeUtil.shrinkRightBy(rangeNode, target.getColumnIndex(), right - newRight);
                }
            }
        } else if (containingEdges.contains(RangeUtil.RangeEdge.LEFT)) {
            // Mirror of the top case for columns: the left edge follows the move, and the right
            // edge is widened to at least the destination's last column when the left moves right.
            if ((left != 0 || right != 255) && difRowIndex == 0) {
                int newLeft = difColIndex + left;
                if (newLeft <= right) {
                    if (newLeft > left) {
                        int newRight = Math.max(right, subDestRange.getEndColIndex());
                        RangeUtil.shrinkRightBy(rangeNode, target.getColumnIndex(), right - newRight);
                    }
                    if (isExternal) {
                        newLeft = Math.min(newLeft, subSrcRange.getEndColIndex() + 1);
                    }
                    RangeUtil.shrinkLeftBy(rangeNode, target.getColumnIndex(), newLeft - left);
                }
            }
        } else {
            // No edge lies in the source, so the reference is only cut back where the destination
            // covers it.
            eclipseRange(rangeNode, target, subDestRange);
        }
    }

    /**
     * Trims a reference so it no longer reaches into the destination, moving the one edge that
     * lies inside it to just beyond the destination. Example: reference rows 3 to 10 with
     * destination rows 0 to 5 has its top inside; the amount 5 - 3 + 1 = 3 moves the top to row 6.
     * When no edge lies inside, the reference is left as it is.
     */
    private static void eclipseRange(ASTRangeNode rangeNode, Cell target, Range subDestRange) throws EvaluationException {
        int top = RangeUtil.getVarTopRowIndex(rangeNode, target.getRowIndex());
        int bottom = RangeUtil.getVarBottomRowIndex(rangeNode, target.getRowIndex());
        int left = RangeUtil.getVarLeftColIndex(rangeNode, target.getColumnIndex());
        int right = RangeUtil.getVarRightColIndex(rangeNode, target.getColumnIndex());

        Set<RangeUtil.RangeEdge> containingEdges = RangeUtil.getContainingEdges(rangeNode, target, subDestRange);
        // A reference with two or more edges inside the destination cannot be trimmed to one side,
        // so it throws the #REF! error. transposeTreeForCutPaste or
        // getTransposedExpressionForCutPaste catches this and puts a #REF! constant in its place.
        if (containingEdges.size() > 1) {
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.REF));
        }

        if (containingEdges.contains(RangeUtil.RangeEdge.TOP)) {
            int newTop = subDestRange.getEndRowIndex();
            RangeUtil.shrinkTopBy(rangeNode, target.getRowIndex(), newTop - top + 1);
        }
        if (containingEdges.contains(RangeUtil.RangeEdge.BOTTOM)) {
            int newBottom = subDestRange.getStartRowIndex();
            RangeUtil.shrinkBottomBy(rangeNode, target.getRowIndex(), bottom - newBottom + 1);
        }
        if (containingEdges.contains(RangeUtil.RangeEdge.LEFT)) {
            int newLeft = subDestRange.getEndColIndex();
            RangeUtil.shrinkLeftBy(rangeNode, target.getColumnIndex(), newLeft - left + 1);
        }
        if (containingEdges.contains(RangeUtil.RangeEdge.RIGHT)) {
            int newRight = subDestRange.getStartColIndex();
            RangeUtil.shrinkRightBy(rangeNode, target.getColumnIndex(), right - newRight + 1);
        }
    }

    /**
     * Records the non-empty outer borders along the edges of the source/destination overlap,
     * grouped by side and border value. A side is recorded only when the destination extends past
     * the source on that side. Example: source rows 0 to 9 moved to rows 4 to 13 gives an overlap
     * on rows 4 to 9. Only the top row, row 4, is recorded, since the destination starts lower (4
     * > 0) but does not end higher (13 is not below 9).
     */
    private Table<BorderType, String, Collection<ReadOnlyCell>> rememberIntersectingOuterBorders() {
        Table<BorderType, String, Collection<ReadOnlyCell>> borderTable = HashBasedTable.create();
        // isSameDocument is inherited; moves between documents record nothing.
        if (!isSameDocument()) { // return if src and dest ranges are from different docs
            return borderTable;
        }
        DataRange moveIntersection = RangeUtil.intersection(subSrcRange.toDataRange(), subDestRange.toDataRange());
        // No overlap, or an overlap that is the whole source, leaves nothing to preserve.
        if (moveIntersection == null || moveIntersection.equals(subSrcRange.toDataRange())) { // return if no intersection or intersection is the src range
            return borderTable;
        }
        Collection<ReadOnlyCell> nextBorderCellList;
        String borderValue;
        Sheet s = subSrcRange.getSheet();
        RangeIterator iterator;
        if (subDestRange.getStartRowIndex() > subSrcRange.getStartRowIndex()) { // remember top borders, when dest range's top row is below src range's top row.
            // Since we are doing intersection of Src and Dest, there might be some rows at above which now belong to 
            // intersection, who's borders have to be preserved, as part of the move.
            iterator = new RangeIterator(s, moveIntersection.getStartRowIndex(), moveIntersection.getStartColIndex(), moveIntersection.getStartRowIndex(), moveIntersection.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false, false, false);
            while (iterator.hasNext()) {
                ReadOnlyCell aCell = iterator.next();
                // A position with no cell object has no style, so its border value is null and
                // isBorderNone decides whether it is skipped.
                CellStyle cs = (aCell.getCell() == null) ? null : (((CellImpl) aCell.getCell()).getCellStyleReadOnly());
                // A cell's general border setting takes precedence over its top-side border.
                borderValue = (cs == null) ? null : ((cs.getBorder() == null) ? cs.getBorderTop() : cs.getBorder());
                if (RangeUtil.isBorderNone(borderValue)) {
                    continue;
                }
                nextBorderCellList = borderTable.get(BorderType.TOP, borderValue);
                if (nextBorderCellList == null) {
                    nextBorderCellList = new LinkedList<ReadOnlyCell>();
                    borderTable.put(BorderType.TOP, borderValue, nextBorderCellList);
                }
                nextBorderCellList.add(aCell);
            }
        }

        if (subDestRange.getEndRowIndex() < subSrcRange.getEndRowIndex()) { // remember bottom borders, when dest range's bottom row is above src range's bottom row.
            // Since we are doing intersection of Src and Dest, there might be some rows at bottom which now belong to 
            // intersection, whose borders have to be preserved, as part of the move.
            iterator = new RangeIterator(s, moveIntersection.getEndRowIndex(), moveIntersection.getStartColIndex(), moveIntersection.getEndRowIndex(), moveIntersection.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false, false, false);
            while (iterator.hasNext()) {
                ReadOnlyCell aCell = iterator.next();
                CellStyle cs = (aCell.getCell() == null) ? null : (((CellImpl) aCell.getCell()).getCellStyleReadOnly());
                borderValue = (cs == null) ? null : ((cs.getBorder() == null) ? cs.getBorderBottom() : cs.getBorder());
                if (RangeUtil.isBorderNone(borderValue)) {
                    continue;
                }
                nextBorderCellList = borderTable.get(BorderType.BOTTOM, borderValue);
                if (nextBorderCellList == null) {
                    nextBorderCellList = new LinkedList<ReadOnlyCell>();
                    borderTable.put(BorderType.BOTTOM, borderValue, nextBorderCellList);
                }
                nextBorderCellList.add(aCell);
            }
        }

        if (subDestRange.getStartColIndex() > subSrcRange.getStartColIndex()) { // remember left borders, when dest range's first col is after src range's first col.
            // Since we are doing intersection of Src and Dest, there might be some cols to the left that now belong to 
            // intersection, who's borders have to be preserved, as part of the move.
            iterator = new RangeIterator(s, moveIntersection.getStartRowIndex(), moveIntersection.getStartColIndex(), moveIntersection.getEndRowIndex(), moveIntersection.getStartColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false, false, false);
            while (iterator.hasNext()) {
                ReadOnlyCell aCell = iterator.next();
                CellStyle cs = (aCell.getCell() == null) ? null : ((CellImpl) aCell.getCell()).getCellStyleReadOnly();
                borderValue = (cs == null) ? null : ((cs.getBorder() == null) ? cs.getBorderLeft() : cs.getBorder());
                if (RangeUtil.isBorderNone(borderValue)) {
                    continue;
                }
                nextBorderCellList = borderTable.get(BorderType.LEFT, borderValue);
                if (nextBorderCellList == null) {
                    nextBorderCellList = new LinkedList<ReadOnlyCell>();
                    borderTable.put(BorderType.LEFT, borderValue, nextBorderCellList);
                }
                nextBorderCellList.add(aCell);
            }
        }

        if (subDestRange.getEndColIndex() < subSrcRange.getEndColIndex()) { // remember right borders, when dest range's last col is before src range's last col.
            // Since we are doing intersection of Src and Dest, there might be some cols to the right, that now belong to 
            // intersection, who's borders have to be preserved, as part of the move.
            iterator = new RangeIterator(s, moveIntersection.getStartRowIndex(), moveIntersection.getEndColIndex(), moveIntersection.getEndRowIndex(), moveIntersection.getEndColIndex(), RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false, false, false);
            while (iterator.hasNext()) {
                ReadOnlyCell aCell = iterator.next();
                CellStyle cs = (aCell.getCell() == null) ? null : ((CellImpl) aCell.getCell()).getCellStyleReadOnly();
                borderValue = (cs == null) ? null : ((cs.getBorder() == null) ? cs.getBorderRight() : cs.getBorder());
                if (RangeUtil.isBorderNone(borderValue)) {
                    continue;
                }
                nextBorderCellList = borderTable.get(BorderType.RIGHT, borderValue);
                if (nextBorderCellList == null) {
                    nextBorderCellList = new LinkedList<ReadOnlyCell>();
                    borderTable.put(BorderType.RIGHT, borderValue, nextBorderCellList);
                }
                nextBorderCellList.add(aCell);
            }
        }

        return borderTable;
    }

    /**
     * Re-applies each recorded border on the destination sheet at the coordinates it was read
     * from, choosing the border index that setRangeBorder expects for that side. Each recorded
     * cell covers its repeated rows and columns: a cell at row 4, column 2 repeated over 3 columns
     * is set on columns 2 to 4.
     */
    private void restoreIntersectingOuterBorders(Table<BorderType, String, Collection<ReadOnlyCell>> borderTable) {
        for (Table.Cell<BorderType, String, Collection<ReadOnlyCell>> aCell : borderTable.cellSet()) {
            int borderIndex;
            switch (aCell.getRowKey()) {
                case TOP:
                    borderIndex = 16;
                    break;
                case BOTTOM:
                    borderIndex = 17;
                    break;
                case LEFT:
                    borderIndex = 13;
                    break;
                case RIGHT:
                    borderIndex = 14;
                    break;
                default:
                    // Not reached, since every BorderType constant has a case above.
                    throw new IllegalStateException();
            }
            String borderValue = aCell.getColumnKey();
            for (ReadOnlyCell borderCell : aCell.getValue()) {
                // cells of the intersection that had an outer border keep it after the move
                RangeUtil.setRangeBorder(subDestRange.getSheet(), borderCell.getRowIndex(), borderCell.getColIndex(), borderCell.getRowIndex() + borderCell.getRowsRepeated() - 1, borderCell.getColIndex() + borderCell.getColsRepeated() - 1, borderIndex, borderValue);
            }
        }
    }

    /**
     * Row keys of the border table, naming the side of the overlap a border belongs to.
     */
    private static enum BorderType {
        TOP, BOTTOM, LEFT, RIGHT
    }
}
