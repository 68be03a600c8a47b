/*
 * Hosts AnchorView children, gives each one the shared editor event listener as it is attached,
 * and finds a child by its anchor id.
 */
package com.zoho.shapes.editor.container

import android.content.Context
import android.view.View
import android.widget.FrameLayout
import com.zoho.shapes.editor.EditorEventListener
import com.zoho.shapes.view.AnchorView

class AnchorContainer(context: Context, private val editorEventListener: EditorEventListener) : FrameLayout(context) {
    init {
        // Lets children draw past their own bounds and over the padding area instead of being cut
        // off.
        clipChildren = false
        clipToPadding = false
    }

    override fun addView(child: View?, index: Int) {
        if (child is AnchorView) child.setEditorEventListener(editorEventListener)
        super.addView(child, index)
    }

    fun getShapeByID(shapeID: String) :AnchorView? {
        var list  = arrayListOf<View>()
        val childCount: Int = childCount
        if (childCount >= 0) {
            for (i in 0..childCount) {
                list.add(getChildAt(i))
            }
        }
        return getShapesByID(list,shapeID)
    }

    private fun getShapesByID(shapes: MutableList<View>, shapeID : String):AnchorView?{
        shapes.forEach {
            if(it is AnchorView){
                // The first AnchorView whose anchor id matches is returned; other child types are
                // skipped, and null comes back when nothing matches.
                if(it.getAnchorId() == shapeID){
                    return it
                }
            }
        }
        return null
    }

}
