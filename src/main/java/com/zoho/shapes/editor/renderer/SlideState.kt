package com.zoho.shapes.editor.renderer

/** What an editable slide shows as selected. */
data class SlideState(val slideId: String, val selectedShapeIds: Set<String>, val isSnapEnabled: Boolean)
