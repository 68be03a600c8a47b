/*
 * Drives edge auto-scroll of the sheet while an object, or one of its resize handles, is dragged
 * near the border of the grid. handleMessage accepts scroll requests (what=5), which refresh the
 * latest coordinates and, when no loop is running and the start point lies in an edge band, post
 * this Runnable. It also accepts stop requests (what=8), which set stop and clear the direction
 * flags. Each run tick works out which edge band holds both the previous and the current point,
 * reposts itself, asks SheetDetailsPreview to scroll by a fixed step, and then stores the current
 * point as the previous one. The loop ends on the tick after stop is set, or when no band applies.
 */
package com.zoho.sheet.android.integration.editor.view.ole.scroller;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.lang.ref.WeakReference;

public class ScrollHandlerPreview extends Handler implements Runnable{

    public static final String TAG = ScrollHandlerPreview.class.getSimpleName();
    /**
     * Tick interval in ms for the resize loop; the move loop uses two ms less. It is static, so
     * all instances share it.
     */
    private static int delay = 10;
    boolean running = false;
    float width, height, curX, curY, eventX, eventY, prevX, prevY, viewwt, viewht;
    /**
     * Step in px per resize tick. It is static and the move branch overwrites it, setting dx to 15
     * or 10 and dy to 10, so later resize ticks use those values.
     */
    private static int dx = 7, dy = 7;
    /**
     * Width of the edge band, which is 50 dp converted to px. It is static, so each new handler
     * overwrites it for all instances.
     */
    public static float offset;
    int type;
    /**
     * Set by stop requests, failed scrolls or a listener returning false. The tick that is already
     * posted sees it, clears running and ends the loop.
     */
    boolean stop = false;
    RangePreview rng;
    WeakReference<SheetDetailsPreview> sheetDetailsWeakReference;
    /**
     * Recomputed on every resize tick; GridScrollerPreview reads these flags to detect a reversed
     * drag.
     */
    boolean scrollRowUp, scrollColLeft, scrollRowDown, scrollColRight;
    Boolean ifLeft = null, ifTop = null, ifRight = null, ifBottom = null;
    GridScrollerPreview.ScrollListener listener;

    public ScrollHandlerPreview(Looper looper, SheetDetailsPreview sheetDetails) {
        super(looper);
        sheetDetailsWeakReference = new WeakReference<>(sheetDetails);
        offset = UtilPreview.dptopx( sheetDetails.getDocumentActivity(), 50);
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        if(msg.what == 8){
            // stop request
            stop = true;
            delay = 10;
            running = false;
            scrollRowUp = false;
            scrollRowDown = false;
            scrollColRight = false;
            scrollColLeft = false;
            ifLeft = null;
            ifTop = null;
            ifRight = null;
            ifBottom = null;
        }
        else if(msg.what == 5){
            // scroll request
            stop = false;
            ZSLoggerPreview.LOGD(TAG, "handleMessage received what=5 -> running="+running);
            width = msg.getData().getFloat("sheetwt");
            height = msg.getData().getFloat("sheetht");
            viewwt = msg.getData().getFloat("viewWidth");
            viewht = msg.getData().getFloat("viewHeight");
            curX = msg.getData().getFloat("curx");
            curY = msg.getData().getFloat("cury");
            rng = msg.getData().getParcelable("objectRng");
            eventX = msg.getData().getFloat("eventX");
            eventY = msg.getData().getFloat("eventY");
            type = msg.getData().getInt("circle_type");

            // Only the first request starts the loop. Later requests that arrive while it is
            // running only refresh the fields above, and the next tick reads them.
            if(!running) {
                // Setting prev to the start point means the first tick compares the start point
                // with whatever point arrived most recently.
                prevX = msg.getData().getFloat("curx");
                prevY = msg.getData().getFloat("cury");
                ZSLoggerPreview.LOGD(TAG, "handleMessage " + prevX + " " + prevY + " " + curX + " " + curY + " " + width + " " + height + " isLeft = "+ifLeft+" "+ifTop);

                // The start point must lie inside one of the edge bands. For example, with width
                // 1000 and offset 150, prevX must be in (850, 1000) or [0, 150]; otherwise no loop
                // starts.
                if (!(prevX > width - offset && prevX < width) && !(prevY > height - offset && prevY < height)
                        && !(prevX >= 0 && prevX <= offset) && !(prevY >= 0 && prevY < offset)) {
                    ZSLoggerPreview.LOGD(TAG,"handleMessage Stopped at receive message");
                    return;
                }
                postDelayed(this, 30);
            }
        }

    }

    @Override
    public void run(){
        if(stop) {
            running = false;
            return;
        }
        ZSLoggerPreview.LOGD(TAG,"run CoOrd values prevX = "+prevX+" prevY="+prevY+" curX="+curX+" curY="+curY+" width="+width+" height="+height+" eventX="+eventX+" eventY="+eventY);
        boolean checkErrorInX;
        boolean checkErrorInY;
        // True while curX is no more than one band width beyond either side of the grid.
        if (curX >= -offset && curX <= width + offset)
            checkErrorInX = true;
        else
            checkErrorInX = false;
        if (curY >= -offset && curY <= height + offset) {
            checkErrorInY = true;
        } else {
            checkErrorInY = false;
        }

        ZSLoggerPreview.LOGD(TAG,"run if values "+ifLeft+" "+ifTop+" "+ifBottom+" "+ifRight);

        // circle types 0..7 resize the object, anything else moves it
        if(type == 0  || type == 1 || type == 4 || type == 3 || type == 2 || type == 7 || type == 5 || type == 6) {
            // Both the previous and the current point must be in the same band, and these resize
            // bands reach offset past the edges. For example, with width 1000, offset 150, prevX
            // 880 and curX 900, scrollRight is true.
            boolean scrollRight = prevX > (width - offset) && prevX < (width + offset) && curX > (width - offset) && curX < (width + offset);
            scrollColRight = scrollRight;
            boolean scrollDown = prevY > (height - offset) && prevY < (height + offset) && curY > (height - offset) && curY < (height + offset);
            scrollRowDown = scrollDown;
            boolean scrollLeft =  prevX >= (-offset) && prevX <= offset && curX >= (-offset) && curX <= offset;
            scrollColLeft = scrollLeft;
            boolean scrollUp =  prevY >= (-offset) && prevY <= offset && curY >= (-offset) && curY <= offset;
            scrollRowUp = scrollUp;
            ZSLoggerPreview.LOGD(TAG, "run scrolling check " + scrollColLeft + " " + scrollColRight + " " + scrollRowDown + " " + scrollRowUp);
            // When no band is hit, the loop ends and running is cleared, so the next what=5
            // request can start it again.
            if (!scrollColRight && !scrollRowDown && !scrollColLeft && !scrollRowUp) {
                stop = true;
                running = false;
                return;
            }
            // The next tick is queued before scrolling, so the stop flags set below take effect on
            // that tick instead of cancelling it.
            postDelayed(this, delay);
            SheetDetailsPreview sd = sheetDetailsWeakReference.get();
            ViewportBoundariesPreview viewportBoundaries = sd.getCurrentSheet().getViewportBoundaries();

            // Removes the row header width and column header height from the event point; the same
            // amounts are added back before scrollSheet is called.
            eventX = eventX - sd.getViewControl().getGridController().getRowLayoutWidth();
            eventY = eventY - sd.getViewControl().getGridController().getColLayoutHeight();
            ZSLoggerPreview.LOGD(TAG,"run circle type "+type);
            // Each handle type keeps a direction only while the comparison below holds between the
            // range and the viewport edges. Types without a case keep the result from the bands.
            switch (type){
                case 0:
                    scrollColRight = scrollColRight && (rng.getEndCol() > viewportBoundaries.getEndCol());
                    scrollRowDown = scrollRowDown && (rng.getEndRow() > viewportBoundaries.getEndRow());
                    ZSLoggerPreview.LOGD(TAG,"run Image Bigger than screen TOP LEFT "+scrollColRight+" "+scrollRowDown);
                    break;
                case 1:
                    scrollColRight = scrollColRight && (rng.getEndCol() > viewportBoundaries.getEndCol());
                    scrollColLeft = scrollColLeft && (rng.getStartCol() > viewportBoundaries.getStartCol());
                    break;
                case 3:
                    scrollColLeft = scrollColLeft && (rng.getStartCol() <= viewportBoundaries.getStartCol());
                    scrollColRight = scrollColRight && (rng.getEndCol() > viewportBoundaries.getEndCol());
                    break;
                case 4:
                    scrollRowUp = scrollRowUp && (rng.getStartRow() <= viewportBoundaries.getStartRow());
                    scrollColLeft = scrollColLeft && (rng.getStartCol() <= viewportBoundaries.getStartCol());
                    ZSLoggerPreview.LOGD(TAG,"run Image Bigger than screen check BOTTOM RIGHT "+scrollRowUp+" "+scrollColLeft);
                    break;
                case 5:
                    scrollRowUp = scrollRowUp && (rng.getStartRow() > viewportBoundaries.getStartRow());
                    scrollRowDown = scrollRowDown && (rng.getEndRow() > viewportBoundaries.getEndRow());
                    break;
                case 7:
                    scrollRowDown = scrollRowDown && (rng.getEndRow() < viewportBoundaries.getEndRow());
                    scrollRowUp = scrollRowUp && (viewht < height);
                    break;
                case 6:
                    scrollColRight = scrollColRight && (viewwt > width);
                    scrollRowUp = scrollRowUp && (viewht > height);
                    ZSLoggerPreview.LOGD(TAG,"run Image Bigger than screen check BOTTOM LEFT "+scrollColRight+" "+scrollRowUp);
                    break;
                case 2:
                    scrollRowDown = scrollRowDown && (rng.getEndRow() >= viewportBoundaries.getEndRow());
                    scrollColLeft = scrollColLeft && (rng.getStartCol() <= viewportBoundaries.getStartCol());
                    ZSLoggerPreview.LOGD(TAG,"run Image Bigger than screen check TOP RIGHT "+scrollRowDown+" "+scrollColLeft);
                    break;
            }
            if(stop) {
                ZSLoggerPreview.LOGD(TAG,"run stopped by ifs true");
                return;
            }
            // Right wins over left, and down wins over up, when both bands apply. Each tick moves
            // one step of dx or dy.
            float tx = scrollColRight ? dx : scrollColLeft ? -dx : 0;
            float ty = scrollRowDown ? dy : scrollRowUp ? -dy : 0;
            ZSLoggerPreview.LOGD(TAG, "run scrolling " + tx + " " + ty + " " + checkErrorInX + " " + checkErrorInY);
            eventX = eventX + sd.getViewControl().getGridController().getRowLayoutWidth();
            eventY = eventY + sd.getViewControl().getGridController().getColLayoutHeight();
            boolean scrolled = sheetDetailsWeakReference.get().scrollSheet(eventX,eventY,checkErrorInY?tx:0,checkErrorInX?ty:0,false);
            ZSLoggerPreview.LOGD(TAG, "run going to scroll "+scrollColLeft+" "+scrollColRight+" "+scrollRowDown+" "+scrollRowUp+" scrolled "+scrolled);
            // When the sheet cannot scroll, stop is set, so the tick that is already posted ends
            // the loop.
            if(!scrolled) {
                stop = true;
                return;
            }
            // A false return from the listener ends the loop on the next tick.
            if(listener!=null && !listener.onScrolled(-tx,-ty)){
                ZSLoggerPreview.LOGD(TAG,"run cantResizeAnymore true");
                stop = true;
            }
            // The current point becomes the reference that the next tick's band test compares
            // against.
            prevX = curX;
            prevY = curY;
            running = true;
        }else{
            // In the move branch the bands are offset plus 40 px wide and lie entirely inside the
            // grid, from 0 to width or height.
            float edge = offset + 40;
            ZSLoggerPreview.LOGD("SLCHECK", "run scroll ");
            boolean scrollDown = prevY > (height - edge) && prevY < height && curY > (height - edge) && curY < height;
            boolean scrollRight = prevX > (width - edge) && prevX < width && curX > (width - edge) && curX < width;
            boolean scrollLeft = prevX >= 0 && prevX <= edge && curX >= 0 && curX <= edge;
            boolean scrollUp = prevY >= 0 && prevY <= edge && curY >= 0 && curY <= edge;
            if (!scrollRight && !scrollDown && !scrollLeft && !scrollUp) {
                stop = true;
                running = false;
                return;
            }
            postDelayed(this, delay-2);
            ZSLoggerPreview.LOGD(TAG,"run move ");
            SheetPreview sheet = sheetDetailsWeakReference.get().getCurrentSheet();
            sheet.getViewportBoundaries().getHorizontalFreezeScroll();
            sheet.getViewportBoundaries().getHorizontalFreezeScroll();
            sheet.getViewportBoundaries().getVerticalScroll();
            sheet.getViewportBoundaries().getVerticalFreezeScroll();
            // Moving right uses a larger step than the other directions.
            dx = scrollRight?15:10;
            dy = 10;

            // Here left wins over right, and up wins over down, which is the opposite of the
            // resize branch.
            float tx = scrollLeft ? -dx : scrollRight ? dx : 0;
            float ty = scrollUp ? -dy : scrollDown ? dy : 0;

            // The result is ignored, so the move loop ends only when the point leaves the bands or
            // a stop request arrives.
            sheetDetailsWeakReference.get().scrollSheet(eventX,eventY,tx,ty,false);
            prevX = curX;
            prevY = curY;
            running = true;
        }
    }

    /**
     * Clears only the direction flags and the if fields. It does not touch running, stop, or a
     * tick that is already posted.
     */
    public void reset() {
        scrollRowUp = false;
        scrollColLeft = false;
        scrollRowDown = false;
        scrollColRight = false;
        ifLeft = null;
        ifTop = null;
        ifRight = null;
        ifBottom = null;
    }

    public boolean isRunning() {
       return running;
    }


    public void setListener(GridScrollerPreview.ScrollListener listener) {
        if(this.listener != listener){
            this.listener = listener;
        }
    }

    public boolean isScrollingRight() {
        return scrollColRight;
    }
    public boolean isScrollingDown() {
        return scrollRowDown;
    }
    public boolean isScrollingLeft() {
        return scrollColLeft;
    }
    public boolean isScrollingUp() {
        return scrollRowUp;
    }

    public float getPrevX() {
        return prevX;
    }
    public float getPrevY() {
        return prevY;
    }
    public float getCurX() {
        return curX;
    }
    public float getCurY() {
        return curY;
    }
}
