/*
 * Single callback for handing a slide show Exception to its implementer.
 */
package com.zoho.show.renderer.slideshow.interfaces;

public interface SlideShowExceptionInterface {
    void sendSlideShowException(Exception exception);
}
