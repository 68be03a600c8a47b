/*
 * Splits formula-bar text into the token being typed for autocomplete, with operators and
 * punctuation as the boundaries. findTokenStart and findTokenEnd each walk outward from the cursor
 * to the nearest delimiter, so together they bound the word under the cursor. terminateToken
 * finishes a chosen completion by appending a space. The class keeps no state, so one instance can
 * serve any number of calls.
 */
package com.zoho.sheet.android.integration.editor.view.formulabar.view.suggestions;

import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.widget.MultiAutoCompleteTextView;

public class CustomTokenizerPreview implements MultiAutoCompleteTextView.Tokenizer {

    @Override
    public int findTokenStart(CharSequence text, int cursor) {
        // Walks left from the cursor until the character before i is a delimiter, so i ends just
        // past the last delimiter or at 0. Example: "=sum(a1" with cursor 7 stops at i 5, right
        // after '('. If the character before the cursor is itself a delimiter, i stays at the
        // cursor and the token is empty.
        int i = cursor;
        char c = text.charAt(i - 1);
        while (i > 0 && c != ',' && c != ';' && c != ':' && c != '<'
                && c != '>' && c != '}' && c != '{' && c != '(' && c != ')' && c != '='
                && c != '+' && c != '*' && c != '-' && c != '/' && c != '&' && c != '['
                && c != ']'
                && c != '!' && c != '^' && c != '.') {
            i--;
            if (i > 0) {
                c = text.charAt(i - 1);
            }
        }

        // Steps past any delimiters at the token's start, so the index returned points at the
        // first non-delimiter before the cursor.
        if (i < cursor) {
            c = text.charAt(i);
            while (i < cursor && (c == ',' || c == ';' || c == ':' || c == '<'
                    || c == '>' || c == '}' || c == '{' || c == '(' || c == ')'
                    || c == '=' || c == '+' || c == '*' || c == '-' || c == '/'
                    || c == '&' || c == '[' || c == ']' || c == '!' || c == '^' || c == '.')) {
                i++;
                c = text.charAt(i);
            }
        }
        return i;
    }

    @Override
    public int findTokenEnd(CharSequence text, int cursor) {
        // Scans right to the first delimiter at or after the cursor, or to the end of the text.
        // For "=sum(a1" with cursor 7 this gives 7, so the token between start and end is "a1".
        int i = cursor;
        int len = text.length();

        while (i < len) {
            char c = text.charAt(i);
            if (c == ',' || c == ';' || c == ':' || c == '<' || c == '>' || c == '}'
                    || c == '{' || c == '(' || c == ')' || c == '=' || c == '+' || c == '*'
                    || c == '-' || c == '/' || c == '&' || c == '[' || c == ']' || c == '!' || c == '^'
                    || c == '.') {
                return i;
            } else {
                i++;
            }
        }
        return len;
    }

    @Override
    public CharSequence terminateToken(CharSequence text) {
        // Trailing characters are checked against a shorter set than the tokenizing methods use:
        // comma, semicolon, colon, angle brackets, braces, parentheses and '='.
        int i = text.length();

        while (i > 0 && (text.charAt(i - 1) == ',' || text.charAt(i - 1) == ';'
                || text.charAt(i - 1) == ':' || text.charAt(i - 1) == '<'
                || text.charAt(i - 1) == '>' || text.charAt(i - 1) == '}'
                || text.charAt(i - 1) == '{' || text.charAt(i - 1) == '(' || text.charAt(i - 1) == ')'
                || text.charAt(i - 1) == '=')) {
            i--;
        }

        if (i > 0 && (text.charAt(i - 1) == ',' || text.charAt(i - 1) == ';'
                || text.charAt(i - 1) == ':' || text.charAt(i - 1) == '<'
                || text.charAt(i - 1) == '>' || text.charAt(i - 1) == '}'
                || text.charAt(i - 1) == '{' || text.charAt(i - 1) == '(' || text.charAt(i - 1) == ')'
                || text.charAt(i - 1) == '=')) {
            return text;
        } else {
            // For Spanned input, the original spans are copied onto the padded copy at the same
            // offsets, so styling over the token survives the added space.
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

}
