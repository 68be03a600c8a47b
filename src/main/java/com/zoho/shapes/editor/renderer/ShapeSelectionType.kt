/*
 * Tells whether one shape or several shapes are selected.
 */
package com.zoho.shapes.editor.renderer

sealed class ShapeSelectionType {
    object SingleShapeSelectionMode : ShapeSelectionType()
    object MultipleShapeSelectionMode : ShapeSelectionType()
}
