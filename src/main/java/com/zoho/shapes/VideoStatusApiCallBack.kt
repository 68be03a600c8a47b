package com.zoho.shapes

/** Handed to ShapeNetworkRequestApi.requestForVideoStream. */
interface VideoStatusApiCallBack
