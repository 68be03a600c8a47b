package com.zoho.graphikos.slideshow

import android.graphics.Bitmap

/** Payload that shows a slide's rendered bitmap in its item. */
class SlideImageRefreshType(val bitmap: Bitmap?) : ThumbnailRefreshType
