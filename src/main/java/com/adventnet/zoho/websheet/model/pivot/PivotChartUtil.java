/*
 * Turns pivot table results into JSON chart input: nested category trees, series of {x, y} points
 * and axis titles, plus lookups that link pivot tables to charts. Label data arrives as levels of
 * groups of strings. A label's flat position across one level selects its child group on the next
 * level, and the recursive helpers walk this to build nested category objects or path names joined
 * with " - ". Data grids are transposed so that each pivot column becomes one series.
 * getSeriesData resolves the pivot component and picks a builder from the chart-type string. All
 * methods are static and keep no state between calls.
 */
package com.adventnet.zoho.websheet.model.pivot;

import com.adventnet.zoho.websheet.model.Cell;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Value;
import com.adventnet.zoho.websheet.model.Workbook;
import com.zoho.sheet.chart.Chart;
import com.zoho.sheet.chart.ChartUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.logging.Level;
import java.util.logging.Logger;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

public class PivotChartUtil {
	private static final Logger LOGGER = Logger.getLogger(PivotChartUtil.class.getName());

	/**
	 * Builds the category array for group endInd of level startInd. The loop adds the sizes of the
	 * earlier groups into val, so val + endIndex is each label's flat position across the whole
	 * level, and that position names its child group on the next level. Example: level 1 groups
	 * [[a,b],[c]] with endInd 1 give val 2, so c recurses into group 2 of level 2. The last level
	 * yields plain strings, with blank labels shown as (Blank). An endInd past the level's group
	 * count throws IndexOutOfBoundsException.
	 */
	public static JSONArray constructSubGroupedCategory(ArrayList<ArrayList<ArrayList>> colGroupedCategoryLst, int startInd, int endInd) {
		int colGroupedCategoryLength = colGroupedCategoryLst.size();
		ArrayList<ArrayList> colGroupedCatList = colGroupedCategoryLst.get(startInd);
		JSONArray rowcatLst = null;
		int val = 0;
		for (int i = 0; i <= endInd; i++) {
			ArrayList<String> subGroup = colGroupedCatList.get(i);
			if (i == endInd) {
				rowcatLst = new JSONArray();
				if (startInd == colGroupedCategoryLength - 1) {
					for (String subCatStr : subGroup) {
						if (subCatStr.equals("")) {
							subCatStr = "(Blank)";
						}
						rowcatLst.put(subCatStr);
					}
				} else {
					int endIndex = 0;
					for (String subCatStr : subGroup) {
						if (subCatStr.equals("")) {
							subCatStr = "(Blank)";
						}
						JSONObject jsobj = new JSONObject();
						jsobj.put("categories", constructSubGroupedCategory(colGroupedCategoryLst, startInd + 1, endIndex + val));
						jsobj.put("name", subCatStr);
						endIndex++;
						rowcatLst.put(jsobj);
					}
				}
			} else {
				val = val + subGroup.size();
			}
		}
		return rowcatLst;
	}

	/**
	 * Builds the top of the category tree from level 0. A null list gives just Total. One level
	 * gives a flat array of labels, and deeper levels give one {name, categories} object per
	 * label. k counts labels within the current level-0 group and is passed on as the level-1
	 * group index.
	 */
	public static JSONArray constructGroupedCategory(ArrayList<ArrayList<ArrayList>> colGroupedCategoryLst) {
		JSONArray groupedCategory = new JSONArray();
		if (colGroupedCategoryLst == null) {
			groupedCategory.put("Total");
		} else {
			int firstGroupLength = colGroupedCategoryLst.size();

			ArrayList<ArrayList> colGroupedCatList = colGroupedCategoryLst.get(0);
			for (ArrayList<String> a : colGroupedCatList) {
				if (firstGroupLength > 1) {
					int k = 0;
					for (String s : a) {
						if (s.equals("")) {
							s = "(Blank)";
						}
						JSONObject jsobj = new JSONObject();
						jsobj.put("categories", constructSubGroupedCategory(colGroupedCategoryLst, 1, k));
						jsobj.put("name", s);
						k++;
						groupedCategory.put(jsobj);
					}
				} else {
					for (String s : a) {
						if (s.equals("")) {
							s = "(Blank)";
						}
						groupedCategory.put(s);
					}
				}

			}
		}
		return groupedCategory;
	}

	/**
	 * Returns the full label of the entry at flat position endInd on level startInd, prefixed by
	 * its ancestors' labels joined with " - ". The group index i of the match is its parent's flat
	 * position on the level above, and that index drives the recursion. Example: with level 0
	 * [[East, West]] and level 1 [[A,B],[C]], position 2 on level 1 is C in group 1, whose parent
	 * is West, giving "West - C". A position that is not found yields an empty string.
	 */
	public static String getPreviousColLabel(ArrayList<ArrayList<ArrayList>> colGroupedCategoryLst, int startInd, int endInd) {
		ArrayList<ArrayList> colGroupedCatList = colGroupedCategoryLst.get(startInd);

		String preColLabel = "";
		int k = 0;
		for (int i = 0; i < colGroupedCatList.size(); i++) {
			ArrayList<String> a = colGroupedCatList.get(i);
			for (String s : a) {
				if (s.equals("")) {
					s = "(Blank)";
				}
				if (k == endInd) {
					preColLabel = startInd == 0 ? s : (getPreviousColLabel(colGroupedCategoryLst, startInd - 1, i) + " - " + s);
				}
				k++;
			}
		}
		return preColLabel;
	}

	/**
	 * Lists one path label for each leaf of the last level, in order. For the example above this
	 * gives East - A, East - B, West - C. Each leaf's group index i is its parent's flat position
	 * on the level before, and it is handed to getPreviousColLabel. Null input gives null. If any
	 * step throws, the stack trace is printed and the labels gathered so far are returned.
	 */
	public static ArrayList<String> constructColGroupList(ArrayList<ArrayList<ArrayList>> colGroupedCategoryLst) {
		ArrayList<String> colGroupList = null;
		if (colGroupedCategoryLst != null) {
			try {
				colGroupList = new ArrayList<String>();
				int endInd = colGroupedCategoryLst.size() - 1;
				ArrayList<ArrayList> colGroupedCatList = colGroupedCategoryLst.get(endInd);
				for (int i = 0; i < colGroupedCatList.size(); i++) {
					ArrayList<String> a = colGroupedCatList.get(i);
					for (String s : a) {
						if (s.equals("")) {
							s = "(Blank)";
						}
						if (colGroupedCategoryLst.size() > 1) {
							colGroupList.add(getPreviousColLabel(colGroupedCategoryLst, endInd - 1, i) + " - " + s);
						} else {
							colGroupList.add(s);
						}
					}
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return colGroupList;

	}

	/**
	 * Transposes a row-major grid into columns, so [[1,2],[3,4],[5,6]] becomes [[1,3,5],[2,4,6]].
	 * The width comes from the first row, so an empty list throws, and a later row shorter than
	 * the first throws IndexOutOfBoundsException.
	 */
	public static ArrayList<ArrayList> getColumSeriesDataList(ArrayList<ArrayList> colGroupList) {
		ArrayList<ArrayList> sampleChartGridLst = new ArrayList<ArrayList>();
		int vallist = colGroupList.get(0).size();
		for (int i = 0; i < vallist; i++) {
			ArrayList<Object> rohObj = new ArrayList<Object>();
			for (ArrayList<Object> obj : colGroupList) {
				rohObj.add(obj.get(i));
			}
			sampleChartGridLst.add(rohObj);
		}

		return sampleChartGridLst;
	}

	/**
	 * Builds plain column series with no blank offset and no chart-specific keys, because the
	 * empty chart type matches none of the type checks.
	 */
	public static JSONArray constructColGroupedCategory(ArrayList<ArrayList> sampleChartGridLst, ArrayList<String> colGroupedList) {
		return constructColGroupedCategory(sampleChartGridLst, colGroupedList, false, "", null, false);
	}

	/**
	 * Skeleton with empty series and categories, returned when no pivot component is found.
	 */
	public static JSONObject constructBasicCategory() {
		JSONObject basicChartJsobj = new JSONObject();
		JSONArray dptsArr = new JSONArray();
		basicChartJsobj.put("series", dptsArr);
		basicChartJsobj.put("categories", dptsArr);
		return basicChartJsobj;
	}

	/**
	 * Produces one series per pivot column. The grid is transposed, each column's values become
	 * {x, y} points, and series i takes its name from colGroupedList entry i. The chart-type
	 * string adds per-series keys: spider web and step settings, and for combo charts a type per
	 * series plus pie centers. Any exception is logged and the series built so far are returned.
	 */
	public static JSONArray constructColGroupedCategory(ArrayList<ArrayList> sampleChartGridLst, ArrayList<String> colGroupedList, boolean remValBlank, String chartType, String[] chartCode, boolean is3D) {
		JSONArray groupedCategory = new JSONArray();
		try {
			boolean isSpiderWeb = false;
			isSpiderWeb = chartType == null ? false : chartType.contains("SPIDERWEB");
			boolean isStepChart = false;
			isStepChart = chartType == null ? false : chartType.equals("STEPCHART");
			boolean isComboChart = false;
			isComboChart = chartType == null ? false : chartType.contains("COMBOCHART");
			ArrayList<ArrayList> sampleColumSeriesDataList = PivotChartUtil.getColumSeriesDataList(sampleChartGridLst);
			// With no column labels, only the first column is charted, under the name Total.
			if (colGroupedList == null) {
				JSONObject jsobj = new JSONObject();
				jsobj.put("name", "Total");
				ArrayList<Object> dataGrid = sampleColumSeriesDataList.get(0);
				JSONArray dataJsArr = new JSONArray();
				int j = 0;
				// When remValBlank is set, x starts at 1 so that point i lines up with category i
				// + 1, past the blank category that getSeriesData prepends.
				if (remValBlank) {
					j = 1;
				}
				for (Object o : dataGrid) {
					JSONObject rowJsobj = new JSONObject();
					// Error values and empty strings plot as 0. Integers are widened to double
					// because the cast below only unboxes a Double, and any other non-Double value
					// throws ClassCastException, which ends the build through the catch.
					if (o instanceof Throwable || o.equals("")) {
						o = 0d;
					}
					if (o instanceof Integer) {
						double val1 = ((Integer) o).intValue();
						o = val1;
					}
					rowJsobj.put("x", j);
					rowJsobj.put("y", Value.getInstance(Cell.Type.FLOAT, ((double) o) * 1D).getValue());
					dataJsArr.put(rowJsobj);
					j++;
				}
				jsobj.put("data", dataJsArr);
				groupedCategory.put(jsobj);
			} else {
				Iterator<String> itt = colGroupedList.iterator();
				int count = 0;
				// Pie center cursor, in percent. It persists across loop iterations, so successive
				// pie-type series are placed at different points.
				int initialX = 10, initialY = 10; //changes for rendering piecharts
				while (itt.hasNext()) {
					JSONObject jsobj = new JSONObject();
					String catName = itt.next();
					if (catName.equals("")) catName = "(Blank)";
					jsobj.put("name", catName);
					ArrayList<Object> dataGrid = sampleColumSeriesDataList.get(count);
					JSONArray dataJsArr = new JSONArray();
					int j = 0;
					if (remValBlank) {
						j = 1;
					}
					for (Object o : dataGrid) {
						JSONObject rowJsobj = new JSONObject();
						if (o instanceof Throwable || o.equals("")) {
							o = 0d;
						}
						if (o instanceof Integer) {
							double val1 = ((Integer) o).intValue();
							o = val1;
						}
						rowJsobj.put("x", j);
						rowJsobj.put("y", Value.getInstance(Cell.Type.FLOAT, ((double) o) * 1D).getValue());
						dataJsArr.put(rowJsobj);
						j++;
					}
					jsobj.put("data", dataJsArr);

					if (isSpiderWeb) {
						jsobj.put("pointPlacement", "on");
					}

					if (isStepChart) {
						jsobj.put("step", true);
					}
					if (isComboChart) {
						// The code list is rebuilt for each series. It holds the given codes
						// padded with XYLINE up to the number of series, or, when no codes are
						// given, COL for the first series and XYLINE for the rest. Example: codes
						// [COL] with three series give COL, XYLINE, XYLINE.
						List<String> chartCodes = new ArrayList<String>();
						if (chartCode != null) {
							for (int k = 0; k < chartCode.length; k++) {
								chartCodes.add(k, chartCode[k]);
							}
							if (chartCodes.size() < colGroupedList.size()) {
								for (int k = chartCodes.size(); k < colGroupedList.size(); k++) {
									chartCodes.add(k, "XYLINE");
								}
							}
						} else {
							chartCodes.add(0, "COL");
							if (chartCodes.size() < colGroupedList.size()) {
								for (int k = chartCodes.size(); k < colGroupedList.size(); k++) {
									chartCodes.add(k, "XYLINE");
								}
							}
						}
						// Any COL or STACKEDCOL code makes the cursor start at 20,0 and move
						// rightwards; otherwise it starts at 100,0 and moves leftwards. This reset
						// happens only at the first series.
						boolean isStackedSeries = false;
						if (chartCodes.contains("COL") || chartCodes.contains("STACKEDCOL")) {
							isStackedSeries = true;
						}

						if (isStackedSeries && count == 0) {
							initialX = 20;
							initialY = 0;
						} else if (count == 0 && !isStackedSeries) {
							initialX = 100;
							initialY = 0;
						}

						String newChartType = "line";
						// A code index beyond the list, or a null code, falls back to a line
						// series.
						if (count < chartCodes.size() && chartCodes.get(count) != null) {
							newChartType = ChartUtils.getChartNameFromChartCode(chartCodes.get(count));
						}

						boolean doughnutFlag = false;
						// Stacked and step-line names map to a base type plus a stacking or step
						// key. Any name not listed here is used as the type as it stands.
						if (newChartType.equals("stackedcol")) {
							jsobj.put("type", "column");
							jsobj.put("stacking", "normal");
						} else if (newChartType.equals("stackedbar")) {
							jsobj.put("type", "bar");
							jsobj.put("stacking", "normal");
						} else if (newChartType.equals("stackedarea")) {
							jsobj.put("type", "area");
							jsobj.put("stacking", "normal");
						} else if (newChartType.equals("stepline")) {
							jsobj.put("type", "line");
							jsobj.put("step", true);
						} else {
							doughnutFlag = newChartType.equals("doughnut");
							if (doughnutFlag) {
								jsobj.put("type", "pie");
								jsobj.put("major", "doughnut");
								jsobj.put("size", "20%");
								jsobj.put("innerSize", "50%");
								if (initialX == 20 && initialY == 0 && !isStackedSeries) {
									initialX = 85;
									initialY = 10;
								}
								jsobj.put("center", new String[]{String.valueOf(initialX) + "%", String.valueOf(initialY) + "%"});
								// After each center is placed, the cursor moves 25 points. Moving
								// leftwards it runs 100, 75, 50, 25, 0, then wraps to 100 one row
								// down at y 25. Moving rightwards it runs 20, 45, 70, 95, then
								// wraps to 10 at y 25.
								if (!isStackedSeries) {
									initialX -= 25;
									if (initialX < 0) {
										initialX = 100;
									}
									if (initialX == 100) {
										initialY += 25;
									}
								} else {
									initialX += 25;
									if (initialX > 100) {
										initialX = 10;
									}
									if (initialX == 10) {
										initialY += 25;
									}
								}
							} else if (newChartType.equals("pie")) {
								jsobj.put("type", "pie");
								jsobj.put("size", "20%");
								if (initialX == 20 && initialY == 0 && !isStackedSeries) {
									initialX = 85;
									initialY = 10;
								}
								jsobj.put("center", new String[]{String.valueOf(initialX) + "%", String.valueOf(initialY) + "%"});
								if (!isStackedSeries) {
									initialX -= 25;
									if (initialX < 0) {
										initialX = 100;
									}
									if (initialX == 100) {
										initialY += 25;
									}
								} else {
									initialX += 25;
									if (initialX > 100) {
										initialX = 10;
									}
									if (initialX == 10) {
										initialY += 25;
									}
								}
							} else if (newChartType.equals("semidoughnut")) {
								jsobj.put("type", "pie");
								jsobj.put("major", "semidoughnut");
								jsobj.put("startAngle", "-90");
								jsobj.put("endAngle", "90");
								jsobj.put("size", "20%");
								jsobj.put("innerSize", "50%");
								if (initialX == 20 && initialY == 0 && !isStackedSeries) {
									initialX = 85;
									initialY = 10;
								}
								jsobj.put("center", new String[]{String.valueOf(initialX) + "%", String.valueOf(initialY) + "%"});
								if (isStackedSeries) {
									initialX += 25;
									if (initialX > 100) {
										initialX = 10;
									}
									if (initialX == 10) {
										initialY += 25;
									}
								} else {
									initialX -= 25;
									if (initialX < 0) {
										initialX = 100;
									}
									if (initialX == 100) {
										initialY += 25;
									}
								}
							} else {
								jsobj.put("type", newChartType);
							}
						}
					}
					// count advances for every series, pie or not, because it also indexes the
					// next data column and chart code.
					count++;
					groupedCategory.put(jsobj);

				}
			}
		} catch (Exception e) {
			LOGGER.log(Level.INFO, ">>>> [CHART] >>>> Error while forming series data for pivot charts >>>", e);
		}
		return groupedCategory;
	}

	/**
	 * Logs the chart type, after defaulting a null one to DOUGHNUT, and returns a JSON object with
	 * no keys.
	 */
	public static JSONObject constructDataWithCategory(ArrayList<String> rowDimension, ArrayList<String> colDimension, ArrayList<ArrayList> gridData, String chartType) {
		chartType = chartType == null ? "DOUGHNUT" : chartType;
		LOGGER.info("constructDataWithCategory chartType: " + chartType);
		JSONObject jsobj = new JSONObject();
		JSONArray finalDataArr = new JSONArray();
		JSONObject seriesJsobj = new JSONObject();

		int category = colDimension != null ? colDimension.size() : gridData.size();
		return jsobj;
	}

	/**
	 * Logs the chart type the same way and returns an object holding only an empty series array.
	 */
	public static JSONObject constructDataSeriesWithCategory(ArrayList<String> rowDimension, ArrayList<String> colDimension, ArrayList<ArrayList> gridData, String chartType) {
		chartType = chartType == null ? "DOUGHNUT" : chartType;
		LOGGER.info("constructDataWithCategory chartType: " + chartType);
		JSONObject jsobj = new JSONObject();
		JSONArray series = new JSONArray();
		JSONObject seriesJsobj = new JSONObject();

		jsobj.put("series", series);
		return jsobj;
	}

	/**
	 * Picks the series builder by chart-type string. The checks run in order, so a type containing
	 * BAR or COL takes the first branch, and DOUGHNUT3D is caught by the pie branch before the
	 * doughnut one. A type that matches no branch returns an empty object.
	 */
	public static JSONObject getSeriesData(PivotComponent pivotComp, String chartType, boolean remValBlank, String[] chartCode, boolean is3D) {
		JSONObject jsobj = new JSONObject();
		if (chartType == null) {
			ArrayList<ArrayList> colGroupList = PivotChartUtil.getColumSeriesDataList(pivotComp.getDataChartGridLst());
			ArrayList<String> rowDim = PivotChartUtil.constructColGroupList(pivotComp.getRowLabelGroupList());
			ArrayList colDim = PivotChartUtil.constructColGroupList(pivotComp.getColLabelGroupList());
			jsobj = PivotChartUtil.constructDataWithCategory(rowDim, colDim, colGroupList, chartType);
		} else if (chartType.contains("BAR") || chartType.contains("COL") || chartType.equals("STEPCHART") || chartType.equals("XYLINE") || chartType.equals("SPLINE") || chartType.equals("XYAREA") || chartType.equals("XYSTACKEDAREA") || chartType.contains("SPIDERWEB") || chartType.equals("POLAR") || chartType.contains("COMBOCHART")) {
			// These types need freshly built series, for the x offset or per-series keys. The
			// other types reuse the component's ready-made column category series.
			JSONArray dataArr = remValBlank || chartType.equals("STEPCHART") || chartType.contains("SPIDERWEB") || chartType.equals("POLAR") || chartType.contains("COMBOCHART") ? constructColGroupedCategory(pivotComp.getDataChartGridLst(), pivotComp.getColGroupedList(), remValBlank, chartType, chartCode, is3D) : pivotComp.getColGroupedCategory();
			// Polar charts get no categories key.
			if (!chartType.equals("POLAR")) {
				if (pivotComp.getRowLabelGroupList() == null) {
					JSONArray catList;
					// With no row fields there is a single category, Total.
					catList = constructGroupedCategory(null);
					jsobj.put("categories", catList);
				} else {
					JSONArray catList = pivotComp.getRowGroupedCategory();
					// An empty row category list leaves the categories key out.
					if (catList.length() != 0) {
						// Prepends a blank category so that categories and series, whose x then
						// starts at 1, stay aligned. For example, rows North and South become "",
						// North, South, with points at x 1 and 2.
						if (remValBlank) {
							JSONArray remValBlankCatList = new JSONArray();
							remValBlankCatList.put("");
							for (int i = 0; i < pivotComp.getRowGroupedCategory().length(); i++) {
								remValBlankCatList.put(pivotComp.getRowGroupedCategory().get(i));
							}
							catList = remValBlankCatList;
						}
						jsobj.put("categories", catList);
					}
				}
			}
			jsobj.put("series", dataArr);
		} else if (chartType.contains("PIE") || chartType.contains("FUNNEL") || chartType.equalsIgnoreCase("DOUGHNUT3D")) {
			ArrayList<ArrayList> colGroupList = PivotChartUtil.getColumSeriesDataList(pivotComp.getDataChartGridLst());
			ArrayList<String> rowDim = PivotChartUtil.constructColGroupList(pivotComp.getRowLabelGroupList());
			ArrayList colDim = PivotChartUtil.constructColGroupList(pivotComp.getColLabelGroupList());
			jsobj = PivotChartUtil.constructDataWithCategory(rowDim, colDim, colGroupList, chartType);
		} else if (chartType.contains("DOUGHNUT")) {
			ArrayList<ArrayList> colGroupList = PivotChartUtil.getColumSeriesDataList(pivotComp.getDataChartGridLst());
			ArrayList<String> rowDim = PivotChartUtil.constructColGroupList(pivotComp.getRowLabelGroupList());
			ArrayList colDim = PivotChartUtil.constructColGroupList(pivotComp.getColLabelGroupList());
			jsobj = PivotChartUtil.constructDataSeriesWithCategory(rowDim, colDim, colGroupList, chartType);
		}
		return jsobj;
	}

	/**
	 * Falls back to the empty skeleton when the id resolves to no component.
	 */
	public static JSONObject getSeriesData(Sheet sheet, String pivotId, String chartType, boolean remValBlank, String[] chartCode, boolean is3D) {
		PivotComponent pivotComp = getPivotCompObj(sheet, pivotId);
		JSONObject jsobj;
		if (pivotComp != null) {
			jsobj = getSeriesData(pivotComp, chartType, remValBlank, chartCode, is3D);
		} else {
			jsobj = constructBasicCategory();
		}

		return jsobj;
	}

	public static PivotComponent getPivotCompObj(Sheet sheet, String pivotId) {
		Workbook workbook = sheet.getWorkbook();
		PivotTable pivotTable;
		// Ids starting with Recommended are looked up among recommended pivot tables, and all
		// others among data pivot tables. The result is null when the table or its component is
		// missing.
		if (pivotId.startsWith("Recommended")) {
			pivotTable = workbook.getRecommendedPivotTable(pivotId);
		} else {
			pivotTable = workbook.getDataPivotTable(pivotId);
		}
		PivotComponent pivotComp = null;
		if (pivotTable != null) {
			pivotComp = pivotTable.getPivotComponent();
			if (pivotComp == null) {
				JSONObject jsobj = new JSONObject();
				jsobj.put("id", pivotId);
				jsobj.put("a", 682);
			}
		}
		return pivotComp;
	}

	/**
	 * Returns an empty object when no component is found.
	 */
	public static JSONObject getCurrencySymbol(Sheet sheet, String pivotId) {
		JSONObject currencySym = new JSONObject();
		PivotComponent pivotComp = getPivotCompObj(sheet, pivotId);
		if (pivotComp != null) {
			currencySym = pivotComp.getCurrencySymbol();
		}
		return currencySym;
	}

	/**
	 * The title is the source field name only when there is exactly one row field; otherwise it is
	 * empty.
	 */
	public static String getXAxisTitle(Sheet sheet, String pivotId) {
		PivotComponent pivotComp = getPivotCompObj(sheet, pivotId);
		String xAxisName = "";
		if (pivotComp.getRowList().size() == 1) {
			xAxisName = pivotComp.getRowList().get(0).getSourceFieldName();
		}
		return xAxisName;
	}

	/**
	 * A y-axis title is built, from the function and source field, only when there is exactly one
	 * data field.
	 */
	public static String getYAxisTitle(Sheet sheet, String pivotId) {
		PivotComponent pivotComp = getPivotCompObj(sheet, pivotId);
		String yAxisTitle = "";
		if (pivotComp.getDataList().size() == 1) {
			yAxisTitle = pivotComp.getFunctionofDataFieldMsg(pivotComp.getDataList().get(0).getFunction(), pivotComp.getDataList().get(0).getSourceFieldName());
		}
		return yAxisTitle;
	}

	/**
	 * Collects {sheetName, chartId} for every pivot chart, on any sheet, whose data pivot table
	 * has its target range on the sheet named sheetName. Chart maps are keyed by each sheet's
	 * associated name. A null book gives an empty array. On an exception the error is logged and
	 * the matches found so far are returned.
	 */
	public static JSONArray getAffChartListBasedonSheet(Workbook book, String sheetName) throws Exception {
		JSONArray affCharts = new JSONArray();
		if (book != null) {
			try {
				Map<String, Map<String, Chart>> bookSpecificChartMap = book.getChartMap();
				if (bookSpecificChartMap != null) {
					Sheet[] sheets = book.getSheets();
					for (Sheet sheet : sheets) {
						Map<String, Chart> sheetSpecificChartMap = bookSpecificChartMap.get(sheet.getAssociatedName());
						if (sheetSpecificChartMap != null) {
							for (Chart chartObj : sheetSpecificChartMap.values()) {
								if (chartObj.isPivotChart()) {
									PivotTable pivotTable = book.getDataPivotTable(chartObj.getPivotId());
									if (pivotTable != null && pivotTable.getTargetCellRange().getSheet().getName().equals(sheetName)) {
										JSONObject chartObjData = new JSONObject();
										chartObjData.put("sheetName", chartObj.getSheetName());
										chartObjData.put("chartId", chartObj.getChartId());
										affCharts.put(chartObjData);
									}
								}
							}
						}
					}
				}
			} catch (Exception e) {
				LOGGER.log(Level.INFO, ">>>> [CHART] >>>> Error while changing the dataranges of charts >>>", e);
			}
		}
		return affCharts;
	}

	/**
	 * Returns true when the pivot has more than one row field, which means its row labels are
	 * nested.
	 */
	public static boolean setGrouping(Sheet sheet, String pivotId) {
		PivotComponent pivotComp = getPivotCompObj(sheet, pivotId);
		if (pivotComp != null) {
			if (pivotComp.getRowList().size() > 1) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Returns the name of the first pivot table whose target sheet name and range string both
	 * equal the arguments exactly. The result is null when none matches or the table list is null.
	 */
	public static String getPivotIdForTargetRange(Workbook book, String range, String sheetName) {
		List<PivotTable> pivotTableList = book.getPivotTables();
		if (pivotTableList != null) {
			for (PivotTable pivotTbl : pivotTableList) {
				if (pivotTbl.getTargetCellRange().getSheet().getName().equals(sheetName) && pivotTbl.getTargetCellRange().getRangeString().equals(range)) {
					return pivotTbl.getName();
				}
			}
		}
		return null;
	}
        
        /**
         * Returns null for every input.
         */
        public static ArrayList getChartList(String dataRange, String chartType, String sheetName)
        {
            return null;
        }
            
        
}
