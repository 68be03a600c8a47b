/*
 * Builds the option set for a spline chart. The constructor passes "spline" as the major type to
 * Chart. constructChartOptions reads the title, subtitle, legend position (default 1), float flag
 * and auto-expand flag from callerInfoJSON. It then calls the inherited setters in a fixed order
 * and ends with setSpecificProperties, which edits the chart and plotOptions objects that the
 * earlier setters filled.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

public class SplineChart extends Chart{

	String lineStyle="long dash";

	public SplineChart(Workbook workbook, String name, String sheet,
			String range, String seriesType, String userRange, boolean draggable, boolean aspectRatio, JSONObject callerInfoJSON, boolean isMarkerEnabled, String chartId) throws Exception {

		super(workbook,name,sheet,range,"spline",seriesType,userRange,draggable,aspectRatio,callerInfoJSON,isMarkerEnabled,chartId);
		
	}
	
	/**
	 * Expects plotOptions to already hold a "spline" object, since net.sf.json getJSONObject
	 * throws when the key is absent; it copies lineStyle into that object as dashStyle.
	 */
	public void setLineStyle(){
		plotOptions.getJSONObject("spline").put("dashStyle", lineStyle);
	}
	
	@Override
	public String getType() {
		
		return getMajorType();
	}
	
	@Override
	public void constructChartOptions(Sheet chartSheet, JSONObject callerInfoJSON){
		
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
		setXAxis(callerInfoJSON);
		setYAxis(callerInfoJSON);
		setPlotOptions(callerInfoJSON);
		setLegend(legendPos,isFloat);
		setAutoExpand(autoExpand);
		// Must run last, because it writes into the series options that setPlotOptions builds.
		setSpecificProperties(chartSheet,callerInfoJSON);
		
	}

	@Override
	public void setSpecificProperties(Sheet chartSheet,
			JSONObject callerInfoJSON){
		
		chart.put("polar", false);
		
		// A single space stands for "no threshold given" and is tested below.
		String th = callerInfoJSON.has("th")? callerInfoJSON.getString("th") : " ";
		
		if(callerInfoJSON.has("isMarker")) {
			setMarker(callerInfoJSON.getBoolean("isMarker"));
		}
		
		// The trend line is set only when all three keys tl, tlType and order are present; any one
		// missing skips it.
		if(callerInfoJSON.has("tl") && callerInfoJSON.has("tlType") && callerInfoJSON.has("order")){
			setTrendLineDetails(callerInfoJSON.getBoolean("tl"), callerInfoJSON.getString("tlType"), callerInfoJSON.getInt("order"));
		}
		
		// With th "10", the series threshold becomes 10.0 and negativeColor is set to red; a th
		// that is not numeric makes Float.parseFloat throw NumberFormatException.
		if(th!=" "){
			plotOptions.getJSONObject("series").put("threshold", Float.parseFloat(th));
			plotOptions.getJSONObject("series").put("negativeColor", "#FF0000");
		}
		
	}
	
}
