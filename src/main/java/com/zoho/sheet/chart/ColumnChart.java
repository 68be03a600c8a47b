/*
 * Builds chart options for column charts on the shared Chart base, passing the string "column" to
 * its constructor. constructChartOptions reads optional settings with defaults, runs the base
 * setters in a fixed order, and ends with setSpecificProperties. That method adds column-only
 * choices keyed by substrings of getMajorType: stacking, a 3D view with extra top spacing, a
 * grouped layout and a threshold.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

public class ColumnChart extends Chart{

	public ColumnChart(Workbook workbook, String chartId, String ranges,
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
		// Missing keys become empty strings for the titles and axis titles; the legend defaults to
		// position 1 and not floating, and auto-expand to off.
		String xAxisTitle = jsonObject.has("xAxisTitle")?jsonObject.getString("xAxisTitle"):"";
		String yAxisTitle = jsonObject.has("yAxisTitle")?jsonObject.getString("yAxisTitle"):"";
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
		chart.put("polar", false);
		// Expects plotOptions to already hold a "column" object, because net.sf.json's
		// getJSONObject throws JSONException when the key is absent.
		plotOptions.getJSONObject("column").put("borderWidth",0);

		String thresh = null;
		if(jsonObject.has("th")){
			thresh = jsonObject.getString("th");
		}
		if(getMajorType().contains("STACKED")){
			if(getMajorType().contains("PERCENT")){
				plotOptions.getJSONObject("series").put("stacking", "percent");
			}else{
				plotOptions.getJSONObject("series").put("stacking", "normal");
			}
			yAxis.getJSONObject(0).put("reversedStacks", false);
		}
		if(jsonObject.has("tl") && jsonObject.has("tlType") && jsonObject.has("order"))
			setTrendLineDetails(jsonObject.getBoolean("tl"), jsonObject.getString("tlType"), jsonObject.getInt("order"));
		// For 3D types, a title object with no text or empty text adds top spacing of 20 before
		// the fixed 3D view is applied.
		if(getMajorType().contains("3D")){
			if(!title.has("text") || "".equals(title.getString("text"))){
				chart.put("spacingTop", 20);
			}

			JSONObject o3d = new JSONObject();
			o3d.put("enabled", true);
			o3d.put("alpha", 10);
			o3d.put("beta", 5);
			o3d.put("depth", 40);

			chart.put("options3d", o3d);

			this.xAxis.put("gridLineWidth", 0);
		}
		// GROUPEDCOL tags the chart as grouped and, like STACKED, rules out the threshold below.
		if(getMajorType().contains("GROUPEDCOL")){
			this.chart.put("customChartType", "groupedChart");
		}
		// For example, a plain column type with th "5" gets threshold 5.0 and a red negativeColor.
		// A non-numeric th makes Float.parseFloat throw NumberFormatException.
		if(thresh != null && !getMajorType().contains("GROUPEDCOL")  && !getMajorType().contains("STACKED")){
			plotOptions.getJSONObject("series").put("threshold", Float.parseFloat(thresh));
			plotOptions.getJSONObject("series").put("negativeColor", "#FF0000");
		}
	}
}
