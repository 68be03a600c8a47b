/*
 * Fills a destination range from a source, either as a drag-fill that continues the source's
 * values in one direction, or as a series built from a single start cell with a given type, step
 * and stop value. Each constructor fixes the source and destination ranges and picks the paste
 * mode from the requested FillSeriesType. Each also loads the locale's month and weekday names,
 * which are used to recognise named series. paste() builds one FillObjectList per source column
 * (vertical fill) or per visible source row (horizontal fill), then defers to the inherited paste,
 * for which this class overrides the per-cell and block-placement hooks. Each destination cell
 * takes its value from the list matching its source cell's column or row, so the lists must exist
 * before super.paste() runs.
 */
package com.adventnet.zoho.websheet.model.paste;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.RangeIterator;
import com.adventnet.zoho.websheet.model.ReadOnlyCell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.ext.ZSString;
import com.adventnet.zoho.websheet.model.paste.fill.CopyFillObject;
import com.adventnet.zoho.websheet.model.paste.fill.CustomListFillObject;
import com.adventnet.zoho.websheet.model.paste.fill.DateFillObject;
import com.adventnet.zoho.websheet.model.paste.fill.FillObject;
import com.adventnet.zoho.websheet.model.paste.fill.FormulaFillObject;
import com.adventnet.zoho.websheet.model.paste.fill.NumberFillObject;
import com.adventnet.zoho.websheet.model.paste.fill.NumberSuffixFillObject;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteCell;
import com.adventnet.zoho.websheet.model.paste.pasteblock.PasteRange;
import com.adventnet.zoho.websheet.model.paste.pastetype.Paste;
import com.adventnet.zoho.websheet.model.util.RangeUtil;
import com.adventnet.zoho.websheet.model.util.ActionConstants.PasteSpecialEnum;
import com.adventnet.zoho.websheet.model.util.VisibleRows;

import java.text.DateFormatSymbols;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

public class FillPaste extends PasteAction
{
	/**
	 * Stays null when the single-cell series constructor is used; only the drag-fill constructor
	 * sets it.
	 */
	Direction direction;
	boolean isCtrlKeyPressed;
	/**
	 * One entry per source column or visible source row, in the same order that
	 * getFillObjectListIndex computes, so a list's position in here is its lookup key.
	 */
	List<FillObjectList> fillObjectListsList = new ArrayList<FillObjectList>();
	/**
	 * Per-instance lowercase month and weekday name lists, filled once by initialiseSeries and
	 * passed to the fill objects to detect named series.
	 */
	private List<List<String>> customLists = new ArrayList<List<String>>();
	Locale locale;
	public static final String DEFAULT      = "default";
	public static final String COPY         = "copy";
	public static final String SERIES       = "series";
	public static final String VALUES       = "values";
	public static final String FILLEXCEPTFORMATS  = "fill_except_formats";
	public static final String FORMATS      = "formats";
	public static final String DAYS         = "days";
	public static final String MONTHS       = "months";
	public static final String WEEK_DAYS    = "weekdays";
	public static final String YEARS        = "years";
	public static final String GROWTHTREND  = "growthtrend";
	public static final String LINEARTREND  = "lineartrend";
	
	/**
	 * Maps the exact lowercase keys to their fill types; unlike fromString it does no case folding
	 * and has no fallback, so an unknown key yields null.
	 */
	public static final Map<String,FillSeriesType> FILL_SERIES_ACTION_MAP = new HashMap<String,FillSeriesType>();
	
	static 
	{
		FILL_SERIES_ACTION_MAP.put(DEFAULT, FillSeriesType.FILL_DEFAULT);
		FILL_SERIES_ACTION_MAP.put(COPY, FillSeriesType.FILL_COPY);
		FILL_SERIES_ACTION_MAP.put(SERIES, FillSeriesType.FILL_SERIES);
		FILL_SERIES_ACTION_MAP.put(VALUES, FillSeriesType.FILL_VALUES);
		FILL_SERIES_ACTION_MAP.put(FORMATS, FillSeriesType.FILL_FORMATS);
		FILL_SERIES_ACTION_MAP.put(FILLEXCEPTFORMATS, FillSeriesType.FILL_EXCEPT_FORMATS);
		FILL_SERIES_ACTION_MAP.put(DAYS, FillSeriesType.FILL_DAYS);
		FILL_SERIES_ACTION_MAP.put(MONTHS, FillSeriesType.FILL_MONTHS);
		FILL_SERIES_ACTION_MAP.put(WEEK_DAYS, FillSeriesType.FILL_WEEKDAYS);
		FILL_SERIES_ACTION_MAP.put(YEARS, FillSeriesType.FILL_YEARS);
		FILL_SERIES_ACTION_MAP.put(GROWTHTREND, FillSeriesType.GROWTH_TREND);
		FILL_SERIES_ACTION_MAP.put(LINEARTREND, FillSeriesType.LINEAR_TREND);
	}
	
	public enum Direction
	{
		TO_BOTTOM, TO_TOP, TO_RIGHT, TO_LEFT;
	}
	
	public enum SeriesType
	{
		DATE, NUMBER, NUMBER_SUFFIX, PREDEFINED_SERIES, COPY
	}
	
	public enum DateIncrementType
	{
		DAY, MONTH, YEAR, WEEKDAY
	}
	
	public enum NumberIncrementType
	{
		LINEAR, GROWTH
	}
	
	public enum FillSeriesType {
		
		FILL_DEFAULT	  ("default"),	
		FILL_COPY	      ("copy"),		
		FILL_SERIES	      ("series"),		
		FILL_VALUES	      ("values"),		
		FILL_EXCEPT_FORMATS	          ("fill_except_formats"),
		FILL_FORMATS	  ("formats"),	
		FILL_DAYS       ("days"),
		FILL_MONTHS     ("months"),
		FILL_WEEKDAYS   ("weekdays"),
		FILL_YEARS      ("years"),
		GROWTH_TREND	  ("growthtrend"),
		LINEAR_TREND	  ("lineartrend");
		
	    private String value;
	    
	    private FillSeriesType(String inStrValue)
	    {
	    	this.value = inStrValue;
	    }

	    public String getValue() 
	    { 
	    	return value; 
	    }
	    
	    /**
	     * Matches the stored value exactly or ignoring case, or the constant name ignoring case,
	     * so "FILL_COPY" and "Copy" both give FILL_COPY. Unknown text falls back to FILL_DEFAULT.
	     * A null text is not accepted, because the second test dereferences it.
	     */
	    public static FillSeriesType fromString(String text) 
	    {
	        for (FillSeriesType e : FillSeriesType.values()) 
	        {
	            if (e.getValue().equals(text) || text.equalsIgnoreCase(e.getValue()) || e.toString().equalsIgnoreCase(text)) 
	            {
	                return e;
	            }
	        }
	        return FillSeriesType.FILL_DEFAULT;
	    }
	}
	
	/**
	 * Fills customLists with six lowercase lists: full and short month names, full and short
	 * weekday names from Sunday, and full and short Monday-to-Friday names. The early return keeps
	 * the lists from being appended twice.
	 */
	final void initialiseSeries(Locale inLocale)
	{
		if(!customLists.isEmpty()){
			return ;
		}
		DateFormatSymbols symbols = new DateFormatSymbols(inLocale);
		String[] strList = new String[12];
		// DateFormatSymbols returns a thirteenth, empty month entry, so only the first twelve are
		// copied.
		System.arraycopy(symbols.getMonths(), 0, strList, 0, 12);
		customLists.add(Arrays.asList(convertToLower(strList)));
		
		strList = new String[12];
		System.arraycopy(symbols.getShortMonths(), 0, strList, 0, 12);
		customLists.add(Arrays.asList(convertToLower(strList)));
		
		strList = new String[7];
		// Weekday arrays from DateFormatSymbols are indexed by Calendar constants with an unused
		// slot 0, so copying starts at 1 (Sunday).
		System.arraycopy(symbols.getWeekdays(), 1, strList, 0, 7);
		customLists.add(Arrays.asList(convertToLower(strList)));
		
		strList = new String[7];
		System.arraycopy(symbols.getShortWeekdays(), 1, strList, 0, 7);
		customLists.add(Arrays.asList(convertToLower(strList)));

		strList = new String[5]; // without sunday, saturday
		System.arraycopy(symbols.getWeekdays(), 2, strList, 0, 5);
		customLists.add(Arrays.asList(convertToLower(strList)));
		
		strList = new String[5];
		System.arraycopy(symbols.getShortWeekdays(), 2, strList, 0, 5);
		customLists.add(Arrays.asList(convertToLower(strList)));
		
	}
	
	/**
	 * Formats-only and except-formats fills get their own paste modes and FILL_COPY becomes a full
	 * paste. Every other type, including DEFAULT, SERIES and the date and trend types, uses
	 * FOR_FILL_PASTE.
	 */
	static PasteSpecialEnum getLocalPasteSpecialEnumFromFillSeriesType(FillSeriesType fillTypeSeries)
	{
		switch(fillTypeSeries)
		{
			case FILL_FORMATS:
			{
				return PasteSpecialEnum.FOR_FILL_FORMATS_PASTE;
			}
			case FILL_EXCEPT_FORMATS:
			{
				return PasteSpecialEnum.FILL_EXCEPT_FORMATS_PASTE;
			}
			case FILL_COPY:
			{
				return PasteSpecialEnum.ALL;
			}
			default :
			{
				return PasteSpecialEnum.FOR_FILL_PASTE;
			}
		}
	}
	
	/**
	 * Series fill from one cell. The source is that cell alone, and the whole destRange is the
	 * target, including the source cell if it lies inside. The fill object list is built here
	 * rather than in paste(), with the destination size passed as the final int argument.
	 */
	public FillPaste(Locale inLocale, Cell srcCell, Range destRange, SeriesType seriesType, NumberIncrementType numberIncrementType, DateIncrementType dateIncrementType, double stepVal, Object stopValue, FillSeriesType fillTypeSeries)
	{
		this.subSrcRange = new Range(srcCell.getRow().getSheet(), srcCell, srcCell);
		this.subDestRange = destRange;
		this.srcRanges = Arrays.asList(subSrcRange);
		this.destRanges = Arrays.asList(subDestRange);
		this.pasteTypeEnum = getLocalPasteSpecialEnumFromFillSeriesType(fillTypeSeries);
		initialiseSeries(inLocale);
		this.fillObjectListsList.add(initialiseFillObjects(subSrcRange, seriesType, numberIncrementType, dateIncrementType, stepVal, stopValue, destRange.getSize(), customLists));
		this.srcVisibleRows = VisibleRows.forSheet(subSrcRange.getSheet());
		this.destVisibleRows = VisibleRows.forSheet(subDestRange.getSheet());
	}
	
	/**
	 * Drag-fill constructor: trims destRange so it starts just past the source in the fill
	 * direction. The source cells themselves are therefore not rewritten.
	 */
	public FillPaste(Locale inLocale, Range subSrcRange, Range destRange, Direction direction, boolean isCtrlKeyPressed, FillSeriesType fillTypeSeries)
	{
		int startRow = destRange.getStartRowIndex();
		int startCol = destRange.getStartColIndex();
		int endRow = destRange.getEndRowIndex();
		int endCol = destRange.getEndColIndex();

		switch(direction)
		{
			case TO_BOTTOM:
				// Example: source rows 0-1 filled down to rows 0-9 gives destination rows 2-9. The
				// Math.min keeps the start from passing the end when the destination ends at the
				// source.
				startRow = Math.min(endRow, subSrcRange.getEndRowIndex() + 1);
				break;
			case TO_TOP:
				// Example: source rows 8-9 filled up over rows 0-9 gives destination rows 0-7,
				// clamped so the end never drops below the start.
				endRow = Math.max(startRow, subSrcRange.getStartRowIndex() - 1);
				break;
			case TO_RIGHT:
				startCol = Math.min(endCol, subSrcRange.getEndColIndex() + 1);
				break;
			case TO_LEFT:
				endCol = Math.max(startCol, subSrcRange.getStartColIndex() - 1);
				break;
			default:
				break;
		}
		
		this.subSrcRange = subSrcRange;
		this.subDestRange = new Range(destRange.getSheet(), startRow, startCol, endRow, endCol);
		this.srcRanges = Arrays.asList(this.subSrcRange);
		this.destRanges = Arrays.asList(this.subDestRange);
		this.direction = direction;
		this.isCtrlKeyPressed = isCtrlKeyPressed;
		this.pasteTypeEnum = getLocalPasteSpecialEnumFromFillSeriesType(fillTypeSeries);
		this.locale = inLocale;
		initialiseSeries(inLocale);
		this.srcVisibleRows = VisibleRows.forSheet(this.subSrcRange.getSheet());
		this.destVisibleRows = VisibleRows.forSheet(this.subDestRange.getSheet());
	}

	public List<List<String>> getCustomLists()
	{
		return customLists;
	}
	
	/**
	 * Builds a fill object list for each source column or row before the inherited paste walks the
	 * cells, since pasteCellToCell reads these lists.
	 */
	@Override
	public void paste()
	{
		Range currSrcRange = null;
		Range[] pairRange;
		
		boolean isSameDirect ;
		while((pairRange = getNextRangePair(currSrcRange)) != null)
		{
			currSrcRange = pairRange[0];
			// TO_BOTTOM and TO_RIGHT fill in the source's own order; TO_TOP and TO_LEFT make the
			// fill objects run backward.
			isSameDirect = direction == Direction.TO_BOTTOM || direction == Direction.TO_RIGHT;
			fillObjectListsList.add(initialiseFillObjects(currSrcRange, pairRange[1], isSameDirect, isCtrlKeyPressed, getCustomLists()));
		}
		
		super.paste();
	}

	/**
	 * An ordered set of fill objects for one source column or row, consumed cyclically by
	 * getNextValue. currIndex is the object currently producing values.
	 */
	private static class FillObjectList extends ArrayList<FillObject>
	{
		int currIndex = 0;
		
		/**
		 * Takes the next value from the current object. Once that object's next index is a
		 * multiple of its source value count, it moves to the following object, wrapping to the
		 * first. Example: a number run of 3 values then a text run of 1 gives three numbers, one
		 * text, then numbers again.
		 */
		public Object getNextValue()
		{
			FillObject fillObject = get(currIndex);
			Object next = fillObject.getNext();
			if (fillObject.getNextIndex() % fillObject.getSrcValSize() == 0)
			{
				currIndex = (currIndex + 1) % size();
			}	
			return next;
		}		
	}
	
	// Returns the next single column (vertical fill) or single visible row (horizontal fill) of the source with its destination, or null when done.
	private Range[] getNextRangePair(Range currSrcRange)
	{
		int srcStartRow = subSrcRange.getStartRowIndex();
		int srcStartCol = subSrcRange.getStartColIndex();
		int srcEndRow = subSrcRange.getEndRowIndex();
		int srcEndCol = subSrcRange.getEndColIndex();
		
		int destStartRow = subDestRange.getStartRowIndex();
		int destStartCol = subDestRange.getStartColIndex();
		int destEndRow = subDestRange.getEndRowIndex();
		int destEndCol = subDestRange.getEndColIndex();

		if(direction == Direction.TO_BOTTOM || direction == Direction.TO_TOP)
		{
			// Vertical fill walks columns left to right: the first call takes the source's first
			// column and each later call takes the next one, keeping the full source row span.
			destEndCol = destStartCol = (currSrcRange == null ? subSrcRange.getStartColIndex() : currSrcRange.getStartColIndex() + 1);
			
			srcEndCol = srcStartCol = destStartCol;
		}
		else
		{
			// Horizontal fill walks visible source rows: the first call takes the source's first
			// row, and each later call asks getNthVisibleRowIndex with n of 2 counting from the
			// previous row, so hidden rows get no list.
			destEndRow = destStartRow = currSrcRange == null ? subSrcRange.getStartRowIndex() : RangeUtil.getNthVisibleRowIndex(subSrcRange.getSheet(), currSrcRange.getStartRowIndex(), 2, srcVisibleRows);

			srcEndRow = srcStartRow = destStartRow;
		}
		
		
		// Ends the walk once the chosen column or row lies beyond the source range; paste() stops
		// on this null.
		if(srcStartRow > subSrcRange.getEndRowIndex() || srcStartCol > subSrcRange.getEndColIndex())
		{
			return null;
		}
		
		return new Range[] {new Range(subSrcRange.getSheet(), srcStartRow, srcStartCol, srcEndRow, srcEndCol), 
				new Range(subDestRange.getSheet(), destStartRow, destStartCol, destEndRow, destEndCol)};
	}
	
	/**
	 * Splits one source column or row into runs of consecutive cells whose fill objects have equal
	 * type, and turns each run into a fill object instance. With the control key held, the whole
	 * range becomes one copy object.
	 */
	private static FillObjectList initialiseFillObjects(Range srcRange, Range destRange, boolean isSameDirect, boolean isCtrlKeyPressed, List<List<String>> customLists) 
	{
		FillObjectList fillObjects = new FillObjectList();
		
		if(isCtrlKeyPressed)
		{
			fillObjects.add(FillObject.createCopyFillObject(srcRange, destRange, isSameDirect));
			return fillObjects;
		}
		
		List<Object> srcValues = new ArrayList<Object>();
		RangeIterator it = new RangeIterator(srcRange, RangeIterator.IterationStartPositionEnum.TOP_LEFT, true, false, false, false, true);
		FillObject fillObject = null;
		while(it.hasNext())
		{
			ReadOnlyCell cell = it.next();
			// A position with no cell object has no value and is treated like an empty cell.
			Object cellValue = cell.getCell() == null ? null : cell.getCell().getValue().getValue();
			
			FillObject currFillObject = null;
			
			if(cell.getCell() != null && cell.getCell().isFormula())
			{
				currFillObject = new FormulaFillObject();
			}
			else if(cellValue != null)
			{
				currFillObject = FillObject.createFillObject(cellValue, customLists);
			}
			else
			{
				// Empty non-formula cells are skipped, so they neither add a value nor break the
				// current run.
				continue;
			}

			// A type change closes the previous run before the current cell starts a new one.
			if(fillObject != null && !fillObject.equalsType(currFillObject))
			{
				// Asks for enough values to cover the destination: (destination size / source size
				// + 1) times the run length, using integer division. Example: source 3 cells,
				// destination 7, run of 2 gives (2 + 1) * 2 = 6.
				fillObjects.add(fillObject.getInstance(srcValues, (destRange.getSize() / srcRange.getSize() + 1) * srcValues.size(), isSameDirect));
				srcValues = new ArrayList<Object>();
			}

			srcValues.add(cellValue);
			
			fillObject = currFillObject;
			
		}
		
		// Flushes the last open run; a source with only empty cells yields an empty list.
		if(fillObject != null)
		{
			fillObjects.add(fillObject.getInstance(srcValues, (destRange.getSize() / srcRange.getSize() + 1) * srcValues.size(), isSameDirect));
		}
		
		if(!isSameDirect)
		{
			// Reversing the runs makes an upward or leftward fill consume them from the end
			// nearest the destination first.
			Collections.reverse(fillObjects);
		}
		
		return fillObjects;
	}
	
	/**
	 * Builds a one-object list for the series constructor, choosing the fill object class from
	 * seriesType and passing the step, stop value and the int received as direction.
	 */
	private static FillObjectList initialiseFillObjects(Range subDestRange, 
			SeriesType seriesType, 
			NumberIncrementType numberIncrementType, 
			DateIncrementType dateIncrementType, 
			double stepVal, 
			Object stopValue, 
			int direction, List<List<String>> customLists)
	{
		FillObjectList fillObjects = new FillObjectList();
		// The series starts from the first cell of the range given, the source cell. startValue and
		// stopValue must match the class each seriesType casts to, or a ClassCastException is
		// thrown. The step is truncated to int for every type except NUMBER.
		Object startValue = subDestRange.getRange()[0].getValue().getValue();
		FillObject fillObject;
		switch(seriesType)
		{
			case DATE:
				fillObject = new DateFillObject(dateIncrementType, (Date)startValue, (int)stepVal, (Date)stopValue, direction);
				break;
			case NUMBER:
				fillObject = new NumberFillObject(numberIncrementType, (Number)startValue, stepVal, (Number)stopValue, direction);
				break;
			case NUMBER_SUFFIX:
				fillObject = new NumberSuffixFillObject((String)startValue, (int)stepVal, (String)stopValue, direction);
				break;
			case PREDEFINED_SERIES:
				fillObject = new CustomListFillObject((String)startValue, (int)stepVal, (String)stopValue, direction, customLists);
				break;
			case COPY:
				fillObject = new CopyFillObject(startValue, stopValue, direction);
				break;
			default:
				throw new IllegalArgumentException();
		}
		fillObjects.add(fillObject);
		return fillObjects;
	}

	@Override
	protected void pasteCellToCell(ReadOnlyCell srcCell, Cell destCell)
	{
		// The paste object is made before the value is set, but runs after it, below.
		Paste pasteObject = getPasteObject(pasteTypeEnum, new PasteCell(srcCell, destCell));
		// Formats-only fills and full copies leave values to the paste object. All other modes
		// compute the destination value from the fill lists.
		if(pasteTypeEnum != PasteSpecialEnum.FOR_FILL_FORMATS_PASTE && pasteTypeEnum != PasteSpecialEnum.ALL)
		{
			Cell from = srcCell.getCell();
			int listIndex = getFillObjectListIndex(subSrcRange, srcCell);
			FillObjectList fillObjectList = fillObjectListsList.get(listIndex);
			// An empty source cell clears the destination value without consuming from the fill
			// list.
			if(from == null || (from.getValue().getValue() == null && !from.isFormula()))
			{
				destCell.setValue(Value.getInstance(Cell.Type.UNDEFINED,null));
			}
			else
			{
				// Taken for formula cells too, because formula runs are FillObjects in the list,
				// and skipping them would shift every later value onto the wrong cell.
				Object refVal = fillObjectList.getNextValue();
				
				if(from.isFormula())
				{
					destCell.setExpression(from.getExpression(), true);
				}
				else
				{
					// A source entered with a leading apostrophe keeps that text-forcing flag by
					// wrapping the string in a ZSString with true. The destination keeps the
					// source value's type.
					Object value = from.getValue().isPrefixApos() ? new ZSString((String) refVal, true) : refVal;
					destCell.setValue(Value.getInstance(from.getValue().getType(), value));
				}
			}
		}	
		
		pasteObject.paste();
		// Cells that end up with a validation name are collected so
		// aggregateContentValidationAndArrayFormulae can re-add their validation ranges.
		if(destCell.getContentValidationName() != null){
			contentValidationCellList.add(destCell);
		}
		
		pasteArrayFormula(srcCell, destCell);
	}

	@Override
	protected void pasteRangeToRange(List<Range> srcRanges, List<Range> destRanges)
	{
		// Whole-range paste over the current source and destination lists, aware of hidden rows on
		// both sheets.
		Paste pasteObject = getPasteObject(pasteTypeEnum, new PasteRange(srcRanges, destRanges, false, true, srcVisibleRows, destVisibleRows));
		pasteObject.paste();
	}

	@Override
	protected void aggregateContentValidationAndArrayFormulae(Range srcRange, Sheet currSheet, int currRow, int currCol)
	{
		// The transient range spans the sub-destination's row count in visible rows from currRow,
		// and its column count from currCol.
		int lastRow = RangeUtil.getNthVisibleRowIndex(currSheet, currRow, computeSubDestRowSize(srcRange), destVisibleRows);
		Range transientDestRange = new Range(currSheet, currRow, currCol, lastRow, computeSubDestColSize(srcRange) + currCol - 1);					
		Paste pRange = getPasteObject(pasteTypeEnum, new PasteRange(Arrays.asList(srcRange), Arrays.asList(transientDestRange), false, true));
		// Validation is reset on the block first, then the collected cells are re-added, so the
		// block keeps only validation that the fill put there.
		if (pRange.shouldCopyEntity(Paste.PasteEntitiesEnum.VALIDATION))
		{																	
			currSheet.removeContentValidationRanges(transientDestRange); 
			if(!contentValidationCellList.isEmpty()){
				currSheet.addContentValidationRanges(contentValidationCellList);
			}
		}
		setArraySpans();			
	}

	/**
	 * Horizontal fill: the number of visible rows from the source start to the cell, minus one.
	 * Vertical fill: the column offset. Example: source starts at column 3, cell in column 5 gives
	 * list 2.
	 */
	private int getFillObjectListIndex(Range srcRange, ReadOnlyCell srcCell)
	{
		if(direction != Direction.TO_TOP && direction != Direction.TO_BOTTOM)
		{
			return RangeUtil.getVisibleRowCount(srcRange.getSheet(), srcRange.getStartRowIndex(), srcCell.getRowIndex(), srcVisibleRows) - 1;
		}
		return srcCell.getColIndex() - srcRange.getStartColIndex();
	}

	@Override
	protected int computeSrcRangeStartRowForRem(boolean isDestHeightIsMultipleOfSrc, boolean isDestWidthIsMultipleOfSrc, int height, int width)
	{
		// For an upward fill the remainder comes from the source's last height visible rows,
		// otherwise from its first. Example: rows 10-13 visible, height 3: n = 4 - 3 + 1 = 2 gives
		// start row 11 upward, or start row 10 downward.
		if (isDestHeightIsMultipleOfSrc)
		{
			return subDestRange.getStartRowIndex() < subSrcRange.getStartRowIndex() ? 
					RangeUtil.getNthVisibleRowIndex(subSrcRange.getSheet(), subSrcRange.getStartRowIndex(), subSrcRange.getRowSize() - height + 1, srcVisibleRows) : subSrcRange.getStartRowIndex();
		}
		return subSrcRange.getStartRowIndex();
	}

	@Override
	protected int computeSrcRangeStartColForRem(boolean isDestHeightIsMultipleOfSrc, boolean isDestWidthIsMultipleOfSrc, int height, int width)
	{	
		if(isDestWidthIsMultipleOfSrc)
		{
			// Leftward fill takes the source's rightmost width columns. Example: source columns
			// 2-5, width 1 gives start column 5.
			return subDestRange.getStartColIndex() < subSrcRange.getStartColIndex() ?
					subSrcRange.getStartColIndex() + subSrcRange.getColSize() -  width : subSrcRange.getStartColIndex();
		}
		return subSrcRange.getStartColIndex();
	}

	@Override
	protected int computeSrcRangeEndRowForRem(boolean isDestHeightIsMultipleOfSrc, boolean isDestWidthIsMultipleOfSrc, int height, int width)
	{	
		if(isDestHeightIsMultipleOfSrc)
		{
			// Downward remainder ends at the height-th visible source row; upward ends at the
			// source's last row, matching computeSrcRangeStartRowForRem.
			return subDestRange.getStartRowIndex() < subSrcRange.getStartRowIndex() ?
					subSrcRange.getEndRowIndex() : RangeUtil.getNthVisibleRowIndex(subSrcRange.getSheet(), subSrcRange.getStartRowIndex(), height, srcVisibleRows);
		}
		return subSrcRange.getEndRowIndex();
	}

	@Override
	protected int computeSrcRangeEndColForRem(boolean isDestHeightIsMultipleOfSrc, boolean isDestWidthIsMultipleOfSrc, int height, int width)
	{	
		if(isDestWidthIsMultipleOfSrc)
		{
			// Rightward remainder ends width-1 columns past the source start; leftward ends at the
			// source's last column.
			return subDestRange.getStartColIndex() < subSrcRange.getStartColIndex() ?
					subSrcRange.getEndColIndex() :  subSrcRange.getStartColIndex() + width - 1;
		}
		return subSrcRange.getEndColIndex();
	}

	@Override
	protected int computeSubDestStartRow(int row, int srcHeight)
	{
		// Upward fill places blocks backward from the destination end, clamped to its start.
		// Example: destination rows 0-9, height 4 gives block starts 6, 2, then 0. Downward: block
		// row*height past the destination start.
		return subDestRange.getStartRowIndex() < subSrcRange.getStartRowIndex() ? 
				Math.max(subDestRange.getStartRowIndex(), subDestRange.getEndRowIndex()- ((row + 1) * srcHeight - 1)) : row*srcHeight + subDestRange.getStartRowIndex();
	}

	@Override
	protected int computeSubDestStartCol(int col, int srcWidth)
	{
		// Same placement as computeSubDestStartRow for columns: leftward blocks count back from
		// the destination's last column, rightward ones step forward from its first.
		return subDestRange.getStartColIndex() < subSrcRange.getStartColIndex() ? 
				Math.max(subDestRange.getStartColIndex(), subDestRange.getEndColIndex() - ((col+ 1) *  srcWidth - 1)) : col* srcWidth + subDestRange.getStartColIndex();
	}

	@Override
	protected int computeCurrDestRow(Sheet sheet, int currRow, int startRow, int endRow, int rowindex, int colindex)
	{
		// Moving forward, it steps through visible rows only. Otherwise it offsets back by endRow
		// - (rowindex + 1) without skipping hidden rows. Example: currRow 6, endRow 3, rowindex 0
		// gives 4.
		return currRow > startRow ? RangeUtil.getNthVisibleRowIndex(sheet, currRow, rowindex + 1, destVisibleRows) :  currRow - (endRow - (rowindex + 1));
	}

	@Override
	protected RangeIterator.IterationStartPositionEnum computeSrcStartPos(Range srcRange, int row, int col)
	{
		// A block at or above and left of the source start is read from its bottom-right corner,
		// so values run backward toward the source.
		if(row <= srcRange.getStartRowIndex() && col <= srcRange.getStartColIndex())
		{
			return RangeIterator.IterationStartPositionEnum.BOTTOM_RIGHT;
		}
		return RangeIterator.IterationStartPositionEnum.TOP_LEFT;
	}

	@Override
	protected int computeRowIter(int srcHeight, int row)
	{
		// Block number of a destination row. Example: destination rows 2-9, height 4, row 7 gives
		// (7 - 2) / 4 = 1. Upward fills count from the destination end.
		return subDestRange.getStartRowIndex() < subSrcRange.getStartRowIndex() ? (subDestRange.getEndRowIndex()- row)/ srcHeight : (row - subDestRange.getStartRowIndex())/ srcHeight;
	}

	@Override
	protected int computeColIter(int srcWidth, int col)
	{
		return subDestRange.getStartColIndex() < subSrcRange.getStartColIndex() ? (subDestRange.getEndColIndex()- col)/ srcWidth :(col - subDestRange.getStartColIndex() )/ srcWidth;
	}

	@Override
	protected int computeTempSrcRowStart(int row, int height)
	{
		// A row before the source start maps to the matching row counted back from the source end.
		// Example: source end 13, height 4, row 1 gives 10.
		return row >= subSrcRange.getStartRowIndex() ? subSrcRange.getStartRowIndex() : subSrcRange.getEndRowIndex()- (height - row);
	}

	@Override
	protected int computeTempSrcColStart(int col, int width)
	{
		return col >= subSrcRange.getStartColIndex() ? subSrcRange.getStartColIndex() : subSrcRange.getEndColIndex()- (width - col);
	}

	@Override
	protected int computeRowOrColIndexStart(int rowIndex, int rowStart, int rowEnd)
	{
		// A forward walk starts at index 0; a backward walk starts at rowIndex - 1, the last
		// index.
		return rowEnd > rowStart ? 0 : rowIndex - 1;
	}

	@Override
	protected int computeRowOrColIndexIncr(int rowIndex, int rowEnd)
	{
		// Gives +1 while the end lies beyond the index, otherwise -1, pairing with
		// computeRowOrColIndexStart.
		return  rowEnd > rowIndex ? 1 : -1;
	}

	@Override
	protected int computeCurrDestCol(Sheet sheet, int currCol, int startCol, int endCol, int rowIndex, int colIndex)
	{
		// Forward columns are plain offsets; unlike rows, hidden columns are not skipped.
		return currCol > startCol ?  currCol + colIndex : currCol - (endCol - (colIndex + 1));
	}

	/**
	 * Lowercases with String.toLowerCase(), which uses the default locale, not the fill's locale.
	 */
	private static String[] convertToLower(String[] inStrList)
	{
		String[] outStrList = new String[inStrList.length];
		int index = 0;
		for (String str : inStrList)
		{
			outStrList[index++] = str.toLowerCase();
		}
		return outStrList;

	}

}
