/*
 * Lets a caller switch the undo and redo controls on or off.
 */
package com.zoho.work.drive.scribble.interfaces

interface UndoRedoListener {

    fun setActiveUndo(enable:Boolean)

    fun setActiveRedo(enable:Boolean)
}
