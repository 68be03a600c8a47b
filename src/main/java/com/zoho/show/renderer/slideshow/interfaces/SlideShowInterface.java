/*
 * Declares the slide show controller contract, extending the renderer, document, thumbnail and
 * shape interfaces with touch, zoom, menu, navigation, animation, transition, notification and
 * network callbacks. Most callbacks take their arguments as an ArrayMap keyed by string names
 * rather than typed parameters, and many declare throws Exception, so callers must catch it. The
 * shown network listener is one caller: it builds a map with connected and powerSaveMode flags and
 * passes that map to networkChanged and then powerSaveMode.
 */
package com.zoho.show.renderer.slideshow.interfaces;

import android.util.ArrayMap;
import android.view.MotionEvent;

import com.zoho.show.renderer.renderer.interfaces.SlideRendererInterface;
import com.zoho.show.renderer.storage.DocumentInterface;
import com.zoho.show.renderer.thumbnail.ThumbnailInterface;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;

public interface SlideShowInterface extends SlideRendererInterface, DocumentInterface, ThumbnailInterface, ShapeInterface {
    boolean singleTap(MotionEvent motionEvent);
    void enableEvent(boolean enabled);
    void triggerPartialImageFetch(String imageURL, String url);
    void resetScale();
    void actionUpHandler();
    void triggerNotificationEvent(ArrayMap<String,Object> data);
    /**
     * This and most of the following map-based callbacks declare Exception; the key names each
     * reads are not fixed here, so callers and implementers must agree on them.
     */
    void doubleTapped(ArrayMap<String, Object> mapData) throws Exception;
    void closeMenu(ArrayMap<String, Object> mapData) throws Exception;
    void cancelAnimation(ArrayMap<String, Object> mapData) throws Exception;
    void startAnimation(ArrayMap<String, Object> mapData) throws Exception;
    void cancelTransition(ArrayMap<String, Object> mapData) throws Exception;
    void startTransition(ArrayMap<String, Object> mapData) throws Exception;
    void animationCompleted(ArrayMap<String, Object> mapData) throws Exception;
    void animationStopped(ArrayMap<String, Object> mapData) throws Exception;
    void animationStarted(ArrayMap<String, Object> mapData) throws Exception;
    void endTrans(ArrayMap<String, Object> mapData) throws Exception;
    void transitionCompleted(ArrayMap<String, Object> mapData) throws Exception;
    void transitionStopped(ArrayMap<String, Object> mapData) throws Exception;
    void transitionStarted(ArrayMap<String, Object> mapData) throws Exception;
    void endTransition(ArrayMap<String, Object> mapData) throws Exception;
    void endAnimation(ArrayMap<String, Object> mapData) throws Exception;
    void slideShowStarted(ArrayMap<String, Object> mapData) throws Exception;
    void slideShowBegin(ArrayMap<String, Object> mapData) throws Exception;
    void slideNavigated(ArrayMap<String, Object> mapData) throws Exception;
    void slideToNavigate(ArrayMap<String, Object> mapData) throws Exception;
    void slideNavigationStarted(ArrayMap<String, Object> mapData) throws Exception;
    void slideShowFailed(ArrayMap<String, Object> mapData) throws Exception;
    void slideShowLoaded(ArrayMap<String, Object> mapData) throws Exception;
    void slideShowCompleted(ArrayMap<String, Object> mapData) throws Exception;
    void slideJumpTo(ArrayMap<String, Object> mapData) throws Exception;
    void updateCustomObj(ArrayMap<String, Object> mapData) throws Exception;
    void updateNotes(ArrayMap<String, Object> mapData) throws Exception;
    void refreshMenuList(ArrayMap<String, Object> mapData) throws Exception;
    void setScale(ArrayMap<String, Object> mapData) throws Exception;
    void hideNavigation(ArrayMap<String, Object> mapData) throws Exception;
    /**
     * navigateEvent, setData and actionDownHandler take a map but declare no checked exception, so
     * an implementation cannot throw a checked Exception from them.
     */
    void navigateEvent(ArrayMap<String, Object> mapData);
    void setData(ArrayMap<String, Object> mapData);
    void closeFullScreen();
    void showFullScreen();
    void actionDownHandler(ArrayMap<String, Object> mapData);
    void zoomOut() throws Exception;
    void scale(ArrayMap<String, Object> mapData) throws Exception;
    void checkZoom() throws Exception;
    void moveSlide(ArrayMap<String, Object> mapData) throws Exception;
    void setPosition() throws Exception;
    void minimizeMenu();
    /**
     * Receives a map whose "connected" key holds a Boolean; from the broadcast receiver it also
     * carries "powerSaveMode", while checkNetWorkStatus sends only "connected".
     */
    void networkChanged(ArrayMap<String, Object> mapData) throws Exception;
    /**
     * The broadcast receiver calls this right after networkChanged with the very same map
     * instance, so both see the same keys.
     */
    void powerSaveMode(ArrayMap<String, Object> mapData) throws Exception;
    boolean onSwipeUp(MotionEvent motionEvent, MotionEvent motionEvent1);
    void updateNotificationThumbnail();

}
