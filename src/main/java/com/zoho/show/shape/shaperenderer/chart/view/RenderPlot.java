/*
 * Turns a chart graphic frame into the ordered list of shape objects that draw its plot area. Each
 * public renderer reads chart 0 of the plot area and emits a plot-background rectangle first. It
 * then emits wedges, columns, area paths, lines, markers or bubbles, and, near the end, a group of
 * data-label text boxes when any label was produced. Geometry comes either from ChartUtils point
 * and rectangle helpers or from scaling raw values with the AxisObj start, factor and noOfUnits,
 * and every value list is read from the packed number cache or else from the per-entry cache.
 * Pie-like charts share renderPieChart, which stores each wedge's start and end angles in radians
 * as preset modifiers, and label text is built by getTextBodyFromDataLabelDetails, measured in
 * getDataLabelShapeObj, then placed by setDataLabelPosition or by radial rim placement. List order
 * is drawing order, so later entries paint over earlier ones.
 */
package com.zoho.show.shape.shaperenderer.chart.view;

import Show.Fields;
import Show.Fields.ChartField.DataLabelPosition;
import Show.Fields.GeometryField.PresetShapeGeometry;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;

import com.zoho.chart.AreaChartDetailsProtos.AreaChartDetails;
import com.zoho.chart.AreaChartProtos.AreaChart;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails;
import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart;
import com.zoho.chart.BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries;
import com.zoho.chart.ChartLineProtos.ChartLine;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.ChartStyleProtos.ChartStyle;
import com.zoho.chart.DataLabelDetailsProtos.DataLabelDetails;
import com.zoho.chart.DataLabelsProtos.DataLabels;
import com.zoho.chart.DataMarkerProtos.DataMarker;
import com.zoho.chart.DataPointProtos.DataPoint;
import com.zoho.chart.DoughnutChartProtos.DoughnutChart;
import com.zoho.chart.LineChartDetailsProtos.LineChartDetails;
import com.zoho.chart.LineChartProtos.LineChart;
import com.zoho.chart.LineChartSeriesProtos.LineChartSeries;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails.PieChartSeries;
import com.zoho.chart.PieChartProtos.PieChart;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.PlotAreaProtos.PlotArea.ChartDetails;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart;
import com.zoho.chart.ScatterChartProtos.ScatterChart;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.chart.SeriesTextProtos;
import com.zoho.chart.SeriesValueProtos.SeriesValue;
import com.zoho.shapes.CategoryProtos;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry.Path;
import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.MarginProtos.Margin;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.StringReferenceProtos;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.text.TextHandler;
import com.zoho.show.text.utils.TextWrapper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * Holder of static chart renderers with no instance state. Each public renderer takes the chart's
 * shape object, the plot rectangle in slide pixels, the computed axis data and an Android context
 * that is only passed on for measuring label text.
 */
public class RenderPlot {

    /**
     * Joins label parts (bubble size, series name, category, value) when the label details carry
     * no separator of their own, so a label with series name and value reads like "Sales,12".
     */
    private static final String DEFAULTSEPERATOR = ",";

    /**
     * Draws a single-series pie: the values of series 0 of chart 0 become wedges in the largest
     * square centred in bounds, starting at the first-slice angle; any further series are not
     * read.
     */
    public static List<ShapeObject> pie(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {

        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        Chart chartData = shapeObject.getGraphicframe().getObj().getChart();
        List<ShapeObject> shapeObjects = new ArrayList<>();
        PlotArea plotAreaData = chartData.getObj().getPlotArea();
        PieChart pieDetails = plotAreaData.getChart(0).getPie();
        PieChartDetails pieChartDetails = pieDetails.getDetails();
        PieChartSeries pieSeries = pieChartDetails.getSeries(0);
        SeriesDetails seriesData = pieSeries.getDetails();

        List<Float> series = new ArrayList<>();
        // The number reference may hold a packed cache (getNumCache) or a list of single cached
        // entries; the packed form wins when present, and the same two-way read recurs throughout
        // this class.
        NumberReference val = seriesData.getVal().getNumRef();
        if (val.hasNumCache()) {
            series = val.getNumCache().getNList();
        } else {
            int size = val.getNumberCacheCount();
            for (int t = 0; t < size; t++) {
                series.add(val.getNumberCache(t).getN());
            }
        }
        Dimension graphicFrameStyle = shapeObject.getGraphicframe().getProps().getTransform().getDim();
        float width = graphicFrameStyle.getWidth();
        float height = graphicFrameStyle.getHeight();

        // Every value index is listed, so renderPieChart's total equals the listed sum and no
        // extra left-over wedge is drawn.
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            indexList.add(i);
        }
        /*when width is not equal to height the pie chart to be render in square with least min of width and height.*/
        float squareFactor = ((bounds.width() > bounds.height()) ? bounds.height() : bounds.width());
        // Centres the square in the longer dimension. Example: bounds 400×300 give squareFactor
        // 300, left = bounds.left + 50 and top = bounds.top, so the pie touches the top and bottom
        // edges.
        float left = bounds.left + (bounds.width() - squareFactor) / 2;
        float top = bounds.top + (bounds.height() - squareFactor) / 2;
        Rect squareBounds = new Rect((int) left, (int) top, (int) (left + squareFactor), (int) (top + squareFactor));
        // The background covers only the square, not the whole bounds; the plot area's own
        // properties are merged over the default rectangle so its fill and outline apply.
        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, squareBounds.left, squareBounds.top, squareBounds.width(), squareBounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(plotAreaData.getProps());
        shapeObjects.add(plotAreaBG.build());
        // Group that renderPieChart fills with label text boxes while it returns only the wedges;
        // it spans the plot size at the origin, so labels keep the absolute coordinates they are
        // given.
        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
        // A stored first-slice angle is in degrees clockwise from twelve o'clock; subtracting 90
        // and converting gives screen radians where 0 points right and angles grow clockwise
        // because y points down. Example: 90° becomes 0 rad, three o'clock. Without a stored angle
        // 3π/2 is used, which is straight up, the same as 0°.
        float startAngle = pieDetails.hasFirstSlideAngle() ? (float) Math.toRadians(pieDetails.getFirstSlideAngle() - 90) : (float) (3 * Math.PI) / 2;
        // Default run properties of the chart text's first paragraph; every generated label
        // portion is merged with these so labels inherit the chart's font settings.
        PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
        DataLabels dataLabels = chartData.getObj().getPlotArea().getChart(0).getDataLabel();
        shapeObjects.addAll(renderPieChart(pieChartDetails, indexList, startAngle, false, chartData.getStyle(), squareBounds, plotData, defProps, dataLabels, context, shapeID));
        // The label group is appended only when at least one label was produced, so charts without
        // labels get no empty group.
        if (plotData.getGroupshape().getShapesCount() > 0) {
            shapeObjects.add(plotData.build());
        }
        return shapeObjects;
    }

    /**
     * Draws an area chart: one closed custom path per series over the plot, filled from the series
     * properties, plus optional labels and drop lines. Stacked and percent-stacked groupings close
     * each band against the previous series' outline, while every other grouping closes each area
     * down to the axis origin.
     */
    public static List<ShapeObject> area(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {
        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        Chart chartDetails = shapeObject.getGraphicframe().getObj().getChart();
        ChartDetails chartData = chartDetails.getObj().getPlotArea().getChart(0);
        AreaChart areaChartDetails = chartData.getArea();
        List<SeriesDetails> seriesList = new ArrayList<>();
        AreaChartDetails areaChartDetail = areaChartDetails.getDetails();
        int seriesCount = areaChartDetail.getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
            seriesList.add(areaChartDetail.getSeries(i).getDetails());
        }

        // One point list per series and one point per category, in plot-local pixels: the closing
        // edges below use axisObj.orgin.y minus bounds.top and the drop lines compare against
        // bounds.height(), both of which rely on the plot's top-left being (0, 0).
        List<List<PointF>> areaSeriesPoints = ChartUtils.getContinuousSeriesPoints(bounds, seriesList, axisObj, "y", chartData.getGrouping());
        List<ShapeObject.Builder> paths = new ArrayList<>();

        for (int i = 0; i < seriesList.size(); i++) {
            // Each series gets a custom shape the size of the plot; its first path is replaced
            // below and then extended point by point. An empty stroke is set first so only the
            // merged data properties decide the outline.
            Shape.Builder pathShape = ShapeDefaults.getCustomShape(ChartUtils.getPlotElementShapeId(shapeID, i, 0), bounds.width(), bounds.height()).toBuilder();
            ShapeObject.Builder pathObjectData = ShapeObject.newBuilder();
            Path.Builder pathData = Path.newBuilder();
            pathShape.getPropsBuilder().setStroke(Stroke.getDefaultInstance());
            pathData.setWidth(bounds.width());
            pathData.setHeight(bounds.height());
            // setPathList(0, …) replaces an existing entry, so the default custom shape must
            // already hold one path; the new one is sized to the plot so path units equal plot
            // pixels.
            pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().setPathList(0, pathData);

            // ChartUtils derives fill and outline from the series, its point 0 and the chart style
            // entry for series i; merging keeps default fields that these properties do not set.
            Properties props = ChartUtils.getDataProps(seriesList.get(i), i, 0, chartDetails.getStyle());
            pathShape.getPropsBuilder().mergeFrom(props);
            pathObjectData.setShape(pathShape);
            pathObjectData.setType(ShapeNodeType.SHAPE);

            // Path points are plot-local, so the shape is moved to the plot's top-left to land
            // them inside the plot area.
            Position.Builder position = Position.newBuilder();
            position.setLeft(bounds.left);
            position.setTop(bounds.top);
            pathObjectData.getShapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position);

            paths.add(pathObjectData);
        }

        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
        Fields.ChartField.Grouping grouping = chartData.getGrouping();

        // Non-stacked groupings: each series is drawn as its own polygon from its points down to
        // the axis line, so overlapping areas simply paint over earlier series.
        if (!grouping.equals(Fields.ChartField.Grouping.PERCENTSTACKED) && !grouping.equals(Fields.ChartField.Grouping.STACKED)) {
            for (int i = 0; i < seriesList.size(); i++) {
                Path.Builder areaPath = paths.get(i).getShapeBuilder().getPropsBuilder().getGeomBuilder().getCustomBuilder().getPathListBuilder(0);
                List<PointF> points = areaSeriesPoints.get(i);
                for (int j = 0; j < points.size(); j++) {
                    PathObject.Builder pointPath = PathObject.newBuilder();
                    PointF point = points.get(j);
                    PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                    pathObject.setX(point.x);
                    pathObject.setY(point.y);
                    pointPath.setL(pathObject);
                    pointPath.setType(PathObject.PathType.L);
                    areaPath.addPath(pointPath);

                    PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
                    // Labels may wrap within one category slot. Example: a 600 px plot with 6
                    // points allows 100 px per label.
                    int dataLabelWidth = bounds.width() / points.size();
                    ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(seriesList.get(i), j, defProps, chartDetails.getObj().getPlotArea().getChart(0).getDataLabel(), dataLabelWidth, ChartUtils.getDataLabelShapeId(shapeID, j, i), context);
                    if (dataLabelPath != null) {
                        // Position precedence: the chart-level position when the series has no
                        // per-point labels, otherwise the point's own position, then the
                        // series-level position; the BESTFIT default finally becomes CENTER for
                        // areas.
                        DataLabelPosition position = DataLabelPosition.BESTFIT;
                        if (seriesList.get(i).getDataLabel().getLabelsCount() == 0) {
                            position = chartDetails.getObj().getPlotArea().getChart(0).getDataLabel().getDetails().getPos();
                        } else {
                            DataLabels dataLabelData = seriesList.get(i).getDataLabel();
                            DataLabelDetails dataLabelDetailsData = dataLabelData.getDetails();
                            if (j < dataLabelData.getLabelsCount() && dataLabelData.getLabels(j).getDetails().hasPos()) {
                                position = dataLabelData.getLabels(j).getDetails().getPos();
                            } else {
                                if (dataLabelDetailsData.hasPos()) {
                                    position = dataLabelDetailsData.getPos();
                                }
                            }
                        }
                        if (position.equals(Fields.ChartField.DataLabelPosition.BESTFIT)) {
                            position = Fields.ChartField.DataLabelPosition.CENTER;
                        }

                        // Height of the band below this point: from the previous series' point, or
                        // from the plot bottom for series 0, up to this point. Example: previous y
                        // 200 and current y 150 give 50, so CENTER puts the label midway down that
                        // 50 px band.
                        float lastBarHeight;
                        if (i != 0) {
                            float previousSeriesValue = areaSeriesPoints.get(i - 1).get(j).y;
                            float currentSeriesValue = areaSeriesPoints.get(i).get(j).y;
                            lastBarHeight = previousSeriesValue - currentSeriesValue;
                        } else {
                            float previousSeriesValue = bounds.height();
                            float currentSeriesValue = areaSeriesPoints.get(i).get(j).y;
                            lastBarHeight = previousSeriesValue - currentSeriesValue;
                        }

                        // Width 0 makes CENTER and the IN/OUT positions centre the label
                        // horizontally on the point itself, since x becomes the point's x minus
                        // half the label width; coordinates stay plot-local and the group is
                        // shifted later.
                        setDataLabelPosition(position, 0, lastBarHeight, points.get(j).x, points.get(j).y, true, "y", j, i, bounds.width(), dataLabelPath);
                        plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                    }
                }
                // Closes the polygon: a line to the plot's right edge at the axis-origin height,
                // back to the left edge, then a close segment. orgin.y is in slide pixels, hence
                // the subtraction of bounds.top.
                PathObject.Builder pointPath = PathObject.newBuilder();
                PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                pathObject.setX(bounds.width());
                pathObject.setY(axisObj.orgin.y - bounds.top);
                pointPath.setL(pathObject);
                pointPath.setType(PathObject.PathType.L);
                areaPath.addPath(pointPath);

                pathObject = PathObject.Point.newBuilder();
                pathObject.setX(0);
                pathObject.setY(axisObj.orgin.y - bounds.top);
                pointPath = PathObject.newBuilder();
                pointPath.setL(pathObject);
                pointPath.setType(PathObject.PathType.L);
                areaPath.addPath(pointPath);

                pointPath = PathObject.newBuilder();
                pointPath.setC(true);
                pointPath.setType(PathObject.PathType.C);
                areaPath.addPath(pointPath);
                // Writes the extended builder back as the shape's first path so the built shape
                // carries every appended segment.
                paths.get(i).getShapeBuilder().getPropsBuilder().getGeomBuilder().getCustomBuilder().setPathList(0, areaPath);
            }
        } else {
            // Stacked groupings: each series' outline starts with a move-to at its first point and
            // follows its points to the right; the band is then closed along the series below.
            for (int i = 0; i < seriesList.size(); i++) {
                Path.Builder areaPath = paths.get(i).getShapeBuilder().getPropsBuilder().getGeomBuilder().getCustomBuilder().getPathListBuilder(0);
                List<PointF> points = areaSeriesPoints.get(i);
                for (int j = 0; j < points.size(); j++) {
                    PathObject.Builder pointPath = PathObject.newBuilder();
                    if (j == 0) {
                        PointF point = points.get(j);
                        PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                        pathObject.setX(point.x);
                        pathObject.setY(point.y);
                        pointPath.setM(pathObject);
                        pointPath.setType(PathObject.PathType.M);
                    } else {
                        PointF point = points.get(j);
                        PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                        pathObject.setX(point.x);
                        pathObject.setY(point.y);
                        pointPath.setL(pathObject);
                        pointPath.setType(PathObject.PathType.L);
                    }
                    areaPath.addPath(pointPath);

                    PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
                    // Stacked labels get twice the category slot. Example: 6 points on 600 px
                    // allow 200 px, the same value passed on as groupWidth below.
                    int dataLabelWidth = (2 * bounds.width()) / (points.size());
                    ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(seriesList.get(i), j, defProps, chartDetails.getObj().getPlotArea().getChart(0).getDataLabel(), dataLabelWidth, ChartUtils.getDataLabelShapeId(shapeID, j, i), context);

                    if (dataLabelPath != null) {
                        DataLabelPosition position = DataLabelPosition.BESTFIT;
                        if (seriesList.get(i).getDataLabel().getLabelsCount() == 0) {
                            position = chartDetails.getObj().getPlotArea().getChart(0).getDataLabel().getDetails().getPos();
                        } else {
                            DataLabels dataLabelData = seriesList.get(i).getDataLabel();
                            DataLabelDetails dataLabelDetailsData = dataLabelData.getDetails();
                            if (j < dataLabelData.getLabelsCount() && dataLabelData.getLabels(j).getDetails().hasPos()) {
                                position = dataLabelData.getLabels(j).getDetails().getPos();
                            } else {
                                if (dataLabelDetailsData.hasPos()) {
                                    position = dataLabelDetailsData.getPos();
                                }
                            }
                        }
                        if (position.equals(Fields.ChartField.DataLabelPosition.BESTFIT)) {
                            position = Fields.ChartField.DataLabelPosition.CENTER;
                        }

                        float lastBarHeight;
                        if (i != 0) {
                            float previousSeriesValue = areaSeriesPoints.get(i - 1).get(j).y;
                            float currentSeriesValue = areaSeriesPoints.get(i).get(j).y;
                            lastBarHeight = previousSeriesValue - currentSeriesValue;
                        } else {
                            float previousSeriesValue = bounds.height();
                            float currentSeriesValue = areaSeriesPoints.get(i).get(j).y;
                            lastBarHeight = previousSeriesValue - currentSeriesValue;
                        }
                        setDataLabelPosition(position, 0, lastBarHeight, points.get(j).x, points.get(j).y, true, "y", j, i, (2 * bounds.width()) / (points.size()), dataLabelPath);
                        plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                    }
                }

                // For every series after the first, the band's lower edge is the previous series'
                // line walked right to left, so the outline closes without crossing itself and the
                // fill covers only the gap between the two lines. A copy is reversed so
                // areaSeriesPoints keeps its order for later series and the drop lines.
                if (i != 0) {
                    List<PointF> previousSeriesPoints = new ArrayList<>(areaSeriesPoints.get(i - 1));
                    Collections.reverse(previousSeriesPoints);
                    for (int j = 0; j < previousSeriesPoints.size(); j++) {
                        PathObject.Builder pointPath = PathObject.newBuilder();
                        PointF point = previousSeriesPoints.get(j);
                        PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                        pathObject.setX(point.x);
                        pathObject.setY(point.y);
                        pointPath.setL(pathObject);
                        pointPath.setType(PathObject.PathType.L);
                        areaPath.addPath(pointPath);
                    }
                } else {
                    PathObject.Builder pointPath = PathObject.newBuilder();
                    PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                    pathObject.setX(bounds.width());
                    pathObject.setY(axisObj.orgin.y - bounds.top);
                    pointPath.setL(pathObject);
                    pointPath.setType(PathObject.PathType.L);
                    areaPath.addPath(pointPath);

                    pathObject = PathObject.Point.newBuilder();
                    pathObject.setX(0);
                    pathObject.setY(axisObj.orgin.y - bounds.top);
                    pointPath = PathObject.newBuilder();
                    pointPath.setL(pathObject);
                    pointPath.setType(PathObject.PathType.L);
                    areaPath.addPath(pointPath);

                    pointPath = PathObject.newBuilder();
                    pointPath.setC(true);
                    pointPath.setType(PathObject.PathType.C);
                    areaPath.addPath(pointPath);
                }
                // Fill precedence: point 0's own fill, then the series fill, then the chart
                // style's data-point entry i. getDataPoint(0) needs at least one data-point entry
                // in every stacked series.
                DataPoint pointData = seriesList.get(i).getDataPoint(0);
                Fill fill = pointData.hasProps() && pointData.getProps().hasFill() ? pointData.getProps().getFill() : seriesList.get(i).hasProps() && seriesList.get(i).getProps().hasFill() ? seriesList.get(i).getProps().getFill() : chartDetails.getStyle().getDataPoint(i).getFill();
                paths.get(i).getShapeBuilder().getPropsBuilder().setFill(fill);

                paths.get(i).getShapeBuilder().getPropsBuilder().getGeomBuilder().getCustomBuilder().setPathList(0, areaPath);
            }
        }

        // The background spans the whole plot rectangle in slide pixels and is added before the
        // series paths so they paint over it.
        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, bounds.left, bounds.top, bounds.width(), bounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(chartDetails.getObj().getPlotArea().getProps());
        List<ShapeObject> dataSeries = new ArrayList<>();
        dataSeries.add(plotAreaBG.build());
        for (ShapeObject.Builder shape : paths) {
            dataSeries.add(shape.build());
        }
        // Drop lines: for each category, a vertical connector from the highest point across all
        // series (smallest y) down to the plot bottom. Example: ys 120, 80 and 150 at one category
        // give a top of 80 and a length of bounds.height() − 80. Every series needs at least as
        // many points as series 0.
        if (areaSeriesPoints.size() > 0 && areaChartDetail.getShowDropLines()) {
            ShapeObject.Builder dropLine = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
            Properties props = areaChartDetail.getDropLines();

            for (int i = 0; i < areaSeriesPoints.get(0).size(); i++) {
                float topOfDropLine = bounds.height();
                for (int j = 0; j < areaSeriesPoints.size(); j++) {
                    PointF point = areaSeriesPoints.get(j).get(i);
                    if (point.y < topOfDropLine) {
                        topOfDropLine = point.y;
                    }
                }
                float boundsBottom = bounds.height();
                float heightOfDropLine = boundsBottom - topOfDropLine;
                float left = areaSeriesPoints.get(0).get(i).x;
                // A zero-width rectangle makes createLineObj draw a vertical line from
                // topOfDropLine down to the plot bottom.
                RectF rect = new RectF(left, topOfDropLine, left, heightOfDropLine + topOfDropLine);
                ShapeObject.Builder dropLineShape = createLineObj(rect, props.getStroke());
                // The full drop-line properties are merged after createLineObj has set the stroke,
                // so any other styling they carry also reaches the connector.
                dropLineShape.getConnectorBuilder().getPropsBuilder().mergeFrom(props);
                dropLine.getGroupshapeBuilder().addShapes(dropLineShape);
            }
            Position.Builder position = Position.newBuilder();
            position.setLeft(bounds.left);
            position.setTop(bounds.top);
            // Drop-line coordinates are plot-local, so the group is placed at the plot's top-left.
            dropLine.getGroupshapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position.build());
            dataSeries.add(dropLine.build());
        }
        // Area labels were positioned in plot-local coordinates, so their group is moved to the
        // plot's top-left; the other renderers leave the group at the origin.
        Position.Builder position = Position.newBuilder();
        position.setLeft(bounds.left);
        position.setTop(bounds.top);
        plotData.getGroupshapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position.build());
        if (plotData.getGroupshape().getShapesCount() > 0) {
            dataSeries.add(plotData.build());
        }
        return dataSeries;
    }

    /**
     * Builds a straight connector spanning rect. The stroke starts as the empty instance and is
     * replaced only by a non-null, non-empty stroke; callers merge any further properties
     * afterwards.
     */
    private static ShapeObject.Builder createLineObj(RectF rect, Stroke stroke) {
        ShapeObject.Builder lineObj = ShapeDefaults.getDefaultConnector(Fields.GeometryField.PresetShapeGeometry.LINE, rect.left, rect.top, rect.width(), rect.height(), 0, "connector");
        lineObj.getConnectorBuilder().getPropsBuilder().setStroke(Stroke.getDefaultInstance());
        if (stroke != null && !stroke.equals(Stroke.getDefaultInstance())) {
            lineObj.getConnectorBuilder().getPropsBuilder().setStroke(stroke);
        }
        return lineObj;
    }

    /**
     * Draws pie-of-pie or bar-of-pie. Series 0 is split into slices kept on the main pie and
     * slices moved to a second pie or stacked bar; the main pie gets one aggregate wedge for the
     * moved share, and optional series lines join the two plots. Without a second plot only the
     * background is returned.
     */
    public static List<ShapeObject> reppie(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {
        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        Chart chartData = shapeObject.getGraphicframe().getObj().getChart();
        List<ShapeObject> shapeObjects = new ArrayList<>();
        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, bounds.left, bounds.top, bounds.width(), bounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(chartData.getObj().getPlotArea().getProps());
        shapeObjects.add(plotAreaBG.build());
        RepresentivePieChart repPie = chartData.getObj().getPlotArea().getChart(0).getReppie();
        PieChartDetails pieChartDetails = repPie.getDetails();
        List<ChartLine> chartLineList = repPie.getSeriesLinesList();

        // The first series-line entry supplies the connector stroke; null, like an empty stroke,
        // means no connecting lines are drawn.
        Stroke stroke = null;
        if (chartLineList.size() > 0) {
            stroke = chartLineList.get(0).getCustom().getStroke();
        }
        // Second-plot size as a percentage of the main pie's diameter, 75 when unset.
        float pieSize = 75;
        if (repPie.hasSecond()) {
            RepresentivePieChart.SecondPlot secondPlot = repPie.getSecond();
            // Gap between the plots as a percentage, 100 when unset; it sets holeWidth below and
            // also enters the width budget for the whole layout.
            float gap = 100;
            if (repPie.hasGap()) {
                gap = repPie.getGap();
            }
            if (secondPlot.hasSize()) {
                pieSize = secondPlot.getSize();
            }
            List<Integer> indexList = new ArrayList<>();
            List<Integer> secondPieIndexList = new ArrayList<>();
            RepresentivePieChart.SecondPlot.SplitData splitData = secondPlot.getData();
            RepresentivePieChart.SecondPlot.SplitData.SplitType secondPlotType = splitData.getType();
            SeriesDetails secondSeries = pieChartDetails.getSeries(0).getDetails();
            NumberReference val = secondSeries.getVal().getNumRef();

            List<Float> series = new ArrayList<>();
            if (val.hasNumCache()) {
                series = val.getNumCache().getNList();
            } else {
                int size = val.getNumberCacheCount();
                for (int j = 0; j < size; j++) {
                    series.add(val.getNumberCache(j).getN());
                }
            }
            // Raw values are summed here, while renderPieChart totals absolute values, so negative
            // entries make the two totals differ.
            float totalValue = 0;
            float secondPieValue = 0;
            for (int j = 0; j < series.size(); j++) {
                totalValue += series.get(j);
            }
            if (secondPlotType.equals(RepresentivePieChart.SecondPlot.SplitData.SplitType.POS)) {
                // the last "pos" values go to the second plot
                int pos = series.size() - (splitData.hasPos() ? splitData.getPos() : (int) Math.ceil((float) series.size() / 3));
                if (pos > series.size()) {
                    pos = series.size();
                }
                if (pos < 0) {
                    pos = 0;
                }
                for (int j = 0; j < pos; j++) {
                    indexList.add(j);
                    // secondPieValue accumulates the values that stay on the main pie in every
                    // split type, not the moved ones.
                    secondPieValue += series.get(j);
                }
                for (int j = pos; j < series.size(); j++) {
                    secondPieIndexList.add(j);
                }
            } else if (secondPlotType.equals(RepresentivePieChart.SecondPlot.SplitData.SplitType.PERCENT)) {
                // Slices whose share of the total exceeds the percent stay, and the rest move,
                // including an exactly equal share. Example: 50, 30, 15, 5 with percent 10 keep
                // the first three and move the 5.
                float percent = splitData.getPercent();
                for (int j = 0; j < series.size(); j++) {
                    float curSliceValPer = (series.get(j) * 100) / totalValue;
                    if (curSliceValPer > percent) {
                        indexList.add(j);
                        secondPieValue += series.get(j);
                    } else {
                        secondPieIndexList.add(j);
                    }
                }
            } else if (secondPlotType.equals(RepresentivePieChart.SecondPlot.SplitData.SplitType.VALUE)) {
                // Values at or above the threshold stay on the main pie and smaller ones move.
                float splitSumValue = splitData.getValue();
                for (int j = 0; j < series.size(); j++) {
                    if (series.get(j) >= splitSumValue) {
                        indexList.add(j);
                        secondPieValue += series.get(j);
                    } else {
                        secondPieIndexList.add(j);
                    }
                }
            } else if (secondPlotType.equals(RepresentivePieChart.SecondPlot.SplitData.SplitType.CUSTOM)) {
                // The stored list names the indices for the second plot; every other index is
                // inserted at the front while walking backwards, so indexList ends up in ascending
                // order.
                secondPieIndexList = splitData.getCustomList();
                for (int j = series.size() - 1; j >= 0; j--) {
                    if (!secondPieIndexList.contains(j)) {
                        indexList.add(0, j);
                        secondPieValue += series.get(j);
                    }
                }
            }
            // Half the sweep of the moved share. The kept wedges start at this angle, so the
            // aggregate wedge spans −angle..angle around three o'clock, facing the second plot.
            // Example: 25 of 100 moved gives a 0.5π sweep and angle 0.25π; kept wedges cover 0.25π
            // to 1.75π and the aggregate covers the rest.
            float angle = (float) ((totalValue - secondPieValue) * 2 * Math.PI / totalValue) / 2;
            ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
            RepresentivePieChart.SecondPlot.RepresentiveType secondPlotRepType = secondPlot.getType();
            int pieWidth = 0, holeWidth = 0, secondPlotSize = 0, secondPlotY = 0;
            // Bar layout: the width budget is pie + half the bar size + gap, in percent of the
            // pie. Example: width 500, size 75, gap 100 give pie 210, bar width 78 (bar height
            // twice that) and hole 52; the pie is capped by the plot height.
            if (secondPlotRepType.equals(RepresentivePieChart.SecondPlot.RepresentiveType.BAR)) {
                pieWidth = (int) (bounds.width() * 100 / (pieSize / 2 + 100 + gap));
                if (pieWidth > bounds.height()) {
                    pieWidth = bounds.height();
                }
                secondPlotSize = (int) (pieSize * pieWidth / 100 / 2);
                holeWidth = (int) (pieWidth * gap / 400);
                secondPlotY = bounds.top + (bounds.height() - (secondPlotSize * 2)) / 2;
            } else if (secondPlotRepType.equals(RepresentivePieChart.SecondPlot.RepresentiveType.PIE)) {
                // Pie layout: the width budget is main pie + second pie + gap in percent. Example:
                // width 500, size 75, gap 100 give pie 181, second pie 135 and hole 90, so the row
                // is 406 px wide.
                pieWidth = (int) (bounds.width() * 100 / (pieSize + 100 + gap));
                if (pieWidth > bounds.height()) {
                    pieWidth = bounds.height();
                }
                secondPlotSize = (int) (pieSize * pieWidth / 100);
                holeWidth = (int) (pieWidth * gap / 200);
                secondPlotY = bounds.top + (bounds.height() - secondPlotSize) / 2;
            }

            // Centres the row made of main pie, hole and second plot horizontally and each plot
            // vertically; the second plot starts right after the hole.
            int pieX = bounds.left + (bounds.width() - (pieWidth + holeWidth + secondPlotSize)) / 2;
            int pieY = bounds.top + (bounds.height() - pieWidth) / 2;
            int secondPlotX = pieX + pieWidth + holeWidth;
            PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
            DataLabels dataLabels = chartData.getObj().getPlotArea().getChart(0).getDataLabel();
            // With includeAll the main pie shows the kept wedges followed by one aggregate wedge
            // for the moved share, so the last returned shape is that aggregate wedge, which the
            // series-line code reads for the main pie's box.
            List<ShapeObject> shapeObjectList = renderPieChart(pieChartDetails, indexList, angle, true, chartData.getStyle(), new Rect(pieX, pieY, pieX + pieWidth, pieY + pieWidth), plotData, defProps, dataLabels, context, shapeID);
            shapeObjects.addAll(shapeObjectList);
            if (secondPlotRepType.equals(RepresentivePieChart.SecondPlot.RepresentiveType.BAR)) {
                // The bar is secondPlotSize wide and twice that tall, split among the moved
                // values.
                List<ShapeObject> barShapeObject = renderRepBar(pieChartDetails, secondPlotSize, secondPlotX, secondPlotY, secondPieIndexList, chartData.getStyle(), shapeID);
                if (stroke != null && !stroke.equals(Stroke.getDefaultInstance()) && barShapeObject.size() > 0) {
                    // The aggregate wedge's box gives the main pie's centre and radius.
                    // renderRepBar stacks upward, so its last shape is the top bar, whose top-left
                    // corner becomes the upper line's end, and its first shape is the bottom bar,
                    // whose lower edge fixes the lower end.
                    ShapeObject shapeOb = shapeObjectList.get(shapeObjectList.size() - 1);
                    PointF p[] = new PointF[4];
                    Transform transform = shapeOb.getShape().getProps().getTransform();
                    Dimension dim = transform.getDim();
                    Position position = transform.getPos();
                    float radius = dim.getWidth() / 2;
                    float piecenterX = position.getLeft() + radius, piecenterY = position.getTop() + radius;
                    position = barShapeObject.get(barShapeObject.size() - 1).getShape().getProps().getTransform().getPos();
                    p[1] = new PointF(position.getLeft(), position.getTop());
                    // Tangent points on the main pie for lines through the bar's top-left corner.
                    PointF[] startingPoints = getTouchPointFromAPoint(radius, piecenterX, piecenterY, p[1].x, p[1].y);
                    transform = barShapeObject.get(0).getShape().getProps().getTransform();
                    float bottomOfBar = transform.getPos().getTop() + transform.getDim().getHeight();
                    p[3] = new PointF(position.getLeft(), bottomOfBar);
                    // Direction of the first tangent point, taken from atan2 with x and y swapped
                    // and shifted by 270°. When it exceeds the aggregate wedge's half-angle, the
                    // lines start at the wedge's two edge points at −angle and +angle instead of
                    // at the tangent points.
                    float angleRL = (float) Math.toDegrees(Math.atan2(startingPoints[0].x - piecenterX, startingPoints[0].y - piecenterY)) + 270;
                    if (angleRL > Math.toDegrees(angle)) {
                        p[2] = new PointF((float) (piecenterX + (radius * Math.cos(angle))), (float) (piecenterY + (radius * Math.sin(angle))));
                        p[0] = new PointF((float) (piecenterX + (radius * Math.cos(-angle))), (float) (piecenterY + (radius * Math.sin(-angle))));
                    } else {
                        // Otherwise each line uses its own tangent: the first tangent from the
                        // bar's top corner and the second tangent from its bottom corner.
                        PointF endingPoints[] = getTouchPointFromAPoint(radius, piecenterX, piecenterY, position.getLeft(), bottomOfBar);
                        p[0] = startingPoints[0];
                        p[2] = endingPoints[1];
                    }

                    // One path with two separate segments, from p0 to p1 and from p2 to p3, using
                    // the same coordinates as the pie and bar boxes; fill NONE leaves only the
                    // series-line stroke visible.
                    Shape.Builder pathShape = ShapeDefaults.getCustomShape("scatterLine", bounds.width(), bounds.height()).toBuilder();
                    ShapeObject.Builder pathObjectData = ShapeObject.newBuilder();
                    pathShape.getPropsBuilder().getFillBuilder().setType(Fields.FillField.FillType.NONE);
                    Path.Builder pathData = Path.newBuilder();
                    pathData.setWidth(bounds.width());
                    pathData.setHeight(bounds.height());
                    PathObject.Builder pathObjectChild = PathObject.newBuilder();
                    PathObject.Point.Builder pathPoint = PathObject.Point.newBuilder();
                    pathPoint.setX(p[0].x);
                    pathPoint.setY(p[0].y);
                    pathObjectChild.setM(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.M);
                    pathData.addPath(pathObjectChild);

                    pathPoint = PathObject.Point.newBuilder();
                    pathObjectChild = PathObject.newBuilder();
                    pathPoint.setX(p[1].x);
                    pathPoint.setY(p[1].y);
                    pathObjectChild.setL(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.L);
                    pathData.addPath(pathObjectChild);

                    pathPoint = PathObject.Point.newBuilder();
                    pathObjectChild = PathObject.newBuilder();
                    pathPoint.setX(p[2].x);
                    pathPoint.setY(p[2].y);
                    pathObjectChild.setM(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.M);
                    pathData.addPath(pathObjectChild);

                    pathPoint = PathObject.Point.newBuilder();
                    pathObjectChild = PathObject.newBuilder();
                    pathPoint.setX(p[3].x);
                    pathPoint.setY(p[3].y);
                    pathObjectChild.setL(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.L);
                    pathData.addPath(pathObjectChild);
                    // addPathList(0, …) inserts at the front, so this path precedes any path the
                    // default custom shape already holds.
                    pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().addPathList(0, pathData);
                    pathShape.getPropsBuilder().setStroke(stroke);

                    pathObjectData.setType(ShapeNodeType.SHAPE);
                    pathObjectData.setShape(pathShape);
                    shapeObjects.add(pathObjectData.build());
                }
                // Bars are appended after the connecting lines, so they paint over the lines'
                // ends.
                shapeObjects.addAll(barShapeObject);
            } else if (secondPlotRepType.equals(RepresentivePieChart.SecondPlot.RepresentiveType.PIE) && secondPieIndexList.size() > 0) {
                int secondPlotRight = secondPlotX + secondPlotSize;
                // Without includeAll the second pie's total is just the moved values, so they fill
                // the full circle; it starts at the same angle and shares the main label group.
                List<ShapeObject> piePlots = renderPieChart(pieChartDetails, secondPieIndexList, angle, false, chartData.getStyle(), new Rect(secondPlotX, secondPlotY, secondPlotRight, secondPlotY + secondPlotSize), plotData, defProps, dataLabels, context, shapeID);
                if (stroke != null && !stroke.equals(Stroke.getDefaultInstance())) {
                    // Centres and radii of the two circles in whole pixels: w for the main pie and
                    // p for the second pie.
                    int wr = pieWidth / 2;
                    int wx = pieX + wr;
                    int wy = pieY + wr;

                    int pr = secondPlotSize / 2;
                    int px = secondPlotX + pr;
                    int py = secondPlotY + pr;

                    // Outer tangents between the circles; indexes 0 and 2 lie on the larger circle
                    // and 1 and 3 on the smaller, which is the second pie whenever its size is
                    // under 100%.
                    PointF points[] = getSeriesLinePoints(wx, wy, wr, px, py, pr);

                    // When the tangent direction falls outside the aggregate wedge, the main-pie
                    // ends are pinned to the wedge edges at +angle and −angle and the second-pie
                    // ends become tangents drawn from those edge points.
                    float degreesToRotate = (float) Math.toDegrees(Math.atan2(points[2].x - wx, points[2].y - wy)) - 90;
                    if (degreesToRotate > Math.toDegrees(angle)) {
                        points[0].x = (float) (wx + Math.cos(angle) * wr);
                        points[0].y = (float) (wy + Math.sin(angle) * wr);
                        points[1] = getTouchPointFromAPoint(pr, px, py, points[0].x, points[0].y)[0];
                        points[2].x = (float) (wx + Math.cos(-angle) * wr);
                        points[2].y = (float) (wy + wr * Math.sin(-angle));
                        points[3] = getTouchPointFromAPoint(pr, px, py, points[2].x, points[2].y)[1];

                        // find the slices of the second pie in which the series line ends lie
                        float startLeftAngle = (float) (Math.toDegrees(Math.atan2(points[1].x - px, points[1].y - py)) + 270) % 360;
                        float startRightAngle = (float) (Math.toDegrees(Math.atan2(points[3].x - px, points[3].y - py)) + 270) % 360;
                        // A wedge holds an angle a when start < a < start + sweep, in degrees from
                        // the wedge's modifiers. The last matching wedge wins and index 0 is the
                        // fallback; shapes that are not PIE presets, such as the OVAL of a
                        // single-slice pie, are skipped.
                        int repShapeRegionRL = 0, repShapeRegionRR = 0;
                        for (int i = 0; i < piePlots.size(); i++) {
                            ShapeObject shape = piePlots.get(i);
                            if (ShapeObjectUtil.getPresetType(shape).equals(Fields.GeometryField.PresetShapeGeometry.PIE)) {
                                List<Float> modifierslist = shape.getShape().getProps().getGeom().getPreset().getModifiersList();
                                float startOfWedge = (float) Math.toDegrees(modifierslist.get(0));
                                float endOfWedge = (float) Math.toDegrees(modifierslist.get(1)) - startOfWedge;
                                if (endOfWedge > startLeftAngle - startOfWedge && startLeftAngle > startOfWedge) {
                                    repShapeRegionRL = i;
                                }
                                if (endOfWedge > startRightAngle - startOfWedge && startRightAngle > startOfWedge) {
                                    repShapeRegionRR = i;
                                }
                            }
                        }

                        // The box of the wedge holding the right-hand end, so an exploded wedge's
                        // shifted centre is used for the end point.
                        Transform transform = piePlots.get(repShapeRegionRR).getShape().getProps().getTransform();
                        Position position = transform.getPos();
                        float radius = transform.getDim().getWidth() / 2;
                        float shapeCx = position.getLeft() + radius;
                        float shapeCy = position.getTop() + radius;
                        // The aggregate wedge again supplies the main pie's centre and radius.
                        transform = shapeObjectList.get(shapeObjectList.size() - 1).getShape().getProps().getTransform();
                        position = transform.getPos();
                        float pieRadius = transform.getDim().getWidth() / 2;
                        float piePieCx = position.getLeft() + pieRadius;
                        float piePieCy = position.getTop() + pieRadius;
                        points[0].x = (float) (piePieCx + Math.cos(angle) * pieRadius);
                        points[0].y = (float) (piePieCy + Math.sin(angle) * pieRadius);
                        // Tangents to the wedge's circle drawn from the main pie's centre; the
                        // side chosen depends on whether the main-pie end lies right of the second
                        // plot.
                        PointF startAndEndOfShapeLR[] = getTouchPointFromAPoint(radius, shapeCx, shapeCy, piePieCx, piePieCy);
                        if (points[0].x > secondPlotRight) {
                            // A point inside that circle gives a negative square root, so the
                            // tangent coordinates are NaN; in that case the earlier end point is
                            // kept.
                            if (!Float.isNaN(startAndEndOfShapeLR[1].x) && !Float.isNaN(startAndEndOfShapeLR[1].y)) {
                                points[1] = startAndEndOfShapeLR[1];
                            }
                        } else {
                            if (!Float.isNaN(startAndEndOfShapeLR[0].x) && !Float.isNaN(startAndEndOfShapeLR[0].y)) {
                                points[1] = startAndEndOfShapeLR[0];
                            }
                        }

                        transform = piePlots.get(repShapeRegionRL).getShape().getProps().getTransform();
                        position = transform.getPos();
                        radius = transform.getDim().getWidth() / 2;
                        shapeCx = position.getLeft() + radius;
                        shapeCy = position.getTop() + radius;
                        // The lower main-pie end sits on the aggregate wedge's other edge at
                        // −angle.
                        points[2].x = (float) (piePieCx + Math.cos(-angle) * pieRadius);
                        points[2].y = (float) (piePieCy + pieRadius * Math.sin(-angle));
                        PointF startAndEndOfShapeRR[] = getTouchPointFromAPoint(radius, shapeCx, shapeCy, points[2].x, points[2].y);
                        if (points[2].x > secondPlotRight) {
                            if (!Float.isNaN(startAndEndOfShapeRR[0].x) && !Float.isNaN(startAndEndOfShapeRR[0].y)) {
                                points[3] = startAndEndOfShapeRR[0];
                            }
                        } else {
                            if (!Float.isNaN(startAndEndOfShapeRR[1].x) && !Float.isNaN(startAndEndOfShapeRR[1].y)) {
                                points[3] = startAndEndOfShapeRR[1];
                            }
                        }
                    } else {
                        float startLeftAngle = (float) (Math.toDegrees(Math.atan2(points[1].x - px, points[1].y - py)) + 270) % 360;
                        float startRightAngle = (float) (Math.toDegrees(Math.atan2(points[3].x - px, points[3].y - py)) + 270) % 360;
                        int repShapeRegionRL = 0, repShapeRegionRR = 0;
                        for (int i = 0; i < piePlots.size(); i++) {
                            ShapeObject shape = piePlots.get(i);
                            if (ShapeObjectUtil.getPresetType(shape).equals(Fields.GeometryField.PresetShapeGeometry.PIE)) {
                                List<Float> modifierslist = shape.getShape().getProps().getGeom().getPreset().getModifiersList();
                                float startOfWedge = (float) Math.toDegrees(modifierslist.get(0));
                                float endOfWedge = (float) Math.toDegrees(modifierslist.get(1)) - startOfWedge;
                                if (endOfWedge > startLeftAngle - startOfWedge && startLeftAngle > startOfWedge) {
                                    repShapeRegionRL = i;
                                }
                                if (endOfWedge > startRightAngle - startOfWedge && startRightAngle > startOfWedge) {
                                    repShapeRegionRR = i;
                                }
                            }
                        }

                        Transform transform = shapeObjectList.get(shapeObjectList.size() - 1).getShape().getProps().getTransform();
                        Position position = transform.getPos();
                        float pieRadius = transform.getDim().getWidth() / 2;
                        float piePieCx = position.getLeft() + pieRadius;
                        float piePieCy = position.getTop() + pieRadius;
                        transform = piePlots.get(repShapeRegionRR).getShape().getProps().getTransform();
                        position = transform.getPos();
                        float radius = transform.getDim().getWidth() / 2;
                        float shapeCx = position.getLeft() + radius;
                        float shapeCy = position.getTop() + radius;
                        int pieCenterX = (int) piePieCx;
                        int pieCenterY = (int) piePieCy;
                        int pieRadiusValue = (int) pieRadius;
                        PointF[] leftPoints = getSeriesLinePoints(pieCenterX, pieCenterY, pieRadiusValue, (int) shapeCx, (int) shapeCy, (int) radius);
                        // Normalises the direction to [0, 360): for example −30 becomes 330,
                        // because Java's % keeps the sign and the added 360 lifts it.
                        float angleRL = (((float) Math.toDegrees(Math.atan2(leftPoints[0].x - piePieCx, leftPoints[0].y - piePieCy)) - 90) % 360 + 360) % 360;
                        if (angleRL >= Math.toDegrees(angle)) {
                            leftPoints[0].x = (float) (piePieCx + Math.cos(angle) * pieRadius);
                            leftPoints[0].y = (float) (piePieCy + pieRadius * Math.sin(angle));
                        }

                        transform = piePlots.get(repShapeRegionRL).getShape().getProps().getTransform();
                        position = transform.getPos();
                        radius = transform.getDim().getWidth() / 2;
                        // points is replaced with outer tangents between the main pie and the
                        // wedge holding the left end; only its second pair is then pinned to the
                        // −angle edge when it passes the wedge.
                        points = getSeriesLinePoints(pieCenterX, pieCenterY, pieRadiusValue, (int) (position.getLeft() + radius), (int) (position.getTop() + radius), (int) radius);
                        float angleRR = (((float) Math.toDegrees(Math.atan2(points[2].x - piePieCx, points[2].y - piePieCy)) - 90) % 360 + 360) % 360;
                        if (angleRR > Math.toDegrees(angle)) {
                            points[2].x = (float) (piePieCx + Math.cos(-angle) * pieRadius);
                            points[2].y = (float) (piePieCy + pieRadius * Math.sin(-angle));
                        }
                    }

                    // Same two-segment path as the bar case: points 0→1 and 2→3, stroked with the
                    // series-line stroke and unfilled.
                    Shape.Builder pathShape = ShapeDefaults.getCustomShape("scatterLine", bounds.width(), bounds.height()).toBuilder();
                    ShapeObject.Builder pathObjectData = ShapeObject.newBuilder();
                    pathShape.getPropsBuilder().getFillBuilder().setType(Fields.FillField.FillType.NONE);
                    Path.Builder pathData = Path.newBuilder();
                    pathData.setWidth(bounds.width());
                    pathData.setHeight(bounds.height());
                    PathObject.Builder pathObjectChild = PathObject.newBuilder();
                    PathObject.Point.Builder pathPoint = PathObject.Point.newBuilder();
                    pathPoint.setX(points[0].x);
                    pathPoint.setY(points[0].y);
                    pathObjectChild.setM(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.M);
                    pathData.addPath(pathObjectChild);

                    pathPoint = PathObject.Point.newBuilder();
                    pathObjectChild = PathObject.newBuilder();
                    pathPoint.setX(points[1].x);
                    pathPoint.setY(points[1].y);
                    pathObjectChild.setL(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.L);
                    pathData.addPath(pathObjectChild);

                    pathPoint = PathObject.Point.newBuilder();
                    pathObjectChild = PathObject.newBuilder();
                    pathPoint.setX(points[2].x);
                    pathPoint.setY(points[2].y);
                    pathObjectChild.setM(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.M);
                    pathData.addPath(pathObjectChild);

                    pathPoint = PathObject.Point.newBuilder();
                    pathObjectChild = PathObject.newBuilder();
                    pathPoint.setX(points[3].x);
                    pathPoint.setY(points[3].y);
                    pathObjectChild.setL(pathPoint);
                    pathObjectChild.setType(PathObject.PathType.L);
                    pathData.addPath(pathObjectChild);
                    pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().addPathList(0, pathData);
                    pathShape.getPropsBuilder().setStroke(stroke);

                    pathObjectData.setType(ShapeNodeType.SHAPE);
                    pathObjectData.setShape(pathShape);
                    shapeObjects.add(pathObjectData.build());
                }
                // Second-pie wedges follow the lines, so they paint over the lines' ends.
                shapeObjects.addAll(piePlots);
            }
            // Labels from both pies share one group, added last.
            if (plotData.getGroupshape().getShapesCount() > 0) {
                shapeObjects.add(plotData.build());
            }
        }
        return shapeObjects;
    }

    /*this method gives the two tangent points on the circle (center px, py) for the lines drawn from the given point*/
    private static PointF[] getTouchPointFromAPoint(float radius, float px, float py, float x, float y) {
        // A line with slope m through (x, y) touches the circle when its distance to the centre
        // equals the radius. With dx and dy relative to the centre, that gives the quadratic (r² −
        // dx²)m² − 2·dx·dy·m + (r² − dy²) = 0 solved below. A point inside the circle makes the
        // discriminant negative and every result NaN.
        float dx = x - px;
        float dy = py - y;
        double pointA = Math.pow(radius, 2) - Math.pow(dx, 2);
        double pointB = -2.0F * dy * dx;
        double pointC = Math.pow(radius, 2) - Math.pow(dy, 2);
        double fourAC = 4.0 * pointA * pointC;

        float YIntercept[] = new float[2];
        float slope[] = new float[2];

        slope[0] = (float) ((-pointB - Math.sqrt(Math.pow(pointB, 2) - fourAC)) / (pointA * 2.0));
        slope[1] = (float) ((-pointB + Math.sqrt(Math.pow(pointB, 2) - fourAC)) / (pointA * 2.0));

        // Each tangent line is then written as y = slope·x + intercept so its touch point can be
        // found.
        YIntercept[0] = y - x * slope[0];
        YIntercept[1] = y - x * slope[1];
        PointF[] p = new PointF[2];

        float x1, y1, x2, y2;
        // The touch point is the foot of the perpendicular from the centre to each tangent line: x
        // = (px + m(py − b)) / (m² + 1), written here with the factors of 2 left in place.
        x1 = -(((YIntercept[0] - py) * slope[0] - px) * 2.0F) / ((slope[0] * slope[0] + 1.0F) * 2.0F);
        x2 = -(((YIntercept[1] - py) * slope[1] - px) * 2.0F) / ((slope[1] * slope[1] + 1.0F) * 2.0F);
        y1 = (slope[0] * x1) + YIntercept[0];
        y2 = (slope[1] * x2) + YIntercept[1];
        p[0] = new PointF(x1, y1);// these are the two tangent points in a circle at input point
        p[1] = new PointF(x2, y2);
        return p;
    }

    /*end points of the two outer tangent lines between the two given circles*/
    private static PointF[] getSeriesLinePoints(int px, int py, int pr, int ox, int oy, int or) {
        // Returns two outer tangents as [larger-circle end, smaller-circle end] pairs at indexes
        // 0–1 and 2–3. spar1 is the direction of the centre line from atan2(dx, dy) − 90, wrapped
        // into [0, 360).
        PointF[] endPoints = new PointF[4];
        int dx = ox - px;
        double dy = oy - py;
        float pieDistance = (float) Math.sqrt(Math.pow(dx, 2) + Math.pow(dy, 2));
        float spar1 = (float) Math.toDegrees(Math.atan2((float) dx, dy)) - 90;
        if (spar1 < 0) {
            spar1 += 360;
        }

        int bigX, bigY, bigR, smallX, smallY, smallR;
        // Circles are reordered by radius so the tilt below is always computed from the smaller
        // radius minus the larger one.
        if (pr < or) {
            bigX = ox;
            bigY = oy;
            bigR = or;
            smallX = px;
            smallY = py;
            smallR = pr;
        } else {
            bigX = px;
            bigY = py;
            bigR = pr;
            smallX = ox;
            smallY = oy;
            smallR = or;
        }

        // a is at most 0, and asin(a / distance) is how far each outer tangent tilts from the
        // centre line. Example: radii 100 and 50 at distance 200 give asin(−0.25) ≈ −14.5°. A
        // distance shorter than the radius difference makes asin NaN.
        float a = smallR - bigR;
        float angle = (float) Math.toRadians(spar1);
        float sinOfAngle = a / pieDistance;
        float startAngleRL = angle - (float) Math.asin(sinOfAngle);

        PointF points[] = getPoints(startAngleRL, bigX, bigY, bigR, smallX, smallY, smallR);
        // The second tangent mirrors the first across the centre line and is turned by π to the
        // opposite side.
        PointF points1[] = getPoints((float) ((float) (angle + Math.asin(sinOfAngle)) + Math.PI), bigX, bigY, bigR, smallX, smallY, smallR);

        endPoints[0] = points[0];
        endPoints[1] = points[1];
        endPoints[2] = points1[0];
        endPoints[3] = points1[1];
        return endPoints;
    }

    /**
     * On an outer tangent both touch points share the same normal direction, so each circle's
     * point is its centre plus its radius along π/2 − startAngleRL, which converts the atan2(dx,
     * dy)-style angle to standard cos/sin form.
     */
    private static PointF[] getPoints(float startAngleRL, float xO, float yO, float oRadius, float x1, float y1, float radius) {

        double angle = Math.PI / 2 - startAngleRL;

        float xpoint1 = (float) (xO + Math.cos(angle) * oRadius);
        float ypoint1 = (float) (yO + oRadius * Math.sin(angle));

        float xpoint2 = (float) (x1 + Math.cos(angle) * radius);
        float ypoint2 = (float) (y1 + radius * Math.sin(angle));
        PointF[] points = new PointF[2];
        points[0] = new PointF(xpoint1, ypoint1);
        points[1] = new PointF(xpoint2, ypoint2);
        return points;
    }

    /**
     * Stacks the moved values as rectangles barHeight wide inside a 2·barHeight tall column
     * starting at (x, y), each sized by its share of the moved total. Walking the list backwards
     * from the bottom edge upward leaves the first listed index on top. Example: values 10 then 30
     * with barHeight 50 give 75 px at the bottom and 25 px on top.
     */
    private static List<ShapeObject> renderRepBar(PieChartDetails pieChartDetails, int barHeight, int x, int y, List<Integer> splitedIndexList, ChartStyle chartStyle, String shapeID) {
        PieChartSeries currentSerie = pieChartDetails.getSeries(0);
        List<ShapeObject> barPlotData = new ArrayList<>();

        List<Float> series = new ArrayList<>();

        NumberReference num = currentSerie.getDetails().getVal().getNumRef();
        if (num.hasNumCache()) {
            series = num.getNumCache().getNList();
        } else {
            int size = num.getNumberCacheCount();
            for (int j = 0; j < size; j++) {
                series.add(num.getNumberCache(j).getN());
            }
        }
        float height = y, total = 0;
        for (int i = splitedIndexList.size() - 1; i >= 0; i--) {
            // The total covers only the moved values, so the segments fill the whole bar height.
            total += series.get(splitedIndexList.get(i));
        }
        int barWidth = barHeight * 2;
        height = barWidth + y;
        for (int i = splitedIndexList.size() - 1; i >= 0; i--) {
            float originalBarHeight = (barWidth) * (series.get(splitedIndexList.get(i)) / total);
            height -= originalBarHeight;
            List<SeriesDetails> cSeries = new ArrayList<>();
            cSeries.add(pieChartDetails.getSeries(0).getDetails());
            // Ids and fills use the value's own index, so a bar segment matches the id and
            // category colour it would have had as a pie wedge.
            ShapeObject.Builder rect = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, x, height, barHeight, originalBarHeight, ChartUtils.getPlotElementShapeId(shapeID, 0, splitedIndexList.get(i)));
            Fill catFill = ChartUtils.getCatFill(cSeries, splitedIndexList.get(i), chartStyle);
            rect.getShapeBuilder().getPropsBuilder().setFill(catFill);
            barPlotData.add(rect.build());
        }
        return barPlotData;
    }

    /**
     * Draws vertical columns: one rectangle per series and category from ChartUtils' bar
     * rectangles, spread across each category slot by gap and overlap, with optional labels. A
     * series-lines path joining neighbouring column tops is always appended last; with no
     * series-line entry it carries a bare SOLID stroke.
     */
    public static List<ShapeObject> col(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {

        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        Chart chartDetails = shapeObject.getGraphicframe().getObj().getChart();
        ChartDetails chartData = chartDetails.getObj().getPlotArea().getChart(0);
        BarChart barChartDetails = chartData.getBar();

        List<SeriesDetails> seriesList = new ArrayList<>();
        BarChartDetails barChartDetail = barChartDetails.getDetails();
        int seriesCount = barChartDetail.getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
            seriesList.add(barChartDetail.getSeries(i).getDetails());
        }
        List<ShapeObject> series = new ArrayList<>();
        List<List<RectF>> barSeriesPoints = ChartUtils.getUnContinuousSeriesPoints(bounds, seriesList, axisObj, "y", chartData.getGrouping());
        // Width of one category slot in whole pixels; series 0 must have at least one rectangle.
        int singleGroup = bounds.width() / barSeriesPoints.get(0).size();
        // Overlap and gap are percentages of a column width; the gap defaults to 150.
        float overlap = barChartDetails.getOverlap();
        float gap = 150;
        if (barChartDetails.getDetails().hasGap()) {
            gap = barChartDetails.getDetails().getGap();
        }
        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, bounds.left, bounds.top, bounds.width(), bounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(chartDetails.getObj().getPlotArea().getProps());
        series.add(plotAreaBG.build());
        int seriesSize = seriesList.size();
        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());

        // A slot holds n columns, less (n − 1) overlaps, plus one gap, all in percent of a column.
        // Example: slot 120, 2 series, overlap 0, gap 150 give 12000 / 350 ≈ 34.3 px per column.
        float colWidth = (singleGroup * 100) / ((seriesSize * 100) - ((seriesSize - 1) * overlap) + gap);
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setType(Fields.StrokeField.StrokeType.SOLID);
        Fill.Builder fill = Fill.newBuilder();
        fill.setType(Fields.FillField.FillType.NONE);

        Stroke.Builder customStroke = stroke;
        if (barChartDetails.getSeriesLinesList().size() > 0) {
            customStroke = barChartDetails.getSeriesLines(0).getCustom().getStroke().toBuilder();
        }

        Shape.Builder pathShape = ShapeDefaults.getCustomShape("series_lines", bounds.width(), bounds.height()).toBuilder();
        pathShape.getPropsBuilder().setStroke(customStroke);
        pathShape.getPropsBuilder().getFillBuilder().setType(Fields.FillField.FillType.NONE);
        Path.Builder pathData = Path.newBuilder();
        pathData.setWidth(bounds.width());
        pathData.setHeight(bounds.height());

        for (int i = 0; i < barSeriesPoints.size(); i++) {
            for (int j = 0; j < barSeriesPoints.get(i).size(); j++) {
                float singeColHeight = barSeriesPoints.get(i).get(j).height();
                float singleColStartY = barSeriesPoints.get(i).get(j).top;
                // Column start = slot start + half the gap + i columns, each pulled back by the
                // overlap percentage. Example continuing: j = 1, i = 1 gives 120 + 25.7 + 34.3 =
                // 180 px right of bounds.left.
                float singleColStartX = bounds.left + ((j * singleGroup) + ((gap * colWidth) / 200) + (i * colWidth) - ((i * colWidth * overlap) / 100));
                // RectF.height() is negative when bottom lies above top, so the absolute value
                // keeps the size positive while the top from ChartUtils is used as given.
                ShapeObject.Builder col = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, singleColStartX, singleColStartY, colWidth, Math.abs(singeColHeight), ChartUtils.getPlotElementShapeId(shapeID, i, j));

                Properties props = ChartUtils.getDataProps(seriesList.get(i), i, j, chartDetails.getStyle());
                col.getShapeBuilder().getPropsBuilder().mergeFrom(props);
                series.add(col.build());

                // Labels may wrap within one category slot, bounds width divided by the number of
                // categories.
                PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
                ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(seriesList.get(i), j, defProps, chartDetails.getObj().getPlotArea().getChart(0).getDataLabel(), bounds.width() / barSeriesPoints.get(i).size(), ChartUtils.getDataLabelShapeId(shapeID, i, j), context);
                if (dataLabelPath != null) {
                    DataLabelPosition position = DataLabelPosition.BESTFIT;
                    if (seriesList.get(i).getDataLabel().getLabelsCount() == 0) {
                        position = chartDetails.getObj().getPlotArea().getChart(0).getDataLabel().getDetails().getPos();
                    } else {
                        DataLabels dataLabelData = seriesList.get(i).getDataLabel();
                        DataLabelDetails dataLabelDetailsData = dataLabelData.getDetails();
                        if (j < dataLabelData.getLabelsCount() && dataLabelData.getLabels(j).getDetails().hasPos()) {
                            position = dataLabelData.getLabels(j).getDetails().getPos();
                        } else {
                            if (dataLabelDetailsData.hasPos()) {
                                position = dataLabelDetailsData.getPos();
                            }
                        }
                    }
                    // BESTFIT resolves to OUTEND for clustered columns and CENTER for stacked
                    // ones; other groupings keep BESTFIT, which setDataLabelPosition places at (0,
                    // 0).
                    Fields.ChartField.Grouping grouping = chartData.getGrouping();
                    if (position.equals(Fields.ChartField.DataLabelPosition.BESTFIT)) {
                        if (grouping.equals(Fields.ChartField.Grouping.CLUSTERED)) {
                            position = Fields.ChartField.DataLabelPosition.OUTEND;
                        } else if (grouping.equals(Fields.ChartField.Grouping.STACKED) || grouping.equals(Fields.ChartField.Grouping.PERCENTSTACKED)) {
                            position = Fields.ChartField.DataLabelPosition.CENTER;
                        }
                    }
                    NumberReference yvals = seriesList.get(i).getVal().getNumRef();
                    // Strictly greater than zero, so a zero value is placed like a negative one.
                    boolean isPositive = yvals.hasNumCache() ? yvals.getNumCache().getN(j) > 0 : yvals.getNumberCache(j).getN() > 0;

                    setDataLabelPosition(position, colWidth, Math.abs(singeColHeight), singleColStartX, singleColStartY, isPositive, "y", i, j, bounds.width(), dataLabelPath);

                    plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                }

                // Every column except the first adds a line to its top-left corner and every
                // column except the last adds a move to its top-right corner, so segments join
                // each column's top-right to the next column's top-left within one series and
                // never cross between series.
                if (j != 0) {
                    PathObject.Builder pointPath = PathObject.newBuilder();
                    PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                    pathObject.setX(singleColStartX);
                    pathObject.setY(singleColStartY);
                    pointPath.setL(pathObject);
                    pointPath.setType(PathObject.PathType.L);
                    pathData.addPath(pointPath);
                }
                if (j != barSeriesPoints.get(i).size() - 1) {
                    PathObject.Builder pointPath = PathObject.newBuilder();
                    PathObject.Point.Builder pathObject = PathObject.Point.newBuilder();
                    pathObject.setX(singleColStartX + colWidth);
                    pathObject.setY(singleColStartY);
                    pointPath.setM(pathObject);
                    pointPath.setType(PathObject.PathType.M);
                    pathData.addPath(pointPath);
                }
            }
        }
        pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().addPathList(0, pathData);
        ShapeObject.Builder lineData = ShapeObject.newBuilder();
        lineData.setType(ShapeNodeType.SHAPE);
        lineData.setShape(pathShape);
        // Unlike most renderers, the label group comes before the series-lines shape, which is
        // therefore the final entry.
        if (plotData.getGroupshape().getShapesCount() > 0) {
            series.add(plotData.build());
        }
        series.add(lineData.build());
        return series;
    }

    /**
     * Positions an already measured label relative to a data element's box (x, y, width, height)
     * by writing only the label's position. Category "y" serves vertical columns and areas, "x"
     * horizontal bars (width is the bar length, height its thickness) and any other value serves
     * markers; isPositive picks which end a value label goes to, and positions without a case land
     * at (0, 0).
     */
    private static void setDataLabelPosition(DataLabelPosition position, float width, float height, float x, float y, boolean isPositive, String category, int currentGroupIndex, int currentLabelIndex, int groupWidth, ShapeObject.Builder label) {
        Dimension dim = label.getShape().getProps().getTransform().getDim();
        PointF labelPoint = new PointF(dim.getWidth(), dim.getHeight());
        Position.Builder position1 = Position.newBuilder();
        if (category.equals("y")) {
            if (position.equals(DataLabelPosition.CENTER)) {
                // CENTER centres the label in the box, truncated to whole pixels. Example: top
                // 100, height 80 and a 20 px tall label give y 130; width 30 and a 40 px wide
                // label give x − 5.
                y = (int) (y + (Math.abs(height) - labelPoint.y) / 2);
                x = (int) (x + (width - labelPoint.x) / 2);

            } else if (position.equals(DataLabelPosition.INEND)) {
                x = (int) (x + (width - labelPoint.x) / 2);
                if (!isPositive) {
                    y = y + Math.abs(height) - labelPoint.y;
                }
            } else if (position.equals(DataLabelPosition.INBASE)) {
                x = (int) (x + (width - labelPoint.x) / 2);
                if (isPositive) {
                    y = y + Math.abs(height) - labelPoint.y;
                }
            } else if (position.equals(DataLabelPosition.OUTEND)) {
                x = (int) (x + (width - labelPoint.x) / 2);
                if (!isPositive) {
                    y = y + Math.abs(height) + labelPoint.y;
                } else {
                    y = y - labelPoint.y;
                }
            } else {
                y = 0;
                x = 0;
            }
            position1.setLeft(x);
            position1.setTop(y);
        } else if (category.equals("x")) {
            if (position.equals(DataLabelPosition.CENTER)) {
                y = (int) (y + (height - labelPoint.y) / 2);
                x = (int) (x + (height - labelPoint.x) / 2);
            } else if (position.equals(DataLabelPosition.INEND)) {
                y = (int) (y + (height - labelPoint.y) / 2);
                // INEND moves a positive bar's label to the inside of its right end; negative bars
                // keep it at the bar's start.
                if (isPositive) {
                    x = x + Math.abs(height) - labelPoint.x;
                }
            } else if (position.equals(DataLabelPosition.INBASE)) {
                y = (int) (y + (height - labelPoint.y) / 2);
                if (!isPositive) {
                    x = x + Math.abs(height) - labelPoint.x;
                }
            } else if (position.equals(DataLabelPosition.OUTEND)) {
                y = (int) (y + (height - labelPoint.y) / 2);
                // OUTEND puts a positive bar's label just right of the bar and a negative one's
                // just left of its start.
                if (isPositive) {
                    x = x + Math.abs(height);
                } else {
                    x = x - labelPoint.x;
                }
            } else {
                x = 0;
                y = 0;
            }
            position1.setLeft(x);
            position1.setTop(y);
        } else {
            if (position.equals(DataLabelPosition.CENTER)) {
                y = (int) (y + (height - labelPoint.y) / 2);
                x = (int) (x + (width - labelPoint.x) / 2);
            } else if (position.equals(DataLabelPosition.LEFT)) {
                y = (int) (y + (height - labelPoint.y) / 2);
                x = (int) (x - labelPoint.x);
            } else if (position.equals(DataLabelPosition.TOP)) {
                y = (int) (y - labelPoint.y);
                x = (int) (x + (height - labelPoint.x) / 2);
            } else if (position.equals(DataLabelPosition.RIGHT)) {
                y = (int) (y + (height - labelPoint.y) / 2);
                x = (int) (x + (width));
            } else if (position.equals(DataLabelPosition.BOTTOM)) {
                y = (int) (y + (height));
                x = (int) (x + (height - labelPoint.x) / 2);
            } else {
                y = 0;
                x = 0;
            }

            position1.setLeft(x);
            position1.setTop(y);
        }
        label.getShapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position1);
    }

    /**
     * Draws horizontal bars: one rectangle per series and category, lengths from ChartUtils'
     * rectangles and thickness from gap and overlap, with categories laid bottom to top and
     * optional labels.
     */
    public static List<ShapeObject> bar(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {
        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        Chart chartDetails = shapeObject.getGraphicframe().getObj().getChart();
        ChartDetails chartData = chartDetails.getObj().getPlotArea().getChart(0);
        BarChart barChartDetails = chartData.getBar();

        List<SeriesDetails> seriesList = new ArrayList<>();
        BarChartDetails barChartDetail = barChartDetails.getDetails();
        int seriesCount = barChartDetail.getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
            seriesList.add(barChartDetail.getSeries(i).getDetails());
        }
        List<ShapeObject> series = new ArrayList<>();

        List<List<RectF>> barSeriesPoints = ChartUtils.getUnContinuousSeriesPoints(bounds, seriesList, axisObj, "x", chartData.getGrouping());

        // Height of one category slot in whole pixels; series 0 must have at least one rectangle.
        int singleGroup = bounds.height() / barSeriesPoints.get(0).size();
        float overlap = barChartDetails.getOverlap();
        float gap = 150;

        if (barChartDetails.getDetails().hasGap()) {
            gap = barChartDetails.getDetails().getGap();
        }

        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, bounds.left, bounds.top, bounds.width(), bounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(chartDetails.getObj().getPlotArea().getProps());
        series.add(plotAreaBG.build());

        int seriesSize = seriesList.size();
        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
        // Same budget as columns but along the slot height: n bars less overlaps plus one gap, in
        // percent of a bar.
        float colWidth = (singleGroup * 100) / ((seriesSize * 100) - ((seriesSize - 1) * overlap) + gap);
        for (int i = 0; i < barSeriesPoints.size(); i++) {
            for (int j = 0; j < barSeriesPoints.get(i).size(); j++) {
                SeriesValue yvalues = seriesList.get(i).getVal();
                int yvalListCount;
                if (yvalues.getNumRef().hasNumCache()) {
                    yvalListCount = yvalues.getNumRef().getNumCache().getNCount();
                } else {
                    yvalListCount = yvalues.getNumRef().getNumberCacheCount();
                }
                // For horizontal bars the RectF width is the bar length; a negative width means
                // the bar runs left of its left coordinate, so the start moves left by that
                // amount. Example: left 200 and width −50 give a start of 150 and a length of 50.
                float singeColHeight = barSeriesPoints.get(i).get(j).width();
                float singleColStartX = barSeriesPoints.get(i).get(j).left;
                if (singeColHeight < 0) {
                    singleColStartX += singeColHeight;
                    singeColHeight = Math.abs(singeColHeight);
                }
                // Category j is placed counting from the bottom and series in reverse, so series 0
                // sits lowest in each slot. Example: 4 values, slot 60, 2 series, column 17.1: j =
                // 0, i = 0 starts 180 + 12.9 + 17.1 = 210 px below bounds.top.
                float singleColStartY = bounds.top + ((((yvalListCount - 1) - j) * singleGroup) + ((gap * colWidth) / 200) + ((seriesList.size() - 1 - i) * colWidth) - ((seriesList.size() - 1 - i) * colWidth * overlap / 100));

                ShapeObject.Builder col = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, singleColStartX, singleColStartY, singeColHeight, colWidth, ChartUtils.getPlotElementShapeId(shapeID, i, j));

                Properties props = ChartUtils.getDataProps(seriesList.get(i), i, j, chartDetails.getStyle());
                col.getShapeBuilder().getPropsBuilder().mergeFrom(props);
                series.add(col.build());

                PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
                // Bar labels may wrap within the full plot width.
                ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(seriesList.get(i), j, defProps, chartDetails.getObj().getPlotArea().getChart(0).getDataLabel(), bounds.width(), ChartUtils.getDataLabelShapeId(shapeID, i, j), context);
                if (dataLabelPath != null) {
                    DataLabelPosition position = DataLabelPosition.BESTFIT;
                    if (seriesList.get(i).getDataLabel().getLabelsCount() == 0) {
                        position = chartDetails.getObj().getPlotArea().getChart(0).getDataLabel().getDetails().getPos();
                    } else {
                        DataLabels dataLabelData = seriesList.get(i).getDataLabel();
                        DataLabelDetails dataLabelDetailsData = dataLabelData.getDetails();
                        if (j < dataLabelData.getLabelsCount() && dataLabelData.getLabels(j).getDetails().hasPos()) {
                            position = dataLabelData.getLabels(j).getDetails().getPos();
                        } else {
                            if (dataLabelDetailsData.hasPos()) {
                                position = dataLabelDetailsData.getPos();
                            }
                        }
                    }

                    Fields.ChartField.Grouping grouping = chartData.getGrouping();
                    if (position.equals(Fields.ChartField.DataLabelPosition.BESTFIT)) {
                        if (grouping.equals(Fields.ChartField.Grouping.CLUSTERED)) {
                            position = Fields.ChartField.DataLabelPosition.OUTEND;
                        } else if (grouping.equals(Fields.ChartField.Grouping.STACKED) || grouping.equals(Fields.ChartField.Grouping.PERCENTSTACKED)) {
                            position = Fields.ChartField.DataLabelPosition.CENTER;
                        }
                    }
                    if (position.equals(Fields.ChartField.DataLabelPosition.BESTFIT)) {
                        if (grouping.equals(Fields.ChartField.Grouping.CLUSTERED)) {
                            position = Fields.ChartField.DataLabelPosition.OUTEND;
                        } else if (grouping.equals(Fields.ChartField.Grouping.STACKED) || grouping.equals(Fields.ChartField.Grouping.PERCENTSTACKED)) {
                            position = Fields.ChartField.DataLabelPosition.CENTER;
                        }
                    }
                    NumberReference yvals = seriesList.get(i).getVal().getNumRef();
                    boolean isPositive = yvals.hasNumCache() ? yvals.getNumCache().getN(j) > 0 : yvals.getNumberCache(j).getN() > 0;
                    // The bar length is passed as the box width and its thickness as the box
                    // height, matching the "x" branch.
                    setDataLabelPosition(position, Math.abs(singeColHeight), colWidth, singleColStartX, singleColStartY, isPositive, "x", i, j, (int) Math.abs(singeColHeight), dataLabelPath);
                    plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                }
            }
        }
        if (plotData.getGroupshape().getShapesCount() > 0) {
            series.add(plotData.build());
        }
        return series;
    }

    /**
     * Draws the wedges for indexList in order, clockwise from startAngle, and returns only wedge
     * shapes, adding labels to groupShape. With includeAll the total is every value and the values
     * outside the list form one trailing aggregate wedge; without it the total is just the listed
     * values. Each wedge is a PIE preset, or an OVAL when it is the only element or spans the full
     * circle.
     */
    private static List<ShapeObject> renderPieChart(PieChartDetails pieDetails, List<Integer> indexList, float startAngle, boolean includeAll, ChartStyle chartStyle, Rect newBounds, ShapeObject.Builder groupShape, PortionProps defProps, DataLabels dataLabels, Context context, String shapeID) {
        PieChartSeries pieSeries = pieDetails.getSeries(0);
        SeriesValue val = pieSeries.getDetails().getVal();
        List<Float> series = new ArrayList<>();
        List<ShapeObject> plotShapesList = new ArrayList<>();
        NumberReference numRef = val.getNumRef();
        if (numRef.hasNumCache()) {
            series = val.getNumRef().getNumCache().getNList();
        } else {
            int size = numRef.getNumberCacheCount();
            for (int j = 0; j < size; j++) {
                series.add(numRef.getNumberCache(j).getN());
            }
        }
        float total = 0;
        if (includeAll) {
            for (int i = 0; i < series.size(); i++) {
                // Absolute values are summed, so a negative entry still gets a wedge sized by its
                // magnitude.
                total += Math.abs(series.get(i));
            }
        } else {
            for (int i = 0; i < indexList.size(); i++) {
                total += Math.abs(series.get(indexList.get(i)));
            }
        }

        float primaryDPVal = 0;
        for (int i = 0; i < indexList.size(); i++) {
            primaryDPVal += Math.abs(series.get(indexList.get(i)));
        }

        float explosion = pieSeries.hasExplosion() ? pieSeries.getExplosion() : 0;
        // Explosion is a percentage of the radius; the diameter shrinks so exploded wedges still
        // fit the box. Example: box 200 and explosion 25 give 100 / 125 · 200 = 160.
        float width = (100 / (100 + explosion) * newBounds.width());
        float sweep, endAngle = startAngle;
        // values left out of the index list are drawn as one extra slice
        int elements = (total != primaryDPVal) ? indexList.size() + 1 : indexList.size();
        for (int i = 0; i < elements; i++) {

            float middle;
            DataPoint pieDataPoint;

            if ((total != primaryDPVal && i == (elements - 1))) {
                // The aggregate wedge borrows the last data-point entry for its explosion.
                int last = pieSeries.getDetails().getDataPointCount() - 1;
                pieDataPoint = pieSeries.getDetails().getDataPoint(last);
                sweep = (float) ((total - primaryDPVal) * 2 * Math.PI / total);
                endAngle += sweep;
                // middle is the wedge's bisector angle, used for the explosion offset and for
                // label placement.
                middle = sweep / 2 + startAngle;
            } else {
                int index = indexList.get(i);
                pieDataPoint = pieSeries.getDetails().getDataPoint(index);

                sweep = (float) (Math.abs(series.get(indexList.get(i))) * 2 * Math.PI / total);

                endAngle += sweep;
                middle = sweep / 2 + startAngle;
            }

            float tempExplosion = pieDataPoint.hasExplosion() ? pieDataPoint.getExplosion() : explosion;

//Explode center and angle can not derived centre point in just simple way so we are taking start of ellipse as reference
            PointF newPositionWithExplosion = ChartUtils.getPositionNewPositionWithExplosion(width, newBounds.width(), tempExplosion, middle);
            int offsetX = newBounds.left;
            int offsetY = newBounds.top;
            float xOff = newPositionWithExplosion.x + offsetX;
            float yOff = newPositionWithExplosion.y + offsetY;

            PresetShapeGeometry type = PresetShapeGeometry.PIE;

            // Exact float equality with 2π; a single element always becomes an OVAL.
            if (elements == 1 || sweep == (float) (2 * Math.PI)) {
                type = PresetShapeGeometry.OVAL;
            }

            List<SeriesDetails> cSeries = new ArrayList<>();
            cSeries.add(pieSeries.getDetails());

            // Data index used for ids, fills and label text; the aggregate wedge uses
            // series.size(), one past the last value.
            int _i = 0;
            if (indexList.size() > i) {
                _i = indexList.get(i);
            } else {
                _i = series.size();
            }
            ShapeObject.Builder pieShapeData = ShapeDefaults.getDefaultShape(type, xOff, yOff, width, width, ChartUtils.getPlotElementShapeId(shapeID, 0, _i));

            Fill catFill = ChartUtils.getCatFill(cSeries, _i, chartStyle);
            pieShapeData.getShapeBuilder().getPropsBuilder().setFill(catFill);


            Stroke stroke = ChartUtils.getCatStroke(cSeries, _i, chartStyle);

            if (stroke != null) {
                pieShapeData.getShapeBuilder().getPropsBuilder().setStroke(stroke);
            }

            // Start and end are stored as radians and are not wrapped, so they can exceed 2π; the
            // pie-of-pie series-line code reads them back to find which wedge holds an angle.
            pieShapeData.getShapeBuilder().getPropsBuilder().getGeomBuilder().getPresetBuilder().addModifiers(startAngle);
            pieShapeData.getShapeBuilder().getPropsBuilder().getGeomBuilder().getPresetBuilder().addModifiers(endAngle);

            plotShapesList.add(pieShapeData.build());
            // A label may wrap within half the pie box.
            float dataLabelWidth = newBounds.width() / 2.0F;

            ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(pieSeries.getDetails(), _i, defProps, dataLabels, dataLabelWidth, ChartUtils.getDataLabelShapeId(shapeID, 0, i), context);
            if (dataLabelPath != null) {
                Dimension dim = dataLabelPath.getShape().getProps().getTransform().getDim();
                DataLabelPosition position = DataLabelPosition.BESTFIT;
                // The label is added to the group only when the series has a label entry for this
                // index or series-level label details; otherwise the text box built above is not
                // used.
                if (_i < pieSeries.getDetails().getDataLabel().getLabelsCount() || pieSeries.getDetails().getDataLabel().hasDetails()) {
                    if (_i < pieSeries.getDetails().getDataLabel().getLabelsCount() && pieSeries.getDetails().getDataLabel().getLabels(_i).hasDetails()) {
                        DataLabelDetails dataLabelDetailsData = pieSeries.getDetails().getDataLabel().getLabels(_i).getDetails();
                        if (dataLabelDetailsData.hasPos()) {
                            position = dataLabelDetailsData.getPos();
                        } else if (dataLabelDetailsData.hasPos()) {
                            position = dataLabelDetailsData.getPos();
                        } else if (dataLabels.hasDetails()) {
                            if (dataLabels.getDetails().hasPos()) {
                                position = dataLabels.getDetails().getPos();
                            }
                        }
                    }
                    // Pie labels have only two placements: OUTEND when explicitly set, INEND for
                    // every other value, including BESTFIT.
                    if (!position.equals(Fields.ChartField.DataLabelPosition.OUTEND)) {
                        position = Fields.ChartField.DataLabelPosition.INEND;
                    }
                    // Bisector in degrees, wrapped because angles keep growing past 360 as wedges
                    // accumulate.
                    float degree = (float) (Math.toDegrees(middle) % 360);
                    if (position.equals(Fields.ChartField.DataLabelPosition.INEND)) {
                        float centerX = newBounds.left + newBounds.width() / 2.0F;
                        float centerY = newBounds.top + newBounds.width() / 2.0F;
                        // Anchor on the wedge's outer rim: radius width/2 plus the explosion share
                        // tempExplosion·width/200. Example: width 160 and explosion 25 give 80 +
                        // 20 = 100 px from the box centre. The centre uses the box width for y too
                        // because the box is square.
                        float textX = centerX + (float) (((tempExplosion * width / 200) + (width / 2)) * Math.cos(middle));
                        float textY = centerY + (float) (((tempExplosion * width / 200) + (width / 2)) * Math.sin(middle));

                        // With y pointing down, 0–90° is lower right; each case shifts the label
                        // box toward the centre side of the rim point so it lies inside the wedge,
                        // and 180–270° needs no shift.
                        if (degree > 0 && degree <= 90) {
                            textX = textX - dim.getWidth();
                            textY = textY - dim.getHeight();
                        } else if (degree > 90 && degree <= 180) {
                            textY = textY - dim.getHeight();
                        } else if (degree > 270) {
                            textX = textX - dim.getWidth();
                        }
                        Position.Builder position1 = Position.newBuilder();
                        position1.setLeft(textX);
                        position1.setTop(textY);
                        dataLabelPath.getShapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position1);
                    } else if (position.equals(Fields.ChartField.DataLabelPosition.OUTEND)) {
                        float centerX = newBounds.left + newBounds.width() / 2.0F;
                        float centerY = newBounds.top + newBounds.width() / 2.0F;
                        float textX = centerX + (float) (((tempExplosion * width / 200) + (width / 2)) * Math.cos(middle));
                        float textY = centerY + (float) (((tempExplosion * width / 200) + (width / 2)) * Math.sin(middle));

                        // OUTEND shifts the box left for 90–180°, left and up for 180–270°, and up
                        // for every other angle.
                        if (degree > 90 && degree <= 180) {
                            textX = textX - dim.getWidth();
                        } else if (degree > 180 && degree <= 270) {
                            textX = textX - dim.getWidth();
                            textY = textY - dim.getHeight();
                        } else {
                            textY = textY - dim.getHeight();
                        }
                        Position.Builder position1 = Position.newBuilder();
                        position1.setLeft(textX);
                        position1.setTop(textY);
                        dataLabelPath.getShapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position1);
                    }

                    groupShape.getGroupshapeBuilder().addShapes(dataLabelPath);
                }
            }
            // The next wedge starts where this one ended, so wedges tile the circle in list order.
            startAngle = endAngle;
        }
        return plotShapesList;
    }

    /**
     * Pairs x and y values per series: numeric categories give real x values, and text categories
     * give their positions 0, 1, 2… Pairs where either value equals Float.MIN_VALUE are skipped.
     * The loop follows the x values, so each series needs at least as many y values.
     */
    private static ArrayList<ArrayList<PointF>> getScatterPoints(List<SeriesDetails> seriesList) {
        ArrayList<ArrayList<PointF>> series = new ArrayList<ArrayList<PointF>>();

        for (int i = 0; i < seriesList.size(); i++) {
            SeriesDetails sData = seriesList.get(i);
            CategoryProtos.Category catData = sData.getCat();
            List<Float> xvals = new ArrayList<>();
            if (catData.getType().equals(CategoryProtos.Category.ElementType.NUM)) {
                NumberReference num = catData.getNumRef();
                if (num.hasNumCache()) {
                    xvals = num.getNumCache().getNList();
                } else {
                    int size = num.getNumberCacheCount();
                    for (int j = 0; j < size; j++) {
                        xvals.add(num.getNumberCache(j).getN());
                    }
                }
            } else {
                int size = catData.getStrRef().hasStrCache() ? catData.getStrRef().getStrCache().getTCount() : catData.getStrRef().getStringCacheCount();

                for (int j = 0; j < size; j++) {
                    xvals.add((float) j);
                }
            }
            SeriesValue val = sData.getVal();

            List<Float> yvals = new ArrayList<>();
            NumberReference num = val.getNumRef();
            if (num.hasNumCache()) {
                yvals = val.getNumRef().getNumCache().getNList();
            } else {
                int size = num.getNumberCacheCount();
                for (int j = 0; j < size; j++) {
                    yvals.add(num.getNumberCache(j).getN());
                }
            }

            ArrayList<PointF> seriesChild = new ArrayList<>();
            for (int j = 0; j < xvals.size(); j++) {
                float x = xvals.get(j);
                float y = yvals.get(j);
                if (x == Float.MIN_VALUE || y == Float.MIN_VALUE) {
                    continue;
                } else {
                    seriesChild.add(new PointF(x, y));
                }
            }
            series.add(seriesChild);
        }
        return series;
    }

    /**
     * Draws an XY scatter: a marker per point, scaled through the axis start, factor and unit
     * count, plus an optional path per series and data labels. Paths are straight segments, or
     * cubic curves when series 0 is flagged smooth. Paths are inserted at index 1, just after the
     * background, so markers and labels paint over them.
     */
    public static List<ShapeObject> scatter(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {
        List<SeriesDetails> seriesList = new ArrayList<>();
        Chart chart = shapeObject.getGraphicframe().getObj().getChart();
        ScatterChart scatterChart = chart.getObj().getPlotArea().getChart(0).getScatter();
        List<LineChartSeries> pathList = scatterChart.getDetails().getSeriesList();
        int seriesCount = pathList.size();
        for (int i = 0; i < seriesCount; i++) {
            seriesList.add(pathList.get(i).getDetails());
        }
        List<ShapeObject> scatterPlots = new ArrayList<>();
        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, bounds.left, bounds.top, bounds.width(), bounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(chart.getObj().getPlotArea().getProps());
        scatterPlots.add(plotAreaBG.build());
        ArrayList<ArrayList<PointF>> scatterSeriesPoints = getScatterPoints(seriesList);
        // Axis starts, in axis units, used to shift values so the axis minimum maps to the plot
        // edge.
        int xOrgin = axisObj.xAxisData.start;
        int yOrgin = axisObj.yAxisData.start;
        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
        for (int i = 0; i < seriesList.size(); i++) {
            Shape.Builder pathShape = null;
            ShapeObject.Builder pathObjectData = null;
            // The MARKER scatter type draws points only, so no path shape is created for the
            // series.
            if (!scatterChart.getType().equals(ScatterChart.ScatterType.MARKER)) {
                pathShape = ShapeDefaults.getCustomShape("scatterLine", bounds.width(), bounds.height()).toBuilder();
            }
            SeriesDetails sData = seriesList.get(i);
            List<DataPoint> dataPointData = sData.getDataPointList();
            boolean isContinuos = true;
            for (int k = 0; k < scatterSeriesPoints.get(i).size(); k++) {
                PropertiesProtos.Properties.Builder seriesProps = PropertiesProtos.Properties.newBuilder();
                seriesProps.setFill(ChartUtils.getSeriesFill(sData, k, i, chart.getStyle()));
                // dataPointData.get(k) needs one data-point entry per plotted point.
                DataPoint dataPointValues = dataPointData.get(k);

                // The marker shape cycles through ChartUtils.MARKERS by series; an explicit marker
                // type found in DEF_MARKERS replaces it with its index there.
                int markerIndex = i % ChartUtils.MARKERS.length;
                float size = 10;
                if (dataPointValues.hasMarker()) {
                    DataMarker marker = dataPointValues.getMarker();
                    size = marker.hasSize() ? marker.getSize() : 10;
                    if (marker.hasType()) {
                        int scatterShapeindex = Arrays.asList(ChartUtils.DEF_MARKERS).indexOf(marker.getType());
                        markerIndex = (scatterShapeindex != -1) ? scatterShapeindex : markerIndex;
                    }
                    if (marker.hasProps()) {
                        if (marker.getProps().hasFill()) {
                            seriesProps.setFill(marker.getProps().getFill());
                        }
                        if (marker.getProps().hasStroke()) {
                            seriesProps.setStroke(marker.getProps().getStroke());
                        }
                    }
                }

                float x = scatterSeriesPoints.get(i).get(k).x;
                float y = scatterSeriesPoints.get(i).get(k).y;
                if (x == Float.MIN_VALUE || y == Float.MIN_VALUE) {
                    isContinuos = true;
                } else {
                    boolean drawMarker = true;
                    // A series-level marker of type NONE suppresses point markers while lines and
                    // labels are still drawn.
                    if (pathList.get(i).hasMarker()) {
                        DataMarker marker = pathList.get(i).getMarker();
                        if (marker.hasType()) {
                            drawMarker = !marker.getType().equals(DataMarker.DataMarkerType.NONE);
                        }
                    }

                    // Value to pixel: adding |start·factor| maps the axis minimum to 0, and
                    // dividing by factor·noOfUnits maps the axis span to the plot size. Example:
                    // start −2, factor 5, 8 units and width 400 put x = 0 at (0 + 10)·400/40 = 100
                    // px right of bounds.left. Y is flipped so larger values go up.
                    x = bounds.left + (((x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits));
                    y = bounds.top + bounds.height() - (((y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits));

                    // Straight segments are used when series i is not flagged smooth; the first
                    // point opens the path with a move-to and later points add line-tos.
                    if (pathShape != null && (!pathList.get(i).hasSmooth() || !pathList.get(i).getSmooth())) {
                        Path.Builder pathData = pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().getPathListBuilder(0);

                        if (isContinuos) {
                            PathObject.Builder pathObjectChild = PathObject.newBuilder();
                            PathObject.Point.Builder pathPoint = PathObject.Point.newBuilder();
                            pathPoint.setX(x);
                            pathPoint.setY(y);
                            pathObjectChild.setM(pathPoint);
                            pathObjectChild.setType(PathObject.PathType.M);
                            pathData.addPath(pathObjectChild);
                            isContinuos = false;
                        } else {
                            PathObject.Builder pathObjectChild = PathObject.newBuilder();
                            PathObject.Point.Builder pathPoint = PathObject.Point.newBuilder();
                            pathPoint.setX(x);
                            pathPoint.setY(y);
                            pathObjectChild.setL(pathPoint);
                            pathObjectChild.setType(PathObject.PathType.L);
                            pathData.addPath(pathObjectChild);
                        }
                        pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().setPathList(0, pathData);
                    }

                    // Moves from the point to the marker's top-left so the marker is centred on
                    // it.
                    float width = size / 2;
                    x = x - width;
                    y = y - width;

                    if (dataPointData.get(k).hasMarker()) {
                        DataMarker marker = dataPointData.get(k).getMarker();
                        if (marker.hasType()) {
                            int scatterShapeindex = Arrays.asList(ChartUtils.DEF_MARKERS).indexOf(marker.getType());
                            markerIndex = (scatterShapeindex != -1) ? scatterShapeindex : markerIndex;
                        }
                        if (marker.hasProps()) {
                            if (marker.getProps().hasFill()) {
                                seriesProps.setFill(marker.getProps().getFill());
                            }
                            if (marker.getProps().hasStroke()) {
                                seriesProps.setStroke(marker.getProps().getStroke());
                            }
                        }
                    }

                    ShapeObject.Builder point = null;

                    if (drawMarker && markerIndex != -1) {
                        point = ShapeDefaults.getDefaultShape(ChartUtils.MARKERS[markerIndex], x, y, size, size, ChartUtils.getPlotElementShapeId(shapeID, i, k));
                        point.getShapeBuilder().getPropsBuilder().mergeFrom(seriesProps.build());
                        scatterPlots.add(point.build());
                    }
                    PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
                    // Labels may wrap within the plot width divided by this series' point count.
                    int dataLabelWidth = bounds.width() / scatterSeriesPoints.get(i).size();
                    ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(pathList.get(i).getDetails(), k, defProps, chart.getObj().getPlotArea().getChart(0).getDataLabel(), dataLabelWidth, ChartUtils.getDataLabelShapeId(shapeID, i, k), context);
                    if (dataLabelPath != null) {
                        DataLabelPosition position = DataLabelPosition.BESTFIT;
                        if (seriesList.get(i).getDataLabel().getLabelsCount() == 0) {
                            position = chart.getObj().getPlotArea().getChart(0).getDataLabel().getDetails().getPos();
                        } else {
                            DataLabels dataLabelData = seriesList.get(i).getDataLabel();
                            DataLabelDetails dataLabelDetailsData = dataLabelData.getDetails();
                            if (k < dataLabelData.getLabelsCount() && dataLabelData.getLabels(k).getDetails().hasPos()) {
                                position = dataLabelData.getLabels(k).getDetails().getPos();
                            } else {
                                if (dataLabelDetailsData.hasPos()) {
                                    position = dataLabelDetailsData.getPos();
                                }
                            }
                        }

                        Fields.ChartField.Grouping grouping = shapeObject.getGraphicframe().getObj().getChart().getObj().getPlotArea().getChart(0).getGrouping();
                        if (position.equals(DataLabelPosition.BESTFIT)) {
                            if (grouping.equals(Fields.ChartField.Grouping.CLUSTERED)) {
                                position = DataLabelPosition.OUTEND;
                            } else if (grouping.equals(Fields.ChartField.Grouping.STACKED) || grouping.equals(Fields.ChartField.Grouping.PERCENTSTACKED)) {
                                position = DataLabelPosition.CENTER;
                            }
                        }
                        if (position.equals(DataLabelPosition.BESTFIT)) {
                            if (grouping.equals(Fields.ChartField.Grouping.CLUSTERED)) {
                                position = DataLabelPosition.OUTEND;
                            } else if (grouping.equals(Fields.ChartField.Grouping.STACKED) || grouping.equals(Fields.ChartField.Grouping.PERCENTSTACKED)) {
                                position = DataLabelPosition.CENTER;
                            }
                        }
                        NumberReference numberReference = pathList.get(i).getDetails().getVal().getNumRef();
                        boolean isPositive = numberReference.hasNumCache() ? numberReference.getNumCache().getN(k) > 0 : numberReference.getNumberCache(k).getN() > 0;
                        // The box is the marker's own square, so positions such as RIGHT or TOP
                        // sit beside the marker.
                        setDataLabelPosition(position, size, size, x, y, isPositive, "xy", i, k, bounds.width(), dataLabelPath);
                        plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                    }
                }
            }
            if (pathShape != null) {
                // Smoothing follows series 0's flag and works on raw values mapped the same way as
                // the markers: a move-to at each list's first point, then one cubic segment per
                // consecutive triple from ChartUtils' control points. A list with fewer than three
                // points gets only the move-to.
                if (seriesList.size() > 0 && pathList.get(0).hasSmooth() && pathList.get(0).getSmooth()) {
                    Path.Builder pathData = pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().getPathListBuilder(0);
                    for (int j = 0; j < scatterSeriesPoints.size(); j++) {
                        List<PointF> points = scatterSeriesPoints.get(j);

                        PathObject.Builder pathObjectChild = PathObject.newBuilder();
                        PathObject.Point.Builder pathPoint = PathObject.Point.newBuilder();
                        pathPoint.setX(bounds.left + (((points.get(0).x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)));
                        pathPoint.setY(bounds.top + bounds.height() - (((points.get(0).y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)));
                        pathObjectChild.setM(pathPoint);
                        pathObjectChild.setType(PathObject.PathType.M);
                        pathData.addPath(pathObjectChild);

                        PointF[][] curveObjects = null;
                        for (int k = 2; k < points.size(); k++) {
                            curveObjects = ChartUtils.getSmoothCurvePoints(ChartUtils.getCurveObject(points.get(k - 2), points.get(k - 1), points.get(k)));
                            pathObjectChild = PathObject.newBuilder();
                            pathPoint = PathObject.Point.newBuilder();
                            pathPoint.setX(bounds.left + (((curveObjects[0][0].x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)));
                            pathPoint.setY(bounds.top + bounds.height() - (((curveObjects[0][0].y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)));
                            pathObjectChild.addCc(pathPoint);

                            pathPoint = PathObject.Point.newBuilder();
                            pathPoint.setX(bounds.left + (((curveObjects[0][1].x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)));
                            pathPoint.setY(bounds.top + bounds.height() - (((curveObjects[0][1].y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)));
                            pathObjectChild.addCc(pathPoint);

                            pathPoint = PathObject.Point.newBuilder();
                            pathPoint.setX(bounds.left + (((curveObjects[0][2].x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)));
                            pathPoint.setY(bounds.top + bounds.height() - (((curveObjects[0][2].y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)));
                            pathObjectChild.addCc(pathPoint);
                            pathObjectChild.setType(PathObject.PathType.CC);

                            pathData.addPath(pathObjectChild);
                        }

                        if (curveObjects == null) {
                            continue;
                        }
                        // After the loop, the second control set of the last triple finishes the
                        // curve up to the final point.
                        pathObjectChild = PathObject.newBuilder();
                        pathPoint = PathObject.Point.newBuilder();
                        pathPoint.setX(bounds.left + (((curveObjects[1][0].x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)));
                        pathPoint.setY(bounds.top + bounds.height() - (((curveObjects[1][0].y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)));
                        pathObjectChild.addCc(pathPoint);

                        pathPoint = PathObject.Point.newBuilder();
                        pathPoint.setX(bounds.left + (((curveObjects[1][1].x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)));
                        pathPoint.setY(bounds.top + bounds.height() - (((curveObjects[1][1].y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)));
                        pathObjectChild.addCc(pathPoint);

                        pathPoint = PathObject.Point.newBuilder();
                        pathPoint.setX(bounds.left + (((curveObjects[1][2].x + Math.abs(xOrgin * axisObj.xAxisData.factor)) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)));
                        pathPoint.setY(bounds.top + bounds.height() - (((curveObjects[1][2].y + Math.abs(yOrgin * axisObj.yAxisData.factor)) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)));
                        pathObjectChild.addCc(pathPoint);
                        pathObjectChild.setType(PathObject.PathType.CC);

                        pathData.addPath(pathObjectChild);
                    }
                    pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().setPathList(0, pathData);
                }
                pathObjectData = ShapeObject.newBuilder();
                // The line's stroke comes from the series properties.
                Stroke.Builder stroke = pathList.get(i).getDetails().getProps().getStroke().toBuilder();
                pathShape.getPropsBuilder().setStroke(stroke);
                pathObjectData.setShape(pathShape);
                pathObjectData.setType(ShapeNodeType.SHAPE);
                // Inserted right after the background so every series line draws beneath the
                // markers.
                scatterPlots.add(1, pathObjectData.build());
            }
        }
        if (plotData.getGroupshape().getShapesCount() > 0) {
            scatterPlots.add(plotData.build());
        }
        return scatterPlots;
    }

    /**
     * Draws a single-series doughnut as BLOCK_ARC wedges inside the centred square, or one DONUT
     * when there is a single value or a full circle. Ring thickness comes from the hole size, and
     * labels sit at the outer rim like pie labels.
     */
    public static List<ShapeObject> doughnut(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {
        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        Chart chartData = shapeObject.getGraphicframe().getObj().getChart();
        List<ShapeObject> shapeObjects = new ArrayList<>();
        PlotArea plotAreaData = chartData.getObj().getPlotArea();
        DoughnutChart doughnutChart = plotAreaData.getChart(0).getDoughnut();
        SeriesDetails seriesData = doughnutChart.getDetails().getSeries(0).getDetails();
        NumberReference val = seriesData.getVal().getNumRef();

        List<Float> series = new ArrayList<>();
        if (val.hasNumCache()) {
            series = val.getNumCache().getNList();
        } else {
            int size = val.getNumberCacheCount();
            for (int i = 0; i < size; i++) {
                series.add(val.getNumberCache(i).getN());
            }
        }
        Dimension graphicFrameStyle = shapeObject.getGraphicframe().getProps().getTransform().getDim();
        float width = graphicFrameStyle.getWidth();
        float height = graphicFrameStyle.getHeight();
        List<Integer> indexList = new ArrayList<>();
        for (int i = 0; i < series.size(); i++) {
            indexList.add(i);
        }
        /*when width is not equal to height the pie chart to be render in square with least min of width and height.*/
        float squareFactor = ((bounds.width() > bounds.height()) ? bounds.height() : bounds.width());
        float left = bounds.left + (bounds.width() - squareFactor) / 2;
        float top = bounds.top + (bounds.height() - squareFactor) / 2;
        Rect squareBounds = new Rect((int) left, (int) top, (int) (left + squareFactor), (int) (top + squareFactor));
        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, squareBounds.left, squareBounds.top, squareBounds.width(), squareBounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(plotAreaData.getProps());
        shapeObjects.add(plotAreaBG.build());

        float totalValue = 0;
        for (int i = 0; i < series.size(); i++) {
            totalValue += Math.abs(series.get(i));
        }
        float explosion = doughnutChart.getDetails().getSeries(0).hasExplosion() ? doughnutChart.getDetails().getSeries(0).getExplosion() : 0;
        // Diameter shrunk by the series explosion percentage, as for pies; for example a 300 px
        // square with explosion 50 gives 200.
        float pieDiameter = 100 / (100 + explosion) * squareFactor;
        float startAngle = doughnutChart.hasFirstSlideAngle() ? (float) Math.toRadians((doughnutChart.getFirstSlideAngle() - 90)) : (float) (3 * Math.PI) / 2;
        float endAngle, sweep;
        // Hole size is a percentage of the diameter, 70 when unset; the ring thickness is half the
        // remainder as a fraction of the diameter. Example: 70 gives 0.15, so a 200 px doughnut
        // has a 30 px ring and a 140 px hole.
        float holeSize = doughnutChart.hasHoleSize() ? doughnutChart.getHoleSize() : 70;
        float radioXToY = ((100 - holeSize) * 0.5f) / 100;

        int size = series.size();
        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
        for (int i = 0; i < size; i++) {
            // Sweep by absolute value over the absolute total, so the wedges fill exactly one
            // turn.
            sweep = (float) (Math.abs(series.get(i)) * 2 * Math.PI / totalValue);

            endAngle = startAngle + sweep;

//Explode center and angle can not derived centre point in just simple way so we are taking start of ellipse as reference
            float middle = sweep / 2 + startAngle;

            DataPoint dataPoint = seriesData.getDataPoint(i);
            float tempExplosion = dataPoint.hasExplosion() ? dataPoint.getExplosion() : explosion;
            PointF newPositionWithExplosion = ChartUtils.getPositionNewPositionWithExplosion(pieDiameter, squareFactor, tempExplosion, middle);

            int offsetX = squareBounds.left;
            int offsetY = squareBounds.top;

            float xOff = newPositionWithExplosion.x + offsetX;
            float yOff = newPositionWithExplosion.y + offsetY;
            PresetShapeGeometry type = PresetShapeGeometry.BLOCK_ARC;

            // A single value or a full-circle sweep becomes a closed DONUT ring, with exact float
            // equality for the full circle.
            if (series.size() == 1 || sweep == (float) (2 * Math.PI)) {
                type = PresetShapeGeometry.DONUT;
            }

            ShapeObject.Builder donutShapeData = ShapeDefaults.getDefaultShape(type, xOff, yOff, pieDiameter, pieDiameter, ChartUtils.getPlotElementShapeId(shapeID, 0, i));

            Stroke.Builder stroke = Stroke.newBuilder();
            stroke.setType(Fields.StrokeField.StrokeType.DASH);
            Fill.Builder fill = Fill.newBuilder();
            fill.setType(Fields.FillField.FillType.NONE);
            stroke.setFill(fill);
            // Fill and outline come only from the data point's own properties merged over the
            // defaults.
            donutShapeData.getShapeBuilder().getPropsBuilder().mergeFrom(seriesData.getDataPoint(i).getProps());

            if (type.equals(PresetShapeGeometry.BLOCK_ARC)) {
                donutShapeData.getShapeBuilder().getPropsBuilder().getGeomBuilder().getPresetBuilder().addModifiers(startAngle);
                donutShapeData.getShapeBuilder().getPropsBuilder().getGeomBuilder().getPresetBuilder().addModifiers(endAngle);
            } else {
                // A DONUT gets no angle modifiers, and resetting endAngle makes the next wedge
                // start where this one began.
                endAngle = startAngle;
            }
            // Ring thickness is the last modifier: third for arcs, the only one for rings.
            donutShapeData.getShapeBuilder().getPropsBuilder().getGeomBuilder().getPresetBuilder().addModifiers(radioXToY);

            shapeObjects.add(donutShapeData.build());
            startAngle = endAngle;
            // Labels may wrap within half the plot width.
            float dataLabelWidth = bounds.width() / 2.0F;
            PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
            DataLabels dataLabels = shapeObject.getGraphicframe().getObj().getChart().getObj().getPlotArea().getChart(0).getDataLabel();
            ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(seriesData, i, defProps, dataLabels, dataLabelWidth, ChartUtils.getDataLabelShapeId(shapeID, 0, i), context);
            if (dataLabelPath != null) {
                Dimension dim = dataLabelPath.getShape().getProps().getTransform().getDim();
                DataLabelPosition position = DataLabelPosition.BESTFIT;
                // Labels are placed and added only when the series has a label entry for this
                // index.
                if (i < seriesData.getDataLabel().getLabelsCount()) {
                    if (seriesData.getDataLabel().getLabels(i).hasDetails()) {
                        DataLabelDetails dataLabelDetailsData = seriesData.getDataLabel().getLabels(i).getDetails();
                        if (dataLabelDetailsData.hasPos()) {
                            position = dataLabelDetailsData.getPos();
                        } else if (dataLabelDetailsData.hasPos()) {
                            position = dataLabelDetailsData.getPos();
                        } else if (dataLabels.hasDetails()) {
                            if (dataLabels.getDetails().hasPos()) {
                                position = dataLabels.getDetails().getPos();
                            }
                        }
                    }
                    if (!position.equals(DataLabelPosition.OUTEND)) {
                        position = DataLabelPosition.INEND;
                    }
                    float degree = (float) (Math.toDegrees(middle) % 360);

                    if (position.equals(DataLabelPosition.INEND)) {
                        float centerX = squareBounds.left + squareBounds.width() / 2.0F;
                        float centerY = squareBounds.top + squareBounds.width() / 2.0F;
                        // Rim anchor at the outer radius plus the explosion share, as in
                        // renderPieChart, centred on the square.
                        float textX = centerX + (float) (((tempExplosion * pieDiameter / 200) + (pieDiameter / 2)) * Math.cos(middle));
                        float textY = centerY + (float) (((tempExplosion * pieDiameter / 200) + (pieDiameter / 2)) * Math.sin(middle));

                        if (degree > 0 && degree <= 90) {
                            textX = textX - dim.getWidth();
                            textY = textY - dim.getHeight();
                        } else if (degree > 90 && degree <= 180) {
                            textY = textY - dim.getHeight();
                        } else if (degree > 270) {
                            textX = textX - dim.getWidth();
                        }
                        Position.Builder position1 = Position.newBuilder();
                        position1.setLeft(textX);
                        position1.setTop(textY);
                        dataLabelPath.getShapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position1);
                    } else if (position.equals(DataLabelPosition.OUTEND)) {
                        float centerX = squareBounds.left + squareBounds.width() / 2.0F;
                        float centerY = squareBounds.top + squareBounds.width() / 2.0F;
                        float textX = centerX + (float) (((tempExplosion * pieDiameter / 200) + (pieDiameter / 2)) * Math.cos(middle));
                        float textY = centerY + (float) (((tempExplosion * pieDiameter / 200) + (pieDiameter / 2)) * Math.sin(middle));

                        if (degree > 90 && degree <= 180) {
                            textX = textX - dim.getWidth();
                        } else if (degree > 180 && degree <= 270) {
                            textX = textX - dim.getWidth();
                            textY = textY - dim.getHeight();
                        } else {
                            textY = textY - dim.getHeight();
                        }

                        Position.Builder position1 = Position.newBuilder();
                        position1.setLeft(textX);
                        position1.setTop(textY);
                        dataLabelPath.getShapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position1);
                    }
                    plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                }
            }

        }
        if (plotData.getGroupshape().getShapesCount() > 0) {
            shapeObjects.add(plotData.build());
        }
        return shapeObjects;
    }

    /**
     * Draws a line chart: per series one path through the category centres, a marker per point,
     * optional labels and optional drop lines. Markers are collected and appended after every line
     * so they paint on top.
     */
    public static List<ShapeObject> line(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {
        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        Chart chartDetails = shapeObject.getGraphicframe().getObj().getChart();
        ChartDetails chartData = chartDetails.getObj().getPlotArea().getChart(0);
        LineChart lineChartDetails = chartData.getLine();
        List<SeriesDetails> seriesList = new ArrayList<>();
        LineChartDetails lineChartDetail = lineChartDetails.getDetails();
        int seriesCount = lineChartDetail.getSeriesCount();
        for (int i = 0; i < seriesCount; i++) {
            seriesList.add(lineChartDetail.getSeries(i).getDetails());
        }
        List<List<PointF>> lineSeriesPoints = ChartUtils.getContinuousSeriesPoints(bounds, seriesList, axisObj, "y", chartData.getGrouping());
        List<ShapeObject> series = new ArrayList<>();

        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, bounds.left, bounds.top, bounds.width(), bounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(chartDetails.getObj().getPlotArea().getProps());
        series.add(plotAreaBG.build());

        List<ShapeObject.Builder> dataMarkers = new ArrayList<>();
        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
        int seriesSize = seriesList.size();
        for (int i = 0; i < seriesSize; i++) {
            List<PointF> allPointCoords = lineSeriesPoints.get(i);
            LineChartSeries markerSeriesDetail = lineChartDetail.getSeries(i);
            int markerIndex = i % ChartUtils.MARKERS.length;

            // Each series' path shape id embeds the series index.
            Shape.Builder pathShape = ShapeDefaults.getCustomShape("series_" + i + "_line", bounds.width(), bounds.height()).toBuilder();
            for (int j = 0; j < allPointCoords.size(); j++) {
                // Reset per point so a point-level marker type does not carry over to later
                // points.
                markerIndex = i % ChartUtils.MARKERS.length;
                PropertiesProtos.Properties.Builder builder = PropertiesProtos.Properties.newBuilder();
                builder.setFill(ChartUtils.getSeriesFill(seriesList.get(i), j, i, chartDetails.getStyle()));
                float size = 10;
                boolean drawMarker = true;
                // Series-level marker settings come first, then any point-level marker overrides
                // type, fill, stroke and size.
                if (markerSeriesDetail.hasMarker()) {
                    DataMarker marker = markerSeriesDetail.getMarker();
                    if (marker.hasType()) {
                        drawMarker = !marker.getType().equals(DataMarker.DataMarkerType.NONE);
                        int scatterShapeindex = Arrays.asList(ChartUtils.DEF_MARKERS).indexOf(marker.getType());
                        markerIndex = (scatterShapeindex != -1) ? scatterShapeindex : markerIndex;
                    }
                    if (marker.hasProps()) {
                        if (marker.getProps().hasFill()) {
                            builder.setFill(marker.getProps().getFill());
                        }
                        if (marker.getProps().hasStroke()) {
                            builder.setStroke(marker.getProps().getStroke());
                        }
                    }
                    size = marker.hasSize() ? marker.getSize() : 10;
                }

                SeriesDetails seriesData = seriesList.get(i);
                if (seriesData.getDataPoint(j).hasMarker()) {
                    DataMarker marker = seriesData.getDataPoint(j).getMarker();
                    if (marker.hasType()) {
                        drawMarker = !marker.getType().equals(DataMarker.DataMarkerType.NONE);
                        int scatterShapeindex = Arrays.asList(ChartUtils.DEF_MARKERS).indexOf(marker.getType());
                        markerIndex = (scatterShapeindex != -1) ? scatterShapeindex : markerIndex;
                    }
                    if (marker.hasProps()) {
                        if (marker.getProps().hasFill()) {
                            builder.setFill(marker.getProps().getFill());
                        }
                        if (marker.getProps().hasStroke()) {
                            builder.setStroke(marker.getProps().getStroke());
                        }
                    }
                    if (marker.hasSize()) {
                        size = marker.getSize();
                    }
                }

                Path.Builder pathData = pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().getPathListBuilder(0);
                PathObject.Builder pathObjectChild = PathObject.newBuilder();
                PathObject.Point.Builder pathPoint = PathObject.Point.newBuilder();
                // x comes from the category centre, not from the helper's points, in whole pixels.
                // Example: width 500 and 6 points give a slot of 83, so j = 2 lands at 166 + 41 =
                // 207.
                int singleBarWidth = bounds.width() / allPointCoords.size();
                float x = singleBarWidth * j + singleBarWidth / 2;
                float y = allPointCoords.get(j).y;
                pathPoint.setX(x);
                pathPoint.setY(y);
                if (j == 0) {
                    pathObjectChild.setType(PathObject.PathType.M);
                    pathObjectChild.setM(pathPoint);
                } else {
                    pathObjectChild.setType(PathObject.PathType.L);
                    pathObjectChild.setL(pathPoint);
                }
                pathData.addPath(pathObjectChild);
                pathShape.getPropsBuilder().getGeomBuilder().getCustomBuilder().setPathList(0, pathData);

                // add data marker
                float dataMarkerY = bounds.top + allPointCoords.get(j).y;
                float dataMarkerX = bounds.left + x;
                // Path points are plot-local, so the marker adds the plot's corner and is then
                // centred by half its size.
                float dataValueOffset = size / 2;
                dataMarkerY -= dataValueOffset;
                dataMarkerX -= dataValueOffset;

                if (drawMarker) {
                    ShapeObject.Builder dataMarker = ShapeDefaults.getDefaultShape(ChartUtils.MARKERS[markerIndex], dataMarkerX, dataMarkerY, size, size, ChartUtils.getPlotElementShapeId(shapeID, i, j));
                    dataMarker.getShapeBuilder().getPropsBuilder().mergeFrom(builder.build());
                    dataMarkers.add(dataMarker);
                }

                // A snapshot of the path so far is added for every point, so a series with n
                // points contributes n path shapes and the last one holds the full line.
                ShapeObject.Builder pathObjectData = ShapeObject.newBuilder();
                Position.Builder position = Position.newBuilder();
                position.setLeft(bounds.left);
                position.setTop(bounds.top);

                StrokeProtos.Stroke.Builder stroke = StrokeProtos.Stroke.newBuilder();
                stroke.setFill(ChartUtils.getSeriesStroke(seriesList.get(i), 0, i, chartDetails.getStyle()));
                stroke.setType(Fields.StrokeField.StrokeType.SOLID);
                pathShape.getPropsBuilder().setStroke(stroke);
                pathShape.getPropsBuilder().getTransformBuilder().setPos(position);
                pathObjectData.setShape(pathShape);
                pathObjectData.setType(ShapeNodeType.SHAPE);

                Stroke stroke1 = Stroke.getDefaultInstance();
                if (markerSeriesDetail.getDetails().getProps().hasStroke()) {
                    stroke1 = markerSeriesDetail.getDetails().getProps().getStroke();
                }
                // The solid series stroke stays on pathShape for later snapshots, but each added
                // object's stroke is replaced by the series' own stroke, or the empty default when
                // the series has none.
                pathObjectData.getShapeBuilder().getPropsBuilder().setStroke(stroke1);
                series.add(pathObjectData.build());

                PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
                ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(seriesList.get(i), j, defProps, chartDetails.getObj().getPlotArea().getChart(0).getDataLabel(), bounds.width() / allPointCoords.size(), ChartUtils.getDataLabelShapeId(shapeID, i, j), context);

                if (dataLabelPath != null) {
                    // Line labels default to RIGHT. getLabels(j) needs a label entry for every
                    // point once a series has any label entries.
                    DataLabelPosition position2 = DataLabelPosition.RIGHT;
                    if (seriesList.get(i).getDataLabel().getLabelsCount() == 0) {
                        position2 = chartDetails.getObj().getPlotArea().getChart(0).getDataLabel().getDetails().getPos();
                    } else {
                        DataLabels dataLabelData = seriesList.get(i).getDataLabel();
                        DataLabelDetails dataLabelDetailsData = dataLabelData.getDetails();
                        if (dataLabelData.getLabels(j).getDetails().hasPos()) {
                            position2 = dataLabelData.getLabels(j).getDetails().getPos();
                        } else {
                            if (dataLabelDetailsData.hasPos()) {
                                position2 = dataLabelDetailsData.getPos();
                            }
                        }
                    }
                    NumberReference numRef = seriesList.get(i).getVal().getNumRef();
                    // The label box is a fixed 10×10 area at the marker's top-left corner,
                    // whatever the marker size.
                    setDataLabelPosition(position2, 10, 10, dataMarkerX, dataMarkerY, numRef.hasNumCache() ? numRef.getNumCache().getN(i) > 0 : numRef.getNumberCache(i).getN() > 0, "xy", i, j, bounds.width(), dataLabelPath);
                    plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                }
            }

        }

        for (ShapeObject.Builder marker : dataMarkers) {
            series.add(marker.build());
        }
        if (lineSeriesPoints.size() > 0 && lineChartDetail.getShowDropLines()) {
            // Drop lines sit at the same category centres as the path points.
            int singleBarWidth = bounds.width() / lineSeriesPoints.get(0).size();
            ShapeObject.Builder dropLine = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
            Properties props = lineChartDetail.getDropLines();

            for (int i = 0; i < lineSeriesPoints.get(0).size(); i++) {
                // The top is the highest point across all series at that category, and the line
                // runs down to the plot bottom in plot-local pixels.
                float topOfDropLine = bounds.height();
                for (int j = 0; j < lineSeriesPoints.size(); j++) {
                    PointF point = lineSeriesPoints.get(j).get(i);
                    if (point.y < topOfDropLine) {
                        topOfDropLine = point.y;
                    }
                }
                float boundsBottom = bounds.height();
                float heightOfDropLine = boundsBottom - topOfDropLine;
                float left = singleBarWidth * i + singleBarWidth / 2;
                RectF rect = new RectF(left, topOfDropLine, left, heightOfDropLine + topOfDropLine);
                ShapeObject.Builder dropLineShape = createLineObj(rect, props.getStroke());
                dropLineShape.getConnectorBuilder().getPropsBuilder().mergeFrom(props);
                dropLine.getGroupshapeBuilder().addShapes(dropLineShape);
            }

            Position.Builder position = Position.newBuilder();
            position.setLeft(bounds.left);
            position.setTop(bounds.top);
            dropLine.getGroupshapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position.build());
            series.add(dropLine.build());
        }
        if (plotData.getGroupshape().getShapesCount() > 0) {
            series.add(plotData.build());
        }
        return series;
    }

    /**
     * Draws bubbles: each point is an OVAL whose area scales with its size value relative to the
     * largest absolute size across all series. That largest size gets a radius of one eighth of
     * the frame's smaller side.
     */
    public static List<ShapeObject> bubble(ShapeObject shapeObject, Rect bounds, AxisObj axisObj, Context context) {

        String shapeID = ShapeObjectUtil.getShapeID(shapeObject);
        List<SeriesDetails> seriesList = new ArrayList<>();
        Chart chartData = shapeObject.getGraphicframe().getObj().getChart();
        BubbleChart dataBubble = chartData.getObj().getPlotArea().getChart(0).getBubble();
        List<BubbleChartSeries> bubbleList = dataBubble.getDetails().getSeriesList();
        int seriesCount = bubbleList.size();
        for (int i = 0; i < seriesCount; i++) {
            seriesList.add(bubbleList.get(i).getDetails());
        }
        int xOrgin = axisObj.xAxisData.start;
        int yOrgin = axisObj.yAxisData.start;

        List<ShapeObject> series = new ArrayList<>();

        ShapeObject.Builder plotAreaBG = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, bounds.left, bounds.top, bounds.width(), bounds.height(), ChartUtils.getPlotBgShapeId(shapeID));
        plotAreaBG.getShapeBuilder().getPropsBuilder().mergeFrom(chartData.getObj().getPlotArea().getProps());
        series.add(plotAreaBG.build());

        BubbleChartSeries bubbleSeries = bubbleList.get(0);
        Dimension gp = shapeObject.getGraphicframe().getProps().getTransform().getDim();

        float maxBubbleScaleValue = getMaxBubbleSize(dataBubble);
        float count = 0.25f;
        // Example: a 800×600 frame gives a radius of 75 for the largest bubble; a value a quarter
        // of the maximum gets sqrt(π·75²/4/π) = 37.5, truncated to 37.
        float radius = (float) (Math.min(gp.getWidth(), gp.getHeight()) * count * 0.5);
        float maxArea = (float) (Math.PI * (Math.pow(radius, 2)));

        int seriesSize = seriesList.size();

        ShapeObject.Builder plotData = ShapeDefaults.getDefaultGroupShape(0, 0, bounds.width(), bounds.height());
        for (int i = 0; i < seriesSize; i++) {

            List<Float> yvals = new ArrayList<>();
            List<Float> xvals = new ArrayList<>();

            NumberReference zNumRef = bubbleList.get(i).getDetails().getBubbleSize().getNumRef();
            List<Float> zvals = new ArrayList<>();
            if (zNumRef.hasNumCache()) {
                zvals = zNumRef.getNumCache().getNList();
            } else {
                int size = zNumRef.getNumberCacheCount();
                for (int k = 0; k < size; k++) {
                    zvals.add(zNumRef.getNumberCache(k).getN());
                }
            }

            CategoryProtos.Category catData = seriesList.get(i).getCat();
            if (catData.getType().equals(CategoryProtos.Category.ElementType.NUM)) {
                NumberReference num = catData.getNumRef();
                if (num.hasNumCache()) {
                    xvals = num.getNumCache().getNList();
                } else {
                    int size = num.getNumberCacheCount();
                    for (int j = 0; j < size; j++) {
                        xvals.add(num.getNumberCache(j).getN());
                    }
                }
            } else {
                StringReferenceProtos.StringReference stringReferenceData = catData.getStrRef();
                if (stringReferenceData.hasStrCache()) {
                    int size = stringReferenceData.getStrCache().getTList().size();
                    // Text categories are numbered from 1 here, while the scatter renderer numbers
                    // them from 0.
                    for (int j = 1; j <= size; j++) {
                        xvals.add((float) j);
                    }
                } else {
                    int size = stringReferenceData.getStringCacheCount();
                    for (int j = 1; j <= size; j++) {
                        xvals.add((float) j);
                    }
                }
            }

            SeriesValue val = seriesList.get(i).getVal();
            NumberReference num = val.getNumRef();
            if (num.hasNumCache()) {
                yvals = num.getNumCache().getNList();
            } else {
                int size = num.getNumberCacheCount();
                for (int j = 0; j < size; j++) {
                    yvals.add(num.getNumberCache(j).getN());
                }
            }

            int size = xvals.size();
            for (int j = 0; j < size; j++) {

                float currentZValue = zvals.get(j);
                float bubbleRadius = (int) Math.sqrt(((currentZValue * maxArea) / maxBubbleScaleValue) / Math.PI);

                // Same value-to-pixel mapping as the scatter markers, then shifted by the radius
                // so the oval's box is centred on the point.
                float xCoordinate = bounds.left + (((xvals.get(j) + Math.abs(xOrgin) * axisObj.xAxisData.factor) * bounds.width()) / (axisObj.xAxisData.factor * axisObj.xAxisData.noOfUnits)) - bubbleRadius;

                float yCoordinate = bounds.top + (bounds.height() - (((yvals.get(j) + Math.abs(yOrgin) * axisObj.yAxisData.factor) * bounds.height()) / (axisObj.yAxisData.factor * axisObj.yAxisData.noOfUnits)) - bubbleRadius);

                PresetShapeGeometry type = PresetShapeGeometry.OVAL;

                ShapeObject.Builder bubbleShapeData = ShapeDefaults.getDefaultShape(type, xCoordinate, yCoordinate, bubbleRadius * 2, bubbleRadius * 2, ChartUtils.getPlotElementShapeId(shapeID, i, j));

                bubbleShapeData.getShapeBuilder().getPropsBuilder().setFill(ChartUtils.getSeriesFill(seriesList.get(i), j, i, chartData.getStyle()));

                series.add(bubbleShapeData.build());


                PortionProps defProps = shapeObject.getGraphicframe().getObj().getChart().getTextBody().getParas(0).getStyle().getDefPrProps();
                // Labels may wrap within the plot width divided by the number of series.
                int dataLabelWidth = bounds.width() / seriesSize;
                ShapeObject.Builder dataLabelPath = getDataLabelShapeObj(bubbleList.get(i).getDetails(), j, defProps, chartData.getObj().getPlotArea().getChart(0).getDataLabel(), dataLabelWidth, ChartUtils.getDataLabelShapeId(shapeID, i, j), context);
                if (dataLabelPath != null) {
                    DataLabelPosition position = DataLabelPosition.BESTFIT;
                    if (bubbleList.get(i).getDetails().getDataLabel().getLabelsCount() == 0) {
                        position = chartData.getObj().getPlotArea().getChart(0).getDataLabel().getDetails().getPos();
                    } else {
                        DataLabels dataLabelData = bubbleList.get(i).getDetails().getDataLabel();
                        DataLabelDetails dataLabelDetailsData = dataLabelData.getDetails();
                        // getLabels(j) needs a label entry for every point once the series has any
                        // label entries.
                        if (dataLabelData.getLabels(j).getDetails().hasPos()) {
                            position = dataLabelData.getLabels(j).getDetails().getPos();
                        } else {
                            if (dataLabelDetailsData.hasPos()) {
                                position = dataLabelDetailsData.getPos();
                            }
                        }
                    }
                    Fields.ChartField.Grouping grouping = shapeObject.getGraphicframe().getObj().getChart().getObj().getPlotArea().getChart(0).getGrouping();
                    if (position.equals(Fields.ChartField.DataLabelPosition.BESTFIT)) {
                        // BESTFIT becomes RIGHT, next to the bubble's box.
                        position = Fields.ChartField.DataLabelPosition.RIGHT;
                    }
                    NumberReference numberReference = bubbleList.get(i).getDetails().getVal().getNumRef();
                    setDataLabelPosition(position, bubbleRadius * 2, bubbleRadius * 2, xCoordinate, yCoordinate, numberReference.hasNumCache() ? numberReference.getNumCache().getN(i) > 0 : numberReference.getNumberCache(i).getN() > 0, "xy", i, j, bounds.width(), dataLabelPath);
                    plotData.getGroupshapeBuilder().addShapes(dataLabelPath);
                }
            }
        }
        if (plotData.getGroupshape().getShapesCount() > 0) {
            series.add(plotData.build());
        }
        return series;
    }

    /**
     * Largest absolute bubble size across every series; it stays at −Float.MAX_VALUE when no
     * series has any size values.
     */
    private static float getMaxBubbleSize(BubbleChart chartDetails) {
        float maxBubbleSize = -Float.MAX_VALUE;
        List<BubbleChartSeries> bubbleList = chartDetails.getDetails().getSeriesList();

        int seriesSize = bubbleList.size();
        for (int i = 0; i < seriesSize; i++) {
            List<Float> bubbleScaleList = new ArrayList<>();
            NumberReference zNumRef = bubbleList.get(i).getDetails().getBubbleSize().getNumRef();

            if (zNumRef.hasNumCache()) {
                bubbleScaleList = zNumRef.getNumCache().getNList();
            } else {
                int size = zNumRef.getNumberCacheCount();
                for (int j = 0; j < size; j++) {
                    bubbleScaleList.add(zNumRef.getNumberCache(j).getN());
                }
            }
            if (bubbleScaleList != null && bubbleScaleList.size() > 0) {
                int size = bubbleScaleList.size();
                for (int k = 0; k < size; k++) {
                    float zValue = Math.abs(bubbleScaleList.get(k));
                    if (zValue > maxBubbleSize) {
                        maxBubbleSize = zValue;
                    }
                }
            }
        }
        return maxBubbleSize;
    }

    /**
     * Builds an unpositioned label text box for point pos, or returns null when no text results.
     * With series-level details the text comes from them; otherwise the point's own label supplies
     * rich text, then its details, then the series details. When none applies, the chart-level
     * details are used. The box is sized to the measured text within labelWidth and carries the
     * resolved properties.
     */
    public static ShapeObject.Builder getDataLabelShapeObj(SeriesDetails seriesData, int pos, PortionProps portionProps, DataLabels dataLabelParent, float labelWidth, String datalabelShapeId, Context context) {
        DataLabels dataLabels = seriesData.getDataLabel();
        TextBody finalTextBody = null;
        PropertiesProtos.Properties finalProperties = dataLabels.getDetails().getProps();

        // When the series has no details, this condition guarantees pos is below the label count,
        // so getLabels(pos) stays in range.
        if (pos < dataLabels.getLabelsCount() || dataLabels.hasDetails()) {
            if (!dataLabels.hasDetails()) {
                DataLabels.DataLabel label = dataLabels.getLabels(pos);

                if (label.hasTx()) {
                    TextBody.Builder textBody = label.getTx().getRich().toBuilder();
                    ParagraphProtos.Paragraph.Builder paragraph = textBody.getParasBuilder(0);
                    PortionProtos.Portion.Builder staticText = paragraph.getPortionsBuilder(0);
                    // mergeFrom lets every field set in the chart defaults replace the first
                    // portion's own value; the rich text must contain at least one paragraph with
                    // one portion.
                    staticText.getPropsBuilder().mergeFrom(portionProps);
                    finalTextBody = textBody.build();

                } else if (label.hasDetails()) {
                    DataLabelDetails dataLabelDetails = label.getDetails();
                    finalTextBody = getTextBodyFromDataLabelDetails(dataLabelDetails, seriesData, pos, portionProps);
                    if (dataLabelDetails.hasProps()) {
                        finalProperties = dataLabelDetails.getProps();
                    }
                } else {
                    DataLabelDetails dataLabelDetails = dataLabels.getDetails();
                    finalTextBody = getTextBodyFromDataLabelDetails(dataLabelDetails, seriesData, pos, portionProps);
                    if (dataLabelDetails.hasProps()) {
                        finalProperties = dataLabelDetails.getProps();
                    }
                }
            } else {
                finalTextBody = getTextBodyFromDataLabelDetails(dataLabels.getDetails(), seriesData, pos, portionProps);
            }
        }

        // Falls back to the chart-level details when the series produced no text, whether it had
        // no label entries or all its enabled parts were empty.
        if (finalTextBody == null) {
            DataLabelDetails dataLabelParentDetails = dataLabelParent.getDetails();
            finalTextBody = getTextBodyFromDataLabelDetails(dataLabelParentDetails, seriesData, pos, portionProps);
        }

        if (finalTextBody != null) {
            TextWrapper textWrapper = new TextWrapper(finalTextBody);
            // Measured with the label width as the wrap limit, truncated to whole pixels.
            PointF pointF = TextHandler.getTextHandler().getTextDimensions(context, textWrapper, (int) labelWidth);

            // Created at (0, 0); callers set the real position once the position rule is known.
            ShapeObject.Builder dataLabelPath = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, 0, 0, pointF.x, pointF.y, datalabelShapeId);
            dataLabelPath.getShapeBuilder().setTextBody(finalTextBody);
            dataLabelPath.getShapeBuilder().getPropsBuilder().mergeFrom(finalProperties);
            return dataLabelPath;
        }
        return null;
    }

    /**
     * Joins the enabled parts in fixed order (bubble size, series name, category, value) with the
     * separator into a one-paragraph text body with zero insets, or returns null when no part
     * yields text. Example: series name "Sales", category "Q1" and value 12.0 give "Sales,Q1,12"
     * with the default separator.
     */
    public static TextBody getTextBodyFromDataLabelDetails(DataLabelDetails dataLabelDetails, SeriesDetails cSeries, int pos, PortionProps portionProps) {
        ParagraphProtos.Paragraph.Builder paragraph = ParagraphProtos.Paragraph.newBuilder();
        PortionProtos.Portion.Builder staticText = PortionProtos.Portion.newBuilder();
        List<String> strLabels = new ArrayList<String>();

        String seperator = dataLabelDetails.hasSep() ? dataLabelDetails.getSep().getT() : DEFAULTSEPERATOR;

        if (dataLabelDetails.getBubbleSize()) {
            NumberReference zNumRef = cSeries.getBubbleSize().getNumRef();
            // Bubble size and numeric categories print in Float form, such as "3.0", and are read
            // at pos without a range check.
            String labelToAdd = (zNumRef.hasNumCache() ? zNumRef.getNumCache().getN(pos) : zNumRef.getNumberCache(pos).getN()) + "";
            strLabels.add(labelToAdd);
        }
        if (dataLabelDetails.getSeriesName()) {
            SeriesTextProtos.SeriesText serTextData = cSeries.getTx();
            if (serTextData.hasStrRef()) {
                StringReference strData = serTextData.getStrRef();
                if (strData.hasStrCache()) {
                    // The series name is the first cached string of the series text.
                    strLabels.add(strData.getStrCache().getT(0));
                } else {
                    strLabels.add(strData.getStringCache(0).getT());
                }
            }
        }

        if (dataLabelDetails.getCategoryName()) {
            CategoryProtos.Category category = cSeries.getCat();
            if (category.getType().equals(CategoryProtos.Category.ElementType.NUM)) {
                NumberReference numData = category.getNumRef();
                strLabels.add((numData.hasNumCache() ? numData.getNumCache().getNList().get(pos) : numData.getNumberCache(pos).getN()) + "");
            } else {
                StringReference strRef = category.getStrRef();
                if (strRef.hasStrCache()) {
                    // Text categories are added only when pos is within the cache, so a short
                    // cache just drops the part.
                    if (strRef.getStrCache().getTCount() > pos) {
                        strLabels.add(strRef.getStrCache().getT(pos));
                    }
                } else {
                    if (strRef.getStringCacheCount() > pos) {
                        strLabels.add(strRef.getStringCache(pos).getT());
                    }
                }
            }
        }

        NumberReference val = cSeries.getVal().getNumRef();

        if (val.hasNumCache()) {
            if (val.getNumCache().getNCount() > pos) {
                float actualValue = val.getNumCache().getN(pos);
                if (dataLabelDetails.getValue()) {
                    String value = "";
                    int actualIntValue = (int) actualValue;
                    // Whole values print without a decimal point: 12.0 gives "12", 12.5 stays
                    // "12.5". Values beyond int range saturate the cast, so for example 3e9 prints
                    // as "3.0E9".
                    if (actualValue - actualIntValue == 0) {
                        value = actualIntValue + "";
                    } else {
                        value = actualValue + "";
                    }
                    strLabels.add(value);
                }
            }
        } else {
            if (val.getNumberCacheCount() > pos) {
                float actualValue = val.getNumberCache(pos).getN();
                if (dataLabelDetails.getValue()) {
                    String value = "";
                    int actualIntValue = (int) actualValue;
                    if (actualValue - actualIntValue == 0) {
                        value = actualIntValue + "";
                    } else {
                        value = actualValue + "";
                    }
                    strLabels.add(value);
                }
            }
        }

        String resultString = "";
        // The separator goes only between parts, so a single part has none.
        for (int i = 0; i < strLabels.size() - 1; i++) {
            resultString += strLabels.get(i) + seperator;
        }
        if (strLabels.size() > 0) {
            resultString += strLabels.get(strLabels.size() - 1);
        }
        if (!resultString.equals("")) {


            TextBody.Builder textBody = TextBody.newBuilder();
            staticText.setT(resultString);
            PortionProps.Builder portionPropsData = PortionProps.newBuilder();
            portionPropsData.mergeFrom(portionProps);
            staticText.setProps(portionPropsData);
            paragraph.addPortions(staticText);
            textBody.addParas(paragraph);
            // Zero insets make the measured text size equal the text box size, so the label box
            // fits its text.
            TextBoxProps.Builder builder = textBody.getPropsBuilder();
            Margin.Builder margin = Margin.newBuilder();
            margin.setLeft(0);
            margin.setTop(0);
            margin.setRight(0);
            margin.setBottom(0);
            builder.setInset(margin);
            textBody.setProps(builder);
            return textBody.build();
        }
        return null;
    }
}
