/*
 * Keeps mention spans inside the text of an edit field, reports the word being typed after "@" as
 * a query, and protects mention text from partial edits. The field's own watcher runs first on
 * each edit. Before the change it either marks a mention ending at the cursor as selected and then
 * deleted, or swaps nearby mentions for placeholder spans. After the change it restores
 * placeholders, deletes or rewrites mentions in checkMentions, reports the query, and then
 * forwards the event to external watchers. isBlocking is set around the class's own text changes
 * so these don't re-enter that logic.
 */
package com.zoho.work.drive.custom.mentions

import android.content.Context
import android.text.Editable
import android.text.Selection
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.Spanned
import android.text.TextWatcher
import android.util.AttributeSet
import androidx.appcompat.widget.AppCompatEditText
import com.zoho.work.drive.preference.ZFCMPreference
import com.zoho.work.drive.utils.KeyBoardUtil
import com.zoho.work.drive.utils.Logger
import com.zoho.work.drive.utils.disableSelection

class MentionsEditText : AppCompatEditText {

    constructor(context: Context) : super(context) {
        init(null, 0)
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init(attrs, 0)
    }

    constructor(context: Context, attrs: AttributeSet?, defStyle: Int) : super(
        context,
        attrs,
        defStyle
    ) {
        init(attrs, defStyle)
    }

    private val internalTextWatcher = MyWatcher()
    /**
     * Ensures the internal watcher is registered with the platform at most once.
     */
    private var isInternalWatcherAvailable = false
    /**
     * These watchers are never registered with the platform; MyWatcher calls them itself, so they
     * only hear about edits while isBlocking is false.
     */
    private val externalTextWatchers = ArrayList<TextWatcher>()
    /**
     * While true, every MyWatcher callback returns at once, so edits made by this class neither
     * re-run mention handling nor reach external watchers.
     */
    private var isBlocking = false
    private var queryReceiver: QueryReceiver? = null
    /**
     * Counts as a word break and as a line bound in the token searches; falls back to an empty
     * string when the property is absent.
     */
    private var lineSeparator: String = System.getProperty("line.separator") ?: ""
    private val mentionChar = '@'

    /**
     * The copy holds the same span objects as the field's text, so callers can look up their
     * ranges on editableText.
     */
    fun getMentions(): List<MentionSpan> = MentionsSpannable(text).getMentions()

    /**
     * Normally reuses the field's text, because the editable factory makes it a MentionsSpannable;
     * any other text is copied.
     */
    private fun getMentionsText() =
        (text as? MentionsSpannable ?: MentionsSpannable(text))

    private fun getLastWord() = editableText.split(" ", lineSeparator).last()

    private fun init(attrs: AttributeSet?, defStyleAttr: Int) {
        // Goes through the override below, so this also sets isInternalWatcherAvailable.
        addTextChangedListener(internalTextWatcher)

        // Disable selection when MDM restricts copy or external paste
        if(ZFCMPreference.instance.mdmRestrictCopy||ZFCMPreference.instance.mdmRestrictExternalPaste) {
            this.disableSelection()
        }

        /**
         * Don't want to deal with adding spans accidentally,
         * ex: when modifying the text before and after the span, so using MentionsSpannable
         */
        setEditableFactory(object : Editable.Factory() {
            // Every editable the view creates becomes a MentionsSpannable with the cursor at 0.
            override fun newEditable(source: CharSequence): Editable =
                MentionsSpannable(source).also { Selection.setSelection(it, 0) }
        })
    }

    /**
     * Only the internal watcher reaches the platform. Any other non-null watcher is appended to
     * the external list, so adding one twice makes it fire twice.
     */
    override fun addTextChangedListener(watcher: TextWatcher?) {
        try {
            if (watcher == internalTextWatcher && !isInternalWatcherAvailable) {
                // adding watcher
                super.addTextChangedListener(watcher)
                isInternalWatcherAvailable = true
            } else if (watcher != null) {
                // adding watcher
                externalTextWatchers.add(watcher)
            }
        } catch (e: Exception) {
            Logger.print("addTextChangedListener throws ", e, javaClass.simpleName)
        }
    }

    override fun removeTextChangedListener(watcher: TextWatcher?) {
        // Removing any other watcher drops one matching entry from the external list.
        if (watcher == internalTextWatcher && isInternalWatcherAvailable) {
            // removing internal watcher
            super.removeTextChangedListener(watcher)
            isInternalWatcherAvailable = false
        } else {
            // removing external watchers
            externalTextWatchers.remove(watcher)
        }
    }

    /**
     * Receives the text after "@" in the last word, or an empty string when that word is not a
     * mention query.
     */
    interface QueryReceiver {
        fun onQueryReceived(query: String)
    }

    private inner class MyWatcher : TextWatcher {
        override fun beforeTextChanged(s: CharSequence, start: Int, count: Int, after: Int) {
            if (isBlocking) return

            /**
             * Checking if the deletion/addition of text at the end of spannable -> if yes then
             * marking the last occurrence for delete.
             */
            if (!markSpans(count, after)) {
                // marking spans for placeHolder replacement
                setPlaceHolderMention(text.toString())
            }

            externalTextWatchers.forEach {
                // External watchers get the field's current text rather than s.
                it.beforeTextChanged(text, start, count, after)
            }
        }

        override fun onTextChanged(s: CharSequence, start: Int, before: Int, count: Int) {
            if (isBlocking) return

            externalTextWatchers.forEach {
                it.onTextChanged(text, start, before, count)
            }
        }

        override fun afterTextChanged(text: Editable?) {
            if (isBlocking) return

            // Set before the rewrites below so their replace and delete calls don't recurse into
            // this watcher.
            isBlocking = true

            // adding proper span for the placeholder
            text?.let { replacePlaceHoldersWithProperMention(it) }

            // deleting the marked spans, if any
            checkMentions(text)

            val lastWord = getLastWord()
            // Example: "Hi @ann" sends "ann" and "Hi ann" sends "", so the receiver can clear its
            // suggestions.
            queryReceiver?.onQueryReceived(if (lastWord.startsWith(mentionChar)) lastWord.drop(1) else "")

            // Cleared before forwarding, so any edit an external watcher makes runs through this
            // watcher again.
            isBlocking = false

            externalTextWatchers.forEach {
                it.afterTextChanged(text)
            }
        }
    }


    fun insertMention(mention: ContactSuggestion) {
        val text = editableText
        val tokenStartLocation = findTokenStartFrom(text, selectionStart.coerceAtLeast(0).coerceAtMost(text.length))
        val tokenEndLocation = findTokenEndFrom(text, tokenStartLocation)
        val tokenCompletionEnds = tokenStartLocation + mention.name.length
        // Blocks the watcher so these edits don't select mentions or create placeholders; external
        // watchers get one afterTextChanged below instead.
        isBlocking = true
        text.replace(tokenStartLocation, tokenEndLocation, mention.name)
        val newSpan = MentionSpan(mention)
        // EXCLUSIVE_EXCLUSIVE keeps characters typed at either edge outside the mention.
        text.setSpan(newSpan, tokenStartLocation, tokenCompletionEnds, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        // The space goes directly after the span.
        text.insert(tokenCompletionEnds, " ")
        /**
         * Moving the cursor after the inserted space to move the cursor
         * out of the span after it is fully applied
         */
        Selection.setSelection(text, tokenCompletionEnds + 1)
        checkMentions(text)
        isBlocking = false
        externalTextWatchers.forEach {
            it.afterTextChanged(text)
        }

        // restarting the input so the keyboard picks up the changed text
        KeyBoardUtil.restartInput(context, this)
    }

    fun updateSpan(span: MentionSpan) {
        // Removes and re-sets the span over the same range so the text sees it again after a state
        // change such as isSelected.
        val editable = text ?: return
        val start = editable.getSpanStart(span)
        val end = editable.getSpanEnd(span)

        isBlocking = true
        // A span that is not attached reports -1, so it fails this check and is left alone.
        if(start in 0 until end && end <= editable.length) {
            editable.removeSpan(span)   // removing the previous span
            editable.setSpan(span, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        }
        isBlocking = false
    }

    fun unSelectAllSpans() {
        isBlocking = true
        text?.getSpans(0, text?.length ?: return, MentionSpan::class.java)?.filterNotNull()?.forEach {
            if (it.isSelected) {
                it.isSelected = false
                updateSpan(it)
            }
        }
        isBlocking = false
    }

    fun clean() {
        // setText runs with isBlocking false, so all watchers see the clearing.
        unSelectAllSpans()
        setText("")
    }

    /**
     * Finds where the text to be replaced by a mention begins. When no "@" token reaches the
     * cursor, it walks back over the current word, one break and, if no other break precedes it,
     * the previous word. Example: "ab cd" with the cursor at 5 returns 0. Otherwise it returns the
     * nearest qualifying "@", or -1 when none is found.
     */
    private fun findTokenStartFrom(spanned: Spanned, cursorPos: Int): Int {
        val beginBounds = getStartPositionFrom(spanned, cursorPos)

        if (getExplicitCharFrom(spanned, cursorPos) == '\u0000') {
            // moving back to the start of the current word
            var i = cursorPos
            while (i > beginBounds) {
                val currentChar = spanned.getOrNull(i - 1)
                if (currentChar != null && isWordBreakingChar(currentChar)) {
                    break
                }
                --i
            }

            // stepping over one word breaking char into the previous word, unless another one precedes it
            if (i > beginBounds && spanned.getOrNull(i - 1)?.let { isWordBreakingChar(it) } == true) {
                --i
            }
            if (!(i > beginBounds && spanned.getOrNull(i - 1)?.let { isWordBreakingChar(it) } == true)) {
                while (i > beginBounds) {
                    val currentChar = spanned.getOrNull(i - 1)
                    if (currentChar != null && isWordBreakingChar(currentChar)) {
                        break
                    }
                    --i
                }
            }

            // skipping the word breaking and explicit chars at the token start
            while (i < cursorPos) {
                val c = spanned.getOrNull(i)
                if (!(c != null && isWordBreakingChar(c))) {
                    if (!(c != null && isExplicitChar(c))) {
                        return i
                    }
                }
                ++i
            }

            return i
        }

        for (i in cursorPos - 1 downTo beginBounds) {
            val c = spanned[i]
            if (isExplicitChar(c)) {
                val precedingChar = spanned.getOrNull(i - 1)
                if ( i == 0 || precedingChar?.let { isWordBreakingChar(it) } == true) {
                    return i
                }
            }
        }

        return -1
    }

    /**
     * The end is the first word break at or after the cursor. Scanning stops at the start of the
     * next mention or the next line separator, whichever comes first. A negative cursor skips the
     * loop and returns it as is.
     */
    private fun findTokenEndFrom(spanned: Spanned, cursor: Int): Int {
        var boundToWork = spanned.length
        this.getMentions().forEach {
            val currentPosition = spanned.getSpanStart(it)
            if (cursor <= currentPosition && boundToWork > currentPosition) {
                boundToWork = currentPosition
            }
        }

        val newLineIndex = spanned.toString().substring(cursor, spanned.length).indexOf(lineSeparator)
        // The separator index is relative to the substring, so cursor is added back.
        boundToWork = boundToWork.coerceAtMost(if(newLineIndex == -1) spanned.length else newLineIndex + cursor)

        var i = cursor
        while (i >= 0 && i < boundToWork) {
            val currentChar = spanned.getOrNull(i)
            if (currentChar != null && isWordBreakingChar(currentChar)) {
                return i
            }
            ++i
        }
        return i
    }

    /**
     * Lower bound for scanning back: the end of the latest mention at or before the cursor, or the
     * position just past the last line separator before the cursor.
     */
    private fun getStartPositionFrom(spanned: Spanned, cursor: Int): Int {
        var boundsToWork = 0
        this.getMentions().forEach {
            val spanStartCurrentToken = spanned.getSpanEnd(it)
            // Only a mention end greater than the current bound and not past the cursor raises the
            // bound. Example: with ends at 5 and 12 and the cursor at 10, the result is 5.
            if (!(boundsToWork + 1 <= spanStartCurrentToken && cursor >= spanStartCurrentToken)) return@forEach

            boundsToWork = spanStartCurrentToken
        }
        val newLineIndex = spanned.toString().substring(0, cursor).lastIndexOf(lineSeparator)
        // Example: with "\n" at index 7 and the cursor at 10, the bound becomes 8.
        boundsToWork = boundsToWork.coerceAtLeast(if(newLineIndex == -1) 0 else newLineIndex + 1)
        return boundsToWork
    }

    private fun getExplicitCharFrom(
        seq: CharSequence,
        cursorPos: Int
    ): Char {
        if (cursorPos >= 0 && cursorPos <= seq.length) {
            // The copy keeps the same span objects, so getStartPositionFrom can read mention ends
            // from it.
            val spanned = SpannableStringBuilder(seq)
            val beginBounds = this.getStartPositionFrom(spanned, cursorPos)
            for (i in cursorPos - 1 downTo beginBounds) {
                val c = seq.getOrNull(i)
                if (c != null && isExplicitChar(c)) {
                    val previousChar = seq.getOrNull(i - 1)
                    if (i != 0 && previousChar?.let { isWordBreakingChar(it) } != true) {
                        break
                    }

                    return c
                }

                if (c != null && isWordBreakingChar(c)) {
                    break
                }
            }

            return '\u0000'
        } else {
            return '\u0000'
        }
    }

    private fun isExplicitChar(c: Char): Boolean = c == mentionChar

    private fun isWordBreakingChar(c: Char): Boolean {
        // Breaks are space, period and each character of the line separator.
        val sep = " ." + lineSeparator
        return sep.contains(c)
    }

    /**
     * Finds the mention ending exactly at the cursor. The first qualifying edit there selects it
     * and the next marks it deleted, and checkMentions removes it afterwards. Typing right after a
     * mention also counts, since its replaced count is 0.
     */
    private fun markSpans(textLengthBefore: Int, textLengthAfter: Int): Boolean {
        val lastMention = getMentionsText().getMentionSpanEndingAt(selectionStart) ?: return false
        if (textLengthBefore == 0 || textLengthBefore == textLengthAfter + 1) {
            if (lastMention.isSelected) lastMention.isDeleted = true
            else lastMention.isSelected = true

            return true
        }
        return false
    }

    /**
     * Wraps mention spans found between charPosition and the cursor in placeholders, so the edit
     * is undone for them afterwards. charPosition is an index into the reversed text after the
     * cursor, and is -1 when that text has no break.
     */
    private fun setPlaceHolderMention(text: CharSequence) {
        val selectionEnd = selectionStart
        val onlyPotentialInvalidPortion: CharSequence = text.subSequence(selectionEnd, text.length)
        val charPosition = onlyPotentialInvalidPortion
            .reversed()
            .indexOfLast {
                isWordBreakingChar(it)
            }
        // The spans are read from the field's text, not from the text parameter.
        val editable = this.text ?: return

        val selectedSpans = editable
            .getSpans(charPosition, selectionEnd, MentionSpan::class.java) ?: arrayOf()
        for (selectedSpan in selectedSpans) {
            val start = editable.getSpanStart(selectedSpan)
            val end = editable.getSpanEnd(selectedSpan)
            editable.setSpan(PlaceholderSpan(selectedSpan), start, end, Spanned.SPAN_POINT_MARK)
            editable.removeSpan(selectedSpan)
        }
    }

    /**
     * Rewrites each placeholder's range, including anything typed into it, back to the mention's
     * display text. It then re-attaches the original mention span and drops the placeholder, so a
     * partly edited mention reverts in full.
     */
    private fun replacePlaceHoldersWithProperMention(editable: Editable) {
        val editableLength = editable.length

        val selectedSpans = editable
            .getSpans(0, editableLength, PlaceholderSpan::class.java) ?: arrayOf()

        for (selectedSpan in selectedSpans) {
            val holder = selectedSpan.holder
            val start = editable.getSpanStart(selectedSpan)
            val displayText = holder.getDisplayText()

            // Rewrites the placeholder's current range with displayText.
            editable.replace(start, editable.getSpanEnd(selectedSpan), displayText)
            val end = start + displayText.length
            editable.setSpan(holder, start, end, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
            editable.removeSpan(selectedSpan)
        }
    }

    /**
     * Deletes mentions flagged isDeleted and rewrites any mention whose covered text differs from
     * its display text. A rewrite also removes as many characters after it as the cursor sat past
     * the old end, provided they lie within the text. The keyboard input is restarted when
     * anything changed.
     */
    private fun checkMentions(editable: Editable?) {
        editable ?: return

        var addTextChangeReceived = false
        getMentions().forEach {
            val start = editable.getSpanStart(it)
            val end = editable.getSpanEnd(it)

            val spanText = editable.subSequence(start, end).toString()

            if (it.isDeleted) {
                editable.delete(start, end)
                setSelection(start)
                addTextChangeReceived = true
            } else {
                val displayText = it.getDisplayText()
                if(!displayText.contentEquals(spanText) && start in 0 until end && end <= editable.length) {
                    // Measured before the replace. Example: span 0..2 reading "An", display "Ann",
                    // cursor 4 gives 2, so 3..5 is removed after the rewrite.
                    val nextPos = selectionStart - end
                    editable.removeSpan(it)
                    editable.replace(start, end, displayText)
                    if (nextPos > 0) {
                        val nextPositionStart = start + displayText.length
                        val nextPositionEnd = (nextPositionStart + nextPos)
                        if(nextPositionEnd < editable.length)
                        editable.replace(
                            nextPositionStart, nextPositionEnd,
                            ""
                        )
                    }
                    // An empty display text leaves no span behind.
                    if(displayText.isNotEmpty()) {
                        editable.setSpan(it, start, start + displayText.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
                    }
                    addTextChangeReceived = true
                }
            }
        }

        if (addTextChangeReceived) {
            KeyBoardUtil.restartInput(context, this)
        }
    }

    fun setQueryReceiver(queryReceiver: QueryReceiver) {
        this.queryReceiver = queryReceiver
    }

    /**
     * A plain marker rather than a CharacterStyle, so MentionsSpannable.setSpan does not refuse it
     * over a mention's range.
     */
    private inner class PlaceholderSpan(val holder: MentionSpan)
}
