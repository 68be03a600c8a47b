/*
 * Translates protobuf paragraph styles into Android text formatting. Each setter attaches
 * paragraph spans to a SpannableStringBuilder over start to end and returns the same builder; the
 * overloads that take a view also change its margins, gravity or indent. Two setParaProps entry
 * points choose between a span-only path and a view-aware path, while the public setSpacing
 * overloads are called on their own. Spacing helpers read the percent or absolute field, and line
 * spacing is scaled by the instance's lineSpaceScale. Because the spans use SPAN_PARAGRAPH,
 * Android requires start and end to fall on paragraph boundaries.
 */
package com.zoho.show.text.props;

import android.graphics.Paint;
import android.graphics.PointF;
import android.text.Layout;
import android.text.Layout.Alignment;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.style.AlignmentSpan;
import android.text.style.LeadingMarginSpan;
import android.text.style.LineHeightSpan;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.zoho.shapes.HorizontalAlignTypeProtos.HorizontalAlignType;
import com.zoho.shapes.MarginProtos.Margin;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.Spacing;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.Spacing.SpacingValue;
import com.zoho.shapes.ParaStyleProtos.ParaStyle.Spacing.SpacingValue.SpacingValueType;
import com.zoho.show.text.utils.CustomTextView;
import com.zoho.show.text.utils.TextBodyUtils;

public class TextParaProps {

    /**
     * Multiplier applied in getLineSpacing to both percent and absolute line spacing, before the
     * minimum of 1 is enforced.
     */
    private float lineSpaceScale = 1.0f;
    private PointF scale = new PointF(1.0f, 1.0f);

    public void setLineSpaceScale(float val){
        this.lineSpaceScale = val;
    }

    public void setScale(PointF scale) {
        this.scale = scale;
    }

    /**
     * Span-only path: applies alignment, spacing and indent in that order, each only when its
     * field is set. Spacing here uses the private setSpacing, which edits font metrics rather than
     * view margins.
     */
    public SpannableStringBuilder setParaProps(SpannableStringBuilder ssb, ParaStyle paraStyle, int start, int end) {

        if (paraStyle.hasHalign()) {
            ssb = setHAlign(ssb, paraStyle.getHalign(), start, end);
        }

        if (paraStyle.hasSpacing()) {
            ssb = setSpacing(ssb, paraStyle.getSpacing(), start, end);
        }

        if (paraStyle.hasIndent()) {
            ssb = setIndent(ssb, paraStyle.getIndent(), paraStyle.getMargin(), start, end);
        }

        return ssb;
    }

    /**
     * View-aware path. Margin must run before indent, because setMargin overwrites the view's
     * indent with the left margin and the bulleted branch of setIndent then adds its paragraph
     * indent to that value. Spacing is not applied on this path.
     */
    public SpannableStringBuilder setParaProps(SpannableStringBuilder ssb, CustomTextView textView, ParaStyle paraStyle, int start, int end) {

        if (paraStyle.hasHalign()) {
            ssb = setHAlign(textView, ssb, paraStyle.getHalign(), start, end);
        }

        if (paraStyle.hasMargin()) {
            setMargin(ssb, textView, paraStyle.getMargin(), start, end);
        }

        if (paraStyle.hasIndent()) {
            ssb = setIndent(ssb, textView, paraStyle, start, end);
        }

        return ssb;
    }

    /**
     * Sets an AlignmentSpan on the range and also the view's gravity inside its LinearLayout
     * parent. The view must already have non-null LinearLayout params, which are changed in place
     * with no setLayoutParams call after. LEFT and RIGHT map to ALIGN_NORMAL and ALIGN_OPPOSITE,
     * which follow the text direction. Any other alignment changes nothing.
     */
    private SpannableStringBuilder setHAlign(TextView txtView, SpannableStringBuilder ssb, HorizontalAlignType hAlign, int start, int end) {

        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) txtView.getLayoutParams();

        if (hAlign.equals(HorizontalAlignType.LEFT)) {
            Alignment LEFT = Layout.Alignment.ALIGN_NORMAL;
            ssb.setSpan(new AlignmentSpan.Standard(LEFT), start, end, Spanned.SPAN_PARAGRAPH);
            layoutParams.gravity = (Gravity.START);
        } else if (hAlign.equals(HorizontalAlignType.RIGHT)) {
            Alignment RIGHT = Layout.Alignment.ALIGN_OPPOSITE;
            ssb.setSpan(new AlignmentSpan.Standard(RIGHT), start, end, Spanned.SPAN_PARAGRAPH);
            layoutParams.gravity = (Gravity.END);
        } else if (hAlign.equals(HorizontalAlignType.CENTER)) {
            Alignment CENTER = Layout.Alignment.ALIGN_CENTER;
            ssb.setSpan(new AlignmentSpan.Standard(CENTER), start, end, Spanned.SPAN_PARAGRAPH);
            layoutParams.gravity = (Gravity.CENTER);
        }
        return ssb;

    }

    /**
     * Same mapping as the overload above, but without touching any view; alignments other than
     * LEFT, RIGHT and CENTER leave the range unchanged.
     */
    private SpannableStringBuilder setHAlign(SpannableStringBuilder ssb, HorizontalAlignType hAlign, int start, int end) {

        if (hAlign.equals(HorizontalAlignType.LEFT)) {
            Alignment LEFT = Layout.Alignment.ALIGN_NORMAL;
            ssb.setSpan(new AlignmentSpan.Standard(LEFT), start, end, Spanned.SPAN_PARAGRAPH);
        } else if (hAlign.equals(HorizontalAlignType.RIGHT)) {
            Alignment RIGHT = Layout.Alignment.ALIGN_OPPOSITE;
            ssb.setSpan(new AlignmentSpan.Standard(RIGHT), start, end, Spanned.SPAN_PARAGRAPH);
        } else if (hAlign.equals(HorizontalAlignType.CENTER)) {
            Alignment CENTER = Layout.Alignment.ALIGN_CENTER;
            ssb.setSpan(new AlignmentSpan.Standard(CENTER), start, end, Spanned.SPAN_PARAGRAPH);
        }

        return ssb;

    }

    private SpannableStringBuilder setSpacing(SpannableStringBuilder ssb, Spacing spacing, final int start, final int end) {

        if (spacing.hasLine()) {
            ssb.setSpan(new LineHeightSpan() {
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                }
            }, start, end, Spanned.SPAN_PARAGRAPH);
        }

        if (spacing.hasBefore()) {
            ssb.setSpan(new LineHeightSpan() {
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                    // chooseHeight runs for every line the span covers, and this start check
                    // limits the extra height to the paragraph's first line. Lowering fm.top makes
                    // that line taller at the top by the truncated before value.
                    if (((Spanned) text).getSpanStart(this) == start) {
                        float lineBeforeSpacing = getLineBeforeSpacing(spacing);
                        fm.top -= (int)lineBeforeSpacing;
                    }
                }
            }, start, end, Spanned.SPAN_PARAGRAPH);
        }

        if (spacing.hasAfter()) {
            ssb.setSpan(new LineHeightSpan() {
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                    // There is no first-line check here, so fm.bottom grows on every line of the
                    // paragraph.
                    float lineAfterSpacing = getLineAfterSpacing(spacing);
                    fm.bottom += (int)lineAfterSpacing;
                }
            }, start, end, Spanned.SPAN_PARAGRAPH);
        }

        return ssb;
    }

    /**
     * Line spacing is applied to the font metrics through a span, while before and after spacing
     * become top and bottom margins on the view. The margins are added to the current values, so
     * repeated calls add up. If the view has no params yet, MATCH_PARENT by WRAP_CONTENT params
     * are created and set at the end.
     */
    public SpannableStringBuilder setSpacing(SpannableStringBuilder ssb, TextView tv, final ParaStyle parastyle, int start, int end) {
        final Spacing spacing = parastyle.getSpacing();
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();
        if (params == null) {
            params = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT
            );
        }

        if (spacing.hasLine()) {
            ssb.setSpan(new LineHeightSpan() {
                @Override
                public void chooseHeight(CharSequence text, int start, int end, int spanstartv, int lineHeight, Paint.FontMetricsInt fm) {
                    float fontSize = parastyle.getDefPrProps().getSize();
                    float lineSpacing = getLineSpacing(spacing, fontSize);
                    // Ascent is negative above the baseline, so an absolute value puts the line's
                    // top lineSpacing pixels above it. getLineSpacing keeps that at least 1 when a
                    // type is set. A percent value scales the font's own line height instead.
                    if (spacing.getLine().getType().equals(SpacingValueType.PERCENT)) {
                        // For example, with ascent -20, descent 5 and lineSpacing 1.5, the height
                        // of 25 becomes 37, so ascent is set to 5 - 37 = -32.
                        fm.ascent = fm.descent - (int) ((fm.descent - fm.ascent) * lineSpacing);
                    } else {
                        fm.ascent = -(int) lineSpacing;
                    }
                }
            }, start, end, Spanned.SPAN_PARAGRAPH);
        }

        if (spacing.hasBefore()) {
            float lineBeforeSpacing = getLineBeforeSpacing(spacing);
            params.topMargin += (int)lineBeforeSpacing;
        }

        if (spacing.hasAfter()) {
            float lineAfterSpacing = getLineAfterSpacing(spacing);
            params.bottomMargin += (int)lineAfterSpacing;
        }

        tv.setLayoutParams(params);

        return ssb;
    }

    /**
     * The view's existing params are used without a null check, so the view must already have
     * LinearLayout params. lineSpacing is computed once here and captured by the span.
     */
    public SpannableStringBuilder setSpacing(SpannableStringBuilder ssb, TextView tv, final Spacing spacing, int fontSize, int start, int end) {
        LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) tv.getLayoutParams();

        if (spacing.hasLine()) {
            final float lineSpacing = getLineSpacing(spacing, fontSize);
            ssb.setSpan(new LineHeightSpan() {
                public void chooseHeight(CharSequence text, int start, int end, int spanStart, int lineHeight, Paint.FontMetricsInt fm) {
                    int extra = 0;
                    if(lineSpacing != 1){
                        // The extra height is the line's top-to-bottom size times (lineSpacing -
                        // 1), rounded half away from zero. For example, a 30 px line with
                        // lineSpacing 1.5 gives 15; that becomes the descent, and the top margin
                        // becomes 15 / 1.5 = 10 plus the before spacing.
                        double targetHeight = (fm.bottom - fm.top)*(lineSpacing - 1);
                        extra = (int)(targetHeight >= 0 ? targetHeight + 0.5 : -(-targetHeight + 0.5));
                        fm.descent = extra;
                    }
                    // This assigns rather than adds, and it runs at layout time, after the
                    // before-spacing below has been added to the same field, so it is included here.
                    params.topMargin = (int)(extra/lineSpacing) + (int)getLineBeforeSpacing(spacing);
                }
            }, start, end, Spanned.SPAN_PARAGRAPH);
        }

        if (spacing.hasBefore()) {
            float lineBeforeSpacing = getLineBeforeSpacing(spacing);
            params.topMargin += (int)lineBeforeSpacing;
        }

        if (spacing.hasAfter()) {
            float lineAfterSpacing = getLineAfterSpacing(spacing);
            params.bottomMargin += (int)lineAfterSpacing;

        }

        tv.setLayoutParams(params);

        return ssb;
    }

    private SpannableStringBuilder setIndent(SpannableStringBuilder ssb, float indent, Margin margin, int start, int end) {
        // Lines after the first are pulled left by the indent while the first line stays put; for
        // example, indent 20 gives the later lines a margin of -20.
        ssb.setSpan(new LeadingMarginSpan.Standard(0, -(int) indent), start, end, Spanned.SPAN_PARAGRAPH);
        return ssb;
    }

    private SpannableStringBuilder setIndent(SpannableStringBuilder ssb, CustomTextView textView, ParaStyle paraStyle, int start, int end) {
        // Examples for a bulleted paragraph with left margin 40: indent 15 gives 0 for the first
        // line and 25 for the rest, and indent -20 gives -20 and -20. With left margin 10 and
        // indent -20, the first line is capped at -10 so it does not pass the margin, while the
        // rest still get -20. With no left margin or with indent 0, both stay 0.
        int paraIndent = 0;
        float indent = paraStyle.getIndent();
        Margin margin = paraStyle.getMargin();
        // Indent calculation is currently done only if a bullet is present
        if (paraStyle.hasListStyle() && paraStyle.getListStyle().hasBullet()) {
            float leftMargin = 0;
            float extraLeftGap = 0.0f;
            if (margin.hasLeft()) {
                leftMargin = margin.getLeft();
                // text moved right
                if (indent > 0.0) {
                    extraLeftGap = leftMargin - indent;
                }
                // text moved left
                else if (indent < 0.0) {
                    if (leftMargin <= Math.abs(indent)) {
                        paraIndent = -(int) leftMargin;
                    }
                    else {
                        paraIndent = (int) indent;
                    }
                    extraLeftGap = (int) indent;
                }
            }

            ssb.setSpan(new LeadingMarginSpan.Standard(paraIndent, (int) extraLeftGap), start, end, Spanned.SPAN_PARAGRAPH);
            // Adds the first-line shift to the view's indent, which setMargin has just set when
            // the paragraph has a margin.
            textView.setIndent(textView.getIndent()+paraIndent);

        } else {
            paraIndent = (int) indent;
            // Without a bullet the indent shifts only the first line, and the view's own indent is
            // left alone.
            ssb.setSpan(new LeadingMarginSpan.Standard(paraIndent, 0), start, end, Spanned.SPAN_PARAGRAPH);
        }
        return ssb;
    }

    /**
     * Returns 0 when there is no line value, no type, or a type other than percent or absolute.
     * Otherwise it returns the value times lineSpaceScale, raised to 1 if lower. For example,
     * absolute 12 at scale 0.5 gives 6, and percent 0.8 at scale 1 gives 1.
     */
    private float getLineSpacing(Spacing spacing, float fontSize) {
        float scaledLine = 0;
        if (spacing.hasLine()) {
            SpacingValue line = spacing.getLine();

            if (line.hasType()) {
                SpacingValueType spacingValueType = line.getType();
                if (spacingValueType.equals(SpacingValueType.PERCENT)) {
                    scaledLine = line.getPercent() * lineSpaceScale;
                    if (scaledLine < 1) {
                        scaledLine = 1;
                    }
                } else if (spacingValueType.equals(SpacingValueType.ABSOLUTE)) {
                    scaledLine = line.getAbsolute() * lineSpaceScale;
                    if (scaledLine < 1) {
                        scaledLine = 1;
                    }
                }
            }
        }

        return scaledLine;
    }

    /**
     * Returns the raw line value, without lineSpaceScale or the minimum of 1, and returns 1 when
     * there is no typed value.
     */
    public float getLineSpacingType(Spacing spacing){
        float lineSpaceValue = 1;
        if (spacing.hasLine()) {
            SpacingValue line = spacing.getLine();
            if (line.hasType()) {
                SpacingValueType spacingValueType = line.getType();
                if (spacingValueType.equals(SpacingValueType.PERCENT)) {
                    lineSpaceValue = line.getPercent();
                } else if (spacingValueType.equals(SpacingValueType.ABSOLUTE)) {
                    lineSpaceValue = line.getAbsolute();
                }
            }
        }
        return lineSpaceValue;
    }


    private float getLineBeforeSpacing(Spacing spacing) {
        float before = 0;
        if (spacing.hasBefore()) {
            SpacingValue beforeActual = spacing.getBefore();
            if (beforeActual.hasType()) {
                SpacingValueType spacingValueType = beforeActual.getType();
                if (spacingValueType.equals(SpacingValueType.PERCENT)) {
                    before = beforeActual.getPercent();
                } else if (spacingValueType.equals(SpacingValueType.ABSOLUTE)) {
                    before = beforeActual.getAbsolute();
                }
            }
            // Drops the fraction, so 7.9 becomes 7; unlike the after spacing, this value is not
            // divided by device density.
            before = (int) before;
        }
        return before;
    }

    private float getLineAfterSpacing(Spacing spacing) {
        float after = 0;
        if (spacing.hasAfter()) {
            SpacingValue afterActual = spacing.getAfter();
            if (afterActual.hasType()) {
                SpacingValueType spacingValueType = afterActual.getType();
                if (spacingValueType.equals(SpacingValueType.PERCENT)) {
                    after = afterActual.getPercent();
                } else if (spacingValueType.equals(SpacingValueType.ABSOLUTE)) {
                    after = afterActual.getAbsolute();
                }
            }
            // Divides by device density and then truncates; for example, 25 at density 2 gives 12.
            after = (int)(after/TextBodyUtils.deviceDensity);
        }
        return after;
    }


    /**
     * Truncates the left margin and uses it in two places: as the view's indent, replacing any
     * earlier value, and as the margin for every line of the range. An absent left side reads as
     * 0.
     */
    public SpannableStringBuilder setMargin(SpannableStringBuilder ssb, CustomTextView textView, Margin margin, int start, int end) {

        int left = (int) (margin.getLeft());
        textView.setIndent(left);

        ssb.setSpan(new LeadingMarginSpan.Standard(left), start, end, Spanned.SPAN_PARAGRAPH);
        return ssb;
    }

}
