/*
 * Creates ShapeFrameworkAPIImpl instances, either without a ShapeInterface or holding the given
 * one, which the wrapper-based views it draws then receive.
 */
package com.zoho.show.shape.api;

import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;

public class ShapeAPIFactory {
    public static ShapeAPI getShapeAPIInstance(){
        return null ;
    }

    public static ShapeFrameworkAPI getShapeFrameWorkAPI(){
        return new ShapeFrameworkAPIImpl();
    }

    public static ShapeFrameworkAPIImpl getShapeFrameWorkAPI(ShapeInterface shapeInterface){
        return new ShapeFrameworkAPIImpl(shapeInterface);
    }
}
