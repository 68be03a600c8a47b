/*
 * Row holder for separator text in a RecyclerView: create inflates separator_view_item without
 * attaching it, and bind writes the text with its first letter capitalised.
 */
package com.zoho.work.drive.module.files

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.zoho.work.drive.R
import java.util.Locale

class SeparatorViewHolder(view: View) : RecyclerView.ViewHolder(view) {

    private val description: TextView = view.findViewById(R.id.separator_description)

    /**
     * Only a lowercase first character is changed, titlecased by English rules, so "recent files"
     * shows as "Recent files" while "Today" and an empty string stay as given.
     */
    fun bind(separatorText: String) {
        description.text = separatorText.replaceFirstChar {
            if (it.isLowerCase()) {
                it.titlecase(Locale.ENGLISH)
            } else {
                it.toString()
            }
        }
    }

    companion object {
        fun create(parent: ViewGroup): SeparatorViewHolder {
            val view = LayoutInflater.from(parent.context)
                .inflate(
                    R.layout.separator_view_item,
                    parent,
                    false
                )
            return SeparatorViewHolder(view)
        }
    }
}
