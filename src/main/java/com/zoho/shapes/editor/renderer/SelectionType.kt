/*
 * Marks a selection as Shape or Cursor; equality goes by kind through fixed hash codes.
 */
package com.zoho.shapes.editor.renderer

sealed class SelectionType {

    object Shape : SelectionType()

    class Cursor : SelectionType()

    override fun hashCode(): Int {
        return  when (this) {
            is Shape -> 0
            is Cursor -> 1
            else -> super.hashCode()
        }
    }

    override fun equals(other: Any?): Boolean {
        // Any two Cursor instances are equal, since each hashes to 1.
        return (other is SelectionType && other.hashCode() == hashCode()) || super.equals(other)
    }
}
