package com.zoho.sheet.chart;

import com.adventnet.zoho.websheet.model.Range;
import com.adventnet.zoho.websheet.model.Sheet;

import net.sf.json.JSONObject;

import java.util.List;

/**
 * Chart recommendation for a selected range. A run holds the range (rows frL..trns, columns
 * srnm..lcL of the sheet), whether its first row and first column are labels, the series
 * direction, the cell values and the data ranges. While a chart is being built from a
 * recommendation, the series data already worked out for it are kept (savedChartObject) so that
 * building the chart's options can skip constructing them again (skipConstruction).
 */
public class ChartRecommendation {

    private static final ThreadLocal<Boolean> skipConstruction = new ThreadLocal<Boolean>();
    private static final ThreadLocal<Boolean> inRecommendationProcess = new ThreadLocal<Boolean>();
    private static final ThreadLocal<JSONObject> savedChart = new ThreadLocal<JSONObject>();

    private final Sheet sheet;
    private final int startRow;
    private final int startCol;
    private final int endRow;
    private final int endCol;
    private final boolean firstRowAsLabel;
    private final boolean firstColAsLabel;
    private final String seriesIn;
    private final boolean canUseLocalStorage;
    private JSONObject optionalParameters;
    private Object[][] chartData;
    private int[] constraints;
    private List<Range> dataRanges;

    public ChartRecommendation(Sheet sheet, int startRow, int startCol, int endRow, int endCol, boolean firstRowAsLabel,
                               boolean firstColAsLabel, String seriesIn, boolean canUseLocalStorage) {
        this.sheet = sheet;
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;
        this.firstRowAsLabel = firstRowAsLabel;
        this.firstColAsLabel = firstColAsLabel;
        this.seriesIn = seriesIn;
        this.canUseLocalStorage = canUseLocalStorage;
    }

    public static void skipConstruction(boolean skip) {
        skipConstruction.set(skip);
    }

    public static boolean isNeededToSkipConstruction() {
        return Boolean.TRUE.equals(skipConstruction.get());
    }

    public static void isChartRecommendationProcess(boolean inProcess) {
        inRecommendationProcess.set(inProcess);
    }

    /** Keeps (or with null drops) the series data worked out for the chart being built. */
    public static void savedChartObject(JSONObject chart) {
        savedChart.set(chart);
    }

    public static JSONObject getSeriesData() {
        return savedChart.get();
    }

    /** The currency symbols of the kept series (by series); empty when there are none. */
    public static JSONObject getCurrencySymbol() {
        JSONObject chart = savedChart.get();
        return chart != null && chart.has("currencySymbol") ? chart.getJSONObject("currencySymbol") : new JSONObject();
    }

    /** Whether the number has a fraction (2.5 has, 2.0 has not). */
    public static boolean isDecimalValue(double number) {
        return number != Math.floor(number) && !Double.isInfinite(number);
    }

    public void setOptionalParameters(JSONObject optionalParameters) {
        this.optionalParameters = optionalParameters;
    }

    /** The range's values, row by row. */
    public void initalizeChartData(Object[][] chartData) {
        this.chartData = chartData;
    }

    /** The part of the values the recommendation reads: rows startRow..endRow, columns startCol..endCol. */
    public void updateConstraints(int startRow, int startCol, int endRow, int endCol) {
        this.constraints = new int[]{startRow, startCol, endRow, endCol};
    }

    public void setDataRange(List<Range> dataRanges) {
        this.dataRanges = dataRanges;
    }
}
