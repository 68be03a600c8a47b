/*
 * Contract for an interactive shape: boolean tap and double-tap handlers, its shape object, and
 * image refresh.
 */
package com.zoho.show.shape.shaperenderer.utils;

import com.zoho.shapes.ShapeObjectProtos;

public interface ShapeActions {
    boolean onSingleTap(float x, float y);

    boolean onDoubleTap(float x, float y);

    ShapeObjectProtos.ShapeObject getShapeObject();

    void refreshImage(String gribId);
}
