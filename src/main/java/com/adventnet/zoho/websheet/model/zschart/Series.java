/*
 * Mutable holder for one chart series. It keeps the series class, the label cell address, the
 * value range address, style names, id, domain and a no-fill flag. toString renders each field
 * through XLSXParserUtility.toString. None of the setters validate their values, and any reference
 * field may be null.
 */
package com.adventnet.zoho.websheet.model.zschart;

import com.adventnet.zoho.websheet.model.xlsxaparser_.XLSXParserUtility;

public class Series {
	private ZSChart.CLASS class_;
	private String labelCellAddress;
	private String styleName;
	private String valueCellRangeAddress;
	private String meanValueStyleName;
	private String id;
	private String domain;
	/**
	 * Defaults to false until setIsNoFill is called. toString leaves this flag out.
	 */
	private boolean isNoFill=false;
	public ZSChart.CLASS getClass_() {
		return class_;
	}
	public void setClass_(ZSChart.CLASS class_) {
		this.class_ = class_;
	}
	public String getLabelCellAddress() {
		return labelCellAddress;
	}
	public void setLabelCellAddress(String labelCellAddress) {
		this.labelCellAddress = labelCellAddress;
	}
	public String getStyleName() {
		return styleName;
	}
	public void setStyleName(String styleName) {
		this.styleName = styleName;
	}
	public String getValueCellRangeAddress() {
		return valueCellRangeAddress;
	}
	public void setValueCellRangeAddress(String valueCellRangeAddress) {
		this.valueCellRangeAddress = valueCellRangeAddress;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getDomain() {
		return domain;
	}
	public void setDomain(String domain) {
		this.domain = domain;
	}
	
	public String getMeanValueStyleName() {
		return meanValueStyleName;
	}
	public void setMeanValueStyleName(String meanValueStyleName) {
		this.meanValueStyleName = meanValueStyleName;
	}
	@Override
	public String toString() {
		// Output fields follow this fixed order, and isNoFill is not among them.
		return "{"				+ XLSXParserUtility.toString("class_", class_)
							   + XLSXParserUtility.toString("labelCellAddress", labelCellAddress)
							   + XLSXParserUtility.toString("styleName", styleName)
							   + XLSXParserUtility.toString("valueCellRangeAddress",valueCellRangeAddress)
							   + XLSXParserUtility.toString("id", id)
							   + XLSXParserUtility.toString("domain", domain)
							   + XLSXParserUtility.toString("meanValueStyleName", meanValueStyleName)
							   + "}";
	}
	public void setIsNoFill(boolean isNoFill) {
		this.isNoFill=isNoFill;
	}
	public boolean getIsNoFill() {
		return isNoFill;
	}
	
	
	
	
}
