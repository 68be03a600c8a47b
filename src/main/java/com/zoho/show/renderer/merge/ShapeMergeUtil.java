/*
 * Resolves theme and master references inside protobuf shape builders and rescales their geometry
 * to a target size. The merge methods walk fills, strokes, colors, fonts, paragraphs and portions.
 * They fill missing rgb values and fonts from a ThemeInfo through ThemeUtil, and they layer master
 * and default paragraph styles beneath a shape's own values using the reflection merge in
 * customMerge. The update methods multiply positions, sizes, stroke widths, spacing, pattern and
 * tile values by the x and y of a PointF. Builders passed in are edited in place, and the only
 * shared state is fieldList, which every customMergeForColor call hands to the reflection merge.
 */
package com.zoho.show.renderer.merge;

import Show.Fields;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.google.protobuf.Descriptors;
import com.google.protobuf.Message;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.EffectsProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FontProtos;
import com.zoho.shapes.FontRefProtos;
import com.zoho.shapes.FontReferenceProtos;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.OffsetProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PatternFillProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ScaleProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.StyleAnimationProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextFieldProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.TextStyleProtos;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class ShapeMergeUtil {

    /**
     * Looks up theme fills, backgrounds, strokes, color values and fonts by reference kind and
     * index; every theme lookup in the class goes through this instance.
     */
    public ThemeUtil themeUtil = new ThemeUtil();
    /**
     * Names of the repeated fields, "rgb" and "stops", that the reflection merge takes whole from
     * the winning builder instead of letting protobuf append both lists; the constructor fills it
     * and all merges share it.
     */
    ArrayList<String> fieldList;

    /**
     * Package-private, so instances are created only inside this package; the list must be filled
     * here before any customMergeForColor call relies on it.
     */
    ShapeMergeUtil() {
        fieldList = new ArrayList<>();
        fieldList.add("rgb");
        fieldList.add("stops");
    }

    /**
     * Resolves a fill against the theme: the theme fill or background is layered beneath the
     * fill's own values, and then its colors are resolved to rgb. When fillObj is null or reports
     * not initialized, a fresh builder is used in its place, so the caller's builder is not
     * changed and the result is kept only through shapeProps.
     */
    public void mergeFill(FillProtos.Fill.Builder fillObj, MasterProtos.Master.ThemeInfo themeInfo,
            ThemeReferenceProtos.ThemeReference themeRef, PropertiesProtos.Properties.Builder shapeProps)
            throws Exception {
        // Nothing happens unless the fill already has a type or a theme reference reports
        // initialized, so an untyped fill with no reference is left as it is.
        if ((fillObj != null && fillObj.hasType())
                || (themeRef != null && themeRef.isInitialized()) ) {
            boolean isNew = false;
            if (fillObj == null || !(fillObj.isInitialized())) {
                isNew = true;
                fillObj = FillProtos.Fill.newBuilder();
            }
            // useBGFill selects the theme background list rather than the fill list; in both cases
            // the fill's own set fields win over the theme's, as customMergeForColor keeps the
            // target on top.
            if (themeRef != null && themeRef.hasFillRef()) {
                ReferenceProtos.Reference ref = themeRef.getFillRef();
                if (themeRef.getUseBGFill()) {
                    getBG(fillObj, themeInfo, ref);
                } else {
                    getFill(fillObj, themeInfo, ref);
                }
            }
            // Colors are resolved after the theme layer is merged, so colors taken from the theme
            // can still pick up the reference's color; without a fillRef, null is passed and
            // mergeColor only looks values up by color type.
            updateFillColor(fillObj, themeInfo, (themeRef == null || !themeRef.hasFillRef()) ? null : themeRef.getFillRef());
            // A fill created here, or one still not initialized, gets type NONE when it has no
            // type and is stored into shapeProps when that is non-null.
            if(isNew || !fillObj.isInitialized()) {
                if(!fillObj.hasType()) {
                    fillObj.setType(Fields.FillField.FillType.NONE);
                }
                if(shapeProps != null) {
                    shapeProps.setFill(fillObj.build());
                }
            }
        }
    }

    /**
     * Layers the theme stroke's fill beneath the stroke's own fill, resolves its colors and fills
     * in default join, cap and width. Defaults are applied only when the stroke has a fill, so a
     * stroke without one is left unchanged. A stroke created here because the argument was null is
     * written to shapeProps only when it ends up initialized, so shapeProps must be non-null in
     * that case.
     */
    public void mergeStroke(StrokeProtos.Stroke.Builder stroke, MasterProtos.Master.ThemeInfo themeInfo,
            ReferenceProtos.Reference ref, PropertiesProtos.Properties.Builder shapeProps) throws Exception {
        boolean isNew = false;
        if (stroke == null) {
            isNew = true;
            stroke = StrokeProtos.Stroke.newBuilder();
        }
        if (ref != null) {
            // Only the fill part of the theme stroke is merged; width, join and cap come from the
            // stroke itself or from the defaults below.
            getStroke(stroke, themeInfo, ref);
        }
        if (stroke != null && stroke.hasFill()) {
            updateFillColor(stroke.getFillBuilder(), themeInfo, ref);
            // Defaults are ROUND join, FLAT cap and width 2.0, each set only when the field is
            // absent, so existing values survive.
            if (!stroke.hasJointype()) {
                stroke.setJointype(Fields.StrokeField.JoinType.ROUND);
            }
            if (!stroke.hasCaptype()) {
                stroke.setCaptype(Fields.StrokeField.CapType.FLAT);
            }
            if (!stroke.hasWidth()) {
                stroke.setWidth(2.0f);
            }
            if(isNew && stroke.isInitialized()) {
                shapeProps.setStroke(stroke);
            }
        }
    }

    /**
     * Resolves every color reachable from a fill: the solid color, each gradient stop, the picture
     * duotone and color-change colors, and the solid colors of a pattern's background and of each
     * foreground shape. All of them use the same reference, and absent parts are skipped, so an
     * empty fill is left untouched.
     */
    public void updateFillColor(FillProtos.Fill.Builder fill, MasterProtos.Master.ThemeInfo themeInfo,
            ReferenceProtos.Reference themeRef) throws Exception {
        if (fill.hasSolid() && fill.getSolid().hasColor()) {
            mergeColor(fill.getSolidBuilder().getColorBuilder(), themeInfo, themeRef);
        }
        if (fill.hasGradient() && fill.getGradient().getStopsCount() > 0) {
            mergeGradientColors(fill.getGradientBuilder(), themeInfo, themeRef);
        }
        if (fill.hasPict() && fill.getPict().hasProps()) {
            mergePictureProps(fill.getPictBuilder().getPropsBuilder(), themeInfo, themeRef);
        }

        // Pattern colors are visited only inside solid sub-fills; a background or foreground fill
        // that is not solid is not resolved.
        if (fill.hasPattern())
        {
            PatternFillProtos.PatternFill.Builder patternBuilder = fill.getPatternBuilder();
            if (patternBuilder.hasBackground())
            {
                PatternFillProtos.PatternFill.FillValue.Builder fillBuilder = patternBuilder.getBackgroundBuilder();
                if (fillBuilder.hasSolid())
                {
                    SolidFillProtos.SolidFill.Builder solidBuilder = fillBuilder.getSolidBuilder();
                    if (solidBuilder.hasColor())
                    {
                        mergeColor(solidBuilder.getColorBuilder(), themeInfo, themeRef);
                    }
                }
            }
            List<PatternFillProtos.PatternFill.ForegroundShape.Builder> foregroundBuilderList = patternBuilder.getForegroundBuilderList();
            for (PatternFillProtos.PatternFill.ForegroundShape.Builder foregroundBuilder : foregroundBuilderList)
            {
                if (foregroundBuilder.hasFill())
                {
                    PatternFillProtos.PatternFill.FillValue.Builder fillBuilder = foregroundBuilder.getFillBuilder();
                    if (fillBuilder.hasSolid())
                    {
                        SolidFillProtos.SolidFill.Builder solidBuilder = fillBuilder.getSolidBuilder();
                        if (solidBuilder.hasColor())
                        {
                            mergeColor(solidBuilder.getColorBuilder(), themeInfo, themeRef);
                        }
                    }
                }
            }

        }


    }

    /**
     * Resolves each gradient stop's color in list order with the same reference; a gradient with
     * zero stops is left unchanged.
     */
    public void mergeGradientColors(GradientFillProtos.GradientFill.Builder gradient, MasterProtos.Master.ThemeInfo themeInfo,
            ReferenceProtos.Reference ref) throws Exception {
        List<GradientFillProtos.GradientFill.Stop.Builder> stops = gradient.getStopsBuilderList();
        for (int i = 0; i < stops.size(); i++) {
            mergeColor(stops.get(i).getColorBuilder(), themeInfo, ref);
        }
    }

    /**
     * Turns a color into concrete rgb values in three steps: a HOLDER color takes the color
     * carried by a THEME or THEMEINDEX reference, then an empty rgb list is filled from the theme
     * by the color's type, and then any tweaks are applied to the rgb list. For example, a HOLDER
     * color under a THEME reference that carries a color becomes that color, gets theme rgb values
     * only if it still has none, and then has its tweaks applied.
     */
    public void mergeColor(ColorProtos.Color.Builder color, MasterProtos.Master.ThemeInfo themeInfo,
            ReferenceProtos.Reference themeRef) throws Exception {
        ReferenceProtos.Reference.Ref refEnum;
        if (themeRef != null) {
            refEnum = themeRef.getRef();
            // mergeFrom overwrites this color's set singular fields with the reference's and
            // appends the reference's rgb values, so the HOLDER type is replaced whenever the
            // reference color sets a type.
            if ((refEnum == ReferenceProtos.Reference.Ref.THEME || refEnum == ReferenceProtos.Reference.Ref.THEMEINDEX)
                    && themeRef.hasColor()
                    && color.getType().equals(ColorProtos.Color.ColorReference.HOLDER)) {
                ColorProtos.Color themeColor = themeRef.getColor();
                color.mergeFrom(themeColor);
            }
        }
        // Runs with or without a reference; rgb values already present are kept, and theme values
        // are added only to an empty list.
        getColor(color, themeInfo);
        // Tweaks are applied only when there are rgb values to change, and the list is replaced as
        // a whole by the result of applyTweaks.
        if (color.hasTweaks() && color.getRgbCount() > 0) {
            List<Integer> rgbList = RendererUtil.getInstance().colorUtil.applyTweaks(color.getRgbList(), color.getTweaks());
            color.clearRgb();
            color.addAllRgb(rgbList);
        }
    }

    /**
     * Layers the theme fill found by reference kind and index beneath fillObj, so fillObj's own
     * fields take priority; a lookup that returns null leaves fillObj unchanged.
     */
    public void getFill(FillProtos.Fill.Builder fillObj, MasterProtos.Master.ThemeInfo themeInfo,
            ReferenceProtos.Reference ref) {
        FillProtos.Fill fill = themeUtil.getFill(ref.getRef(), ref.getIndex(), themeInfo);
        if (fill != null) {
            customMergeForColor(fill.toBuilder(), fillObj);
        }
    }

    /**
     * Prepares master so that values from slide can take over. With isPatternMerge and both fills
     * SOLID, master's solid rgb list is emptied when slide's list has at least one value. With
     * isGradientMerge and both fills GRADIENT, master's stops are emptied when slide has any
     * stops. Null arguments or differing types leave master unchanged.
     */
    public void customMergeFill(FillProtos.Fill.Builder master, FillProtos.Fill.Builder slide, boolean isPatternMerge,
            boolean isGradientMerge) {

        if(isPatternMerge && slide != null && master != null && slide.getType() == Fields.FillField.FillType.SOLID
                && master.getType() == Fields.FillField.FillType.SOLID) {
            int slideSize = slide.getSolid().getColor().getRgbCount();

            if (slide.getSolid().getColor().getRgbCount() > 0 && slideSize > 0) {
                master.getSolidBuilder().getColorBuilder().clearRgb();
            }
        }

        if (slide != null && master != null && slide.getType() == Fields.FillField.FillType.GRADIENT
                && master.getType() == Fields.FillField.FillType.GRADIENT && isGradientMerge) {
            int slideStops = slide.getGradient().getStopsCount();
            int slideSize = slide.getGradient().getStopsCount();
            if (slideStops > 0 && slideSize > 0) {
                master.getGradientBuilder().clearStops();
            }
        }
    }

    /**
     * Resolves the colors inside picture properties: each duotone color when the mode is DUOTONE,
     * and the from and to colors of a color change. A null argument returns at once, and language
     * is passed on to mergeColor as the ThemeInfo.
     */
    public void mergePictureProps(PicturePropertiesProtos.PictureProperties.Builder pictureProps,
            MasterProtos.Master.ThemeInfo language, ReferenceProtos.Reference ref) throws Exception {
        if (pictureProps == null) {
            return;
        }
        if (pictureProps.hasColorMode()) {
            PicturePropertiesProtos.PictureProperties.ColorMode.Builder colorModeObj = pictureProps.getColorModeBuilder();
            if (colorModeObj.getMode().equals(PicturePropertiesProtos.PictureProperties.ColorMode.Mode.DUOTONE)) {
                List<ColorProtos.Color.Builder> colorList = colorModeObj.getDuotoneBuilderList();
                for (int i = 0; i < colorList.size(); i++) {
                    mergeColor(colorList.get(i), language, ref);
                }
            }
        }
        if (pictureProps.hasColorChange()) {
            PicturePropertiesProtos.PictureProperties.ColorChange.Builder colorChange = pictureProps.getColorChangeBuilder();
            if (colorChange.hasFrom()) {
                mergeColor(colorChange.getFromBuilder(), language, ref);
            }
            if (colorChange.hasTo()) {
                mergeColor(colorChange.getToBuilder(), language, ref);
            }
        }
    }

    /**
     * Resolves the shadow color without a reference, so it is only looked up by type; props
     * without effects or without a shadow are skipped.
     */
    public void mergeShadow(PropertiesProtos.Properties.Builder props, MasterProtos.Master.ThemeInfo themeInfo)
            throws Exception {
        if (props.hasEffects() && props.getEffects().hasShadow()) {
            mergeColor(props.getEffectsBuilder().getShadowBuilder().getColorBuilder(), themeInfo, null);
        }
    }

    /**
     * Returns the props builder of the variant that matches the node type (shape, picture,
     * connector or group shape); any other type returns null, so callers must check the result
     * before use.
     */
    public PropertiesProtos.Properties.Builder getShapePropsBuilder(ShapeObjectProtos.ShapeObject.Builder shapeObj) {
        PropertiesProtos.Properties.Builder shapeProps = null;
        ShapeNodeTypeProtos.ShapeNodeType type = shapeObj.getType();
        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
            shapeProps = shapeObj.getShapeBuilder().getPropsBuilder();
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            shapeProps = shapeObj.getPictureBuilder().getPropsBuilder();
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
            shapeProps = shapeObj.getConnectorBuilder().getPropsBuilder();
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
            shapeProps = shapeObj.getGroupshapeBuilder().getPropsBuilder();
        }
        return shapeProps;
    }

    /**
     * Counterpart of getShapePropsBuilder: stores shapeProps into the variant chosen by node type,
     * and ignores other types.
     */
    public void setShapePropsBuilder(ShapeObjectProtos.ShapeObject.Builder shapeObj,
            PropertiesProtos.Properties.Builder shapeProps) {
        ShapeNodeTypeProtos.ShapeNodeType type = shapeObj.getType();
        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
            shapeObj.getShapeBuilder().setProps(shapeProps);
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            shapeObj.getPictureBuilder().setProps(shapeProps);
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
            shapeObj.getConnectorBuilder().setProps(shapeProps);
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
            shapeObj.getGroupshapeBuilder().setProps(shapeProps);
        }
    }

    /**
     * Reports whether the variant for the node type has props that contain a transform; node types
     * outside the four variants return true.
     */
    public boolean hasTransform(ShapeObjectProtos.ShapeObject.Builder shapeObject) {
        ShapeNodeTypeProtos.ShapeNodeType type = shapeObject.getType();
        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
            return shapeObject.getShapeBuilder().hasProps() && shapeObject.getShapeBuilder().getProps().hasTransform();
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            return shapeObject.getPictureBuilder().hasProps() && shapeObject.getPictureBuilder().getProps().hasTransform();
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
            return shapeObject.getConnectorBuilder().hasProps() && shapeObject.getConnectorBuilder().getProps().hasTransform();
        } else if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
            return shapeObject.getGroupshapeBuilder().hasProps() && shapeObject.getGroupshapeBuilder().getProps().hasTransform();
        }
        return true;
    }

    /**
     * Merges paragraph styles into the text body of phHolder, the second argument; from the first
     * argument only the theme reference is read. The placeholder of phHolder picks the master
     * style list, and work is done only when phHolder has a placeholder or a text body with at
     * least one paragraph. styleMap must map "textStyle" to a TextStyle and "defTextStyles" to a
     * list of ParaStyle, because both are cast without checks.
     */
    public void mergeParas(ShapeProtos.Shape.Builder shape, ShapeProtos.Shape.Builder phHolder,
            MasterProtos.Master.ThemeInfo themeInfo, ArrayMap styleMap)
            throws Exception {
        PlaceHolderProtos.PlaceHolder ph = phHolder.getNvOProps().hasNvProps() && phHolder.getNvOProps().getNvProps().hasPlaceHolder()
                ? phHolder.getNvOProps().getNvProps().getPlaceHolder() : null;

        if ((ph != null || (phHolder.hasTextBody() && phHolder.getTextBody().getParasCount() != 0))) {
            // A shape without a theme reference gets an empty one, so later code can read its
            // fontRef and strokeRef without null checks.
            ThemeReferenceProtos.ThemeReference themeRef = shape.hasThemeRef() ? shape.getThemeRef()
                    : ThemeReferenceProtos.ThemeReference.newBuilder().build();
            // This is null when there is no initialized placeholder, and getMergedParaStyles then
            // skips the master layer.
            List<ParaStyleProtos.ParaStyle> masterParaStyle = getMasterParaStyles(
                    (TextStyleProtos.TextStyle) styleMap.get("textStyle"), ph);
            mergeShapeParas(phHolder.getTextBodyBuilder(), masterParaStyle, styleMap, themeRef, themeInfo, ph);
        }
    }

    /**
     * Builds the layered list styles, with the default beneath the master beneath the body's own,
     * and inserts them into the text body. It then passes the layers and theme data to
     * mergeParaStyles through a keyed map, to be applied to every paragraph.
     */
    public void mergeShapeParas(TextBodyProtos.TextBody.Builder textBody, List<ParaStyleProtos.ParaStyle> masterParaStyle,
                                 ArrayMap styleMap, ThemeReferenceProtos.ThemeReference themeRef,
                                 MasterProtos.Master.ThemeInfo themeInfo, PlaceHolderProtos.PlaceHolder ph) throws Exception {
        ArrayMap<String, Object> map = new ArrayMap<>();
        // Must be non-null, because getMergedParaStyles iterates over it.
        List<ParaStyleProtos.ParaStyle> defaultParaStyle = (List<ParaStyleProtos.ParaStyle>) styleMap.get("defTextStyles");
        List<ParaStyleProtos.ParaStyle> mergedListStyles = getMergedParaStyles(defaultParaStyle, masterParaStyle,
                textBody.getListStylesList());

        // addListStyles with an index inserts, so the merged entries go in front and the body's
        // existing entries stay after them; a level lookup by getParaStyle then finds the merged
        // entry first.
        for (int i = 0; i < mergedListStyles.size(); i++) {
            textBody.addListStyles(i, mergedListStyles.get(i));
        }
        map.clear();
        // These keys are read back by mergeParaStyles, and the casts there require exactly these
        // value types.
        map.put("mergedListStyles", mergedListStyles);
        map.put("textStyle", styleMap.get("textStyle"));
        map.put("defTextStyles", styleMap.get("defTextStyles"));
        map.put("themeRef", themeRef);
        map.put("themeInfo", themeInfo);
        mergeParaStyles(textBody.getParasBuilderList(), map, ph);
    }

    /** Returns false only if the shape has a portion with non-empty text. */
    public boolean isEmptyTextBody(ShapeObjectProtos.ShapeObject.Builder shapeObj) {
        // Only the plain shape variant is inspected, so pictures, connectors and group shapes
        // always count as empty.
        if (shapeObj.hasShape()) {
            ShapeProtos.Shape shape = shapeObj.getShape();
            if (shape.hasTextBody() && shape.getTextBody().getParasCount() > 0) {
                for (ParagraphProtos.Paragraph para : shape.getTextBody().getParasList()) {
                    if (para.getPortionsCount() > 0) {
                        for (PortionProtos.Portion portion : para.getPortionsList()) {
                            // A portion with empty text does not count, so a body made only of
                            // blank portions is reported as empty.
                            if (portion.hasT() && portion.getT().length() > 0) {
                                return false;
                            }
                        }
                    }
                }
            }
        }
        return true;
    }

    /**
     * Layers only the fill of the theme stroke, chosen by reference kind and index, beneath the
     * stroke's own fill; the stroke's other fields are untouched.
     */
    private void getStroke(StrokeProtos.Stroke.Builder stroke, MasterProtos.Master.ThemeInfo themeInfo,
            ReferenceProtos.Reference ref) {
        StrokeProtos.Stroke strokeObj = themeUtil.getStroke(ref.getRef(), ref.getIndex(), themeInfo);
        if (strokeObj != null) {
            customMergeForColor(strokeObj.toBuilder().getFillBuilder(), stroke.getFillBuilder() );
        }
    }

    /**
     * Asks the theme for the rgb values of the color's type and adds them only when the color has
     * none, so explicit values always win; a null result leaves the color as it is.
     */
    private void getColor(ColorProtos.Color.Builder color, MasterProtos.Master.ThemeInfo themeInfo) throws Exception {
        List<Integer> rgbList = themeUtil.getColorValue(color.getType(), themeInfo, null);
        if (rgbList != null && color.getRgbCount() == 0) {
            color.clearRgb();
            color.addAllRgb(rgbList);
        }
    }

    /**
     * Works like getFill but takes the entry from the theme background list.
     */
    private void getBG(FillProtos.Fill.Builder fillObj, MasterProtos.Master.ThemeInfo themeInfo,
            ReferenceProtos.Reference ref) {
        FillProtos.Fill bgObj = themeUtil.getBG(ref.getRef(), ref.getIndex(), themeInfo);
        if (bgObj != null) {
            customMergeForColor(bgObj.toBuilder(), fillObj);
        }
    }

    /**
     * Handles each paragraph in this order: layer the merged list style of its level beneath the
     * paragraph style, make sure at least one portion exists, resolve portion properties, resolve
     * animation colors, resolve list-style colors and fonts, and then fill default spacing, fill,
     * stroke and font. The level defaults to 1 when the paragraph style sets none. The merged
     * styles must contain an entry for every level that occurs, because the style that is looked
     * up is dereferenced directly.
     */
    private void mergeParaStyles(List<ParagraphProtos.Paragraph.Builder> paras, ArrayMap<String, Object> map,
            PlaceHolderProtos.PlaceHolder ph) throws Exception {
        ParaStyleProtos.ParaStyle paraStyle;
        int level;
        List<ParaStyleProtos.ParaStyle> mergedListStyles;
        TextStyleProtos.TextStyle style = (TextStyleProtos.TextStyle) map.get("textStyle");
        for (ParagraphProtos.Paragraph.Builder para : paras) {
            level = 1;
            if (para.hasStyle() && para.getStyle().hasLevel()) {
                level = para.getStyle().getLevel();
            }
            mergedListStyles = (List<ParaStyleProtos.ParaStyle>) map.get("mergedListStyles");
            // For example, a paragraph at level 2 looks up the merged entry with level 2, and that
            // entry's fields fill only the gaps in the paragraph's own style.
            paraStyle = getParaStyle(mergedListStyles, level);
            customMergeForColor(paraStyle.toBuilder(), para.getStyleBuilder());

            // A paragraph with no portions gets an empty one, so the default properties and theme
            // font below have a portion to land on.
            if (para.getPortionsCount() == 0) {
                para.addPortions(0, PortionProtos.Portion.newBuilder());
            }
            // Looks up the master style for this placeholder and level, which is passed on to
            // mergeListStyle.
            paraStyle = getMasterParaStyle(style, ph, level);
            mergePortionProps(para, (ThemeReferenceProtos.ThemeReference) map.get("themeRef"),
                    (MasterProtos.Master.ThemeInfo) map.get("themeInfo"));

            if (!para.hasStyle()) {
                para.setStyle(ParaStyleProtos.ParaStyle.newBuilder());
            }
            // Each animation entry's emphasis colors are resolved with the same theme reference as
            // the text.
            int count = para.getAnimationDatasCount();
            for (int i = 0; i < count; i++) {
                mergeAnimData(para.getAnimationDatasBuilder(i), (ThemeReferenceProtos.ThemeReference) map.get("themeRef"),
                        (MasterProtos.Master.ThemeInfo) map.get("themeInfo"));
            }

            // Only a list style set explicitly on the paragraph is resolved.
            if (para.getStyle().hasListStyle()) {
                mergeListStyle(para.getStyleBuilder(), paraStyle, (MasterProtos.Master.ThemeInfo) map.get("themeInfo"));
            }

            mergeDefaultParaStyle(para.getStyleBuilder(), (ThemeReferenceProtos.ThemeReference) map.get("themeRef"),
                    (MasterProtos.Master.ThemeInfo) map.get("themeInfo"));
        }
    }

    /**
     * Stacks three layers: the master styles go under the text body's own list styles, and the
     * default styles go under that result. Example: with default levels 1 to 3, no master and a
     * body style at level 2 only, the result has levels 1 to 3, where level 2 is the body's style
     * over the default level 2 and levels 1 and 3 are the defaults.
     */
    private List<ParaStyleProtos.ParaStyle> getMergedParaStyles(List<ParaStyleProtos.ParaStyle> defaultParaStyle,
            List<ParaStyleProtos.ParaStyle> masterParaStyle, List<ParaStyleProtos.ParaStyle> listStyles) {
        List<ParaStyleProtos.ParaStyle> updatedListStyles = null;
        if (masterParaStyle != null) {
            updatedListStyles = mergeListStyles(masterParaStyle, listStyles);
        } else {
            updatedListStyles = listStyles;
        }
        updatedListStyles = mergeListStyles(defaultParaStyle, updatedListStyles);
        return updatedListStyles;
    }

    /**
     * Returns one entry per style in listStyles1, in its order. Each entry is the listStyles2
     * entry of the same level with the listStyles1 style beneath it, or the listStyles1 style
     * alone when listStyles2 has no such level. Levels that occur only in listStyles2 are left
     * out. For example, levels [1, 2] against [2, 5] give level 1 from the first list and level 2
     * combined, and level 5 is dropped. listStyles2 must be non-null.
     */
    private List<ParaStyleProtos.ParaStyle> mergeListStyles(List<ParaStyleProtos.ParaStyle> listStyles1,
            List<ParaStyleProtos.ParaStyle> listStyles2) {
        ParaStyleProtos.ParaStyle mergedStyle;
        List<ParaStyleProtos.ParaStyle> mergedList = new ArrayList<>();
        for (ParaStyleProtos.ParaStyle style1 : listStyles1) {
            ParaStyleProtos.ParaStyle level1Style = getParaStyle(listStyles2, style1.getLevel());
            ParaStyleProtos.ParaStyle.Builder mergedStyleBuilder;
            if (level1Style != null) {
                mergedStyleBuilder = level1Style.toBuilder();
            } else {
                mergedStyleBuilder = ParaStyleProtos.ParaStyle.newBuilder();
            }
            customMergeForColor(style1.toBuilder(), mergedStyleBuilder);
            mergedStyle = mergedStyleBuilder.build();
            mergedList.add(mergedStyle);
        }
        return mergedList;
    }

    /**
     * Fills in the defaults a paragraph style needs: a line spacing of PERCENT 1 when none is set,
     * a fill color from the theme font reference, and resolved fill, stroke and font for the
     * default portion properties.
     */
    private void mergeDefaultParaStyle(ParaStyleProtos.ParaStyle.Builder paraStyle,
            ThemeReferenceProtos.ThemeReference themeRef, MasterProtos.Master.ThemeInfo themeInfo) throws Exception {
        ParaStyleProtos.ParaStyle.Spacing.SpacingValue.Builder newLineSpacing =
                ParaStyleProtos.ParaStyle.Spacing.SpacingValue.newBuilder();
        newLineSpacing.setType(ParaStyleProtos.ParaStyle.Spacing.SpacingValue.SpacingValueType.PERCENT);
        newLineSpacing.setPercent(1f);
        // A missing spacing gets a new one that holds only the line value, while an existing
        // spacing without a line gets just the line, so its before and after values are kept.
        if (!paraStyle.hasSpacing()) {
            ParaStyleProtos.ParaStyle.Spacing.Builder spacingValue = ParaStyleProtos.ParaStyle.Spacing.newBuilder();
            spacingValue.setLine(newLineSpacing);
            paraStyle.setSpacing(spacingValue);
        }

        if (!paraStyle.getSpacing().hasLine()) {
            paraStyle.getSpacingBuilder().setLine(newLineSpacing);
        }

        PortionPropsProtos.PortionProps.Builder portionPropStyle = paraStyle.getDefPrPropsBuilder();

        // When the default props have a solid fill and the theme font reference carries a color,
        // the props color and the font color are merged with the font color's fields on top, and
        // the props color is replaced by that result.
        if (portionPropStyle.hasFill() && portionPropStyle.getFill().hasSolid() && themeRef != null && themeRef.hasFontRef()
                && themeRef.getFontRef().hasColor()) {
            ColorProtos.Color.Builder themeColor = portionPropStyle.getFillBuilder().getSolidBuilder().getColorBuilder();
            ColorProtos.Color.Builder fontColor = themeRef.getFontRef().getColor().toBuilder();
            customMergeForColor(themeColor, fontColor);
            themeColor.clear();
            themeColor.mergeFrom(fontColor.build());
        }
        ReferenceProtos.Reference strokeRef = themeRef != null && themeRef.hasStrokeRef() ? themeRef.getStrokeRef() : null;
        // shapeProps is null here, so these merges act only on the builders handed to them.
        mergeFill(portionPropStyle.getFillBuilder(), themeInfo, themeRef, null);
        mergeStroke(portionPropStyle.getStrokeBuilder(), themeInfo, strokeRef, null);
        mergeFont(portionPropStyle.getFontBuilder(), themeInfo);
    }

    /**
     * Resolves the list style's bullet color and font. The font goes through mergeFont and is
     * rebuilt from the theme. The one exception is a NUMBER bullet whose font family is named
     * "Wingdings": only a copy of the font is passed to getFont, so the list style's font is left
     * as it is.
     */
    private void mergeListStyle(ParaStyleProtos.ParaStyle.Builder prevShapeParaStyle, ParaStyleProtos.ParaStyle master,
            MasterProtos.Master.ThemeInfo themeObj) throws Exception {
        ParaStyleProtos.ParaStyle.ListStyle.Builder listStyleBo;
        if (prevShapeParaStyle != null && prevShapeParaStyle.hasListStyle()) {
            listStyleBo = prevShapeParaStyle.getListStyleBuilder();
            if (listStyleBo.hasColor()) {
                mergeColor(listStyleBo.getColorBuilder(), themeObj, null);
            }
            if (listStyleBo.hasFont()) {
                if (listStyleBo.hasBullet() && listStyleBo.getBullet().getType()
                        .equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.NUMBER)
                        && listStyleBo.getFont().hasFontFamily()
                        && listStyleBo.getFont().getFontFamily().getName().equals("Wingdings")) {
                    themeUtil.getFont(listStyleBo.getFont().toBuilder(), themeObj);
                } else {
                    mergeFont(listStyleBo.getFontBuilder(), themeObj);
                }
            }
        }
    }

    /**
     * For each portion, layers the portion's own properties over the theme font reference's font
     * and color, and those over the paragraph's default properties, then resolves fill, stroke and
     * font. Example: take a portion that sets only a size, under a font reference with a color and
     * a paragraph default with a TX1 fill. It ends with its own size and the reference's color
     * fill, plus any fields the default adds where the other two layers set nothing.
     */
    private void mergePortionProps(ParagraphProtos.Paragraph.Builder para, ThemeReferenceProtos.ThemeReference themeRef,
            MasterProtos.Master.ThemeInfo themeInfo) throws Exception {
        // A paragraph without portions has nothing to resolve here; mergeParaStyles adds an empty
        // portion beforehand.
        int portionCount = para.getPortionsCount();
        if (portionCount == 0) {
            return;
        }

        PortionPropsProtos.PortionProps.Builder portionProp;
        PortionProtos.Portion.Builder portion;

        // themeRef must be non-null here; mergeParas supplies an empty reference when the shape
        // has none.
        PortionPropsProtos.PortionProps.Builder fontRefProps = getFontRefData(themeRef.getFontRef(), themeInfo);
        for (int i = 0; i < portionCount; i++) {
            portionProp = PortionPropsProtos.PortionProps.newBuilder();
            portionProp.mergeFrom(fontRefProps.build());
            portion = para.getPortionsBuilder(i);
            // A paragraph without a default fill gets a solid TX1 color reference, which then
            // reaches every portion that sets no fill of its own; it is set on the first pass and
            // seen on later ones.
            if (!para.getStyle().getDefPrProps().hasFill()) {
                FillProtos.Fill.Builder defPrPropFill = FillProtos.Fill.newBuilder();
                defPrPropFill.setType(Fields.FillField.FillType.SOLID);

                SolidFillProtos.SolidFill.Builder solid = SolidFillProtos.SolidFill.newBuilder();
                ColorProtos.Color.Builder map = ColorProtos.Color.newBuilder();
                map.setType(ColorProtos.Color.ColorReference.TX1);
                solid.setColor(map);
                defPrPropFill.setSolid(solid);
                para.getStyleBuilder().getDefPrPropsBuilder().setFill(defPrPropFill);
            }

            // Order matters: the font reference is merged first and the paragraph default second,
            // so wherever both set a field, the font reference wins over the default.
            customMergeForColor(portionProp, portion.getPropsBuilder());
            customMergeForColor(para.getStyleBuilder().getDefPrPropsBuilder(), portion.getPropsBuilder());

            if (portion.hasProps()) {
                PortionPropsProtos.PortionProps.Builder prop = portion.getPropsBuilder();
                // An active hyperlink forces a solid HLINK color reference and replaces any
                // portion fill; links of type NONE keep their own fill.
                if (prop.hasClick() && !prop.getClick().getType().equals(HyperLinkProtos.HyperLink.LinkType.NONE)) {
                    prop.getFillBuilder().setType(Fields.FillField.FillType.SOLID);
                    SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
                    ColorProtos.Color.Builder map = ColorProtos.Color.newBuilder();
                    map.setType(ColorProtos.Color.ColorReference.HLINK);
                    solidFill.setColor(map);
                    prop.getFillBuilder().setSolid(solidFill);
                } else {
                    if (prop.hasFill()) {
                        FillProtos.Fill.Builder fill = prop.getFillBuilder();
                        // A gradient fill on text is reduced to a solid fill from its first stop.
                        if (fill != null && fill.hasGradient()) {
                            updateFillGradientToSolid(fill);
                        }
                    }
                }
                // Fill colors, stroke and font are resolved after the layering, so values
                // inherited from the paragraph and the font reference are resolved too.
                mergeFill(prop.getFillBuilder(), themeInfo, themeRef, null);
                mergeStroke(portion.getPropsBuilder().getStrokeBuilder(), themeInfo,
                        themeRef != null && themeRef.hasStrokeRef() ? themeRef.getStrokeRef() : null, null);
                mergeFont(portion.getPropsBuilder().getFontBuilder(), themeInfo);
            }
        }
    }

    /**
     * Combines the theme font returned by getFont with the builder. When the builder reports
     * initialized, its own fields win and it is rebuilt from the combination; otherwise the theme
     * font's set fields are merged over it. A null builder returns at once.
     */
    private void mergeFont(FontProtos.Font.Builder fontBuilder, MasterProtos.Master.ThemeInfo themeInfo) {
        if (fontBuilder == null) {
            return;
        }
        FontProtos.Font.Builder newFontObj = themeUtil.getFont(fontBuilder, themeInfo).toBuilder();
        if (fontBuilder.isInitialized()) {
            newFontObj.mergeFrom(fontBuilder.build());
            fontBuilder.clear();
        }
        fontBuilder.mergeFrom(newFontObj.build());
    }

    /**
     * Only a fill whose type is GRADIENT changes: it becomes SOLID with the first stop's color, so
     * at least one stop must exist. The gradient part itself is left in place.
     */
    private void updateFillGradientToSolid(FillProtos.Fill.Builder fill) {
        if (fill.getType().equals(Fields.FillField.FillType.GRADIENT)) {
            fill.clearSolid();
            fill.setType(Fields.FillField.FillType.SOLID);
            SolidFillProtos.SolidFill.Builder sf = SolidFillProtos.SolidFill.newBuilder();
            sf.setColor(fill.getGradient().getStops(0).getColor());
            fill.setSolid(sf);
        }
    }

    /**
     * Builds portion properties from a font reference. MAJOR takes latin font entry 0 of the theme
     * font scheme and MINOR takes entry 1, while other references add no font. A reference color
     * becomes a solid fill, and a null reference gives empty properties.
     */
    private PortionPropsProtos.PortionProps.Builder getFontRefData(FontReferenceProtos.FontReference fontReference,
            MasterProtos.Master.ThemeInfo themeInfo) {
        PortionPropsProtos.PortionProps.Builder defaultProps = PortionPropsProtos.PortionProps.newBuilder();
        if (fontReference == null) {
            return defaultProps;
        }
        if (fontReference.getRef().equals(FontRefProtos.FontRef.MAJOR)) {
            defaultProps.setFont(themeInfo.getTheme().getFontScheme().getLatin(0));
        } else if (fontReference.getRef().equals(FontRefProtos.FontRef.MINOR)) {
            defaultProps.setFont(themeInfo.getTheme().getFontScheme().getLatin(1));
        }
        if (fontReference.hasColor()) {
            FillProtos.Fill.Builder fill = FillProtos.Fill.newBuilder();
            fill.setType(Fields.FillField.FillType.SOLID);
            SolidFillProtos.SolidFill.Builder solidFill = SolidFillProtos.SolidFill.newBuilder();
            solidFill.setColor(fontReference.getColor());
            fill.setSolid(solidFill);
            defaultProps.setFill(fill);
        }
        return defaultProps;
    }

    /**
     * Returns the first style whose level equals level, or null when none does; the list must be
     * non-null.
     */
    private ParaStyleProtos.ParaStyle getParaStyle(List<ParaStyleProtos.ParaStyle> styles, int level) {
        for (ParaStyleProtos.ParaStyle style : styles) {
            if (style.getLevel() == level) {
                return style;
            }
        }
        return null;
    }

    /**
     * Picks the master style list by placeholder type: TITLE uses title styles, TXTBODY, SUBTITLE,
     * CONTENT and TXT use body styles, and every other type uses other styles. Returns null
     * without an initialized placeholder, and txtStyle must be non-null when one is present.
     */
    private List<ParaStyleProtos.ParaStyle> getMasterParaStyles(TextStyleProtos.TextStyle txtStyle,
            PlaceHolderProtos.PlaceHolder ph) {
        List<ParaStyleProtos.ParaStyle> paraStyles = null;
        if (ph != null && ph.isInitialized()) {
            Fields.ShapeField.PlaceHolderType type = ph.getType();
            if (type.equals(Fields.ShapeField.PlaceHolderType.TITLE)) {
                paraStyles = txtStyle.getTitleStylesList();
            } else if (type.equals(Fields.ShapeField.PlaceHolderType.TXTBODY)
                    || type.equals(Fields.ShapeField.PlaceHolderType.SUBTITLE)
                    || type.equals(Fields.ShapeField.PlaceHolderType.CONTENT)
                    || type.equals(Fields.ShapeField.PlaceHolderType.TXT)) {
                paraStyles = txtStyle.getTxtbodyStylesList();
            } else {
                paraStyles = txtStyle.getOtherStylesList();
            }
        }
        return paraStyles;
    }

    /**
     * Makes the same choice of master list as getMasterParaStyles, narrowed to one level. It
     * returns null without a placeholder or when the list lacks the level, and it does not check
     * isInitialized.
     */
    private ParaStyleProtos.ParaStyle getMasterParaStyle(TextStyleProtos.TextStyle txtStyle,
            PlaceHolderProtos.PlaceHolder ph, int level) {
        if (ph != null) {
            Fields.ShapeField.PlaceHolderType type = ph.getType();
            if (type.equals(Fields.ShapeField.PlaceHolderType.TITLE)) {
                return getParaStyle(txtStyle.getTitleStylesList(), level);
            } else if (type.equals(Fields.ShapeField.PlaceHolderType.TXTBODY)
                    || type.equals(Fields.ShapeField.PlaceHolderType.SUBTITLE)
                    || type.equals(Fields.ShapeField.PlaceHolderType.CONTENT)
                    || type.equals(Fields.ShapeField.PlaceHolderType.TITLE)
                    || type.equals(Fields.ShapeField.PlaceHolderType.TXT)) {
                return getParaStyle(txtStyle.getTxtbodyStylesList(), level);
            } else {
                return getParaStyle(txtStyle.getOtherStylesList(), level);
            }
        }
        return null;
    }

    /**
     * Merges source beneath target and leaves the result in target, whose set values take
     * priority. The merge is skipped when neither builder reports isInitialized.
     */
    private void customMergeForColor(Message.Builder source, Message.Builder target) {
        if (source.isInitialized() || target.isInitialized()) {
            customMerge(source, target, fieldList);
        }
    }

    /** Copy all the object by reflection */
    public void customMerge(Message.Builder slide, Message.Builder master, ArrayList<String> colorList) {
        // Working on a clone leaves the first argument unchanged; only master receives the result.
        Message.Builder source = slide.clone();

        // Prepares both sides so that master's typed colors and its rgb and stops lists replace
        // the clone's instead of being combined with them.
        mergeBuilders(source, master, colorList);

        // protobuf mergeFrom lets master's set singular fields overwrite, merges nested messages
        // field by field and appends other repeated fields. The rgb and stops lists were emptied
        // in master above, so they are not appended a second time.
        source.mergeFrom(master.buildPartial());

        // master is cleared and refilled, so it ends up holding the combined message with its own
        // values on top.
        master.clear();

        // Merge the modified source to master.
        master.mergeFrom(source.build());
    }

    private void mergeObjects(Message.Builder slide, Message.Builder master, ArrayList<String> colorList) {
        for (Map.Entry<Descriptors.FieldDescriptor, Object> entry : master.getAllFields().entrySet()) {
            Descriptors.FieldDescriptor fieldDescriptor = entry.getKey();
            Descriptors.FieldDescriptor.Type fieldType = fieldDescriptor.getType();
            String fileName = fieldDescriptor.getName();

            if (fieldDescriptor.isRepeated() && colorList.contains(fileName)) {
                int growCount = master.getRepeatedFieldCount(fieldDescriptor);
                if (growCount > 0) {
                    for (int gbl = 0; gbl < growCount; gbl++) {
                        Object masterArrayObj = master.getField(fieldDescriptor);
                        slide.setField(fieldDescriptor, masterArrayObj);
                        master.getRepeatedField(fieldDescriptor, gbl);
                        slide.setRepeatedField(fieldDescriptor, 0,gbl);
                    }
                    master.clearField(fieldDescriptor);
                }
            } else if (!fieldDescriptor.isRepeated() && master.hasField(fieldDescriptor)
                    && slide.hasField(fieldDescriptor) && fieldType.equals(Descriptors.FieldDescriptor.Type.MESSAGE)) {
                Message.Builder slideBuilder = slide.newBuilderForField(fieldDescriptor);
                slideBuilder.mergeFrom((Message) slide.getField(fieldDescriptor));

                Message.Builder masterBuilder = master.newBuilderForField(fieldDescriptor);
                masterBuilder.mergeFrom((Message) master.getField(fieldDescriptor));

                slide.setField(fieldDescriptor, slideBuilder.build());
                master.setField(fieldDescriptor, masterBuilder.build());

                mergeObjects(slideBuilder, masterBuilder, colorList);
            }

        }
    }

    /**
     * Walks the set fields of master and adjusts shapeStyle before the final mergeFrom. A "color"
     * field whose master value has a type is cleared in shapeStyle, so master's color replaces it
     * whole instead of mixing fields. A repeated field named in colorList is copied from master
     * into shapeStyle and then cleared in master, so the list is replaced rather than appended.
     * Other singular message fields are walked recursively, which applies the same rules at every
     * depth.
     */
    private void mergeBuilders(Message.Builder shapeStyle, Message.Builder master, ArrayList<String> colorList) {
        for (Map.Entry<Descriptors.FieldDescriptor, Object> entry : master.getAllFields().entrySet()) {
            Descriptors.FieldDescriptor fieldDescriptor = entry.getKey();
            Descriptors.FieldDescriptor.Type fieldType = fieldDescriptor.getType();
            String fileName = fieldDescriptor.getName();

            // A master color without a type is not adjusted or walked into; the final mergeFrom in
            // customMerge combines it field by field.
            if (fileName.equals("color")) {
                ColorProtos.Color.Builder colorProto = (ColorProtos.Color.Builder) master
                        .getFieldBuilder(fieldDescriptor);
                if (colorProto.hasType()) {
                    shapeStyle.clearField(fieldDescriptor);
                    continue;
                }

            } else if (fieldDescriptor.isRepeated() && colorList.contains(fileName)) {
                int growCount = master.getRepeatedFieldCount(fieldDescriptor);
                if (growCount > 0) {
                    for (int gbl = 0; gbl < growCount; gbl++) {
                        Object masterArrayObj = master.getField(fieldDescriptor);
                        Object slideArrayObj = master.getRepeatedField(fieldDescriptor, gbl);
                        shapeStyle.setField(fieldDescriptor, masterArrayObj);
                        shapeStyle.setRepeatedField(fieldDescriptor, gbl,slideArrayObj);
                    }
                    master.clearField(fieldDescriptor);
                }
            } else if (fieldType.equals(Descriptors.FieldDescriptor.Type.MESSAGE)) {
                if (!fieldDescriptor.isRepeated()) {
                    Message.Builder styleField = shapeStyle.getFieldBuilder(fieldDescriptor);
                    Message.Builder masterField = master.getFieldBuilder(fieldDescriptor);
                    mergeBuilders(styleField, masterField, colorList);
                }
            }
        }
    }

    /**
     * Scales a transform to a new size: width and left by x, height and top by y, and the child
     * dimension and position the same way for a group child. The stroke width is scaled by x, and
     * a pattern fill's spacing and shapes are scaled as well. Example: width 100 and left 10 with
     * x 2 become 200 and 20.
     */
    public void updateProps(PropertiesProtos.Properties.Builder props, PointF masterPointSize, boolean isGroupChild) {
        TransformProtos.Transform.Builder transform = props.getTransformBuilder();
        DimensionProtos.Dimension.Builder dim = transform.getDimBuilder();
        PositionProtos.Position.Builder pos = transform.getPosBuilder();

        dim.setWidth(dim.getWidth() * masterPointSize.x);
        dim.setHeight(dim.getHeight() *
                masterPointSize.y);
        pos.setLeft(pos.getLeft() *
                masterPointSize.x);
        pos.setTop(pos.getTop() * masterPointSize.y);

        // Group children also carry child coordinates, which are scaled by the same factors.
        if (isGroupChild) {
            DimensionProtos.Dimension.Builder childDim = transform.getChDimBuilder();
            PositionProtos.Position.Builder childPos = transform.getChPosBuilder();
            childDim.setWidth(childDim.getWidth() * masterPointSize.x);
            childDim.setHeight(childDim.getHeight() *
                    masterPointSize.y);
            childPos.setLeft(childPos.getLeft() *
                    masterPointSize.x);
            childPos.setTop(childPos.getTop() * masterPointSize.y);
        }

        // Update stroke width
        if (props.hasStroke()) {
            updateStroke(props.getStrokeBuilder(), masterPointSize);
        }
        if (props.hasFill()) {
            FillProtos.Fill.Builder fill = props.getFillBuilder();
            if (fill.hasPattern()) {
                updatePattern(fill.getPatternBuilder(), masterPointSize);
            }
        }

        props.setTransform(transform);
    }

    /**
     * Scales pattern spacing and foreground shapes: distance left, shape widths and stroke widths
     * by x, and distance top and shape heights by y. Only values that are set are changed.
     */
    private void updatePattern(PatternFillProtos.PatternFill.Builder builder, PointF masterPointSize) {
        if (builder.hasDistance()) {
            PatternFillProtos.PatternFill.DistanceBetweenShapes.Builder distanceBuilder = builder.getDistanceBuilder();
            if (distanceBuilder.hasLeft()) {
                distanceBuilder.setLeft(distanceBuilder.getLeft() * masterPointSize.x);
            }
            if (distanceBuilder.hasTop()) {
                distanceBuilder.setTop(distanceBuilder.getTop() * masterPointSize.y);
            }
        }

        List<PatternFillProtos.PatternFill.ForegroundShape.Builder> foregroundShapeList = builder.getForegroundBuilderList();
        for (PatternFillProtos.PatternFill.ForegroundShape.Builder shape : foregroundShapeList) {
            if (shape.hasStroke()) {
                PatternFillProtos.PatternFill.StrokeValue.Builder strokeBuilder = shape.getStrokeBuilder();
                if (strokeBuilder.hasWidth()) {
                    strokeBuilder.setWidth(strokeBuilder.getWidth() * masterPointSize.x);
                }
            }
            if (shape.hasDim()) {
                DimensionProtos.Dimension.Builder dimBuilder = shape.getDimBuilder();
                if (dimBuilder.hasWidth()) {
                    dimBuilder.setWidth(dimBuilder.getWidth() * masterPointSize.x);
                }
                if (dimBuilder.hasHeight()) {
                    dimBuilder.setHeight(dimBuilder.getHeight() * masterPointSize.y);
                }
            }
        }
    }

    /**
     * Rescales the tile offsets and scale of a picture fill, but only on a plain shape; other node
     * types are skipped.
     */
    public void updatePictureProps(ShapeObjectProtos.ShapeObject.Builder shapeObj, PointF masterPointSize) {
        if (shapeObj.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
            PropertiesProtos.Properties.Builder props = getShapePropsBuilder(shapeObj);
            FillProtos.Fill.Builder fill = props.getFillBuilder();
            if (fill.getType().equals(Fields.FillField.FillType.PICT)) {
                PictureFillProtos.PictureFill.Builder picture = fill.getPictBuilder();
                if (picture.getType().getType()
                        .equals(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.TILE)) {
                    PictureFillProtos.PictureFill.PictureFillType.Tile.Builder tile = picture.getTypeBuilder().getTileBuilder();
                    updateTileOffset(tile, masterPointSize);
                } else if (picture.getType().getType()
                        .equals(PictureFillProtos.PictureFill.PictureFillType.FillPictureAs.FRAME)) {
                    picture.getTypeBuilder().getFrameBuilder();
                }
            }
        }
    }

    private void updateFrameOffset(OffsetProtos.Offset.Builder offset, PointF masterPointSize) {
        if (offset.hasBottom()) {
            offset.setBottom(offset.getBottom() * masterPointSize.y);
        }
        if (offset.hasTop()) {
            offset.setTop(offset.getTop() * masterPointSize.y);
        }
        if (offset.hasLeft()) {
            offset.setLeft(offset.getLeft() * masterPointSize.x);
        }
        if (offset.hasRight()) {
            offset.setRight(offset.getRight() * masterPointSize.x);
        }
    }

    /**
     * Each offset and scale factor takes its matching axis, x for offsetX and the x scale and y
     * for offsetY and the y scale, and only where the value is set.
     */
    private void updateTileOffset(PictureFillProtos.PictureFill.PictureFillType.Tile.Builder tile, PointF masterPointSize) {
        if (tile.hasOffsetX()) {
            tile.setOffsetX(tile.getOffsetX() * masterPointSize.x);
        }
        if (tile.hasOffsetY()) {
            tile.setOffsetY(tile.getOffsetY() * masterPointSize.y);
        }
        if (tile.hasScale()) {
            ScaleProtos.Scale.Builder scale = tile.getScaleBuilder();
            if (scale.hasX()) {
                scale.setX(scale.getX() * masterPointSize.x);
            }
            if (scale.hasY()) {
                scale.setY(scale.getY() * masterPointSize.y);
            }
        }
    }

    /**
     * Scales text by x alone, so font size and baseline follow the horizontal factor and the
     * vertical one is never read. Paragraph styles are scaled through updateListStyle.
     * Slide-number fields get their text set to slideNumber + 1, so index 4 shows "5", while -1
     * leaves the field's text as it is.
     */
    public void updateTextBody(TextBodyProtos.TextBody.Builder textBodyObj, PointF masterPointSize, int slideNumber) {
        float scale = masterPointSize.x;
        List<ParagraphProtos.Paragraph.Builder> paraList = textBodyObj.getParasBuilderList();
        for (int i = 0; i < paraList.size(); i++) {
            ParagraphProtos.Paragraph.Builder paraObj = paraList.get(i);
            if (paraObj.hasStyle()) {
                updateListStyle(paraObj.getStyleBuilder(), masterPointSize);
            }
            List<PortionProtos.Portion.Builder> portionList = paraObj.getPortionsBuilderList();
            for (int j = 0; j < portionList.size(); j++) {
                PortionProtos.Portion.Builder portionObj = portionList.get(j);
                if (portionObj.hasProps()) {
                    PortionPropsProtos.PortionProps.Builder props2 = portionObj.getPropsBuilder();
                    if (props2.hasSize()) {
                        props2.setSize(props2.getSize() * scale);
                    }
                    if (props2.hasBaseline()) {
                        props2.setBaseline(props2.getBaseline() * scale);
                    }
                }
                if (portionObj.hasField() && portionObj.getField().hasType() && portionObj.getField().getType().equals(TextFieldProtos.TextField.FieldType.SLIDENUM)
                        && slideNumber != -1) {
                    portionObj.setT(String.valueOf(slideNumber + 1));
                }
            }
        }
    }

    /**
     * The default size is scaled by x, the same factor used for portion sizes.
     */
    private void updateDefPrProps(PortionPropsProtos.PortionProps.Builder defPrProps, PointF masterPointSize) {
        defPrProps.setSize(defPrProps.getSize() * masterPointSize.x);
    }

    /**
     * Scales the indent of a paragraph style and, where present, its margins, spacing and default
     * portion size.
     */
    private void updateListStyle(ParaStyleProtos.ParaStyle.Builder listStyle, PointF masterPointSize) {
        float size;
        if (listStyle.hasIndent()) {
            size = listStyle.getIndent();
            listStyle.setIndent(size * masterPointSize.x);
        }
        if (listStyle.hasMargin()) {
            updateMargin(listStyle.getMarginBuilder(), masterPointSize);
        }
        if (listStyle.hasSpacing()) {
            updateSpacing(listStyle.getSpacingBuilder(), masterPointSize);
        }
        if (listStyle.hasDefPrProps()) {
            updateDefPrProps(listStyle.getDefPrPropsBuilder(), masterPointSize);
        }
    }

    /**
     * Horizontal edges use x and vertical edges use y, and edges that are not set are left alone.
     */
    private void updateMargin(MarginProtos.Margin.Builder margin, PointF masterPointSize) {
        if (margin.hasLeft()) {
            margin.setLeft(margin.getLeft() * masterPointSize.x);
        }
        if (margin.hasTop()) {
            margin.setTop(margin.getTop() * masterPointSize.y);
        }
        if (margin.hasRight()) {
            margin.setRight(margin.getRight() * masterPointSize.x);
        }
        if (margin.hasBottom()) {
            margin.setBottom(margin.getBottom() * masterPointSize.y);
        }
    }

    /**
     * Every spacing value uses x: the absolute and percent values of before and after, and the
     * absolute line value; a percent line value is not changed. Example: a before value of
     * absolute 12 with x 1.5 becomes 18.
     */
    private void updateSpacing(ParaStyleProtos.ParaStyle.Spacing.Builder spacing, PointF masterPointSize) {
        if (spacing.hasBefore()) {
            if (spacing.getBefore().hasAbsolute()) {
                spacing.getBeforeBuilder().setAbsolute(spacing.getBefore().getAbsolute()
                        * masterPointSize.x);
            }
            if (spacing.getBefore().hasPercent()) {
                spacing.getBeforeBuilder().setPercent(spacing.getBefore().getPercent()
                        * masterPointSize.x);
            }
        }
        if (spacing.hasAfter()) {

            if (spacing.getAfter().hasAbsolute()) {
                spacing.getAfterBuilder().setAbsolute(spacing.getAfter().getAbsolute()
                        * masterPointSize.x);
            }
            if (spacing.getAfter().hasPercent()) {
                spacing.getAfterBuilder().setPercent(spacing.getAfter().getPercent()
                        * masterPointSize.x);
            }
        }
        if (spacing.hasLine()) {
            if (spacing.getLine().hasAbsolute()) {
                spacing.getLineBuilder().setAbsolute(spacing.getLine().getAbsolute()
                        * masterPointSize.x);
            }
        }
    }

    /**
     * The stroke width scales with x only.
     */
    private void updateStroke(StrokeProtos.Stroke.Builder stroke, PointF masterPointSize) {
        stroke.setWidth(stroke.getWidth() * masterPointSize.x);
    }

    /**
     * Scales shadow and reflection distances by x on a copy of the effects, then stores the copy
     * back. The shadow radius is scaled whenever the shadow has a distance, while the reflection
     * radius is scaled only when it is set.
     */
    public void updateEffects(PropertiesProtos.Properties.Builder props, PointF masterPointSize) {
        EffectsProtos.Effects.Shadow.Builder shadowObj;
        EffectsProtos.Effects.Distance.Builder distance;
        EffectsProtos.Effects.Reflection.Builder reflection;
        if (props.hasEffects()) {
            EffectsProtos.Effects.Builder effects = props.getEffects().toBuilder();
            if (effects.hasShadow()) {
                shadowObj = effects.getShadow().toBuilder();
                if (shadowObj.hasDistance()) {
                    distance = shadowObj.getDistanceBuilder();
                    distance.setRadius(distance.getRadius() * masterPointSize.x);
                    shadowObj.setDistance(distance);
                }
                effects.setShadow(shadowObj);
            }
            if (effects.hasReflection()) {
                reflection = effects.getReflection().toBuilder();
                if (reflection.hasDistance()) {
                    distance = reflection.getDistanceBuilder();
                    if (distance.hasRadius()) {
                        distance.setRadius(distance.getRadius() * masterPointSize.x);
                        reflection.setDistance(distance);
                        effects.setReflection(reflection);
                    }
                }
            }
            props.setEffects(effects);
        }

    }

    /**
     * Resolves the colors in an animation entry's emphasis, namely its fill, its stroke fill and
     * its props fill, each only when present, using the theme fill reference. Each resolution
     * catches and logs its own exception, so one failing fill does not stop the others and no
     * exception reaches the caller.
     */
    public void mergeAnimData(AnimationDataProtos.AnimationData.Builder animDataObj,
            ThemeReferenceProtos.ThemeReference themeRef, MasterProtos.Master.ThemeInfo language) {
        FillProtos.Fill.Builder fill = null, fillLine = null, fillCharbellModal = null;
        StyleAnimationProtos.StyleAnimation.Builder emphasisProps = animDataObj.hasEmphasis() ? animDataObj.getEmphasisBuilder() : null;
        if (emphasisProps != null) {
            fill = emphasisProps.hasFill() ? emphasisProps.getFillBuilder() : null;
            fillLine = emphasisProps.hasStroke() && emphasisProps.getStroke().hasFill() ? emphasisProps.getStrokeBuilder().getFillBuilder() : null;
            fillCharbellModal = emphasisProps.hasProps() && emphasisProps.getProps().hasFill() ? emphasisProps.getPropsBuilder().getFillBuilder() : null;
        }
        ReferenceProtos.Reference fillRef = null;
        // Without a theme reference or a fill reference, null is passed and colors are looked up
        // by type alone.
        if (themeRef != null) {
            fillRef = themeRef.hasFillRef() ? themeRef.getFillRef() : null;
        }
        if (fill != null) {
            try {
                updateFillColor(fill, language, fillRef);
            } catch (Exception ex) {
                SlideShowExceptions.logExceptions(ex);
            }
        }
        if (fillLine != null) {
            try {
                updateFillColor(fillLine, language, fillRef);
            } catch (Exception ex) {
                SlideShowExceptions.logExceptions(ex);
            }
        }
        if (fillCharbellModal != null) {
            try {
                updateFillColor(fillCharbellModal, language, fillRef);
            } catch (Exception ex) {
                SlideShowExceptions.logExceptions(ex);
            }
        }
    }
}
