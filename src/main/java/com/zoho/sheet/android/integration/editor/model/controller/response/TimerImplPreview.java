/*
 * Wraps an Android Handler to run a listener once after a delay or repeatedly at a fixed period.
 * The Handler is created on first use and bound to the calling thread's Looper, so callbacks run
 * on that thread. isStop makes a queued run remove itself and return, and stopTimer removes
 * everything queued on the handler.
 */
package com.zoho.sheet.android.integration.editor.model.controller.response;

import android.os.Handler;

import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

public class TimerImplPreview {
    private Handler handler;
    private Runnable runnable;
    private boolean isUnorderedWaitingTimerEnabled = false;
    long timer;
    boolean isStop = false;

    TimerImplPreview() {

    }

    /**
     * The listener fires only if maxTime has passed since the timer was last set; with maxTime
     * 5000 and reset() called at 3000 ms, the run at 5000 sees 2000 ms and skips.
     */
    void setTimeOut(final long maxTime, final TimerListenerPreview listener) {
        timer = System.currentTimeMillis();
        isUnorderedWaitingTimerEnabled = true;
        runnable = new Runnable() {
            public void run() {
                ZSLoggerPreview.LOGD(TimerImplPreview.class.getSimpleName(), "setTimeOut " + isStop + "  ");
                if (isStop && handler != null) {
                    handler.removeCallbacks(this);
                    return;
                }

                if (System.currentTimeMillis() - timer >= maxTime) {
                    listener.listen();
                }
            }
        };
        if (handler == null)
            handler = new Handler();

        handler.postDelayed(runnable, maxTime);
    }

    /**
     * Runs the listener immediately on the calling thread, then re-posts itself every maxTime.
     */
    public void setInterval(final long maxTime, final TimerListenerPreview listener) {
        runnable = new Runnable() {
            public void run() {
                ZSLoggerPreview.LOGD(TimerImplPreview.class.getSimpleName(), "setInterval " + isStop + "  ");
                if (isStop && handler != null) {
                    handler.removeCallbacks(this);
                    return;
                }
                listener.listen();
                if (handler == null)
                    handler = new Handler();
                // Removing before posting keeps at most one copy of this runnable queued.
                handler.removeCallbacks(this);
                handler.postDelayed(this, maxTime);
            }
        };
        runnable.run();
    }

    public void reset() {
        timer = System.currentTimeMillis();
        isUnorderedWaitingTimerEnabled = false;
    }

    public void clear() {
        timer = 0L;
    }

    boolean isUnorderedWaitingTimerEnabled() {
        return isUnorderedWaitingTimerEnabled;
    }

    void stopTimer() {
        if (handler != null) {
            ZSLoggerPreview.LOGD(TimerImplPreview.class.getSimpleName(), "removeCallbacks " + runnable);
            handler.removeCallbacks(runnable);
            // Clears every callback on the handler, including earlier runnables that the runnable
            // field no longer references.
            handler.removeCallbacksAndMessages(null); 
        }
    }

    void setIsStop(boolean isStop) {
        ZSLoggerPreview.LOGD(TimerImplPreview.class.getSimpleName(), "setIsStop " + isStop);
        this.isStop = isStop;
    }

}
