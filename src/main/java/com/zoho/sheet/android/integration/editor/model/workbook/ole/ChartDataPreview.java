/*
 * Declares the operations for a chart object on a sheet, extending the common ole object contract
 * with chart-only state. That state covers an id and JSON configuration pieces: data, options,
 * legend, axes, title, subtitle, tooltip, style, animation, colors and series. It also covers a
 * cell anchor with row and column offsets, pixel size and position, number separators, and links
 * to a sheet and a resource id. The start-row, start-col, height and width accessors have the same
 * signatures as in OleObjectPreview, so one implementation serves both. getRange turns the anchor
 * into a range with help from the given sheet, and getClone returns a new chart built from this
 * one.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.ole;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;

import org.json.JSONArray;
import org.json.JSONObject;

public interface ChartDataPreview extends OleObjectPreview {
    void setChartId(String chartId);

    void setChartData(JSONObject chartData);

    void setChartOptions(JSONObject chartOptions);

    void setLegend(JSONObject legend);

    void setXaxis(JSONObject xaxis);

    /**
     * Y axes are set one at a time by position but read back together through getYaxis as a single
     * JSONArray.
     */
    void setYaxis(JSONObject yaxis, int index);

    JSONObject getChartData();

    JSONObject getChartOptions();

    float getHeight();

    float getWidth();

    int getTop();

    int getLeft();

    int getStartRow();

    int getStartCol();

    int getEndRow();

    int getEndCol();

    /**
     * In ChartDataImplPreview these read the same fields as getRowDiff and getColDiff from
     * OleObjectPreview.
     */
    float getRowDifference();

    float getColDifference();

    String getDataRange();

    void setDataRange(String dataRange);

    void setTitle(JSONObject title);

    void setSubtitle(JSONObject subtitle);

    void setTooltip(JSONObject tooltip);

    void setChartStyle(JSONObject style);

    void setAnimation(JSONObject animation);

    JSONObject getTitle();

    JSONObject getSubtitle();

    JSONObject getTooltip();

    JSONObject getChartStyle();

    JSONObject getAnimation();

    void setThousandSeparator(String separator);

    void setDecimalSeparator(String separator);

    String getThousandSeparator();

    String getDecimalSeparator();

    void setChartViewRange(RangePreview range);

    RangePreview getChartViewRange();

    void setSheetId(String id);

    void setResourceId(String id);

    void setChartType(String type);

    void setTypeOfAxis(boolean axis);

    boolean getAxisType();

    String getAssociatedSheet();

    String getChartId();

    String displayInfo();

    String getResourceId();

    ChartDataPreview getClone();

    JSONObject getLegend();

    JSONObject getXaxis();

    JSONArray getYaxis();

    void setLeft(int lt);

    void setTop(int tp);

    void setHeight(float ht);

    void setWidth(float wd);

    void setStartRow(int sR);

    void setStartCol(int sC);

    void setEndRow(int eR);

    void setEndCol(int eC);

    void setRowDifference(float rowDifference);

    void setColDifference(float colDifference);

    void setZIndex(int zIndex);

    RangePreview getRange(SheetPreview sheet);

    /**
     * Setter overload that takes the flag; the no-argument isSingleYaxis below is the reader.
     */
    void isSingleYaxis(boolean singleAxis);

    boolean isSingleYaxis();

    String getZoomtype();

    void setZoomtype(String zoomtype);

    JSONObject getColorOptions();

    void setColorOptions(JSONObject colorOptions);

    JSONArray getSeriesIn();

    void setSeriesIn(JSONArray seriesIn);
}
