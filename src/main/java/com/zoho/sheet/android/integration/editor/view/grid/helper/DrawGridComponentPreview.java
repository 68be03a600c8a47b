/*
 * Declares the drawing operations an implementation must supply to paint the spreadsheet grid onto
 * an Android Canvas. These cover cell text, wrapped layouts, backgrounds, solid and dashed
 * borders, note markers, icon sets, checkboxes, filter buttons, lock overlays, the zoom label, the
 * select-all button and selection and copy/paste boxes. Callers pass ready-computed pixel
 * coordinates and, where needed, the current scale; every method returns nothing.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.text.StaticLayout;

/**
 * Members declared without public are still public, as all interface methods are.
 */
public interface DrawGridComponentPreview {

    public void drawZoomLayout(Canvas canvas, String text, int screenWidth, int screenHeight);

    void drawLockCell(Canvas canvas,float rightBound, float topBound, float bottomBound, float frozenColCellWidth);

    void drawIconSets(Canvas canvas, String path, String left, float startLCordinate, float topBound, float rightBound, float immTopBound, float immBottomBound, float cellEndX);

    void drawCheckBox(Canvas canvas, String checkbox, float startLCordinate, float topBound,float leftcanvaspoint, float topcanvaspoint, float actualCellHeight);

    void drawFilterImg(Canvas canvas,String filterImgName,float filterImgstartCordinateLeft,float topBound,float leftcanvaspoint, float topcanvaspoint, float scale);

    public void drawSelectionRect(CustomSelectionBoxPreview customSelectionBox, Canvas canvas, float scale);

    public void drawCopyPasteSelection(CustomSelectionBoxPreview selectionPasteBox, Canvas canvas, float scale);

    public void drawSelectAllImg(Canvas canvas,int screenWidth,int screenHeight, float scale); //drawing the select all button on top of row header

    /**
     * Has the same parameters as drawUpSelectionBox, including the isRTL flag, so implementations
     * can tell the two apart only by which method is called.
     */
    public void drawSelectionBox(CustomSelectionBoxPreview selectionBox, Canvas canvas,float position, float lastViewPoint, float start, boolean isRTL);

    public void drawUpSelectionBox(CustomSelectionBoxPreview selectionBox, Canvas canvas,float position, float lastViewPoint, float start, boolean isRTL); //drawing selection Box for main canvas

    public void drawWrapText(Canvas canvas, StaticLayout sl,float startXCordinate,float startYCordinate,float positionCanvasPoint,float start,float jumpGridW,float jumpGridH,boolean clip); //to draw the wrap text

    public void drawNotePath(Canvas canvas, Paint paint, Path notePath,float startXCorinate,float startYCordinate,float colPaneWidth,float rowPaneHeight);

    /**
     * Text arrives already styled in paint; isTextTruncate and the jumpGridW, jumpGridH box let
     * the implementation cut the text to the cell.
     */
    public void drawText(Canvas canvas, boolean isTextTruncate,String cellText, Paint paint, float startLCordinate, float topBound,float jumpGridW,float jumpGridH,float dx ,float dy);

    public void drawBorderLine(Canvas canvas, float startXPixel, float startYPixel, float stopXPixel, float stopYPixel, Paint borderPaint);

    /**
     * Unlike drawBorderLine, this variant takes a Path, which the caller supplies and the
     * implementation can reuse for the dashed stroke.
     */
    public void drawDashedBorderLine(Canvas canvas, Path path, float startXPixel, float startYPixel, float stopXPixel, float stopYPixel, Paint borderPaint);

    public void drawBackgroundColor(Canvas canvas, int color, float startLCordinate, float topBound, float jumpGridW,float jumpGridH);

    void drawLockSheet(Canvas canvas,int screenWidth, int screenHeight);

    /**
     * Takes two x values named rowPaneWidth and rowPaneWidth1 plus startY and endY, so a vertical
     * line results when both x values match.
     */
    void drawLine(Canvas canvas, float rowPaneWidth, float startY, float rowPaneWidth1, float endY);
}
