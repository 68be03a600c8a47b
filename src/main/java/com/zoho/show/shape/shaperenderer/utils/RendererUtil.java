/*
 * Holds one process-wide set of renderer helpers, built by initialize from a Context that supplies
 * the placeholder bitmap.
 */
package com.zoho.show.shape.shaperenderer.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.zoho.show.shape.renderer.R;

public class RendererUtil {

    private static RendererUtil rendererUtil;
    public ShapeUtil shapeUtil;
    public ColorUtil colorUtil;
    public PaintUtil paintUtil;
    public ConverterUtil converterUtil;
    public ConnectorUtil connectorUtil;

    /**
     * Construction order matters: PaintUtil needs the shape and color helpers plus the bitmap, and
     * ConverterUtil needs PaintUtil.
     */
    private RendererUtil(Context context) {
        Bitmap placeHolderBitmap = BitmapFactory.decodeResource(context.getResources(), R.drawable.img_placeholder);
        shapeUtil = new ShapeUtil();
        colorUtil = new ColorUtil();
        paintUtil = new PaintUtil(shapeUtil, colorUtil, placeHolderBitmap);
        converterUtil = new ConverterUtil(paintUtil);
        connectorUtil = new ConnectorUtil();
    }

    public static void initialize(Context context) {
        rendererUtil = new RendererUtil(context);
    }

    /**
     * Returns null until initialize runs. Each call to initialize replaces the instance.
     */
    public static RendererUtil getInstance() {
        return rendererUtil;
    }
}
