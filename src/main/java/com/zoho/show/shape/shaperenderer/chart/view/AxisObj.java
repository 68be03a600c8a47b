package com.zoho.show.shape.shaperenderer.chart.view;

import Show.Fields;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.widget.RelativeLayout;

import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils.AxisData;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;

import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The axes of a chart with axes (bar, column, line, area, scatter, bubble). It works out the units
 * of both axes (xAxisData and yAxisData: the first unit index {@code start}, negative below zero,
 * the value of one unit {@code factor} and the number of units), so that a value v lies at
 * {@code rect size * (v - start * factor) / (factor * noOfUnits)} from the left or bottom edge, and
 * the pixel of the value 0 ({@code orgin}, in chart-area coordinates). The value axis takes its
 * units from the series values, the category axis has one unit per category (scatter and bubble
 * charts take the x units from their numeric categories). It adds the axis lines, the grid lines
 * and the unit labels to the chart area; the labels take a strip on the left and at the bottom
 * of the shared chart rectangle. Pie-like charts have no axes: one unit each, origin at the
 * bottom-left corner, and no views.
 */
public class AxisObj {

    /** The smallest coordinate of the chart rectangle (its left and top edge in the chart area). */
    public static float minimumChartValue = 0;

    public AxisData xAxisData = new AxisData(1, 1, 0, AxisData.DataType.INT);
    public AxisData yAxisData = new AxisData(1, 1, 0, AxisData.DataType.INT);
    public PointF orgin;

    private View xLabeles;
    private View yLabeles;
    private View xaxisShape;
    private View yaxisShape;
    private View xgridShape;
    private View ygridShape;

    public AxisObj(Context context, ShapeWrapper shapeWrapper, RelativeLayout chartArea, Rect rect, PointF scale) {
        ChartObj chartObj = shapeWrapper.shapeObject.getGraphicframe().getObj().getChart().getObj();
        Fields.ChartField.ChartType chartType = ChartUtils.getChartType(chartObj);
        String exactType = String.valueOf(ChartUtils.getExactChartType(chartObj)).toLowerCase();
        orgin = new PointF(rect.left, rect.bottom);
        if (chartType == null || chartType == Fields.ChartField.ChartType.PIE || chartType == Fields.ChartField.ChartType.REPPIE
                || chartType == Fields.ChartField.ChartType.DOUGHNUT || chartType == Fields.ChartField.ChartType.PIE3D) {
            return;
        }
        @SuppressWarnings("unchecked")
        List<SeriesDetails> series = ChartUtils.getChartSeriesObject(chartObj, chartType);
        if (series.isEmpty()) {
            return;
        }
        PointF step = scale != null ? scale : new PointF(1, 1);
        // room for the unit labels
        rect.left += (int) (36 * step.x);
        rect.bottom -= (int) (18 * step.y);

        List<String> categories = getCategories(series.get(0).getCat());
        boolean valuesAlongX = exactType.equals("bar");
        boolean numericX = chartType == Fields.ChartField.ChartType.SCATTER || chartType == Fields.ChartField.ChartType.BUBBLE;
        AxisData categoryAxis = new AxisData(Math.max(categories.size(), 1), 1, 0, AxisData.DataType.INT);
        if (valuesAlongX) {
            xAxisData = ChartUtils.getUnitValues(series, chartObj, rect, "x", step);
            yAxisData = categoryAxis;
        } else {
            xAxisData = numericX ? ChartUtils.getUnitValuesFromCategory(series, chartObj, rect, "x", step) : categoryAxis;
            yAxisData = ChartUtils.getUnitValues(series, chartObj, rect, "y", step);
        }
        orgin = new PointF(rect.left + Math.abs(xAxisData.start) * rect.width() / (float) Math.max(xAxisData.noOfUnits, 1),
                rect.bottom - Math.abs(yAxisData.start) * rect.height() / (float) Math.max(yAxisData.noOfUnits, 1));

        List<String> xLabels = valuesAlongX || numericX ? unitLabels(xAxisData) : categories;
        List<String> yLabels = valuesAlongX ? categories : unitLabels(yAxisData);
        xgridShape = addView(chartArea, new AxisView(context, AxisView.GRID_X, rect, xAxisData.noOfUnits, null, orgin, step));
        ygridShape = addView(chartArea, new AxisView(context, AxisView.GRID_Y, rect, yAxisData.noOfUnits, null, orgin, step));
        xaxisShape = addView(chartArea, new AxisView(context, AxisView.AXIS_X, rect, xAxisData.noOfUnits, null, orgin, step));
        yaxisShape = addView(chartArea, new AxisView(context, AxisView.AXIS_Y, rect, yAxisData.noOfUnits, null, orgin, step));
        xLabeles = addView(chartArea, new AxisView(context, AxisView.LABELS_X, rect, xLabels.size(), xLabels, orgin, step));
        yLabeles = addView(chartArea, new AxisView(context, AxisView.LABELS_Y, rect, yLabels.size(), yLabels, orgin, step));
    }

    private static View addView(RelativeLayout chartArea, View view) {
        chartArea.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        return view;
    }

    private static List<String> unitLabels(AxisData data) {
        List<String> labels = new ArrayList<>();
        DecimalFormat format = new DecimalFormat("0.##");
        for (int i = 0; i <= data.noOfUnits; i++) {
            labels.add(format.format((data.start + i) * data.factor));
        }
        return labels;
    }

    private static List<String> getCategories(Category category) {
        List<String> names = new ArrayList<>();
        if (category.hasNumRef()) {
            NumberReference numRef = category.getNumRef();
            DecimalFormat format = new DecimalFormat("0.##");
            if (numRef.hasNumCache()) {
                for (Float n : numRef.getNumCache().getNList()) {
                    names.add(format.format(n));
                }
            } else {
                for (NumberReference.NumberCache n : numRef.getNumberCacheList()) {
                    names.add(format.format(n.getN()));
                }
            }
        } else if (category.hasStrRef()) {
            StringReference strRef = category.getStrRef();
            if (strRef.hasStrCache()) {
                names.addAll(strRef.getStrCache().getTList());
            } else {
                for (StringReference.StringCache s : strRef.getStringCacheList()) {
                    names.add(s.getT());
                }
            }
        }
        return names;
    }

    public View getxLabeles() {
        return xLabeles;
    }

    public View getyLabeles() {
        return yLabeles;
    }

    public View getXaxisShape() {
        return xaxisShape;
    }

    public View getYaxisShape() {
        return yaxisShape;
    }

    public View getXgridShape() {
        return xgridShape;
    }

    public View getYgridShape() {
        return ygridShape;
    }

    /** One layer of the axes over the whole chart area: an axis line, its grid lines or its labels. */
    private static class AxisView extends View {
        static final int AXIS_X = 0, AXIS_Y = 1, GRID_X = 2, GRID_Y = 3, LABELS_X = 4, LABELS_Y = 5;

        private final int kind;
        private final Rect rect;
        private final int units;
        private final List<String> labels;
        private final PointF orgin;
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

        AxisView(Context context, int kind, Rect rect, int units, List<String> labels, PointF orgin, PointF scale) {
            super(context);
            this.kind = kind;
            this.rect = new Rect(rect);
            this.units = Math.max(units, 1);
            this.labels = labels;
            this.orgin = new PointF(orgin.x, orgin.y);
            paint.setColor(kind == GRID_X || kind == GRID_Y ? Color.rgb(217, 217, 217) : Color.rgb(89, 89, 89));
            paint.setStrokeWidth(Math.max(1, scale.x));
            paint.setTextSize(10 * scale.y);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            float w = rect.width() / (float) units;
            float h = rect.height() / (float) units;
            switch (kind) {
                case AXIS_X:
                    canvas.drawLine(rect.left, orgin.y, rect.right, orgin.y, paint);
                    break;
                case AXIS_Y:
                    canvas.drawLine(orgin.x, rect.top, orgin.x, rect.bottom, paint);
                    break;
                case GRID_X:
                    for (int i = 0; i <= units; i++) {
                        canvas.drawLine(rect.left + i * w, rect.top, rect.left + i * w, rect.bottom, paint);
                    }
                    break;
                case GRID_Y:
                    for (int i = 0; i <= units; i++) {
                        canvas.drawLine(rect.left, rect.bottom - i * h, rect.right, rect.bottom - i * h, paint);
                    }
                    break;
                case LABELS_X:
                    paint.setTextAlign(Paint.Align.CENTER);
                    for (int i = 0; i < labels.size(); i++) {
                        float x = labels.size() == units + 1 ? rect.left + i * w : rect.left + (i + 0.5f) * w;
                        canvas.drawText(labels.get(i), x, rect.bottom + paint.getTextSize() + 2, paint);
                    }
                    break;
                default:
                    paint.setTextAlign(Paint.Align.RIGHT);
                    for (int i = 0; i < labels.size(); i++) {
                        float y = labels.size() == units + 1 ? rect.bottom - i * h : rect.bottom - (i + 0.5f) * h;
                        canvas.drawText(labels.get(i), rect.left - 4, y + paint.getTextSize() / 3, paint);
                    }
                    break;
            }
        }
    }
}
