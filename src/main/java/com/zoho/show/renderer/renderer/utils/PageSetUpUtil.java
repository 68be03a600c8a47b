/*
 * Fits a slide page into a container with one uniform scale, stores the result in the shared
 * RenderContainerDim holder, and reads it back later. updateContainerDim writes the scale, initial
 * scale and page size. setSlideSetup sizes a view from those stored values. setContainerPosition
 * stores the container's offset, and getEventValue uses that offset and the stored scale to map
 * touch coordinates into slide units. The getSlideSetup variants run the same fit but only return
 * a map with width, height, scaleX and scaleY, leaving the shared state alone.
 */
package com.zoho.show.renderer.renderer.utils;

import android.graphics.PointF;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zoho.common.PageSetupProtos;
import com.zoho.show.renderer.chromecast.CastManager;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.shape.renderer.config.RenderContainerDim;

public class PageSetUpUtil
{
    /**
     * Takes the container size from the view itself while casting and from the DeviceConfig event
     * layer size otherwise, then fits the page and resets both scale and initial scale.
     */
    public static void updateContainerDim(PageSetupProtos.PageSetup pageSetup, ViewGroup viewGroup) {
        PageSetupProtos.PageSetup.PageSize size = pageSetup.getSize();
        float slideWidth = size.getWidth();
        float slideHeight = size.getHeight();
        float aspectRatio = slideWidth / slideHeight;

        int w, h;
        if (CastManager.isCasted) {
            h = viewGroup.getHeight();
            w = viewGroup.getWidth();
        } else {
            h = DeviceConfig.eventLayerHeight;
            w = DeviceConfig.eventLayerWidth;
        }
        float containerWidth = h;
        float containerHeight = w;
        float scaleX, scaleY;

        // Both branches give the same scaleX and scaleY up to float rounding: the first reduces to
        // containerHeight / slideWidth and the second to containerWidth / slideHeight, so the page
        // is never stretched.
        if (containerWidth * aspectRatio > containerHeight) {
            scaleY = ((slideHeight / slideWidth) * containerHeight)/ slideHeight;
            scaleX = containerHeight / slideWidth;
        } else {
            scaleX = containerWidth * aspectRatio / slideWidth;
            scaleY = containerWidth / slideHeight;
        }

        PointF scale = new PointF(scaleX, scaleY);

        RenderContainerDim.getRenderContainerDim().setScale(scale);
        PointF initialScale=new PointF(scaleX,scaleY);
        RenderContainerDim.getRenderContainerDim().setInitialScale(initialScale);
        RenderContainerDim.getRenderContainerDim().setContainerDim(scaleX, scaleY, slideWidth, slideHeight);

    }

    /**
     * Example with a 960 x 540 page in a 1000 x 1000 area: 1.778 x 1000 = 1778 exceeds 1000, so
     * the width limits and both scales are 1000 / 960 ≈ 1.042; in a 2000 x 500 area 888.9 is not
     * above 2000, so the height limits and both are 500 / 540 ≈ 0.926.
     */
    public static void updateContainerDim(PageSetupProtos.PageSetup pageSetup, float width, float height, boolean setInitial) {
        PageSetupProtos.PageSetup.PageSize size = pageSetup.getSize();
        float slideWidth = size.getWidth();
        float slideHeight = size.getHeight();
        float aspectRatio = slideWidth / slideHeight;

        float containerWidth = width;
        float containerHeight = height;
        float scaleX, scaleY;

        if (aspectRatio * containerHeight > containerWidth) {
            scaleY = ((slideHeight / slideWidth) * containerWidth)/ slideHeight;
            scaleX = containerWidth / slideWidth;
        } else {
            scaleX = aspectRatio * containerHeight / slideWidth;
            scaleY = containerHeight / slideHeight;
        }

        PointF scale = new PointF(scaleX, scaleY);

        RenderContainerDim.getRenderContainerDim().setScale(scale);
        // The initial scale is replaced only when setInitial is true; otherwise it keeps the value
        // from the last call that passed true.
        if (setInitial) {
            PointF initialScale = new PointF(scaleX, scaleY);
            RenderContainerDim.getRenderContainerDim().setInitialScale(initialScale);
        }
        RenderContainerDim.getRenderContainerDim().setContainerDim(scaleX, scaleY, slideWidth, slideHeight);

    }

    /**
     * Runs the same fit as the first updateContainerDim, with the layout's height in
     * containerWidth and its width in containerHeight, and returns the result instead of storing
     * it.
     */
    public static ArrayMap<String, Float> getSlideSetup(PageSetupProtos.PageSetup pageSetup, RelativeLayout relativeLayout) {
        PageSetupProtos.PageSetup.PageSize size = pageSetup.getSize();
        float slideWidth = size.getWidth();
        float slideHeight = size.getHeight();
        float aspectRatio = slideWidth / slideHeight;

        float containerWidth = relativeLayout.getHeight();
        float containerHeight = relativeLayout.getWidth();
        float scaleX, scaleY;

        if (aspectRatio * containerWidth > relativeLayout.getWidth()) {
            scaleY = ((slideHeight / slideWidth) * containerHeight)/ slideHeight;
            scaleX = containerHeight / slideWidth;
        } else {
            scaleX = aspectRatio * containerWidth / slideWidth;
            scaleY = containerWidth / slideHeight;
        }

        ArrayMap<String, Float> slideDimension = new ArrayMap<>();
        slideDimension.put("width", slideWidth);
        slideDimension.put("height", slideHeight);
        slideDimension.put("scaleX", scaleX);
        slideDimension.put("scaleY", scaleY);

        return  slideDimension;
    }

    /**
     * Pure counterpart of the three-argument updateContainerDim: it uses the same test and
     * formulas and returns them in a new map instead of writing to RenderContainerDim.
     */
    public static ArrayMap<String, Float> getSlideSetup(PageSetupProtos.PageSetup pageSetup, float width, float height) {
        PageSetupProtos.PageSetup.PageSize size = pageSetup.getSize();
        float slideWidth = size.getWidth();
        float slideHeight = size.getHeight();
        float aspectRatio = slideWidth / slideHeight;

        float containerWidth = width;
        float containerHeight = height;
        float scaleX, scaleY;

        if (aspectRatio * containerHeight > containerWidth) {
            scaleY = ((slideHeight / slideWidth) * containerWidth)/ slideHeight;
            scaleX = containerWidth / slideWidth;
        } else {
            scaleX = aspectRatio * containerHeight / slideWidth;
            scaleY = containerHeight / slideHeight;
        }

        ArrayMap<String, Float> slideDimension = new ArrayMap<>();
        slideDimension.put("width", slideWidth);
        slideDimension.put("height", slideHeight);
        slideDimension.put("scaleX", scaleX);
        slideDimension.put("scaleY", scaleY);

        return  slideDimension;
    }

    /**
     * Sets the layout size to the stored page size times the stored scale; the int cast truncates,
     * so 960 x 1.042 gives 1000 and 540 x 1.042 = 562.5 gives 562.
     */
    public static void setSlideSetup (ViewGroup renderContainer, boolean flag) {
        ViewGroup.LayoutParams layoutParams = renderContainer.getLayoutParams();
        if (flag) {
            // Each get unboxes a Float, so a key missing from the stored map throws
            // NullPointerException.
            layoutParams.width = (int) ((getContainerDim().get("width") * getContainerDim().get("scaleX")));
            layoutParams.height = (int) ((getContainerDim().get("height") * getContainerDim().get("scaleY")));

            renderContainer.setLayoutParams(layoutParams);
        } else {
            layoutParams.width = (int) ((getContainerDim().get("width") * getContainerDim().get("scaleX")));
            layoutParams.height = (int) ((getContainerDim().get("height") * getContainerDim().get("scaleY")));

            renderContainer.setLayoutParams(layoutParams);
        }

    }

    /**
     * The cast needs the view's parent to be a RelativeLayout, or a ClassCastException is thrown.
     */
    public static void setSlideSetup (RelativeLayout viewGroup) {
        RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) viewGroup.getLayoutParams();
        layoutParams.width = (int) ((getContainerDim().get("width") * getContainerDim().get("scaleX")));
        layoutParams.height = (int) ((getContainerDim().get("height") * getContainerDim().get("scaleY")));
        // -1 is RelativeLayout.TRUE, which turns the centring rule on.
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT,-1);

        viewGroup.setLayoutParams(layoutParams);
    }

    /**
     * Lays the view out at the unscaled page size, then applies the scale as a view transform, so
     * scaling happens at draw time rather than in layout.
     */
    private static void setSlideSetupForRender (ArrayMap<String, Float> setupInfo, ViewGroup renderContainer) {
        ViewGroup.LayoutParams layoutParams = renderContainer.getLayoutParams();
        layoutParams.width = (int)((float) setupInfo.get("width"));
        layoutParams.height = (int)((float) setupInfo.get("height"));
        renderContainer.setLayoutParams(layoutParams);

        scaleContainer(setupInfo.get("scaleX"), setupInfo.get("scaleY"), renderContainer);
    }

    private static void scaleContainer(float scaleX,float scaleY, ViewGroup container) {
        container.setScaleX(scaleX);
        container.setScaleY(scaleY);
    }
    /**
     * getLeft and getTop are relative to the parent and stay 0 until the view has been laid out,
     * so this belongs after layout.
     */
    public static PointF setContainerPosition(RelativeLayout viewGroup){
        PointF containerPos=new PointF();
        containerPos.x=viewGroup.getLeft();
        containerPos.y = viewGroup.getTop();
        RenderContainerDim.getRenderContainerDim().setContainerPos(containerPos);
        return containerPos;
    }
    /**
     * Converts a touch coordinate to slide units by removing the container offset and dividing by
     * that axis's scale: x = 260 with left 60 and scaleX 2 gives (260 - 60) / 2 = 100.
     */
    public static float getEventValue(float modifier,boolean isXorientation)
    {
        float retVal;
        if(isXorientation)
        {
            modifier-=getContainerPos().x;
            float xScale=getContainerDim().get("scaleX");
            modifier = modifier / xScale;
            retVal=modifier;
        }
        else
        {
            modifier-=getContainerPos().y;
            float yScale=getContainerDim().get("scaleY");
            modifier = modifier / yScale;
            retVal=modifier;
        }
        return retVal;

    }
    public static PointF getScale()
    {
        return RenderContainerDim.getRenderContainerDim().getScale();
    }
    public static PointF getInitialScale()
    {
        return RenderContainerDim.getRenderContainerDim().getInitialScale();
    }
    public static ArrayMap<String,Float> getContainerDim()
    {
        return RenderContainerDim.getRenderContainerDim().getContainerDim();
    }
    public static float getScaleX()
    {
        return getScale().x;
    }
    public static float getScaleY()
    {
        return getScale().y;
    }
    public static PointF getContainerPos()
    {
        return RenderContainerDim.getRenderContainerDim().getContainerPos();
    }
}
