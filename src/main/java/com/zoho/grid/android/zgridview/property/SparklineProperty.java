package com.zoho.grid.android.zgridview.property;

import java.util.ArrayList;

import kotlin.Triple;

/**
 * A sparkline drawn inside a cell: its type ("line", "column", "winloss"), colours of the
 * marked points (null when the point is not marked), axis, empty-cell rule, and its data as
 * (values, minimum, maximum).
 */
public interface SparklineProperty {
    String getSparklineColor();

    String getLowpointColor();

    String getMarkerColor();

    String getFirstPointColor();

    String getLastPointColor();

    String getHighPointColor();

    String getSparklineType();

    String getNegativePointColor();

    boolean showHorizontalAxis();

    String getEmptyCell();

    Triple<ArrayList<Object>, Float, Float> getData();
}
