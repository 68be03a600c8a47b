/*
 * Fills a range with a series of numbers or dates along one axis. Autofill hands the range to
 * FillPaste once findValueRange finds values that do not cover the whole range. The other series
 * types treat each column (row-major) or row as a line. Leading numeric or date cells in a line
 * become seed values, and a NumberSeriesObject or ChronologicalSeriesObject yields successive
 * values from them. Every cell of the line is overwritten with those values, keeping the first
 * cell's pattern and style. The locale given at construction is passed to the trend fitting and to
 * FillPaste.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.ext.functions.TrendGrowth;
import com.adventnet.zoho.websheet.model.ext.functions.WorkDay;
import com.adventnet.zoho.websheet.model.paste.FillPaste;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.Pattern;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.List;
import java.util.Locale;
import java.util.logging.Level;
import java.util.logging.Logger;

public class DataSeries{

	public static Logger logger = Logger.getLogger(DataSeries.class.getName());
	private Locale locale;
	public DataSeries(Locale locale) {
		this.locale = locale;
	}
	
	public static enum DataSeriesType{
		
		AUTOFILL, CHRONOLOGICAL, DATASERIESLINEAR, GROWTH
	}
	
	public static enum ChronologicalType{
		DATE, MONTH, YEAR, WEEKDAY;
	}
	
	/**
	 * A stateful generator: each call returns the next value and advances, so one instance serves
	 * exactly one line.
	 */
	private interface DataSeriesObject{
		/**
		 * 
		 * @return the nextValue in the dataSeries
		 */
		public Object nextValue();
	}
	
	private class NumberSeriesObject implements DataSeriesObject{ //contains values for Linear and Growth
		
		/**
		 * Stays 1 when fitting fails, or when no step is given and the fitted list has fewer than
		 * two values; this gives +1 or ×1 steps.
		 */
		private double growth = 1; //difference between consecutive values for linear series and growth rate for growth series
		private List<Number> growthValues;
		private int nextIndex = 0;
		private boolean isGrowthSeries = false;
		/**
		 * Without an explicit step, the seeds are replaced by TREND or GROWTH fitted values and
		 * the step is derived from the first two. Example: linear seeds 2, 4, 6 fit to 2, 4, 6
		 * with step 2, so values run 2, 4, 6, 8, 10. Growth seeds 3, 6 give ratio 2 and continue
		 * with 12, 24.
		 */
		NumberSeriesObject(List<Number> growthValues, Double step, boolean growth){
			
			isGrowthSeries = growth;
			if(step==null) {
				try {
					if(growth) {
						growthValues = TrendGrowth.growth(new ZArray(growthValues ,growthValues.size(),1),locale).getArray();
						if(growthValues.size()>1) {
							this.growth = growthValues.get(1).doubleValue()/growthValues.get(0).doubleValue();
						}
					}
					else {
						growthValues = TrendGrowth.trend(new ZArray(growthValues,growthValues.size(),1),locale).getArray();
						if(growthValues.size()>1) {
							this.growth = growthValues.get(1).doubleValue()-growthValues.get(0).doubleValue();
						}
					}
					
					this.growthValues = growthValues;
				} catch (EvaluationException e) {
					// On a fitting failure the raw seeds are used with the default step of 1.
					this.growthValues = growthValues;
					logger.log(Level.INFO,"Exception while creating NUMBERSEIESOBJECT inside DATASERIES.");
				}
			}
			else {
				this.growthValues = growthValues;
				this.growth = step;
			}
		}
		
		/**
		 * Returns the stored values first, then extends from the last one by the step (added) or
		 * ratio (multiplied). Each result is appended, so later calls build on it; the list
		 * appended to is the one passed in or returned by the fit.
		 */
		public Object nextValue() {
			double value =0d;
			if(nextIndex < growthValues.size()) {
				value = growthValues.get(nextIndex).doubleValue();
			}
			else {
				value = growthValues.get(nextIndex-1).doubleValue();
				if(isGrowthSeries) {
					value = value*growth;
				}
				else {
					value=value+growth;
				}
				growthValues.add(value);
			}
			nextIndex++;
			return value;
		}
		
	}
	
	private class ChronologicalSeriesObject implements DataSeriesObject{
		private Calendar nextValue = new GregorianCalendar();
		private ChronologicalType chronologicalType = ChronologicalType.DATE;
		/**
		 * The calendar is set once from the seed date and moved forward by each nextValue call.
		 */
		ChronologicalSeriesObject(Date initialDate, ChronologicalType chronologicalType) {
			nextValue.setTime(initialDate);
			this.chronologicalType = chronologicalType;
		}
		public Object nextValue() {
			// The date is read before advancing, so the first call returns the seed itself.
			Date curDate = nextValue.getTime();
			boolean lastDay = false;
			switch (chronologicalType) {
				case DATE:
					nextValue.add(Calendar.DATE, 1);
					
					break;
				case MONTH:
					// In MONTH mode, a seed on its month's last day stays on last days: 31 Jan,
					// then 28 or 29 Feb, then 31 Mar rather than 28 Mar.
					lastDay = nextValue.get(Calendar.DATE) == nextValue.getActualMaximum(Calendar.DATE);
					nextValue.add(Calendar.MONTH, 1);
					
					break;
				case YEAR:
					nextValue.add(Calendar.YEAR, 1);
					lastDay = nextValue.get(Calendar.DATE) == nextValue.getActualMaximum(Calendar.DATE);
					break;
				case WEEKDAY:
					// Steps one working day through WorkDay with an empty holiday list.
					nextValue.setTime(WorkDay.workDay(curDate, 1, new Date[] {}));
					break;
				default:
					logger.log(Level.INFO,"WRONG CHRONOLOGICAL TYPE"); //No i18n
			}
			if(lastDay) {
				nextValue.set(Calendar.DATE, nextValue.getActualMaximum(Calendar.DATE));
			}
			return curDate;
		}
	}

	/**
	 * finds the largest one-dimensional range of non-empty cells from the anchor cell specified by the initialRange
	 * @param initialRange one-dimensional range consists of selected cells
	 * @param isRowMajor if true, fill rowmajor else colmajor
	 * @return the largest one-dimensional range starting from the anchor cell
	 */
	private Range findValueRange(Range initialRange, boolean isRowMajor) {
		
		int rowIndex = initialRange.getStartRowIndex();
		int colIndex = initialRange.getStartColIndex();
		
		Sheet sheet = initialRange.getSheet();
		// width counts lines and height counts cells per line. In row-major mode a line is a
		// column, and offset j runs down the rows.
		int width = isRowMajor ? initialRange.getColSize() : initialRange.getRowSize();
		int height = isRowMajor ? initialRange.getRowSize() : initialRange.getColSize();
		int end = -1;
		
		// Each line's scan starts at the furthest non-empty offset found so far. So end finishes
		// as the largest offset that holds a defined value in any line.
		for(int i=0; i < width; i++) {
			int start = 0;
			if(end < 0) {
				start = 0;
			}
			else {
				start = end;
			}
			for(int j=start; j < height;j++) {
				ReadOnlyCell readOnlyCell = null;
				if(isRowMajor) {
					readOnlyCell = sheet.getReadOnlyCell(rowIndex+j,colIndex+i);
				}
				else {
					readOnlyCell = sheet.getReadOnlyCell(rowIndex+i,colIndex+j);
				}
				
				Cell cell = readOnlyCell.getCell();
				// Positions with no cell object count as empty.
				if(cell == null) {
					continue;
				}
				if(cell.getValue().getType() != Cell.Type.UNDEFINED) {
					if(j>end) {
						end = j;
					}
				}
			}
		}
		
		// If nothing is defined anywhere, null is returned, and the autofill path then does
		// nothing.
		if(end < 0) {
			return null;
		}
		
		Range range = null;
		// The result keeps the anchor and the full cross-axis span, and is cut at end along the
		// fill axis.
		range = new Range(sheet, rowIndex, colIndex, isRowMajor ? rowIndex+end : initialRange.getEndRowIndex(), isRowMajor ? initialRange.getEndColIndex() : colIndex+end);
		
		return range;
	}
	
	public void dataSeries(Range range,boolean isRowMajor, DataSeriesType dataSeriesType, ChronologicalType chronologicalType, Double step, Double stopValue, boolean runUntilFull) {
		if(dataSeriesType == DataSeriesType.AUTOFILL) {
			Range valueRange = this.findValueRange(range, isRowMajor);
			// Fills only when some values exist and they stop short of the whole range. The
			// FillPaste uses the whole range as both source and target, so valueRange only decides
			// whether to fill.
			if(valueRange != null && !valueRange.equals(range)) {
				FillPaste fillPaste = null;
				fillPaste = new FillPaste(locale, range, range, isRowMajor ? FillPaste.Direction.TO_BOTTOM : FillPaste.Direction.TO_RIGHT, false, FillPaste.FillSeriesType.FILL_DEFAULT);
				fillPaste.paste();
			}
			return;
		}
		
		
		
		int rowIndex = range.getStartRowIndex();
		int colIndex = range.getStartColIndex();
		
		int width = isRowMajor ? range.getColSize() : range.getRowSize();
		// Seeds are read along the whole line only for runUntilFull non-chronological series;
		// otherwise only the first cell seeds the line.
		int height = runUntilFull && dataSeriesType!=DataSeriesType.CHRONOLOGICAL ? (isRowMajor ? range.getRowSize() : range.getColSize() ) : 1;
		
		for(int i=0; i < width; i++) {
		
			DataSeriesObject w = null; //refers to an array/series of values
			List<Number> array = new ArrayList<Number>(); //initial values of the series, dates stored as numbers
			
			for(int j=0; j < height; j++) {
				Object curValue = null;
				if(isRowMajor) {
					curValue = range.getValue(j,i);
				}
				else {
					curValue = range.getValue(i,j);
				}
				
				// The seed scan stops at the first cell that is neither a number nor a date.
				if(!(curValue instanceof Number) && !(curValue instanceof Date)) {
					curValue = null;
				}
				if(curValue == null) {
					break;
				}
				try {
					array.add(FunctionUtil.objectToNumber(curValue));
				} catch (EvaluationException e) {
					logger.log(Level.INFO,"Exception in DATASERIES"); //No i18n
				}
			}
			
			// A line without a seed ends the whole method, so later lines are left as they are.
			if(array.isEmpty()) {
				return;
			}
			
			if(dataSeriesType == DataSeriesType.CHRONOLOGICAL) {
				// Chronological series use only the first seed, converted back from its number
				// form to a Date.
				Date initialDate = DateUtil.convertNumberToDate(array.get(0)!=null?array.get(0):0);
				w = new ChronologicalSeriesObject(initialDate,chronologicalType);
			}
			else {
				w = new NumberSeriesObject(array,step,dataSeriesType == DataSeriesType.GROWTH);
			}
			
			Sheet sheet = range.getSheet();
			// The write height is the full line length, so that every cell of the line is
			// written.
			int fillHeight = isRowMajor ? range.getRowSize() : range.getColSize();
			Pattern pattern = null;
			CellStyle cellStyle = null;
			for(int j=0; j< fillHeight; j++) {
				Cell cell = null;
				if(isRowMajor) {
					cell = sheet.getCell(rowIndex+j,colIndex+i);
				}
				else {
					cell = sheet.getCell(rowIndex+i,colIndex+j);
				}
				Cell.Type type = Cell.Type.FLOAT;
				// Written values come from the generator starting at the first cell, so seed cells
				// are overwritten too, with fitted values when no step is set.
				Object obj = w.nextValue();
				if(dataSeriesType == DataSeriesType.CHRONOLOGICAL) {
					type = Cell.Type.DATE;
				}
				else {
					// Without runUntilFull, a value above stopValue ends the whole method, leaving
					// the rest of this line and all later lines untouched. Dates are never checked
					// against it.
					if(!runUntilFull && stopValue!=null) {
						if(((Number)obj).doubleValue() > stopValue) {
							//the series ends once it exceeds stopValue
							return;
						}
					}
				}
				// Pattern and style are taken from the first cell of each line and reapplied to
				// every cell in that line.
				if(j==0) {
					pattern = ((CellImpl)cell).getPattern(2);
					cellStyle = ((CellImpl)cell).getCellStyleReadOnly();
				}
				
				cell.setPattern(null);
				cell.setValue(Value.getInstance(type,obj));
				
				cell.setPattern(pattern);
				// When the first cell has no style, the line's cells get the style name Default.
				cell.setStyleName(cellStyle==null?"Default":cellStyle.getStyleName());
			}
		}
	}
}
