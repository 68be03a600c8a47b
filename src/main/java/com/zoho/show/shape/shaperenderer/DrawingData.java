/*
 * Holds prepared drawing data for a shape: an optional shape-wide matrix and a list of layers,
 * each tagged as shape, shadow or a reflection. Each layer carries fill and stroke paths, several
 * paint lists, a frame, an overlay frame and an optional matrix. Top-level setters are
 * package-private, so only this package fills the object. Each has* method tests only for null, so
 * callers check it before using the matching getter.
 */
package com.zoho.show.shape.shaperenderer;

import Show.Fields;

import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

import java.util.ArrayList;
import java.util.List;

public class DrawingData {

    /**
     * Null until setDrawingLayers runs; hasLayers reports true even for an empty list.
     */
    private List<DrawingLayer> drawingLayers;
    private Matrix shapeTransform;

    /**
     * The list is stored by reference, not copied.
     */
    void setDrawingLayers(ArrayList<DrawingLayer> drawingLayers) {
        this.drawingLayers = drawingLayers;
    }

    Matrix getShapeTransform() {
        return shapeTransform;
    }

    void setShapeTransform(Matrix shapeTransform) {
        this.shapeTransform = shapeTransform;
    }

    /**
     * A null transform means no shape-wide matrix is present.
     */
    public boolean hasShapeTransform(){
        return shapeTransform!=null;
    }

    public boolean hasLayers() {
        return this.drawingLayers != null;
    }

    public List<DrawingLayer> getLayers() {
        return drawingLayers;
    }

        /**
         * Defaults are width 0, SQUARE cap and MITER join. The constructor and the cap and join
         * setters are package-private, while the width setter is public.
         */
        public static class StrokeProperties {
        private float strokeWidth = 0.0f;
        private Fields.StrokeField.CapType cap = Fields.StrokeField.CapType.SQUARE;
        private Fields.StrokeField.JoinType join = Fields.StrokeField.JoinType.MITER;

            StrokeProperties() {
            }

            public float getStrokeWidth() {
                return strokeWidth;
            }

            public void setStrokeWidth(float strokeWidth)
            {
                this.strokeWidth = strokeWidth;
            }

            public Fields.StrokeField.CapType getCap() {
                return cap;
            }

            void setCap(Fields.StrokeField.CapType cap) {
                this.cap = cap;
            }

            public Fields.StrokeField.JoinType getJoin() {
                return join;
            }

            void setJoin(Fields.StrokeField.JoinType join) {
                this.join = join;
            }
    }

    /**
     * Every field starts null. Each has* method turns true once its setter gets a non-null value,
     * even an empty list.
     */
    public static class DrawingLayer {

        private DrawingLayerType drawingLayerType;
        private ArrayList<Path> fillPaths;
        private ArrayList<Path> strokePaths;
        private ArrayList<Paint> fillPaints;
        /**
         * Overlay paints are tracked apart from overlayFrame; hasOverLay tests only the paints, so
         * a layer may have overlay paints without a frame.
         */
        private ArrayList<Paint> overlayPaints;
        private ArrayList<Paint> strokePaints;
        /**
         * Initial fill and stroke paints are kept beside fillPaints and strokePaints and are
         * reached through the "Inital" accessors.
         */
        private ArrayList<Paint> initialFillPaint;
        private ArrayList<Paint> initialStrokePaint;
        /**
         * Separate from frame; hasOverlayFrame tests only this field.
         */
        private RectF            overlayFrame;

        public boolean hasOverlayFrame(){
            return overlayFrame != null;
        }

        public void setFillPaints(ArrayList<Paint> fillPaints) {
            this.fillPaints = fillPaints;
        }

        public ArrayList<Paint> getFillPaints() {
            return fillPaints;
        }

        /**
         * Optional per-layer matrix; hasTransform reports whether it was set.
         */
        private Matrix transform;
        private RectF frame;

        public Matrix getTransform() {
            return transform;
        }

        public RectF getFrame() {
            return frame;
        }

        public ArrayList<Path> getFillPaths() {
            return fillPaths;
        }

        public ArrayList<Path> getStrokePaths() {
            return strokePaths;
        }

        public boolean hasFillPaths(){
            return fillPaths !=null;
        }

        public boolean hasStrokePaths(){
            return strokePaths !=null;
        }

        public void setFillPaths(ArrayList<Path> fillPaths) {
            this.fillPaths = fillPaths;
        }

        public void setStrokePaths(ArrayList<Path> strokePaths) {
            this.strokePaths = strokePaths;
        }

        public void setFrame(RectF frame) {
            this.frame = frame;
        }

        public void setTransform(Matrix transform) {
            this.transform = transform;
        }

        public boolean hasFillPaints(){
            return fillPaints !=null;
        }

        public boolean hasOverLay(){
            return overlayPaints != null;
        }

        public void setOverlayPaints(ArrayList<Paint> overlayPaints)
        {
            this.overlayPaints = overlayPaints;
        }

        public ArrayList<Paint> getOverlayPaints()
        {
            return overlayPaints;
        }

        public boolean hasStrokePaints(){
            return strokePaints != null;
        }
        public ArrayList<Paint> getStrokePaints() {
            return strokePaints;
        }

        public boolean hasInitalStrokePaints(){
            return initialStrokePaint != null;
        }
        public ArrayList<Paint> getInitalStrokePaints()
        {
            return initialStrokePaint;
        }
        public void setInitalStrokePaints(ArrayList<Paint> initialStrokePaint)
        {
            this.initialStrokePaint = initialStrokePaint;
        }
        public boolean hasInitalFillPaints(){
            return initialFillPaint != null;
        }
        public ArrayList<Paint> getInitalFillPaints()
        {
            return initialFillPaint;
        }
        public void setInitalFillPaints(ArrayList<Paint> initialFillPaint)
        {
            this.initialFillPaint = initialFillPaint;
        }

        public void setStrokePaints(ArrayList<Paint> strokePaints) {
            this.strokePaints = strokePaints;
        }

        public boolean hasTransform() {
            return transform !=null;
        }

        public DrawingLayerType getDrawingLayerType() {
            return drawingLayerType;
        }

        public void setDrawingLayerType(DrawingLayerType drawingLayerType) {
            this.drawingLayerType = drawingLayerType;
        }

        public RectF getOverlayFrame()
        {
            return overlayFrame;
        }

        public void setOverlayFrame(RectF overlayFrame)
        {
            this.overlayFrame = overlayFrame;
        }
    }

    /**
     * SHAPE and SHADOW layers, plus a reflection type for each.
     */
    public enum DrawingLayerType {
        SHAPE, SHADOW, SHAPE_REFLECTION, SHADOW_REFLECTION
    }
}
