package com.zoho.show.renderer.acitvities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.RectF;
import android.util.ArrayMap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.text.Spanned;
import android.text.style.ClickableSpan;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails;
import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.DataPointProtos.DataPoint;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails;
import com.zoho.chart.PieChartProtos.PieChart;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.chart.SeriesValueProtos.SeriesValue;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.HyperLinkProtos.HyperLink;
import com.zoho.shapes.FontProtos.Font;
import com.zoho.theme.ThemeProtos.Theme;
import com.zoho.shapes.ParaStyleProtos.ParaStyle;
import com.zoho.shapes.PortionPropsProtos.PortionProps;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.common.PageSetupProtos.PageSetup;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.shapes.AnimationDataProtos.AnimationData;
import com.zoho.shapes.AnimationProtos.Animation;
import com.zoho.shapes.ColorProtos;
import com.zoho.show.BackgroundProtos.Background;
import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.NonVisualPicturePropsProtos.NonVisualPictureProps;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.ConnectorProtos.Connector;
import com.zoho.shapes.NonVisualConnectorPropsProtos.NonVisualConnectorProps;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.TransitionProtos.Transition;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;

import com.zoho.show.renderer.R;
import com.zoho.show.renderer.chromecast.CastManager;
import com.zoho.show.renderer.chromecast.ReceiverCastActivity;
import com.zoho.show.renderer.chromecast.SenderCastActivity;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.Urls;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.events.CustomShape;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.shape.api.ShapeAPIFactory;
import com.zoho.show.shape.shaperenderer.embed.TwitterFeedHandler;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.ShapeCanvas;
import com.zoho.show.text.TextHandler;
import com.zoho.work.drive.utils.SignedInUser;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.Shadows;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowUiAutomation;

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.concurrent.Callable;
import java.util.function.Predicate;

import Show.Fields;
import localserver.LocalServer;
import localserver.SlideServer;

/**
 * The slideshow the presentation viewer starts (SlideShowActivity with the viewer's extras)
 * plays a deck stored in the local slide server, its shapes holding text: a swipe runs the first slide's build animation,
 * the next swipe moves to slide 2 through the slide's transition, and a swipe back returns.
 * Casting it to the stand-in cast device.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class SlideShowActivityTest {

    private LocalServer server;
    private Application app;

    @Before
    public void setUp() {
        server = LocalServer.start();
        SlideServer.register(server);
        app = RuntimeEnvironment.getApplication();
        // what the host does before it opens a presentation (the viewer's initIAMForZohoShow and
        // initZohoShowConfig): the signed-in account, the server address, OAuth and the store
        ShowConfig.getConfig().updateIAM(IAMOAuth2SDK.getInstance(app));
        Urls.setDocsUrl(server.baseUrl(), true);
        ShowConfig.UserConfig config = ShowConfig.getConfig().getUserConfig();
        config.setoAuthEnabled(true);
        ShowConfig.getConfig().config(app, config);
        // the device id the offline copy of a document is encrypted with
        Settings.Secure.putString(app.getContentResolver(), Settings.Secure.ANDROID_ID, "5a1d3c0f");
    }

    @After
    public void tearDown() {
        server.stop();
        CastManager.isCasted = false;
    }

    @Test
    public void swipesStepThroughTheAnimationAndTheSlides() throws Exception {
        String rid = upload("Quarterly%20deck.show", deck(photo()).toByteArray());
        Intent intent = new Intent(app, SlideShowActivity.class);
        intent.putExtra("readMode", false);
        intent.putExtra("resourceId", rid);
        intent.putExtra("documentName", "Quarterly deck");
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        Presenter presenter = activity.getPresenter();
        waitFor(() -> presenter.slideShowLoaded() ? true : null);

        assertEquals(2, presenter.getSlidesCount());
        assertEquals(0, presenter.getCurrentSlideIndex());
        assertTrue(presenter.isAnimationAvailableToPerform());

        View events = activity.findViewById(R.id.eventview);
        // the title enters on the first click: hidden until then
        assertEquals(View.INVISIBLE, events.findViewWithTag("title").getVisibility());
        swipe(events, true);
        waitFor(() -> presenter.isAnimationAvailableToPerform() ? null : true);
        assertEquals(0, presenter.getCurrentSlideIndex());
        assertEquals(View.VISIBLE, events.findViewWithTag("title").getVisibility());

        swipe(events, true);
        waitFor(() -> presenter.getCurrentSlideIndex() == 1 ? true : null);
        assertFalse(presenter.isAnimationAvailableToPerform());

        swipe(events, false);
        waitFor(() -> presenter.getCurrentSlideIndex() == 0 ? true : null);
    }

    /**
     * A presentation opened a second time starts from the copy the device kept of it, refreshed from the
     * slide server (which finds the kept version current).
     */
    @Test
    public void reopeningThePresentationLoadsTheKeptCopy() throws Exception {
        String rid = upload("Quarterly%20deck.show", deck(photo()).toByteArray());
        Intent intent = new Intent(app, SlideShowActivity.class);
        intent.putExtra("readMode", false);
        intent.putExtra("resourceId", rid);
        intent.putExtra("documentName", "Quarterly deck");
        Presenter first = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get().getPresenter();
        waitFor(() -> first.slideShowLoaded() ? true : null);

        Presenter again = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get().getPresenter();
        waitFor(() -> again.slideShowLoaded() ? true : null);
        assertEquals(2, again.getSlidesCount());
        assertEquals(0, again.getCurrentSlideIndex());
    }

    /**
     * From the reading pane, a double tap on the first slide after the show had been on the second goes back
     * to the first slide once: no transition is played again from the slot it left.
     */
    @Test
    public void startingTheShowAtTheFirstSlideFromTheSecondGoesThereOnce() throws Exception {
        Intent intent = new Intent(app, SlideShowActivity.class);
        intent.putExtra("readMode", true);
        intent.putExtra("resourceId", upload("Quarterly%20deck.show", deck(photo()).toByteArray()));
        intent.putExtra("documentName", "Quarterly deck");
        Presenter presenter = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get().getPresenter();
        waitFor(() -> presenter.slideShowLoaded() ? true : null);
        presenter.onThumbnailDoubleClick(1);
        waitFor(() -> presenter.getCurrentSlideIndex() == 1 ? true : null);
        presenter.convertToReadingMode();
        presenter.onThumbnailDoubleClick(0);
        assertEquals(0, presenter.getCurrentSlideIndex());
        assertEquals(View.INVISIBLE, presenter.getSlideShowHandler().getSlideShowUtil().getPreviousContainer().getVisibility());
    }

    /** A looping deck whose slides are all hidden opens; the search for a shown slide ends. */
    @Test
    public void aLoopingDeckOfHiddenSlidesOpens() throws Exception {
        DocumentData.Builder deck = deck(photo()).toBuilder();
        deck.getDocBuilder().setShowProps(Document.SlideShowProperties.newBuilder().setLoop(true));
        deck.getSlidesBuilder(0).getDataBuilder().setHidden(true);
        deck.getSlidesBuilder(1).getDataBuilder().setHidden(true);
        Intent intent = new Intent(app, SlideShowActivity.class);
        intent.putExtra("resourceId", upload("Quarterly%20deck.show", deck.build().toByteArray()));
        intent.putExtra("documentName", "Quarterly deck");
        Presenter presenter = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get().getPresenter();
        waitFor(() -> presenter.getSlidesCount() == 2 ? true : null);
        assertEquals(-1, presenter.getNextSlideIndex());
        assertEquals(-1, presenter.getPreviousSlideIndex());
    }

    /**
     * A tap on the slideshow's cast button (in its action bar) selects the stand-in cast route; that
     * starts the receiver service and opens the sender screen on the same document, and the cast display
     * shows the deck's first slide with its picture. A second tap stops the cast, and the slideshow
     * goes on from the slide the sender had reached, where the first finger's swipe takes it back.
     */
    @Test
    public void theCastButtonShowsTheSlideshowOnTheCastDisplay() throws Exception {
        String rid = upload("Quarterly%20deck.show", deck(photo()).toByteArray());
        Intent intent = new Intent(app, SlideShowActivity.class);
        intent.putExtra("readMode", false);
        intent.putExtra("resourceId", rid);
        intent.putExtra("documentName", "Quarterly deck");
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        Presenter presenter = activity.getPresenter();
        waitFor(() -> presenter.slideShowLoaded() ? true : null);
        SignedInUser.tap(SignedInUser.shown(activity.getWindow().getDecorView(), "Cast"));
        assertTrue(CastManager.isCasted);
        Intent service = Shadows.shadowOf(app).getNextStartedService();
        assertEquals(ReceiverCastActivity.class.getName(), service.getComponent().getClassName());
        ServiceController<ReceiverCastActivity> receiverService = Robolectric.buildService(ReceiverCastActivity.class, service).create();
        ReceiverCastActivity receiver = receiverService.get();

        ShadowActivity.IntentForResult sender = Shadows.shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(100, sender.requestCode);
        assertEquals(SenderCastActivity.class.getName(), sender.intent.getComponent().getClassName());
        assertEquals(rid, sender.intent.getStringExtra("resourceId"));
        ActivityController<SenderCastActivity> senderController = Robolectric.buildActivity(SenderCastActivity.class, sender.intent).setup();
        SenderCastActivity senderScreen = senderController.get();
        View picture = waitFor(() -> {
            View p = receiver.getmPresentation().getWindow().getDecorView().findViewWithTag("picture1");
            return p != null && p.isShown() && p.getWidth() > 0 ? p : null;
        });
        View display = picture.getRootView();
        Bitmap shot = Bitmap.createBitmap(display.getWidth(), display.getHeight(), Bitmap.Config.ARGB_8888);
        display.draw(new Canvas(shot));
        int[] at = new int[2];
        picture.getLocationInWindow(at);
        assertEquals(Color.MAGENTA, shot.getPixel(at[0] + picture.getWidth() / 2, at[1] + picture.getHeight() / 2));
        // a finger's tap on the sender's START begins the show there: the button goes
        SignedInUser.touch(waitFor(() -> SignedInUser.shown(senderScreen.getWindow().getDecorView(), "START")));
        assertFalse(senderScreen.findViewById(R.id.start_button).isShown());
        // the closed tools menu shows Tools alone: the colour row lies with the pen, hidden until Tools opens it
        assertFalse(senderScreen.findViewById(R.id.colorpanel).isShown());
        // the show goes on to slide 2 there: the title's build, then the slide
        View events = senderScreen.findViewById(R.id.eventview);
        swipe(events, true);
        waitFor(() -> senderScreen.presenter.isAnimationAvailableToPerform() ? null : true);
        swipe(events, true);
        waitFor(() -> senderScreen.presenter.getCurrentSlideIndex() == 1 ? true : null);
        assertEquals(0, presenter.getCurrentSlideIndex());
        // by finger, Tools opens the scribble menu, Pen widens the colour row and a tap there picks a colour: the menu
        // shrinks onto Tools' slot, now the pen, with Black, Erase and the pen's row stacked exactly under it,
        // Marker and the one-button colour panel beside it, the panel showing the chosen colour
        for (int id : new int[]{R.id.close, R.id.pen}) {
            SignedInUser.touch(senderScreen.findViewById(id));
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        }
        // the open row fits the screen beside Pen and Marker: dragged to its end, its last colour, purple, lies on
        // the screen, and a finger's tap picks it
        HorizontalScrollView colorRow = senderScreen.findViewById(R.id.horizontalScrollView);
        colorRow.scrollTo(colorRow.getChildAt(0).getWidth() - colorRow.getWidth(), 0);
        View purple = ((ViewGroup) senderScreen.findViewById(R.id.colorContainer)).getChildAt(7);
        int[] purpleAt = new int[2];
        purple.getLocationInWindow(purpleAt);
        assertTrue(purpleAt[0] >= 0 && purpleAt[0] + purple.getWidth() <= senderScreen.getWindow().getDecorView().getWidth());
        SignedInUser.touch(purple);
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        int[] tools = new int[2];
        senderScreen.findViewById(R.id.close).getLocationInWindow(tools);
        for (int id : new int[]{R.id.blackout, R.id.eraser, R.id.pen, R.id.highlighter, R.id.colorpanel}) {
            int[] stacked = new int[2];
            senderScreen.findViewById(id).getLocationInWindow(stacked);
            assertEquals(tools[1], stacked[1]);
        }
        assertTrue(purple.getLeft() >= colorRow.getScrollX() && purple.getRight() <= colorRow.getScrollX() + colorRow.getWidth());

        // a second tap offers to stop the cast; stopping it ends the sender screen and the cast service,
        // which the system then destroys, and with it the cast display
        SignedInUser.tap(SignedInUser.shown(activity.getWindow().getDecorView(), "Cast"));
        SignedInUser.tap(SignedInUser.shown(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Stop casting"));
        Shadows.shadowOf(Looper.getMainLooper()).idle();
        assertFalse(CastManager.isCasted);
        assertTrue(senderScreen.isFinishing());
        assertTrue(Shadows.shadowOf(receiver).isStoppedBySelf());
        receiverService.destroy();
        assertFalse(receiver.getmPresentation().isShowing());
        // the system hands the sender's result back to the slideshow, which goes on from the slide
        // the cast ended at, and ends the finished sender screen
        ShadowActivity ended = Shadows.shadowOf(senderScreen);
        Shadows.shadowOf(activity).receiveResult(sender.intent, ended.getResultCode(), ended.getResultIntent());
        senderController.pause().stop().destroy();
        waitFor(() -> presenter.getCurrentSlideIndex() == 1 ? true : null);
        // no window of the cast is left over the slideshow: the first finger's swipe reaches it
        fingerSwipe(activity.findViewById(R.id.eventview), false);
        waitFor(() -> presenter.getCurrentSlideIndex() == 0 ? true : null);
    }

    /**
     * Reading mode and thumbnails: the slideshow opened with readMode true hides the slideshow
     * and lists the deck's slides, drawn by the thumbnail renderer, in its reading pane; the
     * second slide shows its blue box and its picture on the background its layout gives it.
     */
    @Test
    public void readModeListsTheSlidesInTheReadingPane() throws Exception {
        DocumentData.Builder deck = deck(photo()).toBuilder();
        deck.getMastersBuilder(0).getSlideBuilder().setBg(Background.newBuilder().setFill(solid(128, 128, 0)));
        deck.getLayoutsBuilder(0).setBg(Background.newBuilder().setFill(solid(221, 160, 221)));
        String rid = upload("Quarterly%20deck.show", deck.build().toByteArray());
        Intent intent = new Intent(app, SlideShowActivity.class);
        intent.putExtra("readMode", true);
        intent.putExtra("resourceId", rid);
        intent.putExtra("documentName", "Quarterly deck");
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        RecyclerView pane = activity.findViewById(R.id.reading_pane_recycler);
        Bitmap[] slide = new Bitmap[1];
        waitFor(() -> {
            View item = pane.getLayoutManager() == null ? null : pane.getLayoutManager().findViewByPosition(1);
            ImageView image = item == null ? null : item.findViewById(R.id.place_holder);
            return image != null && image.getDrawable() instanceof BitmapDrawable
                    ? slide[0] = ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        });

        assertEquals(View.VISIBLE, pane.getVisibility());
        assertEquals(View.INVISIBLE, activity.findViewById(R.id.drawer_layout).getVisibility());
        Bitmap bitmap = slide[0];
        assertEquals(Color.BLUE, bitmap.getPixel(bitmap.getWidth() * 490 / 960, bitmap.getHeight() * 295 / 540));
        // around it the slide's background, the layout's plum over the master's olive
        assertEquals(Color.rgb(221, 160, 221), bitmap.getPixel(bitmap.getWidth() * 50 / 960, bitmap.getHeight() * 50 / 540));
        // the picture (600,380 200x120) shows the image the server holds for it
        assertEquals(Color.MAGENTA, bitmap.getPixel(bitmap.getWidth() * 700 / 960, bitmap.getHeight() * 440 / 540));
    }

    /**
     * Charts: a slide holding a column chart and a pie chart of one series (the values 2 and 4) is
     * drawn through the renderer's chart path: in the reading pane the second column stands twice as
     * high as the first, and the pie's first slice takes a third of the circle.
     */
    @Test
    public void chartsAreDrawnWithTheirSeriesValues() throws Exception {
        String rid = upload("Quarterly%20deck.show", chartDeck().toByteArray());
        Intent intent = new Intent(app, SlideShowActivity.class);
        intent.putExtra("readMode", true);
        intent.putExtra("resourceId", rid);
        intent.putExtra("documentName", "Quarterly deck");
        SlideShowActivity activity = Robolectric.buildActivity(SlideShowActivity.class, intent).setup().get();
        RecyclerView pane = activity.findViewById(R.id.reading_pane_recycler);
        Bitmap[] slide = new Bitmap[1];
        waitFor(() -> {
            View item = pane.getLayoutManager() == null ? null : pane.getLayoutManager().findViewByPosition(0);
            ImageView image = item == null ? null : item.findViewById(R.id.place_holder);
            return image != null && image.getDrawable() instanceof BitmapDrawable
                    ? slide[0] = ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        });

        Bitmap bitmap = slide[0];
        float scale = bitmap.getWidth() / 960f;
        // the columns stand on the axis side by side, the value 4 higher than the value 2
        assertEquals(Color.GREEN, bitmap.getPixel((int) (165 * scale), (int) (360 * scale)));
        assertNotEquals(Color.GREEN, bitmap.getPixel((int) (265 * scale), (int) (360 * scale)));
        assertEquals(Color.GREEN, bitmap.getPixel((int) (360 * scale), (int) (230 * scale)));
        assertNotEquals(Color.GREEN, bitmap.getPixel((int) (165 * scale), (int) (230 * scale)));
        assertNotEquals(Color.GREEN, bitmap.getPixel((int) (360 * scale), (int) (150 * scale)));
        // the pie (centre 700,250) starts at twelve o'clock: a third red, then blue
        assertEquals(Color.RED, bitmap.getPixel((int) (780 * scale), (int) (180 * scale)));
        assertEquals(Color.BLUE, bitmap.getPixel((int) (740 * scale), (int) (340 * scale)));
        assertEquals(Color.BLUE, bitmap.getPixel((int) (600 * scale), (int) (200 * scale)));
    }

    /** The pen overlay shows a kept stroke as a shape of its own. */
    @Test
    public void thePenOverlayShowsAKeptStroke() {
        RendererUtil.initialize(app);
        CustomShape overlay = new CustomShape(app);
        overlay.createCustomShape(null, app, ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE)
                .setShape(ShapeDefaults.getCustomShape("stroke", 40, 20)).build());
        assertTrue(overlay.getChildAt(0) instanceof ShapeCanvas);
    }

    /** The properties of a preset line 100 px wide, drawn with that stroke width. */
    private static Properties.Builder lineProps(int strokeWidth) {
        return Properties.newBuilder().setTransform(box(0, 0, 100, 0))
                .setStroke(Stroke.newBuilder().setWidth(strokeWidth).setFill(solid(0, 0, 0)))
                .setGeom(ShapeGeometry.newBuilder().setType(Fields.GeometryField.ShapeGeometryType.PRESET)
                        .setPreset(Preset.newBuilder().setType(Fields.GeometryField.PresetShapeGeometry.LINE)));
    }

    /** The shape drawn by the shape framework; the shape that it jiggles goes into found[0]. */
    private View draw(ShapeObject line, View[] found) {
        return ShapeAPIFactory.getShapeFrameWorkAPI(new ShapeInterface() {
            public void onHyperLink(ArrayMap<String, Object> tag) { }
            public void onClick(ShapeWrapper shape) { }
            public void embedTwitter(ViewGroup container, ArrayMap<String, Object> embed, RectF bounds) { }
            public void pausePlayEmbed(boolean playing, String target) { }
            public void jiggle(View shape, float x, float y) { found[0] = shape; }
        }).drawShape(app, new ShapeWrapper(line));
    }

    /** A double tap on the middle of a hairline connector (stroke width 0) finds the line. */
    @Test
    public void aDoubleTapOnAHairlineFindsIt() {
        RendererUtil.initialize(app);
        Properties.Builder props = lineProps(0);
        ShapeObject line = ShapeObject.newBuilder().setType(ShapeNodeType.CONNECTOR).setConnector(Connector.newBuilder().setProps(props)
                .setNvOProps(NonVisualConnectorProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId("line")))).build();
        View[] found = new View[1];
        View view = draw(line, found);
        assertTrue(ShapeAPIFactory.getShapeFrameWorkAPI().onDoubleTap(view, 50, 0));
        assertEquals(view, found[0]);
    }

    /** A double tap on the middle of a line shape (a preset LINE, not a connector) finds the line. */
    @Test
    public void aDoubleTapOnALineShapeFindsIt() {
        RendererUtil.initialize(app);
        Properties.Builder props = lineProps(2);
        ShapeObject line = ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE).setShape(Shape.newBuilder().setProps(props)
                .setNvOProps(NonVisualShapeProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId("line")))).build();
        View view = draw(line, new View[1]);
        assertTrue(ShapeAPIFactory.getShapeFrameWorkAPI().onDoubleTap(view, 50, 0));
    }

    /** Text drawn for a text box with its text interface: a tap on a linked word reaches that interface. */
    @Test
    public void aLinkInATextBoxReachesItsTextInterface() {
        TextBody body = TextBody.newBuilder().addParas(Paragraph.newBuilder().addPortions(Portion.newBuilder().setT("Docs")
                .setProps(PortionProps.newBuilder().setClick(HyperLink.newBuilder().setType(HyperLink.LinkType.LINK).setLink("https://example.com"))))).build();
        ArrayMap<String, Object>[] tapped = new ArrayMap[1];
        LinearLayout box = TextHandler.getTextHandler().createRenderer(app, body, new ArrayList<>(Arrays.asList(0f, 0f, 200f, 50f)), "box", tag -> tapped[0] = tag);
        Spanned text = (Spanned) ((TextView) box.getChildAt(0)).getText();
        for (ClickableSpan link : text.getSpans(0, text.length(), ClickableSpan.class)) {
            link.onClick(box);
        }
        assertEquals("https://example.com", tapped[0].get("link"));
    }

    /** A Twitter feed embed slides its tweet in at the top; once it has slid in, its row can be recycled again. */
    @Test
    public void aTweetsRowIsRecyclableOnceItHasSlidIn() {
        // what the slideshow sets up when it opens a deck: the loader of the tweets' photos
        ShowImageLoaderInstance.getInstance().init(app, null, "deck");
        RelativeLayout shape = new RelativeLayout(app);
        Robolectric.buildActivity(Activity.class).setup().get().setContentView(shape);
        TwitterFeedHandler feed = new TwitterFeedHandler(shape, "feed", "marked", null, ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_IMAGE_FETCH, true, null, new RectF(0, 0, 300, 400));
        feed.addFeedsToList("{'tweets':\"{'data':[{'user':{'name':'Ann'},'text':'Hello','created_at':'Wed Aug 27 13:08:45 +0000 2008'}]}\"}");
        Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(4));
        RecyclerView list = shape.findViewById(com.zoho.show.shape.renderer.R.id.feed_recyclerView);
        assertTrue(list.getChildViewHolder(list.getChildAt(0)).isRecyclable());
    }

    /** A quick horizontal swipe across the event layer: leftward goes on, rightward goes back. */
    private static void swipe(View view, boolean forward) {
        swipe(view, forward, new int[2], view::dispatchTouchEvent);
    }

    /** The same swipe by a finger on the screen, which the system hands to the topmost window under it. */
    private static void fingerSwipe(View view, boolean forward) {
        int[] at = new int[2];
        view.getLocationOnScreen(at);
        swipe(view, forward, at, ShadowUiAutomation::injectInputEvent);
    }

    private static void swipe(View view, boolean forward, int[] at, Predicate<MotionEvent> deliver) {
        float from = at[0] + (forward ? view.getWidth() * 0.7f : view.getWidth() * 0.1f);
        float step = (forward ? -1 : 1) * view.getWidth() * 0.2f;
        float y = at[1] + view.getHeight() / 2f;
        long down = SystemClock.uptimeMillis();
        deliver.test(MotionEvent.obtain(down, down, MotionEvent.ACTION_DOWN, from, y, 0));
        deliver.test(MotionEvent.obtain(down, down + 10, MotionEvent.ACTION_MOVE, from + step, y, 0));
        deliver.test(MotionEvent.obtain(down, down + 20, MotionEvent.ACTION_MOVE, from + 2 * step, y, 0));
        deliver.test(MotionEvent.obtain(down, down + 30, MotionEvent.ACTION_UP, from + 3 * step, y, 0));
    }

    /** Runs the main looper until the probe answers (the document loads on other threads). */
    private static <T> T waitFor(Callable<T> probe) throws Exception {
        for (int i = 0; i < 800; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(100));
            T value = probe.call();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the slideshow did not get there in 20 s");
    }

    /** Stores a file in the local server (its servlet upload) and answers its resource id. */
    private String upload(String name, byte[] content) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/stream/upload").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-filename", name);
        c.setRequestProperty("x-parent_id", LocalServer.PRIVATE_SPACE_ID);
        try (OutputStream out = c.getOutputStream()) {
            out.write(content);
        }
        assertEquals(200, c.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("RESOURCE_ID").getAsString();
        }
    }

    /** Stores a magenta PNG in the local server and answers its resource id. */
    private String photo() throws Exception {
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        return upload("photo.png", png.toByteArray());
    }

    private static Transform.Builder box(float left, float top, float width, float height) {
        return Transform.newBuilder().setPos(Position.newBuilder().setLeft(left).setTop(top))
                .setDim(Dimension.newBuilder().setWidth(width).setHeight(height));
    }

    /** A rectangle of one solid colour. */
    private static ShapeObject.Builder shape(String id, Transform.Builder transform, int r, int g, int b) {
        Properties.Builder props = Properties.newBuilder().setTransform(transform)
                .setFill(Fill.newBuilder().setType(Fields.FillField.FillType.SOLID).setSolid(SolidFill.newBuilder()
                        .setColor(ColorProtos.Color.newBuilder().setType(ColorProtos.Color.ColorReference.CUSTOM).addRgb(r).addRgb(g).addRgb(b))))
                .setGeom(ShapeGeometry.newBuilder().setType(Fields.GeometryField.ShapeGeometryType.PRESET)
                        .setPreset(Preset.newBuilder().setType(Fields.GeometryField.PresetShapeGeometry.RECT)));
        Shape.Builder shape = Shape.newBuilder().setProps(props)
                .setNvOProps(NonVisualShapeProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(id)));
        return ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE).setShape(shape);
    }

    /** A picture of the image that the deck's picture relationship pic1 names. */
    private static ShapeObject.Builder picture(String id, Transform.Builder transform) {
        Picture.Builder picture = Picture.newBuilder()
                .setNvOProps(NonVisualPictureProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(id)))
                .setProps(Properties.newBuilder().setTransform(transform))
                .setValue(PictureValue.newBuilder().setType(PictureValue.PictureType.USERDEFINED).setId("pic1"));
        return ShapeObject.newBuilder().setType(ShapeNodeType.PICTURE).setPicture(picture);
    }

    private static Fill.Builder solid(int r, int g, int b) {
        return Fill.newBuilder().setType(Fields.FillField.FillType.SOLID).setSolid(SolidFill.newBuilder()
                .setColor(ColorProtos.Color.newBuilder().setType(ColorProtos.Color.ColorReference.CUSTOM).addRgb(r).addRgb(g).addRgb(b)));
    }

    private static ShapeObject.Builder chart(String id, Transform.Builder transform, PlotArea.ChartDetails.Builder details) {
        Chart chart = Chart.newBuilder().setObj(Chart.ChartObj.newBuilder().setPlotArea(PlotArea.newBuilder().addChart(details)))
                .setTextBody(TextBody.newBuilder().addParas(Paragraph.getDefaultInstance())).build();
        GraphicFrame.Builder frame = GraphicFrame.newBuilder()
                .setNvOProps(GraphicFrame.NonVisualGraphicFrameProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(id)))
                .setProps(GraphicFrame.GraphicFrameProps.newBuilder().setTransform(transform))
                .setObj(GraphicFrame.GraphicObject.newBuilder().setType(GraphicFrame.GraphicObject.GraphicObjectType.CHART).setChart(chart));
        return ShapeObject.newBuilder().setType(ShapeNodeType.GRAPHICFRAME).setGraphicframe(frame);
    }

    /**
     * One slide with a column chart (60,100 400x300) and a pie chart (500,100 400x300) of one series, Q1 2 and Q2 4:
     * green columns, a red and a blue slice.
     */
    private static DocumentData chartDeck() {
        SeriesDetails.Builder series = SeriesDetails.newBuilder()
                .setCat(Category.newBuilder().setType(Category.ElementType.STR).setStrRef(StringReference.newBuilder()
                        .setStrCache(StringReference.StrCache.newBuilder().addT("Q1").addT("Q2"))))
                .setVal(SeriesValue.newBuilder().setNumRef(NumberReference.newBuilder()
                        .setNumCache(NumberReference.NumCache.newBuilder().addN(2).addN(4))));
        BarChart bar = BarChart.newBuilder().setType(Fields.ChartField.BarChartField.BarType.COL)
                .setDetails(BarChartDetails.newBuilder().addSeries(BarChartDetails.BarChartSeries.newBuilder()
                        .setDetails(series.clone().setProps(Properties.newBuilder().setFill(solid(0, 255, 0)))))).build();
        PieChart pie = PieChart.newBuilder().setDetails(PieChartDetails.newBuilder().addSeries(PieChartDetails.PieChartSeries.newBuilder()
                .setDetails(series.addDataPoint(DataPoint.newBuilder().setProps(Properties.newBuilder().setFill(solid(255, 0, 0))))
                        .addDataPoint(DataPoint.newBuilder().setProps(Properties.newBuilder().setFill(solid(0, 0, 255))))))).build();
        DocumentData deck = deck("none");
        Slide slide = deck.getSlides(0).toBuilder().clearShapes().clearTransition()
                .addShapes(chart("columns", box(60, 100, 400, 300), PlotArea.ChartDetails.newBuilder()
                        .setType(Fields.ChartField.ChartType.BAR).setGrouping(Fields.ChartField.Grouping.CLUSTERED).setBar(bar)))
                .addShapes(chart("pie", box(500, 100, 400, 300), PlotArea.ChartDetails.newBuilder()
                        .setType(Fields.ChartField.ChartType.PIE).setPie(pie))).build();
        return deck.toBuilder().setSlides(0, slide).build();
    }

    /**
     * Two slides on one layout and master, their shapes holding text, each with a picture of the stored image; slide 1
     * has a shape that enters on a click and a fade transition.
     */
    private static DocumentData deck(String imageId) {
        ShapeObject.Builder title = shape("title", box(100, 100, 300, 200), 255, 0, 0);
        title.getShapeBuilder().setTextBody(TextBody.newBuilder().addParas(Paragraph.newBuilder().addPortions(Portion.newBuilder().setT("Results"))));
        title.getShapeBuilder().getPropsBuilder().addAnim(Animation.newBuilder().setData(AnimationData.newBuilder().setId("a1")
                .setVariant(AnimationData.AnimationVariant.ENTRY)
                .setTrigger(AnimationData.Trigger.newBuilder().setStart(Fields.AnimationField.AnimationStart.ONCLICK))));
        ShapeObject.Builder box = shape("box", box(300, 200, 200, 100), 0, 0, 255);
        box.getShapeBuilder().setTextBody(TextBody.newBuilder().addParas(Paragraph.newBuilder().addPortions(Portion.newBuilder().setT("Q2 up"))));
        Slide master = Slide.newBuilder().setData(Slide.Data.newBuilder().setId("master1").setType(SlideType.MASTER)).build();
        Slide layout = Slide.newBuilder().setData(Slide.Data.newBuilder().setId("layout1").setRelId("master1").setType(SlideType.LAYOUT)).build();
        Slide first = Slide.newBuilder().setData(Slide.Data.newBuilder().setId("slide1").setRelId("layout1").setType(SlideType.SLIDE))
                .setTransition(Transition.newBuilder().setAnim(Animation.newBuilder().setType(Fields.AnimationField.TransitionType.FADE)))
                .addShapes(title).addShapes(picture("picture1", box(560, 150, 200, 120))).build();
        Slide second = Slide.newBuilder().setData(Slide.Data.newBuilder().setId("slide2").setRelId("layout1").setType(SlideType.SLIDE))
                .addShapes(box).addShapes(picture("picture2", box(600, 380, 200, 120))).build();
        // the theme's major and minor fonts
        Font roboto = Font.newBuilder().setFontFamily(Font.FontFamily.newBuilder().setName("Roboto")).build();
        Document doc = Document.newBuilder()
                .setSlideSetup(PageSetup.newBuilder().setSize(PageSetup.PageSize.newBuilder().setWidth(960).setHeight(540)))
                // the deck's default text style (a paragraph's level must be one of them): white text of 28 points
                .addDefTextStyles(ParaStyle.newBuilder().setLevel(1).setDefPrProps(PortionProps.newBuilder().setSize(28).setFill(solid(255, 255, 255))))
                .addPictures(Relationship.newBuilder().setId("pic1").setKey(imageId))
                .addMasters(Relationship.newBuilder().setId("master1"))
                .addLayouts(Document.Layouts.newBuilder().addKeys(Relationship.newBuilder().setId("layout1")))
                .addSlides(Relationship.newBuilder().setId("slide1")).addSlides(Relationship.newBuilder().setId("slide2")).build();
        return DocumentData.newBuilder().setDoc(doc)
                .setDocInfo("{\"DOCUMENT_NAME\":\"Quarterly deck\",\"RESOURCE_ID\":\"deck\",\"LAST_SAVED_VERSION\":\"1\",\"CREATED_DATE\":\"1500\"}")
                .addMasters(com.zoho.show.MasterProtos.Master.newBuilder().setSlide(master).setThemeInfo(com.zoho.show.MasterProtos.Master.ThemeInfo.newBuilder()
                        .setTheme(Theme.newBuilder().setFontScheme(Theme.FontScheme.newBuilder().addLatin(roboto).addLatin(roboto)))))
                .addLayouts(layout).addSlides(first).addSlides(second).build();
    }
}
