/*
 * Builds chart options for area charts on top of the shared Chart base, passing the string "area"
 * to its constructor. constructChartOptions reads optional settings from the JSON with defaults
 * and runs the base setters in a fixed order. It ends with setSpecificProperties, which adjusts
 * stacking, time axes, markers and thresholds according to substrings of getMajorType.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

public class AreaChart extends Chart{

	public AreaChart(Workbook workbook, String chartId, String ranges,
			String level1Range, String level3Range,
			String sheetName, boolean isXY, boolean isAutoRange,
			JSONObject jsonObject, boolean isDynamic,String chartJson) throws Exception{
		super(workbook,chartId, ranges, level1Range, "area", level3Range, sheetName, isXY, isAutoRange, jsonObject, isDynamic,chartJson);
	}

	@Override
	public String getType() {
		return getMajorType();
	}

	@Override
	public void constructChartOptions(Sheet sheet, JSONObject jsonObject) {
		// Missing keys fall back to defaults: empty title and subtitle, legend position 1, a
		// non-floating legend and auto-expand off.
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
		// Runs last, so its entries are written after every shared setter above has run.
		setSpecificProperties(sheet, jsonObject);

	}

	@Override
	public void setSpecificProperties(Sheet sheet, JSONObject jsonObject) {
		String thresh = null;
		if(jsonObject.has("th")){
			thresh = jsonObject.getString("th");
		}
		chart.put("polar", false);
		if(jsonObject.has("tl") && jsonObject.has("tlType") && jsonObject.has("order"))
			setTrendLineDetails(jsonObject.getBoolean("tl"), jsonObject.getString("tlType"), jsonObject.getInt("order"));

		
		// A major type containing both STACKED and PERCENT gets percent stacking. One containing
		// STACKED alone gets normal stacking, and either way the first y-axis keeps stacks in
		// series order.
		if(getMajorType().contains("STACKED")){
			if(getMajorType().contains("PERCENT")){
				plotOptions.getJSONObject("series").put("stacking", "percent");
			}else{
				plotOptions.getJSONObject("series").put("stacking", "normal");
			}
			yAxis.getJSONObject(0).put("reversedStacks", false);
		}
		// Time-based types always pass false to setMarker, whatever isMarker holds.
		if(jsonObject.has("isMarker"))
			setMarker(getMajorType().contains("TIME")?false:jsonObject.getBoolean("isMarker"));
		// Time types get a non-ordinal x-axis that shows both its first and last labels.
		if(getMajorType().contains("TIME")){
			xAxis.put("ordinal", false);
			xAxis.put("showFirstLabel", true);
			xAxis.put("showLastLabel", true);
		}
		JSONObject marker = new JSONObject();
		marker.put("enabled", false);
		plotOptions.getJSONObject("series").put("marker", marker);
		// The threshold and the red negative colour apply only to unstacked types.
		// Float.parseFloat throws NumberFormatException if th is not numeric, for example "abc".
		if(thresh != null && !getMajorType().contains("STACKED")){
			plotOptions.getJSONObject("series").put("threshold", Float.parseFloat(thresh));
			plotOptions.getJSONObject("series").put("negativeColor", "#FF0000");
		}
	}
}
