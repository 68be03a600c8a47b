package com.zoho.show.shape.api;

import com.zoho.shapes.ShapeObjectProtos;

/**
 * This callback will receive the event which happened over the selected shapes for editing
 */
public interface EditEventCallback {

    /**
     *
     * This function will be called when the shape is selected
     */
    void onShapeSelected();

    /**
     * This function will be invoked when the shape is unselected.
     */
    void onShapeUnselected();


    /**
     * This function will be called after editing of shape is done.
     * This will be called before the {@link #onShapePositionUpdated(float, float, float, float, int)}
     * @param shapeObject
     * @param mainShape
     */
    void onShapeUpdated(ShapeObjectProtos.ShapeObject shapeObject, ShapeObjectProtos.ShapeObject mainShape);

    /**
     * This function will be called after editing of shape is done.
     * This will be called after the {@link #onShapeUpdated(com.zoho.shapes.ShapeObjectProtos.ShapeObject, com.zoho.shapes.ShapeObjectProtos.ShapeObject)}
     * called.
     * @param x
     * @param y
     * @param width
     * @param height
     * @param angle
     */
    void onShapePositionUpdated(float x, float y, float width, float height, int angle);
}
