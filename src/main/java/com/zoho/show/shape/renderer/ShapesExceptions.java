/*
 * Routes exceptions from the shape renderer to a single listener held in a static field, and hands
 * that same listener to the text and image exception hubs, so one object must implement all three
 * exception interfaces. Until a listener is set, logged exceptions are silently dropped.
 */
package com.zoho.show.shape.renderer;

import com.zoho.show.imageloader.lib.ImageExceptionInterface;
import com.zoho.show.imageloader.lib.ImageExceptions;
import com.zoho.show.shape.renderer.interfaces.ShapesExceptionInterface;
import com.zoho.show.text.TextException;
import com.zoho.show.text.TextExceptionInterface;

public class ShapesExceptions {

    private static ShapesExceptionInterface shapesExceptionInterface;

    public static void logException(Exception e) {
        if(shapesExceptionInterface != null) {
            shapesExceptionInterface.sendShapesException(e);
        }
    }

    public static void setShapesExceptionInterface(ShapesExceptionInterface shapesExceptionInterface) {
        ShapesExceptions.shapesExceptionInterface = shapesExceptionInterface;
        // The shapes listener is stored first, so if either cast throws ClassCastException, the
        // shapes listener is already set.
        TextException.setTextExceptionInterface((TextExceptionInterface) shapesExceptionInterface);
        ImageExceptions.setImageExceptionInterface((ImageExceptionInterface) shapesExceptionInterface);
    }

}
