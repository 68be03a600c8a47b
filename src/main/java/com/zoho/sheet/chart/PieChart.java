/*
 * Builds the chart options for pie-family charts. The shared setters run first, then
 * setSpecificProperties shows every slice in the legend, drops slice borders and adds the shapes
 * chosen by words in the major type.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.Workbook;

import net.sf.json.JSONObject;

/**
 * The constructor passes "pie" to Chart as the base type; doughnuts get an inner size, a semi-doughnut a half circle.
 */
public class PieChart extends Chart{

	public PieChart(Workbook workbook, String chartId, String ranges,
			String level1Range, String level3Range,
			String sheetName, boolean isXY, boolean isAutoRange,
			JSONObject jsonObject, boolean isDynamic,String chartJson) throws Exception{
		super(workbook,chartId, ranges, level1Range, "pie", level3Range, sheetName, isXY, isAutoRange, jsonObject, isDynamic,chartJson);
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
		chart.put("polar", false);
		JSONObject pie = plotOptions.getJSONObject("pie");
		pie.put("showInLegend", true);
		pie.put("borderWidth", 0);
		// The checks are independent substring tests, so SEMIDOUGHNUT also matches DOUGHNUT. A
		// semi-doughnut therefore gets the 50% hole here and the half-circle settings below.
		if(getMajorType().contains("DOUGHNUT")){
			pie.put("innerSize", "50%");
		}
		if(getMajorType().contains("SEMIDOUGHNUT")){
			pie.put("startAngle", -90);
			pie.put("endAngle", 90);
			// Angles from -90 to 90 draw only the top half of the circle, and the centre is moved
			// to 75% of the height.
			pie.put("center", new String[]{"50%", "75%"});
		}
		// 3D can combine with any of the shapes above; it sets chart-level 3D options (alpha 45,
		// beta 0) and gives the pie a depth of 35.
		if(getMajorType().contains("3D")){
			JSONObject o3d = new JSONObject();
			o3d.put("enabled", true);
			o3d.put("alpha", 45);
			o3d.put("beta", 0);
			chart.put("options3d", o3d);
			pie.put("depth", 35);
		}
	}
}
