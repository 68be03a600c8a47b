/*
 * Callback that receives exceptions reported through ShapesExceptions.
 */
package com.zoho.show.shape.renderer.interfaces;

public interface ShapesExceptionInterface {

    void sendShapesException(Exception exception);

}
