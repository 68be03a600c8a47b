/*
 * Renders a chart stored in a ShapeWrapper's graphic frame as a RelativeLayout of child views.
 * draw clears the layout, adds a background rectangle, then builds the title, legend, axis and
 * plot-area objects against one shared Rect. It then sizes and places the layout from the frame's
 * transform and raises the axis and legend views to the front. refreshImage searches the view tree
 * by tag for a ShapeView to refresh, and the listener field holds the click callback.
 */
package com.zoho.show.shape.shaperenderer.chart.view;

import Show.Fields;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zoho.chart.ChartProtos;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.ShapeView;

public class ChartView extends RelativeLayout {
    PointF scale;
    ShapeWrapper shapeWrapper;
    AxisObj axisObj;
    LegendObj legendObj;
    PlotAreaObj plotAreaObj;
    TitleObj titleObj;

    /**
     * Tags the view with the shape id and attaches it to parentLayout. draw runs before the
     * listener is set, so the listener is still null during this first draw.
     */
    public ChartView(Context context, ShapeWrapper shapeWrapper, RelativeLayout parentLayout, PointF scale) {
        super(context);
        this.shapeWrapper = shapeWrapper;
        this.scale = scale;
        draw();
        setTag(ShapeObjectUtil.getShapeID(shapeWrapper.shapeObject));
        parentLayout.addView(this);
    }

    /**
     * Sets the listener before drawing and uses a scale of 1,1; it neither tags the view nor
     * attaches it to a parent.
     */
    public ChartView(Context context, ShapeWrapper shapeWrapper, Listener listener) {
        super(context);
        this.shapeWrapper = shapeWrapper;
        this.listener = listener;
        scale = new PointF(1, 1);
        draw();
    }

    public void refreshImage(String shapeId) {
        refreshImage(this, shapeId);
    }

    /**
     * A child whose tag string equals shapeId is refreshed only if it is a ShapeView, and it is
     * not searched further even if it is a ViewGroup. Only non-matching ViewGroups are descended
     * into, so every matching ShapeView in the tree gets refreshed.
     */
    private void refreshImage(ViewGroup parent, String shapeId) {
        int childCount = parent.getChildCount();
        for(int index = 0; index < childCount; index++) {
            View child = parent.getChildAt(index);
            String tag = null;
            if (child.getTag() != null && (tag = child.getTag().toString()) != null && tag.equals(shapeId)){
                if (child instanceof ShapeView) {
                    ShapeView shapeView = (ShapeView) child;
                    shapeView.refreshImage(null);
                }
            }else if (child instanceof ViewGroup) {
                refreshImage((ViewGroup) child, shapeId);
            }
        }
    }

    public ShapeWrapper getShapeObject() {
        return this.shapeWrapper;
    }
    /**
     * Only swaps the wrapper; nothing is redrawn until draw is called.
     */
    public void setShapeObject(ShapeWrapper shapeObject) {
        this.shapeWrapper = shapeObject;
    }

    public void draw() {
        // Runs first so repeated calls do not stack old children. If the chart has no obj or no
        // recognised type, the view stays empty and the previous axis, legend, plot and title
        // objects remain as they were.
        removeAllViews();
        ChartProtos.Chart chart = this.shapeWrapper.shapeObject.getGraphicframe().getObj().getChart();
        if((chart.hasObj() && ChartUtils.getChartType(chart.getObj()) != null)) {
            setBackgroundView();
            DimensionProtos.Dimension dim = shapeWrapper.shapeObject.getGraphicframe().getProps().getTransform().getDim();
            PositionProtos.Position pos = shapeWrapper.shapeObject.getGraphicframe().getProps().getTransform().getPos();
            //creating rectangle drawing before creating other instances because same rectangle shape instance using by other all instances
            Rect rect = new Rect((int)AxisObj.minimumChartValue, (int)AxisObj.minimumChartValue, (int) dim.getWidth(), (int) dim.getHeight());
            setTitleObj(shapeWrapper, this, rect);
            setLegendObj(shapeWrapper, this, scale, rect);
            setAxisObj(shapeWrapper, this, rect, scale);
            // Must follow setAxisObj, because PlotAreaObj receives the axisObj it creates.
            setPlotArea(shapeWrapper, this, rect);
            float strokeWidth = 0;
            if(this.shapeWrapper.shapeObject.getGraphicframe().getObj().getChart().getProps().hasStroke()) {
                strokeWidth = this.shapeWrapper.shapeObject.getGraphicframe().getObj().getChart().getProps().getStroke().getWidth();
            }
            // The layout grows by the chart stroke width so the border fits; for example, a
            // 400x300 frame with a stroke of 2 gives 402x302.
            RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams ((int) (dim.getWidth() + strokeWidth), (int) (dim.getHeight() + strokeWidth));
            layoutParams.leftMargin = (int) pos.getLeft();
            layoutParams.topMargin = (int) pos.getTop();
            setLayoutParams(layoutParams);
            // Lets child views draw outside this layout's bounds.
            setClipChildren(false);
            // Axis labels, axis shapes and then the legend are raised in that order, so the legend
            // ends up on top of the plot drawn before them.
            if(axisObj.getxLabeles() != null) {
                axisObj.getxLabeles().bringToFront();
            }
            if(axisObj.getyLabeles() != null) {
                axisObj.getyLabeles().bringToFront();
            }
            if(axisObj.getXaxisShape() != null) {
                axisObj.getXaxisShape().bringToFront();
            }
            if(axisObj.getYaxisShape() != null) {
                axisObj.getYaxisShape().bringToFront();
            }
            if(legendObj.getLegendView() != null) {
                legendObj.getLegendView().bringToFront();
            }
        }
    }

    private void setBackgroundView() {
        DimensionProtos.Dimension dim = shapeWrapper.shapeObject.getGraphicframe().getProps().getTransform().getDim();
        // Builds a default RECT at 0,0 with the frame's size and an id derived from the chart's
        // shape id. The chart's own props are then merged in, so the rectangle carries the chart's
        // fill and stroke; it is added first so it stays beneath every later child.
        ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, 0, 0, dim.getWidth(), dim.getHeight(), ChartUtils.getChartBgId(ShapeObjectUtil.getShapeID(shapeWrapper.shapeObject)));
        shapeObjectBuilder.getShapeBuilder().getPropsBuilder().mergeFrom(shapeWrapper.shapeObject.getGraphicframe().getObj().getChart().getProps());
        ShapeView chartBgShapeView = new ShapeView(getContext(),shapeWrapper.copy(shapeObjectBuilder.build()), null);
        addView(chartBgShapeView);
    }

    private void setAxisObj(ShapeWrapper shapeObject, RelativeLayout relativeLayout, Rect rect, PointF scale) {
        axisObj = new AxisObj(getContext(), shapeObject, relativeLayout, rect, scale);
    }
    private void setPlotArea(ShapeWrapper shapeObject, RelativeLayout relativeLayout, Rect rect) {
        plotAreaObj = new PlotAreaObj(getContext(), shapeObject, relativeLayout, rect, axisObj);
    }

    public TitleObj getTitleObj() {
        return titleObj;
    }

    public void setTitleObj(ShapeWrapper shapeObject, RelativeLayout relativeLayout, Rect rect) {
        titleObj = new TitleObj(getContext(), shapeObject, relativeLayout, rect, scale);
    }

    public void setLegendObj(ShapeWrapper shapeObject, RelativeLayout relativeLayout, PointF scale, Rect rect) {
        legendObj = new LegendObj(getContext(), shapeObject, relativeLayout, scale, rect);
    }

    public AxisObj getAxisObj() {
        return axisObj;
    }

    public LegendObj getLegendObj() {
        return legendObj;
    }

    public PlotAreaObj getPlotAreaObj() {
        return plotAreaObj;
    }


    public interface Listener {
        void axisCliced(String axis);
        void legendClicked();
    }

    Listener listener = null;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
