/*
 * Builds a vertical bullet chart as a stacked bar chart, passing "bar" to Chart as the major type.
 * constructChartOptions marks callerInfoJSON as a "bullet" custom type and then runs the inherited
 * setters in order. setSpecificProperties comes last and adjusts the bar, series and y-axis
 * options those setters created.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

public class VBulletChart extends Chart {
	
	public VBulletChart(Workbook workbook, String name, String sheet,
			String range, String seriesType, String userRange, boolean draggable, boolean aspectRatio, JSONObject callerInfoJSON, boolean isMarkerEnabled, String chartId) throws Exception{
		
		super(workbook, name, sheet, range, "bar", seriesType, userRange, draggable, aspectRatio, callerInfoJSON,isMarkerEnabled,chartId);
	}

	@Override
	public String getType() {
		
		return getMajorType();
	}
	
	@Override
	public void constructChartOptions(Sheet chartSheet, JSONObject callerInfoJSON) {
	
		String title = callerInfoJSON.has("title")?callerInfoJSON.getString("title"):"";
		String subTitle = callerInfoJSON.has("subTitle")? callerInfoJSON.getString("subTitle") : "";
		String xAxisTitle = callerInfoJSON.has("xAxisTitle")? callerInfoJSON.getString("xAxisTitle") : "";
		String yAxisTitle = callerInfoJSON.has("yAxisTitle")? callerInfoJSON.getString("yAxisTitle") : "";
		int legendPos = callerInfoJSON.has("lpos") ? callerInfoJSON.getInt("lpos") : 1;
		boolean isFloat = callerInfoJSON.has("isFloat")? callerInfoJSON.getBoolean("isFloat") : false;
		boolean autoExpand = callerInfoJSON.has("ae")?callerInfoJSON.getBoolean("ae"):false;
		
		// This writes into the caller's own JSON object, so the marker stays on it after the call;
		// it is placed before setChartObject so that call and every later one receive it.
		callerInfoJSON.put("customChartType", "bullet");
		setChartObject(callerInfoJSON);
		setCredits(false, null, null);
		setTitle(title);
	    setSubTitle(subTitle);
	    setToolTip(callerInfoJSON);
	    setAutoExpand(autoExpand);
	    setXAxis(callerInfoJSON);
	    setYAxis(callerInfoJSON);
	    setPlotOptions(callerInfoJSON);
		setLegend(legendPos,isFloat);
		setSpecificProperties(chartSheet, callerInfoJSON);
	}

	@Override
	public void setSpecificProperties(Sheet chartSheet,
			JSONObject callerInfoJSON) {
		
		chart.put("polar", false);
		// Expects plotOptions to contain "bar" and "series" objects and yAxis to have at least one
		// entry; net.sf.json throws if any of these is missing.
		plotOptions.getJSONObject("bar").put("borderWidth", 0);
		plotOptions.getJSONObject("series").put("stacking", "normal");
		// With reversedStacks false on the first y axis, stacked segments are drawn in series
		// order instead of reversed.
		yAxis.getJSONObject(0).put("reversedStacks", false);
		
	}

}
