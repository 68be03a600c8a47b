/*
 * Callback telling an implementer whether the thumbnail drawer is open.
 */
package com.zoho.show.renderer.slideshow.menu;

public interface InterfaceBetweenMenuAndCastPresenter {
    void setThumbnailDrawer(boolean isDrawerOpen);
}
