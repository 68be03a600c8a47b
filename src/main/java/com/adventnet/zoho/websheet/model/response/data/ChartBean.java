package com.adventnet.zoho.websheet.model.response.data;

/**
 * One chart of a constraint response (ConstraintResponseHolder.setChartBean); its callers read no member of it.
 */
public class ChartBean {
}
