/*
 * Paints a DrawingData one layer at a time: each layer's fill paths first, then its stroke paths,
 * then its overlay rectangles, so later parts cover earlier ones. Every layer except a reflection
 * layer is drawn into an offscreen buffer bounded by its frame, which is composited back on
 * restore.
 */
package com.zoho.show.shape.shaperenderer.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.view.View;

import com.zoho.show.shape.shaperenderer.DrawingData;

import java.util.ArrayList;

public class ShapeCanvas extends View {

    private DrawingData drawingData;
    /**
     * When true, onDraw paints white before each layer's content.
     */
    private boolean isBG = false;

    public ShapeCanvas(Context context) {
        super(context);
    }

    /**
     * Both data constructors request a hardware layer. The plain constructor does not, and it
     * leaves drawingData null, so nothing is drawn until setDrawingData is called.
     */
    public ShapeCanvas(Context context, DrawingData drawingData) {
        super(context);
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.drawingData = drawingData;
    }

    public ShapeCanvas(Context context, DrawingData drawingData, boolean isBG) {
        super(context);
        this.isBG = isBG;
        setLayerType(View.LAYER_TYPE_HARDWARE, null);
        this.drawingData = drawingData;
    }

    public DrawingData getDrawingData() {
        return drawingData;
    }

    public void setDrawingData(DrawingData drawingData) {
        // This only stores the data; it appears on the next draw pass, which this setter does not
        // request.
        this.drawingData = drawingData;
    }


    @Override
    protected void onDraw(Canvas canvas) {

        if (drawingData != null) {
            if (!drawingData.hasLayers()) {
                return;
            }

            for (DrawingData.DrawingLayer drawingLayer : drawingData.getLayers()) {

                // saveLayer and restore are guarded by the same condition, so a reflection layer
                // draws straight onto the canvas with no frame bound.
                if (drawingLayer.getDrawingLayerType() != DrawingData.DrawingLayerType.SHAPE_REFLECTION) {
                    canvas.saveLayer(drawingLayer.getFrame(), null);
                }
                if (isBG) {
                    // Inside a saved layer, only the part within the frame survives the restore.
                    canvas.drawColor(Color.WHITE);
                }
                drawFill(canvas, drawingLayer);
                drawStroke(canvas, drawingLayer);
                drawOverLay(canvas, drawingLayer);

                if (drawingLayer.getDrawingLayerType() != DrawingData.DrawingLayerType.SHAPE_REFLECTION) {
                    canvas.restore();
                }
            }
        }
    }

    private void drawOverLay(Canvas canvas, DrawingData.DrawingLayer drawingLayer) {
        if (drawingLayer != null && drawingLayer.hasOverLay() && drawingLayer.hasOverlayFrame()) {
            for (Paint overLay : drawingLayer.getOverlayPaints()) {
                // Each overlay paint draws the same frame rectangle, and they stack in list order.
                canvas.drawRect(drawingLayer.getOverlayFrame(), overLay);
            }
        }
    }

    private void drawStroke(Canvas canvas, DrawingData.DrawingLayer drawingLayer) {
        if (drawingLayer != null && drawingLayer.hasStrokePaints() && drawingLayer.hasStrokePaths()) {
            ArrayList<Paint> strokePaints = drawingLayer.getStrokePaints();

            // A single paint is shared by every stroke path, and nothing is drawn if it is fully
            // transparent.
            if (strokePaints.size() == 1 && strokePaints.get(0).getAlpha() != 0) {

                for (Path path: drawingLayer.getStrokePaths()) {
                    canvas.drawPath(path, strokePaints.get(0));
                }

            } else if (strokePaints.size() > 1) {

                // With several paints, paint i draws path i, so there must be at least as many
                // paths as paints; null or transparent paints skip their path. For example, paints
                // [red, transparent, blue] draw paths 0 and 2.
                for (int i = 0; i < strokePaints.size(); i++) {
                    if (strokePaints.get(i) != null && strokePaints.get(i).getAlpha() != 0) {
                        canvas.drawPath(drawingLayer.getStrokePaths().get(i), strokePaints.get(i));
                    }
                }

            }
        }
    }

    private void drawFill(Canvas canvas, DrawingData.DrawingLayer drawingLayer) {
        if (drawingLayer != null && drawingLayer.hasFillPaints() && drawingLayer.hasFillPaths()) {
            ArrayList<Paint> fillPaints = drawingLayer.getFillPaints();
            if (fillPaints.size() == 1 && fillPaints.get(0).getAlpha() != 0) {
                for (Path path: drawingLayer.getFillPaths()) {
                    canvas.drawPath(path, fillPaints.get(0));
                }

            } else if (fillPaints.size() > 1) {
                // Uses the same index pairing as drawStroke: fill path i uses fill paint i, and
                // transparent paints are skipped.
                for (int i = 0; i < fillPaints.size(); i++) {
                    if (fillPaints.get(i).getAlpha() != 0) {
                        canvas.drawPath(drawingLayer.getFillPaths().get(i), fillPaints.get(i));
                    }
                }

            }
        }
    }
}
