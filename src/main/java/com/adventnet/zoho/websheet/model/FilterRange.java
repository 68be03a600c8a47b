/*
 * Keeps one autofilter over a sheet range and applies it. The filter is a tree of up to three
 * levels: a root of type NONE holding one condition, or a root with an AND/OR child, which may
 * itself have a child of the other type. executeConditions(list, operator, flag) merges new
 * conditions into that tree. It then calls executeCurrentFilterConditions, which finds the
 * matching data rows and marks the other rows with visibility "filter". getUniqueColumnValues
 * builds a column's dropdown data. addVisibleRows packs row visibility into seven-bit bytes, which
 * getVisibility and getListOfRanges read back.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.exception.SheetEngineException;
import com.adventnet.zoho.websheet.model.style.CellStyle;
import com.adventnet.zoho.websheet.model.style.CellStyleHolder;
import com.adventnet.zoho.websheet.model.style.ConditionalStyleResponse;
import com.adventnet.zoho.websheet.model.style.TextStyle;
import com.adventnet.zoho.websheet.model.util.CellUtil;
import com.adventnet.zoho.websheet.model.util.DateUtil;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class FilterRange implements Cloneable
{

	/**
	 * Stored and written out by getValues; no filtering logic in this class reads it.
	 */
	private boolean displayFilterButtons = false;

	/**
	 * When true, the first row of the range is a header: it is skipped by every row scan and its
	 * bit is preset in the visibility mask.
	 */
	private boolean containsHeader = true;
	private Range range = null;
	/**
	 * Read only by initFilterRange; getRangeAddress reads the address from range, not from this
	 * field.
	 */
	private String rangeAddress = null;
	/**
	 * Root of the condition tree; null means no filter is applied.
	 */
	private Filter filter = null;

	/**
	 * Bit mask built by addVisibleRows, one bit per range row and seven rows per byte; null means
	 * every row counts as visible.
	 */
	private byte visibleRows [] = null;
	
	/**
	 * Registers itself on the sheet via setFilterRange, so creating the object has a side effect
	 * on the sheet.
	 */
	public FilterRange(Sheet sheet, Cell startCell, Cell endCell, boolean displayFilterButtons, boolean containsHeader)
	{
		range = new Range(sheet, startCell, endCell);
		this.displayFilterButtons = displayFilterButtons;
		this.containsHeader = containsHeader;
		sheet.setFilterRange(this);
	}

	/**
	 * Leaves range null, so initFilterRange must be called before any method that reads the range.
	 */
	public FilterRange(String rangeAddress , boolean displayFilterButtons, boolean containsHeader)
	{
		this.rangeAddress  = rangeAddress;
		this.displayFilterButtons = displayFilterButtons;
		this.containsHeader = containsHeader;

	}

	/**
	 * Parses the stored address in A1 mode against the workbook; the parse can throw
	 * SheetEngineException.
	 */
	public void initFilterRange(Workbook wb) throws SheetEngineException {
		range = new Range(wb , this.rangeAddress , null , CellReference.ReferenceMode.A1 , false);
	}

	public Range getRange()
	{
		return range;
	}

	public void setRange(Range range)
	{
		this.range = range;
	}

	/**
	 * Reads the address from the current range, so it needs range to be set and ignores
	 * rangeAddress.
	 */
	public String getRangeAddress()
	{
		return range.getCellRangeAddress();
		
	}
	
	public boolean isDisplayFilterButtons()
	{
		return displayFilterButtons;
	}

	public void setDisplayFilterButtons(boolean displayFilterButtons)
	{
		this.displayFilterButtons = displayFilterButtons;
		
	}

	public boolean containsHeader() {
		return this.containsHeader;
	}
	public void setContainsHeader(boolean containsHeader)
	{
		this.containsHeader = containsHeader;
		
	}

	/**
	 * Returns one label per range column, left to right: the header cell's content, or "Column "
	 * plus the column reference when the range has no header.
	 */
	public List<String> getFilterHeaderCell()
	{
		List<String> headerList = new ArrayList<String>();
		int startCol = range.getTopLeft().getCell().getColumnIndex();
		int endCol = range.getBottomRight().getCell().getColumnIndex();
		int startRow = range.getTopLeft().getCell().getRowIndex();
		Sheet sheet = range.getSheet();
		for (int c = startCol; c <= endCol; c++)
		{
			Cell cell = sheet.getCell(startRow, c);
			String text = containsHeader ? cell.getContent() : "Column " + CellUtil.getColumnReference(c);
			headerList.add(text);
		}
		return headerList;
	}

	/**
	 * Adds one cell's text and colours to the dropdown lists of getUniqueColumnValues. Text is
	 * kept as a distinct value only when its lower-cased form is new (taskList), so "Abc" and
	 * "abc" produce one entry. colorMap holds conditional-format colours per row and takes
	 * precedence over the cell's own style.
	 */
	private void updateCellDetails(ReadOnlyCell readOnlyCell, Map<Value, String> columnData, List<String> cellColorList, List<String> textColorList, List<String> taskList, Map<Integer, String[]> colorMap)
	{
		Cell cell1 = readOnlyCell.getCell();
		// The distinct-value list stops growing at 5000 entries, so later distinct values are not
		// listed.
		if (taskList.size() < 5000)
		{
			// Blank or empty cells are keyed by EMPTY_VALUE so they sort as one entry in the
			// TreeMap.
			Value cellVal = Value.EMPTY_VALUE;
			String content = "";
			if(cell1 != null)
			{
				content = Utility.masknull(cell1.getContent(), "").trim();

				if(content.length() > 0)
				{
					cellVal = cell1.getValue();
				}
			}
			String contentLowerCase = content.toLowerCase();
			if (!taskList.contains(contentLowerCase))
			{
				taskList.add(contentLowerCase);
				columnData.put(cellVal, content);
			}
		}
		// Colour work is skipped only once both colour lists hold 256 entries.
		if (cellColorList.size() < 256 || textColorList.size() < 256)
		{
			String[] cellAndTextColorsAtRow = colorMap.get(readOnlyCell.getRowIndex());
			String bgColor = null;
			String textColor = null;
			if (cellAndTextColorsAtRow != null)
			{
				bgColor = cellAndTextColorsAtRow[0];
				textColor = cellAndTextColorsAtRow[1];
			}
			// A style lookup happens only for the colour that conditional formatting did not
			// supply; masknull keeps the conditional colour when both exist.
			if (bgColor == null || textColor == null)
			{
				CellStyle cellStyleReadOnly = range.getSheet().getCellStyleReadOnly(readOnlyCell.getRowIndex(), readOnlyCell.getColIndex());
				if (cellStyleReadOnly != null)
				{
					bgColor = Utility.masknull(bgColor, cellStyleReadOnly.getBackgroundColor());
					TextStyle textStyle = cellStyleReadOnly.getTextStyle();
					if (textStyle != null)
					{
						textColor = Utility.masknull(textColor, textStyle.getColor());
					}
				}
			}
			if (cellColorList.size() < 256)
			{
				// A "transparent" or missing background is listed as "", and "" is inserted at
				// position 0 so the no-colour entry comes first.
				String colorForDisplay = Utility.masknull("transparent".equals(bgColor) ? null : bgColor, "");
				if(!cellColorList.contains(colorForDisplay))
				{
					if(colorForDisplay.equals(""))
					{
						cellColorList.add(0, colorForDisplay);
					}
					else
					{
						cellColorList.add(colorForDisplay);
					}
				}
			}
			if (textColorList.size() < 256)
			{
				String textColr = Utility.masknull(textColor, "");
				// A linked cell with no text colour is listed under the fixed colour "#0066CC",
				// the same substitution that getMatchingRowsSet makes when it compares font
				// colours.
				if ( cell1 != null && cell1.getLinks() != null && ! cell1.getLinks().isEmpty() && textColr.equals("") ) {
					textColr = "#0066CC";
				}
				// Black is folded into "" so black and unset text colour show as one entry.
				if ( textColr.equals("#000000") ) {
					textColr = "";
				}
				if ( ! textColorList.contains(textColr) )
				{
					if ( textColr.equals("") )
					{
						textColorList.add(0, textColr);
					}
					else
					{
						textColorList.add(textColr);
					}
				}
			}
		}
	}

	/**
	 * Returns, for each row of one column in [rowStartIndex, rowEndIndex], the background and text
	 * colour that conditional formatting gives it, as {bg, text}. Rows without conditional styles
	 * are absent from the map. The result is empty when the column has none at all.
	 */
	public Map<Integer, String[]> getCellAndTextColorMap(Sheet sheet, int rowStartIndex, int startColIndex, int rowEndIndex)
	{
		Map<Integer, String[]> cellAndTextColorsAtRows = new HashMap<>();
		// The same column index is passed as start and end column, so only a single column is
		// evaluated.
		Map<ConditionalStyleResponse.CellObject, ConditionalStyleResponse.ConditionalStyleCellStyles> conditionalStylesMap = ConditionalStyleResponse.getConditionalStyles(sheet, rowStartIndex, startColIndex, rowEndIndex, startColIndex, false);
		if (conditionalStylesMap.isEmpty())
		{
			return cellAndTextColorsAtRows;
		}
		for ( ; rowStartIndex <= rowEndIndex; rowStartIndex++)
		{
			ConditionalStyleResponse.ConditionalStyleCellStyles conditionalStyleCellStyles = conditionalStylesMap.get(new ConditionalStyleResponse.CellObject(rowStartIndex, startColIndex));
			List<CellStyleHolder> cellStylesHolder = new ArrayList<>();
			CellStyle conditionalStyle = null;
			if (conditionalStyleCellStyles != null)
			{
				cellStylesHolder = conditionalStyleCellStyles.getCellStylesHolder();
				conditionalStyle = conditionalStyleCellStyles.getCellStyle();
			}
			if (conditionalStyle != null || (cellStylesHolder != null && ! cellStylesHolder.isEmpty()))
			{
				// The direct conditional style is appended after the holders, so a colour from a
				// holder earlier in the list wins over it.
				if (conditionalStyle != null)
				{
					cellStylesHolder.add(new CellStyleHolder(conditionalStyle, false));
				}
				String[] cellAndTextColor = cellAndTextColorsAtRows.get(rowStartIndex);
				if(cellAndTextColor == null)
				{
					cellAndTextColor = new String[2];
				}
				String cellColor = null;
				String textColor = null;
				if(cellAndTextColor != null)
				{
					cellColor = cellAndTextColor[0];
				}
				if(cellAndTextColor != null)
				{
					textColor = cellAndTextColor[1];
				}
				// Walks the holders in order and keeps the first non-null background and text
				// colour. It stops once both are found; for example, holder one may give only a
				// background and holder two the text colour.
				if ((cellColor == null || textColor == null) && cellStylesHolder != null)
				{
					for (CellStyleHolder caseHolder : cellStylesHolder)
					{
						CellStyle cs = caseHolder.getCellStyle();
						CellStyle inclusiveParentStyle = CellStyle.getInclusiveParentStyle(cs, sheet.getWorkbook());
						cellColor = Utility.masknull(cellColor, inclusiveParentStyle.getBackgroundColor());
						textColor = Utility.masknull(textColor, inclusiveParentStyle.getTextStyle().getColor());
						if (cellColor != null && textColor != null)
						{
							break;
						}
					}
					cellAndTextColor[0] = cellColor;
					cellAndTextColor[1] = textColor;
					cellAndTextColorsAtRows.put(rowStartIndex, cellAndTextColor);
				}
			}
		}
		return cellAndTextColorsAtRows;
	}

	/**
	 * Builds the data for a column's filter dropdown. It returns the distinct values sorted by
	 * Value ("columnData"), the distinct background and text colours, and, when the column has a
	 * value or colour selection, a 0/1 flag per listed item ("selectedItemIndexes"). It also
	 * returns a short code for the kind of filter on this column ("appliedFilterType").
	 */
	public Map<String, Object> getUniqueColumnValues(int colIndex, boolean filterByView) throws Exception
	{
		Map<Value, String> colData = new TreeMap<Value, String>();
		ArrayList<String> cellColorList = new ArrayList<String>();
		ArrayList<String> textColorList = new ArrayList<String>();
		ArrayList<String> taskList = new ArrayList<String>();
		// Evaluates every condition except those on this column, so the dropdown lists only values
		// still reachable under the other columns' filters; null means no such conditions.
		List<Row> filterRows = executeConditions(colIndex);
		Sheet sheet=range.getSheet();
		int rowIndex = containsHeader?(range.getStartRowIndex()+1):range.getStartRowIndex();
		int endRowIndex=range.getEndRowIndex();
		// Conditional colours are computed once for the whole column and looked up per row in
		// updateCellDetails.
		Map<Integer, String[]> cellAndTextColorsAtRows = getCellAndTextColorMap(sheet, rowIndex, colIndex, endRowIndex);
		for(;rowIndex <= endRowIndex;)
		{
			ReadOnlyRow readOnlyRow=sheet.getReadOnlyRow(rowIndex);
			Row row=readOnlyRow.getRow();
			// A row is listed when it matches the other conditions or is not hidden by the filter.
			// Collapsed rows are left out only when filterByView is true.
			if (row != null && (filterRows == null || filterRows.contains(row) || ! "filter".equals(row.getVisibility())) && (! "collapse".equals(row.getVisibility()) || ! filterByView))
			{
				ReadOnlyCell readOnlyCell = sheet.getReadOnlyCell(rowIndex, colIndex);
				updateCellDetails(readOnlyCell, colData, cellColorList, textColorList, taskList, cellAndTextColorsAtRows);
			}
			// Steps over a whole block of repeated rows at once, so a repeated block contributes
			// one value.
			rowIndex = rowIndex + readOnlyRow.getRowsRepeated() - 1 + 1;
		}
		
		
		boolean isCustomFilter = false;
		int listSize = 0;
		List<String> selectedItemList = new ArrayList<String>();
						
		// Only conditions on this column decide how the current selection is shown.
		HashMap conditionMap = getCurrentColumnConditions(colIndex);
		if (conditionMap != null && ! conditionMap.isEmpty())
		{
			String filterType = conditionMap.get("FilterType").toString();
			List<FilterCondition> conditionList = (List<FilterCondition>)conditionMap.get("Conditions");
			listSize = conditionList.size();
			// Several conditions combined with AND, or any condition other than EQUALS, make the
			// selection a custom filter ("fc"). Plain EQUALS values joined by OR become the
			// selected items.
			if (listSize > 1 && ! Filter.Type.OR.toString().equals(filterType))
			{
				isCustomFilter = true;
			}
			else
			{
				for (int i=0; i < listSize; i++)
				{
					FilterCondition condition = conditionList.get(i);
					if (Operator.FilterOperator.EQUALS.equals(Operator.getFilterOperator(condition.getOperator())))
					{
						selectedItemList.add(condition.getValue());
					}
					else
					{
						isCustomFilter = true;
						selectedItemList.clear();
						break;
					}
				}
			}
		}

		// Codes used: "fc" custom, "fbcc" by cell colour, "fbtc" by font colour, "fbv" by value;
		// the first selected item's prefix picks among the last three.
		String appliedFilterType = null;
		if (isCustomFilter)
		{
			appliedFilterType = "fc";
		}
		else if (! selectedItemList.isEmpty())
		{
			String selItem = selectedItemList.get(0);
			if (selItem.startsWith("bycellcolor") )
			{
				appliedFilterType = "fbcc";
			}
			else if (selItem.startsWith("byfontcolor"))
			{
				appliedFilterType = "fbtc";
			}
			else
			{
				appliedFilterType = "fbv";
			}
		}

		List<Integer> selectedItemIndexList = new ArrayList<Integer>();
		// For colour selections each listed colour is wrapped as "bycellcolor(...)" or
		// "byfontcolor(...)" to match the stored condition value, e.g. "#ff0000" becomes
		// "bycellcolor(#ff0000)".
		if (! isCustomFilter && appliedFilterType != null)
		{
			Collection data = new ArrayList();
			if (appliedFilterType.equals("fbv"))
			{
				data = colData.values();

			}
			else if (appliedFilterType.equals("fbcc"))
			{
				data = cellColorList;
			}
			else if (appliedFilterType.equals("fbtc"))
			{
				data = textColorList;
			}
			// Colour filters start as selected so they never fall back to "fc"; only a value
			// filter with no listed match can.
			boolean itemSelected = ! appliedFilterType.equals("fbv");
			for (Object obj : data)
			{
				String value = (String) obj;
				if (listSize > 0)
				{
					if (appliedFilterType.equals("fbcc"))
					{
						value = "bycellcolor(" + value + ")";
					}
					else if (appliedFilterType.equals("fbtc"))
					{
						value = "byfontcolor(" + value + ")";
					}
					if (! selectedItemList.contains(value))
					{
						selectedItemIndexList.add(0);
						continue;
					}
				}
				itemSelected = true;
				selectedItemIndexList.add(1);
			}
			// No listed value matches the selection, so it is shown as a custom filter
			if (! itemSelected && selectedItemList.size() <= 2)
			{
				isCustomFilter = true;
				appliedFilterType = "fc";
			}
		}
		
		// selectedItemIndexes lines up with the list chosen by appliedFilterType and is left out
		// for custom filters.
		Map<String, Object> resultListMap = new HashMap<String, Object>();
		resultListMap.put("columnData", colData.values());
		resultListMap.put("cellColorList", cellColorList);
		resultListMap.put("textColorList", textColorList);
		if (! isCustomFilter)
		{
			resultListMap.put("selectedItemIndexes", selectedItemIndexList);
		}
		if (appliedFilterType != null)
		{
			resultListMap.put("appliedFilterType", appliedFilterType);
		}
		return resultListMap;
	}
	
	/**
	 * Sets the given visibility on each existing data row of the range; null clears it. Collapsed
	 * rows keep their state, so filtering does not reopen them.
	 */
	public void setVisibility(String visibility)
	{
		if(range != null)
		{
			int rowIndex = containsHeader?(range.getStartRowIndex()+1):range.getStartRowIndex();
			int endRowIndex=range.getEndRowIndex();
			Sheet sheet=range.getSheet();
			for( ; rowIndex<=endRowIndex; rowIndex++)
			{
				Row row=sheet.getRow(rowIndex);
				if(row != null && ! "collapse".equals(row.getVisibility()))
				{
					row.setVisibility(visibility);
				}
			}
		}

	}
	

	public Filter getFilter()
	{
		return filter;
	}

	public void setFilter(Filter filter) 
	{
		this.filter = filter;
	}

	/**
	 * Returns the whole condition tree as a map keyed "PARENT" (root only), or "CHILD" plus
	 * optional "SUBCHILD". Each value is a map with "FilterType" and "Conditions". A root without
	 * a child is reported with type NONE.
	 */
	public HashMap getAllFilterConditionList()
	{
		HashMap filterInfoMap = new HashMap();
		HashMap conditionListMap = new HashMap();
		if (filter != null)
		{
			Filter childFilter = filter.getChildFilter();
			if (childFilter != null)
			{
				Filter subChildFilter = childFilter.getChildFilter();
				if(subChildFilter != null)
				{
					conditionListMap.put("FilterType", subChildFilter.getType());
					conditionListMap.put("Conditions", subChildFilter.getFilterConditionList());
					filterInfoMap.put("SUBCHILD", conditionListMap);
				}
				conditionListMap = new HashMap();
				conditionListMap.put("FilterType", childFilter.getType());
				conditionListMap.put("Conditions", childFilter.getFilterConditionList());
				filterInfoMap.put("CHILD",conditionListMap);
			}
			else
			{
				conditionListMap.put("FilterType", Filter.Type.NONE);
				conditionListMap.put("Conditions", filter.getFilterConditionList());
				filterInfoMap.put("PARENT", conditionListMap);
			}
		}
		return filterInfoMap;
	}


	/**
	 * Same shape as getAllFilterConditionList but keeps only conditions on columns other than
	 * colIndex. CHILD and SUBCHILD entries are dropped when nothing remains; the PARENT entry is
	 * kept even with an empty list.
	 */
	public HashMap getFilterConditionList(int colIndex)
	{
		HashMap filterInfoMap = new HashMap();
		HashMap conditionListMap1 = new HashMap();
		HashMap conditionListMap2 = new HashMap();
		if(filter != null)
		{
			Filter childFilter = filter.getChildFilter();
			if (childFilter != null)
			{
				Filter subChildFilter = childFilter.getChildFilter();
				if(subChildFilter != null)
				{
					// The third argument true asks getFilterConditions for the conditions that do
					// not match colIndex.
					List<FilterCondition> conditionList = getFilterConditions(subChildFilter, colIndex, true);
					if (! conditionList.isEmpty())
					{
						conditionListMap1.put("FilterType", subChildFilter.getType());
						conditionListMap1.put("Conditions", conditionList);
						filterInfoMap.put("SUBCHILD", conditionListMap1);
					}
				}

				List<FilterCondition> conditionList = getFilterConditions(childFilter, colIndex, true);
				if (! conditionList.isEmpty())
				{
					conditionListMap2.put("FilterType", childFilter.getType());
					conditionListMap2.put("Conditions", conditionList);
					filterInfoMap.put("CHILD",conditionListMap2);
				}
			}
			else
			{
				conditionListMap1.put("FilterType", Filter.Type.NONE);
				conditionListMap1.put("Conditions", getFilterConditions(filter, colIndex, true));
				filterInfoMap.put("PARENT", conditionListMap1);
			}

		}
		return filterInfoMap;
	}

	/**
	 * Returns a flat map with the type (as a string) and the conditions on colIndex only. When
	 * both child and subchild have conditions on the column, the child's entries overwrite the
	 * subchild's.
	 */
	public HashMap getCurrentColumnConditions(int colIndex)
	{
		HashMap filterInfoMap = new HashMap();
		if(filter != null)
		{
			Filter childFilter = filter.getChildFilter();
			if(childFilter != null)
			{
				Filter subChildFilter = childFilter.getChildFilter();
				if(subChildFilter != null)
				{
					List<FilterCondition> conditionList = getFilterConditions(subChildFilter, colIndex, false);
					if (! conditionList.isEmpty())
					{
						filterInfoMap.put("FilterType", subChildFilter.getType().toString());
						filterInfoMap.put("Conditions", conditionList);
					}
				}

				List<FilterCondition> conditionList = getFilterConditions(childFilter, colIndex, false);
				if (! conditionList.isEmpty())
				{
					filterInfoMap.put("FilterType", childFilter.getType().toString());
					filterInfoMap.put("Conditions", conditionList);
				}
			}
			else
			{
				filterInfoMap.put("FilterType", "NONE");
				filterInfoMap.put("Conditions", getFilterConditions(filter, colIndex, false));
			}

		}
		return filterInfoMap;
	}

	/**
	 * Field numbers are relative to the range's first column, so field 0 of a range starting at
	 * column 3 matches colIndex 3. returnNegativeResult inverts the test and returns the other
	 * columns' conditions.
	 */
	public List<FilterCondition> getFilterConditions(Filter filter, int colIndex, boolean returnNegativeResult)
	{
		List<FilterCondition> conditionList = new ArrayList<FilterCondition>();
		int startColIndex = range.getStartColIndex();
		List<FilterCondition> filterConditionList = filter.getFilterConditionList();
		for (FilterCondition filterCondition : filterConditionList)
		{
			boolean isMatching = filterCondition.getFieldNumber() + startColIndex == colIndex;
			if (returnNegativeResult ? ! isMatching : isMatching)
			{
				conditionList.add(filterCondition);
			}
		}
		return conditionList;
	}

	/**
	 * Merges conditions into the tree, then re-runs the whole filter and returns the visible rows.
	 * With applyFilterForColumn only the first condition of the list is used; otherwise all of
	 * them are. Any operator string other than "OR" means AND. Earlier conditions on the same
	 * field are dropped from the subchild, or if none are there, from the child.
	 */
	public List<Row> executeConditions(List<FilterCondition> filterConditionList, String conditionOperator, boolean applyFilterForColumn)
	{
		Filter.Type condOperator = Filter.Type.AND;
		if("OR".equals(conditionOperator))
		{
			condOperator = Filter.Type.OR;
		}

		Filter.Type childFilterType = null;
		if(applyFilterForColumn)
		{
			// First condition ever: the root holds it alone with type NONE.
			if(filter == null)
			{
				filter = new Filter(Filter.Type.NONE);
				FilterCondition filterCondition = filterConditionList.get(0);
				filter.addCondition(filterCondition);
			}
			else
			{
				if(filter.getChildFilter() == null)
				{
					FilterCondition parentFilterCondition = filter.getFilterConditionList().get(0);
					FilterCondition newFilterCondition = filterConditionList.get(0);
					// Same field as the single root condition: the root condition is updated in
					// place with the new data type, value and operator.
					if(parentFilterCondition.getFieldNumber() == newFilterCondition.getFieldNumber())//replace conditon
					{
						parentFilterCondition.setDataType(newFilterCondition.getDataType());
						parentFilterCondition.setValue(newFilterCondition.getValue());
						parentFilterCondition.setOperator(newFilterCondition.getOperator());
					}
					else
					{
						// A second field turns the root into a wrapper: both conditions move into
						// a new AND child.
						filter.getFilterConditionList().remove(0);
						Filter childFilter = new Filter(Filter.Type.AND);
						filter.setChildFilter(childFilter);
						childFilter.addCondition(parentFilterCondition);
						childFilter.addCondition(newFilterCondition);
					}
				}
				else
				{
					Filter childFilter = filter.getChildFilter();
					Filter.Type filterTye = childFilter.getType();
					FilterCondition filterCondition = filterConditionList.get(0);
					int fieldNumber = filterCondition.getFieldNumber();
					boolean isChecked = false;
					List<FilterCondition> removableConditionList = new ArrayList<FilterCondition>();
					Filter subChildFilter = childFilter.getChildFilter();
					// childFilterType stays null when there is no subchild, so the middle branch
					// below can only match an existing subchild.
					if(subChildFilter != null)
					{
						childFilterType = subChildFilter.getType();
						for(FilterCondition condition: subChildFilter.getFilterConditionList())
						{
							if(condition.getFieldNumber() == fieldNumber)
							{
								removableConditionList.add(condition);
								isChecked = true;
							}
						}
					}
					if(isChecked)
					{
						subChildFilter.getFilterConditionList().removeAll(removableConditionList);
					}
					else
					{
						for(FilterCondition condition: childFilter.getFilterConditionList())
						{
							if(condition.getFieldNumber() == fieldNumber)
							{
								removableConditionList.add(condition);
								isChecked = true;
							}
						}
						if(isChecked)
						{
							childFilter.getFilterConditionList().removeAll(removableConditionList);
						}
					}
					// The new condition joins the child if the types agree, else the subchild if
					// that type agrees. Otherwise a new child of the requested type holds it and
					// the old child moves one level down.
					if(filterTye == condOperator)
					{
						childFilter.addCondition(filterConditionList.get(0));
					}
					else if(childFilterType == condOperator)
					{
						childFilter.getChildFilter().addCondition(filterConditionList.get(0));
					}
					else
					{
						Filter parentFilter = new Filter(condOperator);
						filter.setChildFilter(parentFilter);
						parentFilter.addCondition(filterConditionList.get(0));
						parentFilter.setChildFilter(childFilter);
					}
				}
			}
		}
		else
		{
			if(filter == null)
			{
				// With no filter yet, the root is left empty and all conditions go into a child of
				// the requested type.
				filter = new Filter(Filter.Type.NONE);
				Filter parentFilter = new Filter(condOperator);
				filter.setChildFilter(parentFilter);
				for(FilterCondition filterCondition : filterConditionList)
				{
					parentFilter.addCondition(filterCondition);
				}
			}
			else
			{
				if(filter.getChildFilter() == null)
				{
					boolean isReplaced = false;
					FilterCondition parentFilterCondition = filter.getFilterConditionList().get(0);
					FilterCondition newFilterCondition = filterConditionList.get(0);
					// The old root condition is dropped only when the first new condition is on
					// the same field.
					if(parentFilterCondition.getFieldNumber() == newFilterCondition.getFieldNumber() )
					{
						isReplaced = true;
						filter.getFilterConditionList().remove(0);
					}
					Filter childFilter = new Filter(condOperator);
					filter.setChildFilter(childFilter);
					for(FilterCondition filterCondition : filterConditionList)
					{
						childFilter.addCondition(filterCondition);
					}

					// A kept root condition joins an AND child directly; under OR it goes into an
					// AND subchild so it is applied before the OR group.
					if(!isReplaced)
					{
						if(condOperator == Filter.Type.AND)
						{
							childFilter.addCondition(parentFilterCondition);
						}
						else
						{
							Filter filterSubChild = new Filter(Filter.Type.AND);
							childFilter.setChildFilter(filterSubChild);
							filterSubChild.addCondition(parentFilterCondition);
						}
					}
				}
				else
				{
					// Same merge as the single-condition branch, but every condition of the list
					// is added.
					Filter childFilter = filter.getChildFilter();
					Filter.Type filterTye = childFilter.getType();
					int fieldNumber = filterConditionList.get(0).getFieldNumber();
					boolean isChecked = false;
					List<FilterCondition> removableConditionList = new ArrayList<FilterCondition>();
					Filter subChildFilter = childFilter.getChildFilter();
					if(subChildFilter != null)
					{
						childFilterType = subChildFilter.getType();
						for(FilterCondition condition: subChildFilter.getFilterConditionList())
						{
							if(condition.getFieldNumber() == fieldNumber)
							{
								removableConditionList.add(condition);
								isChecked = true;
							}
						}
					}
					if(isChecked)
					{
						subChildFilter.getFilterConditionList().removeAll(removableConditionList);
					}
					else
					{
						for (FilterCondition condition : childFilter.getFilterConditionList())
						{
							if(condition.getFieldNumber() == fieldNumber)
							{
								removableConditionList.add(condition);
								isChecked = true;
							}
						}

						if(isChecked)
						{
							childFilter.getFilterConditionList().removeAll(removableConditionList);
						}
					}
					if(condOperator == filterTye)
					{
						for(FilterCondition filterCondition : filterConditionList)
						{
							childFilter.addCondition(filterCondition);
						}
					}
					else if(condOperator ==childFilterType)
					{
						for(FilterCondition filterCondition : filterConditionList)
						{
							childFilter.getChildFilter().addCondition(filterCondition);
						}
					}
					else
					{
						Filter parentFilter = new Filter(condOperator);
						filter.setChildFilter(parentFilter);
						for(FilterCondition filterCondition : filterConditionList)
						{
							parentFilter.addCondition(filterCondition);
						}
						parentFilter.setChildFilter(childFilter);
					}
				}
			}
		}
		return executeCurrentFilterConditions();
	}

	/**
	 * Removes every condition whose field number equals colIndex, comparing it directly rather
	 * than against the range's start column. It shrinks or drops tree levels and re-runs the
	 * filter if anything was removed. It returns the visible rows, or an empty list when no filter
	 * remains or nothing was removed.
	 */
	public List<Row> applyFilterAll(int colIndex)
	{
		List<Row> applicableRows = new ArrayList<Row>();
		if (filter != null)
		{
			Filter childFilter = filter.getChildFilter();
			boolean isChecked = false;
			if(childFilter != null)
			{
				Filter subChildFilter = childFilter.getChildFilter();
				if(subChildFilter != null)
				{
					List<FilterCondition> removableConditionList = new ArrayList<FilterCondition>();
					for(FilterCondition condition: subChildFilter.getFilterConditionList())
					{
						if(condition.getFieldNumber() == colIndex)
						{
							removableConditionList.add(condition);
							isChecked = true;
						}
					}
					if(isChecked)
					{
						subChildFilter.getFilterConditionList().removeAll(removableConditionList);
						if (subChildFilter.getFilterConditionList().isEmpty())
						{
							// Only the local reference is cleared here; the emptied subchild stays
							// attached until the checks below replace or drop the child.
							subChildFilter = null;
						}
					}
				}
				
				List<FilterCondition> removableConditionList = new ArrayList<FilterCondition>();
				for(FilterCondition condition: childFilter.getFilterConditionList())
				{
					if(condition.getFieldNumber() == colIndex)
					{
						removableConditionList.add(condition);
						isChecked = true;
					}
				}
				if(isChecked)
				{
					childFilter.getFilterConditionList().removeAll(removableConditionList);
					// One condition left in the child and no usable subchild: the tree collapses
					// back to a NONE root holding that condition.
					if(childFilter.getFilterConditionList().size() == 1 && subChildFilter == null)
                    {
						FilterCondition remainCondition = filter.getChildFilter().getFilterConditionList().get(0);
						filter.setChildFilter(null);
						setFilter(null);
						setFilter(new Filter(Filter.Type.NONE));
						filter.addCondition(remainCondition);
                    }
					else if (childFilter.getFilterConditionList().isEmpty())
					{
						if (subChildFilter != null && ! subChildFilter.getFilterConditionList().isEmpty())
						{
							// The new Filter is replaced at once by the subchild, which is
							// promoted to be the child with no child of its own.
							filter.setChildFilter(new Filter(subChildFilter.getType()));
							filter.setChildFilter(subChildFilter);
							filter.getChildFilter().setChildFilter(null);
						}
						else
						{
							// Nothing left: the filter is dropped and row visibility is cleared;
							// isChecked is reset so no evaluation runs.
							filter.setChildFilter(null);
							setFilter(null);
							setVisibility(null);
							isChecked = false;
						}
					}
				}
			}
			else
			{
				// Root-only filter: removing its single condition clears the filter and
				// visibility, and isChecked stays false.
				FilterCondition filterCondition = filter.getFilterConditionList().get(0);
				if(filterCondition.getFieldNumber() == colIndex)
				{
					filter.getFilterConditionList().remove(0);
					setFilter(null);
					setVisibility(null);
				}
			}
			if (isChecked)
			{
				applicableRows = executeCurrentFilterConditions();
			}
		}
		return applicableRows;
	}

	/**
	 * Hides every data row with visibility "filter", then marks the matching ones "visible". When
	 * there are no conditions (null), visibility is left unchanged.
	 */
	public List<Row> executeCurrentFilterConditions()
	{
		List<Row> applicableRows = executeConditions(-1);
		if(applicableRows != null)
		{
			setVisibility("filter");
			for(Row row : applicableRows)
			{
				if(row != null)
				{
					row.setVisibility("visible");
				}
			}
		}
		return applicableRows;
	}

	/**
	 * colIndex -1 evaluates every condition; any other value evaluates all conditions except those
	 * on that column. The SUBCHILD level runs first and the CHILD level narrows its result.
	 * Returns null when the tree has no conditions.
	 */
	public List<Row> executeConditions(int colIndex)
	{
		HashMap conditonTypeHashMap = null;
		if (colIndex == -1)
		{
			conditonTypeHashMap = getAllFilterConditionList();
		}
		else
		{
			conditonTypeHashMap = getFilterConditionList(colIndex);
		}
		
		if(! conditonTypeHashMap.isEmpty())
		{
			List<Row> applicableRows = null;
			// A root-only filter has type NONE, so getMatchingRowsSet keeps rows for which a
			// condition is true.
			if(conditonTypeHashMap.containsKey("PARENT"))
			{
				HashMap parentHashMap =(HashMap) conditonTypeHashMap.get("PARENT");
				applicableRows = getMatchingRows((List<FilterCondition>)parentHashMap.get("Conditions"), null, (Filter.Type) parentHashMap.get("FilterType"), colIndex);
				
			}
			else
			{
				if(conditonTypeHashMap.containsKey("SUBCHILD"))
				{
					HashMap childHashMap = (HashMap)conditonTypeHashMap.get("SUBCHILD");
					List<FilterCondition> conditionList = (List<FilterCondition>)childHashMap.get("Conditions");
					Filter.Type filterType =(Filter.Type) childHashMap.get("FilterType");
					// OR conditions are grouped by field: values within one field are ORed and the
					// groups are intersected. For example A=1 OR A=2 OR B=5 keeps rows where A is
					// 1 or 2 and B is 5.
					if(filterType == Filter.Type.OR)
					{
						HashMap conditionMap = getConditions(conditionList);
						int index = 0;
						for(Object fieldNumber : conditionMap.keySet())
						{
								List<FilterCondition> conds = (List<FilterCondition>)conditionMap.get(fieldNumber);
							   	List<Row> matchingRows=getMatchingRows(conds,applicableRows, filterType, colIndex);
							   	if(index == 0)
							   	{
							   		applicableRows = new ArrayList<Row>();
							   		applicableRows.addAll(matchingRows);
							   	}
							   	else
							   	{
							   		applicableRows.retainAll(matchingRows);
							   	}
							   	index++;
						}
					}
					else
					{
						// Top/bottom conditions rank values over the whole row set, so an AND list
						// containing one is passed in a single call. Otherwise each condition
						// narrows the rows in turn.
						if(isSpecialConditionApplied(conditionList))
						{
							applicableRows = getMatchingRows(conditionList, null, filterType, colIndex);
						}
						else
						{
							for (FilterCondition condition : conditionList)
							{
								List<FilterCondition> temp =new ArrayList<FilterCondition>();
								temp.add(condition);
								applicableRows=getMatchingRows(temp, applicableRows, filterType, colIndex);
							}
						}

					}
				}
				if(conditonTypeHashMap.containsKey("CHILD"))
				{
					HashMap childHashMap = (HashMap)conditonTypeHashMap.get("CHILD");
					List<FilterCondition> conditionList = (List<FilterCondition>)childHashMap.get("Conditions");
					Filter.Type filterType =(Filter.Type) childHashMap.get("FilterType");
					List<Row> conditionApplicableRows = new ArrayList<Row>();
					if(filterType == Filter.Type.OR)
					{
						HashMap conditionMap = getConditions(conditionList);
						int index = 0;
						for(Object fieldNumber : conditionMap.keySet())
						{
								List<FilterCondition> conds = (List<FilterCondition>)conditionMap.get(fieldNumber);
							   	// The first group starts from the subchild's rows (null means the
							   	// whole range); later groups are evaluated on the rows kept so
							   	// far.
							   	List<Row> matchingRows = getMatchingRows(conds,index == 0? applicableRows : conditionApplicableRows, filterType, colIndex);
							   	if(index == 0)
							   	{
							   		conditionApplicableRows.addAll(matchingRows);
							   	}
							   	else
							   	{
							   		conditionApplicableRows.retainAll(matchingRows);
							   	}
							   	index ++;
						}
						applicableRows = new ArrayList<Row>();
						applicableRows.addAll(conditionApplicableRows);
					}
					else
					{
						if(isSpecialConditionApplied(conditionList))
						{
							applicableRows = getMatchingRows(conditionList, applicableRows, filterType, colIndex);
						}
						else
						{
							for (FilterCondition condition : conditionList)
							{
								List<FilterCondition> temp = new ArrayList<FilterCondition>();
								temp.add(condition);
								applicableRows = getMatchingRows(temp,applicableRows, filterType, colIndex);
							}
						}
					}
				}

			}
			return applicableRows;
		}
		return null;
	}

	/**
	 * Handles the top/bottom N and top/bottom percent conditions, skipping any on colIndex. Each
	 * condition ranks the numeric and date values of its column over the given rows, and the
	 * results of several conditions are intersected. Returns null when no such condition is
	 * evaluated, and an empty list as soon as one column has no numeric values.
	 */
	private List<Row> executeSpecialConditions(List<FilterCondition> conditionList, List<Row> applicableRows, int colIndex)
	{
		Sheet sheet = range.getSheet();
		int startColIndex = range.getStartColIndex();
		ArrayList<Value> sortedNumericValueList = null;
		List<Row> returnList = null;
		List<Row> topBottomFilteredRowSet = null;
		Set<Row> addedRowSet = new HashSet<>();
		boolean first = true;
		for (FilterCondition condition : conditionList)
		{
			int absoluteCol = condition.getFieldNumber() + startColIndex; 
			if (isSpecialCondition(condition) && absoluteCol != colIndex)
			{
				topBottomFilteredRowSet = new ArrayList<>();
				sortedNumericValueList = new ArrayList<Value>();
				returnList = new ArrayList<Row>();
				for (Row r : applicableRows)
				{
					if (r == null)
					{
						continue;
					}
					// Only numbers and dates take part; dates become serial numbers so both rank
					// on one scale.
					Cell cell = sheet.getReadOnlyCell(r.getRowIndex(), absoluteCol).getCell();
					if (cell != null)
					{
						Value val = cell.getValue();
						Object valObj = val.getValue();
						if (valObj instanceof Number)
						{
							sortedNumericValueList.add(val);
							topBottomFilteredRowSet.add(r);
						}
						else if (valObj instanceof Date)
						{
							double value = DateUtil.convertDateToNumber((Date)valObj).doubleValue();
							sortedNumericValueList.add(Value.getInstance(Cell.Type.FLOAT, value));
							topBottomFilteredRowSet.add(r);
						}
					}
				}
				if (sortedNumericValueList.isEmpty())
				{
					return topBottomFilteredRowSet;
				}
				Collections.sort(sortedNumericValueList);
				// A non-integer value throws here; getMatchingRowsSet catches it and returns null.
				int num = new Integer(condition.getValue());
				Operator.FilterOperator filterOp = Operator.getFilterOperator( condition.getOperator() );
				if (filterOp == Operator.FilterOperator.TOP_PERCENT || filterOp == Operator.FilterOperator.BOTTOM_PERCENT)
				{
					int startRowIndex = containsHeader ? (range.getStartRowIndex() + 1) : range.getStartRowIndex();
					// Percent is taken of the number of data rows in the range, not of the numeric
					// values, and rounds down with a minimum of 1. For example, 10% of 25 rows
					// gives 250/100 = 2.
					num = (num * (range.getEndRowIndex() - startRowIndex + 1) / 100);
					if (num == 0)
					{
						num = 1;
					}
				}
				int noOfNumericValues = sortedNumericValueList.size();
				// When there are no more numeric values than N, every numeric row qualifies.
				if (noOfNumericValues <= num)
				{
					boolean rowAllreadyAdded = false;
					for (Row r : topBottomFilteredRowSet)
					{
						if (r != null)
						{
							// add returns true for a row not yet in the set. On the first
							// condition that keeps unseen rows; on later ones the set holds the
							// previous result, so rows for which add returns false are the ones
							// kept, giving an intersection.
							rowAllreadyAdded = addedRowSet.add(r);
						}
						if ((! rowAllreadyAdded && ! first) || (rowAllreadyAdded && first))
						{
							returnList.add(r);
						}
					}
					addedRowSet = new HashSet<>(returnList);
					first = false;
					continue;
				}

				// topMax is the N-th largest and topMin the N-th smallest value. For values 1..10
				// and N = 3, topMax is 8 and topMin is 3; ties at the threshold can let more than
				// N rows through.
				Double topMax = (Double) sortedNumericValueList.get(noOfNumericValues - num).getValue();
				Double topMin = (Double) sortedNumericValueList.get(num - 1).getValue();
				for (Row r : topBottomFilteredRowSet)
				{
					if (r != null)
					{
						Cell cell = sheet.getReadOnlyCell(r.getRowIndex(), absoluteCol).getCell();
						if (cell == null)
						{
							continue;
						}
						Object valObj = cell.getValue().getValue();
						if (valObj instanceof Date)
						{
							valObj = DateUtil.convertDateToNumber((Date)valObj);
						}
						Double currentValue = ((Number)valObj).doubleValue();
						boolean rowAllreadyAdded = false;
						boolean shouldAdded = false;
						if (currentValue >= topMax && (filterOp == Operator.FilterOperator.TOP_VALUES || filterOp == Operator.FilterOperator.TOP_PERCENT))
						{
	    	    			rowAllreadyAdded = addedRowSet.add(r);
							shouldAdded = true;
						}
						else if (currentValue <= topMin && (filterOp == Operator.FilterOperator.BOTTOM_VALUES || filterOp == Operator.FilterOperator.BOTTOM_PERCENT))
						{
	    	    			rowAllreadyAdded = addedRowSet.add(r);
							shouldAdded = true;
						}
						if ((! rowAllreadyAdded && ! first && shouldAdded) || (rowAllreadyAdded && first))
						{
							returnList.add(r);
						}
					}
				}
				// The next condition is intersected with this condition's result.
				addedRowSet = new HashSet<>(returnList);
				first = false;
			}
		}
		return returnList;
	}

	/**
	 * A set that treats strings case-insensitively, by storing lower-cased keys, while getAll
	 * returns the first-seen spelling of each in insertion order.
	 */
	class ZHashSet<E> extends HashSet<E> {
		private List<E> list = null;

		public ZHashSet()
		{
			list = new ArrayList<E>();
		}
		@Override
		public boolean add(E e)
		{
			// Strings are compared case-insensitively, the original value is kept in the list
			boolean flag = super.add((E) (e != null && e instanceof String ? ((String) e).toLowerCase() : e));
			if (flag)
			{
				list.add(e);
			}
			return flag;
		}
		public List<E> getAll()
		{
			return list;
		};
	}
	
	/**
	 * Returns the rows from taskList, or with taskList null from every data row of the range, that
	 * satisfy the conditions. The result keeps the scan order and is null when evaluation fails.
	 */
	public List<Row> getMatchingRows(List<FilterCondition> filterConditionList, List<Row> taskList , Filter.Type conditionOperator ,  int colIndex)
	{
		Set rows=null;
		if(taskList!=null)
		{
			rows = getMatchingRowsSet(taskList , filterConditionList, conditionOperator, colIndex);
		}
		else
		{
			Sheet sheet=range.getSheet();
			int rowIndex = containsHeader?(range.getStartRowIndex()+1):range.getStartRowIndex();
			int endRowIndex=range.getEndRowIndex();
			List<Row> listOfRows=new ArrayList<Row>();
			for( ; rowIndex<=endRowIndex; rowIndex++)
			{
				Row row=sheet.getRow(rowIndex);
				listOfRows.add(row);
			}
			rows=getMatchingRowsSet(listOfRows , filterConditionList, conditionOperator, colIndex);
		}

		if(rows == null)
		{
			return null;
		}

		taskList=new ArrayList<Row>(rows);
		return taskList;
	}
	

	/**
	 * Evaluates the conditions row by row and returns the matching rows in order, combined
	 * according to conditionOperator. Conditions on colIndex and top/bottom conditions are skipped
	 * in the per-row test. Any exception is printed and gives null.
	 */
	public Set getMatchingRowsSet(List<Row> taskList , List<FilterCondition> filterConditionList, Filter.Type conditionOperator, int colIndex)
	{
		try
		{
			List<Row> availableTaskList = taskList;
			Set returnTaskHashSet = null;
			
			Sheet sheet=range.getSheet();
			Locale functionLocale = sheet.getWorkbook().getFunctionLocale();
			
			if (isSpecialConditionApplied(filterConditionList))
			{
				int rowIndex = containsHeader? (range.getStartRowIndex() + 1) : range.getStartRowIndex();
				int endRowIndex = range.getEndRowIndex();
				// If the given rows are fewer than the range's data rows, the top/bottom ranking
				// runs over the full range and taskList is narrowed in place to the winners.
				// Otherwise the ranking runs on taskList itself.
				if (taskList.size() < endRowIndex - rowIndex + 1)
				{
					List<Row> listOfRows = new ArrayList<Row>();
					for ( ; rowIndex <= endRowIndex; rowIndex++)
					{
						Row row = sheet.getRow(rowIndex);
						listOfRows.add(row);
					}
					taskList.retainAll(executeSpecialConditions(filterConditionList, listOfRows, colIndex));
				}
				else
				{
					availableTaskList = executeSpecialConditions(filterConditionList, taskList, colIndex);
				}
			}
			if(availableTaskList != null)
			{
				int startCol = range.getStartColIndex();
				List<FilterCondition> existingCondList = filterConditionList;
				int condListSize = existingCondList.size();
				int arrayIndex = 0;
				// Condition values are parsed once: string operators keep the trimmed text, others
				// are parsed with the workbook's function locale, and dates become serial numbers.
				// This matches how cell values are compared below.
				Object[] condColArray = new Object[condListSize];
				for(FilterCondition filterCondition : existingCondList)
				{
					String fieldValue = filterCondition.getValue().trim();
					Operator.FilterOperator operator = Operator.getFilterOperator(filterCondition.getOperator());

					if(Operator.isStringOperator(operator))
					{
						condColArray[arrayIndex] = fieldValue;
						arrayIndex++;
					}
					else
					{
						Object dataValue = Value.getInstance(fieldValue, functionLocale).getValue();
						if(dataValue instanceof Date)
						{
							dataValue = DateUtil.convertDateToNumber((Date)dataValue);
						}
						condColArray[arrayIndex++] = dataValue;
					}
				}
				// Conditional colours are fetched once per column and cached by absolute column
				// index.
				Map<Integer, Map<Integer, String[]>> colCellAndTextColorsRows = new HashMap<>();
				// Stays true only if no condition is evaluated for any row, for example when the
				// only condition is on colIndex; then all rows are returned.
				boolean allValuesAdded = true;
				for (Row row : availableTaskList)
				{
					if (row != null)
					{
						arrayIndex = 0;
						boolean booleanValue;
						for (FilterCondition filterCondition : existingCondList)
						{
							arrayIndex++;
							int fieldNumber = filterCondition.getFieldNumber() + startCol;
							if (fieldNumber == colIndex)
							{
								continue;
							}
							if(isSpecialCondition(filterCondition))
							{
								continue;
							}
							Operator.FilterOperator operator = Operator.getFilterOperator(filterCondition.getOperator());
							Object cellValue = null;
							Object colValue = condColArray[arrayIndex - 1];
							// EQUALS, MATCHES and DOES_NOT_MATCH compare text or colours; every
							// other operator compares the cell's value object.
							if(Operator.FilterOperator.EQUALS == operator || Operator.FilterOperator.MATCHES == operator || Operator.FilterOperator.DOES_NOT_MATCH == operator)
							{
								Map<Integer, String[]> cellAndTextColorsAtRows = colCellAndTextColorsRows.get(fieldNumber);
								if (cellAndTextColorsAtRows == null)
								{
									cellAndTextColorsAtRows = getCellAndTextColorMap(sheet, range.getStartRowIndex(), fieldNumber, range.getEndRowIndex());
									colCellAndTextColorsRows.put(fieldNumber, cellAndTextColorsAtRows);
								}
								String[] cellAndTextColorsAtRow = cellAndTextColorsAtRows.get(row.getRowIndex());
								String cellColor = null;
								String textColor = null;
								if(cellAndTextColorsAtRow != null)
								{
									cellColor = cellAndTextColorsAtRow[0];
									textColor = cellAndTextColorsAtRow[1];
								}
								if((Operator.FilterOperator.EQUALS == operator) && ( ((String)colValue).startsWith("bycellcolor(") ) ) 
								{
									// Strips the wrapper, e.g. "bycellcolor(#ff0000)" gives
									// "#ff0000", because the substring runs from the prefix length
									// to just before the closing bracket.
									String colorValue = ((String)colValue).substring(String.valueOf("bycellcolor(").length(),((String)colValue).length()-1);
									if(cellColor == null)
									{
										CellStyle cellStyleReadOnly = sheet.getCellStyleReadOnly(row.getRowIndex(), fieldNumber);
										if (cellStyleReadOnly != null)
										{
											cellColor = cellStyleReadOnly.getBackgroundColor();
										}
									}
									cellValue = cellColor;
									// A missing or "transparent" background compares as "",
									// matching the empty colour entry in the dropdown.
									if(cellValue == null || cellColor.equals("transparent"))
									{
										cellValue = ""; 
									}
									colValue = colorValue;
								}
								else if((Operator.FilterOperator.EQUALS == operator) && ( ((String)colValue).startsWith("byfontcolor(") ) )
								{
									Cell cell = sheet.getReadOnlyCell(row.getRowIndex(), fieldNumber).getCell();
									String colorValue = ((String)colValue).substring(String.valueOf("byfontcolor(").length(),((String)colValue).length()-1);
									cellValue = textColor;
									if(cellValue == null)
									{
										CellStyle cellStyleReadOnly = sheet.getCellStyleReadOnly(row.getRowIndex(), fieldNumber);
										if (cellStyleReadOnly != null)
										{
											TextStyle textStyle = cellStyleReadOnly.getTextStyle();
											if (textStyle != null)
											{
												cellValue = textStyle.getColor();
												if ( cell != null && cell.getLinks() != null && ! cell.getLinks().isEmpty() && ( cellValue == null || cellValue.equals("") ) ) {
													cellValue = "#0066CC";
												}
											}
										}
									}
									// Missing text colour and black both compare as "", as in the
									// dropdown list.
									if (cellValue == null || "#000000".equals(cellValue))
									{
										cellValue = "";
									}
									colValue = colorValue;
								}
								else
								{
									// Text comparisons use the trimmed displayed content; an empty
									// cell compares as "".
									Cell cell = sheet.getReadOnlyCell(row.getRowIndex(), fieldNumber).getCell();
									cellValue = "";
									if (cell != null)
									{
										cellValue = Utility.masknull(cell.getContent(), "").trim();
									}
								}
							}
							else
							{
								// Empty cells compare as EMPTY_VALUE.
								Cell cell = sheet.getReadOnlyCell(row.getRowIndex(), fieldNumber).getCell();
								cellValue = Value.EMPTY_VALUE;
								if(cell != null)
								{
									cellValue = cell.getValue().getValue();
								}
							}
							booleanValue = Operator.compare(cellValue, colValue, operator);

							if(returnTaskHashSet == null)
							{
								returnTaskHashSet = new LinkedHashSet();
							}
							
							// OR adds rows on any true condition. AND drops the row and stops at
							// the first false one. NONE adds rows on a true result only.
							if(conditionOperator == Filter.Type.OR)
							{
								if(booleanValue)
								{
									returnTaskHashSet.add(row);
								}
							}
							else if(conditionOperator == Filter.Type.AND)
							{
								if(!booleanValue)
								{
									returnTaskHashSet.remove(row);
									allValuesAdded = false;
									break;
								}
								else
								{
									returnTaskHashSet.add(row);
								}
							}
							else if(booleanValue)
							{
								returnTaskHashSet.add(row);
							}
							allValuesAdded = false;
						}
					}
				}
				// No condition was evaluated, so every row matches
				if (allValuesAdded)
				{
					returnTaskHashSet = new LinkedHashSet<Row>(availableTaskList);
				}
			}
			return returnTaskHashSet;
		}
		catch(Exception ex)
		{
			// Errors are only printed; callers see null.
			ex.printStackTrace();
		}
		return null;
	}

	/**
	 * Groups conditions by their field number, keeping each field's conditions in list order.
	 * HashMap iteration order of the groups is not defined.
	 */
	public HashMap getConditions(List<FilterCondition> filterConditionList)
	{
		HashMap returnHashMap = new HashMap();
		for(FilterCondition filterCondition : filterConditionList)
		{
			int colIndex = filterCondition.getFieldNumber();		
			if(returnHashMap.containsKey(colIndex))
			{
				List<FilterCondition> colList = (List<FilterCondition>)returnHashMap.get(colIndex);
				colList.add(filterCondition);
				returnHashMap.remove(colIndex);
				returnHashMap.put(colIndex, colList);
			}
			else
			{
				List<FilterCondition> list = new ArrayList<FilterCondition>();
				list.add(filterCondition);
				returnHashMap.put(colIndex, list);
			}
		}
		return returnHashMap;
	}
	
	private static boolean isSpecialConditionApplied(List<FilterCondition> filterConditionList)
	{
		for (FilterCondition cond : filterConditionList)
		{
			if (isSpecialCondition(cond))
			{
				return true;
			}
		}
		return false;
	}
	
	/**
	 * True for the four top/bottom operators, whose result depends on the other rows' values
	 * rather than on a single row.
	 */
	private static boolean isSpecialCondition(FilterCondition cond)
	{
		if (cond != null)
		{
			Operator.FilterOperator filterOp = Operator.getFilterOperator( cond.getOperator() );
			if (filterOp == Operator.FilterOperator.TOP_PERCENT || filterOp == Operator.FilterOperator.TOP_VALUES 
					|| filterOp == Operator.FilterOperator.BOTTOM_PERCENT || filterOp == Operator.FilterOperator.BOTTOM_VALUES)
			{
				return true;
			}
		}
		return false;
	}

	/**
	 * The copy gets no range or address and must be given one through setRange before use. The
	 * filter tree is cloned, while visibleRows is a shared reference from the shallow Object.clone
	 * copy.
	 */
	@Override
	public FilterRange clone()
	{
		FilterRange clonedFilter;
		try
		{
			clonedFilter = (FilterRange) super.clone();
			clonedFilter.range = null;
			clonedFilter.rangeAddress = null;

			if (this.getFilter() != null)
			{
				clonedFilter.setFilter(this.getFilter().clone());
			}
		}
		catch (CloneNotSupportedException e)
		{
			// Object.clone cannot fail here since the class implements Cloneable, so null is only
			// a formal fallback.
			return null;
		}
		return clonedFilter;
	}

	/**
	 * Attribute names in the same order as the values from getValues.
	 */
	public String[] getAttributes()
	{
		return new String[]{"table:target-range-address","table:display-filter-buttons","table:contains-header"};
	}

	public String[] getValues()
	{
		String[] values = new String[3];
		values[0] = getRangeAddress();
		values[1] = String.valueOf(isDisplayFilterButtons());
		values[2] = String.valueOf(containsHeader());
		return values;
	}

	/**
	 * Stores which range rows are visible as a bit mask. An empty or null list clears the mask, so
	 * getVisibility then reports every row visible.
	 */
	public void addVisibleRows(List<Row> visibleRowList)
	{
		if(visibleRowList == null || visibleRowList.isEmpty())
		{
			visibleRows = null;
			return;
		}
		
		// Each byte holds the visibility of 7 rows, one bit per row
		int len = ((getRange().getRowSize()-1)/7)+1;
		// For example a 15-row range needs (14 / 7) + 1 = 3 bytes, the last one only partly used.
		visibleRows = new byte[len];

		int rowStartIndex = getRange().getStartRowIndex();
		int rowEndIndex = getRange().getEndRowIndex();
		Sheet sheet = getRange().getSheet();
		int rowCount = 0;
		// The header row, when there is one, is always visible.
		byte b = (byte) (containsHeader() ? 1 : 0);
		int rowBI = 0;
		for (int i = rowStartIndex; i <= rowEndIndex; i++)
		{
			rowCount++;
			if (visibleRowList.contains(sheet.getRow(i)))
			{
				// Row offset k sets bit k % 7 of byte k / 7; offset 9 sets value 4 in the second
				// byte.
				b = (byte) (b | getByte(i - rowStartIndex));
			}
			// A full byte is stored and the next started; the last partial byte is stored when the
			// range ends.
			if (rowCount == 7)
			{
				visibleRows[rowBI++] = b;
				rowCount = 0;
				b = 0;
			}
			else if (i == rowEndIndex)
			{
				visibleRows[rowBI++] = b;
			}
		}
	}

	/**
	 * Maps a row offset to its single bit within its byte; bit 7 is never used, so a byte is at
	 * most 127.
	 */
	private byte getByte(int i)
	{
		switch (i % 7)
		{
			case 0: return 1;
			case 1: return 2;
			case 2: return 4;
			case 3: return 8;
			case 4: return 16;
			case 5: return 32;
			case 6: return 64;
			default: return 0;
		}
	}

	/**
	 * Rows outside the range, or any row when no mask is stored, count as visible. For offset 9 it
	 * tests value 4 of byte 1.
	 */
	public boolean getVisibility(int rowIndex)
	{
		boolean flag = true;
		if (visibleRows != null && rowIndex >= range.getStartRowIndex() && rowIndex <= range.getEndRowIndex())
		{
			int index = rowIndex - range.getStartRowIndex();
			int rowBI = index / 7;
			if ((getByte(index) & visibleRows[rowBI]) <= 0)
			{
				flag = false;
			}
		}
		return flag;
	}

	public byte[] getVisibleRows()
	{
		return visibleRows;
	}

	public boolean getVisibility(Row row) 
	{
		return getVisibility(row.getRowIndex());
	}

	/**
	 * Turns the visibility mask into a JSON array of row spans {sr, sc, er, ec}, each covering
	 * column 0 to the sheet's last used column. Spans cover rows whose bits are set, and the rows
	 * from 0 up to the range and after it. With no mask or no filter range, one span covers the
	 * whole used area.
	 */
	public static JSONArray getListOfRanges(byte[] rows, FilterRange filterRange, Sheet sheet)
	{
		JSONArray finalRangeArray = new JSONArray();
		int totalRows = sheet.getUsedRowIndex();
		int totalColumns = sheet.getUsedColumnIndex();
		if (filterRange != null && rows != null)
		{
			Range filterGivenRange = filterRange.getRange();
			int rowStart = filterGivenRange.getStartRowIndex();
			int rowEnd = filterGivenRange.getEndRowIndex();
			
			int val;
			// A span is open from row 0, so rows above the filter range fall into the first span.
			boolean rangeStarted = true;
			int rangeStartRow = 0;
			JSONObject eachRange = null;
			for (int i = 0; i < rows.length; i++)
			{
				val = rows[i];
				// A zero byte means seven hidden rows: an open span ends at the row before this
				// block.
				if (val == 0)
				{
					if (rangeStarted)
					{
						eachRange = new JSONObject();
						eachRange.put("sr", rangeStartRow);
						eachRange.put("sc", 0);
						eachRange.put("er", rowStart-1);
						eachRange.put("ec", totalColumns);
						finalRangeArray.put(eachRange);
						rangeStarted = false;
					}
					rowStart += 7;
					continue;
				}
				// 127 sets all seven bits, so the block extends or opens a span without per-bit
				// work.
				if (val == 127)
				{
					if (! rangeStarted)
					{
						rangeStartRow = rowStart;
						rangeStarted = true;
					}
					rowStart += 7;
					continue;
				}
				// Reads the bits from lowest to highest: a set bit opens a span at that row and a
				// clear bit closes it at the row before. bi counts the bits left in the block.
				boolean shouldStartHidden = false;
				int bi = 7;
				while (val != 0 && rowStart <= rowEnd)
				{
					shouldStartHidden = (val & 1) != 0;
					if (! rangeStarted && shouldStartHidden)
					{
						rangeStarted = true;
						rangeStartRow = rowStart;
					}
					else if (rangeStarted && ! shouldStartHidden)
					{
						eachRange = new JSONObject();
						eachRange.put("sr", rangeStartRow);
						eachRange.put("sc", 0);
						eachRange.put("er", rowStart-1);
						eachRange.put("ec", totalColumns);
						finalRangeArray.put(eachRange);
						rangeStarted = false;
					}
					val >>= 1;
					// No higher bits remain, so the rest of the block is hidden: an open span ends
					// at this row and rowStart skips the remaining bits.
					if (val == 0)
					{
						if (rangeStarted && rowStart + 1 <= rowEnd)
						{
							eachRange = new JSONObject();
							eachRange.put("sr", rangeStartRow);
							eachRange.put("sc", 0);
							eachRange.put("er", rowStart);
							eachRange.put("ec", totalColumns);
							finalRangeArray.put(eachRange);
							rangeStarted = false;
							rowStart += bi;
						}
					}
					else
					{
						rowStart++;
						bi--;
					}
				}
			}
			// A span still open at the end runs to the sheet's last used row.
			if (rangeStarted)
			{
				eachRange = new JSONObject();
				eachRange.put("sr", rangeStartRow);
				eachRange.put("sc", 0);
				eachRange.put("er", totalRows);
				eachRange.put("ec", totalColumns);
				finalRangeArray.put(eachRange);
			}
		}
		else
		{
			JSONObject eachRange = new JSONObject();
			eachRange.put("sr", 0);
			eachRange.put("sc", 0);
			eachRange.put("er", totalRows);
			eachRange.put("ec", totalColumns);
			finalRangeArray.put(eachRange);
		}
		return finalRangeArray;
	}
	
}
