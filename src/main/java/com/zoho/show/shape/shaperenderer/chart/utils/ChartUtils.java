/*
 * Chart-rendering helpers that read a chart stored as protobuf messages and turn it into drawable
 * data. Composer path strings from CHART_FIELDS reach the message holding a chart type's series,
 * which feeds the title and series lookups. getUnitValues and getUnitValuesFromCategory gather
 * series numbers into a matrix and pass it to getUnitAxisData, which picks a unit count, a step
 * factor and a negative start as AxisData. The two point builders then divide values by that
 * factor and unit count, read through the AxisObj they are given, so axis data must be set before
 * they run. The private tables are filled only in the static block, and every method is static.
 */
package com.zoho.show.shape.shaperenderer.chart.utils;

import Show.Fields;
import Show.Fields.ChartField.ChartType;
import Show.Fields.ChartField.Grouping;
import Show.Fields.GeometryField;

import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.util.ArrayMap;

import com.google.protobuf.Message;
import com.google.protobuf.ProtocolMessageEnum;
import com.zoho.chart.ChartAxisProtos.ChartAxis;
import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.chart.DataMarkerProtos.DataMarker.DataMarkerType;
import com.zoho.chart.ManualLayoutProtos.ManualLayout;
import com.zoho.chart.PlotAreaProtos.PlotArea.ChartDetails;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.MarginProtos.Margin;
import com.zoho.shapes.NumberReferenceProtos;
import com.zoho.shapes.NumberReferenceProtos.NumberReference.NumberCache;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StringReferenceProtos;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.VerticalAlignTypeProtos.VerticalAlignType;
import com.zoho.show.shape.shaperenderer.chart.view.AxisObj;
import com.zoho.show.shape.shaperenderer.utils.Composer;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Random;

/**
 * Contains help methods for Chart Rednering.
 */

public class ChartUtils {

    /**
     * Suffixes appended to a chart shape id to name its parts; SERIES and CATEGORY surround the
     * series and category indices so that ids for different index pairs stay distinct.
     */
    private static final String LEGENDKEY = "LEGENDKEY";
    private static final String SERIES = "SERIES_";
    private static final String CATEGORY = "CATEGORY_";
    private static final String PLOT_BG = "PLOT_BG";
    private static final String DATA_LABEL = "DATA_LABEL";
    private static final String CHART_BG = "CHART_BG";
    private static final String LEGEND_SHAPE = "LEGEND_SHAPE";
    private static final String AXIS_TITLE = "AXIS_TITLE";
    private static final String AXIS_LABEL = "AXIS_LABEL";
    private static final String TITLE_BG = "TITLE_BG";
    private static final String LEGEND_BG = "LEGEND_BG";

    /**
     * Keys of the form TYPE_SERIES; they match the CHART_FIELDS keys, which getTitle and
     * getChartSeriesObject build at run time from a ChartType name plus "_SERIES".
     */
    private static final String LINE_SERIES = "LINE_SERIES";
    private static final String AREA_SERIES = "AREA_SERIES";
    private static final String BAR_SERIES = "BAR_SERIES";
    private static final String REPPIE_SERIES = "REPPIE_SERIES";
    private static final String PIE_SERIES = "PIE_SERIES";
    private static final String DOUGHNUT_SERIES = "DOUGHNUT_SERIES";
    private static final String SCATTER_SERIES = "SCATTER_SERIES";
    private static final String BUBBLE_SERIES = "BUBBLE_SERIES";

    // all possible value to divide the no of units, meant to be used to ensure there numeric values on axis
    private static final int LIMITS[] = {1, 2, 5};

    // max limit for no of units after which we will change limit factor
    private static final float MAXIMUMLIMITFACTOR = 9.67f;

    /**
     * Preset geometries in the same order as DEF_MARKERS; both arrays hold eight entries, so one
     * index pairs a marker type with a geometry.
     */
    public static final GeometryField.PresetShapeGeometry[] MARKERS = {GeometryField.PresetShapeGeometry.DIAMOND, GeometryField.PresetShapeGeometry.RECT, GeometryField.PresetShapeGeometry.ISOSCELES_TRIANGLE, GeometryField.PresetShapeGeometry.MULTIPLY, GeometryField.PresetShapeGeometry.SIX_POINT_STAR, GeometryField.PresetShapeGeometry.OVAL, GeometryField.PresetShapeGeometry.PLUS, GeometryField.PresetShapeGeometry.MINUS};
    /**
     * Marker types in the same order as MARKERS: diamond, square, triangle, x mark, star, circle,
     * plus, dash.
     */
    public static final DataMarkerType[] DEF_MARKERS = {DataMarkerType.DIAMOND, DataMarkerType.SQUARE, DataMarkerType.TRIANGLE, DataMarkerType.XMARK, DataMarkerType.STAR, DataMarkerType.CIRCLE, DataMarkerType.PLUS, DataMarkerType.DASH};

    /**
     * Maps a series key to a Composer path into the ChartObj that ends on the message holding that
     * chart type's repeated series field; callers append more path parts after a comma.
     */
    private static final ArrayMap<String, String> CHART_FIELDS = new ArrayMap<>();

    static {
        // Only these eight keys are registered, so any other chart type gets null from get.
        CHART_FIELDS.put("AREA_SERIES", "3,1,arr:0,10,1");
        CHART_FIELDS.put("PIE_SERIES", "3,1,arr:0,11,1");
        CHART_FIELDS.put("REPPIE_SERIES", "3,1,arr:0,13,1");
        CHART_FIELDS.put("BAR_SERIES", "3,1,arr:0,6,2");
        CHART_FIELDS.put("LINE_SERIES", "3,1,arr:0,8,1");
        CHART_FIELDS.put("DOUGHNUT_SERIES", "3,1,arr:0,14,1");
        CHART_FIELDS.put("SCATTER_SERIES", "3,1,arr:0,15,1");
        CHART_FIELDS.put("BUBBLE_SERIES", "3,1,arr:0,16,1");
    }

    /**
     * Returns defaultTitle unless the first chart is PIE, REPPIE or DOUGHNUT; for those types the
     * first text of the first series' string reference becomes the title. The plot area must hold
     * a chart, because equals is called on the result of getChartType, which is null when there is
     * none.
     */
    public static String getTitle(ChartObj chartObj, String defaultTitle) {
        ChartType chartType = getChartType(chartObj);
        String title = defaultTitle;
        if (chartType.equals(ChartType.PIE) || chartType.equals(ChartType.REPPIE) || chartType.equals(ChartType.DOUGHNUT)) {
            // The series field number (1 for these three types) and a suffix selecting element 0
            // extend the type's path; the cast assumes the path ends on a StringReference.
            StringReference strRef = (StringReference) Composer.getValue(chartObj, CHART_FIELDS.get(chartType.toString() + "_SERIES") + "," + getSeriesFieldNumber(chartType) + ",arr:0,1,1,1");

            // The packed strCache is preferred over the list of stringCache entries; both branches
            // read entry 0, so an empty cache throws IndexOutOfBoundsException.
            if (strRef.hasStrCache()) {
                title = strRef.getStrCache().getT(0);
            } else {
                title = strRef.getStringCache(0).getT();
            }
        }
        return title;
    }

    /**
     * Reads the type of the first chart in the plot area and returns null when the plot area holds
     * no chart.
     */
    public static ChartType getChartType(ChartObj chartObj) {
        ChartType chartType = null;
        if (chartObj.getPlotArea().getChartCount() > 0) {
            chartType = chartObj.getPlotArea().getChart(0).getType();
        }
        return chartType;
    }

    /**
     * For BAR charts returns the enum from the bar details instead of ChartType.BAR, so callers
     * get the bar's own type; getChart(0) is unguarded, so the plot area must hold at least one
     * chart.
     */
    public static ProtocolMessageEnum getExactChartType(ChartObj chartObj) {
        ChartDetails details = chartObj.getPlotArea().getChart(0);
        ChartType chartType = details.getType();
        if (chartType.equals(ChartType.BAR)) {
            return details.getBar().getType();
        }
        return chartType;
    }

    /**
     * Reaches the series container through the type's CHART_FIELDS path, counts its repeated
     * series field through the message descriptor, then reads each entry's sub-path. For a BAR
     * chart with three series the paths are "2,arr:0,1", "2,arr:1,1" and "2,arr:2,1"; other types
     * use field 1. The list is raw, and its elements are whatever Composer returns.
     */
    public static List getChartSeriesObject(ChartObj chartObj, ChartType chartType) {
        Message chartObjToRead = (Message) Composer.getValue(chartObj, CHART_FIELDS.get(chartType.toString() + "_SERIES"));
        // The count comes from reflection on the field number, because the container's message
        // type differs per chart type.
        int seriesCount = chartObjToRead.getRepeatedFieldCount(chartObjToRead.getDescriptorForType().findFieldByNumber(getSeriesFieldNumber(chartType)));
        List chartSeriesObj = new ArrayList();
        for (int i = 0; i < seriesCount; i++) {
            chartSeriesObj.add(Composer.getValue(chartObjToRead, getSeriesFieldNumber(chartType) + ",arr:" + i + ",1"));
        }
        return chartSeriesObj;
    }

    /**
     * BAR series sit in field 2 of their container, while all other types use field 1.
     */
    private static int getSeriesFieldNumber(ChartType chartType) {
        return chartType.equals(ChartType.BAR) ? 2 : 1;
    }

    /**
     * Stroke for one category, looked up in order: the data point at index of the first series,
     * then the chart style's data point at index, then the default empty Stroke. Only series 0 is
     * consulted, because each category gets its own style. A missing props or stroke falls through
     * to the next level.
     */
    public static StrokeProtos.Stroke getCatStroke(List<SeriesDetails> chartObjList, int index, ChartStyle chartStyle) {
        StrokeProtos.Stroke stroke;
        stroke = StrokeProtos.Stroke.getDefaultInstance();
        if (chartObjList.get(0).getDataPointCount() > index && chartObjList.get(0).getDataPoint(index).hasProps() && chartObjList.get(0).getDataPoint(index).getProps().hasStroke()) {
            stroke = chartObjList.get(0).getDataPoint(index).getProps().getStroke();
        } else if (chartStyle.getDataPointCount() > index && chartStyle.getDataPoint(index).hasStroke()) {
            stroke = chartStyle.getDataPoint(index).getStroke();

        }
        return stroke;
    }

    /**
     * Fill for one category: data point fill of the first series, then that series' own fill, then
     * the chart style's data point at index.
     */
    public static FillProtos.Fill getCatFill(List<SeriesDetails> chartObjList, int index, ChartStyle chartStyle) {
        FillProtos.Fill fill;
        if (chartObjList.get(0).getDataPointCount() > index && chartObjList.get(0).getDataPoint(index).hasProps() && chartObjList.get(0).getDataPoint(index).getProps().hasFill()) {
            fill = chartObjList.get(0).getDataPoint(index).getProps().getFill();
        } else if (chartObjList.get(0).hasProps() && chartObjList.get(0).getProps().hasFill()) {
            fill = chartObjList.get(0).getProps().getFill();
        } else {
            // There is no count check on this last fallback, so index must be below the chart
            // style's data point count or the protobuf getter throws.
            fill = chartStyle.getDataPoint(index).getFill();
        }
        return fill;
    }

    /**
     * Fill for one point of one series: the point's fill, then the series fill, and otherwise a
     * fill of type NONE, so a series without colors draws nothing instead of borrowing a style
     * color.
     */
    public static FillProtos.Fill getSeriesFill(SeriesDetails seriesDetails, int serieIndex, int index, ChartStyle chartStyle) {
        FillProtos.Fill fill;
        if (seriesDetails.getDataPointCount() > index && seriesDetails.getDataPoint(index).hasProps() && seriesDetails.getDataPoint(index).getProps().hasFill()) {
            fill = seriesDetails.getDataPoint(index).getProps().getFill();
        } else if (seriesDetails.hasProps() && seriesDetails.getProps().hasFill()) {
            fill = seriesDetails.getProps().getFill();
        } else {
            fill = FillProtos.Fill.newBuilder().setType(Fields.FillField.FillType.NONE).build();
        }
        return fill;
    }

    /**
     * Returns a Fill, not a Stroke, using the same two lookups as getSeriesFill but falling back
     * to the chart style entry at serieIndex; note that the index and serieIndex parameters come
     * in the opposite order to getSeriesFill.
     */
    public static FillProtos.Fill getSeriesStroke(SeriesDetails seriesDetails, int index, int serieIndex, ChartStyle chartStyle) {
        FillProtos.Fill fill;
        if (seriesDetails.getDataPointCount() > index && seriesDetails.getDataPoint(index).hasProps() && seriesDetails.getDataPoint(index).getProps().hasFill()) {
            fill = seriesDetails.getDataPoint(index).getProps().getFill();
        } else if (seriesDetails.hasProps() && seriesDetails.getProps().hasFill()) {
            fill = seriesDetails.getProps().getFill();
        } else {
            // The style fallback is chosen by series index, not point index, so every point of an
            // unstyled series shares one style color.
            fill = chartStyle.getDataPoint(serieIndex).getFill();
        }
        return fill;
    }

    /**
     * Builds Properties with fill and stroke resolved separately, each from the data point first
     * and the series second; a value found at neither level is left unset, not defaulted.
     */
    public static Properties getDataProps(SeriesDetails seriesDetails, int serieIndex, int index, ChartStyle chartStyle) {
        Properties.Builder props = Properties.newBuilder();
        // An index of -1 skips the data point level, so series-level props are returned.
        if (index != -1 && seriesDetails.getDataPointCount() > index && seriesDetails.getDataPoint(index).hasProps() && seriesDetails.getDataPoint(index).getProps().hasFill()) {
            props.setFill(seriesDetails.getDataPoint(index).getProps().getFill());
        } else if (seriesDetails.hasProps() && seriesDetails.getProps().hasFill()) {
            props.setFill(seriesDetails.getProps().getFill());
        }

        if (index != -1 && seriesDetails.getDataPointCount() > index && seriesDetails.getDataPoint(index).hasProps() && seriesDetails.getDataPoint(index).getProps().hasStroke()) {
            props.setStroke(seriesDetails.getDataPoint(index).getProps().getStroke());
        } else if (seriesDetails.hasProps() && seriesDetails.getProps().hasStroke()) {
            props.setStroke(seriesDetails.getProps().getStroke());
        }
        return props.build();
    }

    /**
     * Offset for an exploded slice: both coordinates start at (height - width) / 2 and move along
     * angle, in radians since Math.cos is used. The distance is explosion percent of half the
     * width: width 200, height 300, explosion 10 and angle 0 give realDiff 50 and distance 10, so
     * the point is (60, 50).
     */
    public static PointF getPositionNewPositionWithExplosion(float width, float height, float explosion, float angle) {

        float realDiff = (height - width) / 2;

        // explosion * width / 200 equals explosion percent of width / 2.
        double widthDiff = explosion * width / 200;

        float explosionX = (float) (Math.cos(angle) * widthDiff); // adding explosion X in new x position

        float explosionY = (float) (widthDiff * Math.sin(angle)); // adding explosion Y in new y position

        float newX = realDiff + explosionX;
        float newY = realDiff + explosionY;

        return new PointF(newX, newY);

    }

    /**
     * Overwrites and returns the given rect: left and top become layout values times wFactor and
     * hFactor, and width and height become right and bottom measured from the new left and top.
     * With left 0.1, width 0.5 and wFactor 500, left is 50 and right is 300. A missing left or top
     * keeps the rect's value, and a missing width or height keeps right or bottom.
     */
    public static Rect getDataFromManualLayout(ManualLayout layout, float wFactor, float hFactor, Rect rect) {

        int left = layout.hasLeft() ? (int) (layout.getLeft().getVal() * wFactor) : rect.left;
        int top = layout.hasTop() ? (int) (layout.getTop().getVal() * hFactor) : rect.top;

        rect.left = left;
        rect.top = top;

        if (layout.hasWidth()) {
            // The int cast truncates after the addition, and right is measured from the updated
            // left, so the order of these steps matters.
            int width = (int) (rect.left + layout.getWidth().getVal() * wFactor);
            rect.right = width;
        }

        if (layout.hasHeight()) {
            int bottom = (int) (rect.top + layout.getHeight().getVal() * hFactor);
            rect.bottom = bottom;
        }

        return rect;
    }

    /**
     * Solid custom-colored fill with three random channels; a new Random is created on each call.
     */
    public static FillProtos.Fill getRandomFill() {
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        SolidFill.Builder solid = SolidFill.newBuilder();
        Color.Builder c = Color.newBuilder();
        Random random = new Random();
        // nextFloat is below 1, so each channel lands in 0 to 254 after truncation, never 255.
        c.addRgb((int) (255 * random.nextFloat()));
        c.addRgb((int) (255 * random.nextFloat()));
        c.addRgb((int) (255 * random.nextFloat()));
        c.setType(Color.ColorReference.CUSTOM);
        solid.setColor(c);
        fill.setType(Fields.FillField.FillType.SOLID);
        fill.setSolid(solid);
        return fill.build();
    }

    /**
     * Walks graphic frame, chart and plot area to the axis list; protobuf getters return default
     * instances for unset messages, so an absent chain yields an empty list.
     */
    public static List<ChartAxis> getChartAxisList(ShapeObject shapeObject) {
        return shapeObject.getGraphicframe().getObj().getChart().getObj().getPlotArea().getAxisList();
    }

    /**
     * Builds a series-by-category matrix from each series' values, from the packed cache when
     * present and the cache entry list otherwise, and hands it to getUnitAxisData with the span of
     * the chosen axis.
     */
    public static AxisData getUnitValues(List<SeriesDetails> chartObjList, ChartObj chartObj, Rect rect, String axisType, PointF minorOthoStep) {
        float values[][];
        NumberReferenceProtos.NumberReference numRef = chartObjList.get(0).getVal().getNumRef();

        int catCount = numRef.hasNumCache() ? numRef.getNumCache().getNCount() : numRef.getNumberCacheCount();
        // Rows are sized from the first series' value count; a series with fewer values leaves
        // zeros at the end of its row, and every series must have no more values than the first.
        values = new float[chartObjList.size()][catCount];
        int size = chartObjList.size();
        for (int i = 0; i < size; i++) {
            SeriesDetails seriesDetails = chartObjList.get(i);
            NumberReferenceProtos.NumberReference numberReference = seriesDetails.getVal().getNumRef();
            if (!numberReference.hasNumCache()) {
                List<NumberCache> numCache = numberReference.getNumberCacheList();
                int noOfValues = numberReference.getNumberCacheCount();
                for (int j = 0; j < noOfValues; j++) {
                    values[i][j] = numCache.get(j).getN();
                }
            } else {
                List<Float> numCache = numberReference.getNumCache().getNList();
                int count = chartObjList.get(i).getVal().getNumRef().getNumCache().getNCount();
                for (int j = 0; j < count; j++) {
                    values[i][j] = numCache.get(j);
                }
            }
        }
        // "x" selects the rect width and any other string selects the height, as the pixel span
        // the units must fit into.
        float dimen = axisType.equals("x") ? rect.width() : rect.height();
        Grouping grouping = chartObj.getPlotArea().getChart(0).getGrouping();
        AxisData unitAxisData = getUnitAxisData(values, dimen, grouping, minorOthoStep);

        return unitAxisData;
    }

    /**
     * Like getUnitValues but scales the category axis: numeric categories use their own values,
     * and string categories become the positions 1 to n.
     */
    public static AxisData getUnitValuesFromCategory(List<SeriesDetails> chartObjList, ChartObj chartObj, Rect rect, String axisType, PointF minorOthoStep) {
        float values[][];
        int noOfValues = 0;

        Category category = chartObjList.get(0).getCat();
        // The column count comes from the first series' categories, whether numbers or strings,
        // each read from the packed cache when present.
        if (category.getType().equals(Category.ElementType.NUM)) {
            NumberReferenceProtos.NumberReference numberReference = category.getNumRef();
            if (numberReference.hasNumCache()) {
                noOfValues = numberReference.getNumCache().getNCount();
            } else {
                noOfValues = numberReference.getNumberCacheCount();
            }
        } else {
            StringReferenceProtos.StringReference stringReference = category.getStrRef();
            if (stringReference.hasStrCache()) {
                noOfValues = stringReference.getStrCache().getTCount();
            } else {
                noOfValues = stringReference.getStringCacheCount();
            }
        }

        values = new float[chartObjList.size()][noOfValues];
        int size = chartObjList.size();
        for (int i = 0; i < size; i++) {


            SeriesDetails seriesDetails = chartObjList.get(i);
            if (seriesDetails.getCat().getType().equals(Category.ElementType.NUM)) {
                NumberReferenceProtos.NumberReference numberReference = seriesDetails.getCat().getNumRef();
                if (numberReference.hasNumCache()) {
                    List<Float> chartValues = numberReference.getNumCache().getNList();
                    int count = chartValues.size();
                    for (int j = 0; j < count; j++) {
                        float value = chartValues.get(j);
                        values[i][j] = value;
                    }
                } else {

                    int count = numberReference.getNumberCacheCount();

                    for (int j = 0; j < count; j++) {
                        values[i][j] = numberReference.getNumberCache(j).getN();

                    }
                }
            } else {
                // String categories become positions: three categories give 1, 2 and 3 for every
                // series.
                for (int j = 0; j < noOfValues; j++) {
                    values[i][j] = (j + 1);
                }
            }
        }

        float dimen = axisType.equals("x") ? rect.width() : rect.height();
        Grouping grouping = chartObj.getPlotArea().getChart(0).getGrouping();
        AxisData unitAxisData = getUnitAxisData(values, dimen, grouping, minorOthoStep);

        return unitAxisData;
    }

    /**
     * used from charts for getting major unit for axis, factor and also the number of units.
     *
     * @param values        -   data values
     * @param dimen         -   dimenstion to scale the values over
     * @param grouping      -   grouping of the series; stacked groupings add up the values of a category
     * @param minorOthoStep -   its x scales the minimum distance between two units
     * @return the number of units, the factor and the start of the axis
     */
    public static AxisData getUnitAxisData(float[][] values, float dimen, Grouping grouping, PointF minorOthoStep) {
        // Both bounds start at zero, so the range always includes zero; all-positive data keeps
        // min 0 and all-negative data keeps max 0. A grouping not handled below leaves both at
        // zero.
        float maxValue = 0;
        float minvalue = 0;

        // Side-by-side series: the bounds are the largest and smallest single values.
        if (grouping.equals(Grouping.CLUSTERED) || grouping.equals(Grouping.STANDARD)) {
            for (int i = values.length - 1; i >= 0; i--) {
                for (int j = values[i].length - 1; j >= 0; j--) {
                    float currVal = values[i][j];
                    if (maxValue < currVal) {
                        maxValue = currVal;
                    }
                    if (minvalue > currVal) {
                        minvalue = currVal;
                    }
                }
            }
        } else if (grouping.equals(Grouping.STACKED)) {
            // Stacked series: positive values and non-positive values of each category are summed
            // apart, and the bounds are the largest positive sum and the smallest negative sum.
            // Arrays are sized from the first row.
            float positiveListValue[] = new float[values[0].length];
            float negativeListValue[] = new float[values[0].length];
            for (int i = values.length - 1; i >= 0; i--) {
                for (int j = values[i].length - 1; j >= 0; j--) {
                    float value = values[i][j];
                    if (value > 0) {
                        positiveListValue[j] += value;
                    } else {
                        negativeListValue[j] += value;
                    }
                }
            }
            for (int i = positiveListValue.length - 1; i >= 0; i--) {
                // Written as not-greater, so equal values also assign, which leaves the result the
                // same as a plain maximum.
                if (!(maxValue > positiveListValue[i])) {
                    maxValue = positiveListValue[i];
                }

            }

            for (int i = negativeListValue.length - 1; i >= 0; i--) {
                if (!(minvalue < negativeListValue[i])) {
                    minvalue = negativeListValue[i];
                }

            }

        } else if (grouping.equals(Grouping.PERCENTSTACKED)) {
            // Percent stacking: for each category the positive and negative totals become percent
            // shares of the absolute total.
            for (int i = values[0].length - 1; i >= 0; i--) {
                float posTemp = 0;
                float negTemp = 0;
                for (int j = values.length - 1; j >= 0; j--) {
                    float value = values[j][i];
                    if (value > 0) {
                        posTemp += value;
                    } else {
                        negTemp += value;
                    }
                }
                // Values 30 and -10 make an absolute total of 40, so the shares are 75 and -25.
                if (negTemp != 0) {
                    float maxPer = posTemp * 100 / (posTemp + Math.abs(negTemp));
                    float minPer = (negTemp * 100) / (posTemp + Math.abs(negTemp));

                    if (maxPer > maxValue) {
                        maxValue = maxPer;
                    }
                    if (minPer < minvalue) {
                        minvalue = minPer;
                    }
                } else {
                    // A category with no negative values fills up to 100 percent, including a
                    // category whose values are all zero.
                    maxValue = 100;
                }

            }
        }

        // State of the search: noOfDiv is the total unit count, limitFatcor the power of ten, k
        // the index into LIMITS, and noOfNegativeUnit the units below zero.
        int noOfDiv = 1;
        float dominator = 60 * minorOthoStep.x;      // min distance in pixels between 2 unit of axis
        float limitFatcor = 1;
        int k = 0;
        int noOfNegativeUnit = 0;
        // without any non zero value there is nothing to search for
        boolean doneSearching = !((maxValue > 0) || (minvalue < 0));

        // Ranges beyond magnitude 1 try steps 1, 2, 5, 10, 20, 50 and upward, and smaller ranges
        // try 5, 2, 1, 0.5, 0.2, 0.1 and downward.
        boolean toRight = maxValue > 1 || minvalue < -1;

        while (!doneSearching) {      // loop to find factor and no of units
            k = toRight ? 0 : LIMITS.length - 1;  // values above 1 search towards bigger factors, others towards smaller ones
            while (toRight ? k < LIMITS.length : k >= 0) {

                float divisor = limitFatcor * LIMITS[k];
                // Number of steps needed to reach the maximum with this divisor.
                float noOfDiv1 = maxValue / divisor;

                if (noOfDiv1 > 0.0f || minvalue < 0) {


                    // A unit is added for the zero line, plus one more when the fraction exceeds
                    // 0.67, to leave headroom. Max 37 with divisor 5 gives 7.4 and 8 units,
                    // covering 40; max 38.5 gives 7.7 and 9 units, covering 45.
                    if (noOfDiv1 - ((int) noOfDiv1) > 0.67f) {

                        noOfDiv = ((int) Math.ceil(noOfDiv1)) + 1;

                    } else {

                        noOfDiv = (int) noOfDiv1 + 1;

                    }




                   /* To find the units on Negative side of the axis. */

                    float noOfNegNeg = Math.abs(minvalue) / (LIMITS[k] * limitFatcor);
                    // The negative side counts only when it needs fewer than 9.67 steps; otherwise
                    // this divisor is not accepted and the search moves on to the next one.
                    if (noOfNegNeg < MAXIMUMLIMITFACTOR && noOfNegNeg > 0.0f) {

                        if (noOfNegNeg - ((int) noOfNegNeg) > 0.67f) {

                            noOfNegativeUnit = ((int) Math.ceil(noOfNegNeg)) + 1;

                        } else {
                            noOfNegativeUnit = (int) noOfNegNeg + 1;
                        }

                        noOfDiv = noOfDiv + noOfNegativeUnit;

                        // Ascending searches accept the first divisor whose units, each at least
                        // dominator pixels, fit inside dimen; descending searches accept once
                        // twice that length exceeds dimen, so that small values get enough units.
                        if (((noOfDiv * dominator) < dimen && toRight) || ((noOfDiv * dominator) * 2 > dimen && !toRight)) {
                            doneSearching = true;
                            break;
                        }

                    }
                    else if(noOfNegNeg == 0 && (noOfDiv*dominator)<dimen){
                        doneSearching = true;
                        break;
                    }


                }

                // After the last entry of LIMITS in either direction, the power of ten is scaled,
                // so the next pass tries the next decade.
                if (toRight && k == LIMITS.length - 1) {
                    limitFatcor = limitFatcor * 10;

                } else if (!toRight && k == 0) {

                    limitFatcor = limitFatcor / 10;
                }

                if (toRight) {


                    k++;
                } else {

                    k--;
                }

            }  // basic loop to divide data and find the data
        }

        // The break comes before the decade update, so k and limitFatcor still describe the
        // accepted divisor. Max 37, min 0, dominator 60 and dimen 400 reject divisors 1, 2 and 5
        // (38, 19 and 8 units), then accept 10 with 4 units, 240 pixels, giving factor 10.
        float axisFactor = limitFatcor * LIMITS[k];

        /*  To differentiate the units on either side of axis.  */

        if (grouping.equals(Grouping.PERCENTSTACKED)) {

            // A percent axis is cut back to 100 on each side: max 100 with factor 20 gives 6
            // positive units, which reach 120, so one unit is dropped, leaving 5.
            if (((noOfDiv - noOfNegativeUnit) * (axisFactor)) > 100) {
                --noOfDiv;
            }
            if ((noOfNegativeUnit * (axisFactor)) > 100) {
                --noOfNegativeUnit;
                --noOfDiv;
            }
        }

        // Steps of 1 or more are whole numbers, so labels can be integers; smaller steps need
        // decimals.
        AxisData.DataType dataType = (limitFatcor >= 1) ? AxisData.DataType.INT : AxisData.DataType.FLOAT;
        // noOfDiv already counts the negative units, and start is their negated count, so the axis
        // spans from start times factor up to (noOfDiv + start) times factor.
        return new AxisData(noOfDiv, axisFactor, -noOfNegativeUnit, dataType);

    }

    /**
     * Turns a day count into a dd/MM/yy string: two days are subtracted, the rest is scaled to
     * milliseconds and added to a fixed millisecond offset. A null argument throws on unboxing.
     */
    public static String oleDate(Float O) {
        long l1 = -2208984820000L;
        Date d = new Date();
        // the day count is scaled to milliseconds in float before the offset is added
        d.setTime((long) ((O - 2) * 24 * 3600 * 1000 + l1));
        // SimpleDateFormat uses the default time zone, so the same millisecond value can print as
        // a different day on devices in different zones.
        SimpleDateFormat f = new SimpleDateFormat("dd/MM/yy");
        return f.format(d);
    }

    /**
     * Result of getUnitAxisData; its fields are public and mutable, and the constructor takes unit
     * count, factor, start and type in that order.
     */
    public static class AxisData {
        /**
         * Total units on the axis, including those below zero.
         */
        public int noOfUnits = 0;
        /**
         * Zero or the negated count of units below zero; the axis begins at start times factor.
         */
        public int start = 0;
        /**
         * Data value per unit, always 1, 2 or 5 times a power of ten.
         */
        public float factor = 1;
        public DataType type;

        public AxisData(int noOfUnits, float factor, int start, DataType type) {
            this.noOfUnits = noOfUnits;
            this.type = type;
            this.factor = factor;
            this.start = start;
        }

        public enum DataType {INT, FLOAT}
    }

    /**
     * creates and returns the text body with the text and text properties passed
     *
     * @param text      -text in the body
     * @param props     -style of the text(font-size, alignment, .etc)
     * @param legendBtn - previous text body
     * @return return text body with all the given property
     */
    public static TextBodyProtos.TextBody.Builder getTextBody(String text, PortionPropsProtos.PortionProps props, TextBodyProtos.TextBody legendBtn) {
        TextBody.Builder builder;
        // A null previous body starts empty; otherwise the builder is a copy of it, so its other
        // paragraphs and fields carry over while the given message stays unchanged.
        if (legendBtn == null) {
            builder = TextBody.newBuilder();
        } else {
            builder = TextBodyProtos.TextBody.newBuilder(legendBtn);
        }
        Paragraph.Builder para = Paragraph.newBuilder();
        PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
        portion.setT(text);
        if (props != null) {
            portion.setProps(props);
        }
        para.addPortions(portion);
        // Only the first paragraph is replaced by the new single-portion paragraph; any later
        // paragraphs of the previous body remain.
        if (builder.getParasCount() > 0) {
            builder.setParas(0, para);
        } else {
            builder.addParas(0, para);
        }
        // Text box props are replaced whole, with middle vertical alignment and zero insets on all
        // four sides, so any props in the previous body are lost.
        TextBoxProps.Builder textBoxProp = TextBoxProps.newBuilder();
        textBoxProp.setValign(VerticalAlignType.MIDDLE);
        Margin.Builder margin = Margin.newBuilder();
        margin.setLeft(0);
        margin.setTop(0);
        margin.setRight(0);
        margin.setBottom(0);
        textBoxProp.setInset(margin);
        builder.setProps(textBoxProp);
        return builder;
    }

    /**
     * Solid custom fill whose three RGB channels are 0.
     */
    public static FillProtos.Fill getBlackFill() {
        FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.SOLID);
        SolidFill.Builder solid = SolidFill.newBuilder();
        Color.Builder c = Color.newBuilder();
        c.addRgb(0);
        c.addRgb(0);
        c.addRgb(0);
        c.setType(Color.ColorReference.CUSTOM);
        solid.setColor(c);
        fill.setSolid(solid);
        return fill.build();
    }

    // converts the series values to the rectangles of bar charts, one list per series
    public static List<List<RectF>> getUnContinuousSeriesPoints(Rect rect, List<SeriesDetails> chartObjList, AxisObj axisObj, String axisType, Grouping grouping) {
        // The number of categories to lay out comes from the first series' value count.
        int catCount = chartObjList.get(0).getVal().getNumRef().hasNumCache() ? chartObjList.get(0).getVal().getNumRef().getNumCache().getNCount() : chartObjList.get(0).getVal().getNumRef().getNumberCacheCount();
        float postiveCatValue[] = new float[catCount];
        float negativeCatValue[] = new float[catCount];
        Category category = chartObjList.get(0).getCat();
        int categoryCount;
        if (category.getType().equals(Category.ElementType.NUM)) {
            NumberReferenceProtos.NumberReference numberReference = category.getNumRef();
            if (numberReference.hasNumCache()) {
                categoryCount = numberReference.getNumCache().getNCount();
            } else {
                categoryCount = numberReference.getNumberCacheCount();
            }
        } else {
            StringReferenceProtos.StringReference stringReference = category.getStrRef();
            if (stringReference.hasStrCache()) {
                categoryCount = stringReference.getStrCache().getTCount();
            } else {
                categoryCount = stringReference.getStringCacheCount();
            }
        }
        // Spacing divisor for category positions: five categories give 4, so category j sits at
        // size times j over 4 and the last one at the far edge. One or zero categories give 1,
        // avoiding division by zero. The product is integer arithmetic: width 100 with four
        // categories gives 0, 33, 66 and 100.
        categoryCount = Math.max(categoryCount - 1, 1);
        // to calculate values when stacked at 100%
        if (grouping.equals(Grouping.PERCENTSTACKED)) {
            // Percent stacking needs each category's positive and negative totals before any bar
            // can be sized.
            for (int i = chartObjList.size() - 1; i >= 0; i--) {
                NumberReferenceProtos.NumberReference numberReference = chartObjList.get(i).getVal().getNumRef();
                if (numberReference.hasNumCache()) {
                    NumberReferenceProtos.NumberReference.NumCache numberCache = numberReference.getNumCache();
                    for (int j = numberCache.getNCount() - 1; j >= 0; j--) {
                        float currVal = numberCache.getN(j);
                        if (currVal > 0) {
                            postiveCatValue[j] += currVal;
                        } else {
                            negativeCatValue[j] += currVal;
                        }
                    }
                } else {
                    for (int j = numberReference.getNumberCacheCount() - 1; j >= 0; j--) {
                        float currVal = numberReference.getNumberCache(j).getN();
                        if (currVal > 0) {
                            postiveCatValue[j] += currVal;
                        } else {
                            negativeCatValue[j] += currVal;
                        }
                    }
                }
            }
        }
        List<List<RectF>> myPointList = new ArrayList<>();
        // Categories run over the first series' value count; every series must hold at least that
        // many values, because getN(j) is called on each one.
        int catNoToIterate = chartObjList.get(0).getVal().getNumRef().hasNumCache() ? chartObjList.get(0).getVal().getNumRef().getNumCache().getNCount() - 1 : chartObjList.get(0).getVal().getNumRef().getNumberCacheCount() - 1;

        for (int j = 0; j <= catNoToIterate; j++) {
            float startPostiveX;
            float startNegativeX;
            // if value pos or neg ,start the value from origin
            if (axisType.equals("x")) {
                startPostiveX = axisObj.orgin.x;
                startNegativeX = axisObj.orgin.x;

            } else {
                startPostiveX = axisObj.orgin.y;
                startNegativeX = axisObj.orgin.y;

            }
            for (int i = 0, iter = chartObjList.size() - 1; i <= iter; i++) {
                NumberReferenceProtos.NumberReference numberReference = chartObjList.get(i).getVal().getNumRef();
                float currentValue = numberReference.hasNumCache() ? numberReference.getNumCache().getN(j) : numberReference.getNumberCache(j).getN();
                if (grouping.equals(Grouping.STACKED)) {
                    RectF rectF = null;
                    // Each RectF is a zero-thickness segment: for "x" top equals bottom at the
                    // category's position, and otherwise left equals right, so only the extent
                    // along the value axis and the category position are encoded.
                    if (axisType.equals("x")) {
                        // bar will start from origin and will drawn accd to values(width)
                        float width = Math.abs((rect.width() * currentValue) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits));
                        if (currentValue > 0) {
                            rectF = new RectF(startPostiveX, rect.height() * j / categoryCount, startPostiveX + width, rect.height() * j / categoryCount);
                            startPostiveX = startPostiveX + width;

                        } else {
                            // Negative segments grow leftward, so the stack start moves before the
                            // segment is built and the segment ends where the previous one began.
                            startNegativeX = startNegativeX - width;
                            rectF = new RectF(startNegativeX, rect.height() * j / categoryCount, startNegativeX + width, rect.height() * j / categoryCount);
                        }


                    } else {
                        float height = Math.abs((rect.height() * currentValue) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits));
                        //bar will start from origin and will drawn accd to values(height)
                        if (currentValue > 0) {
                            // Screen y grows downward, so positive segments move the stack up
                            // first; negative segments extend below and then advance the lower
                            // stack.
                            startPostiveX = startPostiveX - height;
                            rectF = new RectF(rect.width() * j / categoryCount, startPostiveX, rect.width() * j / categoryCount, startPostiveX + height);
                        } else {

                            rectF = new RectF(rect.width() * j / categoryCount, startNegativeX, rect.width() * j / categoryCount, startNegativeX + height);
                            startNegativeX = startNegativeX + height;
                        }

                    }
                    // Lists are created while the first category is handled, so the outer index is
                    // the series and the inner index is the category.
                    if (i >= myPointList.size()) {
                        List<RectF> temp = new ArrayList<>();
                        temp.add(rectF);
                        myPointList.add(temp);
                    } else {
                        myPointList.get(i).add(rectF);
                    }


                } else if (grouping.equals(Grouping.CLUSTERED) || grouping.equals(Grouping.STANDARD))// Grouping.clustered
                {
                    RectF rectF = null;
                    if (axisType.equals("x")) {

                        // Clustered bars are not stacked; each starts at the origin, and the width
                        // is truncated to whole pixels before use.
                        float width = (int) ((rect.width() * currentValue) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits));
                        float startValue = axisObj.orgin.x;
                        if (currentValue < 0) {
                            // A negative value starts left of the origin, so the segment still
                            // runs left to right.
                            startValue = startValue - Math.abs(width);
                        }
                        rectF = new RectF(startValue, rect.height() * j / categoryCount, startValue + Math.abs(width), rect.height() * j / categoryCount);
                    } else {
                        float height = (int) Math.abs((rect.height() * currentValue) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits));
                        float startY = axisObj.orgin.y;
                        float endY = startY;
                        if (currentValue > 0) {
                            startY = startY - height;

                        } else {
                            endY = startY + height;
                        }
                        // Positive values span from above the origin down to it, and negative ones
                        // from the origin downward.
                        rectF = new RectF(rect.width() * j / categoryCount, startY, rect.width() * j / categoryCount, endY);

                    }
                    if (i >= myPointList.size()) {
                        List<RectF> temp = new ArrayList<>();
                        temp.add(rectF);
                        myPointList.add(temp);
                    } else {
                        myPointList.get(i).add(rectF);
                    }

                } else if (grouping.equals(Grouping.PERCENTSTACKED)) {
                    RectF rectF = null;
                    if (axisType.equals("x")) {
                        // unit count plus start gives the number of positive units, since start is
                        // zero or negative.
                        float noOfUnits = axisObj.xAxisData.noOfUnits + axisObj.xAxisData.start;
                        // The share in percent is divided by the positive axis range and scaled by
                        // the axis length above zero, then truncated. Width 500, 5 units, start 0
                        // and factor 20 make a value of 30 in a category totaling 120, which is 25
                        // percent and 125 pixels.
                        float width = (int) (Math.abs((currentValue * 100) / (postiveCatValue[j] + Math.abs(negativeCatValue[j])) / (noOfUnits * axisObj.xAxisData.factor)) * (rect.width() - (rect.width() * ((float) Math.abs(axisObj.xAxisData.start) / (float) (axisObj.xAxisData.noOfUnits)))));
                        if (currentValue > 0) {
                            rectF = new RectF(startPostiveX, rect.height() * j / categoryCount, startPostiveX + width, rect.height() * j / categoryCount);
                            startPostiveX = startPostiveX + width;

                        } else {
                            startNegativeX = startNegativeX - width;
                            rectF = new RectF(startNegativeX, rect.height() * j / categoryCount, startNegativeX + width, rect.height() * j / categoryCount);
                        }


                    } else {
                        float noOfUnits = axisObj.yAxisData.noOfUnits + axisObj.yAxisData.start;
                        // Same percent sizing along y, using the height above zero of the value
                        // axis.
                        float height = Math.abs((int) (((currentValue * 100) / (postiveCatValue[j] + Math.abs(negativeCatValue[j]))) / (noOfUnits * axisObj.yAxisData.factor) * (rect.height() - (rect.height() * ((float) Math.abs(axisObj.yAxisData.start) / (float) (axisObj.yAxisData.noOfUnits))))));
                        if (currentValue > 0) {
                            startPostiveX = startPostiveX - height;
                            rectF = new RectF(rect.width() * j / categoryCount, startPostiveX, rect.width() * j / categoryCount, startPostiveX + height);
                        } else {
                            rectF = new RectF(rect.width() * j / categoryCount, startNegativeX, rect.width() * j / categoryCount, startNegativeX + height);
                            startNegativeX = startNegativeX + height;
                        }

                    }
                    if (i >= myPointList.size()) {
                        List<RectF> temp = new ArrayList<>();
                        temp.add(rectF);
                        myPointList.add(temp);
                    } else {
                        myPointList.get(i).add(rectF);
                    }


                }
            }
        }


        return myPointList;
    }

    /**
     * Line points for each series: x is the category position and y comes from the value scaled by
     * the y axis data. Coordinates are relative to rect.top, and the outer list is per series with
     * one point per category.
     */
    public static List<List<PointF>> getContinuousSeriesPoints(Rect rect, List<SeriesDetails> chartObjList, AxisObj axisObj, String axisType, Grouping grouping) {
        NumberReferenceProtos.NumberReference numberReference1 = chartObjList.get(0).getVal().getNumRef();

        // Per-category totals used only by percent stacking, sized from the first series' value
        // count.
        int catCount = numberReference1.hasNumCache() ? numberReference1.getNumCache().getNCount() : numberReference1.getNumberCacheCount();
        // holds the postive and negative values respectively ,for a single category
        float postiveCatValue[] = new float[catCount];
        float negativeCatValue[] = new float[catCount];
        Category category = chartObjList.get(0).getCat();
        int categoryCount;
        if (category.getType().equals(Category.ElementType.NUM)) {
            NumberReferenceProtos.NumberReference numberReference = category.getNumRef();
            if (numberReference.hasNumCache()) {
                categoryCount = numberReference.getNumCache().getNCount();
            } else {
                categoryCount = numberReference.getNumberCacheCount();
            }

        } else {
            StringReferenceProtos.StringReference stringReference = category.getStrRef();
            if (stringReference.hasStrCache()) {
                categoryCount = stringReference.getStrCache().getTCount();
            } else {
                categoryCount = stringReference.getStringCacheCount();
            }
        }
        // Same spacing divisor as the bar layout: n categories give n - 1 gaps, and at least 1.
        categoryCount = Math.max(categoryCount - 1, 1);
        // calculate the values if stacked by 100%
        if (grouping.equals(Grouping.PERCENTSTACKED)) {

            // Totals are summed over all series before any point is placed, because every percent
            // height divides by its category's full total.
            for (int j = chartObjList.size() - 1; j >= 0; j--) {
                NumberReferenceProtos.NumberReference seriesRef = chartObjList.get(j).getVal().getNumRef();
                float currentValue = 0;
                int noOfValues = seriesRef.hasNumCache() ? seriesRef.getNumCache().getNCount() : seriesRef.getNumberCacheCount();
                for (int i = noOfValues - 1; i >= 0; i--) {

                    currentValue = seriesRef.hasNumCache() ? seriesRef.getNumCache().getN(i) : seriesRef.getNumberCache(i).getN();

                    if (currentValue > 0) {
                        postiveCatValue[i] += currentValue;
                    } else {
                        negativeCatValue[i] += currentValue;
                    }
                }
            }
        }


        // one list of points per series
        List<List<PointF>> myPointList = new ArrayList<>();
        NumberReferenceProtos.NumberReference numberReference = chartObjList.get(0).getVal().getNumRef();
        int catNo = numberReference.hasNumCache() ? numberReference.getNumCache().getNCount() : numberReference.getNumberCacheCount();
        catNo--;
        for (int j = 0; j <= catNo; j++) {
            // Each category restarts its stack at the origin expressed relative to rect.top.
            float startPostiveY = axisObj.orgin.y - rect.top;
            int seriesCount = chartObjList.size() - 1;
            for (int i = 0; i <= seriesCount; i++) {

                NumberReferenceProtos.NumberReference numberReference2 = chartObjList.get(i).getVal().getNumRef();
                float currentValue = numberReference2.hasNumCache() ? numberReference2.getNumCache().getN(j) : numberReference2.getNumberCache(j).getN();
                if (grouping.equals(Grouping.STACKED)) {

                    PointF point = null;

                    // Stacked points accumulate signed heights, so a negative value lowers the
                    // next series' point instead of starting a separate stack.
                    float height = ((currentValue * rect.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits));
                    startPostiveY = startPostiveY - height;
                    point = new PointF(rect.width() * j / categoryCount, (startPostiveY));
                    if (i >= myPointList.size()) {
                        List<PointF> temp = new ArrayList<>();
                        temp.add(point);
                        myPointList.add(temp);
                    } else {
                        myPointList.get(i).add(point);
                    }


                } else if (grouping.equals(Grouping.CLUSTERED) || grouping.equals(Grouping.STANDARD))// Grouping.clustered
                {
                    PointF point = null;


                        // Clustered and standard points each measure from the origin, with no
                        // accumulation.
                        float height = (currentValue * rect.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits);
                        float startY = axisObj.orgin.y - rect.top;
                        startY = startY - height;
                        point = new PointF(rect.width() * j / categoryCount, startY);




                    if (i >= myPointList.size()) {
                        List<PointF> temp = new ArrayList<>();
                        temp.add(point);
                        myPointList.add(temp);
                    } else {
                        myPointList.get(i).add(point);
                    }

                } else if (grouping.equals(Grouping.PERCENTSTACKED)) {
                    PointF point = null;
                    // Percent heights are truncated to whole pixels and accumulate like stacked
                    // points, so the last series in a category with no negative values reaches the
                    // full positive range.
                    float height = (int) ((((currentValue * 100) / (postiveCatValue[j] + Math.abs(negativeCatValue[j]))) / ((axisObj.yAxisData.noOfUnits + axisObj.yAxisData.start) * axisObj.yAxisData.factor)) * (rect.height() - (rect.height() * ((float) Math.abs(axisObj.yAxisData.start) / (float) (axisObj.yAxisData.noOfUnits)))));

                    startPostiveY = startPostiveY - height;
                    point = new PointF(rect.width() * j / categoryCount, startPostiveY);

                    if (i >= myPointList.size()) {
                        List<PointF> temp = new ArrayList<>();
                        temp.add(point);
                        myPointList.add(temp);
                    } else {
                        myPointList.get(i).add(point);
                    }


                }
            }
        }
        return myPointList;
    }

    /**
     * The id suffixes in these helpers are joined without separators, so each kind of part gets
     * its own distinct id.
     */
    public static String getLegendBgShapeId(String shapeId) {
        return shapeId.concat(LEGEND_BG);
    }

    public static String getTitleShapeId(String shapeId) {
        return shapeId.concat(TITLE_BG);
    }

    /**
     * For "s1" with series 2 and category 3 this gives "s1SERIES_2CATEGORY_3".
     */
    public static String getPlotElementShapeId(String shapeId, int i, int j) {
        return shapeId + SERIES + i + CATEGORY + j;
    }

    public static String getPlotBgShapeId(String shapeId) {
        return shapeId.concat(PLOT_BG);
    }

    public static String getLegendKeyShapeId(String shapeId, int i) {
        return shapeId + LEGENDKEY + i;
    }

    /**
     * For "s1" with series 2 and category 3 this gives "s1DATA_LABELSERIES_2CATEGORY_3", kept
     * apart from the plot element id by its prefix.
     */
    public static String getDataLabelShapeId(String shapeId, int i, int j) {
        return shapeId + DATA_LABEL + SERIES + i + CATEGORY + j;
    }

    public static String getAxisLabelShapeId(String shapeId, int i) {
        return shapeId + AXIS_LABEL + i;
    }

    public static String getChartBgId(String shapeId) {
        return shapeId.concat(CHART_BG);
    }

    public static String getAxisTitleBgId(String shapeId, int i) {
        return shapeId + AXIS_TITLE + i;
    }

    public static String getLegendShapeId(String shapeId, int i) {
        return shapeId + LEGEND_SHAPE + i;
    }

    /**
     * returns the point to draw the bezier curve
     *
     * @param line - start, inflection and end point of the curve
     * @return returns 2 sets of 3 points ,which can used to create the bezier curve
     */
    public static PointF[][] getSmoothCurvePoints(PointF line[]) {
        // Takes the midpoints of both segments and the midpoint between those; line needs at least
        // three points, or the array access throws.
        PointF start = midPoint(line[0], line[1]);
        PointF c2 = midPoint(line[1], line[2]);
        PointF mid = midPoint(start, c2);
        // Offsets from the center point back to each segment midpoint.
        PointF c1 = getDiff(mid, start);
        c2 = getDiff(mid, c2);//factor to be add to inflection point


        PointF ip = line[1];
        // ip minus each offset shifts both segment midpoints by (ip minus mid), so they lie on one
        // line through the inflection point and the joint stays smooth.
        PointF ic1 = getDiff(ip, c1);
        PointF ic2 = getDiff(ip, c2);

        ArrayMap<String, PointF> map = new ArrayMap<>();
        map.put("c1", new PointF(ic1.x, ic1.y));
        map.put("c2", new PointF(ic2.x, ic2.y));
        // Outer control points sit halfway between each end point and its shifted midpoint.
        float c1X = line[0].x + ((map.get("c1").x - line[0].x) * .5f);
        float c1Y = line[0].y + ((map.get("c1").y - line[0].y) * .5f);
        float c12X = line[2].x + ((map.get("c2").x - line[2].x) * .5f);
        float c12Y = line[2].y + ((map.get("c2").y - line[2].y) * .5f);
        // Two groups of two control points and an end point: the first ends at line[1] and the
        // second at line[2]. For (0,0), (10,10), (20,0) the groups are (2.5,5), (5,10), (10,10)
        // and (15,10), (17.5,5), (20,0); every point is a new object.
        PointF point2[][] = {{new PointF(c1X, c1Y), new PointF(map.get("c1").x, map.get("c1").y), new PointF(line[1].x, line[1].y)}, {new PointF(map.get("c2").x, map.get("c2").y), new PointF(c12X, c12Y), new PointF(line[2].x, line[2].y)}};
        return point2;
    }

    /**
     * Component-wise point minus anotherPoint, as a new PointF.
     */
    private static PointF getDiff(PointF point, PointF anotherPoint) {
        return new PointF(point.x - anotherPoint.x, point.y - anotherPoint.y);
    }


    /**
     * Midpoint as a new PointF; the inputs are not changed.
     */
    private static PointF midPoint(PointF start, PointF end) {
        return new PointF((start.x + end.x) * .5f, (start.y + end.y) * .5f);
    }

    /**
     * Packs the three given points into an array in order; the array holds those same objects, so
     * a later change to one is seen through the array.
     */
    public static PointF[] getCurveObject(PointF start, PointF c1, PointF end) {

        PointF[] curvePoint = {start, c1, end};
        return curvePoint;
    }


}
