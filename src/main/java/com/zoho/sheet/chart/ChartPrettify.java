package com.zoho.sheet.chart;

import net.sf.json.JSONArray;
import net.sf.json.JSONObject;

import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The customization a user applied to a chart: background and plot background colours, the styles
 * of its parts (chart, chartTitle, chartSubTitle, xAxis, xAxisLabels, yAxis and yAxisLabels per
 * axis index, chartLegend), the grid line colour per axis, the canvas font and the colour options
 * (series colours, palette). It is kept apart from the chart options so that a rebuilt chart gets
 * it back; the modified flag tells whether it changed since it was last read.
 */
public class ChartPrettify {

    private String backgroundColor;
    private String plotBackgroundColor;
    private String canvasFontFamily;
    private final Map<String, String> styles = new LinkedHashMap<>();
    private final Map<String, String> gridStyles = new LinkedHashMap<>();
    private JSONObject colorObject = new JSONObject();
    private boolean modified;

    private static String key(String element, String index, boolean isIndexed) {
        return isIndexed ? element + "#" + index : element;
    }

    /** Takes the customization found in stored chart options (or in an applied-customization object under "styleObj"). */
    public void constructChartPrettify(JSONObject chartObj) {
        if (chartObj == null) {
            return;
        }
        if (chartObj.has("styleObj")) {
            readApplied(chartObj.getJSONObject("styleObj"));
        }
        if (chartObj.has("chart")) {
            JSONObject chart = chartObj.getJSONObject("chart");
            if (chart.has("backgroundColor")) {
                backgroundColor = chart.getString("backgroundColor");
            }
            if (chart.has("plotBackgroundColor")) {
                plotBackgroundColor = chart.getString("plotBackgroundColor");
            }
            if (chart.has("style")) {
                styles.put("chart", chart.getJSONObject("style").toString());
            }
        }
        putStyleOf(chartObj, "title", "chartTitle");
        putStyleOf(chartObj, "subtitle", "chartSubTitle");
        if (chartObj.has("xAxis")) {
            putStyleOf(chartObj.getJSONObject("xAxis"), "title", "xAxis");
        }
        if (chartObj.has("yAxis")) {
            JSONArray yAxis = chartObj.getJSONArray("yAxis");
            for (int i = 0; i < yAxis.length(); i++) {
                JSONObject axis = yAxis.getJSONObject(i);
                if (axis.has("title") && axis.getJSONObject("title").has("style")) {
                    styles.put(key("yAxis", String.valueOf(i), true), axis.getJSONObject("title").getJSONObject("style").toString());
                }
                if (axis.has("gridLineColor")) {
                    gridStyles.put(String.valueOf(i), axis.getString("gridLineColor"));
                }
            }
        }
        if (chartObj.has("colorOptions")) {
            colorObject = chartObj.getJSONObject("colorOptions");
        }
    }

    private void putStyleOf(JSONObject parent, String part, String element) {
        if (parent.has(part)) {
            JSONObject p = parent.getJSONObject(part);
            if (p.has("style")) {
                styles.put(element, p.getJSONObject("style").toString());
            }
        }
    }

    private void readApplied(JSONObject applied) {
        if (applied.has("cbc")) {
            backgroundColor = applied.getString("cbc");
        }
        if (applied.has("pbc")) {
            plotBackgroundColor = applied.getString("pbc");
        }
        if (applied.has("fontFamily")) {
            canvasFontFamily = applied.getString("fontFamily");
        }
        if (applied.has("styles")) {
            JSONObject s = applied.getJSONObject("styles");
            for (Iterator it = s.keys(); it.hasNext(); ) {
                String k = (String) it.next();
                styles.put(k, s.getString(k));
            }
        }
        if (applied.has("grid")) {
            JSONObject g = applied.getJSONObject("grid");
            for (Iterator it = g.keys(); it.hasNext(); ) {
                String k = (String) it.next();
                gridStyles.put(k, g.getString(k));
            }
        }
    }

    /** A chart built from chartVal gets the customization chartVal holds. */
    public static void constuctChartPrettity(Chart chart, JSONObject chartVal) {
        chart.constructChartStyleOptions(chartVal);
    }

    /** Drops every customization of the chart; the chart keeps its default look. */
    public void reset(Chart chart) {
        backgroundColor = null;
        plotBackgroundColor = null;
        canvasFontFamily = null;
        styles.clear();
        gridStyles.clear();
        colorObject = new JSONObject();
        modified = true;
    }

    public boolean isDirty() {
        return modified;
    }

    public void setModified(boolean modified) {
        this.modified = modified;
    }

    /** The customization as the client reads it: cbc, pbc, fontFamily, styles (by part), grid (by axis) and colors. */
    public JSONObject getAppliedCustomization(Chart chart, ChartPrettify prettify) {
        JSONObject applied = new JSONObject();
        if (prettify.backgroundColor != null) {
            applied.put("cbc", prettify.backgroundColor);
        }
        if (prettify.plotBackgroundColor != null) {
            applied.put("pbc", prettify.plotBackgroundColor);
        }
        if (prettify.canvasFontFamily != null) {
            applied.put("fontFamily", prettify.canvasFontFamily);
        }
        JSONObject s = new JSONObject();
        for (Map.Entry<String, String> e : prettify.styles.entrySet()) {
            s.put(e.getKey(), e.getValue());
        }
        applied.put("styles", s);
        JSONObject g = new JSONObject();
        for (Map.Entry<String, String> e : prettify.gridStyles.entrySet()) {
            g.put(e.getKey(), e.getValue());
        }
        applied.put("grid", g);
        applied.put("colors", prettify.colorObject);
        return applied;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
        modified = true;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setPlotBackgroundColor(String plotBackgroundColor) {
        this.plotBackgroundColor = plotBackgroundColor;
        modified = true;
    }

    public String getPlotBackgroundColor() {
        return plotBackgroundColor;
    }

    /** Records the style (JSON text) of a part, of one axis when isIndexed. */
    public void setBasicStyles(String element, String style, String index, boolean isIndexed) {
        styles.put(key(element, index, isIndexed), style);
        modified = true;
    }

    public boolean isStylesAvailableFor(String element, String index, boolean isIndexed) {
        return styles.containsKey(key(element, index, isIndexed));
    }

    /** The style (JSON text) recorded for a part, null when none was. */
    public String getStylesFor(String element, String index, boolean isIndexed) {
        return styles.get(key(element, index, isIndexed));
    }

    /**
     * The style of one item (a plot line) of an axis: the part's record for the axis is either the
     * style itself or a JSON object holding a style per item index.
     */
    public String getStylesFor(String element, String axisIndex, String itemIndex, boolean isIndexed) {
        String style = styles.get(key(element, axisIndex, isIndexed));
        if (style != null && style.trim().startsWith("{")) {
            JSONObject perItem = JSONObject.fromString(style);
            if (perItem.has(itemIndex)) {
                return perItem.get(itemIndex).toString();
            }
        }
        return style;
    }

    public void setGridStyle(String index, String color) {
        gridStyles.put(index, color);
        modified = true;
    }

    public String getGridStyle(String index) {
        return gridStyles.get(index);
    }

    public void setCanvasFontFamily(String fontFamily) {
        this.canvasFontFamily = fontFamily;
        modified = true;
    }

    /** Series colours: the given object's entries join the colour options. */
    public void updateSeriesColor(JSONObject chartObj) {
        merge(chartObj);
    }

    /** A palette: the given object's entries join the colour options. */
    public void updateColorPallate(JSONObject chartObj) {
        merge(chartObj);
    }

    private void merge(JSONObject source) {
        if (source == null) {
            return;
        }
        for (Iterator it = source.keys(); it.hasNext(); ) {
            String k = (String) it.next();
            colorObject.put(k, source.get(k));
        }
        modified = true;
    }

    public JSONObject getColorObject() {
        return colorObject;
    }

    /** The chart options with the colour options (series colours, palette) set on them. */
    public JSONObject updateColorObjectWithColorTheme(JSONObject options) {
        for (Iterator it = colorObject.keys(); it.hasNext(); ) {
            String k = (String) it.next();
            options.put(k, colorObject.get(k));
        }
        return options;
    }

    public void setColorObject(JSONObject colorObject) {
        this.colorObject = colorObject == null ? new JSONObject() : colorObject;
        modified = true;
    }

    @Override
    public ChartPrettify clone() {
        ChartPrettify copy = new ChartPrettify();
        copy.backgroundColor = backgroundColor;
        copy.plotBackgroundColor = plotBackgroundColor;
        copy.canvasFontFamily = canvasFontFamily;
        copy.styles.putAll(styles);
        copy.gridStyles.putAll(gridStyles);
        copy.colorObject = JSONObject.fromString(colorObject.toString());
        copy.modified = modified;
        return copy;
    }
}
