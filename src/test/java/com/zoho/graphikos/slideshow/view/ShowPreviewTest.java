/*
 * Each test starts a local HTTP server with slide endpoints and points the preview library at it.
 * It then uploads a deck built from protobuf builders or creates a file, opens the preview
 * activity from the intent that loadPreview starts, and drives the main looper until the view
 * reaches the expected state. Drawn slides are checked by sampling pixels at slide coordinates,
 * scaled from the 960-wide page to the bitmap's width. setUp has to run init against the server's
 * base URL before any loadPreview call, and tearDown stops the server each test started.
 */
package com.zoho.graphikos.slideshow.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.JsonParser;
import com.zoho.chart.BarChartDetailsProtos.BarChartDetails;
import com.zoho.chart.BarChartProtos.BarChart;
import com.zoho.chart.ChartProtos.Chart;
import com.zoho.chart.DataPointProtos.DataPoint;
import com.zoho.chart.PieChartDetailsProtos.PieChartDetails;
import com.zoho.chart.PieChartProtos.PieChart;
import com.zoho.chart.PlotAreaProtos.PlotArea;
import com.zoho.chart.SeriesDetailsProtos.SeriesDetails;
import com.zoho.chart.SeriesValueProtos.SeriesValue;
import com.zoho.common.PageSetupProtos.PageSetup;
import com.zoho.common.RelationshipProtos.Relationship;
import com.zoho.graphikos.slideshow.R;
import com.zoho.graphikos.slideshow.api.ShowPreview;
import com.zoho.shapes.CategoryProtos.Category;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.DimensionProtos.Dimension;
import com.zoho.shapes.FillProtos.Fill;
import com.zoho.shapes.GraphicFrameProtos.GraphicFrame;
import com.zoho.shapes.NonVisualDrawingPropsProtos.NonVisualDrawingProps;
import com.zoho.shapes.NonVisualPicturePropsProtos.NonVisualPictureProps;
import com.zoho.shapes.NonVisualPropsProtos.NonVisualProps;
import com.zoho.shapes.NonVisualShapePropsProtos.NonVisualShapeProps;
import com.zoho.shapes.NumberReferenceProtos.NumberReference;
import com.zoho.shapes.ParagraphProtos.Paragraph;
import com.zoho.shapes.PictureProtos.Picture;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.PortionProtos.Portion;
import com.zoho.shapes.PositionProtos.Position;
import com.zoho.shapes.PresetProtos.Preset;
import com.zoho.shapes.PropertiesProtos.Properties;
import com.zoho.shapes.ShapeGeometryProtos.ShapeGeometry;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.SolidFillProtos.SolidFill;
import com.zoho.shapes.StrokeProtos.Stroke;
import com.zoho.shapes.StringReferenceProtos.StringReference;
import com.zoho.shapes.TableCellBordersProtos.TableCellBorders;
import com.zoho.shapes.TableCellStyleProtos.TableCellStyle;
import com.zoho.shapes.TableProtos.Table;
import com.zoho.shapes.TextBodyProtos.TextBody;
import com.zoho.shapes.TransformProtos.Transform;
import com.zoho.show.DocumentProtos.Document;
import com.zoho.show.MasterProtos.Master;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.datahandler.DocumentDataProtos.DocumentData;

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

import java.io.ByteArrayOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import Show.Fields;
import localserver.LocalServer;
import localserver.SlideServer;

/**
 * A presentation built with the generated builders and stored in the local server opens in the
 * preview (ShowPreview.loadPreview -> ShowPreviewActivity -> PreviewFragment -> PreviewViewModel ->
 * the slide server's getmobiledocument), and its slide is drawn into the reading pane: a red
 * rectangle, a title whose box and fill come from the master's placeholder, a table and a picture of
 * an image file the server holds; a slide's charts draw their columns and slices. An error reply shows
 * the error view instead.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShowPreviewTest {

    /**
     * Each test gets its own server from setUp, and tearDown stops it.
     */
    private LocalServer server;
    private Application app;

    @Before
    public void setUp() {
        server = LocalServer.start();
        // Slide handlers are registered before init, so the preview's first request already finds
        // them.
        SlideServer.register(server);
        app = RuntimeEnvironment.getApplication();
        ShowPreview.Companion.init(app, server.baseUrl(), null);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    @Test
    public void presentationFromTheServerIsDrawnInThePreview() throws Exception {
        // A 40×30 all-magenta image; PNG ignores the quality argument, so every pixel stays
        // magenta after compression.
        Bitmap photo = Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888);
        photo.eraseColor(Color.MAGENTA);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        photo.compress(Bitmap.CompressFormat.PNG, 100, png);
        // The image is uploaded first, because the deck's picture refers to it by the resource id
        // the upload returns.
        DocumentData deck = deck(upload("photo.png", png.toByteArray()));
        // the layout also holds a table placeholder that the slide leaves empty
        ShapeObject.Builder placeholderTable = table("layoutTable", box(500, 380, 300, 120));
        // Marking the frame's nvProps with a TABLE placeholder is what turns the table into a
        // placeholder and not a drawn shape.
        placeholderTable.getGraphicframeBuilder().getNvOPropsBuilder().setNvProps(NonVisualProps.newBuilder()
                .setPlaceHolder(PlaceHolder.newBuilder().setType(Fields.ShapeField.PlaceHolderType.TABLE)));
        // Protobuf messages are immutable, so layout 0 is rebuilt with the extra shape and put
        // back at index 0.
        deck = deck.toBuilder().setLayouts(0, deck.getLayouts(0).toBuilder().addShapes(placeholderTable)).build();
        // The name travels in a header, so its space is percent-encoded.
        String rid = upload("Quarterly%20deck.show", deck.toByteArray());

        ShowPreviewActivity activity = open(rid);
        // The probe answers only once item 0 of the pane is laid out and its drawable holds a
        // bitmap; until then it returns null and waitFor keeps pumping the looper.
        ImageView slideImage = waitFor(() -> {
            RecyclerView pane = activity.findViewById(R.id.recyclerView);
            View item = pane.getLayoutManager() == null ? null : pane.getLayoutManager().findViewByPosition(0);
            ImageView image = item == null ? null : item.findViewById(R.id.slide_image);
            return image != null && image.getDrawable() instanceof BitmapDrawable
                    && ((BitmapDrawable) image.getDrawable()).getBitmap() != null ? image : null;
        });

        assertEquals("Quarterly deck", String.valueOf(activity.getSupportActionBar().getTitle()));
        Bitmap bitmap = ((BitmapDrawable) slideImage.getDrawable()).getBitmap();
        // The page is 960 wide, so with a 480-pixel bitmap the scale is 0.5 and slide point
        // (250,250) maps to pixel (125,125).
        float scale = bitmap.getWidth() / 960f;
        // the rectangle (100,150 300x200) is red; outside it the slide's white background shows
        assertEquals(Color.RED, bitmap.getPixel((int) (250 * scale), (int) (250 * scale)));
        // (700,450) misses the rectangle, the table and the picture, but it lies inside the empty
        // table placeholder's box of 500..800 by 380..500, so white here also shows that the
        // placeholder is not drawn.
        assertEquals(Color.WHITE, bitmap.getPixel((int) (700 * scale), (int) (450 * scale)));
        // the title placeholder takes its box and blue fill from the master (40,30 880x80)
        assertEquals(Color.BLUE, bitmap.getPixel((int) (900 * scale), (int) (40 * scale)));
        // the table (500,150; two 150-wide columns, rows of 100): a green cell beside a yellow one
        assertEquals(Color.GREEN, bitmap.getPixel((int) (560 * scale), (int) (220 * scale)));
        assertEquals(Color.YELLOW, bitmap.getPixel((int) (720 * scale), (int) (220 * scale)));
        // a cell's left border is drawn with its own colour, not the top border's
        assertEquals(Color.RED, bitmap.getPixel((int) (652 * scale), (int) (220 * scale)));
        // the picture (100,380 200x120) shows the image the server holds for it
        assertEquals(Color.MAGENTA, bitmap.getPixel((int) (200 * scale), (int) (440 * scale)));
        // the layout's empty table placeholder is not drawn
        assertEquals(Color.WHITE, bitmap.getPixel((int) (560 * scale), (int) (420 * scale)));
    }

    @Test
    public void chartsAreDrawnWithTheirSeriesValues() throws Exception {
        // One series with two categories, Q1 and Q2, and the values 2 and 4, shared by both
        // charts.
        SeriesDetails.Builder series = SeriesDetails.newBuilder()
                .setCat(Category.newBuilder().setType(Category.ElementType.STR).setStrRef(StringReference.newBuilder()
                        .setStrCache(StringReference.StrCache.newBuilder().addT("Q1").addT("Q2"))))
                .setVal(SeriesValue.newBuilder().setNumRef(NumberReference.newBuilder()
                        .setNumCache(NumberReference.NumCache.newBuilder().addN(2).addN(4))));
        // clone gives the bar chart its own copy, taken before the data points are added below, so
        // the bar series carries only its green fill.
        BarChart bar = BarChart.newBuilder().setType(Fields.ChartField.BarChartField.BarType.COL)
                .setDetails(BarChartDetails.newBuilder().addSeries(BarChartDetails.BarChartSeries.newBuilder()
                        .setDetails(series.clone().setProps(Properties.newBuilder().setFill(solid(0, 255, 0)))))).build();
        // The pie adds one data point per value, red for 2 and blue for 4, so red covers 2/6 = a
        // third of the circle.
        PieChart pie = PieChart.newBuilder().setDetails(PieChartDetails.newBuilder().addSeries(PieChartDetails.PieChartSeries.newBuilder()
                .setDetails(series.addDataPoint(DataPoint.newBuilder().setProps(Properties.newBuilder().setFill(solid(255, 0, 0))))
                        .addDataPoint(DataPoint.newBuilder().setProps(Properties.newBuilder().setFill(solid(0, 0, 255))))))).build();
        // clearShapes drops the deck's rectangle, title, table and picture, so only the two charts
        // stand on the slide.
        DocumentData deck = deck("none");
        Slide slide = deck.getSlides(0).toBuilder().clearShapes()
                .addShapes(chart("columns", box(60, 100, 400, 300), PlotArea.ChartDetails.newBuilder()
                        .setType(Fields.ChartField.ChartType.BAR).setGrouping(Fields.ChartField.Grouping.CLUSTERED).setBar(bar)))
                .addShapes(chart("pie", box(500, 100, 400, 300), PlotArea.ChartDetails.newBuilder()
                        .setType(Fields.ChartField.ChartType.PIE).setPie(pie))).build();
        // setSlides(0, …) replaces the deck's only slide with the chart slide before upload.
        ShowPreviewActivity activity = open(upload("Quarterly%20deck.show", deck.toBuilder().setSlides(0, slide).build().toByteArray()));
        Bitmap bitmap = firstSlideBitmap(activity);

        float scale = bitmap.getWidth() / 960f;
        // the columns stand on the axis side by side, the value 4 higher than the value 2
        assertEquals(Color.GREEN, bitmap.getPixel((int) (165 * scale), (int) (360 * scale)));
        assertEquals(Color.GREEN, bitmap.getPixel((int) (360 * scale), (int) (230 * scale)));
        assertNotEquals(Color.GREEN, bitmap.getPixel((int) (165 * scale), (int) (230 * scale)));
        // the pie (centre 700,250) starts at twelve o'clock: a third red, then blue
        assertEquals(Color.RED, bitmap.getPixel((int) (780 * scale), (int) (180 * scale)));
        assertEquals(Color.BLUE, bitmap.getPixel((int) (600 * scale), (int) (200 * scale)));
    }

    /** A column chart whose values all lie below zero is drawn too, its columns hanging from the axis. */
    @Test
    public void columnsOfNegativeValuesHangBelowTheAxis() throws Exception {
        // The fill is set on the series itself, as no second chart shares it.
        SeriesDetails.Builder series = SeriesDetails.newBuilder()
                .setCat(Category.newBuilder().setType(Category.ElementType.STR).setStrRef(StringReference.newBuilder()
                        .setStrCache(StringReference.StrCache.newBuilder().addT("Q1").addT("Q2"))))
                .setVal(SeriesValue.newBuilder().setNumRef(NumberReference.newBuilder()
                        .setNumCache(NumberReference.NumCache.newBuilder().addN(-2).addN(-4))))
                .setProps(Properties.newBuilder().setFill(solid(0, 255, 0)));
        BarChart bar = BarChart.newBuilder().setType(Fields.ChartField.BarChartField.BarType.COL)
                .setDetails(BarChartDetails.newBuilder().addSeries(BarChartDetails.BarChartSeries.newBuilder().setDetails(series))).build();
        DocumentData deck = deck("none");
        Slide slide = deck.getSlides(0).toBuilder().clearShapes()
                .addShapes(chart("columns", box(60, 100, 400, 300), PlotArea.ChartDetails.newBuilder()
                        .setType(Fields.ChartField.ChartType.BAR).setGrouping(Fields.ChartField.Grouping.CLUSTERED).setBar(bar))).build();
        ShowPreviewActivity activity = open(upload("Quarterly%20deck.show", deck.toBuilder().setSlides(0, slide).build().toByteArray()));
        Bitmap bitmap = firstSlideBitmap(activity);

        float scale = bitmap.getWidth() / 960f;
        // the axis runs below zero, and the value -4 reaches further down than the value -2
        assertEquals(Color.GREEN, bitmap.getPixel((int) (165 * scale), (int) (230 * scale)));
        assertEquals(Color.GREEN, bitmap.getPixel((int) (360 * scale), (int) (300 * scale)));
        assertNotEquals(Color.GREEN, bitmap.getPixel((int) (165 * scale), (int) (300 * scale)));
    }

    /** Waits for the reading pane's first slide picture. */
    private Bitmap firstSlideBitmap(ShowPreviewActivity activity) throws Exception {
        // Unlike the first test's probe, this one answers with the bitmap itself. It still returns
        // null while the drawable has no bitmap, so the wait goes on.
        return waitFor(() -> {
            RecyclerView pane = activity.findViewById(R.id.recyclerView);
            View item = pane.getLayoutManager() == null ? null : pane.getLayoutManager().findViewByPosition(0);
            ImageView image = item == null ? null : item.findViewById(R.id.slide_image);
            return image != null && image.getDrawable() instanceof BitmapDrawable ? ((BitmapDrawable) image.getDrawable()).getBitmap() : null;
        });
    }

    /** A presentation created empty through the server opens with its name as the title and no slide. */
    @Test
    public void emptyPresentationShowsItsName() throws Exception {
        // Creates an empty file with a JSON body naming it, its service type and its parent space;
        // the reply's data.id is the resource id to open.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/files").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        try (OutputStream out = c.getOutputStream()) {
            out.write(("{\"data\":{\"type\":\"files\",\"attributes\":{\"name\":\"Plan.pptx\",\"service_type\":\"zohoshow\",\"parent_id\":\""
                    + LocalServer.PRIVATE_SPACE_ID + "\"}}}").getBytes(StandardCharsets.UTF_8));
        }
        String rid;
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            rid = JsonParser.parseReader(in).getAsJsonObject().getAsJsonObject("data").get("id").getAsString();
        }
        ShowPreviewActivity activity = open(rid);

        // The pane gets its adapter once loading ends, so the probe answers when it appears.
        RecyclerView pane = waitFor(() -> {
            RecyclerView p = activity.findViewById(R.id.recyclerView);
            return p.getAdapter() != null ? p : null;
        });
        // The title is the file name with its extension dropped, so "Plan.pptx" shows as "Plan".
        assertEquals("Plan", String.valueOf(activity.getSupportActionBar().getTitle()));
        assertEquals(0, pane.getAdapter().getItemCount());
        // An empty deck is not an error: the default error view stays hidden while the pane shows
        // zero slides.
        assertEquals(View.GONE, activity.findViewById(R.id.Default_Error).getVisibility());
    }

    @Test
    public void documentTheServerRefusesShowsTheError() throws Exception {
        // No file was stored under this id, so the server's reply is an error.
        ShowPreviewActivity activity = open("no-such-deck");

        // The wait ends when the permission-denied view becomes visible.
        View denied = waitFor(() -> {
            View v = activity.findViewById(R.id.Permission_denied);
            return v.getVisibility() == View.VISIBLE ? v : null;
        });

        assertNotNull(denied);
        // With the error shown, the loader and default error view stay hidden and the pane never
        // gets an adapter.
        assertEquals(View.GONE, activity.findViewById(R.id.loader).getVisibility());
        assertEquals(View.GONE, activity.findViewById(R.id.Default_Error).getVisibility());
        assertEquals(null, ((RecyclerView) activity.findViewById(R.id.recyclerView)).getAdapter());
    }

    /**
     * Under Robolectric, loadPreview's startActivity only records the intent. The helper takes
     * that intent, checks that it targets ShowPreviewActivity, and then drives the activity
     * through create, start and resume with setup().
     */
    private ShowPreviewActivity open(String rid) {
        ShowPreview.Companion.loadPreview(app, rid, false, "");
        Intent intent = Shadows.shadowOf(app).getNextStartedActivity();
        assertEquals(ShowPreviewActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(ShowPreviewActivity.class, intent).setup().get();
    }

    /**
     * Returns the awaited object, or null while it is not ready yet.
     */
    private interface Probe<T> {
        T get();
    }

    /** Runs the main looper until the probe answers (the document loads and renders on other threads). */
    private static <T> T waitFor(Probe<T> probe) throws InterruptedException {
        // 800 rounds with a 25 ms sleep each add up to the 20 s in the message. idle() runs
        // whatever tasks the background work has posted to the main looper since the last round.
        for (int i = 0; i < 800; i++) {
            Shadows.shadowOf(Looper.getMainLooper()).idle();
            T value = probe.get();
            if (value != null) {
                return value;
            }
            Thread.sleep(25);
        }
        throw new AssertionError("the preview did not get there in 20 s");
    }

    /** Stores a file in the local server (its servlet upload) and answers its resource id. */
    private String upload(String name, byte[] content) throws Exception {
        // The raw bytes form the body, while the file name and parent space travel in the
        // x-filename and x-parent_id headers.
        HttpURLConnection c = (HttpURLConnection) new URL(server.baseUrl() + "/api/v1/stream/upload").openConnection();
        c.setRequestMethod("POST");
        c.setDoOutput(true);
        c.setRequestProperty("x-filename", name);
        c.setRequestProperty("x-parent_id", LocalServer.PRIVATE_SPACE_ID);
        try (OutputStream out = c.getOutputStream()) {
            out.write(content);
        }
        // A non-200 reply fails the test here, before the reply body is parsed.
        assertEquals(200, c.getResponseCode());
        try (InputStreamReader in = new InputStreamReader(c.getInputStream(), StandardCharsets.UTF_8)) {
            return JsonParser.parseReader(in).getAsJsonObject().get("RESOURCE_ID").getAsString();
        }
    }

    private static ColorProtos.Color.Builder rgb(int r, int g, int b) {
        // A CUSTOM colour holds its components as a repeated list in the order red, green, blue.
        return ColorProtos.Color.newBuilder().setType(ColorProtos.Color.ColorReference.CUSTOM).addRgb(r).addRgb(g).addRgb(b);
    }

    private static Fill.Builder solid(int r, int g, int b) {
        return Fill.newBuilder().setType(Fields.FillField.FillType.SOLID).setSolid(SolidFill.newBuilder().setColor(rgb(r, g, b)));
    }

    /**
     * Positions and sizes are in the same units as the 960×540 page.
     */
    private static Transform.Builder box(float left, float top, float width, float height) {
        return Transform.newBuilder().setPos(Position.newBuilder().setLeft(left).setTop(top))
                .setDim(Dimension.newBuilder().setWidth(width).setHeight(height));
    }

    /**
     * The id goes into the drawing props; placeholder and text are optional, and text becomes one
     * paragraph of one portion.
     */
    private static ShapeObject.Builder shape(String id, Properties.Builder props, PlaceHolder.Builder placeHolder, String text) {
        NonVisualShapeProps.Builder nv = NonVisualShapeProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(id));
        if (placeHolder != null) {
            nv.setNvProps(NonVisualProps.newBuilder().setPlaceHolder(placeHolder));
        }
        Shape.Builder shape = Shape.newBuilder().setNvOProps(nv).setProps(props);
        if (text != null) {
            shape.setTextBody(TextBody.newBuilder().addParas(Paragraph.newBuilder().addPortions(Portion.newBuilder().setT(text))));
        }
        return ShapeObject.newBuilder().setType(ShapeNodeType.SHAPE).setShape(shape);
    }

    /**
     * Each cell carries its own fill and text plus a red left border 12 wide, and no other border.
     */
    private static Table.TableRow.TableCell.Builder cell(Fill.Builder fill, String text) {
        return Table.TableRow.TableCell.newBuilder()
                .setProps(Table.TableRow.TableCell.TableCellProperties.newBuilder().setStyle(TableCellStyle.newBuilder().setFill(fill)
                        .setBorders(TableCellBorders.newBuilder().setLeft(TableCellBorders.CellBorder.newBuilder()
                                .setBorder(Stroke.newBuilder().setFill(solid(255, 0, 0)).setWidth(12))))))
                .setTextBody(TextBody.newBuilder().addParas(Paragraph.newBuilder().addPortions(Portion.newBuilder().setT(text))));
    }

    /**
     * A 2×2 grid of 150-wide columns and 100-high rows, 300×200 in all. The left cells are green
     * with Q1 and Q2, the right ones yellow with 10 and 20.
     */
    private static ShapeObject.Builder table(String id, Transform.Builder transform) {
        Table.Builder table = Table.newBuilder()
                .setGrid(Table.TableGrid.newBuilder().addCol(Table.TableGrid.GridColumn.newBuilder().setWidth(150))
                        .addCol(Table.TableGrid.GridColumn.newBuilder().setWidth(150)));
        for (int row = 0; row < 2; row++) {
            table.addRow(Table.TableRow.newBuilder().setHeight(100)
                    .addCell(cell(solid(0, 255, 0), "Q" + (row + 1)))
                    .addCell(cell(solid(255, 255, 0), String.valueOf(10 * (row + 1)))));
        }
        GraphicFrame.Builder frame = GraphicFrame.newBuilder()
                .setNvOProps(GraphicFrame.NonVisualGraphicFrameProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(id)))
                .setProps(GraphicFrame.GraphicFrameProps.newBuilder().setTransform(transform))
                .setObj(GraphicFrame.GraphicObject.newBuilder().setType(GraphicFrame.GraphicObject.GraphicObjectType.TABLE).setTable(table));
        return ShapeObject.newBuilder().setType(ShapeNodeType.GRAPHICFRAME).setGraphicframe(frame);
    }

    private static ShapeObject.Builder chart(String id, Transform.Builder transform, PlotArea.ChartDetails.Builder details) {
        // The plot area holds the single chart description passed in, and the chart gets a text
        // body of one empty paragraph.
        Chart chart = Chart.newBuilder().setObj(Chart.ChartObj.newBuilder().setPlotArea(PlotArea.newBuilder().addChart(details)))
                .setTextBody(TextBody.newBuilder().addParas(Paragraph.getDefaultInstance())).build();
        GraphicFrame.Builder frame = GraphicFrame.newBuilder()
                .setNvOProps(GraphicFrame.NonVisualGraphicFrameProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(id)))
                .setProps(GraphicFrame.GraphicFrameProps.newBuilder().setTransform(transform))
                .setObj(GraphicFrame.GraphicObject.newBuilder().setType(GraphicFrame.GraphicObject.GraphicObjectType.CHART).setChart(chart));
        return ShapeObject.newBuilder().setType(ShapeNodeType.GRAPHICFRAME).setGraphicframe(frame);
    }

    private static ShapeObject.Builder picture(String id, Transform.Builder transform, String imageId) {
        // The USERDEFINED picture refers to its image by the id the upload returned.
        Picture.Builder picture = Picture.newBuilder()
                .setNvOProps(NonVisualPictureProps.newBuilder().setNvDProps(NonVisualDrawingProps.newBuilder().setId(id)))
                .setProps(Properties.newBuilder().setTransform(transform))
                .setValue(PictureValue.newBuilder().setType(PictureValue.PictureType.USERDEFINED).setId(imageId));
        return ShapeObject.newBuilder().setType(ShapeNodeType.PICTURE).setPicture(picture);
    }

    /**
     * One slide on a layout on a master; the slide's title placeholder leaves its box and fill to the master; a picture
     * of the stored image.
     */
    public static DocumentData deck(String imageId) {
        // The same TITLE placeholder goes on the master's shape and on the slide's title, which
        // has empty properties; that matching type is what ties the two together.
        PlaceHolder.Builder title = PlaceHolder.newBuilder().setType(Fields.ShapeField.PlaceHolderType.TITLE);
        // The master's title shape sits at 40,30 with size 880×80 and a blue fill.
        Master master = Master.newBuilder().setSlide(Slide.newBuilder()
                .setData(Slide.Data.newBuilder().setId("master1").setType(SlideType.MASTER))
                .addShapes(shape("masterTitle", Properties.newBuilder().setTransform(box(40, 30, 880, 80)).setFill(solid(0, 0, 255)),
                        title, null))).build();
        // The layout points to master1 through relId and holds no shapes of its own, except what a
        // test adds.
        Slide layout = Slide.newBuilder()
                .setData(Slide.Data.newBuilder().setId("layout1").setRelId("master1").setType(SlideType.LAYOUT)).build();
        Properties.Builder rect = Properties.newBuilder().setTransform(box(100, 150, 300, 200)).setFill(solid(255, 0, 0))
                .setGeom(ShapeGeometry.newBuilder().setType(Fields.GeometryField.ShapeGeometryType.PRESET)
                        .setPreset(Preset.newBuilder().setType(Fields.GeometryField.PresetShapeGeometry.RECT)));
        // The slide points to layout1, completing the chain from slide to layout to master through
        // relIds.
        Slide slide = Slide.newBuilder()
                .setData(Slide.Data.newBuilder().setId("slide1").setRelId("layout1").setType(SlideType.SLIDE))
                .addShapes(shape("rect1", rect, null, null))
                .addShapes(shape("title1", Properties.newBuilder(), title, "Results"))
                .addShapes(table("table1", box(500, 150, 300, 200)))
                .addShapes(picture("picture1", box(100, 380, 200, 120), imageId)).build();
        // The 960×540 page size is the width the tests divide by. The document lists only ids,
        // while the messages themselves go into DocumentData below.
        Document doc = Document.newBuilder()
                .setSlideSetup(PageSetup.newBuilder().setSize(PageSetup.PageSize.newBuilder().setWidth(960).setHeight(540)))
                .addMasters(Relationship.newBuilder().setId("master1"))
                .addLayouts(Document.Layouts.newBuilder().addKeys(Relationship.newBuilder().setId("layout1")))
                .addSlides(Relationship.newBuilder().setId("slide1")).build();
        // docInfo is a JSON string, and its DOCUMENT_NAME is the title the first test expects.
        return DocumentData.newBuilder().setDoc(doc)
                .setDocInfo("{\"DOCUMENT_NAME\":\"Quarterly deck\",\"RESOURCE_ID\":\"deck\"}")
                .addMasters(master).addLayouts(layout).addSlides(slide).build();
    }
}
