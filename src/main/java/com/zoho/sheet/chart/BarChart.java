/*
 * Builds chart options for bar charts on the shared Chart base, passing the string "bar" to its
 * constructor. constructChartOptions collects optional settings with defaults, calls the base
 * setters in order, and finishes with setSpecificProperties. That method layers on bar-only
 * choices keyed by substrings of getMajorType: stacking, a 3D view, a grouped layout and a
 * threshold.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

public class BarChart extends Chart{
	
	public BarChart(Workbook workbook, String chartId, String ranges,
			String level1Range, String level3Range,
			String sheetName, boolean isXY, boolean isAutoRange,
			JSONObject jsonObject, boolean isDynamic,String chartJson) throws Exception{
		super(workbook,chartId, ranges, level1Range, "bar", level3Range, sheetName, isXY, isAutoRange, jsonObject, isDynamic,chartJson);
	}
	
	@Override
	public String getType() {
		return getMajorType();
	}

	@Override
	public void constructChartOptions(Sheet sheet, JSONObject jsonObject) {
		// Defaults for missing keys: empty title and subtitle, legend position 1, a non-floating
		// legend and auto-expand off.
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
		chart.put("polar", false);
		// Expects plotOptions to already hold a "bar" object, because net.sf.json's getJSONObject
		// throws JSONException when the key is absent.
		plotOptions.getJSONObject("bar").put("borderWidth",0);
		String thresh = null;
		 if(jsonObject.has("th")){
	        thresh = jsonObject.getString("th");
	     }
		chart.put("spacingLeft", 30);
		 xAxis.getJSONObject("title").put("offset", 30);
		 xAxis.put("reversed", true);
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
		
		// Every major type containing 3D, stacked or not, gets the same fixed view settings and
		// loses its x-axis grid lines.
		if(getMajorType().contains("3D")){

			JSONObject o3d = new JSONObject();
			o3d.put("enabled", true);
			o3d.put("alpha", 10);
			o3d.put("beta", 5);
			o3d.put("depth", 40);

			chart.put("options3d", o3d);

			this.xAxis.put("gridLineWidth", 0);
		}
		// GROUPEDBAR tags the chart with a custom type, and the check below also keeps it from
		// getting a threshold.
		if(getMajorType().contains("GROUPEDBAR")){
			this.chart.put("customChartType", "groupedChart");
		}

		// A threshold needs th to be present and a type that is neither grouped nor stacked. For
		// example, a plain type with th "0" gets threshold 0.0 and a red negativeColor; a
		// non-numeric th makes parseFloat throw.
		if(thresh != null && !getMajorType().contains("GROUPEDBAR") && !getMajorType().contains("STACKED")){
			plotOptions.getJSONObject("series").put("threshold", Float.parseFloat(thresh));
			plotOptions.getJSONObject("series").put("negativeColor", "#FF0000");
		}
	}
}
