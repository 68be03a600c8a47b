/*
 * Static text and font helpers for Android views: null-or-empty checks, leading-zero trimming,
 * number detection, loading Roboto faces from the app's assets, finding the toolbar's title
 * TextView, and collapsing runs of blank lines. The methods keep no state between calls.
 * setToolbarTitle calls getTypeFace for each TextView child it inspects. removeExcessBlankLines
 * edits a span-keeping copy, so the caller's text is left as it was.
 */
package com.zoho.work.drive.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableString;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import java.text.NumberFormat;
import java.text.ParsePosition;

public class TextHelper {

    /**
     * Compared with equals, so only null or a zero-length value counts as empty; a string of
     * spaces does not.
     */
    private static final String EMPTY_STRING = "";

    public static boolean isNullOrEmpty(CharSequence str) {
        return str == null || str.equals(EMPTY_STRING);
    }

    public static boolean isNullOrEmptyNull(CharSequence str) {
        return ( str == null || str.equals(EMPTY_STRING) );
    }

    /**
     * The view's text is turned into a plain String with toString before the check; a null
     * TextView throws.
     */
    public static boolean isNullOrEmpty(TextView text) {
        return isNullOrEmpty(text.getText().toString());
    }

    /**
     * The lookahead keeps the last zero when nothing else is left: "0070" becomes "70" and "000"
     * becomes "0"; a null string throws.
     */
    public static String TrimLeadingZeros(String str) {
        return str.replaceFirst("^0+(?!$)", "");
    }


    /**
     * Builds a new Typeface from the asset file on every call, so the file must be present under
     * fonts/ in the app's assets.
     */
    public static Typeface getTypeFace(Context mContext){
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Medium.ttf");
    }

    public static Typeface getNormalTypeFace(Context mContext){
        return Typeface.createFromAsset(mContext.getAssets(), "fonts/Roboto-Regular.ttf");
    }

    public static SpannableString setFontTypeSpan(Context mContext, CharSequence sequence) {
        return new SpannableString(sequence);
    }

    /**
     * True when the default-locale NumberFormat parses from index 0 right to the end. In an
     * English locale "12.5" passes, while "12a" stops at index 2 and fails. An empty string passes
     * because its length and the end index are both 0.
     */
    public static boolean isNumeric(String str)
    {
        NumberFormat formatter = NumberFormat.getInstance();
        ParsePosition pos = new ParsePosition(0);
        formatter.parse(str, pos);
        return str.length() == pos.getIndex();
    }


    /**
     * Returns the toolbar child TextView that shows the current title, or null when there is no
     * title or no child matches.
     */
    public static TextView setToolbarTitle(AppCompatActivity activity, Toolbar toolbar){
        TextView titleTextView = null;

        ActionBar mActionBar = activity.getSupportActionBar();
        CharSequence toolbarTitle = new String();
        // The ActionBar's title wins; the toolbar's own title is used only when there is no
        // ActionBar or its title is empty.
        if(mActionBar != null){
            toolbarTitle = mActionBar.getTitle();
        }
        if(TextUtils.isEmpty(toolbarTitle)){
            toolbarTitle = toolbar.getTitle();
        }
        // With no title from either source there is nothing to match, so no child is styled and
        // null comes back.
        if(TextUtils.isEmpty(toolbarTitle)){
            return titleTextView;
        }

        for (int i = 0; i < toolbar.getChildCount(); i++) {
            View view = toolbar.getChildAt(i);
            if(view != null){
                if(view instanceof TextView){
                    TextView tv = (TextView) view;
                    // Every TextView child reached before the match gets the medium face, not only
                    // the title view.
                    tv.setTypeface(getTypeFace(activity));
                    CharSequence title = tv.getText();
                    if(!TextUtils.isEmpty(title)){
                        if(toolbarTitle.equals(title)){
                            // -1 equals View.NO_ID, so only a TextView with no assigned id is
                            // accepted; one with an id and the same text is skipped.
                            if(tv.getId() == -1){
                                titleTextView = tv;
                                break;
                            }
                        }
                    }
                }
            }
        }
        return titleTextView;
    }

    /**
     * Find excess blank lines within the input string and collapse any run of
     * more than two newlines into two newlines.
     *
     * @param text   to remove blank lines from
     */
    public static CharSequence removeExcessBlankLines(CharSequence text) {
        // Null input gives an empty string; otherwise the builder copy keeps the input's spans
        // outside any replaced range.
        if (text == null) return EMPTY_STRING;
        SpannableStringBuilder input = new SpannableStringBuilder(text);
        // The number of newlines found
        int newLineCount = 0;
        // endChars holds the first no-break space seen since the last newline or reset, so a
        // replacement can stop short of it; -1 means none.
        int endChars = -1;
        int newlineStart = -1;
        for (int i = 0; i < input.length(); i++) {
            char current = input.charAt(i);
            if (current == '\n') {
                if (newLineCount == 0)
                    newlineStart = i;
                newLineCount++;
            } else if (current == '\u00A0') {
                // A no-break space skips the reset at the loop's end, so endChars keeps pointing
                // at the first one.
                if (endChars == -1)
                    endChars = i;
                continue;
            } else if (newLineCount > 0 && !Character.isWhitespace(current) && current != '\u00A0') {
                // Only runs of three or more newlines that a non-whitespace character ends are
                // rewritten; a run at the very end of the text stays.
                if (newLineCount > 2) {
                    // With no no-break space after the last newline, the replacement reaches the
                    // current character, so spaces inside the run go too: "a\n \n\n\nb" becomes
                    // "a\n\nb".
                    if (endChars <= newlineStart) {
                        endChars = i;
                    }
                    input.replace(newlineStart, endChars, "\n\n");
                    newLineCount = 0;
                    // Sets i back to newlineStart. The loop's increment then resumes just after
                    // the first inserted newline, so indexes stay correct after the text shrank.
                    i -= i - newlineStart;
                } else {
                    newLineCount = 0;
                }

            } else {
                // Spaces, tabs and other whitespace neither end a newline run nor reset endChars.
                continue;
            }
            endChars = -1;
        }
        return input;
    }


}
