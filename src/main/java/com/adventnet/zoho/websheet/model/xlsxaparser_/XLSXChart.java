/*
 * Pairs a Sheet with a chart's options held as a JSON object; both stay null until set.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Sheet;

import net.sf.json.JSONObject;

class XLSXChart {

	private Sheet sheet;
	private JSONObject chartOptions;

	Sheet getSheet() {
		return sheet;
	}

	void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}

	JSONObject getChartOptions() {
		return chartOptions;
	}

	void setChartOptions(JSONObject chartOptions) {
		this.chartOptions = chartOptions;
	}

}
