package com.zoho.work.drive.view;

import android.content.Context;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.CharacterStyle;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StyleSpan;

import com.zoho.work.drive.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects plain text and span ranges separately and turns them into styled text only in build.
 */
public class ZSpanBuilder {
    private List<SpanSection> spanSections = null;
    private StringBuilder stringBuilder = null;
    private Context mContext = null;

    /**
     * @Description this appends the text with the given styles
     * @param text string which needs to be appended
     * */
    public ZSpanBuilder append(String text, CharacterStyle... appendStyle) {
        // Text with no styles is still appended but gets no section. The start index is read
        // before the append, so the section covers exactly the new text.
        if(appendStyle != null && appendStyle.length > 0) {
            spanSections.add(new SpanSection(text, stringBuilder.length(), appendStyle));
        }
        // A null text appends "null" here. Its section holds no text, so apply sets no span for
        // it.
        stringBuilder.append(text);
        return this;
    }

    /**
     * @Description this sets the text with the standard color and custom size
     * @param text string which needs to be set with custom size and standard color
     * @param fontSize contains the custom size in which the custom needs to to be set
     * */
    public ZSpanBuilder appendWithFontSize(String text, float fontSize){
        return this.append(text, new RelativeSizeSpan(fontSize));
    }

    /**
     * @Description this appends the text followed by a space with the given styles
     * @param text string which needs to be appended
     * */
    public ZSpanBuilder appendWithSpace(String text, CharacterStyle... styles){
        // The added space lies inside the span range, so the styles cover it too; for example,
        // "Hi" gives a three-character span.
        return this.append(text.concat(" "), styles);
    }

    /**
     * @Description this appends the text followed by a space with the given relative size
     * @param text string which needs to be appended
     * */
    public ZSpanBuilder appendWithSpace(String text, float fontSize, CharacterStyle... styles){
        return this.append(text.concat(" "), new RelativeSizeSpan(fontSize));
    }

    /**
     * @Description this appends the text followed by a line break with the given styles
     * @param text string which needs to be appended
     * */
    public ZSpanBuilder appendWithLineBreak(String text, CharacterStyle... styles){
        return this.append(text.concat("\n"), styles);
    }

    /**
     * The green methods read the colour through mContext, so they need a builder made with a
     * Context; the no-argument constructor leaves it null.
     */
    public ZSpanBuilder appendWithGreenColor(String text, float fontSize, CharacterStyle... styles){
        return this.append(text, new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.docs_fab_green)), new RelativeSizeSpan(fontSize)) ;
    }

    public ZSpanBuilder appendWithGreenColorAndSpace(String text, float fontSize, CharacterStyle... styles){
        return this.append(text.concat(" "), new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.docs_fab_green)), new RelativeSizeSpan(fontSize)) ;
    }

    public ZSpanBuilder appendWithGreenColorBoldSpace(String text, float fontSize, CharacterStyle... styles){
        return this.append(text.concat(" "), new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.docs_fab_green)), new RelativeSizeSpan(fontSize)) ;
    }

    public ZSpanBuilder appendWithGreenColorBold(String text, float fontSize, CharacterStyle... styles){
        return this.append(text, new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.docs_fab_green)), new RelativeSizeSpan(fontSize)) ;
    }

    public ZSpanBuilder appendWithGreenColorBoldAndSpace(String text, float fontSize, CharacterStyle... styles){
        return this.append(text.concat(" "), new StyleSpan(Typeface.BOLD), new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.docs_fab_green)), new RelativeSizeSpan(fontSize)) ;
    }

    public ZSpanBuilder appendWithFontColorStrikeThrough(String text, float fontSize, CharacterStyle... styles){
        return this.append(text.concat(" "), new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.docs_fab_green)), new RelativeSizeSpan(fontSize)) ;
    }

    /**
     * Also reads its colour through mContext, so it needs the Context constructor.
     */
    public ZSpanBuilder appendWithGreyColorTXT(String text, float fontSize, CharacterStyle... styles){
        return this.append(text.concat(" "), new ForegroundColorSpan(
                mContext.getResources().getColor(R.color.black_semi_dark)), new RelativeSizeSpan(fontSize)) ;
    }

    public ZSpanBuilder appendWithBoldText(String text, float fontSize, CharacterStyle... styles){
        return this.append(text + " ", new StyleSpan(Typeface.BOLD), new RelativeSizeSpan(fontSize));
    }

    public ZSpanBuilder appendWithBoldTextWithoutSpace(String text, float fontSize, CharacterStyle... styles){
        return this.append(text, new StyleSpan(Typeface.BOLD));
    }

    public ZSpanBuilder appendWithBoldTextWithoutSpaceWithFontSize(String text, float fontSize, CharacterStyle... styles){
        return this.append(text, new StyleSpan(Typeface.BOLD), new RelativeSizeSpan(fontSize));
    }

    /**
     * @Description to initialize the ZSpanBuilder with the context and other fields
     * **/
    public ZSpanBuilder(Context context){
        mContext = context;
        stringBuilder = new StringBuilder();
        spanSections = new ArrayList<SpanSection>();
    }

    /**
     * @Description to initialize the ZSpanBuilder without a context
     * **/
    public ZSpanBuilder() {
        stringBuilder = new StringBuilder();
        spanSections = new ArrayList<SpanSection>();
    }

    /**
     * @Description this is the inner class which handles span builder with the text
     * @param stringToSpan contains the string which needs to be handled with respect to the span characteristics
     * @param appendStyle contains the list of spans which needs to be added to the stringToSpan
     * @param startIndex contains the starting index of the stringToSpan
     * **/
    private class SpanSection {
        private final String text;
        private final CharacterStyle[] styles;
        private final int startIndex;

        /**
         * One appended text with its styles and its start offset within the whole text.
         */
        private SpanSection(String stringToSpan, int startIndex, CharacterStyle... appendStyle) {
            styles = appendStyle;
            text = stringToSpan;
            this.startIndex = startIndex;
        }

        private void apply(SpannableStringBuilder spannableStringBuilder) {
            if(spannableStringBuilder == null) {
                return;
            }
            // Every style spans from startIndex to startIndex plus the text length; for example,
            // "ab" at 3 covers 3 to 5. Text inserted later at the start falls inside the span, but
            // text inserted at the end does not.
            for (CharacterStyle style : styles) {
                int len;
                if(text != null) {
                    len = text.length() + startIndex;
                    spannableStringBuilder.setSpan(style, startIndex, len, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    public SpannableStringBuilder build() {
        // Each call makes a fresh SpannableStringBuilder and applies sections in the order they
        // were appended. The same span objects are set on every result.
        SpannableStringBuilder spans = new SpannableStringBuilder(stringBuilder.toString());
        for (SpanSection section : spanSections) {
            section.apply(spans);
        }
        return spans;
    }

    /**
     * Returns only the plain text, without any styling.
     */
    public String toString(){
        return stringBuilder.toString();
    }
}
