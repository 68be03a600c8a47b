package com.zoho.shapes.editor

/** Listener of the shape editor's edits (EditableArea); the preview hands none. */
interface EditorEventListener
