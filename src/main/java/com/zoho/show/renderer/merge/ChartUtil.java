package com.zoho.show.renderer.merge;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.show.renderer.renderer.SlideWrapper;

/**
 * Merges a chart shape for rendering, the way tables are merged: the chart frame is scaled to the
 * slide's scale (position and size), and the chart's own fill and stroke take the theme's colours
 * through the shape merge. It keeps the MergeUtil that creates it and reaches its parts only when
 * merging, as they are created after it.
 */
public class ChartUtil {

    private final MergeUtil mergeUtil;

    public ChartUtil(MergeUtil mergeUtil) {
        this.mergeUtil = mergeUtil;
    }

    public void mergeChart(ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder, ArrayMap cachedImages, SlideWrapper slideWrapper,
                           ThemeReferenceProtos.ThemeReference themeRef, PointF scaleFactor) throws Exception {
        PositionProtos.Position.Builder pos = shapeObjectBuilder.getGraphicframeBuilder().getPropsBuilder().getTransformBuilder().getPosBuilder();
        DimensionProtos.Dimension.Builder dim = shapeObjectBuilder.getGraphicframeBuilder().getPropsBuilder().getTransformBuilder().getDimBuilder();
        dim.setWidth(dim.getWidth() * scaleFactor.x);
        dim.setHeight(dim.getHeight() * scaleFactor.y);
        pos.setLeft(pos.getLeft() * scaleFactor.x);
        pos.setTop(pos.getTop() * scaleFactor.y);

        PropertiesProtos.Properties.Builder chartProps = shapeObjectBuilder.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getPropsBuilder();
        if (slideWrapper.themeInfo != null && chartProps.hasFill()) {
            mergeUtil.shape.updateFillColor(chartProps.getFillBuilder(), slideWrapper.themeInfo, themeRef.getFillRef());
        }
        if (slideWrapper.themeInfo != null && chartProps.hasStroke() && chartProps.getStroke().hasFill()) {
            mergeUtil.shape.updateFillColor(chartProps.getStrokeBuilder().getFillBuilder(), slideWrapper.themeInfo, themeRef.getStrokeRef());
        }
    }
}
