/*
 * Hands out a new ChartApiImpl on every call; no instance is shared.
 */
package com.zoho.show.shape.shaperenderer.chart.api;

public class ChartFactory {
    public static ChartApi getDefaultChartApiInstance() {
        return new ChartApiImpl();
    }
}
