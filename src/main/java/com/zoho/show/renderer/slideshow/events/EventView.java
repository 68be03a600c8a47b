/*
 * Hosts the slideshow's touch layer as a FrameLayout that lets child views handle touches first
 * and passes unhandled touches to an Event instance when events are enabled. It also switches the
 * app's sliding drawer on or off depending on whether a child is in the middle of a gesture, and
 * gives up touches that start while scribbling is enabled. init must run after the view is
 * attached to its parent and before touches arrive, since it creates the Event and looks up the
 * sibling scribble view.
 */
package com.zoho.show.renderer.slideshow.events;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.renderer.ScribbleView;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.renderer.thumbnail.SlidingLayout;

public class EventView extends FrameLayout{

    public Event event = null;

    public boolean enableEvents = false;

    private ScribbleView scribbleView;

    public EventView(Context context) {
        super(context);
    }

    public EventView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public EventView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void init(Context context, SlideShowInterface slideShowInterface){

        event = new Event(context);
        event.init(slideShowInterface);
        // The scribble view is looked up as a sibling in the parent, so this fails if the view is
        // not yet attached.
        scribbleView = ((ViewGroup)getParent()).findViewById(R.id.scribbleView);
    }

    public boolean isEnableEvents() {
        return enableEvents;
    }

    public void setEnableEvents(boolean enableEvents) {
        this.enableEvents = enableEvents;
    }

    public void enableScale(boolean value){
        event.setEnableScale(value);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {

        // On TV devices every touch is consumed and nothing is dispatched.
        if(ShowConfig.isTvDevice){
            return true;
        }

        boolean dispatchTouchEvent = super.dispatchTouchEvent(ev);

        // While a child is handling a gesture the drawer is disabled, so drags do not open it. The
        // drawer is enabled again on up or cancel, or on a down while scribbling.
        if (dispatchTouchEvent) {
            if(ev.getActionMasked() == MotionEvent.ACTION_UP || ev.getActionMasked() == MotionEvent.ACTION_CANCEL
                    || (scribbleView.isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_DOWN)) {
                SlidingLayout slidingLayout = ((Activity) getContext()).findViewById(R.id.drawer_layout);
                slidingLayout.setEnableDrawer(true);
            }else {
                SlidingLayout slidingLayout = ((Activity) getContext()).findViewById(R.id.drawer_layout);
                slidingLayout.setEnableDrawer(false);
            }
        }

        if(scribbleView.isEnabled() && ev.getActionMasked() == MotionEvent.ACTION_DOWN){
            SlideShowInterface slideShowInterface = event.getSlideShowInterface();
            if(slideShowInterface != null)
            {
                slideShowInterface.minimizeMenu();
            }
          // Returning false on a down means this view receives no further events of that gesture,
          // which leaves it to the scribble layer.
          return false;
        }

        if(event != null && enableEvents){
           // Event only sees touches that no child consumed. Its onTouchEvent returns true, so
           // this view then claims the gesture.
           if(!dispatchTouchEvent) {
               try {
                   dispatchTouchEvent =  event.onTouchEvent(ev);
               } catch (Exception exception) {
                   SlideShowExceptions.logExceptions(exception);
               }
           }
        }
        return dispatchTouchEvent;
    }

    public void enableSlideEffect(boolean value){
        event.enableSlideEffect(value);
    }

}
