package com.zoho.show.renderer.renderer.interfaces;

import android.util.ArrayMap;

/**
 * <p>
 * This interface is for listener whenever slides are rendered.
 * </p>
 */
public interface SlideRendererInterface {

    /**
     * This function is triggered before render
     *
     *  @param slideObj of all the slide data
     */
    void slideBeforeRender(ArrayMap<String, Object> slideObj);

    /**
     * This function is triggered after the slide is rendered.
     *
     * @param slideObj of all the slide data
     */
    void slideRendered(ArrayMap<String, Object> slideObj);

    /**
     * This function is triggered whenever a new shape is added.
     *
     * @param ShapeObj of all the shape data
     */
    void shapeAdded(ArrayMap<String, Object> ShapeObj) throws Exception;
}
