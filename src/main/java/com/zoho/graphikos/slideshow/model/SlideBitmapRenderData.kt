/*
 * Carries a whole document and a slide position; all inherited slide fields are null.
 */
package com.zoho.graphikos.slideshow.model

import com.zoho.show.datahandler.DocumentDataProtos

class SlideBitmapRenderData(var documentData: DocumentDataProtos.DocumentData, var position: Int) : SlideRenderData(null, null, null, null, null)
