package com.zoho.shapes.editor.bboxView.bboxConnectorView

/** The shape a connector end is attached to, and at which of its connection points. */
data class ConnectedConnectorInfo(val shapeId: String, val connectorIndex: Int)
