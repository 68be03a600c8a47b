/*
 * Declares the callbacks a slide show host screen receives: shortcut updates, a rendered
 * first-slide bitmap for a listing thumbnail, loader and snackbar visibility, and closing.
 */
package com.zoho.show.renderer.slideshow.interfaces;

import android.graphics.Bitmap;

public interface ActivityInterface {
    void updateShortcuts(String shareName, String slideShowName);
    void renderFirstSlideForListingThumbnail(Bitmap renderedBitmap);
    void slideShowStartedOnDoubleTap();
    void slideShowLoaded();
    void readingMode();
    void showParserLoader(int visibility);
    void showLoginSnackBar(int visibility);
    void closeSlideShowActivity();
    void slideshowStarted();

}
