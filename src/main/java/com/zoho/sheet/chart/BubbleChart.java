/*
 * Builds chart options for bubble charts on the shared Chart base, passing the string "bubble" to
 * its constructor. constructChartOptions reads optional title, subtitle, legend and auto-expand
 * settings with defaults and runs the base setters in order. It then calls setSpecificProperties,
 * which for bubbles only turns polar mode off.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

public class BubbleChart extends Chart{

	public BubbleChart(Workbook workbook, String chartId, String ranges,
			String level1Range, String level3Range,
			String sheetName, boolean isXY, boolean isAutoRange,
			JSONObject jsonObject, boolean isDynamic,String chartJson) throws Exception{
		super(workbook,chartId, ranges, level1Range, "bubble", level3Range, sheetName, isXY, isAutoRange, jsonObject, isDynamic,chartJson);
	}

	@Override
	public String getType() {
		return getMajorType();
	}

	@Override
	public void constructChartOptions(Sheet sheet, JSONObject jsonObject) {
		// Defaults for missing keys: empty titles, legend position 1, a non-floating legend and
		// auto-expand off.
		String title = jsonObject.has("title")?jsonObject.getString("title"):"";
		String subTitle = jsonObject.has("subTitle")?jsonObject.getString("subTitle"):"";
		int lpos = jsonObject.has("lpos")?jsonObject.getInt("lpos"):1;
		boolean isFloat = jsonObject.has("isFloat")?jsonObject.getBoolean("isFloat"):false;
		boolean ae = jsonObject.has("ae")?jsonObject.getBoolean("ae"):false;
		setChartObject(jsonObject);
		setCredits(false, null, null);
		setTitle(title);
		setSubTitle(subTitle);
		setToolTip(jsonObject);
		setAutoExpand(ae);
		setXAxis(jsonObject);
		setYAxis(jsonObject);
		setPlotOptions(jsonObject);
		setLegend(lpos, isFloat);
		setSpecificProperties(sheet, jsonObject);
	}

	/**
	 * Reads nothing from the JSON, so any stacking, threshold or trend-line keys in it have no
	 * effect here.
	 */
	@Override
	public void setSpecificProperties(Sheet sheet, JSONObject jsonObject) {
		chart.put("polar", false);
	}
}
