/*
 * Builds Android views for shapes. For a preset geometry, a ShapeObject proto builder comes from
 * ShapeDefaults, sized to one fixed rectangle; fill, optional text and stroke are then set on that
 * builder, and the result is wrapped in a ShapeWrapper and passed to a ShapeView. Wrapper and
 * group calls instead hand the stored ShapeInterface to ShapeView or GroupShapeView, while preset
 * views get null. Refresh, tap and lookup calls cast the view to ShapeActions and forward to it,
 * so the views passed in must implement it.
 */
package com.zoho.show.shape.api;

import Show.Fields;

import android.content.Context;
import android.graphics.Rect;
import android.view.View;

import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.ColorTweaksProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.shape.shaperenderer.GroupConverter;
import com.zoho.show.shape.shaperenderer.utils.ShapeActions;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.GroupShapeView;
import com.zoho.show.shape.shaperenderer.view.ShapeView;

import java.util.Random;

public class ShapeFrameworkAPIImpl implements ShapeFrameworkAPI {

    /**
     * Frame shared by every preset shape: left 100, top 100, and width() and height() are both 300
     * - 100 = 200.
     */
    private Rect dimensions = new Rect(100,100,300,300);
    /**
     * Stroke width for the preset overloads that take no width of their own; the seven-argument
     * overload uses its frameWidth instead.
     */
    private int strokeWidth = 5;
    /**
     * Stays null when the no-argument constructor is used, and is passed as is to the views built
     * by drawShape and drawGroupShape.
     */
    private ShapeInterface shapeInterface;

    public ShapeFrameworkAPIImpl(){

    }

    public ShapeFrameworkAPIImpl(ShapeInterface shapeInterface){
        this.shapeInterface = shapeInterface;
    }

    @Override
    public ShapeView drawShape(Context context, ShapeWrapper shapeWrapper) {
        return new ShapeView(context, shapeWrapper,shapeInterface);
    }

    @Override
    public GroupShapeView drawGroupShape(Context context, ShapeWrapper merger) {
        return new GroupShapeView(context,merger,shapeInterface);
    }

    /**
     * Both group overloads pass the stored interface and differ only in their source, a
     * GroupConverter here and a ShapeWrapper above.
     */
    @Override
    public GroupShapeView drawGroupShape(Context context, GroupConverter groupConverter) {
        return new GroupShapeView(context,groupConverter,shapeInterface);
    }

    @Override
    public View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, String id) {
        // One random colour serves as both fill and stroke; nextInt(n) excludes n, so red falls in
        // 0-7, green in 0-199 and blue in 0-51.
        Random random = new Random();
        int rgbArray[] = {random.nextInt(8), random.nextInt(200), random.nextInt(52)};
        RGBColor rgbColor = new RGBColor(rgbArray[0], rgbArray[1], rgbArray[2]);
        // Text is null, so the shape gets no text body.
        ShapeObjectProtos.ShapeObject.Builder shapeObject = buildShapeObject(shapeGeometry, rgbColor, rgbColor, id, null, strokeWidth);
        ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObject.build());
        // Preset views get null rather than the stored shapeInterface.
        return new ShapeView(context, shapeWrapper, null);
    }

    @Override
    public View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, RGBColor color, String id) {
        // The single colour is used for both the fill and the stroke.
        ShapeObjectProtos.ShapeObject.Builder shapeObject = buildShapeObject(shapeGeometry, color, color, id, null, strokeWidth);
        ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObject.build());
        return new ShapeView(context, shapeWrapper, null);
    }

    @Override
    public View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, RGBColor color, String text, String id) {
        ShapeObjectProtos.ShapeObject.Builder shapeObject = buildShapeObject(shapeGeometry, color, color, id, text, strokeWidth);
        ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObject.build());
        return new ShapeView(context, shapeWrapper, null);
    }

    @Override
    public View drawPresetShape(Context context, Fields.GeometryField.PresetShapeGeometry shapeGeometry, RGBColor fillColor, RGBColor strokeColor, String text, String id, int frameWidth) {
        // frameWidth replaces the default stroke width of 5 for this shape only.
        ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder = buildShapeObject(shapeGeometry, fillColor, strokeColor, id, text, frameWidth);
        ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObjectBuilder.build());
        return new ShapeView(context, shapeWrapper, null);
    }

    void setSolidFill(View view, int color) {
    }

    /**
     * The casts in this and the next three methods throw ClassCastException for any view that does
     * not implement ShapeActions.
     */
    @Override
    public void refreshImage(View view) {
        ((ShapeActions) view).refreshImage(null);
    }

    @Override
    public boolean onDoubleTap(View shapeView, float xVal, float yVal) {
        return ((ShapeActions) shapeView).onDoubleTap(xVal, yVal);
    }

    /**
     * Forwards to onSingleTap, whose name differs from this method's.
     */
    @Override
    public boolean singleTap(View shapeView, float xVal, float yVal) {
        return ((ShapeActions) shapeView).onSingleTap(xVal, yVal);
    }

    @Override
    public ShapeObjectProtos.ShapeObject getShapeObject(View shapeView) {
        return ((ShapeActions)shapeView).getShapeObject();
    }

    /**
     * LINE, ELBOW_CONNECTOR3 and CURVED_CONNECTOR3 go to getDefaultConnector, and every other
     * geometry goes to getDefaultShape. Both receive the fixed frame as (100, 100, 200, 200); the
     * connector call also gets an extra 0.
     */
    private ShapeObjectProtos.ShapeObject.Builder buildShapeObject(Fields.GeometryField.PresetShapeGeometry geometryField, String id) {
        ShapeObjectProtos.ShapeObject.Builder shapeObject ;
        if(geometryField.equals(Fields.GeometryField.PresetShapeGeometry.LINE)||
                geometryField.equals(Fields.GeometryField.PresetShapeGeometry.ELBOW_CONNECTOR3)||
                geometryField.equals(Fields.GeometryField.PresetShapeGeometry.CURVED_CONNECTOR3)){
            shapeObject = ShapeDefaults.getDefaultConnector(geometryField,dimensions.left,dimensions.top,dimensions.width(),dimensions.height(),0,id);
        }
        else {
            shapeObject = ShapeDefaults.getDefaultShape(geometryField,dimensions.left,dimensions.top,dimensions.width(),dimensions.height(),id);
        }
        return shapeObject;
    }

    /**
     * Order: base builder, then for non-connectors the text (if any) and the fill, then the stroke
     * for all shapes. The test reads the type ShapeDefaults set, not the geometry enum, so a LINE
     * built as a CONNECTOR gets only a stroke and any text passed in is dropped.
     */
    private ShapeObjectProtos.ShapeObject.Builder buildShapeObject(Fields.GeometryField.PresetShapeGeometry shapeGeometry, RGBColor fillColor, RGBColor strokeColor, String id, String text, int frameWidth) {
        ShapeObjectProtos.ShapeObject.Builder shapeObject = buildShapeObject(shapeGeometry, id);
        if (!(shapeObject.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR))) {
            // A null text leaves the shape without a text body, while an empty string still
            // produces one empty portion.
            if (text != null) {
                shapeObject = setTextBody(shapeObject, text);
            }
            shapeObject = setFillColor(shapeObject, fillColor);
        }
        shapeObject = setStroke(shapeObject, strokeColor, frameWidth);
        return shapeObject;
    }

    /**
     * Builds a SOLID fill with a CUSTOM colour whose rgb list holds red, green and blue in that
     * order, plus an alpha tweak of 0, and sets it on the shape props. It changes the builder
     * passed in and returns that same builder, so the caller's reassignment only chains.
     */
    private ShapeObjectProtos.ShapeObject.Builder setFillColor(ShapeObjectProtos.ShapeObject.Builder shapeObject, RGBColor color) {
        FillProtos.Fill.Builder fillBuilder = FillProtos.Fill.newBuilder();
        fillBuilder.setType(Fields.FillField.FillType.SOLID);
        SolidFillProtos.SolidFill.Builder solidFillBuilder = SolidFillProtos.SolidFill.newBuilder();
        ColorProtos.Color.Builder customColorBuilder = ColorProtos.Color.newBuilder();
        customColorBuilder.addRgb(color.getR());
        customColorBuilder.addRgb(color.getG());
        customColorBuilder.addRgb(color.getB());
        customColorBuilder.setType(ColorProtos.Color.ColorReference.CUSTOM);
        ColorTweaksProtos.ColorTweaks.Builder builderTweaks = ColorTweaksProtos.ColorTweaks.newBuilder();
        builderTweaks.setAlpha(0);
        customColorBuilder.setTweaks(builderTweaks);
        solidFillBuilder.setColor(customColorBuilder);
        fillBuilder.setSolid(solidFillBuilder);
        shapeObject.getShapeBuilder().getPropsBuilder().setFill(fillBuilder);
        return shapeObject;
    }

    /**
     * The stroke uses the same CUSTOM rgb layout as the fill but with no tweaks. Its width comes
     * from frameWidth, and both the stroke type and its fill type are SOLID.
     */
    private ShapeObjectProtos.ShapeObject.Builder setStroke(ShapeObjectProtos.ShapeObject.Builder shapeObject, RGBColor color, int frameWidth) {
        StrokeProtos.Stroke.Builder strokeProps = StrokeProtos.Stroke.newBuilder();
        strokeProps.setWidth(frameWidth);
        SolidFillProtos.SolidFill.Builder solidFillBuilder = SolidFillProtos.SolidFill.newBuilder();
        ColorProtos.Color.Builder customColorBuilder = ColorProtos.Color.newBuilder();
        customColorBuilder.addRgb(color.getR());
        customColorBuilder.addRgb(color.getG());
        customColorBuilder.addRgb(color.getB());
        customColorBuilder.setType(ColorProtos.Color.ColorReference.CUSTOM);
        solidFillBuilder.setColor(customColorBuilder);
        FillProtos.Fill.Builder fillBuilder = FillProtos.Fill.newBuilder();
        fillBuilder.setType(Fields.FillField.FillType.SOLID);
        fillBuilder.setSolid(solidFillBuilder);
        strokeProps.setFill(fillBuilder);
        strokeProps.setType(Fields.StrokeField.StrokeType.SOLID);
        // Connector strokes go in the connector props and all other strokes in the shape props.
        // This matches the branch in buildShapeObject that skips fill and text for connectors.
        if (shapeObject.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
            shapeObject.getConnectorBuilder().getPropsBuilder().setStroke(strokeProps);
        }
        else {
            shapeObject.getShapeBuilder().getPropsBuilder().setStroke(strokeProps);
        }
        return shapeObject;
    }

    /**
     * Builds one paragraph holding one portion that carries the whole string, so line breaks
     * inside the text do not create new paragraphs.
     */
    private ShapeObjectProtos.ShapeObject.Builder setTextBody(ShapeObjectProtos.ShapeObject.Builder shapeObject, String text) {
        TextBodyProtos.TextBody.Builder textBodyBuilder = TextBodyProtos.TextBody.newBuilder();
        ParagraphProtos.Paragraph.Builder paraBuilder = ParagraphProtos.Paragraph.newBuilder();
        PortionProtos.Portion.Builder portionBuilder = PortionProtos.Portion.newBuilder();
        portionBuilder.setT(text);
        PortionPropsProtos.PortionProps.Builder portionPropsBuilder = PortionPropsProtos.PortionProps.newBuilder();
        // The font size is fixed at 30 and does not depend on the 200 by 200 frame.
        portionPropsBuilder.setSize(30f);
        portionBuilder.setProps(portionPropsBuilder.build());
        paraBuilder.addPortions(portionBuilder);
        textBodyBuilder.addParas(paraBuilder);
        shapeObject.getShapeBuilder().setTextBody(textBodyBuilder);
        return shapeObject;
    }
}
