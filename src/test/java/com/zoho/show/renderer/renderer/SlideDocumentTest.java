/*
 * Builds a DocumentData holding one slide with a default rectangle, one layout and a document with
 * one default text style, turns it into bytes and parses them back. The parsed slide, layout and
 * document are put straight into the wrapper's fields. The assertions then read the layout through
 * getSlide and the shape's type, id, position, size and fill through ShapeObjectUtil.
 */
package com.zoho.show.renderer.renderer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import android.app.Application;

import Show.Fields;

/**
 * The preview reads the slide server's reply as a DocumentData message: a document built with the
 * generated builders and the renderer's default shape survives the wire and is read back through
 * SlideWrapper and ShapeObjectUtil as the renderer reads it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideDocumentTest {

    @Test
    public void documentDataRoundTripsToTheRenderersView() throws Exception {
        // The rectangle sits at left 10 and top 20, is 300 wide and 200 high, and has the id
        // "shape1". These are the numbers and id the assertions below expect back.
        ShapeObject.Builder rect = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT,
                10f, 20f, 300f, 200f, "shape1");
        // The slide's relId "layout1" is the same id given to the layout built next.
        Slide slide = Slide.newBuilder()
                .setData(Slide.Data.newBuilder().setId("slide1").setRelId("layout1").setType(SlideType.SLIDE))
                .addShapes(rect).build();
        Slide layout = Slide.newBuilder()
                .setData(Slide.Data.newBuilder().setId("layout1").setType(SlideType.LAYOUT)).build();
        // A single default-instance ParaStyle makes the document's default text styles exactly one
        // long, which the size check after parsing expects.
        DocumentData sent = DocumentData.newBuilder()
                .setDoc(Document.newBuilder().addDefTextStyles(ParaStyle.getDefaultInstance()))
                .addSlides(slide).addLayouts(layout).build();

        // Encoding to bytes and parsing again means every later check reads only what survived the
        // protobuf wire format.
        DocumentData got = DocumentData.parseFrom(sent.toByteArray());

        SlideWrapper wrapper = new SlideWrapper();
        wrapper.slide = got.getSlides(0);
        wrapper.layout = got.getLayouts(0);
        wrapper.doc = got.getDoc();
        // assertSame requires getSlide(LAYOUT) to return the very object stored in the layout
        // field, not an equal copy.
        assertSame(wrapper.layout, wrapper.getSlide(SlideType.LAYOUT));
        assertEquals(1, wrapper.getDefTextStyles().size());

        ShapeObject shape = wrapper.getSlide(SlideType.SLIDE).getShapes(0);
        assertEquals(ShapeNodeType.SHAPE, ShapeObjectUtil.getShapeType(shape));
        assertEquals("shape1", ShapeObjectUtil.getShapeID(shape));
        assertEquals(10f, ShapeObjectUtil.getShapePosition(shape).getLeft(), 0f);
        assertEquals(20f, ShapeObjectUtil.getShapePosition(shape).getTop(), 0f);
        assertEquals(300f, ShapeObjectUtil.getShapeDimensions(shape).getWidth(), 0f);
        assertEquals(200f, ShapeObjectUtil.getShapeDimensions(shape).getHeight(), 0f);
        // No fill is set on the builder here, so NONE is the fill type the default shape itself
        // carries.
        assertEquals(Fields.FillField.FillType.NONE, ShapeObjectUtil.getShapeProps(shape).getFill().getType());
    }
}
