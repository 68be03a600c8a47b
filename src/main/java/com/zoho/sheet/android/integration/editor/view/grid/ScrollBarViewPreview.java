/*
 * Manages two draggable thumbs, one vertical and one horizontal, that scroll a spreadsheet grid
 * and show where the view sits within the used area. The constructor builds both views and queues
 * them to hide. A drag goes through the touch listeners. On down, it vibrates, shows only the
 * touched thumb and expands it to a square. On move, it clamps the thumb to its track, scales the
 * finger delta into sheet pixels and calls scrollSheet. On up, it redraws, animates the thumb back
 * to the edge and hides it after three seconds. When no drag is active, callers move the thumbs
 * through setVerticalScrollBarYPos and setHorizontalScrollBarXPos; both paths share
 * scrollBarTouched, lastTouchPoint and the two visibility flags.
 */
package com.zoho.sheet.android.integration.editor.view.grid;

import android.animation.ValueAnimator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.os.VibrationEffect;
import android.os.Vibrator;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;

public class ScrollBarViewPreview {

    /**
     * Each bar holds exactly one ImageView, which later code reaches through getChildAt(0) and
     * casts to ImageView.
     */
    RelativeLayout verticalScrollBar, horizontalScrollBar;
    /**
     * A no-argument Handler is bound to the Looper of the thread that builds this object; it
     * delays the auto-hide runnable.
     */
    Handler scrollBarHandler;
    Context context;
    ViewControllerPreview viewController;
    SheetDetailsPreview sheetDetails;
    CanvasCellViewPreview canvasCellView;
    private static final int SCROLLBARWIDTH = 50;
    Runnable scrollBarRunnable;
    /**
     * True while a drag is actually moving a thumb; it blocks the auto-hide and stops external
     * position updates from fighting the finger.
     */
    boolean scrollBarTouched;
    /**
     * Marks which bar was last shown by showScrollBar: the hide methods skip a bar whose flag is
     * set, and each show method does nothing while the other bar's flag is set.
     */
    boolean isVerticalScrollBarVisible = false, isHorizontalScrollBarVisible = false;
    /**
     * Both bars share this field, raw Y for the vertical bar and raw X for the horizontal one;
     * each ACTION_DOWN resets it, so a drag measures only from its own start.
     */
    float lastTouchPoint;

    public ScrollBarViewPreview(Context c, ViewControllerPreview viewController, SheetDetailsPreview sheetceDetails) {
        scrollBarHandler = new Handler();
        this.viewController = viewController;
        sheetDetails = sheetceDetails;
        // The canvas cell view must already exist on the grid controller, because the touch
        // handlers read header sizes from it on every move.
        canvasCellView=viewController.getGridController().getCanvasCellView();
        context = c;
        // The context must be assigned first, since both init methods create views with it and
        // then place them using the sheet layout size.
        initVerticalScrollBarView();
        initHorizontalScrollBarView();
        hideScrollBars();
        // Hides both bars unless a drag is in progress; hideScrollBars clears the visibility flags
        // before posting this, so each bar's own check passes.
        scrollBarRunnable = new Runnable() {
            @Override
            public void run() {
                if (!scrollBarTouched) {
                    hideHorizontalScrollBar();
                    hideVerticalScrollBar();
                }
            }
        };
    }

    /**
     * Builds the vertical thumb in its collapsed form at the right edge and wires its drag
     * handling.
     */
    private void initVerticalScrollBarView() {
        verticalScrollBar = new RelativeLayout(context);
        verticalScrollBar.setBackgroundResource(R.drawable.scroll_handler_background);
        // A very large Z, plus a density-scaled elevation, makes the thumb draw above sibling grid
        // views. At density 2 the elevation is 40 px.
        verticalScrollBar.setZ(9999);
        verticalScrollBar.setElevation((int)(SpreadsheetHolderPreview.getInstance().getDeviceDensity() * 20));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial);
        verticalScrollBar.addView(imageView);
        updateVerticalScrollParamsWhenNotTouched(getXPos(), true);
        verticalScrollBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                // Cancels any pending hide, hides the horizontal thumb, and swaps this thumb to
                // its expanded square before movement starts.
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchPoint = motionEvent.getRawY();
                    vibrateEffect();
                    showScrollBar(true);
                    setVerticalScrollBarXPos(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    showVerticalScrollBar();
                    // Pixel delta since the previous move event; it is truncated to int, and that
                    // remainder is dropped for this step.
                    int deltaY = (int) (motionEvent.getRawY() - lastTouchPoint);
                    lastTouchPoint = motionEvent.getRawY();
                    // Highest allowed thumb y: just below the column header and any frozen rows.
                    int top =  canvasCellView.getColHeaderHeight() + canvasCellView.getFreezedRowHeadersHeight();
                    // Sheet pixels already scrolled past the minimum vertical scroll, at the
                    // current zoom.
                    float total = GridUtilsPreview.multiplyFactor(sheetDetails.getCurrentSheet().getViewportBoundaries().getVerticalScroll() - sheetDetails.getMinVerticalScroll(), sheetDetails.getCurrentSheet().getZoom());
                    // The thumb moves only while the scrolled distance exceeds the thumb's offset
                    // from the top. Otherwise the thumb stays put, the flag is cleared, and
                    // scrollSheet gets the raw finger delta.
                    if ((total > (verticalScrollBar.getY() - top))) {
                        scrollBarTouched = true;
                        float top1 = verticalScrollBar.getY() + (float) deltaY;
                        int bottom = canvasCellView.getColHeaderHeight() + viewController.getGridController().getGridHeight() - verticalScrollBar.getHeight();
                        // Keeps the thumb inside its track. Above the top it is placed one pixel
                        // below the top; below the bottom it sits at grid bottom minus thumb
                        // height.
                        if(top1 < top){
                            top1 = top + 1;
                        }else if(top1 > bottom){
                            top1 = bottom;
                        }
                        verticalScrollBar.setY(top1);
                        // Dragging down scales the delta by the ratio of content height to track.
                        // Example: content bottom 10000, row header height 1000, thumb 100, delta
                        // 10 gives 10*9000/900 = 100 sheet pixels.
                        if (deltaY > 0) {
                            SheetPreview sheet = sheetDetails.getCurrentSheet();
                            // Takes the last used row, stepping back one when it passes 65536, to
                            // measure the bottom of the content.
                            int y =(sheet.getMaxUsedRow()>65536?sheet.getMaxUsedRow()-1:sheet.getMaxUsedRow());
                            float yPos = GridUtilsPreview.multiplyFactor(sheet.getRowTop(y) + sheet.getRowHeight(y), sheet.getZoom());
                            if (yPos > (canvasCellView.getRowHeaderHeight() * 2)) {
                                deltaY = (int) (deltaY * (yPos - canvasCellView.getRowHeaderHeight())) / (canvasCellView.getRowHeaderHeight() - verticalScrollBar.getHeight());
                            }

                        } else {
                            float t = total / (top1 - top);
                            deltaY = (int) (deltaY * t);
                        }
                    } else {
                        scrollBarTouched = false;
                    }
                    // Passes the thumb position relative to the headers, and scrolls only along y.
                    sheetDetails.scrollSheet(verticalScrollBar.getX() - canvasCellView.getRowHeaderWidth(), verticalScrollBar.getY() - canvasCellView.getColHeaderHeight(), 0, deltaY, false);
                }else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    // Redraws, releases the drag flag, animates the thumb back to the edge, then
                    // schedules the hide.
                    sheetDetails.invalidateOnUi();
                    scrollBarTouched = false;
                    setVerticalScrollBarXPos(false);
                    hideScrollBars();
                }
                // Consuming every event, ACTION_DOWN included, keeps later MOVE and UP events
                // flowing to this view.
                return true;
            }
        });
    }

    /**
     * Collapsed x is 25 dp in from the sheet layout's right edge, which is half of the collapsed
     * 50 dp width.
     */
    private int getXPos() {
        return viewController.getGridController().getSheetLayoutWidth() - (int) (SpreadsheetHolderPreview.getInstance().getDeviceDensity() * 25);
    }

    /**
     * true expands the thumb in place to a square with a centred icon. false slides x back to
     * getXPos and restores the collapsed shape only on the last frame.
     */
    private void setVerticalScrollBarXPos(boolean value) {
        if (!value) {
            int xPos = getXPos();
            ValueAnimator anim = ValueAnimator.ofInt((int)verticalScrollBar.getX(), xPos);
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    // The collapsed size and icon are applied only at fraction 1. The square keeps
                    // its shape while sliding, and only x changes on earlier frames.
                    if(valueAnimator.getAnimatedFraction() == 1)
                        updateVerticalScrollParamsWhenNotTouched(val, true);
                    else
                        updateVerticalScrollParamsWhenNotTouched(val, false);
                }
            });
            anim.start();
        } else {
            // Example at density 3: the size is 168 px and x is layout width minus 192, so the
            // square sits 8 dp from the right edge.
            int size = (int) (56 * SpreadsheetHolderPreview.getInstance().getDeviceDensity());
            float xPos = viewController.getGridController().getSheetLayoutWidth() - (int) ((size + 8 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            verticalScrollBar.setLayoutParams(params);
            verticalScrollBar.setX(xPos);
            ImageView imageView  = (ImageView) verticalScrollBar.getChildAt(0);
            imageView.setImageResource(R.drawable.zs_ic_scroll_handler_expanded);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            imageView.setLayoutParams(params1);
        }
    }

    /**
     * With changeIcon it resets the collapsed 50 by 62 dp box, with the initial icon vertically
     * centred and indented 6 dp; x is set in both cases.
     */
    private void updateVerticalScrollParamsWhenNotTouched(float x, boolean changeIcon) {
        if (changeIcon) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (50 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()), (int) (62 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()));
            verticalScrollBar.setLayoutParams(params);
            ImageView imageView  = (ImageView) verticalScrollBar.getChildAt(0);
            imageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_VERTICAL, -1);
            params1.leftMargin = (int) (6 * SpreadsheetHolderPreview.getInstance().getDeviceDensity());
            imageView.setLayoutParams(params1);
        }
        verticalScrollBar.setX(x);

    }

    /**
     * Skips the hide while a drag holds the thumb or while this bar is marked visible; otherwise
     * it starts a fade to alpha 0 and sets the view GONE.
     */
    private void hideVerticalScrollBar() {
        if (!scrollBarTouched && !isVerticalScrollBarVisible) {
            verticalScrollBar.animate().alpha(0f);
            verticalScrollBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the horizontal bar is the active one, so only one thumb shows at a time.
     */
    private void showVerticalScrollBar() {
        if (!isHorizontalScrollBarVisible) {
            verticalScrollBar.setVisibility(View.VISIBLE);
            verticalScrollBar.setAlpha(1f);
        }
    }

    /**
     * Maps a sheet scroll offset y, in pixels, to thumb y using the inverse of the drag-down
     * scaling. It is ignored during a drag.
     */
    public void setVerticalScrollBarYPos(int y) {
        if (!scrollBarTouched) {
            int yPos =  canvasCellView.getColHeaderHeight() + canvasCellView.getFreezedRowHeadersHeight();
            int total =  viewController.getGridController().getGridHeight() - verticalScrollBar.getHeight();
            float scrollBarYPos = y;
            SheetPreview sheet = sheetDetails.getCurrentSheet();
            int row = (sheet.getMaxUsedRow()>65536?sheet.getMaxUsedRow()-1:sheet.getMaxUsedRow());
            float totalHeight = GridUtilsPreview.multiplyFactor(sheet.getRowTop(row) + sheet.getRowHeight(row), sheet.getZoom());
            if(totalHeight > canvasCellView.getRowHeaderHeight() * 2){
                totalHeight = totalHeight  - canvasCellView.getRowHeaderHeight();
                // Example: y 4500, row header height 1000, thumb 100, content 10000 gives
                // 4500*900/9000 = 450.
                scrollBarYPos = (y * (canvasCellView.getRowHeaderHeight() - verticalScrollBar.getHeight())) / totalHeight;
            }

            // If the frozen pane plus the offset overruns the track (grid height minus thumb), or
            // the offset is negative, the thumb is pinned to the bottom. Otherwise it is shifted
            // below the headers and frozen rows. Example: grid 1200, thumb 100, no freeze, 450
            // places the thumb at 450 + top.
            if ((viewController.getGridController().getFreezePaneHeight() + scrollBarYPos) > total || scrollBarYPos < 0) {
                scrollBarYPos = total + canvasCellView.getColHeaderHeight();
            } else {
                scrollBarYPos = scrollBarYPos + yPos;
            }
            // As a last guard, a still-negative result is placed at the top offset.
            if (scrollBarYPos < 0)
                scrollBarYPos = yPos;
            verticalScrollBar.setY(scrollBarYPos);
        }
    }

    /**
     * Nothing in this class attaches the bar to a parent view.
     */
    public View getVerticalScrollBar() {
        return verticalScrollBar;
    }

    /**
     * Mirror of the vertical setup; the icon is rotated 90 degrees so it points along the
     * horizontal track.
     */
    private void initHorizontalScrollBarView() {
        horizontalScrollBar = new RelativeLayout(context);
        horizontalScrollBar.setBackgroundResource(R.drawable.scroll_handler_background);
        horizontalScrollBar.setZ(9999);
        horizontalScrollBar.setElevation((int)(SpreadsheetHolderPreview.getInstance().getDeviceDensity() * 20));
        ImageView imageView = new ImageView(context);
        imageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial);
        imageView.setRotation(90);
        horizontalScrollBar.addView(imageView);
        // Starts collapsed, 62 by 50 dp, at y = getYPos.
        updateHorizontalScrollParamsWhenNotTouched(getYPos(), true);
        horizontalScrollBar.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View view, MotionEvent motionEvent) {
                if (motionEvent.getAction() == MotionEvent.ACTION_DOWN) {
                    lastTouchPoint = motionEvent.getRawX();
                    vibrateEffect();
                    showScrollBar(false);
                    setHorizontalScrollBarYPos(true);
                } else if (motionEvent.getAction() == MotionEvent.ACTION_MOVE) {
                    showHorizontalScrollBar();
                    int deltaX = (int) (motionEvent.getRawX() - lastTouchPoint);
                    lastTouchPoint = motionEvent.getRawX();
                    // Leftmost allowed thumb x: past the row header and any frozen columns.
                    int left = canvasCellView.getRowHeaderWidth() + canvasCellView.getFreezedColHeadersWidth();
                    float total = GridUtilsPreview.multiplyFactor(sheetDetails.getCurrentSheet().getViewportBoundaries().getHorizontalScroll() - sheetDetails.getMinHorizontalScroll(), sheetDetails.getCurrentSheet().getZoom());
                    if ((total > (horizontalScrollBar.getX() - left))) {
                        scrollBarTouched = true;
                        float left1 = horizontalScrollBar.getX() + deltaX;
                        int right = (canvasCellView.getRowHeaderWidth() + viewController.getGridController().getGridWidth() - horizontalScrollBar.getWidth());
                        if(left1 < left){
                            left1 = left + 1;
                        }else if (left1 > right){
                            left1 = right;
                        }
                        horizontalScrollBar.setX(left1);
                        if (deltaX > 0) {
                            SheetPreview sheet = sheetDetails.getCurrentSheet();
                            // Uses the last used column, stepping back one when it passes 256, to
                            // measure the right edge of the content.
                            int col = (sheet.getMaxUsedCol()>256?sheet.getMaxUsedCol()-1:sheet.getMaxUsedCol());
                            float xPos = GridUtilsPreview.multiplyFactor(sheet.getColumnLeft(col) +
                                    sheet.getColumnWidth(col), sheet.getZoom());
                            // Same ratio as the vertical drag, with the column header width as the
                            // track length.
                            if (xPos > (canvasCellView.getColumnHeaderWidth() * 2)) {
                                deltaX = (int) (deltaX * (xPos - canvasCellView.getColumnHeaderWidth())) / (canvasCellView.getColumnHeaderWidth() - horizontalScrollBar.getWidth());
                            }

                        } else {
                            float t = total / (left1 - left);
                            deltaX = (int) (deltaX * t);
                        }
                    } else {
                        scrollBarTouched = false;
                    }
                    // Scrolls only along x, passing the thumb position relative to the headers.
                    sheetDetails.scrollSheet(horizontalScrollBar.getX() - canvasCellView.getRowHeaderWidth(), horizontalScrollBar.getY() - canvasCellView.getColHeaderHeight(), deltaX, 0, false);
                }else if (motionEvent.getAction() == MotionEvent.ACTION_UP) {
                    sheetDetails.invalidateOnUi();
                    scrollBarTouched = false;
                    setHorizontalScrollBarYPos(false);
                    hideScrollBars();
                }
                return true;
            }
        });
    }

    /**
     * Collapsed y is 25 dp above the sheet layout's bottom edge.
     */
    private int getYPos() {
        return viewController.getGridController().getSheetLayoutHeight() - (int) (SpreadsheetHolderPreview.getInstance().getDeviceDensity() * 25);
    }

    private void setHorizontalScrollBarYPos(boolean value) {
        if (!value) {
            ValueAnimator anim = ValueAnimator.ofInt((int)horizontalScrollBar.getY(), getYPos());
            anim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator valueAnimator) {
                    int val = (Integer) valueAnimator.getAnimatedValue();
                    if(valueAnimator.getAnimatedFraction() == 1)
                        updateHorizontalScrollParamsWhenNotTouched(val, true);
                    else
                        updateHorizontalScrollParamsWhenNotTouched(val, false);
                }
            });
            anim.start();
        } else {
            // Here the expanded square is 62 dp rather than the vertical bar's 56 dp, and it is
            // placed 8 dp above the bottom edge.
            int size = (int) (62 * SpreadsheetHolderPreview.getInstance().getDeviceDensity());
            float yPos = viewController.getGridController().getSheetLayoutHeight() - (int) ((size + 8 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()));
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(size, size);
            horizontalScrollBar.setLayoutParams(params);
            horizontalScrollBar.setY(yPos);
            ImageView imageView  = (ImageView) horizontalScrollBar.getChildAt(0);
            imageView.setImageResource(R.drawable.zs_ic_scroll_handler_expanded);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_IN_PARENT, -1);
            imageView.setLayoutParams(params1);
        }
    }

    /**
     * With changeIcon it resets the collapsed 62 by 50 dp box, with the initial icon horizontally
     * centred and 6 dp from the top; y is set in both cases.
     */
    private void updateHorizontalScrollParamsWhenNotTouched(float y, boolean changeIcon) {
        if (changeIcon) {
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) (62 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()), (int) (50 * SpreadsheetHolderPreview.getInstance().getDeviceDensity()));
            horizontalScrollBar.setLayoutParams(params);
            ImageView imageView  = (ImageView) horizontalScrollBar.getChildAt(0);
            imageView.setImageResource(R.drawable.zs_ic_scroll_handler_initial);
            RelativeLayout.LayoutParams params1 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            params1.addRule(RelativeLayout.CENTER_HORIZONTAL, -1);
            params1.topMargin = (int) (6 * SpreadsheetHolderPreview.getInstance().getDeviceDensity());
            imageView.setLayoutParams(params1);
        }
        horizontalScrollBar.setY(y);

    }

    /**
     * Mirror of hideVerticalScrollBar, gated by the horizontal flag.
     */
    private void hideHorizontalScrollBar() {
        if (!scrollBarTouched && !isHorizontalScrollBarVisible) {
            horizontalScrollBar.animate().alpha(0f);
            horizontalScrollBar.setVisibility(View.GONE);
        }
    }

    /**
     * Does nothing while the vertical bar is the active one.
     */
    private void showHorizontalScrollBar() {
        if (!isVerticalScrollBarVisible) {
            horizontalScrollBar.setVisibility(View.VISIBLE);
            horizontalScrollBar.setAlpha(1f);
        }
    }

    /**
     * Horizontal counterpart of setVerticalScrollBarYPos: it scales x by track over content width,
     * then pins the thumb to the right end or shifts it past the headers. It has no separate
     * negative fallback.
     */
    public void setHorizontalScrollBarXPos(int x) {
        if (!scrollBarTouched) {
            int xPos = canvasCellView.getRowHeaderWidth() + canvasCellView.getFreezedColHeadersWidth();
            int total = viewController.getGridController().getGridWidth() - horizontalScrollBar.getWidth();
            float scrollBarXPos = x;
            SheetPreview sheet = sheetDetails.getCurrentSheet();
            int col = (sheet.getMaxUsedCol()>256?sheet.getMaxUsedCol()-1:sheet.getMaxUsedCol());
            float totalWidth = GridUtilsPreview.multiplyFactor(sheet.getColumnLeft(col) + sheet.getColumnWidth(col), sheet.getZoom());
            if(totalWidth > canvasCellView.getColumnHeaderWidth() * 2){
                totalWidth = totalWidth  - canvasCellView.getColumnHeaderWidth();
                scrollBarXPos = (x * (canvasCellView.getColumnHeaderWidth() - horizontalScrollBar.getWidth())) / totalWidth;
            }
            if ((viewController.getGridController().getFreezePaneWidth() + scrollBarXPos) > total || scrollBarXPos < 0) {
                scrollBarXPos = total + canvasCellView.getRowHeaderWidth();
            } else {
                scrollBarXPos = scrollBarXPos + xPos;
            }
            horizontalScrollBar.setX(scrollBarXPos);
        }
    }

    public View getHorizontalScrollBar() {
        return horizontalScrollBar;
    }

    /**
     * Clears both flags and posts the hide after 3000 ms. Earlier posts are not cancelled here,
     * but showScrollBar removes all pending ones.
     */
    public void hideScrollBars(){
        isHorizontalScrollBarVisible = false;
        isVerticalScrollBarVisible = false;
        scrollBarHandler.postDelayed(scrollBarRunnable, 3000);
    }

    /**
     * Returns both thumbs to their collapsed shape and edge positions, recomputed from the current
     * sheet layout size.
     */
    public void resetScrollBars(){
        updateVerticalScrollParamsWhenNotTouched(getXPos(), true);
        updateHorizontalScrollParamsWhenNotTouched(getYPos(), true);
    }

    /**
     * Cancels every pending auto-hide, marks one bar active and shows it, and sets the other to
     * alpha 0 without changing its visibility.
     */
    public void showScrollBar(boolean isVertical){
        scrollBarHandler.removeCallbacks(scrollBarRunnable);
        if(isVertical){
            isVerticalScrollBarVisible = true;
            isHorizontalScrollBarVisible = false;
            showVerticalScrollBar();
            horizontalScrollBar.setAlpha(0f);
        }else{
            isVerticalScrollBarVisible = false;
            isHorizontalScrollBarVisible = true;
            showHorizontalScrollBar();
            verticalScrollBar.setAlpha(0f);
        }
    }

    /**
     * Gives a 20 ms tap when a drag starts, and returns quietly if the system has no vibrator
     * service.
     */
    private void vibrateEffect(){
        Vibrator vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
        if (vibrator == null) {
            return;
        }
        // VibrationEffect exists only from API 26; older releases use the duration-only overload.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(20, VibrationEffect.DEFAULT_AMPLITUDE));
        } else {
            vibrator.vibrate(20);
        }
    }

}
