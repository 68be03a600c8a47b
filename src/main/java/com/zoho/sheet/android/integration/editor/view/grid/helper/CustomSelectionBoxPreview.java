/*
 * Models one rectangular box drawn over a spreadsheet grid, holding its cell range, its on-screen
 * geometry, its drag handles and the paints used to draw them. The box can be a selection, a
 * fill-series box, a formula selection, a copy-paste marquee or a collaborator's box, chosen by a
 * type string. A caller passes a cell range to updateSelectionBox, which reads row tops and column
 * lefts from the current sheet and stores a sheet-space rectangle. updateSelectionView then turns
 * that rectangle into a screen margin and size that account for scroll, frozen rows and columns,
 * zoom and header offsets, and places the handles from the result. Touch input goes through
 * onDown, onMove and onUp, which hit-test the handles, track a small state number and forward each
 * phase to the sheet-details listener, so that listener must be set before any update or touch.
 */
package com.zoho.sheet.android.integration.editor.view.grid.helper;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.graphics.RectF;
import androidx.core.content.ContextCompat;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.SurfaceHolder;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.FreezeCellsInfoPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

import java.util.List;

public class CustomSelectionBoxPreview {

    /**
     * Supplies the current sheet, freeze info and view controller, and receives the drag
     * callbacks. Almost every method dereferences it, so it must be set through
     * setSheetDetailsListner before any geometry or touch work.
     */
    SheetDetailsPreview selectionBoxListener;
    /**
     * Read as a number: 1 and 4 make the box span the full grid width, 2 and 4 make it span the
     * full grid height, and the value also decides where calcCirclePos puts the handles.
     */
    int selectionType;
    Integer rangeId;

    /**
     * Screen-space box: left and top margins plus width and height, written by the calc methods
     * after scroll, freeze, zoom and header offsets are applied.
     */
    float mLeft;
    float mTop;
    float wt;
    float ht;
    /**
     * Centres of the two corner drag handles in screen space; onDown hit-tests against them with a
     * margin of radius plus 30.
     */
    float tcLeft;
    float tcTop;
    float bcLeft;
    float bcTop;

    PointF circleTopPoint;
    PointF circleBottomPoint;

    public float radius;
    public float focusedCircleRadius;
    Path path;
    RectF rectF;
    /**
     * Fixed handle size used by the fill_series hit test, where the touch square reaches this
     * value plus a gap of 30 in each direction.
     */
    int innerCircleRadius = 15;

    /**
     * Middle-edge handles, created fresh by calcCirclePos. They stay null until a matching
     * selection type has been laid out, and both the getters and the fill_series hit test read
     * them directly.
     */
    public CirclePos middleTopCircle;
    public CirclePos middleBottomCircle;
    public CirclePos middleLeftCircle;
    public CirclePos middleRightCircle;


    Paint paintStroke = new Paint();
    Paint whitePaintStroke = new Paint();

    Paint circlePaint = new Paint();
    Paint whiteCirclePaint = new Paint();
    Paint fillSelection = new Paint();
    Paint selectedColumnHeaderPaint = new Paint();
    Paint selectedRowHeaderPaint = new Paint();
    Paint focusedCirclePaint = new Paint();

    int flag = 1;
    private boolean flagSelection = true;
    boolean circleFlag = false;
    boolean isTopCircle = false;
    /**
     * Which handle the current gesture grabbed: -1 for none, 0 and 4 for the corner handles, and
     * 1, 3, 5 and 7 for the top, right, bottom and left middle handles.
     */
    int touchpoint = -1;

    /**
     * Inclusive cell range of the box, as given to assignValues.
     */
    public int startRow = 0;
    public int endRow = 0;
    public int startCol = 0;
    public int endCol = 0;
    /**
     * Sheet-space size of the box before zoom. updateSelectionBox passes its computed width and
     * height here, while xRect and yRect hold the sheet-space left and top.
     */
    public float xRectMax = 0;
    public float yRectMax = 0;
    public float xRect;
    public float yRect;

    public boolean  actionUpFlag = false;

    int visibility;
    Object tag;

    int curRow, curCol;

    boolean isTouchable = true;
    boolean greaterThanM = false;
    Path trianglepath = new Path();
    Paint whitepaint = new Paint();

    String selectionBoxType = "Selection";
    float xW = 10;

    boolean running = false;
    boolean hideHandles = false;
    boolean startAnimation = false ;
    SurfaceHolder surfaceHolder;
    /**
     * Gesture phase set by the touch methods: 1 after an onDown that grabs a handle, 2 while
     * dragging, 3 on release.
     */
    int state;
    Context context;
    String userNameText;
    /**
     * Collaborator label size in unzoomed pixels, set by setUpCSbWidth and scaled by the zoom when
     * read.
     */
    int upWidth, upHt;
    ViewportBoundariesPreview viewportBoundaries;
    TextPaint textPaint;

    /**
     * Point pos
     */
    float mLastTouchX;
    /**
     * Together with mLastTouchX, written only when onDown grabs a handle.
     */
    float mLastTouchY;

    /**
     * Every constructor stores the type string before init runs, because init chooses colours,
     * border weights and dash effects from it. Changing the type later with setSelectionBoxType
     * does not restyle the paints.
     */
    public CustomSelectionBoxPreview(Context context,int flag,String selectionBoxType) {
        this.flag = flag;
        this.selectionBoxType = selectionBoxType;
        this.context =  context;

        init();
    }

    public boolean isHideHandles() {
        return hideHandles;
    }

    public void hideHandles(boolean hideHandles) {
        this.hideHandles = hideHandles;
    }

    public CustomSelectionBoxPreview(Context context, String selectionBoxType) {
        this.selectionBoxType = selectionBoxType;
        this.context = context;
        init();
    }

    /**
     * The attribute set is accepted but not read.
     */
    public CustomSelectionBoxPreview(Context context, AttributeSet attrs, int flag, String selectionBoxType ) {

        this.flag = flag;
        this.selectionBoxType = selectionBoxType;
        this.context = context;
        init();

    }

    private void init(){
        // Resource dimensions are cast to int, so fractional pixel radii are truncated before
        // being stored as floats.
        radius = (int)context.getResources().getDimension(R.dimen.selection_box_handle_radius);
        focusedCircleRadius = (int)context.getResources().getDimension(R.dimen.selection_box_handle_focused_bg_radius);

        path = new Path();
        rectF = new RectF();
        circleTopPoint = new PointF();
        circleBottomPoint = new PointF();

        int color = ContextCompat.getColor(context, R.color.accentLight);
        paintStroke.setColor(color);

        fillSelection.setStyle(Paint.Style.FILL);

        focusedCirclePaint.setStyle(Paint.Style.FILL);
        focusedCirclePaint.setColor(color);
        focusedCirclePaint.setAntiAlias(true);
        // Alpha 66 of 255 makes the focus circle a translucent version of the accent colour. It
        // has to come after the colour is set, because setting a colour replaces the alpha.
        focusedCirclePaint.setAlpha(66);

        // cell_edit boxes fill with white and every other type starts with the standard inside
        // colour, though getFillSelection recomputes the fill on each call.
        if (selectionBoxType.equals("cell_edit")) {
            fillSelection.setColor(Color.WHITE);
        } else {
            fillSelection.setColor(ContextCompat.getColor(context, (R.color.selection_box_inside_color)));
        }
        float borderWeight;
        if ("cell_edit".equals(getSelectionBoxType()))
            borderWeight = context.getResources().getDimension(R.dimen.cell_edit_selection_box_border_weight);
        else
            borderWeight = context.getResources().getDimension(R.dimen.selection_box_border_weight);
        paintStroke.setStrokeWidth(borderWeight);
        paintStroke.setStyle(Paint.Style.STROKE);

        // Copy-paste boxes get a thicker dashed stroke in the primary dark colour and cannot be
        // grabbed. A later setSelectionType call with any value other than 4 turns touch back on.
        if(selectionBoxType.equals("CopyPaste")){
            paintStroke.setStrokeWidth(context.getResources().getDimension(R.dimen.copy_paste_selection_box_border_weight));
            paintStroke.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            paintStroke.setPathEffect(GridUtilsPreview.getDashPathEffect());
            setIsTouchable(false);
        }
        // A collaborator editing a cell gets a smaller dash, and touchability is left as it is.
        if(selectionBoxType.equals("UserPresenceEditSelection")) {
            paintStroke.setStrokeWidth(context.getResources().getDimension(R.dimen.user_presence_edit_selection_box_border_weight));
            paintStroke.setColor(ContextCompat.getColor(context, R.color.colorPrimaryDark));
            paintStroke.setPathEffect(GridUtilsPreview.getSmallDashPathEffect());

        }
        // The white stroke keeps the normal or cell-edit border weight even when the coloured
        // stroke was thickened above.
        whitePaintStroke.setStrokeWidth(borderWeight);
        whitePaintStroke.setStyle(Paint.Style.STROKE);
        whitePaintStroke.setColor(Color.WHITE);

        circlePaint.setColor(color);
        circlePaint.setStyle(Paint.Style.FILL);
        circlePaint.setAntiAlias(true);
        whiteCirclePaint.setColor(Color.WHITE);
        whiteCirclePaint.setStyle(Paint.Style.FILL);
        whiteCirclePaint.setAntiAlias(true);

        whitepaint.setColor(Color.WHITE);
        whitepaint.setStyle(Paint.Style.FILL);

        selectedColumnHeaderPaint.setAntiAlias(true);
        selectedColumnHeaderPaint.setStyle(Paint.Style.FILL);

        selectedRowHeaderPaint.setAntiAlias(true);
        selectedRowHeaderPaint.setStyle(Paint.Style.FILL);
    }

    /**
     * Recolours the handles, border and focus circle together. The alpha is reapplied afterwards
     * because Paint.setColor overwrites it with the colour's own alpha.
     */
    public void setColor(int color){
        circlePaint.setColor(color);
        paintStroke.setColor(color);
        focusedCirclePaint.setColor(color);
        focusedCirclePaint.setAlpha(66);
    }

    /**
     * Changes only the border and leaves the handle colours as they were.
     */
    public void setUserColor(int color){
        paintStroke.setColor(color);
    }

    public int getSelectionType() {
        return selectionType;
    }

    /**
     * Type 4 fills the inside and blocks handle touches. Any other type clears the fill and
     * re-enables touch, overriding what init decided for copy-paste boxes.
     */
    public void setSelectionType(int selectionType){
        this.selectionType=selectionType;
        if(selectionType==4){
            fillSelection.setColor(ContextCompat.getColor(context, R.color.selection_box_inside_color));
            setIsTouchable(false);
        }else{
            fillSelection.setColor(Color.TRANSPARENT);
            setIsTouchable(true);
        }

    }

    public String getSelectionBoxType() {
        return selectionBoxType;
    }

    /**
     * Stores the collaborator label: the width is truncated to int and the height is fixed at 14
     * times the device density, so with density 2.0 upHt is 28.
     */
    public void setUpCSbWidth(float width,String name,TextPaint textPaint){
        this.upWidth = (int)width ;
        this.userNameText = name;
        this.upHt = (int)(14 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()) ;
        this.textPaint=textPaint;

    }

    /**
     * Besides returning the zoomed width, this resets the text paint's size to 10 times density
     * times zoom, so text is measured at the current zoom. setUpCSbWidth must have run first or
     * textPaint is null. With upWidth 80 and zoom 1.5 the result is 120.
     */
    public int getUpWidth(){
        textPaint.setTextSize(10 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()*selectionBoxListener.getCurrentSheet().getZoom());

        return (int)(upWidth*selectionBoxListener.getCurrentSheet().getZoom());
    }

    /**
     * Has the same text-size side effect as getUpWidth; with upHt 28 and zoom 0.5 the result is
     * 14.
     */
    public int getUpHeight(){
        textPaint.setTextSize(10 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()*selectionBoxListener.getCurrentSheet().getZoom());

        return (int)(upHt*selectionBoxListener.getCurrentSheet().getZoom());
    }

    public String getCollaboratorName() {
        return userNameText;
    }

    public TextPaint getUpTextPaint(){
        return textPaint;
    }

    /**
     * Padding of 12 units scaled by the current zoom.
     */
    public float getUpPadding(){
        return 12*selectionBoxListener.getCurrentSheet().getZoom();

    }


    /**
     * Only stores the range and the sheet-space rectangle and does not recompute the view, so
     * updateSelectionView has to follow.
     */
    public void assignValues(int startRow, int endRow, int startCol,int endCol, float xRect, float yRect,float xRectMax,float yRectMax){
        this.startRow = startRow;
        this.startCol = startCol;
        this.endRow = endRow;
        this.endCol = endCol;

        this.yRect = yRect;
        this.xRect = xRect;
        this.yRectMax = yRectMax;
        this.xRectMax = xRectMax;
    }

    /**
     * Sets screen geometry directly, bypassing the scroll and freeze logic; a later
     * updateSelectionView overwrites these values.
     */
    public void setSelectionBoxDimensions(float mLeft, float mTop, float wt, float ht, float tcLeft, float tcTop, float bcLeft, float bcTop){
        this.mLeft = mLeft;
        this.mTop = mTop;
        this.wt = wt;
        this.ht = ht;
        this.tcLeft = tcLeft;
        this.tcTop = tcTop;
        this.bcLeft = bcLeft;
        this.bcTop = bcTop;
    }

    public void setSheetDetailsListner(SheetDetailsPreview selectionBoxListener){
        this.selectionBoxListener = selectionBoxListener;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public Object getTag() {
        return tag;
    }

    public void setVisibility(int visibility) {
        this.visibility = visibility;
    }

    public int getVisibility() {
        return visibility;
    }

    public float getmLeft() {
        return mLeft;
    }

    public float getmTop() {
        return mTop;
    }

    public float getWt() {
        return wt;
    }

    public float getHt() {
        return ht;
    }

    /**
     * Sheet-space height scaled by the current zoom, with none of the scroll or freeze clipping
     * that ht has.
     */
    public float getActualHt() {
        return GridUtilsPreview.multiplyFactor(yRectMax, selectionBoxListener.getCurrentSheet().getZoom());
    }

    public float getActualWt() {
        return GridUtilsPreview.multiplyFactor(xRectMax, selectionBoxListener.getCurrentSheet().getZoom());
    }

    public float getSelectionRowTop(){
        return yRect;
    }

    public float getSelectionColLeft(){
        return xRect;
    }

    /**
     * The top handle array includes the radius as a third element, while the bottom one holds only
     * the position.
     */
    public float[] getTopCirclePosition(){
        return new float[]{tcLeft, tcTop, radius};
    }

    public float[] getBottomCirclePosition(){
        return new float[]{bcLeft, bcTop};
    }

    public void setIsTouchable(boolean isTouchable){
        this.isTouchable = isTouchable;
    }

    public boolean getIsTouchable(){
        return isTouchable;
    }

    public PointF getCircleTopPoint(){
        return circleTopPoint;
    }

    public PointF getCircleBottomPoint(){
        return circleBottomPoint;
    }

    public Path getCopyPasteSelectionPath(){
        return path;
    }

    public Path getTrianglePath() {
        return trianglepath;
    }

    /**
     * These middle-handle getters need calcCirclePos to have created the handle for the current
     * selection type; otherwise the field is null.
     */
    public float getMiddleLeftCircleLeftPos(){
        return middleLeftCircle.getLeft();
    }

    public float getMiddleLeftCircleTopPos(){
        return middleLeftCircle.getTop();
    }

    public float getMiddleRightCircleLeftPos(){
        return middleRightCircle.getLeft();
    }

    public float getMiddleRightCircleTopPos(){
        return middleRightCircle.getTop();
    }

    public float getMiddleBottomCircleLeftPos(){
        return middleBottomCircle.getLeft();
    }

    public float getMiddleBottomCircleTopPos(){
        return middleBottomCircle.getTop();
    }

    public float getMiddleTopCircleLeftPos(){
        return middleTopCircle.getLeft();
    }

    public float getMiddleTopCircleTopPos(){
        return middleTopCircle.getTop();
    }

    public float getInnerCircleRadius(){
        return innerCircleRadius;
    }

    public float getCircleRadius(){
        return radius;
    }


    public float getFocusedCircleRadius() {
        return focusedCircleRadius;
    }
    public Paint getWhitePaint(){
        return whitepaint;
    }

    public Paint getWhiteCirclePaint(){
        return whiteCirclePaint;
    }

    public Paint getCirclePaint(){
        return circlePaint;
    }

    public Paint getPaintStroke(){
        return paintStroke;
    }

    /**
     * Recomputes the fill on every call. It is transparent for a single cell, for the collaborator
     * and copy-paste types, or when isMergedCell matches, and the standard inside colour
     * otherwise. This overrides the colour set by setSelectionType or init, including the white
     * cell_edit fill.
     */
    public Paint getFillSelection(){
        if((startCol==endCol&&startRow==endRow)||(!isFillSelection()||isMergedCell()))
            fillSelection.setColor(Color.TRANSPARENT);
        else
            fillSelection.setColor(ContextCompat.getColor(context, R.color.selection_box_inside_color));
        return fillSelection;
    }

    /**
     * Checks the box against both merge managers of the current sheet. A merge-across range
     * matches by intersection, but only when the box's row span is 0. A merged range must equal
     * the box exactly. Returns false when there is no sheet and when neither manager matches.
     */
    private boolean isMergedCell() {
        SheetPreview sheet = selectionBoxListener.getCurrentSheet();
        RangePreview input = new RangeImplPreview(startRow, startCol, endRow, endCol);
        if (sheet != null) {
            RangeManagerPreview rm = sheet.getMergeAcrossRangeManager();
            RangeManagerPreview mrm = sheet.getMergedRangeManager();

            if (rm != null) {
                List<RangePreview> ranges = rm.getRangeList();
                for (int i = 0; (ranges != null) && (i < ranges.size()); i++) {
                    if ((input.isIntersect(ranges.get(i))) && (input.getRowSpan() == 0)) {
                        return true;
                    }
                }
            }

            if (mrm != null) {
                List<RangePreview> ranges = mrm.getRangeList();
                for (int i = 0; (ranges != null) && (i < ranges.size()); i++) {
                    if (input.isEquals(ranges.get(i))) {
                        return  true;
                    }
                }
            }
        }
        return false;
    }
    /**
     * True for every type except the two collaborator types and copy-paste, whose boxes stay
     * unfilled.
     */
    private boolean isFillSelection() {
        return !(selectionBoxType.equals("UserPresenceEditSelection") || selectionBoxType.equals("UserPresenceSelection") || selectionBoxType.equals("CopyPaste"));
    }


    public Paint getFocusedCirclePaint() {
        return focusedCirclePaint;
    }

    public Paint getSelectedColumnHeaderPaint(){
        return selectedColumnHeaderPaint;
    }

    public Paint getSelectedRowHeaderPaint(){
        return selectedRowHeaderPaint;
    }

    public Paint getWhitePaintStroke() {
        return whitePaintStroke;
    }

    public int getState(){
        return state;
    }

    public void setState(int state){
        this.state = state;
    }

    /**
     * Hit-tests the touch against the handles. Only if the box is touchable and a handle was hit
     * does it start a drag: it sets the flags, calls setRawFactorValues, records the point, sets
     * state 1 and then calls onStart. Returns true only when a drag started.
     */
    public boolean onDown(float x, float y) {
        actionUpFlag = false;
        int gap = 30;
        // For fill_series the hit square reaches 45 pixels each way from a middle handle's centre.
        // With the top middle handle at (100, 50), a touch at (140, 20) lies inside and sets
        // touchpoint 1.
        int touchRadius = innerCircleRadius + gap;
        touchpoint = -1;

        // fill_series boxes grab only the middle handles, checked top, right, bottom, then left,
        // so the first match wins where squares overlap. These fields must be non-null, which
        // needs a prior layout through calcCirclePos.
        if(selectionBoxType.equals("fill_series")){
            if(x > middleTopCircle.left-touchRadius && x < middleTopCircle.left+touchRadius && y > middleTopCircle.top-touchRadius && y < middleTopCircle.top+touchRadius){
                touchpoint = 1;
            } else if(x > middleRightCircle.left-touchRadius && x < middleRightCircle.left+touchRadius && y > middleRightCircle.top-touchRadius && y < middleRightCircle.top+touchRadius){
                touchpoint = 3;
            } else if(x > middleBottomCircle.left-touchRadius && x < middleBottomCircle.left+touchRadius && y > middleBottomCircle.top-touchRadius && y < middleBottomCircle.top+touchRadius){
                touchpoint = 5;
            } else if(x > middleLeftCircle.left-touchRadius && x < middleLeftCircle.left+touchRadius && y > middleLeftCircle.top-touchRadius && y < middleLeftCircle.top+touchRadius){
                touchpoint = 7;
            }
        } else {

            // Other types grab the corner handles with a square of radius plus 30 around each
            // centre, the top one checked first. Grabbing the top handle records endRow and endCol
            // as the current cell; grabbing the bottom one records startRow and startCol.
            if (x > tcLeft - radius - 30 && x < tcLeft + radius + 30  && y > tcTop - radius - 30 && y < tcTop + radius + 30) {
                curRow = endRow;
                curCol = endCol;
                isTopCircle = true;
                touchpoint = 0;
            }
            else if (x > bcLeft - radius - 30 && x < bcLeft + radius + 30 && y > bcTop - radius - 30 && y < bcTop + radius + 30) {
                curRow = startRow;
                curCol = startCol;
                isTopCircle = false;
                touchpoint = 4;
            }
        }
        // A hit on an untouchable box is still stored in touchpoint, but it starts no drag and
        // returns false.
        if(isTouchable) {
            if (touchpoint != -1) {
                flagSelection = false;
                circleFlag = true;
                selectionBoxListener.setRawFactorValues(x, y, this);
                mLastTouchX = x;
                mLastTouchY = y;
                // pointer down
                state = 1;
                selectionBoxListener.onStart(x, y, touchpoint, this);
                return true;
            }
        }
        return false;
    }

    /**
     * Acts only during a drag started by onDown. The fill is cleared for a single-cell range and
     * restored for larger ones before the listener sees the move.
     */
    public void onMove(float x, float y, float xPos, float yPos, boolean flag) {
        if(circleFlag) {

            if(startCol==endCol&&startRow==endRow)
                fillSelection.setColor(Color.TRANSPARENT);
          else
                fillSelection.setColor(ContextCompat.getColor(context, R.color.selection_box_inside_color));
            // dragging
            state = 2;
            selectionBoxListener.onDrag(x, y, this, xPos, yPos, flag);
        }
    }

    /**
     * circleFlag is cleared even when no drag was active, so a later move without a new onDown is
     * ignored.
     */
    public void onUp(float x, float y) {
        if(circleFlag) {
            // pointer up
            state = 3;
            selectionBoxListener.onStop(x, y, touchpoint, this);
        }
        circleFlag=false;
    }


    /**
     * Converts a cell range into a sheet-space rectangle from the sheet's row tops and column
     * lefts. Height runs from the top of startRow to the top of the row after endRow. When endRow
     * is 65535 the row's own height is added instead of reading the next row top, and above that
     * value height stays 0. Width follows the same pattern with 255. For rows 2 to 4 with tops 40
     * and 100 for rows 2 and 5, the height is 60.
     */
    public void updateSelectionBox(int startRow, int endRow, int startCol,int endCol){

        SheetPreview sheet = selectionBoxListener.getCurrentSheet();
        float yRect = sheet.getRowTop(startRow);
        float xRect = sheet.getColumnLeft(startCol);
        float ht = 0;
        if (endRow < 65535) {
            ht = sheet.getRowTop(endRow + 1) - sheet.getRowTop(startRow);
        } else if (endRow == 65535) {
            float rowHt = sheet.getRowHeight(endRow);
            ht = sheet.getRowTop(endRow) - sheet.getRowTop(startRow) + rowHt;
        }

        float wt = 0;
        if (endCol < 255) {
            wt = sheet.getColumnLeft(endCol + 1) - sheet.getColumnLeft(startCol);
        } else if (endCol == 255) {
            float colWt = sheet.getColumnWidth(endCol);
            wt = sheet.getColumnLeft(endCol) - sheet.getColumnLeft(startCol) + colWt;
        }

        assignValues(startRow, endRow, startCol, endCol, xRect, yRect, wt, ht);
        // startAnimation is raised only for updates that do not come from an active handle drag.
        if(!circleFlag) {
            startAnimation = true;
        }

            updateSelectionView();

    }

    /**
     * Skips layout entirely while the sheet-space rectangle is all zeros, which is the state of
     * the fields before any range is assigned. Vertical and horizontal geometry are computed first
     * because calcCirclePos reads mLeft, mTop, wt and ht. The handle points are copied only after
     * that.
     */
    public void updateSelectionView(){

        if(!(xRect==0&&yRect==0&&xRectMax==0&&yRectMax==0)) {
            SheetPreview worksheet = selectionBoxListener.getCurrentSheet();
            viewportBoundaries = worksheet.getViewportBoundaries();
            FreezeCellsInfoPreview freezeCellObj = selectionBoxListener.getFreezeCellObj();
            ViewControllerPreview viewControl = selectionBoxListener.getViewControl();

            calcHeightAndMarginTop(freezeCellObj, viewControl, worksheet);
            calcWidthAndMarginLeft(freezeCellObj,viewControl,worksheet);

            // Only these three types get their handle positions recomputed. Other types keep the
            // corner values last set, and circleTopPoint and circleBottomPoint copy those values.
            if (getSelectionBoxType().equals("Selection") || getSelectionBoxType().equals("fill_series") || selectionBoxType.equals("FormulaSelection"))
                calcCirclePos(viewControl,worksheet);

            circleTopPoint.set(tcLeft,tcTop);
            circleBottomPoint.set(bcLeft,bcTop);

            // Dashed types draw from a path rebuilt here as a clockwise rectangle over the screen
            // box.
            if(selectionBoxType.equals("CopyPaste") || selectionBoxType.equals("UserPresenceEditSelection")){
                rectF.set(mLeft, mTop, mLeft + wt, mTop + ht);
                path.reset();
                path.addRect(rectF, Path.Direction.CW);
            }
        }

    }

    /**
     * Works out the screen top and height of the box. Types 2 and 4 span the whole grid height
     * from 0. Other types are clipped in sheet scale to the visible area for one of three cases:
     * the range lies wholly in frozen rows, straddles the freeze line, or lies wholly below it.
     * Those values are scaled by the zoom only at the end, and the column layout height is added
     * last in both paths.
     */
    private void calcHeightAndMarginTop(FreezeCellsInfoPreview freezeCellObj, ViewControllerPreview viewControl, SheetPreview worksheet){

        float marginTop, height;

        if(getSelectionType() == 2||getSelectionType() == 4) {
            marginTop = 0;
            height = viewControl.getGridController().getGridHeight();
            if(getSelectionType() == 4)
                selectedColumnHeaderPaint.setColor(ContextCompat.getColor(context, R.color.headers_cell_selection_color));
            else
                selectedColumnHeaderPaint.setColor(ContextCompat.getColor(context, R.color.headers_selection_color));

        } else {
            // Every type that does not span the full height gets the cell-style header highlight.
            selectedColumnHeaderPaint.setColor(ContextCompat.getColor(context, R.color.headers_cell_selection_color));
            float headerScrollHt = viewportBoundaries.getVerticalScroll();
            height = this.yRectMax;
            marginTop = this.yRect - headerScrollHt;
            // Sizes from the grid controller are brought to sheet scale with divideFactor and the
            // zoom so they can be compared with yRect and yRectMax. headerHt then serves as the
            // visible height bound for the scrolling part.
            int headerHt = (int) GridUtilsPreview.divideFactor(viewControl.getGridController().getRowHeaderHeight(), worksheet.getZoom());
            // Wholly frozen rows move by the freeze scroll, not the main scroll. With yRect 40,
            // freeze scroll 20, yRectMax 30 and a frozen area of 60, the top is 20 and 20 + 30 =
            // 50 fits, so height stays 30. With yRect 10 the first 10 units are hidden, height
            // becomes 20 and the top becomes 0.
            if (startRow < freezeCellObj.getFreezedRows() && endRow < freezeCellObj.getFreezedRows()) {
                float headerFreezedHt = this.yRect - viewportBoundaries.getVerticalFreezeScroll();
                float vertiFreeze = viewportBoundaries.getVerticalFreezeScroll();
                int freeze = (int) GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListRowHt(), worksheet.getZoom());
                if ((this.yRect < vertiFreeze)) {
                    height = this.yRectMax - (vertiFreeze - this.yRect);
                    if (height < 1)
                        height = 1;
                    else if (height > freeze)
                        height = freeze;

                    headerFreezedHt = 0;
                }
                // This is not an else branch, so a box clipped at the top can also be clipped at
                // the bottom. When nothing remains, a height of 1 sits at the bottom edge of the
                // frozen area.
                if ((this.yRect - vertiFreeze + this.yRectMax > freeze)) {
                    height = this.yRectMax - ((this.yRect - vertiFreeze + this.yRectMax) - freeze);
                    if (height < 1) {
                        height = 1;
                        headerFreezedHt = freeze;
                    } else if (height > freeze)
                        height = freeze;
                }

                marginTop = headerFreezedHt;
                // The top is pushed below the frozen area when the box starts at or after the
                // first unfrozen row.
                if (freezeCellObj.getFreezedRows() > 0 && this.yRect >= worksheet.getRowTop(freezeCellObj.getFreezedRows())) {
                    float freezeHt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListRowHt(), worksheet.getZoom());
                    marginTop = headerFreezedHt + freezeHt;
                }
            } else {

                // A range crossing the freeze line is split in two. The unfrozen rows are summed,
                // reduced by how far the main scroll has passed the first unfrozen row top, and
                // capped at the header bound; then the visible part of the frozen area is added.
                // Example: unfrozen rows totalling 60 with scroll 25 past the freeze line give 35.
                // A top of 30 in a 50-unit frozen area leaves 20 visible, so height is 55 and the
                // top is 30.
                if ((startRow < freezeCellObj.getFreezedRows() && endRow >= freezeCellObj.getFreezedRows())) {
                    height = 0;
                    for (int i = startRow; i <= endRow; i++) {
                        if (i < freezeCellObj.getFreezedRows())
                            continue;
                        float rowHt = worksheet.getRowHeight(i);
                        height += rowHt;
                    }

                    float freezedRowHeight = height;
                    float scrollHt = headerScrollHt - worksheet.getRowTop(freezeCellObj.getFreezedRows());

                    if (scrollHt > 0) {
                        freezedRowHeight = freezedRowHeight - scrollHt;

                        if (freezedRowHeight < 0)
                            freezedRowHeight = 0;
                    }

                    if (freezedRowHeight > GridUtilsPreview.divideFactor(viewControl.getGridController().getRowHeaderHeight(), worksheet.getZoom()))
                        freezedRowHeight = GridUtilsPreview.divideFactor(viewControl.getGridController().getRowHeaderHeight(), worksheet.getZoom());

                    float freezeHt;
                    // When the box's frozen part is scrolled above the top of the frozen area, the
                    // box starts at 0 and the whole frozen height counts.
                    if ((this.yRect - viewportBoundaries.getVerticalFreezeScroll()) > 0) {
                        marginTop = this.yRect - viewportBoundaries.getVerticalFreezeScroll();
                        freezeHt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListRowHt(), worksheet.getZoom()) - marginTop;

                        if (freezeHt < 0)
                            freezeHt = 0;

                        if (marginTop > GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListRowHt(), worksheet.getZoom()))
                            marginTop = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListRowHt(), worksheet.getZoom());
                    } else {
                        marginTop = 0;
                        freezeHt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListRowHt(), worksheet.getZoom());
                    }

                    height = freezedRowHeight + freezeHt;

                } else if ((startRow >= freezeCellObj.getFreezedRows() && endRow >= freezeCellObj.getFreezedRows())) {

                    // Below the freeze line, with yRect 100, scroll 130 and yRectMax 50, the first
                    // 30 units are hidden, leaving a height of 20 at top 0.
                    if (this.yRect < headerScrollHt) {
                        height = this.yRectMax - (headerScrollHt - this.yRect);
                        if (height < 1)
                            height = 1;
                        else if (height > headerHt)
                            height = headerHt;

                        marginTop = 0;
                    }
                    // Clips the part that reaches past the visible bound; if nothing is left, a
                    // 1-unit sliver is placed at the bound.
                    if ((this.yRect - headerScrollHt + this.yRectMax > headerHt)) {
                        height = this.yRectMax - ((this.yRect - headerScrollHt + this.yRectMax) - headerHt);
                        if (((this.yRectMax - ((this.yRect - headerScrollHt + this.yRectMax) - headerHt)) < 0)) {
                            height = 1;
                            marginTop = headerHt;
                        }
                        if (((this.yRectMax - ((this.yRect - headerScrollHt + this.yRectMax) - headerHt)) > headerHt))
                            height = headerHt;
                    }
                    // The box is shifted down by the frozen height when frozen rows exist and
                    // yRect is at or past the first unfrozen row top, so its top is measured from
                    // the freeze line.
                    if (freezeCellObj.getFreezedRows() > 0 && this.yRect >= worksheet.getRowTop(freezeCellObj.getFreezedRows())) {
                        float freezeHt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListRowHt(), worksheet.getZoom());
                        marginTop += freezeHt;
                    }
                }
            }

            // Clipping is done in sheet scale, and only the final height and top are scaled by the
            // zoom.
            height = GridUtilsPreview.multiplyFactor(height, worksheet.getZoom());
            marginTop = GridUtilsPreview.multiplyFactor(marginTop, worksheet.getZoom());
        }

        // The column layout height is added after the zoom in both paths, so the box sits below it
        // on screen.
        marginTop += viewControl.getGridController().getColLayoutHeight() ;
        setMarginTop(marginTop);
        setHt(height);

    }

    private void setMarginTop(float marginTop){
        this.mTop = marginTop;
    }

    private void setHt(float height){
        this.ht = height;
    }

    /**
     * Horizontal counterpart of calcHeightAndMarginTop. Types 1 and 4 span the whole grid width
     * from 0. Other types are clipped against the horizontal scroll, the frozen columns and the
     * width from getColumnHeaderWidth, then zoomed and offset by the row layout width.
     */
    private void calcWidthAndMarginLeft(FreezeCellsInfoPreview freezeCellObj, ViewControllerPreview viewControl, SheetPreview worksheet){

        float marginLeft, width;

        if(getSelectionType() == 1||getSelectionType() == 4) {
            marginLeft = 0;
            width = viewControl.getGridController().getGridWidth();
            if(getSelectionType() == 4)
                selectedRowHeaderPaint.setColor(ContextCompat.getColor(context, R.color.headers_cell_selection_color));
            else
                selectedRowHeaderPaint.setColor(ContextCompat.getColor(context, R.color.headers_selection_color));

        } else {
            selectedRowHeaderPaint.setColor(ContextCompat.getColor(context, R.color.headers_cell_selection_color));
            width = this.xRectMax;
            float horzScrollWt = viewportBoundaries.getHorizontalScroll();
            marginLeft = this.xRect - horzScrollWt;
            int headerWt = (int) GridUtilsPreview.divideFactor(viewControl.getGridController().getColumnHeaderWidth(), worksheet.getZoom());

            if (startCol < freezeCellObj.getFreezedColumns() && endCol < freezeCellObj.getFreezedColumns()) {

                float horzfreezeCellWt = this.xRect - viewportBoundaries.getHorizontalFreezeScroll();
                float freezeHorzScrollWt = viewportBoundaries.getHorizontalFreezeScroll();
                int freezedWt = (int) GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListColumnsWt(), worksheet.getZoom());

                // Unlike the vertical version, the left and right clips in the frozen case are
                // exclusive, so a box clipped on the left is not also clipped on the right.
                if ((this.xRect < freezeHorzScrollWt)) {
                    width = this.xRectMax - (freezeHorzScrollWt - this.xRect);

                    if (width < 1)
                        width = 1;
                    else if (width > freezedWt)
                        width = freezedWt;

                    horzfreezeCellWt = 0;
                } else if ((this.xRect - freezeHorzScrollWt + this.xRectMax > freezedWt)) {
                    width = this.xRectMax - ((this.xRect - freezeHorzScrollWt + this.xRectMax) - freezedWt);

                    if (width < 1) {
                        width = 1;
                        horzfreezeCellWt = freezedWt;
                    } else if (width > freezedWt)
                        width = freezedWt;
                }

                marginLeft = horzfreezeCellWt;
                if (freezeCellObj.getFreezedColumns() > 0 && this.xRect >= worksheet.getColumnLeft(freezeCellObj.getFreezedColumns())) {
                    float freezeWt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListColumnsWt(), worksheet.getZoom());
                    marginLeft = horzfreezeCellWt + freezeWt;
                }

            } else {

                // Columns crossing the freeze line are split like rows. Example: unfrozen columns
                // totalling 120 with scroll 40 past the freeze line give 80. A left of 10 in a
                // frozen width of 50 adds 40, so the width is 120 at left 10.
                if ((startCol < freezeCellObj.getFreezedColumns() && endCol >= freezeCellObj.getFreezedColumns())) {
                    width = 0;
                    for (int i = startCol; i <= endCol; i++) {
                        if (i < freezeCellObj.getFreezedColumns())
                            continue;
                        float colWt = worksheet.getColumnWidth(i);
                        width += colWt;
                    }

                    float colWidth = width;
                    float scrollWt = horzScrollWt - worksheet.getColumnLeft(freezeCellObj.getFreezedColumns());

                    if (scrollWt > 0) {
                        colWidth = colWidth - scrollWt;

                        if (colWidth < 0)
                            colWidth = 0;
                    }

                    if (colWidth > GridUtilsPreview.divideFactor(viewControl.getGridController().getColumnHeaderWidth(), worksheet.getZoom()))
                        colWidth = GridUtilsPreview.divideFactor(viewControl.getGridController().getColumnHeaderWidth(), worksheet.getZoom());

                    float freezeWt;
                    if ((this.xRect - viewportBoundaries.getHorizontalFreezeScroll()) > 0) {
                        marginLeft = this.xRect - viewportBoundaries.getHorizontalFreezeScroll();
                        freezeWt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListColumnsWt(), worksheet.getZoom()) - marginLeft;

                        if (freezeWt < 0)
                            freezeWt = 0;

                        if (marginLeft > GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListColumnsWt(), worksheet.getZoom()))
                            marginLeft = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListColumnsWt(), worksheet.getZoom());
                    } else {
                        marginLeft = 0;
                        freezeWt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListColumnsWt(), worksheet.getZoom());
                    }

                    width = colWidth + freezeWt;

                } else if ((startCol >= freezeCellObj.getFreezedColumns() && endCol >= freezeCellObj.getFreezedColumns())) {

                    // The left clip clamps to 1 and to the header bound. The right clip only
                    // guards the lower bound, and a box with no width left becomes a 1-unit sliver
                    // at the bound.
                    if (this.xRect < horzScrollWt) {
                        width = this.xRectMax - (horzScrollWt - this.xRect);

                        if (width < 1)
                            width = 1;

                        if (width > headerWt)
                            width = headerWt;
                        marginLeft = 0;
                    } else if ((this.xRect - horzScrollWt + this.xRectMax > headerWt)) {
                        width = this.xRectMax - ((this.xRect - horzScrollWt + this.xRectMax) - headerWt);

                        if (width < 1) {
                            width = 1;
                            marginLeft = headerWt;
                        }
                    }
                    if (freezeCellObj.getFreezedColumns() > 0 && this.xRect >= worksheet.getColumnLeft(freezeCellObj.getFreezedColumns())) {
                        float freezeWt = GridUtilsPreview.divideFactor(freezeCellObj.getFreezedListColumnsWt(), worksheet.getZoom());
                        marginLeft += freezeWt;
                    }
                }
            }

            // As in the vertical case, the zoom applies only to the final values.
            width = GridUtilsPreview.multiplyFactor(width, worksheet.getZoom());
            marginLeft = GridUtilsPreview.multiplyFactor(marginLeft, worksheet.getZoom());
        }
        marginLeft += viewControl.getGridController().getRowLayoutWidth();
        setMarginLeft(marginLeft);
        setWt(width);

    }

    private void setMarginLeft(float marginLeft){
        this.mLeft = marginLeft;
    }

    private void setWt(float width){
        this.wt = width;
    }

    /**
     * Places handles on the screen box. Type 1 puts both corner handles at the horizontal centre
     * of the top and bottom edges, and type 2 at the vertical centre of the left and right edges.
     * Types 0 and 4 use the top-left and bottom-right corners plus all four edge midpoints. Any
     * other type leaves every handle where it was. For a box at (10, 20) sized 100 by 40, type 0
     * puts the middle top handle at (60, 20).
     */
    private void calcCirclePos(ViewControllerPreview viewControl, SheetPreview worksheet){

        if(getSelectionType() == 1) {
            float tcLeft = mLeft + (wt / 2);
            float tcTop = mTop;
            float bcLeft = mLeft + (wt / 2);
            float bcTop = mTop + ht;
            setCirclePos(tcLeft, tcTop, bcLeft, bcTop);
            middleTopCircle = new CirclePos(mLeft + (wt / 2), mTop);
            middleBottomCircle = new CirclePos(mLeft + (wt / 2), mTop + ht);
        } else if(getSelectionType() == 2) {
            float tcLeft = mLeft;
            float tcTop = mTop + (ht / 2);
            float bcLeft = mLeft + wt;
            float bcTop = mTop + (ht / 2);
            setCirclePos(tcLeft, tcTop, bcLeft, bcTop);
            middleLeftCircle = new CirclePos(mLeft, mTop + (ht / 2));
            middleRightCircle = new CirclePos(mLeft + wt, mTop + (ht / 2));


        } else if(getSelectionType() == 0||getSelectionType()==4) {
            float tcLeft = mLeft;
            float tcTop = mTop;
            float bcLeft = mLeft + wt;
            float bcTop = mTop + ht;
            setCirclePos(tcLeft, tcTop, bcLeft, bcTop);

            float midY = (ht / 2) + mTop;
            float midX = (wt / 2) + mLeft;
            middleTopCircle = new CirclePos(midX, mTop);
            middleBottomCircle = new CirclePos(midX, ht + mTop);
            middleLeftCircle = new CirclePos(mLeft,midY);
            middleRightCircle = new CirclePos(wt + mLeft,midY);
        }
    }

    private void setCirclePos(float tcLeft, float tcTop, float bcLeft, float bcTop){

        this.tcLeft = tcLeft;
        this.tcTop = tcTop;
        this.bcLeft = bcLeft;
        this.bcTop = bcTop;
    }

    /**
     * Point for a middle handle. calcCirclePos creates new instances rather than editing old ones,
     * so a clone that shares them keeps the old positions.
     */
    class CirclePos{
        float left, top;

        public CirclePos(float left, float top){
            this.left = left;
            this.top = top;
        }

        public float getLeft(){
            return left;
        }

        public float getTop(){
            return top;
        }
    }

    public void setTouchpoint(int touchpoint){
        this.touchpoint = touchpoint;
    }

    public int getTouchpoint(){
        return touchpoint;
    }

    public Integer getRangeId(){
        return  rangeId;
    }

    public void setRangeId(Integer rangeId){
            this.rangeId=rangeId;
    }

    public void setSelectionBoxType(String selectionBoxType){
        this.selectionBoxType = selectionBoxType;
    }

    /**
     * Copies geometry, range and handle points into a fresh box built with the same context and
     * type. It shares the paints and middle-handle objects with the original, so recolouring
     * either box recolours both. The listener is shared too, while touch state, the collaborator
     * label, visibility and tag are not copied.
     */
    @Override
    public CustomSelectionBoxPreview clone(){
        CustomSelectionBoxPreview selBox = new CustomSelectionBoxPreview(context, selectionBoxType);
        selBox.selectionType = selectionType;
        selBox.selectionBoxListener = selectionBoxListener;
        selBox.rangeId = rangeId;
        selBox.mLeft = mLeft;
        selBox.mTop = mTop;
        selBox.wt = wt;
        selBox.ht = ht;
        selBox.tcLeft = tcLeft;
        selBox.tcTop = tcTop;
        selBox.bcLeft = bcLeft;
        selBox.bcTop = bcTop;
        selBox.circleTopPoint.x = circleTopPoint.x;
        selBox.circleTopPoint.y = circleTopPoint.y;
        selBox.circleBottomPoint.x = circleBottomPoint.x;
        selBox.circleBottomPoint.y = circleBottomPoint.y;
        selBox.radius = radius;
        selBox.middleTopCircle = middleTopCircle;
        selBox.middleBottomCircle = middleBottomCircle;
        selBox.middleLeftCircle = middleLeftCircle;
        selBox.middleRightCircle = middleRightCircle;
        selBox.circlePaint = circlePaint;
        selBox.paintStroke = paintStroke;
        selBox.fillSelection = fillSelection;
        selBox.selectedColumnHeaderPaint = selectedColumnHeaderPaint;
        selBox.selectedRowHeaderPaint = selectedRowHeaderPaint;
        selBox.startRow = startRow;
        selBox.endRow = endRow;
        selBox.startCol = startCol;
        selBox.endCol = endCol;
        selBox.xRect = xRect;
        selBox.xRectMax = xRectMax;
        selBox.yRectMax = yRectMax;
        selBox.yRect = yRect;
        return selBox;
    }

    /**
     * Range in row, column, row, column order, start first and then end.
     */
    public int[] getSelectedRange(){
        return new int[]{startRow,startCol,endRow,endCol};
    }

    /**
     * Callback set whose method names match the calls this class makes on its sheet-details
     * listener during a drag, plus a scroll hook for moves; the listener field itself is typed as
     * SheetDetailsPreview.
     */
    public interface SelectionBoxListener{

        void scrollSheetOnMove(float oldX, float oldY, float currentX, float currentY, boolean flag);
        void onDrag(float x, float y, CustomSelectionBoxPreview selBox, float oldX, float oldY, boolean flag);
        void onStart(float x, float y, int touchpoint, CustomSelectionBoxPreview selBox );
        void onStop(float x, float y, int touchpoint, CustomSelectionBoxPreview selBox);
        void setRawFactorValues(float x, float y, CustomSelectionBoxPreview selBox);
    }
}
