package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.GCDLCM;
import com.adventnet.zoho.websheet.model.ext.functions.RangeFunctions;
import com.adventnet.zoho.websheet.model.ext.parser.ASTRangeNode;
import com.adventnet.zoho.websheet.model.paste.CutPaste;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteCell;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteColumnStyleToCell;
import com.adventnet.zoho.websheet.model.paste.pastetype.PasteForSort;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DataRange;
import com.adventnet.zoho.websheet.model.util.LocaleUtil;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.brarovel.jep.EvaluationException;
import com.brarovel.jep.JepException;
import com.brarovel.jep.functions.Add;
import com.brarovel.jep.functions.Multiply;
import com.brarovel.jep.parser.ASTVarNode;
import com.brarovel.jep.parser.Node;
import com.zoho.sheet.chart.CellProperties;
import com.zoho.sheet.chart.Chart;
import com.zoho.sheet.chart.ChartUtils;

import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.Stack;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * <p>
 * Range - to where the bounds are mapped with cell-references. Range can be represented by its top left and bottom right cell reference.
 * </p>
 */

@SuppressWarnings("rawtypes")
public class Range implements ZArrayI , Iterable<ReadOnlyCell>{

    public static final Logger LOGGER = Logger.getLogger(Range.class.getName());

    private CellReference startCellReference = null;
    private CellReference endCellReference   = null;
    private Sheet         sheet;
    protected boolean     isMarked         = false;
    private Double        conditionalMinValue;		// @No I18N
	private Double        conditionalMaxValue;		// @No I18N

    private Set<Cell>     dependents       = new HashSet<Cell>();
    
    private ReEvaluate.RangeReEvaluateObject rangeReEvaluateObject;
    
    /**
     * Constructor
     * 
     * @param sheet
     * @param startRow
     * @param startCol
     * @param endRow
     * @param endCol
     */
    public Range(Sheet sheet, int startRow, int startCol, int endRow, int endCol) {
        this.sheet = sheet;
        // Both column and row of each corner are marked relative.
        this.startCellReference = new CellReference(sheet.getCell(startRow, startCol), true, true);
        this.endCellReference = new CellReference(sheet.getCell(endRow, endCol), true, true);
    }

    public Range(Sheet sheet, CellReference startCellReference, CellReference endCellReference) {
        this.sheet = sheet;
        this.startCellReference = startCellReference;
        this.endCellReference = endCellReference;
    }

    /**
     * @param workbook
     * @param rangeAddress
     * @param anchor
     * @param referenceMode
     * @param isAllowIntersection
     * @throws SheetEngineException
     */
    public Range(Workbook workbook, String rangeAddress, String anchor, CellReference.ReferenceMode referenceMode, boolean isAllowIntersection) throws SheetEngineException { // @No I18N
        Sheet sheet1;
        CellReference startRef;
        CellReference endRef;
        try {
            Sheet anchorSheet = null;
            int anchorRow = 0;
            int anchorCol = 0;
            // Without an anchor, parsing is relative to row 0 and column 0, and the sheet is
            // settled after parsing.
            if (anchor != null) {
                String[] anchorDetails = CellUtil.getSheetNameAndRef(anchor);
                String anchorSheetName = anchorDetails[0];
                String anchorRef = anchorDetails[1];
                anchorSheet = workbook.getSheet(anchorSheetName);
                anchorRow = CellUtil.getRow(anchorRef);
                anchorCol = CellUtil.getColumn(anchorRef);
            }
            String[] rangeSplit = CellUtil.getSheetNameAndRef(rangeAddress);
            String sheetName = rangeSplit[0];
            String rangeRef = rangeSplit[1];

            if (sheetName != null) {
                // Embedded single quotes are doubled before the name is enclosed, so the rebuilt
                // "Sheet.Ref" string can be parsed again.
                sheetName = CellUtil.getSheetNameEnclosed(sheetName.replace("'", "''"));
                rangeAddress = sheetName + "." + rangeRef;
            } else {
                rangeAddress = rangeRef;
            }

            Node node = ExpressionImpl.generateNode(workbook, rangeAddress, anchorRow, anchorCol, false, isAllowIntersection, referenceMode);

            if (node instanceof ASTRangeNode) {
                // With no anchor sheet, an address that depends on a sheet-relative reference
                // cannot be resolved and is rejected. Otherwise the first sheet is the base.
                if (anchorSheet == null) {
                    if (((ASTRangeNode) node).isSheetRelative()) {
                        LOGGER.log(Level.INFO, "The specified sheet in range is invalid : sheetName : {0}", rangeAddress);
                        throw new SheetEngineException("The specified sheet in range is invalid : sheetName : " + rangeAddress);
                    }
                    anchorSheet = workbook.getSheet(0);
                }
                Range range = CellUtil.getRange((ASTRangeNode) node, anchorSheet, anchorRow, anchorCol);

                sheet1 = range.getSheet();
                startRef = range.startCellReference;
                endRef = range.endCellReference;
            } else if (node instanceof ASTVarNode) {
                if (anchorSheet == null) {
                    if (((ASTVarNode) node).isSheetRelative()) {
                        LOGGER.log(Level.INFO, "The specified sheet in range is invalid : sheetName : {0}", rangeAddress);
                        throw new SheetEngineException("The specified sheet in range is invalid : sheetName : " + rangeAddress);
                    }
                    anchorSheet = workbook.getSheet(0);
                }
                sheet1 = ((ASTVarNode) node).getVarSheet(anchorSheet);
                startRef = ((ASTVarNode) node).getVarCellRef(sheet1, anchorRow, anchorCol);
                endRef = startRef;
            } else {
                throw new SheetEngineException("Invalid range address" + rangeAddress);
            }
        } catch (SheetEngineException e) {
            throw e;
        } catch (EvaluationException e) {
            throw new SheetEngineException("Invalid range expression " + rangeAddress, e);
        }
        this.sheet = sheet1;
        this.startCellReference = startRef;
        this.endCellReference = endRef;
    }
    /**
     * Constructor
     * 
     * @param startCell
     * @param endCell
     */
    public Range(Sheet sheet, Cell startCell, Cell endCell) {
        this(sheet, new CellReference(startCell, true, true), new CellReference(endCell, true, true));
    }


    /**
     * Set the minimum and maximum values in conditional formatting object associated with this range
     * @param min min value
     * @param max max value
     */
    public void setConditionalValues(Double min, Double max) {

        this.conditionalMinValue = min;
        this.conditionalMaxValue = max;
    }
    /**
     * Get the minimum value in conditional formatting object associated with this range
     * @return min value
     */
    public Double getConditionalMinValue() {

        return conditionalMinValue;
    }

    /**
     * Get the maximum value in conditional formatting object associated with this range
     * @return max value
     */
    public Double getConditionalMaxValue () {

        return conditionalMaxValue;
    }
    /**
     * Get hold of associated (parent) Sheet for this range.
     * 
     * @return associated Sheet
     */
    public Sheet getSheet() {
        return sheet;
    }

    /**
     * Get starting row (inclusive) reference
     * 
     * @return top left cell reference
     */
    public CellReference getTopLeft() {
        return startCellReference;
    }

    /**
     * Get ending row (inclusive) reference
     * 
     * @return bottom right cell reference
     */
    public CellReference getBottomRight() {
        return endCellReference;
    }

    public int getStartRowIndex() {
        return startCellReference.getCell().getRowIndex();
    }

    public int getStartColIndex() {
        return startCellReference.getCell().getColumnIndex();
    }

    public int getEndRowIndex() {
        return endCellReference.getCell().getRowIndex();
    }

    public int getEndColIndex() {
        return endCellReference.getCell().getColumnIndex();
    }

    /**
     * To check if specific cell [at relative index x,y from startx,starty] is bound by the range.
     */
    @Override
    public boolean isBound(int rowindex, int colindex) {
        // The offsets are relative to the range start. For B2:D4, rows and columns 1 to 3,
        // isBound(2, 2) checks row 3, column 3 and is true, while isBound(3, 0) checks row 4 and
        // is false. Negative offsets fall before the start and fail.
        int actualrow = getStartRowIndex() + rowindex;
        int actualcol = getStartColIndex() + colindex;

        if (((actualcol >= getStartColIndex()) && (actualcol <= getEndColIndex())) && ((actualrow >= getStartRowIndex()) && (actualrow <= getEndRowIndex()))) {
            return true;
        }
        return false;
    }

    /**
     * To check if specific cell [at absolute index row, col] is bound by the range.
     */
    public boolean isBoundAbsoluteReference(int row, int col) {
        int startRow = getStartRowIndex();
        int startCol = getStartColIndex();

        int relativeRow = row - startRow;
        int relativeCol = col - startCol;

        return isBound(relativeRow, relativeCol);
    }

    /**
     * To get the cell-content [at relative index x,y from startx,starty]. In and operation, isBound(x,y) should be true.
     */
    @SuppressWarnings("unchecked")
    @Override
    public Object getValue(int rowindex, int colindex) {
        // Positions inside the range but past the used area, or without a cell, give null.
        // Positions outside give a #VALUE! error Value instead of throwing.
        Object value = null;
        if (isBound(rowindex, colindex)) {
            int actualrow = getStartRowIndex() + rowindex;
            int actualcol = getStartColIndex() + colindex;
            if (actualrow  <=  getSheet().getUsedRowIndex() && actualcol <= getSheet().getUsedColumnIndex()) {
                ReadOnlyCell r = getSheet().getReadOnlyCell(actualrow, actualcol);
                Cell cell = r.getCell();
                if (cell != null) {
                    value = cell.getValue().getValue();
                }
            }

            return value;
        } else {
            return Value.getInstance(Cell.Type.ERROR, new Throwable(CellUtil.getErrorString(Cell.Error.VALUE)));
        }
    }

    /**
     * Returns cell-content [at absolute index row, col]. This method is equivalent to getValue(row,col) when startx == 0 and starty == 0;
     */
    public Object getValueForAbsoluteReference(int row, int col) {
        int startRow = getStartRowIndex();
        int startCol = getStartColIndex();

        int relativeRow = row - startRow;
        int relativeCol = col - startCol;

        return getValue(relativeRow, relativeCol);
    }

    /**
     * If any out-bound cell reference is added in a range-object, it will be just ignored.
     */
    private Cell [] getRange(boolean isInternalRef, boolean isSkipOutOfGridRef) {
        // The end is clamped to the sheet size, or to the used area when isSkipOutOfGridRef is
        // set. The start is never clamped, so a start past the clamped end yields an empty array.
        int startrow = getStartRowIndex();
        int startcol = getStartColIndex();
        int endrow = getEndRowIndex();
        int endcol = getEndColIndex();
        int actualEndRow = getSheet().getRowNum() - 1;
        int actualEndCol = getSheet().getColNum() - 1;
        if(isSkipOutOfGridRef) {
        	actualEndRow = getSheet().getUsedRowIndex();
			actualEndCol = getSheet().getUsedColumnIndex();
        }
        if (endrow > actualEndRow) {
            endrow = actualEndRow;
        }
        if (endcol > actualEndCol) {
            endcol = actualEndCol;
        }
        Cell[] cell;
        int arrayIndex = 0;
        if(startrow > endrow || startcol > endcol){
        	cell = new Cell[0];
        } else {
        	// Row-major order: the cell at (row, col) sits at (row - startrow) * width + (col -
        	// startcol). Rows 2 to 3 by columns 0 to 1 give 4 entries.
        	cell = new Cell[(endrow - startrow + 1) * (endcol - startcol + 1)];
	        for (int row = startrow; row <= endrow; row++) {
	            for (int col = startcol; col <= endcol; col++) {
	                if (isInternalRef) {
	                    cell[arrayIndex] = sheet.getCellInUsedIndex(row, col);
	                } else {
	                    cell[arrayIndex] = sheet.getCell(row, col);
	                }
	                arrayIndex++;
	            }
	        }
        }

        return cell;
    }
    public Cell [] getRange() {   // TODO rename to some other semantic meaningful name such as getCells or any other
    	return getRange(false, false);
    }

    public Cell [] getUsedIndexRange() {
        return getRange(true, true);
    }

    @Override
    public void addArrayValues(Stack currentstack) {
        addRangeValues(currentstack);
    }

    public void addRangeValues(Stack currentstack) {
        RangeIterator itr = new RangeIterator(this, RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, false, false, true, false);
        while (itr.hasNext()) {
            ReadOnlyCell readOnlyCell = itr.next();
            Cell cell = readOnlyCell.getCell();
            Value val = cell == null ? null : cell.getValue();
            // One block stands for rowsRepeated × colsRepeated cells, so its value, or null for no
            // cell, is pushed once per cell.
            for (int i = 0; i < readOnlyCell.getRowsRepeated(); i++) {
                for (int j = 0; j < readOnlyCell.getColsRepeated(); j++) {
                    currentstack.push(val);
                }
            }
        }
    }

    public static Range getRange(Sheet sheet, String startRef, String endRef, int referenceRow, int referenceCol, int positionRow, int positionCol) throws EvaluationException  {
        String sheetNameOne = "";
        String sheetNameTwo = "";
        // Each reference is split at its first dot into sheet token and cell part.
        if (startRef.contains(".")) {
            sheetNameOne = startRef.substring(0, startRef.indexOf("."));
            startRef = startRef.substring(startRef.indexOf(".") + 1);
        }
        if (endRef.contains(".")) {
            sheetNameTwo = endRef.substring(0, endRef.indexOf("."));
            endRef = endRef.substring(endRef.indexOf(".") + 1);
        }

        // Sheet name tokens are accepted unless both are given and differ.
        if (!sheetNameOne.equalsIgnoreCase(sheetNameTwo) && !"".equals(sheetNameTwo) && !"".equals(sheetNameOne)) {
            // if range is combined with different sheets, then it's a error.
            LOGGER.info("The range is spread accross Sheets, so its a error.");
            throw new EvaluationException(CellUtil.getErrorString(Cell.Error.VALUE));
        }

        // Only the start's sheet token selects the sheet. A leading "$" and all single quotes are
        // stripped, so "$'My Sheet'" looks up My Sheet.
        String newSheetName = sheetNameOne;
        if (sheetNameOne.startsWith("$")) {
            newSheetName = sheetNameOne.substring(1);
        }
        if (sheetNameOne.contains("'")) {
            newSheetName = newSheetName.replaceAll("'", "");
        }
        /**
         * Sheet Name added in the range can also be Absolute Reference.so, the condition was added to check.
         */
        if (null != newSheetName && !"".equals(newSheetName)) {
            sheet = sheet.getWorkbook().getSheet(newSheetName);
            if (sheet == null) {
                LOGGER.info("Sheet name given in Range not available.");
                throw new EvaluationException("#NAME!"); // No I18N
            }
        }

        // Rejected only when neither reference passes isCellRangeBound.
        if (!(CellUtil.isCellRangeBound(startRef) || CellUtil.isCellRangeBound(endRef))) {
            LOGGER.info("Cell reference is beyond sheet size");
            throw new EvaluationException("#NAME!"); // No I18N
        }

        // The cells come from the numeric row and column arguments, not from startRef and endRef.
        // The strings supply only the sheet name and the $ relative flags.
        Cell start = sheet.getCell(referenceRow, referenceCol);
        Cell end = sheet.getCell(positionRow, positionCol);
        boolean isStartColRelative = CellUtil.isColumnRelative(startRef);
        boolean isStartRowRelative = CellUtil.isRowRelative(startRef);
        boolean isEndColRelative = CellUtil.isColumnRelative(endRef);
        boolean isEndRowRelative = CellUtil.isRowRelative(endRef);

        CellReference startCellRef = new CellReference(start, isStartColRelative, isStartRowRelative);
        CellReference endCellRef = new CellReference(end, isEndColRelative, isEndRowRelative);
        return new Range(sheet, startCellRef, endCellRef);
    }

    /**
     * To get the range address
     * @return cellreference , where the range is mapped
     */
    public String getCellRangeAddress() {
        // Format is "$<enclosed sheet>.<top left>:.<bottom right>".
        String sheetName = "$" + CellUtil.getSheetNameEnclosed(this.getSheet().getName()) + "."; // No I18N
        return sheetName + getTopLeft().toString() + ":." + getBottomRight().toString(); // No I18N
    }

    public String getSimpleRangeAddress() {
        // Format is startRow:startCol:endRow:endCol with zero-based indices, so B2:D4 gives
        // "1:1:3:3".
        return new StringBuilder().append(getStartRowIndex()).append(":").append(getStartColIndex()).append(":").append(getEndRowIndex()).append(":").append(getEndColIndex()).toString();
    }

    @Override
    public Iterator<ReadOnlyCell> iterator() {
        // Default iteration starts top left, skips blanks and includes hidden cells.
        return iterator(RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, true, false);
    }

    public Iterator<Value> valueIterator() {
        return valueIterator(RangeIterator.IterationStartPositionEnum.TOP_LEFT, false, true, false);
    }

    public Iterator<ReadOnlyCell> iterator(RangeIterator.IterationStartPositionEnum startPos, boolean isBlankIncluded, boolean isHiddenIncluded, boolean isselectiveIncluded) {
        return new RangeIterator(this, startPos, isBlankIncluded, false, false, isHiddenIncluded, isselectiveIncluded);
    }

    public Iterator<Value> valueIterator(RangeIterator.IterationStartPositionEnum startPos, boolean isBlankIncluded, boolean isHiddenIncluded, boolean isselectiveIncludedt) {
        return new RangeValueIterator(this, startPos, isBlankIncluded, isHiddenIncluded, isselectiveIncludedt);
    }

    public static void pasteCellToCellForSort(Range sourceRange, Range destinationRange, Cell sourceCell, Cell destinationCell) {

        // If the source has no style name or no pattern, the source column's style is pasted as
        // well, so the destination keeps the look it had in the source column.
        new PasteForSort(new PasteCell(new ReadOnlyCell(sourceCell.getRow().getSheet(), sourceCell, sourceCell.getColumnIndex(), sourceCell.getRowIndex(), sourceCell.getRow().getRowsRepeated(), sourceCell.getColsRepeated()), destinationCell)).paste();
        if (sourceCell.getStyleName() == null || ((CellImpl)sourceCell).getPattern(1) == null) {
            new PasteForSort(new PasteColumnStyleToCell(sourceCell.getRow().getSheet().getReadOnlyColumnHeader(sourceCell.getColumnIndex()), destinationCell, sourceCell)).paste();
        }
        // The formula is rewritten for the destination. A failure is logged, and the already
        // pasted content stays.
        if (sourceCell.isFormula()) {
            try {
                destinationCell.setExpression(Range.getTransposedExpressionForSort(sourceCell.getExpression(), sourceRange, destinationRange, sourceCell, destinationCell), true);
            }catch(Exception e) {
                LOGGER.log(Level.INFO, "################ JepException in formula : ", e); // No I18N
            }
        }
    }

    public static Expression getTransposedExpressionForSort(Expression exp, Range sourceRange, Range destinationRange, Cell sourceCell, Cell destCell) throws JepException {
        // Transposition works on a deep copy, so the source expression's tree is not altered.
        Node newNode = Workbook.getDeepCopyVisitor().deepCopy(exp.getNode());
        transposeTreeForSort(newNode, sourceRange, destinationRange, sourceCell, destCell);
        return new ExpressionImpl(newNode);
    }

    public static void transposeTreeForSort(Node node, Range sourceRange, Range destinationRange, Cell sourceCell, Cell destCell) throws JepException {
        if (node instanceof ASTVarNode) {
            CutPaste.transposeVarNode((ASTVarNode) node, sourceCell, sourceRange, destinationRange, false, false);
        } else if (node instanceof ASTRangeNode) {
            CutPaste.transposeRangeTree((ASTRangeNode) node, sourceCell, sourceRange, destinationRange, false, false);
        } else {
            // A failure in one child is swallowed so the remaining siblings are still transposed.
            for (int i = 0; i < node.jjtGetNumChildren(); i++) {
                Node child = node.jjtGetChild(i);
                try {
                    transposeTreeForSort(child, sourceRange, destinationRange, sourceCell, destCell);
                } catch (JepException e) {
                    // noop
                }
            }
        }
    }

    /**
     * Get a list of direct dependent celsl for a range
     * @param isExcludeRangeCells
     * @return direct dependent celsl for a range
     */
    public List<Cell> getExclusiveDirectDependents(boolean isExcludeRangeCells) {
        return this.getDirectDependents(true, isExcludeRangeCells);
    }

    /**
     * Get a list of direct dependent celsl for a range
     * @param isUnique
     * @param isExcludeRangeCells
     * @return direct dependent celsl for a range
     */
    public List<Cell> getDirectDependents(boolean isUnique, boolean isExcludeRangeCells) {
        List<Cell> directDependents = new ArrayList<Cell>();
        Collection<Cell> dependents = getSheet().getWorkbook().getDependentsFromRange(this);
        for (Cell cell : dependents) {
            CellImpl dc = (CellImpl) cell;
            // The isMarked flag on CellImpl is the mark used here. With isUnique, an already
            // marked dependent is skipped, and with isExcludeRangeCells, a dependent inside this
            // range is skipped. Every added cell gets marked.
            if ((isUnique && dc.isMarked) || (isExcludeRangeCells && isMember(cell))) {
            		continue;
            }
            dc.isMarked = true;
            directDependents.add(cell);
        }
        // Dependents held by each cell of the range are added after those registered on the range
        // itself. Positions with no cell object are skipped.
        int sri = getStartRowIndex();
        int sci = getStartColIndex();
        int eri = getEndRowIndex();
        int eci = getEndColIndex();
        for (int row = sri; row <= eri; row++) {
            for (int col = sci; col <= eci; col++) {
                Cell sourcecell = getSheet().getCellReadOnly(row, col);
                if (sourcecell == null) {
                    continue;
                }
                dependents = sourcecell.getDependents();
                for (Cell cell : dependents) {
                    CellImpl dc = (CellImpl) cell;
                    if ((isUnique && dc.isMarked) || (isExcludeRangeCells && isMember(cell))) {
                        continue;
                    }
                    dc.isMarked = true;
                    directDependents.add(cell);
                }
            }
        }
        // Clears every mark set above, so marks do not carry into later calls.
        for (Iterator<Cell> it = directDependents.iterator(); it.hasNext();) {
            CellImpl dc = (CellImpl) it.next();
            dc.isMarked = false;
        }
        return directDependents;
    }
    
    /**
     * Update chart re-generation status regarding a range
     * @param excludeHidden
     */
    public void updateChartReGenStatus(boolean excludeHidden) {
    	Workbook book = getSheet().getWorkbook();
    	if (book != null) {
	    	Map<String, Map<String, Chart>> chartMap = book.getChartMap();
	    	if (chartMap != null) {
	    		DataRange rangeToCheck = this.toDataRange();
	    		for(Sheet sheet:book.getSheets()) {
	    			Map<String, Chart> map = chartMap.get(sheet.getAssociatedName());
	    			if (map != null) {
		    			for(Chart chart:map.values()) {
		    				// Every chart on every sheet whose data ranges touch this range is
		    				// flagged. With excludeHidden, charts that include hidden cells are
		    				// left alone.
		    				if(chart != null && chart.isInDataRanges(rangeToCheck)) {
		    					if (excludeHidden && chart.getisIncludeHiddenCells()) {
		    						continue;
		    					}
		    					chart.setReGenRequired(true);
		    					if (ChartUtils.isChartPublished(chart.getChartId())) {
		    						// A failed published-chart update is logged and does not stop
		    						// the loop.
		    						try {
		    							ChartUtils.updateChartsGodown(chart.getDocumentId(), chart.getSheetName(), chart.getChartId(), chart.getPublicChartName());
		    						} catch(Exception e) {
		    							LOGGER.log(Level.INFO, "[CHART] Exception in updating charts godown {0}", e);  // NO I18N
		    						}
		    					}
		    				}
		    			}
	    			}
	    		}
	    	}
    	}
    }
    /**
     * Get List of ReadOnlyCell readOnly cells in a range
     * @param sheet
     * @param startRow
     * @param startCol
     * @param endRow
     * @param endCol
     * @param isVisblOnly
     * @return List of ReadOnlyCell readOnly cells in a range
     */
    public static List<ReadOnlyCell> getReadOnlyRange (final Sheet sheet, final int startRow, final int startCol, final int endRow, final int endCol, boolean isVisblOnly) {
		// The end is clamped to the used area, so no block is produced past the last used row or
		// column. The start is not clamped; if it lies past the used area, the result is empty.
		final int usedRowIndex = sheet.getUsedRowIndex();
		final int usedColumnIndex = sheet.getUsedColumnIndex();
		final int correctEndRow = Math.min(endRow, usedRowIndex);
		final int correctEndCol = Math.min(endCol, usedColumnIndex);
		final List<ReadOnlyCell> data = new ArrayList<>();
		for (int i = startRow; i <= correctEndRow; ) {
			Row record = sheet.getRowReadOnly(i);
			int rowrepeated;
			// With no row object at i, the nearest earlier row is found, and if its repeat span
			// still covers i, it stands in for the rest of that span. Example: a row at index 5
			// repeated 10 times covers rows 5 to 14; at i = 8 that leaves 10 - (8 - 5) = 7 rows.
			// Otherwise a single empty row is assumed.
			if (record == null) {
				Row prvrecord = null;
				for (int j = i - 1; j >= 0; j--) {
					prvrecord = sheet.getRowReadOnly(j);
					if (prvrecord != null) {
						break;
					}
				}
				if (prvrecord != null && prvrecord.getRowsRepeated() > (i - prvrecord.getRowIndex())) {
					rowrepeated =  prvrecord.getRowsRepeated() - (i - prvrecord.getRowIndex());
					record = prvrecord;
				} else {
					rowrepeated =  1;
				}
			} else {
				rowrepeated = record.getRowsRepeated();
			}
			// With isVisblOnly, a row counts as visible when it has no visibility value or the
			// value is "visible". Hidden rows add nothing, but i still moves past their whole
			// repeat span.
			if (!isVisblOnly || record == null || record.getVisibility() == null || "visible".equals(record.getVisibility())) {
				if (record != null) {
					// Clip the repeat so the block ends at the clamped last row. Example: i = 8
					// with 7 repeats and correctEndRow = 10 gives 10 - 8 + 1 = 3.
					if (i + rowrepeated > correctEndRow) {
						rowrepeated = correctEndRow - i + 1;
					}
					for (int k = startCol; k <= correctEndCol;) {
						Cell cell = record.getCellReadOnly(k);
						int colrepeated;
						if (cell == null) {
							Cell prevcell = null;
							for (int j = k - 1; j >= 0; j--) {
								prevcell = record.getCellReadOnly(j);
								if (prevcell != null) {
									break;
								}
							}
							// Same backward search as for rows. A cell at column 2 repeated 6
							// times, reached at k = 4, leaves 6 - (4 - 2) = 4 columns.
							if (prevcell != null && prevcell.getColsRepeated() > (k - prevcell.getColumnIndex())) {
								colrepeated = prevcell.getColsRepeated() - (k - prevcell.getColumnIndex());
								cell = prevcell;
							} else {
								colrepeated = 1;
							}
						} else {
							colrepeated = cell.getColsRepeated();
						}
						if (k + colrepeated > correctEndCol) {
							colrepeated = correctEndCol - k + 1;	// actual used index
						}
						data.add(new ReadOnlyCell(sheet, cell, i, k, rowrepeated, colrepeated));
						k = k + colrepeated;
			}
				} else {
					// A missing row becomes one blank block covering every clamped column from
					// startCol.
					data.add(new ReadOnlyCell(sheet, null, i, startCol, rowrepeated, correctEndCol-startCol+1));		// actual used index
				}
			}
			i = i + rowrepeated;
		}
		return data;
	}

    /**
     * Get total number of cells in the range (taking into account the repetitions)
     * @return total number of cells in the range (taking into account the repetitions)
     */
    @Override
    public int getSize() {

        // Counts every position, empty or not. B2:D4 gives 3 × 3 = 9.
        return getRowSize() * getColSize();
    }

    /**
     * Get row span of the range
     * @return row span of the range
     */
    @Override
    public int getRowSize() {		// rowspan

        return getEndRowIndex() - getStartRowIndex() + 1;
    }

    /**
     * Get column span of the range
     * @return column span of the range
     */
    @Override
    public int getColSize() {		// colspan

        return getEndColIndex() - getStartColIndex() + 1;
    }

    /**
     * Get range as A1 notation String
     * @return range as A1 notation String
     */
    @Override
    public String toString () {

        return getTopLeft().getReference() + ":" + getBottomRight().getReference(); // No I18N
    }

    public String getRangeString () {

        return getTopLeft().getReference() + ":" +getBottomRight().getReference();
    }

    /**
     * Get the range string to be shown to clients
     * @return range string for client
     */
    public String getRangeStringForClient () {

        StringBuilder rangeString = new StringBuilder();

        rangeString.append(CellUtil.getSheetNameEnclosed(this.sheet.getName()));

        rangeString.append(".");    // No I18N

        // A range spanning rows 0 through 65535 is written by column references only, and one
        // spanning columns 0 through 255 by row references only. The column check wins when both
        // hold.
        if (this.getStartRowIndex() == 0 && this.getEndRowIndex() == 65535)	/* Comparing rowindexes for colrange matching */{
            rangeString.append(this.getTopLeft().getColReference()).append(":").append(this.getBottomRight().getColReference());
        } else if (this.getStartColIndex() == 0 && this.getEndColIndex() == 255)	/* Comparing  columnindexes for row range matching */{
            rangeString.append(this.getTopLeft().getRowReference()).append(":").append(this.getBottomRight().getRowReference());
        } else {
            rangeString.append(this.getRangeString());
        }

        return rangeString.toString();
    }

    /**
     * Get complete range string with the sheet name as it is
     * @return complete range string
     */
    public String getCompleteRangeString () {

         return sheet.getName() + "." + getRangeString(); // No I18N

    }

    /**
     * Get complete range string(siet escaped with &#34;'&#34;) to XML<br>
     * @return complete range string for XML
     */
    public String getCompleteRangeStringForXML () {

        return CellUtil.getSheetNameEnclosed(sheet.getName()) + "." + getRangeString();
    }

    /**
     * Get range string for pivos
     * @return range string for pivos
     */
    public String getPivotCompitableRangeString() {

        String sheetName = CellUtil.getSheetNameEnclosed(sheet.getName());

        return sheetName + "." + this.getTopLeft().getReference() + ":" + sheetName + "." + this.getBottomRight().getReference();
    }

    public DataRange toDataRange() {

        return new DataRange(getSheet().getAssociatedName(), getStartRowIndex(), getStartColIndex(), getEndRowIndex(), getEndColIndex());
    }

    /**
     * Get dependents
     * @return dependents
     */
    Set<Cell> getDependents () {

        return this.dependents;
    }

    /**
     *
     * @param cell dependenet cell to add
     */
    void addDependent (Cell cell) {

        this.dependents.add(cell);
    }
    /**
     *
     * @param cell dependenet cell to remove
     */
    void removeDependent (Cell cell) {

        this.dependents.remove(cell);
    }

    /**
     * Check whethe the cell is member of the range
     * @param cell
     * @return TRUE if is member of the range
     */
    public boolean isMember(Cell cell) {

        Row row = cell.getRow();
        return isMember(row.getSheet(), cell.getRowIndex(), cell.getColumnIndex());
    }

    /**
     * Check whethe the cell position is member of the range
     * @param _sheet
     * @param row
     * @param col
     * @return TRUE if is member of the range
     */
    public boolean isMember (Sheet _sheet, int row, int col ) {

        // The sheet is compared by identity. Bounds are inclusive on all four sides.
        return (this.getSheet() == _sheet
                && row >= this.getStartRowIndex()
                && row <= this.getEndRowIndex()
                && col >= this.getStartColIndex()
                && col <= this.getEndColIndex()
                );
    }

    @Override
    public boolean equals(Object o) {

        if (this == o) {
            return true;
        }

        if (o == null || !(o instanceof Range)) {
            return false;
        }

        Range range = (Range) o;

        // Equality is by sheet identity and the four indices. Relative or absolute flags of the
        // references are ignored.
        return (this.getSheet() == range.getSheet()
                && this.getStartRowIndex() == range.getStartRowIndex()
                && this.getStartColIndex() == range.getStartColIndex()
                && this.getEndRowIndex() == range.getEndRowIndex()
                && this.getEndColIndex() == range.getEndColIndex()
                );
    }

    @Override
    public int hashCode() {

        int code = 371;

        code = code + this.sheet.hashCode();

        code = code*53 + this.startCellReference.getCell().hashCode();

        code = code*53 + this.endCellReference.getCell().hashCode();

        return code;
    }
    /**
     * To Clear the annotation in Range...
     */
    public void clearAnnotation() {
        // The used-area variant can hold null entries, hence the check.
        Cell[] cells = getRange(true,true);
        for (Cell cell : cells) {
            if (cell != null) {
                cell.setAnnotation(null);
            }
        }

    }
    
    /**
     * Get range values
     * @param skipBlanks null values if any will be ignored
     * @param keepHiddenCells hidden values if any will be ignored
     * @return List of contents of cell at each column, enclosed in a single row array, which is wrapped in an List, and all row-arrays wrapped in a parent List.
     */
    public List<List<Object>> getRangeValues (boolean skipBlanks, boolean keepHiddenCells) {	 // TODO abstraction should be added in getRange to handle used range

        // Returns null, not an empty list, when the range starts beyond the used area.
        if (getStartRowIndex() > getSheet().getUsedRowIndex() || getStartColIndex() > getSheet().getUsedColumnIndex()) {
            return null;
        }
        List<List<Object>> values = new ArrayList<List<Object>>();
        List<Object> line;
        CellProperties cellProperty;
        int blankSkipped = 0;	// On previous blank row
        // extraRow is the last row already consumed and starts one row above the range.
        // blankSkipped counts rows the iterator skipped, so output rows stay packed. Example: a
        // range starting at row 2 with cells only at rows 2 and 5 gives blankSkipped = 2, and row
        // 5 lands at output index 1.
        int extraRow = getStartRowIndex()-1;			// Calculation purpose
        RangeIterator iterator = new RangeIterator(this, RangeIterator.IterationStartPositionEnum.TOP_LEFT, !skipBlanks, keepHiddenCells, false, true, false);
        while (iterator.hasNext()) {
            ReadOnlyCell cell = iterator.next();
            if (cell.getRowIndex() - extraRow > 1) {
                blankSkipped += cell.getRowIndex() - extraRow - 1;
            }
            extraRow = cell.getRowIndex() + cell.getRowsRepeated() - 1;
            cellProperty = CellProperties.EMPTYCELLPROPERTIES;
            Cell actualCell = cell.getCell();
            if (actualCell != null) {
                // The same CellProperties instance is added for every repeated position of a
                // block.
                int rowSpan =  cell.getSheet().getMergeCellSpans(actualCell)[0];
                int colSpan =  cell.getSheet().getMergeCellSpans(actualCell)[1];
                cellProperty = new CellProperties();
                // 0: value, 1: content, 2: symbol, 3: merged, 4: row span, 5: content type, 6: column span
                cellProperty.set(0, actualCell.getValue().getValue());
                cellProperty.set(1, actualCell.getContent());
                cellProperty.set(2, (actualCell.getContentType() == Cell.Type.PERCENTAGE) ? "%" : ((actualCell.getContentType() == Cell.Type.CURRENCY) ? LocaleUtil.getCurrencySymbol(actualCell.getCurrencyCode()) : ""));
                cellProperty.set(3, rowSpan > 1);
                cellProperty.set(4, rowSpan);
                cellProperty.set(5, actualCell.getContentType());
                cellProperty.set(6, colSpan);
            }
            int rowIndex = cell.getRowIndex() - getStartRowIndex() - blankSkipped;		// without repetition
            for (int i = 0; i < cell.getRowsRepeated(); i++) {
                // Several blocks in one sheet row append to the same line. A new line is added
                // only when rowIndex reaches the end of the list.
                if (values.size() > rowIndex && values.get(rowIndex) != null) {
                    line = values.get(rowIndex);	// Repition of row vector (Alt: StartRowIndex > 0 or repeted)
                } else {
                    line = new ArrayList<Object>();
                }
                for (int j = 0; j < cell.getColsRepeated(); j++) {
                    line.add(cellProperty);			// Repeted values if ColRepeat
                }
                if (values.size() <= rowIndex) {
                    values.add(line);
                }
                rowIndex++;
            }
        }
        return values;
    }
    /**
     * Returns whether the range is completely blank or not
     * @return true if range is completely blank, false if not
     */
    public boolean isEmptyRange() {

        return RangeUtil.isBlankRange(getSheet(), getStartRowIndex(), getStartColIndex(), getEndRowIndex(), getEndColIndex(), true);
    }

    /**
     * Swap values of ranges
     * @param firstRange
     * @param secondRange
     */
    public static void swap(Range firstRange, Range secondRange) {

        int rows = firstRange.getRowSize();
        int cols = firstRange.getColSize();
        int secondStartRow = secondRange.getStartRowIndex();
        int secondStartCol = secondRange.getStartColIndex();
        int firstStartRow = firstRange.getStartRowIndex();
        int firstStartCol = firstRange.getStartColIndex();

        // The second range is resized to the first one's row and column count, anchored at its own
        // start.
        if (rows != secondRange.getRowSize() || cols != secondRange.getColSize()) {
            secondRange = new Range(secondRange.getSheet(), secondStartRow, secondStartCol, secondStartRow + rows - 1, secondStartCol + cols - 1);
        }
        for(int row = 0; row < rows; row++) {
            for (int col = 0; col < cols; col++) {
                firstRange.getSheet().getCell(firstStartRow + row, firstStartCol + col);
                secondRange.getSheet().getCell(secondStartRow + row, secondStartCol + col).clone();
            }
        }
    }

    /**
     * Get cumulative values for aggregate functions
     * @param type
     * @param accVal
     * @param nextVal
     * @param locale
     * @return accumulated values for aggregate functions
     * @throws EvaluationException
     */
    @SuppressWarnings("unchecked")
    public static Object getCumulativeValues(final RangeFunctions.RangeValType type, Object accVal, Object nextVal, Locale locale) throws EvaluationException {
    	// A null next value leaves the accumulator as it is, except that a Value wrapping null
    	// becomes plain null.
    	if(nextVal == null) {
    		return (accVal instanceof Value && ((Value)accVal).getValue() == null ? null : accVal);
    	}
        switch (type) {
            case COUNT:
            case SUM:
            case COUNTA:
            case COUNTBLANK:
                return new Add().add(accVal, nextVal, locale);
            case SUMOFSQ:
                Add add = new Add();
                Double dVal = FunctionUtil.objectToNumber(accVal).doubleValue();
                dVal = dVal * dVal;
                return add.add(dVal, nextVal, locale);
            case MIN:
            case MINA: {
                if (nextVal == null && accVal == null) {
                    return null;
                }
                if (nextVal == null) {
                    return accVal;
                }
                // The first non-null value is returned as given, not converted to a number.
                if (accVal == null) {
                    return nextVal;
                }
                double dnxtval = FunctionUtil.objectToNumber(nextVal).doubleValue();
                double dstorval = FunctionUtil.objectToNumber(accVal).doubleValue();
                return Math.min(dnxtval, dstorval);
            }
            case MAX:
            case MAXA: {
                if (nextVal == null && accVal == null) {
                    return null;
                }
                if (nextVal == null) {
                    return accVal;
                }
                if (accVal == null) {
                    return nextVal;
                }
                double dnxtval = FunctionUtil.objectToNumber(nextVal).doubleValue();
                double dstorval = FunctionUtil.objectToNumber(accVal).doubleValue();
                return Math.max(dnxtval, dstorval);
            }
            case PRODUCT: 
            	Multiply mul = new Multiply(); 
            	// A null accumulator means this is the first factor.
            	return accVal != null ? mul.mul(accVal, nextVal, locale) : nextVal;
            case LCM: return new GCDLCM(2).gcd_lcm(accVal, nextVal, locale);
    		case GCD: return new GCDLCM(1).gcd_lcm(accVal, nextVal, locale);
            
            default:
                return null;
        }
    }
    
    public static class TempConditionalStyleObject{
    			private final List<Range> dataRanges;
    			private final ConditionalStyleObject cso;
    			
    			/**
    			 * The list is stored as given.
    			 */
    			public TempConditionalStyleObject(final List<Range> dataRanges, final ConditionalStyleObject cso){
    					this.dataRanges = dataRanges;
    					this.cso = cso;
    			}
    			
    			public List<Range> getDataRanges(){
    				return dataRanges;
    			}
    			public ConditionalStyleObject getConditionalStyleObject(){
    				return cso;
    			}
    }
    /**
     * Set dependents
     * @param dependents new dependents
     */
    public void setDependents (Set<Cell> dependents) {

        // The given set itself is kept, so later add and remove calls change the caller's set.
        this.dependents = dependents;
    }

    /**
     * Add dependents
     * @param dependents
     */
    public void addDependents (Set<Cell> dependents) {

        this.dependents.addAll(dependents);
    }
    
    /**
     * @param range fragment range to register for this range in the sheet
     */
    @SuppressWarnings("unchecked")
    public void addFragmentRange (final FragmentRange range) {
        
        // The map is keyed by this Range, so lookups rely on equals and hashCode. The list is
        // created on the first add.
        List<FragmentRange> fRanges = (List) sheet.getFragmentRangesMap().get(this);
        if(fRanges == null) {
        	fRanges = new ArrayList<>();
        	sheet.getFragmentRangesMap().put(this, fRanges);
        }
        fRanges.add(range);
    }
    
    /**
     * Get the re-evaluate object of this range, recreated when the workbook's ReEvaluate has changed
     */
    public ReEvaluate.RangeReEvaluateObject getRangeReEvaluateObject() {
        // The cached object is rebuilt when absent, when its ReEvaluate is null, or when the
        // workbook holds a different ReEvaluate instance, compared by identity.
        if(rangeReEvaluateObject == null || rangeReEvaluateObject.getReEvaluate() == null || this.rangeReEvaluateObject.getReEvaluate() != getSheet().getWorkbook().getReEvaluate()) {
            rangeReEvaluateObject = new ReEvaluate.RangeReEvaluateObject(getSheet().getWorkbook().getReEvaluate());
        }
        return rangeReEvaluateObject;
    }
}
