/*
 * Keeps undo and redo history as two stacks of event lists, each list being what the caller must
 * apply to reverse the step it came from. A new operation pushes its inverse onto the undo stack
 * and clears redo. Undo and redo each pop one list, push its inverse onto the other stack and
 * return the popped list for the caller to apply.
 */
package com.zoho.shapes.iapps

import com.zoho.shapes.iapps.OnEventType.OnUndoRedoEvent
import java.util.EmptyStackException
import java.util.Stack

class UndoRedoStore() {

    /**
     * The top entry is the latest step, and each entry is applied as one unit.
     */
    private val undoStack = Stack<List<OnUndoRedoEvent>>()
    private val redoStack = Stack<List<OnUndoRedoEvent>>()

    /**
     * isNewOperation is false when re-adding after a redo, so the remaining redo history survives.
     */
    private fun addToUndoStack(undoRedoEventList: List<OnUndoRedoEvent>, isNewOperation: Boolean) {
        undoStack.add(undoRedoEventList)
        if (isNewOperation) {
            redoStack.clear()
        }
    }

    private fun addToRedoStack(undoRedoEventList: List<OnUndoRedoEvent>): Boolean {
        return redoStack.add(undoRedoEventList)
    }

    internal fun newOperationPerformed(undoRedoEventList: List<OnUndoRedoEvent>) {
        // An empty list adds no entry, so an undo never pops an empty step; for example
        // [InsertSelectedShape A at 2] is stored as [DeleteSelectedShape A at 2].
        if (undoRedoEventList.isNotEmpty()) {
            addToUndoStack(getInverseEventList(undoRedoEventList), true)
        }
    }

    @Throws(EmptyStackException::class)
    internal fun performUndoOperation(): List<OnUndoRedoEvent> {
        // pop throws EmptyStackException when nothing is left, so callers must catch it or check
        // first.
        val undoEventList = undoStack.pop()
        // Inverting the undo list yields the forward events again, which redo must reapply.
        addToRedoStack(getInverseEventList(undoEventList))
        return undoEventList
    }

    @Throws(EmptyStackException::class)
    internal fun performRedoOperation(): List<OnUndoRedoEvent> {
        val redoEventList = redoStack.pop()
        addToUndoStack(getInverseEventList(redoEventList), false)
        return redoEventList
    }

    // Builds the inverse events in reverse order, so they undo the given list last-to-first.
    private fun getInverseEventList(undoRedoEventList: List<OnUndoRedoEvent>): List<OnUndoRedoEvent> {
        val inverseUndoRedoEventList: MutableList<OnUndoRedoEvent> = mutableListOf()
        for (event in undoRedoEventList) {
            when (event) {
                is OnUndoRedoEvent.UpdateShapeTransform -> {
                    inverseUndoRedoEventList.add(0, OnUndoRedoEvent.UpdateShapeTransform(
                        event.shapeId, event.shapeIndex, event.oldTransform, event.newTransform
                    ))
                }
                is OnUndoRedoEvent.UpdateShapeModifiers -> {
                    inverseUndoRedoEventList.add(0, OnUndoRedoEvent.UpdateShapeModifiers(
                        event.shapeId, event.shapeIndex, event.oldModifiersList, event.newModifiersList
                    ))
                }
                is OnUndoRedoEvent.UpdateConnector -> {
                    inverseUndoRedoEventList.add(0, OnUndoRedoEvent.UpdateConnector(
                        event.shapeId, event.shapeIndex, event.oldConnectorData, event.newConnectorData
                    ))
                }
                is OnUndoRedoEvent.InsertSelectedShape -> {
                    // Insert and delete swap but keep the same shape object and index, so an
                    // undone deletion puts the shape back at its old position.
                    inverseUndoRedoEventList.add(0, OnUndoRedoEvent.DeleteSelectedShape(
                        event.shapeObject, event.shapeIndex
                    ))
                }
                is OnUndoRedoEvent.DeleteSelectedShape -> {
                    inverseUndoRedoEventList.add(0, OnUndoRedoEvent.InsertSelectedShape(
                        event.shapeObject, event.shapeIndex
                    ))
                }
                is OnUndoRedoEvent.UpdateSelectedShape -> {
                    inverseUndoRedoEventList.add(0, OnUndoRedoEvent.UpdateSelectedShape(
                        event.oldShapeObject, event.newShapeObject, event.shapeIndex
                    ))
                }
            }
        }
        return inverseUndoRedoEventList
    }
}
