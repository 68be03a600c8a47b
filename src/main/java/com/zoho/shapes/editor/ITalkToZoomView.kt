package com.zoho.shapes.editor

/** The zoom view that hosts an editable slide (EditableArea talks to it). */
interface ITalkToZoomView
