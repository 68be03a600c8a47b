package com.adventnet.zoho.websheet.model.util;
import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.CellReference;
import com.adventnet.zoho.websheet.model.Filter;
import com.adventnet.zoho.websheet.model.FilterCondition;
import com.adventnet.zoho.websheet.model.FilterRange;
import com.adventnet.zoho.websheet.model.NamedExpression;
import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Row;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;
import com.zoho.sheet.util.ClientUtils;
import com.zoho.sheet.util.FilterBean;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;
import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class ActionUtil {
	public static final Logger LOGGER = Logger.getLogger(ActionUtil.class.getName());

	public static void setRangeStyles(Sheet sheet, JSONObject op) {
		List<String> classNames = new ArrayList<>();
		List<String> propNames = new ArrayList<>();
		List<String> values = new ArrayList<>();
		// Each numeric key is a style property id; a missing key yields a null value for that property
		String[] classAndPropUp;
		classAndPropUp = getClassAndProperty(7);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(7)) ? getColorValue(op.getString(String.valueOf(7))) : null);
		classAndPropUp = getClassAndProperty(8);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(8)) ? getColorValue(op.getString(String.valueOf(8))) : null);
		classAndPropUp = getClassAndProperty(38);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(38)) ? getBoldValue(op.getInt(String.valueOf(38))) : null);
		classAndPropUp = getClassAndProperty(1);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(1)) ? getItalicValue(op.getInt(String.valueOf(1))) : null);
		classAndPropUp = getClassAndProperty(2);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(2)) ? getUnderlineValue(op.getInt(String.valueOf(2))) : null);
		classAndPropUp = getClassAndProperty(77);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		// Key 77 is read through the same underline converter as key 2.
		values.add(op.has(String.valueOf(77)) ? getUnderlineValue(op.getInt(String.valueOf(77))) : null);
		classAndPropUp = getClassAndProperty(3);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(3)) ? op.getString(String.valueOf(3)) : null);
		classAndPropUp = getClassAndProperty(4);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(4)) ? op.getString(String.valueOf(4)) : null);
		classAndPropUp = getClassAndProperty(6);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(6)) ? getHalignValue(op.getString(String.valueOf(6))) : null);
		classAndPropUp = getClassAndProperty(5);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(5)) ? op.getString(String.valueOf(5)) : null);
		classAndPropUp = getClassAndProperty(9);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(9)) ? getWrapValue(op.getInt(String.valueOf(9))) : null);
		classAndPropUp = getClassAndProperty(25);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(25)) ? op.getString(String.valueOf(25)) : null);
		classAndPropUp = getClassAndProperty(13);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(13)) ? op.getString(String.valueOf(13)) : null);
		classAndPropUp = getClassAndProperty(14);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(14)) ? op.getString(String.valueOf(14)) : null);
		classAndPropUp = getClassAndProperty(16);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(16)) ? op.getString(String.valueOf(16)) : null);
		classAndPropUp = getClassAndProperty(17);
		classNames.add(classAndPropUp[0]);
		propNames.add(classAndPropUp[1]);
		values.add(op.has(String.valueOf(17)) ? op.getString(String.valueOf(17)) : null);

		// The three lists are index-aligned, one entry per property in the order added. A property
		// absent from op still occupies a slot, with a null value.
		RangeUtil.setCellStyleProperty(sheet, op.getInt("sr"), op.getInt("sc"), op.getInt("er"), op.getInt("ec"), classNames, propNames, values);
	}

	public static void setRangePattern(Sheet sheet, JSONObject op) {
		RangeUtil.setPattern(sheet, op.getInt("sr"), op.getInt("sc"), op.getInt("er"), op.getInt("ec"), getPattern(op));
	}

	/**
	 *
	 * @param ranges Ranges to which a Named Expression is to be added
	 * @param namedExpressionName Name of the named expression, provided by the user
	 * @param namedExpressionRange Range from which the expression is associated to.
	 * @param workbook the workbook to which the expression is to be added.
	 */
	public static List<Cell> addNamedExpression(Workbook workbook, List<DataRange> ranges, String namedExpressionName, String namedExpressionRange) {
		// This overload always passes localRef as true, so an existing name is never replaced.
		return addNamedExpression(workbook, ranges, namedExpressionName, namedExpressionRange, Boolean.TRUE);
	}

	public static List<Cell> addNamedExpression(Workbook workbook, List<DataRange> ranges, String namedExpressionName, String namedExpressionRange, boolean localRef) {
		//Only the first range is used
		List<Cell> associatedCells = null;
		// Only the first range is used, and an empty list throws.
		DataRange rangeObj = ranges.get(0);
		int row = rangeObj.getStartRowIndex();
		int col = rangeObj.getStartColIndex();
		String associatedSheetName = rangeObj.getAssociatedSheetName();
		Sheet associatedSheet = workbook.getSheetByAssociatedName(associatedSheetName);
		//Associating the Expression to the TOP-LEFT cell of the given range
		NamedExpression existingExpression = workbook.getNamedExpression(namedExpressionName);
		// For a name that already exists, localRef true leaves it unchanged and returns null.
		// localRef false replaces it.
		if (existingExpression == null) {
			NamedExpression namedExpression = new NamedExpression(namedExpressionName, namedExpressionRange, associatedSheet, row, col, CellReference.ReferenceMode.A1);
			associatedCells = workbook.addNamedExpression(namedExpression);
		} else if (!localRef) {
			associatedCells = workbook.updateNamedExpression(existingExpression, new NamedExpression(namedExpressionName, namedExpressionRange, associatedSheet, row, col, CellReference.ReferenceMode.A1));
		}
		return associatedCells;

	}

	public static List<Cell> addNamedExpression(Sheet sheet, String namedExpressionName, String namedExpressionRange, String associatedSheetName, boolean style, boolean localRef) {
		List<Cell> associatedCells = null;
		Workbook workbook = sheet.getWorkbook();
		NamedExpression existingExpression = workbook.getNamedExpression(namedExpressionName);
		if (existingExpression == null) {
			NamedExpression namedExpression = new NamedExpression(sheet.getWorkbook(), namedExpressionName, namedExpressionRange, associatedSheetName, style, CellReference.ReferenceMode.A1);
			associatedCells = workbook.addNamedExpression(namedExpression);
		} else if (!localRef) {
			associatedCells = workbook.updateNamedExpression(existingExpression, new NamedExpression(sheet.getWorkbook(), namedExpressionName, namedExpressionRange, associatedSheetName, style, CellReference.ReferenceMode.A1));
		}
		return associatedCells;

	}

	/**
	 * Sets hyperlink to a Range of cells. The cells of the range will be in
	 * contiguous manner.
	 * 
	 * @param link      givenLink Link to set
	 * @param content   the cell content to be set. It should be either text or
	 *                  null. In case of null, the giventLink will be set as the
	 *                  cell content. If the cell is already having a content, the
	 *                  same content will be used
	 */
	public static void addHyperlink(Sheet sheet, int startRow, int startCol, int endRow, int endCol, String link,
			String content) {
		String cellContent;
		// Blank or whitespace-only content falls back to the link text.
		if (content == null || content.trim().isEmpty()) {
			cellContent = link;
		} else {
			cellContent = content;
		}
		Cell cell;
		for (int row = startRow; row <= endRow; row++) {
			for (int col = startCol; col <= endCol; col++) {
				cell = sheet.getCell(row, col);
				// Existing links are cleared before each cell is linked again.
				cell.removeLinks();
				// Only empty cells, or string cells when content is given, receive new text. Other
				// cells keep their content, and the link is set on it.
				if (cell.getType() == Cell.Type.UNDEFINED || (cell.getType() == Cell.Type.STRING && content != null)) {
					setCellValue(cell, cellContent);
					// An empty link becomes a link to the cell's own reference.
					EngineUtils1.setLink(cellContent, link.isEmpty() ? "#" + cell.getCellRef() : link, cell);
				} else if (cell.getContent() != null) {
					EngineUtils1.setLink(cell.getContent(), link, cell);
				}
			}
		}
	}

	public static void setUnderline(Sheet sheet, int startRow, int startCol, int endRow, int endCol,
			boolean stringSelected, int underline, int underlineStyle) {
		List<String> classNames = new ArrayList<>();
		List<String> propertyNames = new ArrayList<>();
		List<String> values = new ArrayList<>();
		String underlineType, lineStyle = null;
		// Underline codes 1 and 2 map to single and double. Any other code gives null.
		switch (underline) {
		case 1:
			underlineType = "single";
			break;
		case 2:
			underlineType = "double";
			break;
		default:
			underlineType = null;
		}
		values.add(underlineType);
		propertyNames.add("textUnderlineType");
		classNames.add("TextStyle");
		// An unknown style code leaves the line style null.
		switch (underlineStyle) {
		case 1:
			lineStyle = "solid";
			break;
		case 2:
			lineStyle = "dotted";
			break;
		case 3:
			lineStyle = "dash";
			break;
		case 4:
			lineStyle = "long-dash";
			break;
		case 5:
			lineStyle = "dot-dash";
			break;
		case 6:
			lineStyle = "dot-dot-dash";
			break;
		case 7:
			lineStyle = "wave";
			break;
		}
		values.add(lineStyle);
		propertyNames.add("textUnderlineStyle");
		classNames.add("TextStyle");
		// When stringSelected is true, only the column span is passed, and the row bounds are not
		// used.
		if (stringSelected) {
			RangeUtil.setCHCellStyleProperty(sheet, startCol, endCol, classNames, propertyNames, values);
		} else {
			RangeUtil.setCellStyleProperty(sheet, startRow, startCol, endRow, endCol, classNames, propertyNames,
					values);
		}
	}

	public static FilterRange createFilterRange(Sheet sheet, int startRow, int startCol, int endRow, int endCol,
			boolean hasHead, boolean hasButton) {
		Cell topLeft = sheet.getCell(startRow, startCol);
		Cell bottomRight = sheet.getCell(endRow, endCol);
		FilterRange filterRange = new FilterRange(sheet, topLeft, bottomRight, hasHead, hasButton);

		return filterRange;
	}

	public static Map<String, FilterBean> createFilter(Sheet sheet, int startRow, int startCol, int endRow, int endCol)
			throws Exception {
		// A null sheet yields null rather than an empty map.
		if (sheet != null) {
			Map<String, FilterBean> returnMap = null;
			ActionUtil.createFilterRange(sheet, startRow, startCol, endRow, endCol, true,
					true);
			FilterBean filterBean = new FilterBean(true, false, false, false, null);
			returnMap = new HashMap<>();
			returnMap.put(sheet.getAssociatedName(), filterBean);
			return returnMap;
		}
		return null;
	}

	public static Map<String, FilterBean> applyFilterCriteria(Sheet sheet, int type, int columnIndex, String givenFilter,
			String comparator, String givenFilterNext, String comparatorNext, String dataType, String filterCondition) {
		FilterRange filterRange;
		Map<String, FilterBean> retMap = null;
		if (sheet != null) {
			filterRange = sheet.getFilterRange();
			if (filterRange != null) {
				List<Row> rows = null;
				Range range = filterRange.getRange();
				boolean cf = false;
				if (268 == type) {
					rows = filterRange.applyFilterAll(columnIndex);
				} else {
					// Top or bottom value and percent comparators apply only to NUMBER data. For
					// any other type the method returns null and leaves the filter untouched.
					if (!"NUMBER".equalsIgnoreCase(dataType)
							&& ("top values".equalsIgnoreCase(comparator) || "bottom values".equalsIgnoreCase(comparator) || "top percent".equalsIgnoreCase(comparator) || "bottom percent".equalsIgnoreCase(comparator))) {
						return null;
					}
					List<FilterCondition> conditions = new ArrayList<>();
					String values = ClientUtils.findFilterOperator(comparator);
					boolean allUnSelected = false;
					boolean noFilterValues = false;
					// The value-list mode is used only when there is no second value and the
					// comparator is exactly "eq". In that mode givenFilter is a JSON array, and
					// each entry becomes its own condition with the same operator.
					if (givenFilterNext == null) {
						if (comparator != null) {
							noFilterValues = "eq".equals(comparator);
						} else {
							noFilterValues = false;
						}
					}
					if (noFilterValues) {
						if (givenFilter != null) {
							// Each raw newline becomes the two characters backslash and n before
							// parsing, which JSON reads back as a newline inside the string value.
							JSONArray allFilterConditionValues = JSONArray.fromString(givenFilter.replaceAll("\\n", "\\\\n"));
							// A list holding exactly one value is passed to executeConditions with
							// allUnSelected set to true.
							allUnSelected = allFilterConditionValues.length() == 1;
							int loop = allFilterConditionValues.length();
							for (int i = 0; i < loop; i++) {
								conditions.add(new FilterCondition(columnIndex, dataType,
										allFilterConditionValues.getString(i), values));
							}
						}
					} else {
						if (269 == type) {
							conditions.add(new FilterCondition(columnIndex, dataType, givenFilter, values));
						} else {
							conditions.add(new FilterCondition(columnIndex, dataType, givenFilter, values));
							// A second condition is added unless comparatorNext is the empty
							// string, so a null comparatorNext still adds one.
							if (!"".equals(comparatorNext)) {
								conditions.add(new FilterCondition(columnIndex, dataType, givenFilterNext,
										ClientUtils.findFilterOperator(comparatorNext)));
							}
						}
					}
					rows = filterRange.executeConditions(conditions, filterCondition, allUnSelected);
				}
				if (rows == null) {
					LOGGER.log(Level.INFO, "Error in filter condition execution");
				}
				int tvr = rows.size();
				// tvr is the count of rows returned. It is reported as -1 when the range no longer
				// holds a filter.
				filterRange.addVisibleRows(rows);
				if (filterRange.getFilter() == null) {
					tvr = -1;
				}
				int sr = range.getStartRowIndex(), sc = range.getStartColIndex(), er = range.getEndRowIndex(),
						ec = range.getEndColIndex();
				JSONObject info = new JSONObject();
				info.put("sr", sr);
				info.put("er", er);
				FilterBean filterBean = new FilterBean(false, false, true, cf, info);
				JSONObject filterBeanOutputInfo = new JSONObject();
				filterBeanOutputInfo.put("cfc", columnIndex);
				filterBeanOutputInfo.put("tvr", tvr);
				// "cf" is true only for type 268, the branch that runs applyFilterAll on the
				// column.
				filterBeanOutputInfo.put("cf", 268 == type);
				filterBean.setOutputInfo(filterBeanOutputInfo);
				range.updateChartReGenStatus(true);
				retMap = new HashMap<>();
				retMap.put(sheet.getAssociatedName(), filterBean);
			}
		}
		return retMap;
	}

	public static List<Row> applyFilterCondition(Sheet sheet, int columnIndex, String dataType, String dropDownValue,
			String operator, String textValue1, String comparator2, String filterCondition, boolean multiple) {
		FilterRange filterRange = sheet.getFilterRange();
		List<Row> resultRows = null;
		// "allColumnValues" clears the column's condition instead of building new ones.
		if ("allColumnValues".equals(dropDownValue)) {
			resultRows = filterRange.applyFilterAll(columnIndex);
		} else {
			List<FilterCondition> conditions = new ArrayList<>();
			JSONArray allColumnValues;
			boolean noValues = true;
			if (!multiple) {
				conditions.add(new FilterCondition(columnIndex, dataType, dropDownValue, operator));
				if (!"".equals(comparator2)) {
					conditions.add(new FilterCondition(columnIndex, dataType, textValue1, comparator2));
				}
				noValues = false;
			} else {

				allColumnValues = JSONArray.fromString(dropDownValue.replaceAll("\\n", "\\\\n"));
				// An empty value list is passed on as noValues true.
				noValues = allColumnValues.length() == 0;

				for (int i = 0, length = allColumnValues.length(); i < length; i++) {
					conditions
							.add(new FilterCondition(columnIndex, dataType, allColumnValues.getString(i), operator));
				}
			}
			resultRows = filterRange.executeConditions(conditions, filterCondition, noValues);

		}
		return resultRows;
	}

	public static FilterBean applyFilterCondition(Sheet sheet, JSONObject filterInfoObj, FilterBean filterBean, boolean updateChartStatus) {
		FilterRange filterRangeObj;
		filterRangeObj = sheet.getFilterRange();
		if (filterRangeObj != null) {
			Filter filter = filterRangeObj.getFilter();
			if (filterInfoObj != null) {
				// "P" replaces the whole filter. Otherwise "C" sets the child of the current
				// filter, and "SC" sets the child of that child.
				if (filterInfoObj.has("P")) {							//NEW FILTER
					Filter createdFilter = getFilter(filterInfoObj.getJSONObject("P"));
					filterRangeObj.setFilter(createdFilter);
				} else {
					// A NONE filter is installed first so that child filters have a parent to
					// attach to.
					if (filter == null) {
						filter=new Filter(Filter.Type.NONE);
						filterRangeObj.setFilter(filter);
					}
					if (filterInfoObj.has("C")) {
						Filter childFilter = getFilter(filterInfoObj.getJSONObject("C"));
						filter.setChildFilter(childFilter);
					}
					if (filterInfoObj.has("SC")) {
						Filter thirdLevelFilter = getFilter(filterInfoObj.getJSONObject("SC"));
						// "SC" needs the current filter to already have a child, either from "C"
						// in the same object or from earlier.
						filter.getChildFilter().setChildFilter(thirdLevelFilter);
					}
				}
				Range rangeObj = filterRangeObj.getRange();
				// The reported start row is one below the range start, unlike reapplyFilter and
				// removeFilterCondition. For a range on rows 4..20 this gives sr 5, er 20.
				int rangeFilterSrIndex = rangeObj.getStartRowIndex() + 1;
				int sr = rangeObj.getStartRowIndex(), sc = rangeObj.getStartColIndex(), er = rangeObj.getEndRowIndex(),
						ec = rangeObj.getEndColIndex();
				filterRangeObj.executeCurrentFilterConditions();
				JSONObject filterInfo = new JSONObject();
				filterInfo.put("sr", rangeFilterSrIndex);
				filterInfo.put("er", er);
				if (filterBean == null) {
					filterBean = new FilterBean(false, false, true, false, filterInfo);
				} else {
					// The existing bean's flags and actual action are copied into a fresh bean
					// that carries the new row span. Its third flag is always set to true.
					int actionType = filterBean.getActualAction();
					FilterBean tempBean = new FilterBean(filterBean.isFilterCreated(), filterBean.isFilterRemoved(), true,
							filterBean.isFilterRangeUpdated(), filterInfo);
					tempBean.setActualAction(actionType);
					filterBean = tempBean;
				}
				filterBean.setReconstructFilterIcon(true);
				if(updateChartStatus)
					rangeObj.updateChartReGenStatus(true);
			}
		}
		return filterBean;
	}

	
	public static Map<String, FilterBean> filterByValue(Sheet topLeftSheet, int rowIndex, int columnIndex, String value) throws Exception {
		Map<String, FilterBean> returnMap = null;
		if (topLeftSheet != null) {
			FilterRange filterRange = topLeftSheet.getFilterRange();
			boolean isFilterRange = false;
			Range tempRangeObj = null;
			if (filterRange != null) {
				Range rangeObj = filterRange.getRange();
				isFilterRange = rangeObj.isMember(topLeftSheet, rowIndex, columnIndex);
				tempRangeObj = rangeObj;
			}
			JSONObject rangeWImpObj = new JSONObject();
			boolean filterRemoved = false;
			// A cell outside any filter range triggers a search for a range around that cell. If
			// none is found, the method returns null before anything is changed.
			if (filterRange == null || isFilterRange == false) {
				JSONArray rangeList = ActionJsonUtil.addRangeInJsonArray(null, rowIndex, columnIndex, rowIndex, columnIndex, true);
				rangeWImpObj.put("rangeList", rangeList);
				boolean flag = ActionJsonUtil.findFilterRange(topLeftSheet, rangeWImpObj);

				if (!flag) {
					return null;
				}

				// The sheet keeps a single filter range, so an existing one elsewhere is removed
				// before the new one is created.
				if (filterRange != null) {
					topLeftSheet.removeFilterRange();
					filterRemoved = true;
				}

				JSONObject addFilterJson = ActionJsonUtil.getFirstRangeFromJsonArray(rangeWImpObj.getJSONArray("rangeList"));
				ActionUtil.createFilter(topLeftSheet, addFilterJson.getInt("sr"), addFilterJson.getInt("sc"), addFilterJson.getInt("er"), addFilterJson.getInt("ec"));
				filterRange = topLeftSheet.getFilterRange();
			}

			// The filter column is relative to the range's first column. For a range starting at
			// column 3 and a clicked column 5 this gives 2.
			int filterColumn = columnIndex - filterRange.getRange().getStartColIndex();
			int sr = filterRange.getRange().getStartRowIndex();
			int er = filterRange.getRange().getEndRowIndex();
			JSONArray jsonArray = new JSONArray();
			jsonArray.put(value);
			// The data type is taken from the clicked column over the filter range's rows.
			String filterType = RangeUtil.getDataType(Arrays.asList(new Range[] { new Range(topLeftSheet, sr, columnIndex, er, columnIndex) })).toUpperCase();
			// Type -1 with "eq", a one-element array and a null second value takes the value-list
			// branch of applyFilterCriteria.
			returnMap = applyFilterCriteria(topLeftSheet, -1, filterColumn, jsonArray.toString(), "eq", null, null, filterType, null);
			JSONObject range = new JSONObject();
			// When an older filter range was removed, the reported span covers both the old and
			// the new rows. For old rows 2..10 and new rows 6..30 this gives 2..30.
			if (filterRemoved) {
				sr = Math.min(tempRangeObj.getStartRowIndex(), sr);
				er = Math.max(tempRangeObj.getEndRowIndex(), er);
			}
			range.put("sr", sr);
			range.put("er", er);
			// The bean from applyFilterCriteria is replaced, but its output info is carried into
			// the new bean.
			FilterBean filterBeanObj = returnMap.get(topLeftSheet.getAssociatedName());
			FilterBean applyFilterBean = new FilterBean(true, filterRemoved, true, true, range);
			applyFilterBean.setReconstructFilterIcon(true);
			applyFilterBean.setActualAction(644);
			applyFilterBean.setOutputInfo(filterBeanObj.getOutputInfo());
			returnMap.put(topLeftSheet.getAssociatedName(), applyFilterBean);
		}
		return returnMap;
	}

	public static Map<String, FilterBean> reapplyFilter(Sheet sheet) {
		Map<String, FilterBean> retMap = null;
		FilterRange filterRange = sheet.getFilterRange();
		if (filterRange != null) {
			Range range = filterRange.getRange();
			int sr = range.getStartRowIndex();
			int er = range.getEndRowIndex();
			JSONObject info = new JSONObject();
			info.put("sr", sr);
			info.put("er", er);
			FilterBean filterBean = new FilterBean(false, false, true, false, info);
			filterRange.executeCurrentFilterConditions();
			retMap = new HashMap<>();
			retMap.put(sheet.getAssociatedName(), filterBean);
		}
		return retMap;
	}

	public static Filter getFilter(JSONObject filterInfoObj) {
		// Any "ty" other than "OR" or "AND" gives a NONE filter.
		String type = filterInfoObj.getString("ty");
		Filter.Type typeEnum = Filter.Type.NONE;
		if(type!=null){
			switch(type){
			case "OR":
				typeEnum=Filter.Type.OR;
				break;
			case "AND":
				typeEnum=Filter.Type.AND;
				break;
			}
		}
		Filter filter = new Filter(typeEnum);
		JSONArray arrayObj = filterInfoObj.getJSONArray("fc");
		Iterator<Object> itr = arrayObj.iterator();
		JSONObject obj;
		while (itr.hasNext()) {
			// Every "fc" entry must be a JSON object with "dt", "v", "o" and "fi".
			obj = (JSONObject) itr.next();
			String childDataType = obj.getString("dt");
			String childFilterValue = obj.getString("v");
			String childFilterOper = obj.getString("o");
			int childColIndex = obj.getInt("fi");
			filter.addCondition(new FilterCondition(childColIndex, childDataType, childFilterValue, childFilterOper));
		}
		return filter;
	}

	public static FilterBean removeFilterCondition(Sheet sheet, int filterColumnIndex) {
		FilterRange filterRangeObj;
		FilterBean filterBean = null;
		filterRangeObj = sheet.getFilterRange();
		if (filterRangeObj != null) {
			Range rangeObj = filterRangeObj.getRange();
			filterRangeObj.applyFilterAll(filterColumnIndex);
			int sr = rangeObj.getStartRowIndex(), sc = rangeObj.getStartColIndex(), er = rangeObj.getEndRowIndex(),
					ec = rangeObj.getEndColIndex();
			JSONObject filterInfo = new JSONObject();
			filterInfo.put("sr", sr);
			filterInfo.put("er", er);
			filterBean = new FilterBean(false, false, true, false, filterInfo);
			JSONObject outputInfo = new JSONObject();
			outputInfo.put("cfc", filterColumnIndex);
			outputInfo.put("cf", true);
			filterBean.setOutputInfo(outputInfo);
			rangeObj.updateChartReGenStatus(true);
		}
		return filterBean;
	}

	public static void removeFilterCondition(Sheet sheet, int filterStartIndex, int filterEndIndex) {
		FilterRange filterRangeObj = sheet.getFilterRange();
		if (filterRangeObj != null) {
			// The end index is exclusive. Indexes 2..5 clear columns 2, 3 and 4.
			for (int i = filterStartIndex; i < filterEndIndex; i++) {
				filterRangeObj.applyFilterAll(i);
			}

		}
	}

}
