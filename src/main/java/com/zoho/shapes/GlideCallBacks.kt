package com.zoho.shapes

/** Handed to the image requests of ShapeNetworkRequestApi; the requests answer with the bitmap itself. */
interface GlideCallBacks
