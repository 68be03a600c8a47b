/*
 * Holds one shared handler that carries a mode string and forwards density and teardown calls to
 * the shared TextHandler.
 */
package com.zoho.show.shape.shaperenderer;

import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.text.TextHandler;

public class ShapeHandler {
    public static final String SHAPE_CANVAS_TAG = "SHAPECANVAS_";
    private static ShapeHandler shapeHandler = new ShapeHandler();

    private String type = "SLIDESHOW";

    public static ShapeHandler getShapeHandler() {
        // The field starts non-null, so this branch, with its TextHandler init, runs only after
        // onDestroy has cleared it.
        if (shapeHandler == null) {
            shapeHandler = new ShapeHandler();
            TextHandler.getTextHandler().init(RendererUtil.getInstance().shapeUtil.deviceDensity, RendererUtil.getInstance().shapeUtil.scale);
        }
        return shapeHandler;
    }


    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setDeviceDensity(float deviceDensity) {
        TextHandler.getTextHandler().setDeviceDensity(deviceDensity);
    }

    public void onDestroy() {
        TextHandler.getTextHandler().onDestroy();
        // The next getShapeHandler call then builds a fresh handler whose type is back to
        // SLIDESHOW.
        shapeHandler = null;
    }
}
