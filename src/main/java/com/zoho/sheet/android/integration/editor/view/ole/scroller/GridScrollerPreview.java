/*
 * Turns drag updates for an embedded object on the grid into messages for a ScrollHandlerPreview,
 * which runs on the main looper and performs the auto-scroll. scroll either cancels a running
 * auto-scroll when the finger reverses against the handler's current direction, or packs the touch
 * point, sheet size, object range and handle type into a what=5 message. stop sends a what=8
 * message. This class reads the handler's direction flags, previous point and running flag to make
 * these decisions.
 */
package com.zoho.sheet.android.integration.editor.view.ole.scroller;

import android.os.Bundle;
import android.os.Looper;
import android.os.Message;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.impl.RangeImplPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class GridScrollerPreview {

    public static final String TAG = GridScrollerPreview.class.getSimpleName();

    ViewControllerPreview viewController;
    Bundle bundle;
    Message message;
    ScrollHandlerPreview scrollHandler;
    /**
     * Set by scroll when the drag reverses; stop() clears it again before sending the stop
     * message.
     */
    boolean stop = false;

    public GridScrollerPreview(ViewControllerPreview viewController) {
        this.viewController = viewController;
        // The handler is bound to the main looper, so its messages and its self-posted ticks all
        // run on the UI thread in the order they were sent.
        this.scrollHandler = new ScrollHandlerPreview(Looper.getMainLooper(),viewController.getGridController().getSheetDetails());
        this.bundle = new Bundle();
    }

    public void scroll(float eventX, float eventY, float curX, float curY, ScrollListener listener, int type, float width, float height, RangePreview rng){
        ZSLoggerPreview.LOGD(TAG,"scroll called stop="+stop);
        viewController.getGridController().getSheetDetails().getCurrentSheet().getViewportBoundaries();
        // A move of more than 10 px against the current direction counts as a reversal. For
        // example, while scrolling left with prevX 40, a curX of 55 exceeds 50 and cancels the
        // scroll.
        if(scrollHandler.isScrollingLeft() && curX > scrollHandler.getPrevX() + 10){
            ZSLoggerPreview.LOGD(TAG,"run conflicting swipe scrolling left");
            stop = true;
        }
        if(scrollHandler.isScrollingUp() &&  curY > scrollHandler.getPrevY() + 10){
            ZSLoggerPreview.LOGD(TAG,"run conflicting swipe scrolling up ");
            stop = true;
        }
        if(scrollHandler.isScrollingDown() && curY < scrollHandler.getPrevY() - 10 ){
            ZSLoggerPreview.LOGD(TAG,"run conflicting swipe scrolling down");
            stop = true;
        }
        if(scrollHandler.isScrollingRight() && curX < scrollHandler.getPrevX()  - 10 ){
            ZSLoggerPreview.LOGD(TAG,"run conflicting swipe scrolling right");
            stop = true;
        }
        if(stop){
            stop();
            return;
        }
        ZSLoggerPreview.LOGD(TAG,"scroll sending values");
        // The same Bundle instance is reused for every request, and each call overwrites its keys.
        bundle.putFloat("eventX",eventX);
        bundle.putFloat("eventY",eventY);
        bundle.putFloat("curx", curX);
        bundle.putFloat("cury", curY);
        bundle.putFloat("sheetwt",width);
        bundle.putFloat("sheetht",height);
        bundle.putParcelable("objectRng",(RangeImplPreview)rng);
        bundle.putInt("circle_type",type);
        message = new Message();
        message.what = 5;
        message.setData(bundle);
        // The listener is set before sending, so the handler's next tick reports to the newest
        // listener.
        scrollHandler.setListener(listener);
        scrollHandler.sendMessage(message);
    }

    public void stop(){
        // The flag is cleared here, so a later scroll call starts without the cancel state unless
        // a new reversal is detected.
        stop = false;
        message = new Message();
        message.what = 8;
        scrollHandler.sendMessage(message);
    }

    public void reset(){
        stop = false;
        scrollHandler.reset();
    }

    public boolean isScrolling() {

        return scrollHandler.isRunning();
    }

    /**
     * The handler calls this with the negated step it has just scrolled by.
     */
    public interface ScrollListener {

        /*
        * returns false to stop scrolling when resize not possible */
        boolean onScrolled(float dx, float dy);
    }
}
