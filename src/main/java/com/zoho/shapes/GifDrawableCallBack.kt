package com.zoho.shapes

/** Handed to ShapeNetworkRequestApi.requestGifDrawable. */
interface GifDrawableCallBack
