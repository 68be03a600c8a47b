/*
 * Turns a text portion's style properties into Android text styling in one of two forms. One form
 * is spans over a start–end range of a SpannableStringBuilder; the other is direct changes to a
 * TextPaint. Each applyProps overload checks which properties are present and applies them in a
 * fixed order, and every helper returns the same object it received. Both size helpers read the
 * shared fontScale field, so setFontScale must run before applyProps to affect that call.
 * Hyperlinks become ClickableSpans that hand a map of link details to a TextInterface; on the
 * paint path they only restyle the text.
 */
package com.zoho.show.text.props;

import Show.Fields;

import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.text.SpannableStringBuilder;
import android.text.TextPaint;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.text.style.RelativeSizeSpan;
import android.text.style.StrikethroughSpan;
import android.text.style.StyleSpan;
import android.text.style.SubscriptSpan;
import android.text.style.SuperscriptSpan;
import android.text.style.UnderlineSpan;
import android.util.ArrayMap;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;

import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.LineTypeProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.show.text.TextException;
import com.zoho.show.text.utils.CustomTextView;
import com.zoho.show.text.utils.CustomTypefaceSpan;
import com.zoho.show.text.utils.FontHandler;
import com.zoho.show.text.utils.TextInterface;
import com.zoho.show.text.utils.TypeFaceStore;

import java.util.List;

import org.json.JSONObject;

public class TextProps {


    /**
     * Multiplier applied on top of the 1.28 factor in both setFontSize helpers; 1.0 leaves sizes
     * unscaled. It is read only when a size is applied, so a new value affects later applyProps
     * calls only.
     */
    private float fontScale = 1.0f;

    public void setFontScale(float fontScale) {
        this.fontScale = fontScale;
    }
    /**
     * Adds spans over start..end with the caller's flags and returns the same builder. Italic is
     * applied only when the flag is present and true, so an explicit false adds nothing. Cap runs
     * last because it rewrites the characters in the range after every span has been placed.
     */
    public SpannableStringBuilder applyProps(SpannableStringBuilder textBuilder, PortionPropsProtos.PortionProps props, PortionPropsProtos.PortionProps defaultProps, String shapeId, int start, int end, int flags){
        SpannableStringBuilder builder = textBuilder;
        // setFont also reads the portion's weight and italic flag, because they choose which font
        // file name is looked up.
        if(props.hasFont()){
            builder = setFont(builder,props,defaultProps,start,end,flags);
        }
        if(props.hasSize()){
            builder = setFontSize(builder,props.getSize(),start,end,flags);
        }
        if(props.hasFontweight()){
            builder = setFontWeight(builder,props.getFontweight(),start,end,flags);
        }
        if(props.hasFill()){
            builder = setFontColor(builder,props.getFill(),start,end,flags);
        }
        if(props.hasUnderline()){
            builder = setUnderline(builder,props.getUnderline(),start,end,flags);
        }
        if(props.hasItalic() && props.getItalic()){
            builder = setItalic(builder,start,end,flags);
        }
        if(props.hasStrike()){
            builder = setStrike(builder,props.getStrike(),start,end,flags);
        }
        if(props.hasBaseline()){
            builder = setBaseline(builder,props.getBaseline(),start,end,flags);
        }
        if(props.hasCap()){
            builder = setCap(builder,props.getCap(),start,end,flags);
        }
        return builder;
    }

    /**
     * Resolves a font file name from family, weight and italic through FontHandler and looks it up
     * in TypeFaceStore. If that yields nothing, it repeats the lookup with the default portion's
     * family, weight and italic. When neither resolves, no span is added and the range keeps
     * whatever font it already had.
     */
    private SpannableStringBuilder setFont(SpannableStringBuilder builder,PortionPropsProtos.PortionProps portionProps, PortionPropsProtos.PortionProps defaultProps, int start, int end, int flags){
        Typeface typeface = null;
        Fields.PortionField.FontWeight fontWeight = portionProps.hasFontweight() ? portionProps.getFontweight() : null;
        boolean isItalic = portionProps.hasItalic() && portionProps.getItalic();
        // A missing weight is passed on as null rather than replaced with a default weight.
        String typeFaceName = FontHandler.getFileName(portionProps.getFont().getFontFamily().getName(), fontWeight, isItalic);

        typeface = (typeFaceName!=null) ? TypeFaceStore.getTypeFace(typeFaceName) : null;

        // fall back to the default portion's font when the requested one is unavailable
        if (typeface == null) {
            Fields.PortionField.FontWeight defaultTypeFaceWeight = defaultProps.hasFontweight() ? defaultProps.getFontweight() : null;
            boolean isDefTypeFaceItalic = defaultProps.hasItalic() && defaultProps.getItalic();
            // Reusing typeFaceName means the span records the name of the font that actually
            // resolved, not the requested one.
            typeFaceName = FontHandler.getFileName(defaultProps.getFont().getFontFamily().getName(), defaultTypeFaceWeight, isDefTypeFaceItalic);
            typeface = (typeFaceName!=null) ? TypeFaceStore.getTypeFace(typeFaceName) : null;
        }
        if(typeface != null){
            // A failing setSpan, for example with a range outside the text, is logged and the
            // builder is returned without the span.
            try {
                builder.setSpan(new CustomTypefaceSpan(typeFaceName,typeface),start,end,flags);
            }catch (Exception e){
                TextException.logExceptions(e);
                Log.e("font","font not available");
            }
        }
        return builder;
    }
    /**
     * The span takes whole pixels, so the scaled size is rounded. For example, size 18 gives 18 ×
     * 1.28 = 23.04, so 23 px; with fontScale 1.5 it gives 34.56, so 35 px.
     */
    private SpannableStringBuilder setFontSize(SpannableStringBuilder builder,float fontSize, int start, int end, int flags){
        builder.setSpan(new AbsoluteSizeSpan(Math.round(fontSize*1.28f*fontScale)),start,end,flags);
        return builder;
    }
    /**
     * Only a SOLID fill with a colour holding at least three RGB entries adds a span. Color.rgb
     * makes the colour fully opaque, and any other fill leaves the text colour unchanged.
     */
    private SpannableStringBuilder setFontColor(SpannableStringBuilder builder,FillProtos.Fill fontFillColor, int start, int end, int flags){
        if(fontFillColor.hasType() && fontFillColor.getType().equals(Fields.FillField.FillType.SOLID) && fontFillColor.hasSolid() && fontFillColor.getSolid().hasColor()){
            List<Integer> rgbList = fontFillColor.getSolid().getColor().getRgbList();
            if(rgbList != null && rgbList.size() >= 3){
                builder.setSpan(new ForegroundColorSpan(Color.rgb(rgbList.get(0),rgbList.get(1),rgbList.get(2))),start,end,flags);
            }
        }
        return builder;
    }
    /**
     * Only BOLD adds a style span; every other weight adds nothing here, though it may still have
     * picked a heavier font file in setFont.
     */
    private SpannableStringBuilder setFontWeight(SpannableStringBuilder builder,Fields.PortionField.FontWeight fontWeight, int start, int end, int flags){
        if(fontWeight.equals(Fields.PortionField.FontWeight.BOLD)){
            builder.setSpan(new StyleSpan(Typeface.BOLD),start,end,flags);
        }
        return builder;
    }
    /**
     * Only a SINGLE line type draws an underline; other line types are ignored, and setStrike
     * follows the same rule.
     */
    private SpannableStringBuilder setUnderline(SpannableStringBuilder builder,LineTypeProtos.LineType type, int start, int end, int flags){
        if(type.equals(LineTypeProtos.LineType.SINGLE)){
            builder.setSpan(new UnderlineSpan(),start,end,flags);
        }
        return builder;
    }
    private SpannableStringBuilder setItalic(SpannableStringBuilder builder,int start, int end, int flags){
        builder.setSpan(new StyleSpan(Typeface.ITALIC),start,end,flags);
        return builder;
    }
    private SpannableStringBuilder setStrike(SpannableStringBuilder builder,LineTypeProtos.LineType type, int start, int end, int flags){
        if(type.equals(LineTypeProtos.LineType.SINGLE)){
            builder.setSpan(new StrikethroughSpan(),start,end,flags);
        }
        return builder;
    }
    /**
     * Only the sign of baseline matters here: a positive value gives superscript, a negative one
     * subscript, and zero adds nothing. Values 30 and -30 therefore shift by the same amount in
     * opposite directions.
     */
    private SpannableStringBuilder setBaseline(SpannableStringBuilder builder,float baseline, int start, int end, int flags){
        if(baseline != 0) {
            try {
                if (baseline > 0.0f) {
                    builder.setSpan(new SuperscriptSpan(), start, end, flags);
                } else {
                    builder.setSpan(new SubscriptSpan(), start, end, flags);
                }
            } catch (Exception e) {
                TextException.logExceptions(e);
                e.getCause();
            }
            // This sits outside the try, so the range is shrunk to 65% even if the shift span
            // failed.
            builder.setSpan(new RelativeSizeSpan(0.65f), start, end, flags);
        }
        return builder;
    }
    /**
     * Rewrites the characters in start..end rather than adding a span. ALLCAPS uppercases the
     * range and SMALLCAPS lowercases it. CAPITALIZE uppercases only the first character of the
     * whole range, so "hello world" becomes "Hello world". Any other variant writes the same text
     * back.
     */
    private SpannableStringBuilder setCap(SpannableStringBuilder builder,Fields.PortionField.FontVariant fontVariant, int start, int end, int flags){
        String afterSetText = builder.subSequence(start,end).toString();
        if(fontVariant.equals(Fields.PortionField.FontVariant.ALLCAPS)){
            afterSetText = afterSetText.toUpperCase();
        }else if(fontVariant.equals(Fields.PortionField.FontVariant.SMALLCAPS)){
            afterSetText = afterSetText.toLowerCase();
        }
        if(fontVariant.equals(Fields.PortionField.FontVariant.CAPITALIZE) && !afterSetText.isEmpty()){
            afterSetText = afterSetText.substring(0,1).toUpperCase()+afterSetText.substring(1);
        }
        // Case mapping in the default locale can change the string's length, in which case the
        // text after end moves by the difference.
        builder.replace(start,end,new StringBuilder(afterSetText));

        return builder;
    }
    /**
     * Builds a map with action and shapeID plus keys for the link type, then attaches a
     * ClickableSpan that passes this map to textInterface.onHyperLink on tap. A NONE link returns
     * the builder with no span. The span also gets ClickableSpan's default link drawing.
     */
    public SpannableStringBuilder setClick(SpannableStringBuilder builder, HyperLinkProtos.HyperLink hyperLinkInfo, String shapeId, final int start, final int end, int flags, final TextInterface textInterface){
        final ArrayMap<String,Object> myMap = new ArrayMap<>();

        myMap.put("action", "hyperlink");
        myMap.put("shapeID", shapeId);

        HyperLinkProtos.HyperLink.LinkType clickType = hyperLinkInfo.getType();
        if (clickType.equals(HyperLinkProtos.HyperLink.LinkType.NONE)) {
            return builder;
        }
        // LINK adds type and link, and EMAIL adds type, the address under "link", and subject.
        if(clickType.equals(HyperLinkProtos.HyperLink.LinkType.LINK)){
            myMap.put("type", "link");
            myMap.put("link", hyperLinkInfo.getLink());
        }
        else if(clickType.equals(HyperLinkProtos.HyperLink.LinkType.EMAIL)) {
            HyperLinkProtos.HyperLink.Email emailInfo = hyperLinkInfo.getEmail();
            myMap.put("type", "email");
            myMap.put("link", emailInfo.getAddress());
            myMap.put("subject", emailInfo.getSubject());
        }else{
            HyperLinkProtos.HyperLink.LinkSlide slideInfo = hyperLinkInfo.getSlide();
            HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType slideType = slideInfo.getType();
            if(slideType.equals(HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.FIXED)){
                myMap.put("type", "fixed");
                myMap.put("slideId", slideInfo.getFixed());
            }else if (slideType.equals(HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.DYNAMIC)){
                HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType dynamicSlideType = slideInfo.getDynamic();
                myMap.put("type", "dynamic");
                // The dynamic slide enum itself is stored, not its name, so the receiver sees an
                // enum value under "key".
                myMap.put("key", dynamicSlideType);
            }
        }

        // The map is filled before the span is created, so a tap reports the values read at this
        // point. Exceptions thrown by the listener are logged instead of propagating out of the
        // touch handling.
        builder.setSpan(new ClickableSpan() {
            @Override
            public void onClick(View view) {
                try {
                    textInterface.onHyperLink(myMap);
                } catch (Exception e) {
                    TextException.logExceptions(e);
                }
            }
        },start,end,flags);
        return builder;
    }
    /**
     * Sums the left and top offsets of the view, its parent and its grandparent, giving the view's
     * position in the grandparent's parent. The view needs a ViewGroup parent and a ViewGroup
     * grandparent, otherwise the casts or getParent calls fail. For example, tops of 5, 20 and 10
     * give 35.
     */
    public static PointF getParaPositionRelativeToShape(View view){
        ViewGroup parentView = ((ViewGroup)view.getParent());
        ViewGroup grandParentView = ((ViewGroup)parentView.getParent());
        float top = grandParentView.getTop()+parentView.getTop()+view.getTop();
        float left = grandParentView.getLeft()+parentView.getLeft()+view.getLeft();
        return new PointF(left,top);
    }
    /**
     * Mutates and returns the same paint, in the same order as the span version but without cap,
     * since a paint cannot change characters. Italic follows font so it derives from the chosen
     * typeface. Baseline follows size so it shrinks the already sized text. Click comes last, so
     * its colour overrides the fill colour.
     */
    public TextPaint applyProps(TextPaint textPaint, PortionPropsProtos.PortionProps props,PortionPropsProtos.PortionProps defaultProps, String shapeId, int start, int end, int flags, CustomTextView customTextView){
        TextPaint paint = textPaint;
        if(props.hasFont()){
            paint = setFont(paint,props,defaultProps,start,end,flags,customTextView);
        }
        if(props.hasSize()){
            paint = setFontSize(paint,props.getSize(),start,end,flags);
        }
        if(props.hasFontweight()){
            paint = setFontWeight(paint,props.getFontweight(),start,end,flags);
        }
        if(props.hasFill()){
            paint = setFontColor(paint,props.getFill(),start,end,flags);
        }
        if(props.hasUnderline()){
            paint = setUnderline(paint,props.getUnderline(),start,end,flags);
        }
        if(props.hasItalic() && props.getItalic()){
            paint = setItalic(paint,start,end,flags);
        }
        if(props.hasStrike()){
            paint = setStrike(paint,props.getStrike(),start,end,flags);
        }
        if(props.hasBaseline()){
            paint = setBaseline(paint,props.getBaseline(),start,end,flags);
        }
        // The portion's fill, not the link data, decides the link colour, and setClick always
        // turns on underline.
        if(props.hasClick() && !props.getClick().getType().equals(HyperLinkProtos.HyperLink.LinkType.NONE)){
            paint = setClick(paint,props.getFill());
        }
        return paint;
    }
    /**
     * Resolves the font the same way as the span version, but when neither the requested nor the
     * default font resolves, it uses the CustomTextView's current typeface instead of leaving the
     * paint alone.
     */
    private TextPaint setFont(TextPaint textPaint,PortionPropsProtos.PortionProps portionProps, PortionPropsProtos.PortionProps defaultProps, int start, int end, int flags, CustomTextView customTextView){
        Typeface typeface = null;

        Fields.PortionField.FontWeight fontWeight = portionProps.hasFontweight() ? portionProps.getFontweight() : null;
        boolean isItalic = portionProps.hasItalic() && portionProps.getItalic();
        String requestedTypeFaceName = FontHandler.getFileName(portionProps.getFont().getFontFamily().getName(), fontWeight, isItalic);

        typeface = (requestedTypeFaceName!=null) ? TypeFaceStore.getTypeFace(requestedTypeFaceName) : null;

        if (typeface == null) {
            Fields.PortionField.FontWeight defaultTypeFaceWeight = defaultProps.hasFontweight() ? defaultProps.getFontweight() : null;
            boolean isDefTypeFaceItalic = defaultProps.hasItalic() && defaultProps.getItalic();
            String defaultTypeFaceName = FontHandler.getFileName(defaultProps.getFont().getFontFamily().getName(), defaultTypeFaceWeight, isDefTypeFaceItalic);
            typeface = (defaultTypeFaceName!=null) ? TypeFaceStore.getTypeFace(defaultTypeFaceName) : null;
        }
        try {
            if (typeface != null) {
                textPaint.setTypeface(typeface);
            } else {
                textPaint.setTypeface(customTextView.getTypeface());
            }
        }
        catch(Exception e){
            Log.e("font","font not available");
        }
        return textPaint;
    }
    /**
     * Same rounding as the span version: size 18 with fontScale 1.0 sets 23 px.
     */
    private TextPaint setFontSize(TextPaint textPaint,float fontSize, int start, int end, int flags){
        textPaint.setTextSize(Math.round(fontSize*1.28f*fontScale));
        return textPaint;
    }
    private TextPaint setFontColor(TextPaint textPaint,FillProtos.Fill fontFillColor, int start, int end, int flags){
        if(fontFillColor.hasType() && fontFillColor.getType().equals(Fields.FillField.FillType.SOLID) && fontFillColor.hasSolid() && fontFillColor.getSolid().hasColor()){
            List<Integer> rgbList = fontFillColor.getSolid().getColor().getRgbList();
            if(rgbList != null && rgbList.size() >= 3){
                textPaint.setColor(Color.rgb(rgbList.get(0),rgbList.get(1),rgbList.get(2)));
            }
        }
        return textPaint;
    }
    /**
     * BOLD turns on synthetic bolding of the glyphs rather than switching to a bold typeface.
     */
    private TextPaint setFontWeight(TextPaint textPaint,Fields.PortionField.FontWeight fontWeight, int start, int end, int flags){
        if(fontWeight.equals(Fields.PortionField.FontWeight.BOLD)){
            textPaint.setFakeBoldText(true);
        }
        return textPaint;
    }
    private TextPaint setUnderline(TextPaint textPaint,LineTypeProtos.LineType type, int start, int end, int flags){
        if(type.equals(LineTypeProtos.LineType.SINGLE)){
            textPaint.setUnderlineText(true);
        }
        return textPaint;
    }
    /**
     * Builds the italic face from the paint's current typeface, so it keeps the family that
     * setFont chose when font ran first.
     */
    private TextPaint setItalic(TextPaint textPaint,int start, int end, int flags){
        textPaint.setTypeface(Typeface.create(textPaint.getTypeface(),Typeface.ITALIC));
        return textPaint;
    }
    private TextPaint setStrike(TextPaint textPaint,LineTypeProtos.LineType type, int start, int end, int flags){
        if(type.equals(LineTypeProtos.LineType.SINGLE)){
            textPaint.setStrikeThruText(true);
        }
        return textPaint;
    }
    /**
     * The shift is the baseline value plus half the ascent for positive values, and minus half for
     * negative ones, using metrics taken before the size is reduced. With ascent -40, baseline 30
     * gives 10 and baseline -30 gives -10. The size then drops to 65% and the shift is truncated
     * to an int.
     */
    private TextPaint setBaseline(TextPaint textPaint,float baseline, int start, int end, int flags){
        if(baseline != 0) {
            float baseLineShift;
            if (baseline > 0.0f) {
                baseLineShift = (baseline) + (textPaint.getFontMetrics().ascent / 2);
            } else {
                baseLineShift = (baseline) - (textPaint.getFontMetrics().ascent / 2);
            }
            textPaint.setTextSize(textPaint.getTextSize()*0.65f);
            textPaint.baselineShift = (int)baseLineShift;
        }
        return textPaint;
    }
    private SpannableStringBuilder setSpace(SpannableStringBuilder builder,JSONObject space, int start, int end, int flags){
        return builder;
    }
    /**
     * Underline is turned on for every hyperlinked portion before the colour is chosen.
     */
    private TextPaint setClick(TextPaint textPaint, FillProtos.Fill fontFillColor){
        textPaint.setUnderlineText(true);
        // A solid fill with at least three RGB entries sets the colour from indices 0, 1 and 2.
        // A solid fill with fewer entries leaves the colour as it was.
        // Any other fill uses the fixed colour below.
        if(fontFillColor.getType().equals(Fields.FillField.FillType.SOLID) && fontFillColor.hasSolid()) {
            ColorProtos.Color color = fontFillColor.getSolid().getColor();
            if(color.getRgbCount() >= 3) {
                textPaint.setColor(Color.rgb(color.getRgb(0), color.getRgb(1), color.getRgb(2)));
            }
        }else{
            textPaint.setColor(Color.argb(255,6,69,173));
        }
        return textPaint;
    }

}
