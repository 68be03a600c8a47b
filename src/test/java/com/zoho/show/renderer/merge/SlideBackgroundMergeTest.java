/*
 * Checks MergeUtil's slide merging against master, layout and slide levels held in a SlideWrapper.
 * The first test changes the three levels one at a time and expects the background from the
 * nearest level that has one, with the slide ahead of the layout and the layout ahead of the
 * master. The second test gives a slide title shape a placeholder whose relId matches no layout
 * shape. The merge is then expected to copy the position of the layout shape with the same
 * placeholder type.
 */
package com.zoho.show.renderer.merge;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import android.app.Application;

import com.zoho.shapes.ColorProtos.Color;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.show.BackgroundProtos.Background;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.renderer.constants.ShowConstants;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import Show.Fields;

/**
 * Master and layout inheritance: through MergeUtil a slide without its own background
 * takes its layout's, and a layout without one takes the master's.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SlideBackgroundMergeTest {

    /**
     * The red channel is the only value that differs, so each assertion reads rgb(0) to tell which
     * level the background came from (200 master, 100 layout, 50 slide).
     */
    private static Background bg(int red) {
        return Background.newBuilder().setFill(Fill.newBuilder().setType(Fields.FillField.FillType.SOLID)
                .setSolid(SolidFill.newBuilder().setColor(Color.newBuilder().addRgb(red).addRgb(0).addRgb(0)))).build();
    }

    @Test
    public void slideBackgroundComesFromTheNearestLevelThatHasOne() {
        MergeUtil mergeUtil = new MergeUtil();
        SlideWrapper wrapper = new SlideWrapper();
        // Only the master has a background here; the layout and slide default instances carry
        // none.
        wrapper.master = Master.newBuilder().setSlide(Slide.newBuilder().setBg(bg(200))).build();
        wrapper.layout = Slide.getDefaultInstance();
        wrapper.slide = Slide.getDefaultInstance();

        // Neither the slide nor the layout has a background, so the master's red 200 is expected.
        assertEquals(200, mergeUtil.slide.getSlideBg(wrapper, SlideType.SLIDE).getFill().getSolid().getColor().getRgb(0));

        wrapper.layout = Slide.newBuilder().setBg(bg(100)).build();
        // Once the layout has its own background (100), it is expected to win over the master's
        // 200.
        assertEquals(100, mergeUtil.slide.getSlideBg(wrapper, SlideType.SLIDE).getFill().getSolid().getColor().getRgb(0));

        wrapper.slide = Slide.newBuilder().setBg(bg(50)).build();
        // Once the slide has its own background (50), it is expected to win over both the layout
        // and the master.
        assertEquals(50, mergeUtil.slide.getSlideBg(wrapper, SlideType.SLIDE).getFill().getSolid().getColor().getRgb(0));

        wrapper.master = Master.getDefaultInstance();
        // For SlideType.MASTER the result is expected to be null once the master has no
        // background, even though the layout and slide still carry one.
        assertNull(mergeUtil.slide.getSlideBg(wrapper, SlideType.MASTER));
    }

    @Test
    public void placeholderWithNoMatchingIdTakesTheLayoutPlaceholderOfItsType() throws Exception {
        // The show constants are initialised before merging.
        ShowConstants.initConstants();
        // The layout shape's left 10 is the value the merged slide shape is expected to pick up.
        ShapeObject.Builder layoutTitle = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT,
                10f, 20f, 300f, 200f, "title");
        layoutTitle.getShapeBuilder().getNvOPropsBuilder().getNvPropsBuilder().getPlaceHolderBuilder()
                .setType(Fields.ShapeField.PlaceHolderType.TITLE);
        SlideWrapper wrapper = new SlideWrapper();
        // The layout slide is marked as type LAYOUT and holds the TITLE placeholder shape.
        wrapper.layout = Slide.newBuilder().setData(Slide.Data.newBuilder().setId("layout1").setType(SlideType.LAYOUT))
                .addShapes(layoutTitle).build();
        ShapeObject.Builder title = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT,
                0f, 0f, 0f, 0f, "slideTitle");
        // With its transform cleared, the slide shape can only get a position from the merge.
        title.getShapeBuilder().getPropsBuilder().clearTransform();
        // The relId "other" matches no layout shape (that shape's id is "title"), so the merge has
        // to match by the TITLE type instead.
        PlaceHolder placeHolder = PlaceHolder.newBuilder().setType(Fields.ShapeField.PlaceHolderType.TITLE).setRelId("other").build();

        new MergeUtil().slide.mergeShapeWithMasterShape(wrapper, SlideType.SLIDE, placeHolder, title);

        // Left 10 shows the transform came from the layout's TITLE shape.
        assertEquals(10f, title.getShape().getProps().getTransform().getPos().getLeft(), 0f);
    }
}
