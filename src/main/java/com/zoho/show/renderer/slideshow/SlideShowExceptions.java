/*
 * Holds one process-wide exception callback and forwards exceptions to it, dropping them while
 * none is set.
 */
package com.zoho.show.renderer.slideshow;

import com.zoho.show.renderer.slideshow.interfaces.SlideShowExceptionInterface;
import com.zoho.show.shape.renderer.ShapesExceptions;
import com.zoho.show.shape.renderer.interfaces.ShapesExceptionInterface;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class SlideShowExceptions implements ShapesExceptionInterface {
    private static SlideShowExceptionInterface slideShowExceptionInterface = null;

    public static void logExceptions( Exception exception ) {
        if ( slideShowExceptionInterface != null ) {
            slideShowExceptionInterface.sendSlideShowException(exception);
        }
    }

    /**
     * Parses the response only so that a JSON syntax error is reported through logExceptions;
     * message is never assigned, so the result is null.
     */
    public static String getErrorMessage( String response, String method ) {
        String message = null;
        try {
            new JSONObject( response );
        } catch (JSONException exception) {
            logExceptions( exception );
        }
        return message;
    }

    /**
     * The argument must also implement ShapesExceptionInterface, or the cast throws
     * ClassCastException; passing null clears both callbacks.
     */
    public static void setSlideShowExceptionInterface(SlideShowExceptionInterface slideShowExceptionInterface) {
        SlideShowExceptions.slideShowExceptionInterface = slideShowExceptionInterface;

        //setting the callbacks for ShapesExceptions also, so to send the exceptions thrown in ShapesExceptions, to the parent application
        ShapesExceptions.setShapesExceptionInterface((ShapesExceptionInterface) slideShowExceptionInterface);
    }

    public static SlideShowExceptionInterface getSlideShowExceptionInterface() {
        return slideShowExceptionInterface;
    }
}
