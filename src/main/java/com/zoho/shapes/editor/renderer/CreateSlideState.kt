package com.zoho.shapes.editor.renderer

object CreateSlideState {
    @JvmStatic
    fun getSlideState(slideId: String, selectedShapeIds: Set<String>, isSnapEnabled: Boolean): SlideState =
        SlideState(slideId, selectedShapeIds, isSnapEnabled)
}
