package com.adventnet.zoho.websheet.model.response.data;

/**
 * The sparklines part of a constraint response (ConstraintResponseHolder.setSparklineBean): the
 * sheet whose sparkline groups the response carries.
 */
public class SparklineBean {

    private final String sheetName;

    public SparklineBean(String sheetName) {
        this.sheetName = sheetName;
    }

    public String getSheetName() {
        return sheetName;
    }
}
