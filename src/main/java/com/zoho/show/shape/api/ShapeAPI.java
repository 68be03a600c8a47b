package com.zoho.show.shape.api;

import Show.Fields;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zoho.shapes.ShapeObjectProtos;

import java.util.ArrayList;
import java.util.List;

/**
 * Shapes are addressed by String id inside the ViewGroup or layout that holds them. The "Selected"
 * methods act on the current selection instead of an id. Editing events are sent to the
 * EditEventCallback given to setShapeEditCallback, and hasCallback tells whether one is set. For
 * one edit, onShapeUpdated comes before onShapePositionUpdated. getRGBColors returns the fill
 * color and stroke color of the main selected shape.
 */
public interface ShapeAPI {

    /**
     * This function returns boolean stating if the shape callback has callback set or not
     * @return
     */
    boolean hasCallback();

    /**
     * Sets the Callback to be notified for events on selected shapes
     * @param shapeAPICallback
     */
    void setShapeEditCallback( EditEventCallback shapeAPICallback);

    /**
     *
     * @param context
     * @param shapeObject
     * @param viewGroup
     */
    void drawShape( Context context, ViewGroup viewGroup, ShapeObjectProtos.ShapeObject shapeObject)  ;

    /**
     *
     * @param context
     * @param shapeObject
     * @param viewGroup
     * @param onClickListener
     */
    void drawShape( Context context, ViewGroup viewGroup, ShapeObjectProtos.ShapeObject shapeObject, View.OnClickListener onClickListener)  ;

    /**
     *
     * @param context
     * @param presetShapeGeometry
     * @param shapeColor
     * @param id
     * @param viewGroup
     */
    void drawPresetShape(Context context, ViewGroup viewGroup, String id, RGBColor shapeColor, Fields.GeometryField.PresetShapeGeometry presetShapeGeometry, String text) ;

    /**
     *
     * @param context
     * @param presetShapeGeometry
     * @param strokeColor
     * @param fillColor
     * @param id
     * @param viewGroup
     */
    void drawPresetShape(Context context, ViewGroup viewGroup, String id, RGBColor strokeColor, RGBColor fillColor, Fields.GeometryField.PresetShapeGeometry presetShapeGeometry, String text) ;

    /**
     *
     * @param context
     * @param id
     * @param text
     * @param viewGroup
     */
    void drawTextBox(Context context, ViewGroup viewGroup, String id, String text) ;

    /**
     *
     * @param context
     * @param viewGroup
     * @param bounds
     * @param color
     * @param id
     * @param rotationAngle
     * @param strokeWidth
     */
    void drawShape(Context context, ViewGroup viewGroup, float[] bounds, RGBColor color, String id, float rotationAngle, float strokeWidth) ;

    /**
     *
     * @param context
     * @param viewGroup
     * @param bounds
     * @param color
     * @param id
     * @param rotationAngle
     */
    void drawShape(Context context, ViewGroup viewGroup, float[] bounds, RGBColor color, String id, float rotationAngle) ;

    /**
     *
     * @param id
     * @param slideAreaLayout
     * @return
     */
    ShapeObjectProtos.ShapeObject getShapeObject(String id, ViewGroup slideAreaLayout) ;

    /**
     * This function will return List of Shape Objects
     * @param slideArea
     * @return
     */
    List<String> getAllShapeObjects(RelativeLayout slideArea) ;

    /**
     *
     * @param context
     * @param relativeLayout
     * @param relativeLayout1
     */
    void enableEditing(Context context, RelativeLayout relativeLayout, RelativeLayout relativeLayout1) ;

    /**
     *
     * @param relativeLayout1
     */
    void deleteSelectedShapes(RelativeLayout relativeLayout1) ;

    /**
     *
     * @param id
     * @param viewGroup
     */
    void deleteShape(String id, ViewGroup viewGroup) ;

    /**
     *
     * @param context
     * @param relativeLayout
     * @param rgbColor
     */
    void changeSelectedShapeColor(Context context, RelativeLayout relativeLayout, RGBColor rgbColor) ;

    /**
     *
     * @param context
     * @param viewGroup
     * @param rgbColor
     * @param rgbColor1
     * @param id
     */
    void changeColors(Context context, ViewGroup viewGroup, RGBColor rgbColor, RGBColor rgbColor1, String id) ;

    /**
     *
     * @param context
     * @param fillColor
     * @param strokeColor
     * @param viewGroup
     */
    void changeSelectedShapeColors(Context context, ViewGroup viewGroup, RGBColor fillColor, RGBColor strokeColor) ;

    /**
     *
     * @param relativeLayout
     * @param context
     * @param xAxis
     * @param rotation
     * @param yAxis
     * @param id
     */
    void changePosition(Context context, RelativeLayout relativeLayout, float xAxis, float yAxis, String id, int rotation);

    /**
     * This method will return the selected shapes List
     * @return
     */
    List<String> getSelectedShapeIds() ;

    /**
     * This method will return the main selected fillColor and StrokeColor
     *
     * @param id
     * @param slideAreaLayout
     * @return
     */
    ArrayList<RGBColor> getRGBColors(String id, ViewGroup slideAreaLayout) ;
}
