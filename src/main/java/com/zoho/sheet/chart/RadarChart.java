/*
 * Builds the chart options for radar charts, which are line series on a polar grid. The shared
 * setters run first, then setSpecificProperties shapes the grid and applies the marker choice and
 * the stacking chosen from the major type.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

/**
 * The constructor passes "line" to Chart as the base type and draws it on a polar grid (spider web).
 */
public class RadarChart extends Chart{

	public RadarChart(Workbook workbook, String chartId, String ranges,
			String level1Range, String level3Range,
			String sheetName, boolean isXY, boolean isAutoRange,
			JSONObject jsonObject, boolean isDynamic,String chartJson) throws Exception{
		super(workbook,chartId, ranges, level1Range, "line", level3Range, sheetName, isXY, isAutoRange, jsonObject, isDynamic,chartJson);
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
		chart.put("polar", true);
		// Ticks sit on the categories and the axis lines are hidden. Polygon interpolation draws
		// the grid rings as straight-edged polygons rather than circles.
		xAxis.put("tickmarkPlacement", "on");
		xAxis.put("lineWidth", 0);
		yAxis.getJSONObject(0).put("gridLineInterpolation", "polygon");
		yAxis.getJSONObject(0).put("lineWidth", 0);
		// The marker setting changes only when isMarker is present in the JSON.
		if(jsonObject.has("isMarker"))
			setMarker(jsonObject.getBoolean("isMarker"));
		// STACKED with PERCENT stacks by percent and STACKED alone stacks normally. In both
		// stacked cases, reversedStacks is turned off on the first y axis.
		if(getMajorType().contains("STACKED")){
			if(getMajorType().contains("PERCENT")){
				plotOptions.getJSONObject("series").put("stacking", "percent");
			}else{
				plotOptions.getJSONObject("series").put("stacking", "normal");
			}
			yAxis.getJSONObject(0).put("reversedStacks", false);
		}
	}
}
