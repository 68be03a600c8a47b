package com.zoho.show.shape.api;

import Show.Fields;

import android.content.Context;
import android.view.View;

import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.shape.shaperenderer.GroupConverter;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;

/**
 * Builds shape views and returns them to the caller to place in a layout. The preset overloads
 * differ only in which of color, text and stroke width they take. The implementation casts the
 * view given to refreshImage, onDoubleTap, singleTap and getShapeObject to ShapeActions, so it
 * must be one of the views this API draws.
 */
public interface ShapeFrameworkAPI {

    /**
     *
     * @param context
     * @param shapeGeometry
     * @param id
     * @return
     */
    View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, RGBColor color, String text, String id);

    /**
     *
     * @param context
     * @param shapeGeometry
     * @param id
     * @return
     */
    View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, RGBColor color, String id);

    /**
     *
     * @param context
     * @param shapeGeometry
     * @param id
     * @return
     */
    View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, String id);

    /**
     *
     * @param context
     * @param shapeGeometry
     * @param fillColor
     * @param strokeColor
     * @param id
     * @return
     */
    View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, RGBColor fillColor, RGBColor strokeColor, String text, String id, int strokeWidth);

    /**
     *
     * @param context
     * @param shapeWrapper
     * @return
     */
    View drawShape(Context context, ShapeWrapper shapeWrapper);

    /**
     *
     * @param context
     * @param groupConverter
     * @return
     */
    View drawGroupShape(Context context, GroupConverter groupConverter);

    /**
     *
     * @param context
     * @param shapeWrapper
     * @return
     */
    View drawGroupShape(Context context, ShapeWrapper shapeWrapper);

    /**
     *
     * @param view
     */
    void refreshImage(View view);

    /**
     *
     * @param shapeView
     * @param xVal
     * @param yVal
     * @return
     */
    boolean onDoubleTap(View shapeView, float xVal, float yVal);

    /**
     *
     * @param shapeView
     * @param xVal
     * @param yVal
     * @return
     */
    boolean singleTap(View shapeView, float xVal, float yVal);

    /**
     *
     * @param shapeView
     * @return
     */
    ShapeObjectProtos.ShapeObject getShapeObject(View shapeView);
}
