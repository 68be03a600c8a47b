/*
 * Holds the computed geometry of one shape: fill, stroke and shadow fill paths, handle points, a
 * text box and connectors. Only code in the utils package can set it, and anyone can read it. The
 * getters and setters pass the stored list and RectF references directly, with no copy, so callers
 * share them.
 */
package com.zoho.show.shape.shaperenderer.utils;

import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;

import java.util.ArrayList;

public class PathInfo {
    /**
     * Stored as a raw ArrayList and has no getter in this class.
     */
    private ArrayList mConnectors;
    private ArrayList<PointF> mHandles;
    private RectF mTextBox;
    private ArrayList<Path> mFillPaths;
    private ArrayList<Path> mStrokePaths;
    private ArrayList<Path> mShadowFillPaths;

    public ArrayList<Path> getFillPaths() {
        return mFillPaths;
    }

    void setFillPaths(ArrayList<Path> mFillPaths) {
        this.mFillPaths = mFillPaths;
    }

    public ArrayList<Path> getStrokePaths() {
        return mStrokePaths;
    }

    void setStrokePaths(ArrayList<Path> mStrokePaths) {
        this.mStrokePaths = mStrokePaths;
    }

    public ArrayList<PointF> getHandles() {
        return mHandles;
    }

    void setHandles(ArrayList<PointF> mHandles) {
        this.mHandles = mHandles;
    }

    void setTextBox(RectF mTextBox) {
        this.mTextBox = mTextBox;
    }

    void setConnectors(ArrayList connectors) {
        this.mConnectors = connectors;
    }

    public ArrayList<Path> getShadowFillPaths() {
        return mShadowFillPaths;
    }

    void setShadowFillPaths(ArrayList<Path> shadowFillPaths) {
        this.mShadowFillPaths = shadowFillPaths;
    }

    public RectF getmTextBox() {
        return mTextBox;
    }
}
