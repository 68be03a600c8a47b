package com.zoho.graphikos.slideshow

/** A payload of ReadingPaneAdapter.notifyItemChanged: what of a slide item to refresh. */
interface ThumbnailRefreshType
