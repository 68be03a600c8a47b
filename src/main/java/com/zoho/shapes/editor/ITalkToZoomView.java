package com.zoho.shapes.editor;

/**
 * The zoom view that hosts an editable slide (EditableArea, its containers and views talk to it).
 * Java, so that Kotlin callers may read the scale either as zoomScale or as getZoomScale().
 */
public interface ITalkToZoomView {

    /** The current zoom factor of the slide (1 = unzoomed). */
    float getZoomScale();
}
