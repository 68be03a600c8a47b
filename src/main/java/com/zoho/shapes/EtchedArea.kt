package com.zoho.shapes

import android.content.Context
import android.widget.FrameLayout

/** The read-only layer of a slide's own shapes (ShapeApi.getEtchedLayout): the shape views in slide order. */
class EtchedArea(context: Context) : FrameLayout(context)
