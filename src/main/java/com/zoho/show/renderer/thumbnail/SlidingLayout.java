/*
 * Hosts the slide holder and a bottom thumbnail strip, and every change to the open state,
 * carousel mode or carousel height goes through placeThumbnail, which shows, slides and raises the
 * strip. Touches are judged in onInterceptTouchEvent: ACTION_DOWN records downY, and ACTION_UP
 * opens the strip after an upward swipe from the bottom edge or closes it after a tap above it.
 * While events are disabled or intercepted, both touch methods claim every event, so child views
 * receive none.
 */
package com.zoho.show.renderer.thumbnail;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;

/**
 * Root of the slideshow screen (R.id.drawer_layout): the slide holder, with the thumbnail strip
 * (R.id.slideshow_thumbnail, gravity bottom) as a drawer that opens from the bottom edge. In
 * carousel mode the closed strip keeps carouselHeight pixels in view. While events are disabled or
 * intercepted, touches stop here; a tap outside the open strip closes it.
 */
public class SlidingLayout extends FrameLayout {

    /**
     * Told to re-enable slideshow events after a tap closes the strip; it may stay null.
     */
    private SlideShowInterface slideShowInterface;
    private boolean eventEnabled = true;
    private boolean eventIntercept;
    private boolean enableDrawer = true;
    private boolean carousel;
    /**
     * When set, closing the strip does not re-enable slideshow events.
     */
    private boolean remote;
    private boolean thumbnailOpen;
    private int carouselHeight;
    /**
     * The y of the last ACTION_DOWN, compared on ACTION_UP to tell a swipe or tap and where it
     * started.
     */
    private float downY;

    public SlidingLayout(Context context) {
        super(context);
    }

    public SlidingLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SlidingLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setSlideShowInterface(SlideShowInterface slideShowInterface) {
        this.slideShowInterface = slideShowInterface;
    }

    public void setEventEnabled(boolean eventEnabled) {
        this.eventEnabled = eventEnabled;
    }

    public boolean isEventEnabled() {
        return eventEnabled;
    }

    public void setEventIntercept(boolean eventIntercept) {
        this.eventIntercept = eventIntercept;
    }

    public void setEnableDrawer(boolean enableDrawer) {
        this.enableDrawer = enableDrawer;
    }

    public void setHideActionBar(boolean hideActionBar) {
        if (getContext() instanceof AppCompatActivity) {
            ActionBar actionBar = ((AppCompatActivity) getContext()).getSupportActionBar();
            if (actionBar != null) {
                if (hideActionBar) {
                    actionBar.hide();
                } else {
                    actionBar.show();
                }
            }
        }
    }

    public void setCarousel(boolean carousel) {
        this.carousel = carousel;
        placeThumbnail();
    }

    public void setCarouselHeight(int carouselHeight) {
        this.carouselHeight = carouselHeight;
        placeThumbnail();
    }

    public void setRemote(boolean remote) {
        this.remote = remote;
    }

    public void openThumbnail() {
        thumbnailOpen = true;
        placeThumbnail();
    }

    public void closeDrawers() {
        thumbnailOpen = false;
        placeThumbnail();
    }

    private void placeThumbnail() {
        View strip = findViewById(R.id.slideshow_thumbnail);
        // Before the strip is inflated this does nothing, so a later open, close or carousel call
        // is needed to place it.
        if (strip == null) {
            return;
        }
        strip.setVisibility(thumbnailOpen || carousel ? VISIBLE : GONE);
        // Closed, the strip moves down by its height less carouselHeight; a 300 px strip with
        // carouselHeight 80 moves 220 px, leaving its top 80 px in view, and without carousel it
        // is also GONE.
        strip.setTranslationY(thumbnailOpen ? 0 : Math.max(0, strip.getHeight() - carouselHeight));
        if (thumbnailOpen) {
            strip.bringToFront();
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (eventIntercept || !eventEnabled) {
            return true;
        }
        if (ev.getActionMasked() == MotionEvent.ACTION_DOWN) {
            downY = ev.getY();
        } else if (ev.getActionMasked() == MotionEvent.ACTION_UP && enableDrawer) {
            View strip = findViewById(R.id.slideshow_thumbnail);
            // The edge is the open strip's top, or when closed carouselHeight plus a tenth of the
            // height above the bottom; with height 1000 and carouselHeight 80 it is 820.
            float edge = getHeight() - (strip != null && thumbnailOpen ? strip.getHeight() : carouselHeight + getHeight() / 10f);
            // Opens only for a swipe that starts below the edge and rises more than a tenth of the
            // height: down at 900 and up at 780 rises 120, more than 100, and opens.
            if (!thumbnailOpen && downY >= edge && downY - ev.getY() > getHeight() / 10f) {
                openThumbnail();
                return true;
            }
            // A tap or swipe that starts above the open strip closes it and is consumed, so the
            // slide below does not receive it.
            if (thumbnailOpen && downY < edge) {
                closeDrawers();
                if (slideShowInterface != null && !remote) {
                    slideShowInterface.enableEvent(true);
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Consumes touches that reach this layout while it is blocking events, so they do not pass
        // back to the parent.
        return eventIntercept || !eventEnabled || super.onTouchEvent(event);
    }
}
