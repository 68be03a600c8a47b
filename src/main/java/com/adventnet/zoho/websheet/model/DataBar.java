/*
 * Describes one data-bar conditional format and turns a cell's number into bar geometry. The
 * constructor fixes two boundary entries plus direction, fill, border and axis settings.
 * getStyleXML writes them as a calcext:data-bar element with one calcext:formatting-entry child
 * per entry. getResult clamps a cell value into the min/max taken from a ConditionalStyleObject's
 * intervals and returns a DataBarObj holding start and length percentages and colours. The
 * percentile and formula checks over the entries are computed once and cached, and absoluteClone
 * rebuilds the bar from cloned entries.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.ext.functions.FunctionUtil;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;
import com.adventnet.zoho.websheet.model.writer.XMLWriter;
import com.brarovel.jep.EvaluationException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.logging.Logger;

/** The properties of Databar are defined by an instance of this class. More info can be found in ODF documentation
 * for <calcext:data-bar>  
  */
public class DataBar implements ConditionalStyle{
	
	public static final Logger LOGGER = Logger.getLogger(DataBar.class.getName());
	
	/** List of length 2 for storing MinEntry and MaxEntry
	 */
	private final List<ConditionalFormatEntry> dataBarEntries;
	private final String positive_fill_color;
	private final String negative_fill_color;
	private final String positive_border_color;
	private final String negative_border_color;
	private final String axis_color;
	private final Type fill_type;
	private final Type border_type;
	private final Direction db_direction;
	private final Axis axis_position;
	
	/**
	 * Lazy caches for hasPercentileEntry and hasFormulaEntry; null means not yet computed. The
	 * entry list is never replaced after construction, so one computation is reused.
	 */
	private Boolean hasPercentileEntry =null;
	
	private Boolean hasFormulaEntry =null;
	
	public DataBar(List<ConditionalFormatEntry> dataBarEntries, Direction db_direction, Type fill_type, String positive_fill_color, String negative_fill_color, Type border_type, String positive_border_color,
			String negative_border_color, Axis axis_position, String axis_color) {
		// A null list, or any size other than two, is rejected before any field is set.
		if(dataBarEntries == null || dataBarEntries.size() != 2) {
			throw new IllegalArgumentException("A data bar should have 2 DataBarEntries : " + dataBarEntries);
		}
		this.dataBarEntries = dataBarEntries;
		this.db_direction = db_direction;
		this.fill_type = fill_type;
		this.positive_fill_color = positive_fill_color;
		this.negative_fill_color = negative_fill_color;
		this.border_type = border_type;
		this.positive_border_color = positive_border_color;
		this.negative_border_color = negative_border_color;
		this.axis_position = axis_position;
		this.axis_color = axis_color;
	}
	
	public Direction getDB_direction() {
		return db_direction;
	}
	
	public Type getFill_type() {
		return fill_type;
	}
	
	public String getPositive_fill_color() {
		return positive_fill_color;
	}

	public String getNegative_fill_color() {
		return negative_fill_color;
	}
	
	public Type getBorder_type() {
		return border_type;
	}
	
	public String getPositive_border_color() {
		return positive_border_color;
	}

	public String getNegative_border_color() {
		return negative_border_color;
	}
	
	public Axis getAxis_position() {
		return axis_position;
	}
	
	public String getAxis_color() {
		return axis_color;
	}
	
	@Override
	public String getStyleXML(Workbook workbook, boolean autoColor, boolean hideValue) {
		StringBuilder builder = new StringBuilder();
		// Attribute names and values come from two parallel arrays, so their order must stay in
		// step.
		builder.append(XMLWriter.createStartTagOpen("calcext:data-bar", getAttributes(), getValues(autoColor,hideValue), false));
		for(ConditionalFormatEntry conditionalFormatEntry : getConditionalStyleEntries()) {
			builder.append(XMLWriter.createStartTagClose("calcext:formatting-entry", conditionalFormatEntry.getDBAttributes() , conditionalFormatEntry.getDBValues(workbook), true));
		}
		builder.append("</calcext:data-bar>");
		return builder.toString();
	}
	
	private String[] getAttributes() {
		// Each name pairs by index with the same position in getValues; adding or moving a name
		// needs the same change there.
		return new String[] {"calcext:autocolor","calcext:show-value","calcext:direction","calcext:fill-type","calcext:positive-color","calcext:negative-color","calcext:border-type","calcext:border-positive-color","calcext:border-negative-color","calcext:axis-position","calcext:axis-color"};
	}
	
	private String[] getValues(boolean autoColor, boolean hideValue) {	
		// show-value is the negation of hideValue, and enum constants are written lowercased, e.g.
		// RIGHT_TO_LEFT becomes right_to_left. A null enum field throws NullPointerException here.
		return new String[] {String.valueOf(autoColor),String.valueOf(!hideValue),getDB_direction().toString().toLowerCase(),getFill_type().toString().toLowerCase(),getPositive_fill_color(),getNegative_fill_color(),getBorder_type().toString().toLowerCase(),getPositive_border_color(),getNegative_border_color(),getAxis_position().toString().toLowerCase(),getAxis_color()};
	}
	
	@Override
	public boolean isConditionalStyleExists(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles) {
		return persistentStyles.isDataBarExists();
	}

	@Override
	public void setConditionalStyleResult(ConditionalStyleResponse.ConditionalStyleCellStyles persistentStyles, Object result) {
		persistentStyles.setDatabar((ConditionalFormatEntry.DataBarObj) result);
	}
	
	@Override
	public Object getResult(Cell cell, ConditionalStyleObject conditionalStyleObject) {
		try {
			// A cell value that cannot be read as a number raises EvaluationException, which makes
			// the method return null.
			Number number = FunctionUtil.objectToNumber(cell.getValue().getValue());
			Double currentNumber = number.doubleValue();
			List<Double> values = conditionalStyleObject.getIntervals();
			// The first and last intervals serve as the bar's minimum and maximum. The current
			// value is then clamped into that span, so values outside it draw as a full or empty
			// bar.
			double min_val = values.get(0);
			double max_val = values.get(values.size()-1);
			currentNumber = currentNumber<min_val?min_val:(currentNumber>max_val?max_val:currentNumber);
			double totalRange = max_val-min_val;
			
			double fillRangeStart = 0;
			double fillRangeEnd = 50;
			
			// fillRangeStart is the axis position as a percentage of the cell width. Example for
			// AUTOMATIC with min -10 and max 30: totalRange is 40 and the axis lands at
			// (40-30)*100/40 = 25, or 75 when drawn right to left. MIDPOINT fixes it at 50 in both
			// directions. NONE starts at the left edge, or at 100 for right to left.
			switch(getAxis_position()) {
			case MIDPOINT :
				fillRangeStart = 50;
				break;
			case AUTOMATIC :
				// This is kept only when the range does not straddle zero: a negative value starts
				// from the right edge (100), others from the left.
				fillRangeStart = currentNumber<0 ? 100 : 0;
				if (min_val < 0 && max_val >= 0) {
					fillRangeStart = ((totalRange - max_val) * 100)/totalRange;
				}
				if (getDB_direction() == Direction.RIGHT_TO_LEFT) {
					fillRangeStart = 100 - fillRangeStart;
				}
				break;
			default :
				if (getDB_direction() == Direction.RIGHT_TO_LEFT) {
					fillRangeStart = 100;
				}
				break;
			}
			
			// Distance of the value from the minimum, in percent. For a zero-width range it falls
			// back to 100 for a positive value, 0 for a negative one and 50 for zero. Continuing
			// the example, value 10 gives 20*100/40 = 50.
			fillRangeEnd = totalRange != 0 ? (Math.abs(currentNumber - min_val) * 100) / totalRange : ((currentNumber.doubleValue() != 0 ? (currentNumber > 0 ? 100 : 0) : 50));
			// End becomes a signed length measured from the axis. Left to right, 50 - 25 = 25;
			// value -5 gives 12.5 - 25 = -12.5, a bar reaching left of the axis. Right to left
			// subtracts the other way, from the mirrored start.
			if (getDB_direction() == Direction.RIGHT_TO_LEFT) {
				fillRangeEnd = fillRangeStart - fillRangeEnd;
			} else {
				fillRangeEnd = fillRangeEnd - fillRangeStart;
			}
			// Negative values use the negative fill colour, falling back to the positive one when
			// none is set. The border colour has no such fallback and may be null.
			String fill_color = (currentNumber < 0 ? getNegative_fill_color() : null);
			fill_color = (fill_color == null ? getPositive_fill_color() : fill_color);
			String border_color = (currentNumber < 0) ? getNegative_border_color() : getPositive_border_color();
			return new ConditionalFormatEntry.DataBarObj(fillRangeStart, fillRangeEnd, getFill_type(), fill_color, getBorder_type(), border_color, getAxis_color());
		} catch (EvaluationException exp) {
			return null;
		}
	}
	
	@Override
	public boolean updateConditionalStyle(Sheet sheet, ReadOnlyCell cell, ConditionalStyleObject conditionalStyleObject, long lmt, int styleid, Map<ConditionalStyleResponse.CellObject, ConditionalStyleResponse.ConditionalStyleCellStyles> cellStyleCache, boolean clearCache) {
		return ConditionalFormatEntry.updateConditionalStyleResult(sheet, cell, conditionalStyleObject, lmt, styleid, cellStyleCache, clearCache);
	}
	
	@Override
	public boolean hasPercentileEntry() {
		// Evaluated only on the first call. The flag passed, false here and true in
		// hasFormulaEntry, is the only difference between the two checks.
		if(hasPercentileEntry == null) {
			hasPercentileEntry = ConditionalFormatEntry.hasPercentileOrFormulaEntry(dataBarEntries, false);
		}
		return hasPercentileEntry;
	}
	
	@Override
	public boolean hasFormulaEntry() {
		if(hasFormulaEntry == null) {
			hasFormulaEntry = ConditionalFormatEntry.hasPercentileOrFormulaEntry(dataBarEntries, true);
		}
		return hasFormulaEntry;
	}
	
	@Override
	public List<ConditionalFormatEntry> getConditionalStyleEntries() {
		return Collections.unmodifiableList(dataBarEntries);
	}

	/** Creates a copy of this object which doesn't depend on the Workbook object
	 * In addition to copying, any references of conditionalFormatEntries which depend on the Workbook must be made similarly absolute
	 * @return A copy of this object
	 */
	@Override
	public ConditionalStyle absoluteClone(Workbook workbook) {
		// Each entry is cloned, so the copy shares no entry objects with this bar. The other
		// settings are strings and enums and are passed on as they are.
		List<ConditionalFormatEntry> conditionalFormatEntries = new ArrayList<ConditionalFormatEntry>();
		for(ConditionalFormatEntry entry : getConditionalStyleEntries()) {
			conditionalFormatEntries.add(entry.clone());
		}
		return new DataBar(conditionalFormatEntries, getDB_direction(), getFill_type(), getPositive_fill_color(), getNegative_fill_color(), getBorder_type(), getPositive_border_color(), getNegative_border_color(),  getAxis_position(), getAxis_color());
	}
	
	public static enum Type {
		SOLID, GRADIENT, NONE;
	}
	
	public static enum Direction {
		CONTEXT, LEFT_TO_RIGHT, RIGHT_TO_LEFT;
	}
	
	public static enum Axis {
		AUTOMATIC, MIDPOINT, NONE;
	}
}
