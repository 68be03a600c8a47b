/*
 * Builds chart shapes as protobuf messages from plain lists of categories, series names and
 * values, and edits the chart that a ChartView holds. getDefaultChart goes through
 * getDefaultChartShape, which assembles the graphic frame, default text, title and legend, and
 * hands the data to setPlotArea. setPlotArea turns each values list into a series, gives it random
 * fills, and wraps the series in the chart of the requested type with its axes. Each public edit
 * method copies the view's current ShapeObject into a builder, changes one part of chart 0 in the
 * plot area, stores the rebuilt shape back on the view and calls draw. These edits rely on the
 * layout setPlotArea produces: the data sits in chart 0, the first axis is at index 0 and the
 * value axis at index 1, and the title text is in paragraph 0, portion 0.
 */
package com.zoho.show.shape.shaperenderer.chart.api;

import Show.Fields;
import Show.Fields.ChartField;
import Show.Fields.ChartField.ChartType;
import Show.Fields.ChartField.Grouping;
import Show.Fields.ChartField.LabelPos;
import Show.Fields.FillField.FillType;
import Show.Fields.StrokeField;

import android.content.Context;
import android.graphics.PointF;

import com.google.protobuf.ProtocolMessageEnum;
import com.zoho.chart.AreaChartDetailsProtos.AreaChartDetails;
import com.zoho.chart.AreaChartProtos.AreaChart;
import com.zoho.chart.AreaChartSeriesProtos.AreaChartSeries;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails.BarChartSeries;
import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.ChartAxisProtos.ChartAxis;
import com.zoho.chart.ChartAxisProtos.ChartAxis.AxisDetails;
import com.zoho.chart.ChartAxisProtos.ChartAxis.CategoryAxis;
import com.zoho.chart.ChartAxisProtos.ChartAxis.SeriesAxis;
import com.zoho.chart.ChartAxisProtos.ChartAxis.ValueAxis;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.ChartTextProtos.ChartText;
import com.zoho.chart.DataPointProtos.DataPoint;
import com.zoho.chart.DoughnutChartProtos.DoughnutChart;
import com.zoho.chart.LineChartDetailsProtos.LineChartDetails;
import com.zoho.chart.LineChartProtos.LineChart;
import com.zoho.chart.LineChartSeriesProtos.LineChartSeries;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails;
import com.zoho.chart.PieChartProtos.PieChart;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.RepresentivePieChartProtos.RepresentivePieChart;
import com.zoho.chart.ScatterChartDetailsProtos.ScatterChartDetails;
import com.zoho.chart.ScatterChartProtos.ScatterChart;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.chart.SeriesTextProtos.SeriesText;
import com.zoho.chart.SeriesValueProtos.SeriesValue;
import com.zoho.chart.TitleElementProtos.TitleElement;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.FontProtos.Font;
import com.zoho.shapes.GradientFillProtos.GradientFill;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.chart.view.ChartView;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements ChartApi and keeps no fields, so every call works only on its arguments and on the
 * shape already stored in the given ChartView.
 */
class ChartApiImpl implements ChartApi {

    /**
     * Assembles a complete GRAPHICFRAME ShapeObject that holds one chart, and returns it still as
     * a builder so callers can build it when they need to. chartType must be the name of a
     * ChartType constant because setPlotArea passes it to valueOf. subType may be null. If any
     * step throws, the whole shape is dropped and null is returned. Causes include an unknown type
     * name, fewer series names than value lists, or a null frameSize.
     */
    private ShapeObject.Builder getDefaultChartShape(String chartType, List<String> categories,
                                                     List<String> seriesNames, List<List<Float>> values,
                                                     Grouping group, PointF frameSize, String subType) {
        try {
            ShapeObject.Builder shape = ShapeObject.newBuilder();
            GraphicFrame.Builder graphicFrame = GraphicFrame.newBuilder();
            GraphicFrame.NonVisualGraphicFrameProps.Builder graphicFrameProps =
                    GraphicFrame.NonVisualGraphicFrameProps.newBuilder();
            NonVisualDrawingProps.Builder nonVisualDrawingprops = NonVisualDrawingProps.newBuilder();
            // The same fixed id is given to every chart this class creates.
            nonVisualDrawingprops.setId("chart");
            graphicFrameProps.setNvDProps(nonVisualDrawingprops);
            graphicFrame.setNvOProps(graphicFrameProps);
            GraphicFrame.GraphicFrameProps.Builder props = GraphicFrame.GraphicFrameProps.newBuilder();
            Transform.Builder transform = Transform.newBuilder();
            Dimension.Builder dimension = Dimension.newBuilder();
            // The frame takes its width and height from frameSize.x and frameSize.y, so a
            // PointF(400, 300) gives a 400 by 300 frame.
            dimension.setWidth(frameSize.x);
            dimension.setHeight(frameSize.y);
            transform.setDim(dimension);
            Position.Builder position = Position.newBuilder();
            // The frame is always placed at the origin; only its size comes from the caller.
            position.setLeft(0);
            position.setTop(0);
            transform.setPos(position);
            props.setTransform(transform);
            graphicFrame.setProps(props);
            shape.setType(ShapeNodeType.GRAPHICFRAME);
            GraphicFrame.GraphicObject.Builder graphicObject = GraphicFrame.GraphicObject.newBuilder();
            graphicObject.setType(GraphicFrame.GraphicObject.GraphicObjectType.CHART);
            Chart.Builder chart = Chart.newBuilder();
            Chart.ChartObj.Builder chartObj = Chart.ChartObj.newBuilder();
            TextBody.Builder textBody = TextBody.newBuilder();
            Paragraph.Builder para = Paragraph.newBuilder();
            Portion.Builder portion = Portion.newBuilder();
            PortionProps.Builder portionProps = PortionProps.newBuilder();
            // Gives the chart's own text body a single empty portion with size 15 and a black
            // fill, which serves as the default text style for the chart.
            portionProps.setSize(15);
            portionProps.setFill(ChartUtils.getBlackFill());
            portion.setProps(portionProps);
            para.addPortions(portion);
            textBody.addParas(para);
            chart.setTextBody(textBody);
            PlotArea.Builder plotArea = PlotArea.newBuilder();
            // The plot area is filled in here, before legend and title are attached. Exceptions
            // from bad series or type input therefore surface inside this try and lead to a null
            // result.
            setPlotArea(plotArea, chartType, categories, seriesNames, values, group, subType);
            Chart.ChartObj.Legend.Builder legend = Chart.ChartObj.Legend.newBuilder();
            // Every new chart starts with its legend on the right; setLegendPosition changes it
            // later.
            legend.setPos(Fields.ChartField.PositionElement.R);
            setTitle(chartObj);
            chartObj.setLegend(legend);
            chartObj.setPlotArea(plotArea);
            chart.setObj(chartObj);
            graphicObject.setChart(chart);
            graphicFrame.setObj(graphicObject);
            shape.setGraphicframe(graphicFrame);
            return shape;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    /**
     * Builds the title as one paragraph with one portion at index 0. setTitleFontFamily later
     * reaches that exact paragraph 0 and portion 0, so this structure must stay in place for the
     * font change to work.
     */
    private void setTitle(Chart.ChartObj.Builder chartObj) {
        TitleElement.Builder title = TitleElement.newBuilder();
        ChartText.Builder chartText = ChartText.newBuilder();
        TextBody.Builder textBody = TextBody.newBuilder();
        Paragraph.Builder para = Paragraph.newBuilder();
        Portion.Builder portion = Portion.newBuilder();
        // Placeholder title text with a size of 8. No other method in this class changes the text
        // itself.
        portion.setT("chartTitle");
        PortionProps.Builder properties = PortionProps.newBuilder();
        properties.setSize(8);
        portion.setProps(properties);
        para.addPortions(0, portion);
        textBody.addParas(0, para);
        chartText.setRich(textBody);
        title.setTx(chartText);
        chartObj.setTitle(title);
    }

    /**
     * Converts the raw lists into series and adds one ChartDetails entry, with its axes, to the
     * plot area. Each values.get(i) becomes series i, named by seriesNames.get(i), and every
     * series shares the same categories list. For the six handled types the chart type string also
     * picks which typed sub-message is filled. Pie-like types get no axes.
     */
    private void setPlotArea(PlotArea.Builder plotArea, String chartType, List<String> categories,
                             List<String> seriesNames, List<List<Float>> values, Grouping group, String subType) {
        PlotArea.ChartDetails.Builder chartDetails = PlotArea.ChartDetails.newBuilder();
        // The grouping argument is stored as given. No type-specific check is applied to it.
        chartDetails.setGrouping(group);
        List<SeriesDetails> seriesList = new ArrayList<>();
        // Holds the fills to apply. For pie-like charts there is one fill per data point, and the
        // same list is shared by every series, so slice k gets the same colour in every series.
        // For other charts there is one fill per series.
        List<Properties> pie_pointProps = new ArrayList<>();
        // Pie-like charts colour each data point; other charts colour each series
        if (chartType.equals(ChartField.ChartType.PIE.toString())
                || chartType.equals(ChartType.REPPIE.toString())
                || chartType.equals(ChartType.DOUGHNUT.toString())) {
            // The bound is inclusive of size + 1, so the loop runs size + 2 times. For example, a
            // first series with 3 values yields 5 random fills at indices 0 to 4. values must not
            // be empty here, or get(0) throws and the shape comes back null.
            for (int i = 0; i <= values.get(0).size() + 1; i++) {
                Properties.Builder props = Properties.newBuilder();
                props.setFill(ChartUtils.getRandomFill());
                pie_pointProps.add(props.build());
            }
        } else {
            // One random fill per series. Series i later takes element i as its series-level
            // properties.
            for (int i = 0; i < values.size(); i++) {
                Properties.Builder props = Properties.newBuilder();
                props.setFill(ChartUtils.getRandomFill());
                pie_pointProps.add(props.build());
            }
        }

        // Builds one SeriesDetails per values list. seriesNames must have at least values.size()
        // entries, or get(i) throws.
        for (int i = 0; i < values.size(); i++) {
            SeriesDetails.Builder series = SeriesDetails.newBuilder();
            Category.Builder category = Category.newBuilder();
            StringReference.Builder strRef = StringReference.newBuilder();
            StringReference.StrCache.Builder strCache = StringReference.StrCache.newBuilder();
            // The full categories list is copied into each series' category string cache, so all
            // series carry identical category labels.
            strCache.addAllT(categories);
            String seriesName = seriesNames.get(i);
            strRef.setStrCache(strCache);
            category.setStrRef(strRef);
            series.setCat(category);
            SeriesText.Builder seriesText = SeriesText.newBuilder();
            StringReference.Builder strRefItem = StringReference.newBuilder();
            StringReference.StrCache.Builder strCacheItem = StringReference.StrCache.newBuilder();
            strCacheItem.addT(seriesName);
            strRefItem.setStrCache(strCacheItem);
            seriesText.setStrRef(strRefItem);
            series.setTx(seriesText);
            SeriesValue.Builder seriesValue = SeriesValue.newBuilder();
            NumberReference.Builder numRef = NumberReference.newBuilder();
            NumberReference.NumCache.Builder numCache = NumberReference.NumCache.newBuilder();
            numCache.addAllN(values.get(i));
            numRef.setNumCache(numCache);
            seriesValue.setNumRef(numRef);
            series.setVal(seriesValue);
            // Pie-like series carry a colour on each data point rather than on the series itself.
            // This is what setCatFill later changes by data point index.
            if (chartType.equals(ChartField.ChartType.PIE.toString())
                    || chartType.equals(ChartType.REPPIE.toString())
                    || chartType.equals(ChartType.DOUGHNUT.toString())) {
                // Adds values.get(i).size() + 1 data points. For 3 values that is 4 points, using
                // fills 0 to 3 from pie_pointProps. A later series with more values than the first
                // would index past that list.
                for (int l = 0; l < values.get(i).size() + 1; l++) {
                    DataPoint.Builder point = DataPoint.newBuilder();
                    point.setProps(pie_pointProps.get(l));
                    series.addDataPoint(point);
                }
            } else {
                // Non-pie series get one empty data point per value, and their colour comes from
                // the series properties set below.
                for (int j = 0; j < values.get(i).size(); j++) {
                    DataPoint.Builder point = DataPoint.newBuilder();
                    series.addDataPoint(point);
                }
                series.setProps(pie_pointProps.get(i));
            }
            seriesList.add(series.build());
        }
        // valueOf throws IllegalArgumentException for a name that is not a ChartType constant. The
        // caller's catch then turns that into a null shape.
        chartDetails.setType(ChartField.ChartType.valueOf(chartType));
        ChartAxis catAxis = null;
        ChartAxis valueAxis = null;
        // Switches on the same type string. Any type without a case gets no typed chart body and
        // no axes, but still has its type set above.
        switch (chartType) {
            case "SCATTER":
                // Scatter uses two value axes because both coordinates are numeric. Its series are
                // wrapped as LineChartSeries.
                catAxis = getValueAxis();
                valueAxis = getValueAxis();
                ScatterChart.Builder scatterChart = ScatterChart.newBuilder();
                ScatterChartDetails.Builder scatterChartDetails = ScatterChartDetails.newBuilder();
                for (SeriesDetails series : seriesList) {
                    LineChartSeries.Builder lineSeries = LineChartSeries.newBuilder();
                    lineSeries.setDetails(series);
                    scatterChartDetails.addSeries(lineSeries);
                }
                scatterChart.setDetails(scatterChartDetails);
                chartDetails.setScatter(scatterChart);
                break;
            case "BAR":
                BarChart.Builder barChart = BarChart.newBuilder();
                catAxis = getCatAxis();
                valueAxis = getValueAxis();
                BarChartDetails.Builder chartDetailsItem = BarChartDetails.newBuilder();
                for (int i = 0; i < seriesList.size(); i++) {
                    BarChartDetails.BarChartSeries.Builder barChartSeries = BarChartDetails.BarChartSeries.newBuilder();
                    barChartSeries.setDetails(seriesList.get(i));
                    chartDetailsItem.addSeries(barChartSeries);
                }
                // subType is applied only when it exactly names BarType BAR or COL. Otherwise,
                // including when it is null, the bar type field is left unset.
                if (subType != null && (subType.equals(ChartField.BarChartField.BarType.BAR.toString())
                        || subType.equals(ChartField.BarChartField.BarType.COL.toString()))) {
                    barChart.setType(ChartField.BarChartField.BarType.valueOf(subType));
                }
                barChart.setDetails(chartDetailsItem);
                // Overlap 100 makes the bars of different series overlap fully within a category.
                barChart.setOverlap(100f);
                chartDetails.setBar(barChart);
                chartDetails.setType(ChartType.BAR);
                break;
            case "AREA":
                catAxis = getCatAxis();
                valueAxis = getValueAxis();
                AreaChart.Builder areaChart = AreaChart.newBuilder();
                AreaChartDetails.Builder areaChartDetails = AreaChartDetails.newBuilder();
                for (SeriesDetails series : seriesList) {
                    AreaChartSeries.Builder areaSeries = AreaChartSeries.newBuilder();
                    areaSeries.setDetails(series);
                    areaChartDetails.addSeries(areaSeries);
                }
                areaChart.setDetails(areaChartDetails);
                chartDetails.setArea(areaChart);
                chartDetails.setType(ChartType.AREA);
                break;
            case "LINE":
                catAxis = getCatAxis();
                valueAxis = getValueAxis();
                LineChart.Builder lineChart = LineChart.newBuilder();
                LineChartDetails.Builder lineChartDetails = LineChartDetails.newBuilder();
                for (SeriesDetails series : seriesList) {
                    LineChartSeries.Builder lineChartSeries = LineChartSeries.newBuilder();
                    lineChartSeries.setDetails(series);
                    lineChartDetails.addSeries(lineChartSeries);
                }
                lineChart.setDetails(lineChartDetails);
                chartDetails.setLine(lineChart);
                chartDetails.setType(ChartType.LINE);
                break;
            // Doughnut, pie and the representative pie cases add no axes, so catAxis and valueAxis
            // stay null and nothing is added to the plot area's axis list.
            case "DOUGHNUT":
                DoughnutChart.Builder doughnutChart = DoughnutChart.newBuilder();
                PieChartDetails.Builder pieChartDetails = PieChartDetails.newBuilder();
                for (int i = 0, size = seriesList.size(); i < size; i++) {
                    SeriesDetails series = seriesList.get(i);
                    PieChartDetails.PieChartSeries.Builder pieChartSeries = PieChartDetails.PieChartSeries.newBuilder();
                    pieChartSeries.setDetails(series);
                    pieChartDetails.addSeries(pieChartSeries);
                }
                doughnutChart.setDetails(pieChartDetails);
                chartDetails.setDoughnut(doughnutChart);
                break;
            case "PIE":
                PieChart.Builder pieChart = PieChart.newBuilder();
                pieChartDetails = PieChartDetails.newBuilder();
                for (int i = 0, seriesListSize = seriesList.size(); i < seriesListSize; i++) {
                    SeriesDetails series = seriesList.get(i);
                    PieChartDetails.PieChartSeries.Builder pieChartSeries = PieChartDetails.PieChartSeries.newBuilder();
                    pieChartSeries.setDetails(series);
                    pieChartDetails.addSeries(pieChartSeries);
                }
                pieChart.setDetails(pieChartDetails);
                chartDetails.setPie(pieChart);
                break;
            case "REPPIE":
                RepresentivePieChart.Builder repPieChart = RepresentivePieChart.newBuilder();
                pieChartDetails = PieChartDetails.newBuilder();
                for (int i = 0, seriesListSize = seriesList.size(); i < seriesListSize; i++) {
                    SeriesDetails series = seriesList.get(i);
                    PieChartDetails.PieChartSeries.Builder pieChartSeries = PieChartDetails.PieChartSeries.newBuilder();
                    pieChartSeries.setDetails(series);
                    pieChartDetails.addSeries(pieChartSeries);
                }
                repPieChart.setDetails(pieChartDetails);
                // Sets up the second plot of the representative pie. Its type comes from subType
                // only when subType names PIE or BAR there; otherwise it is left unset.
                RepresentivePieChart.SecondPlot.Builder representivePIE = RepresentivePieChart.SecondPlot.newBuilder();
                if (subType != null && (subType.equals(RepresentivePieChart.SecondPlot.RepresentiveType.PIE.toString())
                        || subType.equals(RepresentivePieChart.SecondPlot.RepresentiveType.BAR.toString()))) {
                    representivePIE.setType(RepresentivePieChart.SecondPlot.RepresentiveType.valueOf(subType));
                }
                RepresentivePieChart.SecondPlot.SplitData.Builder splitData = RepresentivePieChart.SecondPlot.SplitData.newBuilder();
                // The split between the main and second plot is always by percent, with a fixed
                // value of 50.
                splitData.setType(RepresentivePieChart.SecondPlot.SplitData.SplitType.PERCENT);
                splitData.setPercent(50f);
                representivePIE.setData(splitData);
                repPieChart.setSecond(representivePIE);
                chartDetails.setReppie(repPieChart);
                break;
        }
        // The category or first axis is added before the value axis. This order gives the 0 and 1
        // indices that setMajorTickForAxis relies on.
        if (catAxis != null) {
            plotArea.addAxis(catAxis);
        }
        if (valueAxis != null) {
            plotArea.addAxis(valueAxis);
        }
        // Only one ChartDetails is ever added, so every edit method reads and writes chart index
        // 0.
        plotArea.addChart(chartDetails);
    }

    /**
     * Builds a series axis with the same fixed ids, bottom position and cross tick marks as the
     * other axis helpers. setPlotArea does not call it.
     */
    private ChartAxis getSeriesAxis() {
        ChartAxis.Builder axis = ChartAxis.newBuilder();
        SeriesAxis.Builder seriesAxis = SeriesAxis.newBuilder();
        AxisDetails.Builder axisDetails = AxisDetails.newBuilder();
        axisDetails.setAxisId("series_axis");
        axisDetails.setAxPos(Fields.ChartField.PositionElement.B);
        axisDetails.setCrossAxisId("cross");
        axisDetails.setMajorTickMark(Fields.ChartField.TickMarkType.CROSS);
        seriesAxis.setDetails(axisDetails);
        axis.setSeries(seriesAxis);
        return axis.build();
    }

    /**
     * Replaces one existing series' values, name and category labels in place. The series must
     * already have at least one text entry, because setT(0, name) overwrites index 0 instead of
     * appending. Old values and categories are cleared first, so the new lists replace them rather
     * than extend them.
     */
    private void setSeriesData(SeriesDetails.Builder series, String name, List<String> categories, List<Float> values) {
        NumberReference.NumCache.Builder numCache = series.getValBuilder().getNumRefBuilder().getNumCacheBuilder();
        // Clears the number cache so that addAllN replaces the values. Without this the new values
        // would be appended after the old ones.
        numCache.clear();
        numCache.addAllN(values);
        series.getValBuilder().getNumRefBuilder().setNumCache(numCache);
        // Overwrites the first name entry. A series without any name entry would throw here.
        series.getTxBuilder().getStrRefBuilder().getStrCacheBuilder().setT(0, name);
        series.getCatBuilder().getStrRefBuilder().getStrCacheBuilder().clear();
        series.getCatBuilder().getStrRefBuilder().getStrCacheBuilder().addAllT(categories);
    }

    /**
     * Sets the series-level fill of one series on chart 0, but only for BAR and AREA charts. For
     * other types the shape is rebuilt unchanged and still redrawn. seriesIndex must be below the
     * series count, or the builder lookup throws.
     */
    private void setSeriesFill(ChartView chartView, int seriesIndex, Fill fill) {
        ShapeObject.Builder shapeObject = chartView.getShapeObject().shapeObject.toBuilder();
        PlotArea.Builder plotArea = shapeObject.getGraphicframeBuilder().getObjBuilder().
                getChartBuilder().getObjBuilder().getPlotAreaBuilder();
        // getPropsBuilder creates the properties message if the series has none, so the fill can
        // be set even on series that were built without properties.
        if (plotArea.getChartBuilder(0).getType().equals(ChartType.BAR)) {
            plotArea.getChartBuilder(0).getBarBuilder().getDetailsBuilder()
                    .getSeriesBuilder(seriesIndex).getDetailsBuilder().getPropsBuilder().setFill(fill);
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.AREA)) {
            plotArea.getChartBuilder(0).getAreaBuilder().getDetailsBuilder()
                    .getSeriesBuilder(seriesIndex).getDetailsBuilder().getPropsBuilder().setFill(fill);
        }
        shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().setPlotArea(plotArea);
        // Writes the rebuilt shape straight into the view's existing wrapper instead of creating a
        // new ShapeWrapper as the other edit methods do.
        chartView.getShapeObject().shapeObject = shapeObject.build();
        chartView.draw();
    }

    /**
     * Wraps fresh series details, with values, name, a random fill and empty data points, into a
     * bar series for addSeries.
     */
    private BarChartSeries getBarChartSeries(List<Float> values, String name) {
        BarChartSeries.Builder barChartSeries = BarChartSeries.newBuilder();
        barChartSeries.setDetails(getSeriesDetails(values, name));
        return barChartSeries.build();
    }

    /**
     * Builds a value axis at the bottom with labels next to the axis, cross major ticks and a
     * solid black line. It shares the fixed axis id and cross id with the other axis helpers.
     */
    private ChartAxis getValueAxis() {
        ChartAxis.Builder axis = ChartAxis.newBuilder();
        ValueAxis.Builder valueAxis = ValueAxis.newBuilder();
        AxisDetails.Builder axisDetails = AxisDetails.newBuilder();
        axisDetails.setAxisId("series_axis");
        axisDetails.setAxPos(Fields.ChartField.PositionElement.B);
        axisDetails.setLabelPos(LabelPos.NEXTTO);
        axisDetails.setMajorTickMark(Fields.ChartField.TickMarkType.CROSS);
        Properties.Builder properties = Properties.newBuilder();
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setFill(ChartUtils.getBlackFill());
        stroke.setType(StrokeField.StrokeType.SOLID);
        properties.setStroke(stroke);
        axisDetails.setProps(properties);
        axisDetails.setCrossAxisId("cross");
        valueAxis.setDetails(axisDetails);
        axis.setValue(valueAxis);
        return axis.build();
    }

    /**
     * Wraps fresh series details into an area series for addSeries.
     */
    private AreaChartSeries.Builder getAreaChartSeries(List<Float> values, String seriesName) {
        AreaChartSeries.Builder areaChartSeries = AreaChartSeries.newBuilder();
        areaChartSeries.setDetails(getSeriesDetails(values, seriesName));
        return areaChartSeries;
    }

    /**
     * Builds details for a series added after creation. It has values, a single name entry, one
     * random series fill and one empty data point per value. No category reference is set, unlike
     * the series built in setPlotArea.
     */
    private SeriesDetails.Builder getSeriesDetails(List<Float> values, String seriesName) {
        SeriesDetails.Builder seriesDetails = SeriesDetails.newBuilder();
        SeriesValue.Builder seriesValue = SeriesValue.newBuilder();
        NumberReference.Builder valueNumRef = NumberReference.newBuilder();
        NumberReference.NumCache.Builder numCache = NumberReference.NumCache.newBuilder();
        numCache.addAllN(values);
        valueNumRef.setNumCache(numCache);
        seriesValue.setNumRef(valueNumRef);
        seriesDetails.setVal(seriesValue);
        SeriesText.Builder seriesTextName = SeriesText.newBuilder();
        StringReference.Builder strRef = StringReference.newBuilder();
        StringReference.StrCache.Builder strCache = StringReference.StrCache.newBuilder();
        strCache.addT(seriesName);
        strRef.setStrCache(strCache);
        seriesTextName.setStrRef(strRef);
        seriesDetails.setTx(seriesTextName);
        Properties.Builder props = Properties.newBuilder();
        props.setFill(ChartUtils.getRandomFill());
        // The data point count matches the value count, the same as for non-pie series in
        // setPlotArea.
        for (int i = 0; i < values.size(); i++) {
            seriesDetails.addDataPoint(DataPoint.newBuilder());
        }
        seriesDetails.setProps(props);
        return seriesDetails;
    }

    /**
     * Wraps fresh series details into a LineChartSeries, which addSeries uses for both line and
     * scatter charts.
     */
    private LineChartSeries.Builder getLineSeries(List<Float> values, String name) {
        LineChartSeries.Builder lineChartSeries = LineChartSeries.newBuilder();
        lineChartSeries.setDetails(getSeriesDetails(values, name));
        return lineChartSeries;
    }

    /**
     * Builds the category axis with the same position, ids, label position, tick marks and black
     * solid stroke as the value axis, but as the category variant of ChartAxis.
     */
    private ChartAxis getCatAxis() {
        ChartAxis.Builder axis = ChartAxis.newBuilder();
        CategoryAxis.Builder catAxis = CategoryAxis.newBuilder();
        AxisDetails.Builder axisDetails = AxisDetails.newBuilder();
        axisDetails.setAxisId("series_axis");
        axisDetails.setAxPos(Fields.ChartField.PositionElement.B);
        axisDetails.setCrossAxisId("cross");
        axisDetails.setLabelPos(LabelPos.NEXTTO);
        Properties.Builder properties = Properties.newBuilder();
        Stroke.Builder stroke = Stroke.newBuilder();
        stroke.setFill(ChartUtils.getBlackFill());
        stroke.setType(StrokeField.StrokeType.SOLID);
        properties.setStroke(stroke);
        axisDetails.setProps(properties);
        axisDetails.setMajorTickMark(Fields.ChartField.TickMarkType.CROSS);
        catAxis.setDetails(axisDetails);
        axis.setCategory(catAxis);
        return axis.build();
    }

    /**
     * Creates a ChartView for a new chart with no subtype. The chart type's toString form must
     * match a ChartType constant name. It returns null when getDefaultChartShape fails.
     */
    @Override
    public ChartView getDefaultChart(ProtocolMessageEnum chartType, List<List<Float>> values, List<String> seriesNames,
                                     List<String> categories, Context context, ChartView.Listener listener,
                                     Grouping grouping, PointF frameSize) {
        ShapeObject.Builder defaultChartShape = getDefaultChartShape(chartType.toString(), categories, seriesNames,
                values, grouping, frameSize, null);
        if (defaultChartShape != null) {
            ShapeWrapper shapeWrapper = new ShapeWrapper(defaultChartShape.build());
            return new ChartView(context, shapeWrapper, listener);
        } else return null;
    }

    /**
     * Same as the other overload, but passes the subtype's toString form. That form only takes
     * effect for BAR charts (bar or column) and REPPIE charts (pie or bar second plot).
     */
    @Override
    public ChartView getDefaultChart(ProtocolMessageEnum chartType, List<List<Float>> values,
                                     List<String> seriesNames, List<String> categories, Context context,
                                     ChartView.Listener listener, Grouping grouping, PointF frameSize, ProtocolMessageEnum subType) {
        ShapeObject.Builder defaultChartShape = getDefaultChartShape(chartType.toString(), categories,
                seriesNames, values, grouping, frameSize, subType == null ? null : subType.toString());
        if (defaultChartShape != null) {
            ShapeWrapper shapeWrapper = new ShapeWrapper(defaultChartShape.build());
            return new ChartView(context, shapeWrapper, listener);
        } else return null;
    }

    /**
     * Changes the major tick mark of one axis. The axis string "x" selects one index; any other
     * string selects the other. If the plot area lacks that axis, as for pie-like charts, nothing
     * is changed and nothing is redrawn.
     */
    @Override
    public void setMajorTickForAxis(ChartView chartView, String axis, Fields.ChartField.TickMarkType type) {
        // The defaults match setPlotArea's order: for non-bar charts "x" maps to index 0, the
        // category axis, and anything else to index 1, the value axis.
        int axisIndex = 1;
        int otherIndex = 0;
        // When the exact chart type reads BAR, the mapping is swapped, so "x" selects index 1, the
        // value axis, and other strings select index 0.
        if (ChartUtils.getExactChartType(chartView.getShapeObject().shapeObject.getGraphicframe().getObj().getChart().getObj()).toString().equals(ChartField.ChartType.BAR.toString())) {
            axisIndex = 0;
            otherIndex = 1;
        }
        ShapeObject.Builder shapeObject = chartView.getShapeObject().shapeObject.toBuilder();
        if (axis.equals("x")) axisIndex = otherIndex;
        PlotArea.Builder plotArea = shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().getPlotAreaBuilder();
        // Guards the index, because getAxisBuilder throws for an index at or beyond the axis
        // count.
        if (plotArea.getAxisCount() > axisIndex) {
            ChartAxis.Builder axisItem = plotArea.getAxisBuilder(axisIndex);
            // Only the axis variant that is actually set is updated. An axis with none of the four
            // variants is written back unchanged.
            if (axisItem.hasCategory()) {
                axisItem.getCategoryBuilder().getDetailsBuilder().setMajorTickMark(type);
            } else if (axisItem.hasValue()) {
                axisItem.getValueBuilder().getDetailsBuilder().setMajorTickMark(type);
            } else if (axisItem.hasDate()) {
                axisItem.getDateBuilder().getDetailsBuilder().setMajorTickMark(type);
            } else if (axisItem.hasSeries()) {
                axisItem.getSeriesBuilder().getDetailsBuilder().setMajorTickMark(type);
            }
            // Writes the edited axis back at the same index before the shape is rebuilt and handed
            // to the view.
            shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().getPlotAreaBuilder().setAxis(axisIndex, axisItem);
            chartView.setShapeObject(new ShapeWrapper(shapeObject.build()));
            chartView.draw();
        }
    }

    /**
     * Appends one new series to chart 0 for BAR, AREA, SCATTER and LINE charts. Pie-like charts
     * have no branch, so for them the view is only redrawn unchanged. The new series has no
     * category labels of its own.
     */
    @Override
    public void addSeries(ChartView chartView, List<Float> values, String name) {
        ShapeObject.Builder shapeObject = chartView.getShapeObject().shapeObject.toBuilder();
        PlotArea.Builder plotArea = shapeObject.getGraphicframeBuilder().getObjBuilder()
                .getChartBuilder().getObjBuilder().getPlotAreaBuilder();
        // Bar series are added as built messages, while the other branches add builders. Both
        // forms are accepted by the generated addSeries methods.
        if (plotArea.getChartBuilder(0).getType().equals(ChartType.BAR)) {
            plotArea.getChartBuilder(0).getBarBuilder().getDetailsBuilder().addSeries(getBarChartSeries(values, name));

        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.AREA)) {
            plotArea.getChartBuilder(0).getAreaBuilder().getDetailsBuilder().addSeries(getAreaChartSeries(values, name));
        } else if(plotArea.getChartBuilder(0).getType().equals(ChartType.SCATTER)){
            plotArea.getChartBuilder(0).getScatterBuilder().getDetailsBuilder().addSeries(getLineSeries(values, name));
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.LINE)) {
            plotArea.getChartBuilder(0).getLineBuilder().getDetailsBuilder().addSeries(getLineSeries(values, name));
        }
        // Sets the edited plot area back on the chart object before building. Every edit method
        // repeats this before replacing the view's shape.
        shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().setPlotArea(plotArea);
        chartView.setShapeObject(new ShapeWrapper(shapeObject.build()));
        chartView.draw();
    }

    /**
     * Adds one category, meaning one new point per series. values is indexed by series: for bar,
     * area and line charts values.get(i) is appended to series i, so it needs at least as many
     * entries as there are series. Pie-like charts read only values.get(0) for their single series
     * 0. Scatter charts have no branch.
     */
    @Override
    public void addCategory(ChartView chartView, List<Float> values, String category) {
        ShapeObject.Builder shapeObject = chartView.getShapeObject().shapeObject.toBuilder();
        PlotArea.Builder plotArea = shapeObject.getGraphicframeBuilder().getObjBuilder()
                .getChartBuilder().getObjBuilder().getPlotAreaBuilder();
        // The series count is read from the message snapshot before the loop. This is fine because
        // the loop adds values and points but no series.
        if (plotArea.getChartBuilder(0).getType().equals(ChartType.BAR)) {
            int seriesCount = plotArea.getChart(0).getBar().getDetails().getSeriesCount();
            for (int i = 0; i < seriesCount; i++) {
                plotArea.getChartBuilder(0).getBarBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i).getDetailsBuilder().getValBuilder()
                        .getNumRefBuilder().getNumCacheBuilder().addN(values.get(i));
                // The label is appended only when the category's type field reads STR. Otherwise
                // only the value and data point are added, and labels and values no longer line up
                // in count.
                if (plotArea.getChartBuilder(0).getBarBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i).getDetailsBuilder().getCatBuilder().getType().
                        equals(Category.ElementType.STR)) {
                    plotArea.getChartBuilder(0).getBarBuilder().getDetailsBuilder()
                            .getSeriesBuilder(i).getDetailsBuilder().getCatBuilder()
                            .getStrRefBuilder().getStrCacheBuilder().addT(category);
                }
                // Each new point gets its own random fill, even on bar, area and line charts,
                // whose other points were created without properties.
                DataPoint.Builder point = DataPoint.newBuilder();
                Properties.Builder props = Properties.newBuilder();
                props.setFill(ChartUtils.getRandomFill());
                point.setProps(props);
                plotArea.getChartBuilder(0).getBarBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i)
                        .getDetailsBuilder().addDataPoint(point);
            }
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.PIE)) {
            // Pie charts hold one series, so only series 0 gets the new value, label and coloured
            // point.
            plotArea.getChartBuilder(0).getPieBuilder().getDetailsBuilder().
                    getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder().addN(values.get(0));
            if (plotArea.getChartBuilder(0).getPieBuilder().getDetailsBuilder()
                    .getSeriesBuilder(0).getDetailsBuilder().getCatBuilder().getType().
                    equals(Category.ElementType.STR)) {
                plotArea.getChartBuilder(0).getPieBuilder().getDetailsBuilder()
                        .getSeriesBuilder(0).getDetailsBuilder().getCatBuilder()
                        .getStrRefBuilder().getStrCacheBuilder().addT(category);
            }
            DataPoint.Builder point = DataPoint.newBuilder();
            Properties.Builder props = Properties.newBuilder();
            props.setFill(ChartUtils.getRandomFill());
            point.setProps(props);
            plotArea.getChartBuilder(0).getPieBuilder().getDetailsBuilder()
                    .getSeriesBuilder(0)
                    .getDetailsBuilder().addDataPoint(point);
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.REPPIE)) {
            // The representative pie is handled like the pie, with the same three appends on
            // series 0, reached through the reppie builder.
            plotArea.getChartBuilder(0).getReppieBuilder().getDetailsBuilder()
                    .getSeriesBuilder(0).getDetailsBuilder().getValBuilder()
                    .getNumRefBuilder().getNumCacheBuilder().addN(values.get(0));
            if (plotArea.getChartBuilder(0).getReppieBuilder().getDetailsBuilder()
                    .getSeriesBuilder(0).getDetailsBuilder().getCatBuilder().getType()
                    .equals(Category.ElementType.STR)) {
                plotArea.getChartBuilder(0).getReppieBuilder().getDetailsBuilder()
                        .getSeriesBuilder(0).getDetailsBuilder().getCatBuilder()
                        .getStrRefBuilder().getStrCacheBuilder().addT(category);
            }
            DataPoint.Builder point = DataPoint.newBuilder();
            Properties.Builder props = Properties.newBuilder();
            props.setFill(ChartUtils.getRandomFill());
            point.setProps(props);
            plotArea.getChartBuilder(0).getReppieBuilder().getDetailsBuilder()
                    .getSeriesBuilder(0)
                    .getDetailsBuilder().addDataPoint(point);
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.AREA)) {
            // Area charts follow the same per-series steps as bar charts.
            int seriesCount = plotArea.getChart(0).getArea().getDetails().getSeriesCount();
            for (int i = 0; i < seriesCount; i++) {
                plotArea.getChartBuilder(0).getAreaBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i).getDetailsBuilder().getValBuilder()
                        .getNumRefBuilder().getNumCacheBuilder().addN(values.get(i));
                if (plotArea.getChartBuilder(0).getAreaBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i).getDetailsBuilder().getCatBuilder().getType()
                        .equals(Category.ElementType.STR)) {
                    plotArea.getChartBuilder(0).getAreaBuilder().getDetailsBuilder()
                            .getSeriesBuilder(i).getDetailsBuilder().getCatBuilder()
                            .getStrRefBuilder().getStrCacheBuilder().addT(category);
                }
                DataPoint.Builder point = DataPoint.newBuilder();
                Properties.Builder props = Properties.newBuilder();
                props.setFill(ChartUtils.getRandomFill());
                point.setProps(props);
                plotArea.getChartBuilder(0).getAreaBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i)
                        .getDetailsBuilder().addDataPoint(point);
            }
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.LINE)) {
            // Line charts follow the same per-series steps as bar charts.
            int seriesCount = plotArea.getChart(0).getLine().getDetails().getSeriesCount();
            for (int i = 0; i < seriesCount; i++) {
                plotArea.getChartBuilder(0).getLineBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i).getDetailsBuilder().getValBuilder()
                        .getNumRefBuilder().getNumCacheBuilder().addN(values.get(i));
                if (plotArea.getChartBuilder(0).getLineBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i).getDetailsBuilder().getCatBuilder().getType()
                        .equals(Category.ElementType.STR)) {
                    plotArea.getChartBuilder(0).getLineBuilder().getDetailsBuilder()
                            .getSeriesBuilder(i).getDetailsBuilder().getCatBuilder()
                            .getStrRefBuilder().getStrCacheBuilder().addT(category);
                }
                DataPoint.Builder point = DataPoint.newBuilder();
                Properties.Builder props = Properties.newBuilder();
                props.setFill(ChartUtils.getRandomFill());
                point.setProps(props);
                plotArea.getChartBuilder(0).getLineBuilder().getDetailsBuilder()
                        .getSeriesBuilder(i)
                        .getDetailsBuilder().addDataPoint(point);
            }
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.DOUGHNUT)) {
            // The doughnut updates only series 0, like the pie.
            plotArea.getChartBuilder(0).getDoughnutBuilder().getDetailsBuilder().
                    getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder().addN(values.get(0));
            if (plotArea.getChartBuilder(0).getDoughnutBuilder().getDetailsBuilder()
                    .getSeriesBuilder(0).getDetailsBuilder().getCatBuilder().getType().
                    equals(Category.ElementType.STR)) {
                plotArea.getChartBuilder(0).getDoughnutBuilder().getDetailsBuilder()
                        .getSeriesBuilder(0).getDetailsBuilder().getCatBuilder()
                        .getStrRefBuilder().getStrCacheBuilder().addT(category);
            }
            DataPoint.Builder point = DataPoint.newBuilder();
            Properties.Builder props = Properties.newBuilder();
            props.setFill(ChartUtils.getRandomFill());
            point.setProps(props);
            plotArea.getChartBuilder(0).getDoughnutBuilder().getDetailsBuilder()
                    .getSeriesBuilder(0)
                    .getDetailsBuilder().addDataPoint(point);
        }
        // Commits the edited plot area, replaces the view's shape with a new wrapper, and redraws.
        shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().setPlotArea(plotArea);
        chartView.setShapeObject(new ShapeWrapper(shapeObject.build()));
        chartView.draw();
    }

    /**
     * Only moves the legend, which every created chart already has. The legend's other fields are
     * kept.
     */
    @Override
    public void setLegendPosition(ChartView chartView, Fields.ChartField.PositionElement position) {
        ShapeObject.Builder shapeObject = chartView.getShapeObject().shapeObject.toBuilder();
        Chart.ChartObj.Builder chartObj = shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder();
        chartObj.getLegendBuilder().setPos(position);
        shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().setObj(chartObj);
        chartView.setShapeObject(new ShapeWrapper(shapeObject.build()));
        chartView.draw();
    }

    /**
     * Builds a custom solid colour from the first three entries of rgb and applies it as the
     * whole-series fill. Extra entries are ignored, and fewer than three throw. The change only
     * takes effect on bar and area charts, through setSeriesFill.
     */
    @Override
    public void setSeriesSolidColor(ChartView chartView, int seriesIndex, List<Integer> rgb) {
        Fill.Builder fill = Fill.newBuilder();
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        Color.Builder color = Color.newBuilder();
        color.addRgb(rgb.get(0));
        color.addRgb(rgb.get(1));
        color.addRgb(rgb.get(2));
        color.setType(Color.ColorReference.CUSTOM);
        solidFill.setColor(color);
        fill.setType(FillType.SOLID);
        fill.setSolid(solidFill);
        setSeriesFill(chartView, seriesIndex, fill.build());
    }

    /**
     * Builds a gradient with one stop per entry in rgbList. Stop i uses rgbList.get(i)'s first
     * three numbers as its colour and gradientStops.get(i) as its position, so gradientStops needs
     * at least as many entries. For example, two colours with stops 0 and 1 give a two-stop
     * gradient. It applies to bar and area series only.
     */
    @Override
    public void setSeriesGradientColor(ChartView chartView, int seriesIndex, List<List<Integer>> rgbList, List<Float> gradientStops) {
        Fill.Builder fill = Fill.newBuilder();
        GradientFill.Builder gradientFill = GradientFill.newBuilder();
        for (int i = 0; i < rgbList.size(); i++) {
            GradientFill.Stop.Builder gradientStop = GradientFill.Stop.newBuilder();
            Color.Builder color = Color.newBuilder();
            color.addRgb(rgbList.get(i).get(0));
            color.addRgb(rgbList.get(i).get(1));
            color.addRgb(rgbList.get(i).get(2));
            color.setType(Color.ColorReference.CUSTOM);
            gradientStop.setColor(color);
            gradientStop.setPosition(gradientStops.get(i));
            gradientFill.addStops(gradientStop);
        }
        fill.setType(FillType.GRADIENT);
        fill.setGradient(gradientFill);
        setSeriesFill(chartView, seriesIndex, fill.build());
    }

    /**
     * Sets a font family on the title's first portion. Any font settings already on that portion
     * are replaced by a font carrying only the family name.
     */
    @Override
    public void setTitleFontFamily(ChartView chartView, String fontFamily) {
        ShapeObject.Builder shapeObject = chartView.getShapeObject().getShapeObject().toBuilder();
        Chart.ChartObj.Builder chartObj = shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder();
        Font.Builder font = Font.newBuilder();
        Font.FontFamily.Builder fontFamilyItem = Font.FontFamily.newBuilder();
        fontFamilyItem.setName(fontFamily);
        font.setFontFamily(fontFamilyItem);
        // Relies on the title built by setTitle: paragraph 0, portion 0. A chart whose title lacks
        // them would throw here.
        chartObj.getTitleBuilder().getTxBuilder().getRichBuilder().getParasBuilder(0).getPortionsBuilder(0).getPropsBuilder().setFont(font);
        shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().setObj(chartObj);
        chartView.setShapeObject(new ShapeWrapper(shapeObject.build()));
        chartView.draw();
    }

    /**
     * Replaces data on chart 0 in place without changing the series count. Only the bar branch
     * also updates series names and categories, through setSeriesData. The other types replace
     * numbers only. For the multi-series types, values, and for bar also seriesNames, must have at
     * least as many entries as the chart has series.
     */
    @Override
    public void updateChartValues(ChartView chartView, List<List<Float>> values, List<String> seriesNames,
                                  List<String> categories) {
        ShapeObject.Builder shapeObject = chartView.getShapeObject().getShapeObject().toBuilder();
        PlotArea.ChartDetails.Builder chart = shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().getPlotAreaBuilder().getChartBuilder(0);
        // Each bar series i takes values.get(i), seriesNames.get(i) and the shared categories
        // list. The updated details are written back into the same series slot.
        if (chart.getType().equals(ChartType.BAR)) {
            BarChartDetails.Builder barChartDetails = chart.getBarBuilder().getDetailsBuilder();
            for (int i = 0, size = barChartDetails.getSeriesCount(); i < size; i++) {
                SeriesDetails.Builder series = barChartDetails.getSeriesBuilder(i).getDetailsBuilder();
                setSeriesData(series, seriesNames.get(i), categories, values.get(i));
                barChartDetails.getSeriesBuilder(i).setDetails(series);
            }
            chart.getBarBuilder().setDetails(barChartDetails);
        } else if (chart.getType().equals(ChartField.ChartType.PIE)) {
            // Pie-like charts rewrite only series 0, taking values.get(0). Data points are left as
            // they are, so a longer list keeps only the existing coloured points.
            PieChartDetails.Builder pieChartDetails = chart.getPieBuilder().getDetailsBuilder();
            NumberReference.NumCache.Builder numCache = pieChartDetails.getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder();
            numCache.clear();
            numCache.addAllN(values.get(0));
            pieChartDetails.getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().setNumCache(numCache);
            chart.getPieBuilder().setDetails(pieChartDetails);
        } else if (chart.getType().equals(ChartType.REPPIE)) {
            PieChartDetails.Builder pieChartDetails = chart.getReppieBuilder().getDetailsBuilder();
            NumberReference.NumCache.Builder numCache = pieChartDetails.getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder();
            numCache.clear();
            numCache.addAllN(values.get(0));
            pieChartDetails.getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().setNumCache(numCache);
            chart.getReppieBuilder().setDetails(pieChartDetails);
        } else if (chart.getType().equals(ChartType.DOUGHNUT)) {
            PieChartDetails.Builder pieChartDetails = chart.getDoughnutBuilder().getDetailsBuilder();
            NumberReference.NumCache.Builder numCache = pieChartDetails.getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder();
            numCache.clear();
            numCache.addAllN(values.get(0));
            pieChartDetails.getSeriesBuilder(0).getDetailsBuilder().getValBuilder().getNumRefBuilder().setNumCache(numCache);
            chart.getDoughnutBuilder().setDetails(pieChartDetails);
        } else if (chart.getType().equals(ChartType.AREA)) {
            AreaChartDetails.Builder areaChartDetails = chart.getAreaBuilder().getDetailsBuilder();
            // The old cache is cleared before values.get(i) is added, so the series ends up with
            // exactly the new numbers.
            for (int i = 0, size = areaChartDetails.getSeriesCount(); i < size; i++) {
                NumberReference.NumCache.Builder numCache = areaChartDetails.getSeriesBuilder(i).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder();
                numCache.clear();
                numCache.addAllN(values.get(i));
                areaChartDetails.getSeriesBuilder(i).getDetailsBuilder().getValBuilder().getNumRefBuilder().setNumCache(numCache);
            }
            chart.getAreaBuilder().setDetails(areaChartDetails);
        } else if (chart.getType().equals(ChartType.LINE)) {
            LineChartDetails.Builder lineChartDetails = chart.getLineBuilder().getDetailsBuilder();
            for (int i = 0, size = lineChartDetails.getSeriesCount(); i < size; i++) {
                NumberReference.NumCache.Builder numCache = lineChartDetails.getSeriesBuilder(i).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder();
                numCache.clear();
                numCache.addAllN(values.get(i));
                lineChartDetails.getSeriesBuilder(i).getDetailsBuilder().getValBuilder().getNumRefBuilder().setNumCache(numCache);
            }
            chart.getLineBuilder().setDetails(lineChartDetails);
        } else if (chart.getType().equals(ChartField.ChartType.SCATTER)) {
            // Scatter series update their value cache the same way as area and line series. No x
            // values are touched.
            ScatterChartDetails.Builder scatterChartDetails = chart.getScatterBuilder().getDetailsBuilder();
            for (int i = 0, size = scatterChartDetails.getSeriesCount(); i < size; i++) {
                NumberReference.NumCache.Builder numCache = scatterChartDetails.getSeriesBuilder(i).getDetailsBuilder().getValBuilder().getNumRefBuilder().getNumCacheBuilder();
                numCache.clear();
                numCache.addAllN(values.get(i));
                scatterChartDetails.getSeriesBuilder(i).getDetailsBuilder().getValBuilder().getNumRefBuilder().setNumCache(numCache);
            }
            chart.getScatterBuilder().setDetails(scatterChartDetails);
        }
        // Puts the edited chart back at index 0 before the shape is rebuilt and redrawn.
        shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().getPlotAreaBuilder().setChart(0, chart);
        chartView.setShapeObject(new ShapeWrapper(shapeObject.build()));
        chartView.draw();
    }

    /**
     * Builds a custom solid colour from the first three rgb entries and applies it to one data
     * point, such as a slice, through setCatFill.
     */
    @Override
    public void setCategorySolidColor(ChartView chartView, int index, List<Integer> rgb) {
        Fill.Builder fill = Fill.newBuilder();
        SolidFill.Builder solidFill = SolidFill.newBuilder();
        Color.Builder color = Color.newBuilder();
        color.addRgb(rgb.get(0));
        color.addRgb(rgb.get(1));
        color.addRgb(rgb.get(2));
        color.setType(Color.ColorReference.CUSTOM);
        solidFill.setColor(color);
        fill.setType(FillType.SOLID);
        fill.setSolid(solidFill);
        setCatFill(chartView, index, fill.build());
    }

    /**
     * Recolours data point index of series 0, which only has an effect on pie, representative pie
     * and doughnut charts. Other types are redrawn unchanged. index must be below the data point
     * count, which for created pies is the first series' value count plus one.
     */
    private void setCatFill(ChartView chartView, int index, Fill fill) {
        ShapeObject.Builder shapeObject = chartView.getShapeObject().getShapeObject().toBuilder();
        PlotArea.Builder plotArea = shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().getPlotAreaBuilder();
        // Each pie-like type is reached through its own builder, but every branch edits series 0
        // at the same data point index.
        if (plotArea.getChartBuilder(0).getType().equals(ChartType.PIE)) {
            plotArea.getChartBuilder(0).getPieBuilder().getDetailsBuilder().
                    getSeriesBuilder(0).getDetailsBuilder().getDataPointBuilder(index).
                    getPropsBuilder().setFill(fill);
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.REPPIE)) {
            plotArea.getChartBuilder(0).getReppieBuilder().getDetailsBuilder().
                    getSeriesBuilder(0).getDetailsBuilder().getDataPointBuilder(index).
                    getPropsBuilder().setFill(fill);
        } else if (plotArea.getChartBuilder(0).getType().equals(ChartType.DOUGHNUT)) {
            plotArea.getChartBuilder(0).getDoughnutBuilder().getDetailsBuilder().
                    getSeriesBuilder(0).getDetailsBuilder().getDataPointBuilder(index).
                    getPropsBuilder().setFill(fill);
        }
        shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getObjBuilder().setPlotArea(plotArea);
        chartView.setShapeObject(new ShapeWrapper(shapeObject.build()));
        chartView.draw();
    }
}
