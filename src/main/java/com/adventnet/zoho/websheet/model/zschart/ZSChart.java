/*
 * Mutable holder for one chart's class, style, size, link, type, id, owning sheet, drawing and
 * pivot id. getMajorType turns the class, and for bar-like classes the type string, into a major
 * type name. toString renders a subset of the fields through XLSXParserUtility.toString.
 */
package com.adventnet.zoho.websheet.model.zschart;

import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.xlsxaparser_.XLSXDrawing;
import com.adventnet.zoho.websheet.model.xlsxaparser_.XLSXParserUtility;

public class ZSChart {
	/**
	 * Null by default, which toString shows as-is.
	 */
	private String pivotId = null;
	private CLASS class_;
	private String styleName;
	private float height;
	private float width;
	private String href;
	private String type;
	private String id;
	private Sheet sheet;
	private XLSXDrawing xlsxd;
	private String scatterStyle;
	/**
	 * Stays "HORIZONTAL" until setCombinedRange replaces it.
	 */
	private String combined_Range = "HORIZONTAL";
	private boolean isCombinationChart=false;
	
	
	
	public void setScatterStyle(String scatterStyle) {
		this.scatterStyle = scatterStyle;
	}
	public CLASS getClass_() {
		return class_;
	}
	public void setClass_(CLASS class_) {
		this.class_ = class_;
	}
	public String getStyleName() {
		return styleName;
	}
	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}
	public float getHeight() {
		return height;
	}
	public void setHeight(float height) {
		this.height = height;
	}
	public float getWidth() {
		return width;
	}
	public void setWidth(float width) {
		this.width = width;
	}
	public String getHref() {
		return href;
	}
	public void setHref(String href) {
		this.href = href;
	}
	public String getType() {
		return type;
	}
	public void setType(String type) {
		this.type = type;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public Sheet getSheet() {
		return sheet;
	}
	public void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}
	public XLSXDrawing getXlsxd() {
		return xlsxd;
	}
	public void setXlsxd(XLSXDrawing xlsxd) {
		this.xlsxd = xlsxd;
	}
	public String getPivotId() {
		return pivotId;
	}
	public void setPivotId(String pivotId) {
		this.pivotId = pivotId;
	}
	public String getCombinedRange() {
		return combined_Range;
	}
	public void setCombinedRange(String combined_Range) {
		this.combined_Range = combined_Range;
	}
	
	/** The chart model's type (com.zoho.sheet.chart) of this class; a bar chart's type is its bar direction ("bar" or "col"). */
	public String getMajorType() {
		// A null class is treated as BAR. BAR, GANTT and SURFACE reach the default case, which
		// gives "BAR" only when type is exactly "bar". So class_ null with type "col" or null
		// gives "COL", while class_ RADAR gives "SPIDERWEB".
		switch (class_ == null ? CLASS.BAR : class_) {
			case LINE: return "XYLINE";
			case AREA: return "XYAREA";
			case CIRCLE: return "PIE";
			case RING: return "DOUGHNUT";
			case SCATTER: return "SCATTER";
			case BUBBLE: return "BUBBLE";
			case RADAR:
			case FILLED_RADAR: return "SPIDERWEB";
			case STOCK: return "CANDLESTICK";
			default: return "bar".equals(type) ? "BAR" : "COL";
		}
	}

	@Override
	public String toString() {
		// The class is labelled "class1" here. Scatter style, combined range and the combination
		// flag are not included.
		return "{" 				+ 	XLSXParserUtility.toString("class1", class_)
								+	XLSXParserUtility.toString("pivotId", pivotId)
								+	XLSXParserUtility.toString("styleName", styleName)
								+	XLSXParserUtility.toString("height", height)
								+	XLSXParserUtility.toString("width", width)
								+	XLSXParserUtility.toString("href", href)
								+	XLSXParserUtility.toString("type", type)
								+	XLSXParserUtility.toString("id", id)
								+	XLSXParserUtility.toString("sheet", sheet)
								+	XLSXParserUtility.toString("xlsxd", xlsxd)
								+	"}";
	}
	/**
	 * Twelve classes: getMajorType names nine of them explicitly, and the other three fall to the
	 * bar/column default.
	 */
	public static enum CLASS{
		AREA,
		BAR,
		BUBBLE,
		CIRCLE,
		FILLED_RADAR,
		GANTT,
		LINE,
		RADAR,
		RING,
		SCATTER,
		STOCK,
		SURFACE;
	}

}
