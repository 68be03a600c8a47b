package com.zoho.shapes.editor.bboxView.bboxConnectorView

/** A connector's geometry and attachments, as an edit leaves it. */
data class ConnectorData(
    val left: Float,
    val top: Float,
    val width: Float,
    val height: Float,
    val flipH: Boolean,
    val flipV: Boolean,
    val rotation: Float,
    val presetType: String,
    val modifierList: List<Float>,
    val startConnectedConnectorInfo: ConnectedConnectorInfo,
    val endConnectedConnectorInfo: ConnectedConnectorInfo
)
