/*
 * Routes clicks on context menu rows to listeners registered under the row's label text. Callers
 * register listeners by string first. onClick finds the child view tagged "label", uses its text
 * as the key and passes the clicked view on; labels with no entry do nothing.
 */
package com.zoho.sheet.android.reader.feature.contextmenu

import android.view.View
import android.widget.TextView

import java.util.HashMap

class ContextMenuClickListener : View.OnClickListener {
    private val clickListenersRegistry: MutableMap<CharSequence, View.OnClickListener> =
        HashMap<CharSequence, View.OnClickListener>()

    fun registerClickListener(tag: String, listener: View.OnClickListener) {
        // Registering the same tag again replaces the earlier listener.
        clickListenersRegistry[tag] = listener
    }

    override fun onClick(view: View) {
        // The clicked view or a descendant must be a TextView tagged "label", or this cast throws.
        val txt: TextView = view.findViewWithTag<View>("label") as TextView
        // The label text itself is the lookup key
        val key: CharSequence = txt.getText()
        if (clickListenersRegistry.containsKey(key)) {
            val listener: View.OnClickListener? = clickListenersRegistry[key]
            if (listener != null) {
                listener.onClick(view)
            }
        }
    }
}
