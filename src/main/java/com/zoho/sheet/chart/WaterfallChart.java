/*
 * Builds waterfall chart options, passing "waterfall" to Chart. It reads title, subtitle, legend
 * and auto-expand settings from callerInfoJSON, runs the inherited setters in order, and finishes
 * with setSpecificProperties. getType returns a fixed type name instead of the major type.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

public class WaterfallChart extends Chart{

	public WaterfallChart(Workbook workbook, String name, String sheet, String range, String seriesType,	String userRange, boolean draggable, boolean aspectRatio, JSONObject callerInfoJSON, boolean isMarkerEnabled, String chartId) throws Exception {
		
		super(workbook,name,sheet,range,"waterfall",seriesType,userRange,draggable,aspectRatio,callerInfoJSON,isMarkerEnabled,chartId);
		
	}

	@Override
	public void constructChartOptions(Sheet chartSheet, JSONObject callerInfoJSON) {
		
		String title =callerInfoJSON.has("title")?callerInfoJSON.getString("title"):"";
		String subTitle = callerInfoJSON.has("subTitle")? callerInfoJSON.getString("subTitle") : "";
		int legendPos = callerInfoJSON.has("lpos")? callerInfoJSON.getInt("lpos") : 1;
		boolean isFloat = callerInfoJSON.has("isFloat")? callerInfoJSON.getBoolean("isFloat") : false;
		boolean autoExpand = callerInfoJSON.has("ae")?callerInfoJSON.getBoolean("ae"):false;
		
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
		setSpecificProperties(chartSheet,callerInfoJSON);
		
	}

	@Override
	public void setSpecificProperties(Sheet chartSheet,	JSONObject callerInfoJSON) {
		
		chart.put("polar", false);
		
		// Sets series pointPadding to 0, which removes the gap between adjacent points.
		plotOptions.getJSONObject("series").put("pointPadding", 0);
		
		// This overrides what setLegend did. The legend is enabled only when lpos is present and
		// non-zero: lpos 2 enables it, lpos 0 disables it, and a missing lpos disables it even
		// though constructChartOptions passed a default of 1 to setLegend.
		legend.put("enabled", callerInfoJSON.has("lpos") && callerInfoJSON.getInt("lpos") != 0);
		
	}

	@Override
	public String getType() {
		return "WATERFALL";
	}
	
}
