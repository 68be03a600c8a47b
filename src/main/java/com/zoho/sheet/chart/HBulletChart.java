/*
 * Builds the chart options for a horizontal bullet chart. constructChartOptions reads the title,
 * subtitle, legend and auto-expand settings from the JSON, with defaults, and marks the JSON as a
 * bullet chart. It then runs the shared setters in a fixed order and finishes with
 * setSpecificProperties, which turns off polar drawing, removes column borders and stacks the
 * series normally.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

/**
 * The constructor passes "column" to Chart as the base type; as in VBulletChart the series stack on one bar.
 */
public class HBulletChart extends Chart{

	public HBulletChart(Workbook workbook, String chartId, String ranges,
			String level1Range, String level3Range,
			String sheetName, boolean isXY, boolean isAutoRange,
			JSONObject jsonObject, boolean isDynamic,String chartJson) throws Exception{
		super(workbook,chartId, ranges, level1Range, "column", level3Range, sheetName, isXY, isAutoRange, jsonObject, isDynamic,chartJson);
	}

	@Override
	public String getType() {
		return getMajorType();
	}

	@Override
	public void constructChartOptions(Sheet sheet, JSONObject jsonObject) {
		String title = jsonObject.has("title")?jsonObject.getString("title"):"";
		String subTitle = jsonObject.has("subTitle")?jsonObject.getString("subTitle"):"";
		int lpos = jsonObject.has("lpos")?jsonObject.getInt("lpos"):1;
		boolean isFloat = jsonObject.has("isFloat")?jsonObject.getBoolean("isFloat"):false;
		boolean ae = jsonObject.has("ae")?jsonObject.getBoolean("ae"):false;
		// The marker is written into the caller's JSON before setChartObject, so the chart object
		// built from it carries the bullet type. This changes the caller's object as well.
		jsonObject.put("customChartType", "bullet");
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

	@Override
	public void setSpecificProperties(Sheet sheet, JSONObject jsonObject) {
		chart.put("polar", false);
		plotOptions.getJSONObject("column").put("borderWidth", 0);
		plotOptions.getJSONObject("series").put("stacking", "normal");
		yAxis.getJSONObject(0).put("reversedStacks", false);
	}
}
