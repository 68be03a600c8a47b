/*
 * Tokenizes text on semicolons only: the token runs from just after the previous ';' to just
 * before the next one, and terminateToken appends a space. Example: for "a;b" with cursor 3,
 * findTokenStart gives 2 and findTokenEnd gives 3, so the token is "b".
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class SemicolonTokenizerPreview implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        int i = cursor;

        while (i > 0 && text.charAt(i - 1) != ';') {
            i--;
        }
        while (i < cursor && text.charAt(i) == ';') {
            i++;
        }

        return i;

    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        int i = cursor;
        int len = text.length();

        while (i < len) {
            if (text.charAt(i) == ';') {
                return i;
            } else {
                i++;
            }
        }

        return len;

    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        int i = text.length();

        while (i > 0 && text.charAt(i - 1) == ';') {
            i--;
        }

        if (i > 0 && text.charAt(i - 1) == ';') {
            return text;
        }
        // Spans of the original text are copied onto the padded copy, so styling survives the
        // appended space.
        if (text instanceof Spanned) {
            SpannableString sp = new SpannableString(text + " ");
            TextUtils.copySpansFrom((Spanned) text, 0, text.length(),
                    Object.class, sp, 0);
            return sp;
        } else {
            return text + " ";

        }
    }
}
