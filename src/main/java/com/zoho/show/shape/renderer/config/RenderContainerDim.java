/*
 * Lazily created singleton holding the render container's size, scale factors and position. Width,
 * height and scaleX/scaleY live in a string-keyed map filled by the four-float setContainerDim.
 * The separate PointF scale fields are independent of the map values. The map getters unbox, so
 * reading them before the map is filled throws NullPointerException.
 */
package com.zoho.show.shape.renderer.config;

import android.graphics.PointF;
import android.util.ArrayMap;

public class RenderContainerDim
{

    private static RenderContainerDim renderContainerDim;
    /**
     * Expected keys are "width", "height", "scaleX" and "scaleY"; a map passed to
     * setContainerDim(ArrayMap) must carry all four for the getters to work.
     */
    private ArrayMap<String, Float> containerDim = new ArrayMap<>();

    public PointF getInitialScale() {
        return initialScale;
    }

    /**
     * initialScale and scale stay null until their setters run.
     */
    private PointF initialScale;
    private PointF scale;
    private PointF containerPos = new PointF();

    public static RenderContainerDim getRenderContainerDim()
    {
        if (renderContainerDim == null)
        {
            renderContainerDim = new RenderContainerDim();
        }
        return renderContainerDim;
    }

    public PointF getScale()
    {
        return scale;
    }

    public void setScale(PointF scale)
    {
        this.scale = scale;
    }

    public void setInitialScale(PointF initialScale)
    {
        this.initialScale = initialScale;
    }

    public ArrayMap<String, Float> getContainerDim()
    {
        return containerDim;
    }

    public void setContainerDim(ArrayMap<String, Float> containerDim)
    {
        this.containerDim = containerDim;
    }

    public float getContainerWidth()
    {
        // Unboxing a missing key's null value throws NullPointerException.
        return containerDim.get("width");
    }

    public float getContainerHeight()
    {
        return containerDim.get("height");
    }

    /**
     * Scale comes before size in the arguments: setContainerDim(2, 2, 800, 600) stores width 800,
     * height 600, scaleX 2, scaleY 2.
     */
    public void setContainerDim(float scaleX, float scaleY, float width, float height)
    {
        containerDim.put("width", width);
        containerDim.put("height", height);
        containerDim.put("scaleX", scaleX);
        containerDim.put("scaleY", scaleY);
    }


    public PointF getContainerPos()
    {
        return containerPos;
    }

    public void setContainerPos(PointF containerPos)
    {
        this.containerPos = containerPos;
    }

    public float getScaleX() {
        return containerDim.get("scaleX");
    }

    public float getScaleY() {
        return containerDim.get("scaleY");
    }
}
