/*
 * Carries what is needed to draw one cell's contents: its text or prepared StaticLayout, paint,
 * color, stroke size, text start point and size, the cell's bounding edges, a clip flag and an
 * optional icon-set style. The constructor sets only the four edges. Every other field stays at
 * its Java default (null, 0 or false) until its setter is called.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import android.graphics.Paint;
import android.text.StaticLayout;

import com.zoho.sheet.android.integration.editor.model.workbook.style.iconSet.IconSetStylePreview;

public class CellInfoPreview {
    private String text;
    /**
     * Null until setSl is called; presumably holds the laid-out form of wrapped text, though the
     * class does not enforce this.
     */
    private StaticLayout sl;
    private Paint paint;
    private int color;
    private float strokeSize;
    private float startX;
    private float startY;
    private float txtSize;
    private float leftPoint;
    private float rightPoint;
    private float topPoint;
    private float bottomPoint;
    /**
     * False unless setClipRect(true) is called, so by default nothing in this class asks for
     * clipping to the edges.
     */
    private boolean clipRect=false;
    /**
     * Null for a cell drawn without an icon set.
     */
    private IconSetStylePreview iconSetStyle;

    /**
     * Argument order is left, right, top, bottom, unlike RectF's left, top, right, bottom, so
     * swapping the middle two silently produces wrong edges. No check ensures left is at most
     * right or top at most bottom.
     */
    public CellInfoPreview(float leftPoint,float rightPoint,float topPoint,float bottomPoint){
        this.leftPoint=  leftPoint;
        this.rightPoint = rightPoint;
        this.topPoint = topPoint;
        this.bottomPoint = bottomPoint;

    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public StaticLayout getSl() {
        return sl;
    }

    public void setSl(StaticLayout sl) {
        this.sl = sl;
    }

    public Paint getPaint() {
        return paint;
    }

    public void setPaint(Paint paint) {
        this.paint = paint;
    }

    public int getColor() {
        return color;
    }

    public void setColor(int color) {
        this.color = color;
    }

    public float getStrokeSize() {
        return strokeSize;
    }

    public void setStrokeSize(float strokeSize) {
        this.strokeSize = strokeSize;
    }

    public float getStartX() {
        return startX;
    }

    public void setStartX(float startX) {
        this.startX = startX;
    }

    public float getStartY() {
        return startY;
    }

    public void setStartY(float startY) {
        this.startY = startY;
    }

    public float getTxtSize() {
        return txtSize;
    }

    public void setTxtSize(float txtSize) {
        this.txtSize = txtSize;
    }

    public boolean isClipRect() {
        return clipRect;
    }

    public float getLeftPoint() {
        return leftPoint;
    }

    public void setLeftPoint(float leftPoint) {
        this.leftPoint = leftPoint;
    }

    public float getRightPoint() {
        return rightPoint;
    }

    public void setRightPoint(float rightPoint) {
        this.rightPoint = rightPoint;
    }

    public float getTopPoint() {
        return topPoint;
    }

    public void setTopPoint(float topPoint) {
        this.topPoint = topPoint;
    }

    public float getBottomPoint() {
        return bottomPoint;
    }

    public void setBottomPoint(float bottomPoint) {
        this.bottomPoint = bottomPoint;
    }

    public void setClipRect(boolean clipRect) {
        this.clipRect = clipRect;
    }

    public IconSetStylePreview getIconSetStyle() {
        return iconSetStyle;
    }

    public void setIconSetStyle(IconSetStylePreview iconSetStyle) {
        this.iconSetStyle = iconSetStyle;
    }
}
