/*
 * Builds protocol-buffer shape-model objects filled with default settings: plain and custom
 * shapes, pictures, connectors with optional arrow markers, a background shape and group shapes.
 * Small helpers each fill one part, such as the node with its id, a preset geometry, a transform,
 * a theme reference or a text body. The public factories combine these parts in a fixed order:
 * create the node with its id, fill a Properties builder, attach it, then usually wrap the node in
 * a ShapeObject tagged with its node type. The class keeps no state between calls. Some methods
 * return built, immutable messages, and others return builders the caller can still change.
 */
package com.zoho.show.shape.shaperenderer.utils;

import static Show.Fields.GeometryField.PresetShapeGeometry.RECT;

import Show.Fields;
import Show.Fields.GeometryField.PresetShapeGeometry;
import Show.Fields.GeometryField.ShapeGeometryType;
import Show.Fields.StrokeField;
import Show.Fields.StrokeField.CapType;
import Show.Fields.StrokeField.JoinType;

import com.zoho.shapes.AutoFitProtos;
import com.zoho.shapes.AutoFitProtos.AutoFit;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.ColorTweaksProtos.ColorTweaks;
import com.zoho.shapes.ConnectorProtos;
import com.zoho.shapes.CustomGeometryProtos;
import com.zoho.shapes.CustomGeometryProtos.CustomGeometry;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.FontRefProtos.FontRef;
import com.zoho.shapes.FontReferenceProtos;
import com.zoho.shapes.FontReferenceProtos.FontReference;
import com.zoho.shapes.HorizontalAlignTypeProtos.HorizontalAlignType;
import com.zoho.shapes.LocksProtos;
import com.zoho.shapes.MarkerProtos;
import com.zoho.shapes.MarkerProtos.Marker;
import com.zoho.shapes.NonVisualConnectorPropsProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos;
import com.zoho.shapes.NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps;
import com.zoho.shapes.NonVisualPicturePropsProtos;
import com.zoho.shapes.NonVisualPicturePropsProtos.NonVisualPictureProps;
import com.zoho.shapes.NonVisualShapeDrawingPropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PathObjectProtos;
import com.zoho.shapes.PathObjectProtos.PathObject;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ReferenceProtos.Reference;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.shapes.TextBoxPropsProtos.TextBoxProps;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.shapes.ThemeReferenceProtos.ThemeReference;
import com.zoho.shapes.TransformProtos;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.shapes.VerticalAlignTypeProtos.VerticalAlignType;

/**
 * Holds only static methods and no fields, so every result depends only on the arguments.
 */
public class ShapeDefaults {

    /**
     * Returns a built Shape carrying the id, an empty Properties with no geometry, transform or
     * fill, and the default text body from getTextBody.
     */
    public static Shape getDefaultShape(String identifier){
        Shape.Builder shapeBuilder = getShape(identifier);
        PropertiesProtos.Properties.Builder propBuilder = PropertiesProtos.Properties.newBuilder();
        shapeBuilder.setProps(propBuilder);
        TextBody.Builder textBuilder = getTextBody();
        shapeBuilder.setTextBody(textBuilder);

        return shapeBuilder.build();
    }

    /**
     * Returns a built Shape with an empty custom geometry path sized to the shape, placed at 0,0
     * with no fill. The int sizes are widened to float, so 200 and 100 become 200.0 and 100.0.
     */
    public static Shape getCustomShape(String identifier, int width, int height){
        Shape.Builder shapeBuilder = getShape(identifier);
        PropertiesProtos.Properties.Builder propBuilder = PropertiesProtos.Properties.newBuilder();
        // This overload leaves the z-index unset, unlike the six-argument one that the other
        // factories use.
        setPositionAndDimension(propBuilder, (float) width, (float) height,0F,0F);

        ShapeGeometry.Builder geomBuilder= ShapeGeometry.newBuilder();
        geomBuilder.setType(ShapeGeometryType.CUSTOM);

        PathObject.Builder objBuilder = PathObjectProtos.PathObject.newBuilder();
        CustomGeometry.Path.Builder pathBuilder=CustomGeometry.Path.newBuilder();
        // The path size is read back from the transform set just above, so it always equals the
        // shape size; for example, a 200 by 100 shape gets a 200 by 100 path.
        pathBuilder.setWidth(propBuilder.getTransform().getDim().getWidth());
        pathBuilder.setHeight(propBuilder.getTransform().getDim().getHeight());

        CustomGeometry.Builder customGeomBuilder = CustomGeometryProtos.CustomGeometry.newBuilder();
        // Inserting at index 0 into the fresh, empty list makes this the only path.
        customGeomBuilder.addPathList(0,pathBuilder.build());
        Stroke.Builder strokeBuilder = Stroke.newBuilder();
        strokeBuilder.setWidth(3.0F);
        strokeBuilder.setCaptype(CapType.SQUARE);
        strokeBuilder.setJointype(JoinType.MITER);
        geomBuilder.setCustom(customGeomBuilder);
        ShapeGeometry shapeGeom = geomBuilder.build();
        Fill.Builder fillTypeBuilder = FillProtos.Fill.newBuilder();
        fillTypeBuilder.setType(Fields.FillField.FillType.NONE);
        propBuilder.setFill(fillTypeBuilder);
        propBuilder.setGeom(geomBuilder);
        propBuilder.build();
        // Passing a builder to a protobuf setter copies its current state. Properties must
        // therefore be complete before this call, because later edits to propBuilder would not
        // reach the shape.
        shapeBuilder.setProps(propBuilder);

        return shapeBuilder.build();
    }

    /**
     * Returns a built Connector with the id and an empty Properties, so it has no geometry,
     * transform or stroke.
     */
    public static ConnectorProtos.Connector getDefaultConnector(String identifier) {
        ConnectorProtos.Connector.Builder connectorBuilder = getConnector(identifier);
        PropertiesProtos.Properties.Builder propBuilder = PropertiesProtos.Properties.newBuilder();
        connectorBuilder.setProps(propBuilder);

        return connectorBuilder.build();
    }

    /**
     * Returns a builder for a SHAPE node with the id "bgshape", a RECT preset of width and height
     * 1 at 0,0 with z-index 100, and a lock that stops it being selected.
     */
    public static ShapeObject.Builder getDefaultBgShape() {
        Shape.Builder shapeBuilder = getShape("bgshape");
        // With isBgShape true, the fill refers to theme colour BG1 and no stroke reference is
        // added, so the isAccent shade has no effect here. With isLightText false, the font colour
        // is TX1.
        setDefaultThemeReference(shapeBuilder, true, false, true);

        PropertiesProtos.Properties.Builder propBuilder = PropertiesProtos.Properties.newBuilder();
        ShapeDefaults.setPreset(propBuilder, PresetShapeGeometry.RECT);
        setPositionAndDimension(propBuilder, 1F, 1F,0F,0F, 100);
        shapeBuilder.setProps(propBuilder);

        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvShapeODProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        LocksProtos.Locks.Builder locksBuilder = LocksProtos.Locks.newBuilder();
        locksBuilder.setNoSelect(true);
        nvShapeODProps.setLocks(locksBuilder);
        // Copying the existing non-visual props keeps the id set by getShape. Building a new one
        // and setting it would replace the whole message and drop that id.
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvShapePropsBuilder = shapeBuilder.getNvOProps().toBuilder();
        nvShapePropsBuilder.setNvODProps(nvShapeODProps);
        shapeBuilder.setNvOProps(nvShapePropsBuilder);

        ShapeObject.Builder shapeObjectBuilder = ShapeObject.newBuilder();
        shapeObjectBuilder.setType(ShapeNodeType.SHAPE);
        shapeObjectBuilder.setShape(shapeBuilder);

        return shapeObjectBuilder;
    }

    /**
     * Builds the same picture node as getPicture, adds a RECT preset geometry, and wraps the
     * result in a PICTURE ShapeObject builder.
     */
    public static ShapeObject.Builder getPictureObject(String identifier, PictureValueProtos.PictureValue image){
        PictureProtos.Picture.Builder pictureBuilder = PictureProtos.Picture.newBuilder();
        NonVisualPictureProps.Builder nvPropsBuilder = NonVisualPicturePropsProtos.NonVisualPictureProps.newBuilder();

        NonVisualDrawingProps.Builder nvdPropsBuilder = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nvdPropsBuilder.setId(identifier);
        nvPropsBuilder.setNvDProps(nvdPropsBuilder);

        NonVisualPictureDrawingProps.Builder nvodPropsBuilder = NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.newBuilder();
        LocksProtos.Locks.Builder locksBuilder=LocksProtos.Locks.newBuilder();
        // Marks the picture so that its aspect ratio is locked against change.
        locksBuilder.setNoAspectChange(true);
        nvodPropsBuilder.setLocks(locksBuilder);
        nvPropsBuilder.setNvODProps(nvodPropsBuilder);
        pictureBuilder.setNvOProps(nvPropsBuilder);

        pictureBuilder.setValue(image);

        ShapeGeometry.Builder geometryBuilder = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        geometryBuilder.setType(ShapeGeometryType.PRESET);
        // getPresetBuilder returns the nested builder held by geometryBuilder, so setting the type
        // here changes the geometry in place, with no separate setPreset call.
        Preset.Builder presetBuilder = geometryBuilder.getPresetBuilder();
        presetBuilder.setType(RECT);

        // The nested props builder is edited in place, so the geometry lands in the picture
        // without a setProps call. It must happen before setPicture below copies the picture.
        Properties.Builder propsBuilder = pictureBuilder.getPropsBuilder();
        propsBuilder.setGeom(geometryBuilder);

        ShapeObject.Builder shapeObject = ShapeObject.newBuilder();
        ShapeNodeType type = ShapeNodeType.PICTURE;
        shapeObject.setType(type);
        shapeObject.setPicture(pictureBuilder);
        return shapeObject;

    }

    /**
     * Replaces the shape's whole theme reference. The fill refers to theme colour BG1 for
     * background shapes and A1 otherwise. The stroke is A1, shaded by 0.5 when isAccent is set,
     * and is added only for non-background shapes. The font uses the MINOR theme font, coloured
     * white with custom RGB when isLightText is set and TX1 otherwise.
     */
    public static void setDefaultThemeReference(Shape.Builder shapeBuilder, boolean isBgShape, boolean isLightText, boolean isAccent) {
        ThemeReference.Builder themeReference = ThemeReferenceProtos.ThemeReference.newBuilder();
        Reference.Builder fillRefBuilder = ReferenceProtos.Reference.newBuilder();

        fillRefBuilder.setRef(Reference.Ref.THEME);
        Color.Builder colorBuilder= ColorProtos.Color.newBuilder();
        if(isBgShape){
            colorBuilder.setType(Color.ColorReference.BG1);
            fillRefBuilder.setColor(colorBuilder);
        }
        else {
            colorBuilder.setType(Color.ColorReference.A1);
            fillRefBuilder.setColor(colorBuilder);
        }
        themeReference.setFillRef(fillRefBuilder);

        Reference.Builder strokeRefBuilder = ReferenceProtos.Reference.newBuilder();
        strokeRefBuilder.setRef(Reference.Ref.THEME);
        Color.Builder colorBuilder1 = ColorProtos.Color.newBuilder();
        colorBuilder1.setType(Color.ColorReference.A1);
        if (isAccent) {
            ColorTweaks.Builder colorTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
            // A shade of 0.5 is applied as a colour tweak on top of theme colour A1 instead of a
            // fixed RGB value.
            colorTweaks.setShade(0.5F);
            colorBuilder1.setTweaks(colorTweaks);
        }
        strokeRefBuilder.setColor(colorBuilder1);

        // Background shapes end up with no stroke reference, even though the builder above is
        // always prepared.
        if (!isBgShape) {
            themeReference.setStrokeRef(strokeRefBuilder);
        }

        FontReference.Builder fontRefBuilder =  FontReferenceProtos.FontReference.newBuilder();
        fontRefBuilder.setRef(FontRef.MINOR);
        Color.Builder colorBuilder2 = ColorProtos.Color.newBuilder();
        if (isLightText) {
            // Light text takes a custom white colour with RGB 255,255,255 in place of the theme
            // text colour.
            colorBuilder2 = getColor(new int[]{255,255,255});
        }
        else {
            colorBuilder2.setType(Color.ColorReference.TX1);
        }
        fontRefBuilder.setColor(colorBuilder2);
        themeReference.setFontRef(fontRefBuilder);

        shapeBuilder.setThemeRef(themeReference);
    }

    /**
     * Returns a CUSTOM colour builder whose RGB list holds the given ints in order, with no range
     * or length check. For example, {255,0,0} adds three entries. An empty array adds none, and a
     * null array throws NullPointerException in the loop.
     */
    public static Color.Builder getColor(int[] colorVal) {
        Color.Builder colorBuilder = ColorProtos.Color.newBuilder();
        colorBuilder.setType(Color.ColorReference.CUSTOM);

        for (int val : colorVal) {
            colorBuilder.addRgb(val);
        }

        return colorBuilder;
    }


    /**
     * Replaces any geometry already in the props with a PRESET geometry of the given preset type.
     */
    public static void setPreset(Properties.Builder propBuilder, PresetShapeGeometry preset){
        Preset.Builder presetBuilder = Preset.newBuilder();
        presetBuilder.setType(preset);
        ShapeGeometry.Builder geometryBuilder = ShapeGeometryProtos.ShapeGeometry.newBuilder();
        geometryBuilder.setType(ShapeGeometryType.PRESET);
        geometryBuilder.setPreset(presetBuilder);
        propBuilder.setGeom(geometryBuilder);
    }

    /**
     * Replaces the whole transform, so any earlier rotation, flip or child extents are lost. Both
     * flips are set to false, and the z-index is set to index.
     */
    public static void setPositionAndDimension(Properties.Builder propBuilder,float width,float height, float left, float top, int index){
        Position.Builder posBuilder = PositionProtos.Position.newBuilder();
        posBuilder.setLeft(left);
        posBuilder.setTop(top);
        posBuilder.setZindex(index);
        Dimension.Builder dimBuilder = DimensionProtos.Dimension.newBuilder();
        dimBuilder.setWidth(width);
        dimBuilder.setHeight(height);
        Transform.Builder transformBuilder = TransformProtos.Transform.newBuilder();
        transformBuilder.setFliph(false);
        transformBuilder.setFlipv(false);
        transformBuilder.setPos(posBuilder);
        transformBuilder.setDim(dimBuilder);
        propBuilder.setTransform(transformBuilder);
    }

    /**
     * Returns a Shape builder holding only the non-visual props with the id; the caller adds
     * properties, text or a theme reference.
     */
    public static Shape.Builder getShape(String identifier){
        Shape.Builder shapeBuilder = ShapeProtos.Shape.newBuilder();
        NonVisualShapeProps.Builder nonVisualShapePropsBuilder = NonVisualShapePropsProtos.NonVisualShapeProps.newBuilder();
        NonVisualDrawingProps.Builder nonVisualDBuilder = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nonVisualDBuilder.setId(identifier);
        nonVisualShapePropsBuilder.setNvDProps(nonVisualDBuilder);
        shapeBuilder.setNvOProps(nonVisualShapePropsBuilder);
        return shapeBuilder;
    }

    /**
     * Returns a Picture builder with the id, a lock on aspect change and the image value, but with
     * no geometry and no ShapeObject wrapper.
     */
    public static PictureProtos.Picture.Builder getPicture(String identifier, PictureValueProtos.PictureValue image){
        PictureProtos.Picture.Builder pictureBuilder = PictureProtos.Picture.newBuilder();
        NonVisualPictureProps.Builder nvPropsBuilder = NonVisualPicturePropsProtos.NonVisualPictureProps.newBuilder();

        NonVisualDrawingProps.Builder nvdPropsBuilder = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nvdPropsBuilder.setId(identifier);
        nvPropsBuilder.setNvDProps(nvdPropsBuilder);

        NonVisualPictureDrawingProps.Builder nvodPropsBuilder = NonVisualPictureDrawingPropsProtos.NonVisualPictureDrawingProps.newBuilder();
        LocksProtos.Locks.Builder locksBuilder=LocksProtos.Locks.newBuilder();
        locksBuilder.setNoAspectChange(true);
        nvodPropsBuilder.setLocks(locksBuilder);
        nvPropsBuilder.setNvODProps(nvodPropsBuilder);
        pictureBuilder.setNvOProps(nvPropsBuilder);

        pictureBuilder.setValue(image);

        return pictureBuilder;
    }

    /**
     * Returns a Connector builder holding only the non-visual props with the id.
     */
    public static ConnectorProtos.Connector.Builder getConnector(String identifier){
        ConnectorProtos.Connector.Builder connectorBuilder = ConnectorProtos.Connector.newBuilder();
        NonVisualConnectorPropsProtos.NonVisualConnectorProps.Builder  nonVisualConnectorPropsBuilder = NonVisualConnectorPropsProtos.NonVisualConnectorProps.newBuilder();
        NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder   nonVisualDBuilder = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        nonVisualDBuilder.setId(identifier);
        nonVisualConnectorPropsBuilder.setNvDProps(nonVisualDBuilder);
        connectorBuilder.setNvOProps(nonVisualConnectorPropsBuilder);
        return connectorBuilder;
    }

    /**
     * Does the same as the six-argument version but leaves the z-index unset, and returns
     * propBuilder so calls can be chained.
     */
    public static Properties.Builder setPositionAndDimension(Properties.Builder propBuilder,float width,float height, float left, float top){
        Position.Builder posBuilder = PositionProtos.Position.newBuilder();
        posBuilder.setLeft(left);
        posBuilder.setTop(top);
        Dimension.Builder dimBuilder = DimensionProtos.Dimension.newBuilder();
        dimBuilder.setWidth(width);
        dimBuilder.setHeight(height);
        Transform.Builder transformBuilder = TransformProtos.Transform.newBuilder();
        transformBuilder.setFliph(false);
        transformBuilder.setFlipv(false);
        transformBuilder.setPos(posBuilder);
        transformBuilder.setDim(dimBuilder);
        propBuilder.setTransform(transformBuilder);

        return propBuilder;
    }
    /**
     * Builds a text body with one paragraph that holds one empty portion and is centred
     * horizontally. The text box is aligned to the vertical middle and has autofit turned off.
     */
    public static TextBody.Builder getTextBody(){
        TextBody.Builder textBodyBuilder = TextBodyProtos.TextBody.newBuilder();
        Paragraph.Builder paraBuilder = ParagraphProtos.Paragraph.newBuilder();
        Portion.Builder portionBuilder = PortionProtos.Portion.newBuilder();
        paraBuilder.addPortions(portionBuilder);
        ParaStyle.Builder paraStyleBuilder = ParaStyleProtos.ParaStyle.newBuilder();
        paraStyleBuilder.setHalign(HorizontalAlignType.CENTER);
        paraBuilder.setStyle(paraStyleBuilder);
        textBodyBuilder.addParas(paraBuilder);
        TextBoxProps.Builder textboxPropsBuilder = TextBoxPropsProtos.TextBoxProps.newBuilder();
        AutoFit.Builder autoFitBuilder = AutoFitProtos.AutoFit.newBuilder();
        autoFitBuilder.setType(AutoFit.AutoFitType.NONE);
        textboxPropsBuilder.setAutoFit(autoFitBuilder);
        textboxPropsBuilder.setValign(VerticalAlignType.MIDDLE);
        textBodyBuilder.setProps(textboxPropsBuilder);
        return textBodyBuilder;
    }

    /**
     * Builds a SHAPE node with the given preset at the given place, with z-index 100. The fill is
     * explicitly NONE, although the theme reference names A1, and the stroke is A1 shaded 0.5. The
     * shape stays selectable and has no text body. The arguments arrive as left, top, width,
     * height but are passed on in the helper's order of width, height, left, top.
     */
    public static ShapeObject.Builder getDefaultShape(PresetShapeGeometry shapeIdentifier, float left, float top, float width, float height, String identifier) {
        Shape.Builder shapeBuilder = getShape(identifier);
        setDefaultThemeReference(shapeBuilder, false, false, true);

        PropertiesProtos.Properties.Builder propBuilder = PropertiesProtos.Properties.newBuilder();
        setPreset(propBuilder, shapeIdentifier);
        setPositionAndDimension(propBuilder, width, height, left, top, 100);
        FillProtos.Fill.Builder fillTypebuilder = FillProtos.Fill.newBuilder();
        fillTypebuilder.setType(Fields.FillField.FillType.NONE);
        propBuilder.setFill(fillTypebuilder);

        shapeBuilder.setProps(propBuilder);
        ShapeObject.Builder shapeObjectBuilder = ShapeObject.newBuilder();

        NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.Builder nvShapeODProps = NonVisualShapeDrawingPropsProtos.NonVisualShapeDrawingProps.newBuilder();
        LocksProtos.Locks.Builder locksBuilder = LocksProtos.Locks.newBuilder();
        // The lock is set explicitly to false, so unlike the background shape, this shape can be
        // selected.
        locksBuilder.setNoSelect(false);
        nvShapeODProps.setLocks(locksBuilder);
        // The existing non-visual props are copied for the same reason as in getDefaultBgShape, so
        // that the id survives.
        NonVisualShapePropsProtos.NonVisualShapeProps.Builder nvShapePropsBuilder = shapeBuilder.getNvOProps().toBuilder();
        nvShapePropsBuilder.setNvODProps(nvShapeODProps);
        shapeBuilder.setNvOProps(nvShapePropsBuilder);

        shapeObjectBuilder.setType(ShapeNodeType.SHAPE);
        shapeObjectBuilder.setShape(shapeBuilder);
        return shapeObjectBuilder;
    }

    /**
     * Builds a CONNECTOR node with the given preset, place and z-index 100, drawn with a 3.0
     * stroke, square caps and miter joins, and with no theme reference. A markerState of 1 adds an
     * open medium marker at the head end only. A markerState of 2 adds one at each end. Any other
     * value adds no marker.
     */
    public static ShapeObject.Builder getDefaultConnector(PresetShapeGeometry shapeIdentifier,float left, float top,float width, float height,int markerState,String id) {
        ConnectorProtos.Connector.Builder connectorBuilder = ConnectorProtos.Connector.newBuilder();
        NonVisualConnectorPropsProtos.NonVisualConnectorProps.Builder  nonVisualConnectorPropsBuilder = NonVisualConnectorPropsProtos.NonVisualConnectorProps.newBuilder();
        Stroke.Builder strokeBuilder = StrokeProtos.Stroke.newBuilder();
        strokeBuilder.setWidth(3.0F);
        strokeBuilder.setCaptype(CapType.SQUARE);
        strokeBuilder.setJointype(JoinType.MITER);
        if(markerState == 1) {
            Marker.Builder headendMarkerBuilder = MarkerProtos.Marker.newBuilder();
            StrokeField.MarkerType headEndMarkerType= StrokeField.MarkerType.OPEN;
            headendMarkerBuilder.setType(headEndMarkerType);
            StrokeField.Size headEndheightEnum = StrokeField.Size.MEDIUM;
            headendMarkerBuilder.setHeight(headEndheightEnum);
            StrokeField.Size headEndWidthEnum = StrokeField.Size.MEDIUM;
            headendMarkerBuilder.setWidth(headEndWidthEnum);
            strokeBuilder.setHeadend(headendMarkerBuilder);
        }
        else if(markerState ==2) {
            Marker.Builder headendMarkerBuilder = MarkerProtos.Marker.newBuilder();
            StrokeField.MarkerType headEndMarkerType= StrokeField.MarkerType.OPEN;
            headendMarkerBuilder.setType(headEndMarkerType);
            StrokeField.Size headEndheightEnum = StrokeField.Size.MEDIUM;
            headendMarkerBuilder.setHeight(headEndheightEnum);
            StrokeField.Size headEndWidthEnum = StrokeField.Size.MEDIUM;
            headendMarkerBuilder.setWidth(headEndWidthEnum);

            Marker.Builder tailEndMarkerBuilder = MarkerProtos.Marker.newBuilder();
            StrokeField.MarkerType tailEndMarkerType= StrokeField.MarkerType.OPEN;
            tailEndMarkerBuilder.setType(tailEndMarkerType);
            StrokeField.Size tailEndheightEnum = StrokeField.Size.MEDIUM;
            tailEndMarkerBuilder.setHeight(tailEndheightEnum);
            StrokeField.Size tailEndWidthEnum = StrokeField.Size.MEDIUM;
            tailEndMarkerBuilder.setWidth(tailEndWidthEnum);

            strokeBuilder.setHeadend(headendMarkerBuilder);
            strokeBuilder.setTailend(tailEndMarkerBuilder);
        }

        NonVisualDrawingProps.Builder nonVisualPropsBuilder = NonVisualDrawingPropsProtos.NonVisualDrawingProps.newBuilder();
        // Each connector from this method gets the id passed by the caller.
        nonVisualPropsBuilder.setId(id);
        PropertiesProtos.Properties.Builder propBuilder = PropertiesProtos.Properties.newBuilder();
        ShapeDefaults.setPreset(propBuilder, shapeIdentifier);
        setPositionAndDimension(propBuilder, width, height, left, top, 100);
        // The stroke is copied here, after the marker branches, so the markers set above are
        // included.
        propBuilder.setStroke(strokeBuilder);

        nonVisualConnectorPropsBuilder.setNvDProps(nonVisualPropsBuilder);
        connectorBuilder.setNvOProps(nonVisualConnectorPropsBuilder);
        connectorBuilder.setProps(propBuilder);

        ShapeObject.Builder shapeObjectBuilder = ShapeObject.newBuilder();
        shapeObjectBuilder.setConnector(connectorBuilder);
        shapeObjectBuilder.setType(ShapeNodeType.CONNECTOR);
        return shapeObjectBuilder;
    }

    /**
     * Builds a GROUPSHAPE node whose child position and size copy its own. For example, a group at
     * 10,20 of size 300 by 200 gets child position 10,20 and child size 300 by 200, so children
     * keep their coordinates unscaled.
     */
    public static ShapeObject.Builder getDefaultGroupShape(float left, float top, float width, float height) {
        ShapeObject.Builder groupObjectBuilder = ShapeObject.newBuilder();
        groupObjectBuilder.setType(ShapeNodeType.GROUPSHAPE);

        PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
        ShapeDefaults.setPositionAndDimension(props, width, height, left, top);
        Transform.Builder transBuil = props.getTransformBuilder();
        // Child extents of the group match its own extents
        transBuil.setChDim(transBuil.getDim());
        transBuil.setChPos(transBuil.getPos());
        props.setTransform(transBuil);
        // getGroupshapeBuilder creates the nested group in place. setProps copies props as they
        // are now, so the transform must be final before this line.
        groupObjectBuilder.getGroupshapeBuilder().setProps(props);

        return groupObjectBuilder;
    }
}
