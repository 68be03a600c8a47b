/*
 * Declares the chart operations that callers use on a ChartView. One group builds a ChartView from
 * a chart type, value lists, series names, category names, a click listener, a grouping and scale
 * factors. The other group edits an existing ChartView in place: adding a category or series,
 * replacing all values, and setting the title font, legend position, colors and axis tick marks.
 */
package com.zoho.show.shape.shaperenderer.chart.api;

import Show.Fields;

import android.content.Context;
import android.graphics.PointF;

import com.google.protobuf.ProtocolMessageEnum;
import com.zoho.show.shape.shaperenderer.chart.view.ChartView;

import java.util.List;

public interface ChartApi {

    /**
     * Each inner list of seriesList is one list of float values; series and categories supply the
     * names, and scaleFactors carries separate x and y factors.
     */
    ChartView getDefaultChart(ProtocolMessageEnum chartType, List<List<Float>> seriesList, List<String> series, List<String> categories, Context context, ChartView.Listener clickListener, Fields.ChartField.Grouping grouping, PointF scaleFactors);

    /**
     * Takes the same inputs as the overload above, plus a subType enum value.
     */
    ChartView getDefaultChart(ProtocolMessageEnum chartType, List<List<Float>> seriesList, List<String> series, List<String> categories, Context context, ChartView.Listener clickListener, Fields.ChartField.Grouping grouping, PointF scaleFactors, ProtocolMessageEnum subType);

    void addCategory(ChartView chartView, List<Float> category, String categoryName);

    void addSeries(ChartView chartView, List<Float> category, String categoryName);

    /**
     * Replaces the chart's values and names together in one call, so the three lists are given as
     * one set.
     */
    void updateChartValues(ChartView chartView, List<List<Float>> seriesList, List<String> series, List<String> categories);

    void setTitleFontFamily(ChartView chartView, String fontFamily);

    void setLegendPosition(ChartView chartView, Fields.ChartField.PositionElement positionElement);

    void setSeriesSolidColor(ChartView chartView, int index, List<Integer> colors);

    void setSeriesGradientColor(ChartView chartView, int index, List<List<Integer>> colors, List<Float> positions);

    void setCategorySolidColor(ChartView chartView, int index, List<Integer> colors);

    void setMajorTickForAxis(ChartView chartView, String axis, Fields.ChartField.TickMarkType tickMarkType);
}
