/*
 * A Chart built from a Sheet, a chart name, a sheet name and a range through a different Chart
 * constructor. Both option-building hooks only log an INFO message, so this class adds no chart
 * options or properties.
 */
package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Sheet;

import java.util.logging.Level;

import net.sf.json.JSONObject;

public class VirtualChartImpl extends Chart {
    public VirtualChartImpl(Sheet chartSheet, String chartName, String sheetName, String range) {
        super(chartSheet, chartName, sheetName, range);
    }

    @Override
    public void constructChartOptions(Sheet chartSheet, JSONObject formatInfo) {
        LOGGER.log(Level.INFO, "[Show_Sheet_Chart_Integration] >> Construct Chart Options is not supported yet.");
    }

    @Override
    public void setSpecificProperties(Sheet chartSheet, JSONObject formatInfo) {
        LOGGER.log(Level.INFO, "[Show_Sheet_Chart_Integration] >> Set Specific chart properties is not supported yet.");
    }
}
