/*
 * A text builder that lists its mention spans, finds the one ending at a given index, and refuses
 * character styles over ranges that already hold a mention. Selection spans on empty text are
 * pinned to 0..0.
 */
package com.zoho.work.drive.custom.mentions

import android.text.Selection
import android.text.SpannableStringBuilder
import android.text.style.CharacterStyle

/**
 * It is used to avoid adding spans accidentally
 */
class MentionsSpannable(source: CharSequence?) : SpannableStringBuilder(source) {
    override val length: Int
        get() = super.length

    override fun get(index: Int): Char {
        return super.get(index)
    }

    fun getMentions(): List<MentionSpan> = this.getSpans(0, length, MentionSpan::class.java)?.filterNotNull() ?: listOf()

    override fun setSpan(what: Any?, start: Int, end: Int, flags: Int) {
        // Example: a style over 2..5 is dropped when a mention overlaps that range.
        if (what is CharacterStyle) {
            val mentionSpans = this@MentionsSpannable.getSpans(start, end, MentionSpan::class.java)
            if (!mentionSpans.isNullOrEmpty()) return
        }
        if ((what === Selection.SELECTION_START || what === Selection.SELECTION_END) && length == 0) {
            super.setSpan(what, 0, 0, flags)
        } else {
            if(!(start < 0 || start > end) && end <= length)
                super.setSpan(what, start, end, flags)
            else
                super.setSpan(what, start, end, flags)
        }
    }

    /**
     * Returns the first mention whose end equals index, or null when none does.
     */
    fun getMentionSpanEndingAt(index: Int): MentionSpan? = getMentions().find {
        val end = getSpanEnd(it)
        end == index
    }
}
