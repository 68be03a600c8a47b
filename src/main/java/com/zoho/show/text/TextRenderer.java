/*
 * Turns a text body of paragraphs and portions into Android TextViews. It makes either one
 * CustomTextView per paragraph stacked in a LinearLayout, or a single view holding every paragraph
 * for table cells. Each paragraph goes through renderParagraph, which builds a
 * SpannableStringBuilder from its portions: live date fields, line breaks, clicks and character
 * styles. Paragraph props, a bullet span and, in the sizing path, spacing are then layered on
 * before the text is set. getParagraphPaint walks the same portions again to record a TextPaint
 * per character on the view, and the sizing paths measure through an off-screen TextView to widen
 * the container or total the height.
 */
package com.zoho.show.text;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.text.Layout;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.method.LinkMovementMethod;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.util.ArrayMap;
import android.view.View.MeasureSpec;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.shapes.AutoFitProtos.AutoFit;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.MarginProtos.Margin;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.TextFieldProtos.TextField;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.text.props.TextBodyProps;
import com.zoho.show.text.props.TextParaProps;
import com.zoho.show.text.props.TextProps;
import com.zoho.show.text.utils.BulletsAndNumbering;
import com.zoho.show.text.utils.CustomTextView;
import com.zoho.show.text.utils.DotBullet;
import com.zoho.show.text.utils.TextBodyUtils;
import com.zoho.show.text.utils.TextInterface;
import com.zoho.show.text.utils.TextWrapper;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Its only field is the bullet lookup helper; views, spans and props objects are created anew
 * inside each call.
 */
public class TextRenderer {

    /**
     * SimpleDateFormat patterns for date-time fields; the switches in renderParagraph and
     * getParagraphPaint map each field constant of the same name to one of these and format the
     * current time with it.
     */
    enum DateTimeFormat {

        FORMAT1 ("M/dd/yyyy"),
        FORMAT2 ("EEEE, MMMM dd, yyyy"),
        FORMAT3 ("dd MMMM yyyy"),
        FORMAT4 ("MMMM dd, yyyy"),
        FORMAT5 ("dd-MMM-yy"),
        FORMAT6 ("MMMM yy"),
        FORMAT7 ("MMM yy"),
        FORMAT8 ("M/dd/yyyy hh:mm a"),
        FORMAT9 ("M/dd/yyyy hh:mm:ss a"),
        FORMAT10 ("HH:mm"),
        FORMAT11 ("HH:mm:ss"),
        FORMAT12 ("hh:mm a"),
        FORMAT13 ("hh:mm:ss a"),
        FORMAT14 ("yyyy/M/dd"),
        FORMAT15 ("yyyy/M/dd");

        /**
         * Handed to SimpleDateFormat as is, so its letters follow that class's rules, e.g. FORMAT5
         * yields a two-digit day, an abbreviated month name and a two-digit year joined by dashes.
         */
        String formatString;
        DateTimeFormat (String formatString) {
            this.formatString = formatString;
        }
    }

    /**
     * Consulted per paragraph by renderBullet and setBullet, which pass it the whole paragraph
     * list plus an index rather than a single paragraph.
     */
    private BulletsAndNumbering bulletsAndNumbering = new BulletsAndNumbering();

    /**
     * Renders each paragraph into its own CustomTextView appended to paragraphs in list order,
     * without measuring heights itself; sizing is left to the TextViewObserver, which is told
     * which view is the final one. Clicks are wired only when textInterface is non-null, because
     * that null test becomes renderParagraph's needClick flag.
     */
    void renderText(Context context, LinearLayout paragraphs, TextWrapper textWrapper, String shapeID, int h_alignment, int parentWidth, int scrollDirec, TextInterface textInterface) {

        TextBody textBody = textWrapper.textBody;
        TextBoxProps textBoxProps = textBody.getProps();
        List<Paragraph> paragraphList = textBody.getParasList();
        int paragraphCount = paragraphList.size();

        CustomTextView paraText = null;
        // One observer is shared by every paragraph view built in this call.
        TextViewObserver textViewObserver = new TextViewObserver();

        for (int i = 0; i < paragraphCount; i++) {
            paraText = createTextView(context);
            SpannableStringBuilder spannableStringBuilder = null;
            Paragraph paragraph = paragraphList.get(i);
            // Without a click handler the portions still get their styles but no click spans or
            // movement method.
            spannableStringBuilder = renderParagraph(paraText, paragraph, textBoxProps, shapeID, textInterface != null, textInterface);


            int paraLength = spannableStringBuilder.length();

            // Empty paragraphs skip text box props, paragraph props and bullets but still get an
            // empty view that is observed, coloured, painted and added, so every paragraph adds
            // exactly one view.
            if(spannableStringBuilder.length() > 0){
                TextBodyProps.setProps(paraText, textBoxProps, paragraphs);
                TextParaProps textParaProps = new TextParaProps();
                // Paragraph props cover 0 to paraLength, which was taken before any bullet work,
                // so the bullet span that follows covers the same range.
                textParaProps.setParaProps(spannableStringBuilder, paraText, paragraph.getStyle(), 0, paraLength);
                spannableStringBuilder = renderBullet(context, spannableStringBuilder, textBody, shapeID, i, paraLength, paraText);
                paraText.setCustomText(spannableStringBuilder);
            }

            // The last argument is true only for the final paragraph, e.g. with three paragraphs
            // only i == 2 passes true.
            textViewObserver.setObserver(paraText, paragraphs, null, h_alignment, parentWidth, i == paragraphCount - 1);

            // The text colour comes from the first portion's solid fill. It is left unset when
            // there is no portion or fewer than three RGB entries.
            if (paragraph.getPortionsCount() > 0) {
                Portion selectedTextPortion = paragraph.getPortions(0);
                PortionProps selectedTextProps = selectedTextPortion.getProps();
                List<Integer> paraTextColorCodeList = selectedTextProps.getFill().getSolid().getColor().getRgbList();
                if (paraTextColorCodeList.size() >= 3) {
                    // Only the first three entries are read, as red, green and blue.
                    int selectedParaTextColor = Color.rgb(paraTextColorCodeList.get(0), paraTextColorCodeList.get(1), paraTextColorCodeList.get(2));

                    paraText.setTextColor(selectedParaTextColor);
                }
            }
            // Runs after the spans are built and records per-character paints on the view from the
            // same portions.
            getParagraphPaint(paragraph, shapeID, paraText, textBoxProps);
            // Lets child views draw outside their own bounds.
            paragraphs.setClipChildren(false);
            paragraphs.addView(paraText);
        }


    }

    /**
     * Sizing variant: renders each paragraph like the other overload but always wires clicks,
     * measures every view at the inset-reduced width, sums the heights and margins, and hands the
     * total plus vertical insets to TextViewObserver.setHeight with both alignments. When a line
     * is wider than parentWidth it widens the paragraph container and raises parentWidth, and the
     * raised width then applies to all later paragraphs.
     */
    void renderText(ViewGroup parentLayout, LinearLayout paragraphs, TextWrapper textWrapper, String shapeID, int h_alignment, int parentWidth, TextInterface textInterface) {

        TextBody textBody = textWrapper.textBody;
        TextBoxProps textBoxProps = textBody.getProps();
        List<Paragraph> paragraphList = textBody.getParasList();
        int paragraphCount = paragraphList.size();

        CustomTextView paraText;
        TextView autoFitPara;

        int v_alignment ;

        int containerHeight = 0;
        // Inset margins are unscaled; both insets below multiply them by the wrapper's scale.
        Margin margin = TextBodyProps.getMargin(textBoxProps.getInset());
        autoFitPara = createTextView(parentLayout.getContext());

        // Left plus right margin scaled by x, e.g. margins 10 and 10 at scale.x 1.5 give 30, so
        // text is measured at parentWidth - 30.
        float horizontalInset = margin.getLeft() * textWrapper.getScale().x + margin.getRight() * textWrapper.getScale().x;
        // Top plus bottom margin scaled by y; it belongs to the box rather than any paragraph, so
        // it is added once at the end.
        float viewHeight = margin.getTop() * textWrapper.getScale().y + margin.getBottom() * textWrapper.getScale().y;

        // autoFitPara is an off-screen measuring view reused for every paragraph; a height spec of
        // 0 is MeasureSpec.UNSPECIFIED with size 0, so its height follows the content.
        autoFitPara.measure(MeasureSpec.makeMeasureSpec((int)(parentWidth - horizontalInset), MeasureSpec.EXACTLY), 0);
        v_alignment = TextBodyProps.getVAlign(textBoxProps);


        for (int i = 0; i < paragraphCount; i++) {
            paraText = createTextView(parentLayout.getContext());
            SpannableStringBuilder spannableString = null;
            Paragraph paragraph = paragraphList.get(i);
            // needClick is always true here, so any portion carrying a click gets a click span.
            spannableString = renderParagraph(paraText, paragraph, textBoxProps, shapeID, true, textInterface);


            int paraLength = spannableString.length();
            // Captured before the placeholder space is added, so it still tells later steps
            // whether the paragraph had real text.
            boolean contentAvailable = spannableString.length() > 0;
            if(!contentAvailable) {
                // an empty paragraph still takes one line, styled like its portions
                spannableString.append(" ");

                // paraLength stays 0 for this paragraph, so paragraph props and the bullet get an
                // empty range, while the styled space still sets the line height during
                // measurement.
                setProps(paragraph, spannableString);
            }

            // Always true at this point, since empty text has just been given a space.
            if(spannableString.length() > 0) {
                TextParaProps textParaProps = new TextParaProps();
                textParaProps.setScale(textWrapper.getScale());
                // Only NORMAL auto-fit with a line space scale changes line spacing; other
                // auto-fit types leave it as the paragraph defines.
                if (textBoxProps.hasAutoFit() && textBoxProps.getAutoFit().hasType()) {
                    if (textBoxProps.getAutoFit().getType().equals(AutoFit.AutoFitType.NORMAL)) {
                        if (textBoxProps.getAutoFit().getNormal().hasLineSpaceScale()) {
                            textParaProps.setLineSpaceScale(textBoxProps.getAutoFit().getNormal().getLineSpaceScale());
                        }
                    }
                }
                TextBodyProps.setProps(paraText, textBoxProps, paragraphs);
                textParaProps.setParaProps(spannableString, paraText, paragraph.getStyle(), 0, paraLength);
                spannableString = renderBullet(parentLayout.getContext(), spannableString, textBody, shapeID, i, paraLength, paraText);

                // The tag is the paragraph prefix plus the index, so the view can be found by
                // paragraph number.
                paraText.setTag(TextBodyUtils.paragraph + i);
                // autoFitPara gets the bullet-bearing text, so its measurement reflects the text
                // paraText will show before spacing is added.
                autoFitPara.setText(spannableString);

                autoFitPara.measure(MeasureSpec.makeMeasureSpec((int)(parentWidth - horizontalInset), MeasureSpec.EXACTLY), 0);
                Rect bound = new Rect();
                // Bounds of the first line; its bottom is the base for paragraph spacing below.
                autoFitPara.getLayout().getLineBounds(0, bound);

                // widen the container when a line does not fit into the available width
                if (autoFitPara.getLayout().getLineWidth(0) > parentWidth) {
                    // Finds the widest line, starting from parentWidth, e.g. parentWidth 300 with
                    // lines of 320 and 280 gives 320.
                    int maxWidth = parentWidth;
                    for (int j = 0; j < autoFitPara.getLayout().getLineCount(); j++) {
                        if (maxWidth <= (int) autoFitPara.getLayout().getLineWidth(j)) {
                            maxWidth = (int) autoFitPara.getLayout().getLineWidth(j);
                        }
                    }
                    // Continuing that example with an inset of 30, the container width becomes
                    // 350, autoFitPara is measured again at 320 and parentWidth becomes 350, so
                    // later paragraphs also measure at 320.
                    if (maxWidth > parentWidth) {
                        changeParaContainerDimensions(paragraphs, (int) (maxWidth + horizontalInset));
                        autoFitPara.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), 0);
                        // Line bounds are read again because the wider measure can move where the
                        // first line ends.
                        autoFitPara.getLayout().getLineBounds(0, bound);
                        parentWidth = (int) (maxWidth + horizontalInset);
                    }
                }

                if (paragraph.getStyle().hasSpacing()) {
                    // Spacing is derived from the first line's bottom edge, and the returned
                    // builder replaces spannableString.
                    spannableString = textParaProps.setSpacing(spannableString, paraText, paragraph.getStyle().getSpacing(), bound.bottom, 0, paraLength);
                }
                paraText.setCustomText(spannableString);
                // Measured at the current inner width so its measured height is known before the
                // view is laid out.
                paraText.measure(MeasureSpec.makeMeasureSpec((int)(parentWidth - horizontalInset), MeasureSpec.EXACTLY), 0);
                // Called once paraText has been measured with its final text.
                TextViewObserver.reRenderBullet(paraText);
                // Fixes the view's layout height to its measured height and returns its top plus
                // bottom margin, which is added to the running total.
                int paraHeight = setTextViewHeight(paraText, paraText.getMeasuredHeight());
                if(!contentAvailable) {
                    // The placeholder space is cleared only after it has set the height, so an
                    // empty paragraph keeps one line of height but shows no text.
                    paraText.setText("");
                }
                // Example: two views measured at 40 and 25 with 5 of margins each give 75, before
                // viewHeight is added.
                containerHeight += paraText.getMeasuredHeight() + paraHeight ;
            }

            getParagraphPaint(paragraph, shapeID, paraText, textBoxProps);
            paragraphs.setClipChildren(false);
            paragraphs.addView(paraText);
        }
        // Total height is the summed paragraph heights and margins plus the scaled top and bottom
        // insets.
        TextViewObserver.setHeight(paragraphs, parentLayout, (int)(containerHeight + viewHeight), h_alignment, v_alignment);

    }

    /**
     * Requires paragraphs to sit in a RelativeLayout, because its layout params are cast to that
     * type; setLayoutParams makes the new width take effect on the next layout.
     */
    private void changeParaContainerDimensions(LinearLayout paragraphs, int newWidth) {
        RelativeLayout.LayoutParams currentParaContainerParams = (RelativeLayout.LayoutParams)paragraphs.getLayoutParams();
        currentParaContainerParams.width = newWidth;
        paragraphs.setLayoutParams(currentParaContainerParams);
    }

    /**
     * Builds a horizontal row that fills the parent width, wraps its height and is tagged with the
     * same paragraph prefix plus id used for paragraph views.
     */
    private LinearLayout createParaContainer(Context parentLayout, int paraId) {
        LinearLayout paraContainer = new LinearLayout(parentLayout);
        LinearLayout.LayoutParams paraContainerParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        paraContainer.setLayoutParams(paraContainerParams);
        paraContainer.setOrientation(LinearLayout.HORIZONTAL);
        paraContainer.setTag(TextBodyUtils.paragraph + paraId);
        return paraContainer;
    }

    /**
     * Each paragraph view wraps its content in both directions inside a LinearLayout; the sizing
     * path later replaces the wrapped height with a fixed one.
     */
    private CustomTextView createTextView(Context parentLayout) {
        CustomTextView paraText = new CustomTextView(parentLayout);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT);
        paraText.setLayoutParams(layoutParams);
        paraText.canScrollVertically(0);
        return paraText;
    }

    /**
     * Writes the height into the view's existing LinearLayout params and returns only the vertical
     * margins, so the caller can add them to the measured height.
     */
    private int setTextViewHeight(CustomTextView paraText, int paraHeight) {

        LinearLayout.LayoutParams textViewParams = (LinearLayout.LayoutParams) paraText.getLayoutParams();
        textViewParams.height = paraHeight;
        return textViewParams.topMargin + textViewParams.bottomMargin;
    }

    /**
     * Walks the portions as renderParagraph does, with current-time date fields and line breaks as
     * one newline, but builds a TextPaint per portion instead of spans and stores it on paraText
     * for every character index that portion covers. The local builder only tracks offsets, so the
     * paint list follows the same offset rules as the rendered text. Clicks are not considered.
     */
    public void getParagraphPaint(Paragraph paragraph, String shapeID, CustomTextView paraText, TextBoxProps textBoxProps) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<Portion> textPortions = paragraph.getPortionsList();
        int noOfPortions = textPortions.size();
        TextProps textProps = new TextProps();
        // With NORMAL auto-fit and a font scale, every portion's paint is scaled by it; otherwise
        // TextProps keeps its own default scale.
        if (textBoxProps.hasAutoFit() && textBoxProps.getAutoFit().hasType()) {
            if (textBoxProps.getAutoFit().getType().equals(AutoFit.AutoFitType.NORMAL)) {
                if (textBoxProps.getAutoFit().getNormal().hasFontScale()) {
                    textProps.setFontScale(textBoxProps.getAutoFit().getNormal().getFontScale());
                }
            }
        }
        for(int i = 0; i < noOfPortions; i++) {
            Portion textPortion = textPortions.get(i);
            // A portion without text contributes nothing unless its type replaces the text below.
            String portionText = textPortion.hasT() ? textPortion.getT() : "";
            if(textPortion.hasType() && textPortion.getType() == Portion.PortionType.FIELD){
                TextField textField = textPortion.getField();
                SimpleDateFormat dateFormat;
                if(textField.hasType() && textField.getType() == TextField.FieldType.DATETIME) {
                    // FORMAT1 alone uses the device's default locale; the other cases, and the
                    // default branch that falls back to the FORMAT5 pattern, use English names.
                    switch (textPortion.getField().getDatetime()) {
                        case FORMAT1:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT1.formatString, Locale.getDefault());
                            break;
                        case FORMAT2:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT2.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT3:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT3.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT4:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT4.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT5:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT5.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT6:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT6.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT7:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT7.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT8:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT8.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT9:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT9.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT10:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT10.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT11:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT11.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT12:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT12.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT13:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT13.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT14:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT14.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT15:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT15.formatString, Locale.ENGLISH);
                            break;
                        default:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT5.formatString, Locale.ENGLISH);
                    }

                    Calendar calendar = Calendar.getInstance();
                    // The field shows the time at which this runs, not a stored value.
                    portionText = dateFormat.format(calendar.getTime());
                }
            }

            if(textPortion.hasType()){
                // A line break portion becomes a single newline, replacing any text it carries.
                if(textPortion.getType().equals(Portion.PortionType.LINEBREAK)){
                    portionText = "\n";
                }
            }

            int start = ssb.length();
            ssb.append(portionText);
            PortionProps tstyle = textPortion.getProps();
            if (tstyle!= null) {
                int end = ssb.length();
                // Tests the whole builder, so a portion with no text still gets a paint once
                // earlier portions have added text, though the loop below then stores nothing for
                // it.
                if(ssb.length() > 0) {
                    TextPaint paint;
                    paint = textProps.applyProps(new TextPaint(), tstyle, paragraph.getStyle().getDefPrProps(), shapeID, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, paraText);
                    // The same paint is stored at each index, e.g. a portion occupying 3 to 7
                    // fills indices 3, 4, 5 and 6; start itself is the loop counter.
                    for (; start < end; start++) {
                        paraText.setPaintList(paint, start);
                    }
                }
            }
        }

    }


    /**
     * Builds one paragraph's styled text by appending each portion in order and applying that
     * portion's props over its own range, passing the paragraph's default props along. Date-time
     * fields become the current time in the chosen pattern and line breaks a single newline. The
     * builder comes back empty when no portion yields text, and callers test for that.
     */
    public SpannableStringBuilder renderParagraph(TextView paraText, Paragraph paragraph, TextBoxProps textBoxProps, String shapeID, boolean needClick, TextInterface textInterface) {
        SpannableStringBuilder ssb = new SpannableStringBuilder();
        List<Portion> textPortions = paragraph.getPortionsList();
        int noOfPortions = textPortions.size();
        TextProps textProps = new TextProps();
        // The font scale from NORMAL auto-fit reaches every portion through this one TextProps.
        if (textBoxProps.hasAutoFit() && textBoxProps.getAutoFit().hasType()) {
            if (textBoxProps.getAutoFit().getType().equals(AutoFit.AutoFitType.NORMAL)) {
                if (textBoxProps.getAutoFit().getNormal().hasFontScale()) {
                    textProps.setFontScale(textBoxProps.getAutoFit().getNormal().getFontScale());
                }
            }
        }
        for (int i = 0; i < noOfPortions; i++) {
            Portion textPortion = textPortions.get(i);
            String portionText = textPortion.hasT() ? textPortion.getT() : "";
            if (textPortion.hasType() && textPortion.getType() == Portion.PortionType.FIELD) {
                TextField textField = textPortion.getField();
                SimpleDateFormat dateFormat;
                if (textField.hasType() && textField.getType() == TextField.FieldType.DATETIME) {
                    // Unknown datetime constants fall to the default branch and use the FORMAT5
                    // pattern.
                    switch (textPortion.getField().getDatetime()) {
                        case FORMAT1:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT1.formatString, Locale.getDefault());
                            break;
                        case FORMAT2:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT2.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT3:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT3.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT4:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT4.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT5:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT5.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT6:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT6.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT7:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT7.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT8:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT8.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT9:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT9.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT10:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT10.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT11:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT11.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT12:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT12.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT13:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT13.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT14:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT14.formatString, Locale.ENGLISH);
                            break;
                        case FORMAT15:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT15.formatString, Locale.ENGLISH);
                            break;
                        default:
                            dateFormat = new SimpleDateFormat(DateTimeFormat.FORMAT5.formatString, Locale.ENGLISH);
                    }

                    Calendar calendar = Calendar.getInstance();
                    portionText = dateFormat.format(calendar.getTime());
                }
            }

            if (textPortion.hasType()) {
                if (textPortion.getType().equals(Portion.PortionType.LINEBREAK)) {
                    portionText = "\n";
                }
            }

            // start is the portion's first offset and the length after the append is its end, e.g.
            // portions "Hi" and " there" span 0 to 2 and 2 to 8.
            int start = ssb.length();

            ssb.append(portionText);

            PortionProps tstyle = textPortion.getProps();

            if (tstyle != null) {
                int end = ssb.length();
                // Same whole-builder test as in getParagraphPaint: an empty leading portion skips
                // props, while an empty later portion still gets an empty range.
                if (ssb.length() > 0) {
                    PortionProps dstyle = paragraph.getStyle().getDefPrProps();
                    // The click span is set before the styles, and the builder setClick returns
                    // replaces ssb from here on.
                    if (tstyle.hasClick() && needClick) {
                        ssb = textProps.setClick(ssb, tstyle.getClick(), shapeID, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE, textInterface);

                        // The movement method makes the view pass touches on to clickable spans;
                        // it is set again for each clickable portion.
                        paraText.setMovementMethod(new LinkMovementMethod());
                    }

                    // Applied over start to end only, with the paragraph's default props passed in
                    // alongside the portion's.
                    ssb = textProps.applyProps(ssb, tstyle, dstyle, shapeID, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }

        return ssb;
    }

    /**
     * Styles the placeholder text of an empty paragraph by applying every portion's props in
     * portion order over the whole builder, 0 to its length; the results of applyProps are kept in
     * fssb.
     */
    private void setProps(Paragraph paragraph, SpannableStringBuilder ssb) {

        List<Portion> textPortions = paragraph.getPortionsList();
        int noOfPortions = textPortions.size();
        SpannableStringBuilder fssb = ssb;
        TextProps textProps = new TextProps();
        for (int i = 0; i < noOfPortions; i++) {
            Portion textPortion = textPortions.get(i);
            PortionProps tstyle = textPortion.getProps();
            if (tstyle != null) {
                if(fssb.length() > 0) {
                    fssb = textProps.applyProps(fssb, tstyle, paragraph.getStyle().getDefPrProps(), "shapeID", 0, fssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                }
            }
        }
    }

    /**
     * Looks up the bullet or number for one paragraph and attaches it as a DotBullet span over 0
     * to paraLength, also handing its position, image and indent to paraText. A null or empty
     * lookup returns the text unchanged. Entries with a "url" key become image bullets; all others
     * go to renderCharBullet.
     */
    private SpannableStringBuilder renderBullet(Context context, SpannableStringBuilder spannableString, TextBody textBody, String shapeID, int paragraphNo, int paraLength, CustomTextView paraText) {
        List<Paragraph> paragraphList = textBody.getParasList();
        TextBoxProps textBoxProps = textBody.getProps();
        ArrayMap<String, Object> bulletsAndNumberings = bulletsAndNumbering.getBulletAndNumbering(paragraphList, paragraphNo);
        Paragraph paragraph = paragraphList.get(paragraphNo);
        int indent = 0;

        if (paragraph.getStyle().hasIndent()) {
            // Only the indent's magnitude is used, e.g. an indent of -18 gives 18.
            indent = (int) Math.abs(paragraph.getStyle().getIndent());
        }

        if (bulletsAndNumberings != null) {
            if (bulletsAndNumberings.size() > 0) {

                // Fallback size when the lookup has no "size" entry.
                int charBulletCharSize = 12;

                if (bulletsAndNumberings.get("size") != null) {
                    charBulletCharSize = (int) bulletsAndNumberings.get("size");
                }

                if (textBoxProps.hasAutoFit() && textBoxProps.getAutoFit().hasType()) {
                    if (textBoxProps.getAutoFit().getType().equals(AutoFit.AutoFitType.NORMAL)) {
                        if(textBoxProps.getAutoFit().getNormal().hasFontScale()) {
                            // Example: size 12 with a font scale of 0.8 gives 9.6, cut to 9 by the
                            // int cast.
                            charBulletCharSize = (int)(charBulletCharSize * textBoxProps.getAutoFit().getNormal().getFontScale());

                            // Written back into the lookup map so renderCharBullet reads the
                            // scaled size rather than the original.
                            bulletsAndNumberings.put("size", charBulletCharSize);
                        }
                    }
                }

                if (!bulletsAndNumberings.containsKey("url")) {
                    return renderCharBullet(context, spannableString, bulletsAndNumberings, indent, paraLength, paraText);
                }
                else {
                    String url = (String) bulletsAndNumberings.get("url");
                    shapeID.split("_");
                    ArrayMap<String, Object> imageMap = new ArrayMap<>();

                    imageMap.put("imageUrl", url);
                    imageMap.put("imageType", "bullet");

                    Bitmap bulletImage = null;
                    // The loader receives a small map carrying the url and the "bullet" image type
                    // as its request.
                    bulletImage = ShowImageLoaderInstance.getInstance().getImageRealTime(imageMap);

                    DotBullet imageBullet = new DotBullet(bulletImage, charBulletCharSize, indent);
                    // The image bullet span covers the paragraph's own text, 0 to paraLength.
                    spannableString.setSpan(imageBullet, 0, paraLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
                    paraText.invalidate();
                    // The view gets the position computed by the span, plus the image, its size
                    // and the indent.
                    paraText.setBulletPosition(imageBullet.getBulletPosition());
                    paraText.setImgBullet(bulletImage, charBulletCharSize);
                    paraText.setIndent(indent);

                }
            }
        }

        return spannableString;
    }

    /**
     * Draws a text-character bullet: reads char, color and size from the lookup map, configures
     * both bullet paints on paraText, measures the styled character for its width and sets a
     * DotBullet span over 0 to paraLength. Without a "char" entry nothing is set.
     */
    private SpannableStringBuilder renderCharBullet(Context context, SpannableStringBuilder spannableString, ArrayMap<String, Object> bulletAndNumbering, int indent, int paraLength, CustomTextView paraText) {
        String bullet = (String) bulletAndNumbering.get("char");

        if (bullet != null) {
            // Defaults are black and 12 when the map has no color or size.
            int color = Color.BLACK;
            if (bulletAndNumbering.get("color") != null) {
                List<Integer> color_rgb = ((ColorProtos.Color)bulletAndNumbering.get("color")).getRgbList();
                if (color_rgb.size() > 0) {
                    // Only the first three RGB entries are read.
                    color = Color.rgb(color_rgb.get(0), color_rgb.get(1), color_rgb.get(2));
                }
            }
            int size = 12;
            if (bulletAndNumbering.get("size") != null) {
                size = (int) bulletAndNumbering.get("size");
            }

            paraText.setCharBullet(bullet);
            // The current and the initial bullet paint both get the same color and size.
            paraText.getBulletPaint().setColor(color);
            paraText.getBulletPaint().setTextSize(size);

            paraText.getInitBulletPaint().setColor(color);
            paraText.getInitBulletPaint().setTextSize(size);

            // The character is styled with the same size and color it is drawn with, so the
            // measured width below fits the drawn bullet.
            SpannableStringBuilder bulletSpan = new SpannableStringBuilder(bullet);
            bulletSpan.setSpan(new AbsoluteSizeSpan(size), 0, bulletSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            bulletSpan.setSpan(new ForegroundColorSpan(color), 0, bulletSpan.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            // measure the styled bullet to know how much room it needs
            TextView tempPara = new TextView(context);
            tempPara.setText(bulletSpan);
            // Passing 0 for both specs measures unbounded, giving the character's natural width.
            tempPara.measure(0, 0);

            int bulletSize;

            // The literal "default" counts as no visible bullet and gets zero width.
            if (bulletSpan.toString().equals("default")) {
                bulletSize = 0;
            }
            else {
                bulletSize = tempPara.getMeasuredWidth();
            }

            // The span receives indent, width, color, size and character; its computed position is
            // then copied to paraText.
            DotBullet dotBullet = new DotBullet(indent, bulletSize, color, size, bullet);
            spannableString.setSpan(dotBullet, 0, paraLength, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
            paraText.setBulletPosition(dotBullet.getBulletPosition());
        }

        return spannableString;
    }

    /**
     * Replaces every DotBullet span on the view's text with one carrying the freshly loaded image,
     * keeping the old span's gap, color, size and character and using the first line's height.
     * With no layout the bounds stay empty and that height is 0. With no DotBullet spans nothing
     * changes, and the values map is cleared after each span.
     */
    public static void refreshBulletImage(CustomTextView paraText, String shapeID, String imageUrl) {

        Rect r = new Rect();
        Layout layout = paraText.getLayout();
        if (layout != null) {
            layout.getLineBounds(0, r);
        }

        SpannableStringBuilder ssb = new SpannableStringBuilder(paraText.getText());
        DotBullet[] dotBullets = ssb.getSpans(0, ssb.length(), DotBullet.class);
        ArrayMap<String, Object> bulletValues = new ArrayMap<>();

        for (DotBullet dotBullet : dotBullets) {
            bulletValues = dotBullet.getValues(bulletValues);
            ssb.removeSpan(dotBullet);

            bulletValues.put("imageUrl", imageUrl);
            bulletValues.put("imageType", "bullet");

            Bitmap bulletImage = null;
            bulletImage = ShowImageLoaderInstance.getInstance().getImageRealTime(bulletValues);

            // getValues must supply "gap" and "color" as Integer and "size" as Float, or these
            // casts throw; a missing entry gives null and fails on unboxing.
            DotBullet imageBullet = new DotBullet(((Integer)bulletValues.get("gap")).intValue(), ((Integer)bulletValues.get("color")).intValue(), ((Float)bulletValues.get("size")).floatValue(), r.height(), (String)bulletValues.get("char"), bulletImage);
            // The new span covers the whole text, 0 to its length, and the text is set again right
            // after.
            ssb.setSpan(imageBullet, 0, ssb.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

            paraText.setCustomText(ssb);
            bulletValues.clear();
        }
    }

    /**
     * Renders a table cell body into one CustomTextView added to layout: the paragraphs are joined
     * into a single string, paragraph props and bullets are applied by offset range, text box
     * props follow, and a table observer gets the inset margins and the table height.
     */
    public void createTableRenderer(LinearLayout layout, TextBody textBody, String textBoxId, int tableHeight) {
        CustomTextView textView;
        Context context = layout.getContext();
        textView = new CustomTextView(context);
        layout.addView(textView);

        // Text is built and styled before applyTextBoxStyles, which acts only when the view has
        // text.
        textView.setCustomText(applyTextStyles(textBody, renderTableText(textBody)));

        applyTextBoxStyles(layout, textView, textBody);
        Margin margin = TextBodyProps.getMargin(textBody.getProps().getInset());

        new TextViewObserver().setTableObserver(layout, textView, margin, textBoxId, tableHeight);
    }

    /**
     * toString keeps only the characters of the styled builder, so all spans are dropped from the
     * result.
     */
    public String getTextBodyText (TextBody textBody) {
        SpannableStringBuilder ssb = renderTableText(textBody);
        ssb = applyTextStyles(textBody, ssb);

        return ssb.toString();
    }

    /**
     * Concatenates all portion text with a newline between paragraphs and none after the last,
     * e.g. paragraphs "ab" and "c" give "ab\nc". Date-time fields keep their stored text here;
     * only line break portions are replaced.
     */
    private SpannableStringBuilder renderTableText(TextBody textBody) {
        List<Paragraph> paragraphList = textBody.getParasList();
        int noOfParas = paragraphList.size();
        SpannableStringBuilder spannableStringBuilder = new SpannableStringBuilder();
        for (int i = 0; i < noOfParas; i++) {
            Paragraph paragraph = paragraphList.get(i);
            List<Portion> textPortions = paragraph.getPortionsList();
            int noOfPortions = textPortions.size();
            for (int j = 0; j < noOfPortions; j++) {
                Portion textPortion = textPortions.get(j);
                String portionText = textPortion.hasT() ? textPortion.getT() : "";
                if(textPortion.hasType()){
                    if(textPortion.getType().equals(Portion.PortionType.LINEBREAK)){
                        portionText = "\n";
                    }
                }
                spannableStringBuilder.append(portionText);
            }
            if (i < noOfParas - 1) {
                spannableStringBuilder.append("\n");
            }
        }

        return spannableStringBuilder;
    }

    /**
     * Recomputes each paragraph's range with the same rules as renderTableText, so the two must
     * change together. For "ab" and "c" the ranges are 0 to 3, including the newline, and 3 to 4.
     * Each range gets the paragraph's props and bullet, and its end becomes the next start.
     */
    private SpannableStringBuilder applyTextStyles(TextBody textBody, SpannableStringBuilder ssb) {

        List<Paragraph> paragraphList = textBody.getParasList();
        int noOfParas = paragraphList.size();

        int start = 0;
        int end = 0;
        for (int i = 0; i < noOfParas; i++) {
            Paragraph paragraph = paragraphList.get(i);
            ParaStyle pStyle = paragraph.getStyle();
            List<Portion> textPortions = paragraph.getPortionsList();
            int noOfPortions = textPortions.size();
            for (int j = 0; j < noOfPortions; j++) {
                Portion textPortion = textPortions.get(j);
                String portionText = textPortion.hasT() ? textPortion.getT() : "";
                if (textPortion.hasType() && textPortion.getType().equals(Portion.PortionType.LINEBREAK)) {
                    portionText = "\n";
                }
                end += portionText.length();
            }

            // account for the line break between paragraphs
            if (i < noOfParas - 1) {
                end = end + 1;
            }

            // Paragraph props are skipped when the whole text is empty, but setBullet still runs
            // with an empty range.
            if (ssb.length() > 0) {
                TextParaProps textParaProps = new TextParaProps();
                ssb = textParaProps.setParaProps(ssb, pStyle, start, end);
            }
            // Range ends fall just after a newline or at the text end, which the SPAN_PARAGRAPH
            // spans set in setBullet require.
            ssb = setBullet(ssb, paragraphList, i, start, end);
            start = end;
        }
        return ssb;
    }

    /**
     * Text box props are applied to the view and the layout only when the view already has text.
     */
    private void applyTextBoxStyles(LinearLayout parentLayout, CustomTextView paraText, TextBody textBody) {
        if(paraText.getText().length() > 0) {
            TextBoxProps textBoxProps = textBody.getProps();
            TextBodyProps.setProps(paraText, textBoxProps, parentLayout);
        }
    }

    /**
     * Table-cell bullet: only character bullets are set, as a paragraph span over start to end
     * with the indent magnitude and a color.
     */
    private SpannableStringBuilder setBullet(SpannableStringBuilder ssb, List<Paragraph> paragraphList, int paragraphNo, int start, int end) {
        ArrayMap<String, Object> bulletsAndNumberings = bulletsAndNumbering.getBulletAndNumbering(paragraphList, paragraphNo);
        Paragraph paragraph = paragraphList.get(paragraphNo);

        if (bulletsAndNumberings != null) {
            if (bulletsAndNumberings.size() > 0) {
                String bullet = null;
                if (bulletsAndNumberings.containsKey("char")) {
                    bullet = (String) bulletsAndNumberings.get("char");
                }
                int indent = 0;
                if (paragraph.getStyle().hasIndent()) {
                    indent = (int) Math.abs(paragraph.getStyle().getIndent());
                }
                if (bullet != null) {
                    int color = Color.BLACK;
                    if (bulletsAndNumberings.containsKey("color")) {
                        List<Integer> color_rgb = ((ColorProtos.Color)bulletsAndNumberings.get("color")).getRgbList();
                        if (color_rgb.size() > 0) {
                            // Same RGB reading as renderCharBullet, defaulting to black.
                            color = Color.rgb(color_rgb.get(0), color_rgb.get(1), color_rgb.get(2));
                        }
                    }
                    // SPAN_PARAGRAPH makes setSpan throw unless start and end sit at paragraph
                    // boundaries, which the ranges from applyTextStyles meet.
                    ssb.setSpan(new DotBullet(indent, color, bullet), start, end, Spanned.SPAN_PARAGRAPH);
                }
            }
        }

        return ssb;
    }

    /**
     * Measures a text body without attaching views, using one off-screen view at unbounded width
     * for every paragraph. Each pass overwrites width and height, and since empty paragraphs get a
     * space they all count, so after the loop both hold the last paragraph's measure. If that
     * width exceeds maxWidth, the text is measured again at exactly maxWidth for the wrapped
     * height; the returned width stays the unbounded one.
     */
    public PointF getTextDimensions(Context context, TextWrapper textWrapper, int maxWidth){
        int height = 0;
        TextBody textBody = textWrapper.textBody;
        TextBoxProps textBoxProps = textBody.getProps();
        List<Paragraph> paragraphList = textBody.getParasList();
        int paragraphCount = paragraphList.size();

        TextView autoFitPara;


        autoFitPara = createTextView(context);

        // MeasureSpec.UNSPECIFIED is 0, so both specs here are unbounded.
        autoFitPara.measure(MeasureSpec.UNSPECIFIED, 0);
        SpannableStringBuilder spannableString = new SpannableStringBuilder();
        int width = 0;

        for (int i = 0; i < paragraphCount; i++) {
            Paragraph paragraph = paragraphList.get(i);
            // needClick is false and no handler is passed, so no click spans or movement method
            // are added to the measuring view.
            spannableString = renderParagraph(autoFitPara, paragraph, textBoxProps, "dummy", false, null);


            int paraLength = spannableString.length();
            boolean contentAvailable = spannableString.length() > 0;

            if (!contentAvailable) {
                spannableString.append(" ");
            }
            if (spannableString.length() > 0) {

                TextParaProps textParaProps = new TextParaProps();
                // The cast holds because autoFitPara comes from createTextView, which builds a
                // CustomTextView.
                textParaProps.setParaProps(spannableString, (CustomTextView) autoFitPara, paragraph.getStyle(), 0, paraLength);
                autoFitPara.setText(spannableString);

                autoFitPara.measure(MeasureSpec.UNSPECIFIED, 0);

                Rect bound = new Rect();
                autoFitPara.getLayout().getLineBounds(0, bound);

                // Width and height below come from the measure above, taken before renderBullet
                // runs.
                spannableString = renderBullet(context, spannableString, textBody, "dummy", i, paraLength, (CustomTextView)autoFitPara);

                width = autoFitPara.getMeasuredWidth();
                height = autoFitPara.getMeasuredHeight();

            }
        }
        // wrap to the maximum width and take the resulting height
        if (width > maxWidth) {
            // Uses the last paragraph's text, bullet span included, measured with EXACTLY maxWidth
            // so its lines wrap.
            if (spannableString.length() > 0) {
                autoFitPara.setText(spannableString);
                autoFitPara.measure(MeasureSpec.makeMeasureSpec(maxWidth, MeasureSpec.EXACTLY), 0);
                height = autoFitPara.getMeasuredHeight();
            }
        }
        return new PointF(width, height);
    }

}
