/*
 * Joins text pieces into one string and records, for each piece appended with spans, where it
 * starts. build then turns the text into a SpannableStringBuilder and attaches each recorded span
 * over its piece. Offsets come from the running length, so pieces must be appended in display
 * order.
 */
package com.zoho.work.drive.view;

import android.text.ParcelableSpan;
import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayList;
import java.util.List;

public class DocsImageSpanBuilder {
    private StringBuilder stringBuilder = new StringBuilder();
    private List<SpanSection> spanSections = new ArrayList<>();

    public DocsImageSpanBuilder() {
    }

    /**
     * @param spans  Use {@link android.text.style.ImageSpan}
     */
    public DocsImageSpanBuilder appendImageString(String string, android.text.ParcelableSpan... spans) {
        if (spans != null && spans.length > 0) {
            // Start is the length before the append: after "ab" with no spans, "XY" with spans
            // gets start 2 and later covers offsets 2 to 4.
            spanSections.add(new SpanSection(string, stringBuilder.length(), spans));
        }
        stringBuilder.append(string);
        return this;
    }

    public SpannableStringBuilder build() {
        SpannableStringBuilder builder = new SpannableStringBuilder(stringBuilder.toString());
        for (SpanSection section : spanSections) {
            section.apply(builder);
        }

        return builder;
    }

    @Override
    public String toString() {
        return stringBuilder.toString();
    }

    private class SpanSection {
        private final String text;
        private final int startIndex;
        private final ParcelableSpan[] spans;//Use {@link ImageSpan}

        public SpanSection(String text, int startIndex, ParcelableSpan... spans) {
            this.spans = spans;
            this.text = text;
            this.startIndex = startIndex;
        }

        public void apply(SpannableStringBuilder builder) {
            if (builder == null) {
                return;
            }
            for (ParcelableSpan span : spans) {
                // Inclusive-exclusive means text inserted at the piece's start joins the span,
                // while text inserted at its end does not.
                builder.setSpan(span, startIndex, startIndex + text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
            }
        }
    }
}
