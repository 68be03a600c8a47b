/*
 * Rejects an inserted piece of text as a whole when any of its characters is one of \ / " : * ? <
 * > |, a surrogate or an other-symbol character, and otherwise lets it through unchanged.
 */
package com.zoho.work.drive.filters

import android.text.InputFilter
import android.text.Spanned

class InputExcludeFilter : InputFilter{
    private val excludedCharacters  = "\\/\":*?<>|"

    override fun filter(source: CharSequence, start: Int, end: Int, dest: Spanned, dstart: Int, dend: Int): CharSequence? {
        for(i in start until end){
            var type = Character.getType(source[i])
            if(type == Character.SURROGATE.toInt() || type == Character.OTHER_SYMBOL.toInt() ||
                    excludedCharacters.contains(source[i])){
                // Returning an empty string drops the entire inserted range, not just the
                // offending character. Returning null keeps the input.
                return ""
            }
        }
        return null
    }
}
