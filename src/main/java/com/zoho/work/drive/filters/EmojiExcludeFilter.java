/*
 * Rejects inserted text containing emoji: if any inserted char is a surrogate or an other-symbol
 * char, the whole insertion becomes empty, while null keeps the input unchanged.
 */
package com.zoho.work.drive.filters;

import android.text.InputFilter;
import android.text.Spanned;

public class EmojiExcludeFilter implements InputFilter {

    @Override
    public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
        for (int index = start; index < end; index++) {

            int type = Character.getType(source.charAt(index));

            if (type == Character.SURROGATE || type == Character.OTHER_SYMBOL) {
                return "";
            }
        }

        return null;
    }
}
