/*
 * Builds a RelativeLayout for one shape from its converted data. render() adds a ShapeCanvas as
 * child 0, then an optional embedded web or Twitter view, then a text renderer view, and records
 * whether the shape's fill and stroke are visible for animation. The Converter held in shapeData
 * supplies layout params, drawing paths and text-box geometry, while shapeWrapper supplies the raw
 * shape object and flags such as "thumbnail". The tap handlers map parent coordinates into canvas
 * space and hit-test the drawing layers' fill and stroke paths. They then report jiggles or
 * hyperlink actions through shapeInterface.
 */
package com.zoho.show.shape.shaperenderer.view;

import Show.Fields;

import android.content.Context;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.Region;
import android.util.ArrayMap;
import android.view.GestureDetector;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.RelativeLayout;

import com.zoho.shapes.HyperLinkProtos;
import com.zoho.shapes.NonVisualPropsProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.show.shape.renderer.ShapesExceptions;
import com.zoho.show.shape.shaperenderer.Converter;
import com.zoho.show.shape.shaperenderer.DrawingData;
import com.zoho.show.shape.shaperenderer.embed.Embed;
import com.zoho.show.shape.shaperenderer.utils.MathUtil;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeActions;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.text.TextHandler;
import com.zoho.show.text.utils.TextWrapper;

import java.util.ArrayList;

/**
 * This class is used for to represent a Shape. It contains both Text and Image content.
 */
public class ShapeView extends RelativeLayout implements ShapeActions {
    private GestureDetector mGestureDetector;
    /**
     * Converter built from shapeWrapper; its layout params size this view and the canvas, and its
     * drawing data is what touches are tested against.
     */
    private Converter shapeData;
    private ShapeWrapper shapeWrapper;
    /**
     * Receives embed, jiggle and hyperlink callbacks; the tap handlers call it without a null
     * check, so it has to be set before taps arrive.
     */
    private ShapeInterface shapeInterface;

    /**
     * Converts the wrapper itself through init, so the shape is fully rendered once construction
     * returns.
     */
    public ShapeView(Context context, ShapeWrapper shapeWrapper, ShapeInterface shapeInterface) {
        super(context);
        this.shapeInterface = shapeInterface;
        init(shapeWrapper);
    }

    /**
     * Takes an already converted shape; shapeInterface stays unset here until setShapeInterface is
     * called.
     */
    public ShapeView(Context context, Converter shapeData) {
        super(context);
        this.shapeData = shapeData;
        shapeWrapper = shapeData.getShapeWrapper();
        setDimensions(this.shapeData.getLayoutParams());
        // The view is tagged with the shape ID so it can be located with findViewWithTag.
        setTag(ShapeObjectUtil.getShapeID(shapeWrapper.getShapeObject()));
        render();
    }

    private void init(final ShapeWrapper shapeWrapper) {
        this.shapeWrapper = shapeWrapper;
        shapeData = new Converter(shapeWrapper);
        // Layout params must be set before render() because renderText reads the shape height from
        // them.
        setDimensions(shapeData.getLayoutParams());
        setTag(ShapeObjectUtil.getShapeID(shapeWrapper.getShapeObject()));
        render();
    }

    private void setDimensions(LayoutParams layoutParams) {
        setLayoutParams(layoutParams);
    }

    public void setShapeInterface(ShapeInterface shapeInterface) {
        this.shapeInterface = shapeInterface;
    }

    /**
     * Order matters: the canvas must be child 0 because getShape casts that child, and the tap
     * handlers treat any child at index 1 as touchable content.
     */
    private void render() {
        renderShape();
        embed();
        renderText();
        setAnimationInfo();
    }

    /**
     * Rebuilt on every render(), so it reflects the shape object as it was at the last render.
     */
    private AnimationInfo animationInfo;

    /**
     * Each flag is true only when the matching fill exists and its type is not NONE; a missing
     * shape object, properties, stroke or stroke fill leaves the flag false.
     */
    private void setAnimationInfo() {
        animationInfo = new AnimationInfo();
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        if (shapeObject != null) {
            PropertiesProtos.Properties properties = RendererUtil.getInstance().shapeUtil.getProperties(shapeObject);
            if (properties != null) {
                if (properties.hasStroke() && properties.getStroke().hasFill()) {
                    Fields.FillField.FillType type = properties.getStroke().getFill().getType();
                    animationInfo.setHasStroke(!type.equals(Fields.FillField.FillType.NONE));
                }

                if (properties.hasFill()) {
                    Fields.FillField.FillType type = properties.getFill().getType();
                    animationInfo.setHasFill(!type.equals(Fields.FillField.FillType.NONE));
                }
            }
        }
    }

    /**
     * Copies the converter's layout params and zeroes the margins so the canvas covers this view
     * from its top-left corner.
     */
    private void renderShape() {
        ShapeCanvas shapeCanvas = new ShapeCanvas(getContext(),shapeData.getDrawingData());
        LayoutParams params = new LayoutParams(shapeData.getLayoutParams());
        params.setMargins(0, 0, 0, 0);
        shapeCanvas.setTag("SHAPECANVAS_" + shapeData.getShapeID());
        addView(shapeCanvas, params);
    }

    /**
     * Connectors, and shapes without a text body or an unrotated text box, get no text view.
     */
    private void renderText() {
        ShapeObjectProtos.ShapeObject shapeObject = shapeWrapper.getShapeObject();
        TextBodyProtos.TextBody textBody = ShapeObjectUtil.getTextBody(shapeObject);
        if (textBody != null) {
            if (!shapeObject.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
                TextHandler textHandler = TextHandler.getTextHandler();
                int shapeHeight = ((LayoutParams) getLayoutParams()).height;

                // Five floats are passed as "textBox": left, top, right and bottom of the
                // unrotated text box, then the shape's height taken from this view's layout
                // params.
                ArrayList textBoxValues = new ArrayList();
                RectF rotatedTextbox = shapeData.getUnRotatedTextbox();
                if (rotatedTextbox != null) {
                    textBoxValues.add(rotatedTextbox.left);
                    textBoxValues.add(rotatedTextbox.top);
                    textBoxValues.add(rotatedTextbox.right);
                    textBoxValues.add(rotatedTextbox.bottom);
                    textBoxValues.add((float) shapeHeight);

                    TextWrapper textWrapper = new TextWrapper(textBody);
                    textWrapper.put("thumbnail", shapeWrapper.get("thumbnail"));
                    textWrapper.put("textBox", textBoxValues);
                    textWrapper.setScale(shapeWrapper.getScale());

                    float angle = shapeData.getRotatedAngle();
                    int[] point = new int[]{0,0};
                    // The renderer is placed at offset (0,0) and given the shape's rotation angle
                    // so the text follows the shape's rotation.
                    View view = textHandler.createRenderer(this, textWrapper, shapeData.getShapeID(), point, angle,shapeInterface);
                    addView(view);
                }
            }
        }
    }

    /**
     * Embeds are skipped when the "thumbnail" flag parses as true; Boolean.parseBoolean gives
     * false for null or any other text, so an absent flag means full rendering.
     */
    void embed() {
        if (!Boolean.parseBoolean(shapeWrapper.get("thumbnail"))) {
            if (shapeWrapper.shapeObject.getShape().getNvOProps().getNvProps().hasEmbed()) {
                final NonVisualPropsProtos.NonVisualProps.EmbedFile embedFile = shapeWrapper.shapeObject.getShape().getNvOProps().getNvProps().getEmbed();
                float strokeWidth = 0f;
                PropertiesProtos.Properties properties = shapeWrapper.getShapeObject().getShape().getProps();
                if (properties.hasStroke()) {
                    StrokeProtos.Stroke stroke = properties.getStroke();
                    if (stroke.hasWidth()) {
                        strokeWidth = stroke.getWidth();
                    }
                }
                // The text box is inset by half the stroke width on each side so the embed sits
                // inside the outline; for a width of 4 and a box of (0,0,100,50) the result is
                // (2,2,98,48).
                RectF rectF = shapeData.getUnRotatedTextbox();
                rectF.left = rectF.left + (strokeWidth / 2);
                rectF.top = rectF.top + (strokeWidth / 2);
                rectF.right = rectF.right - (strokeWidth / 2);
                rectF.bottom = rectF.bottom - (strokeWidth / 2);
                // Twitter embeds are handed to shapeInterface with the inset rect; every other
                // embed becomes a WebView.
                if (embedFile.hasTwitter()) {
                    shapeInterface.embedTwitter(ShapeView.this, Embed.embedTwitter(embedFile, shapeData.getShapeID()), rectF);
                } else {
                    // Posting defers WebView creation to the view's message queue, so it runs on
                    // the UI thread after the current work completes.
                    post(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                String embedCode = Embed.getEmbed(embedFile);
                                WebView webView = new WebView(getContext());
                                ViewGroup.LayoutParams shapeViewParams = shapeData.getLayoutParams();
                                // The WebView takes the full shape size from the converter's
                                // layout params, not the inset rect.
                                LayoutParams params = new LayoutParams(shapeViewParams.width, shapeViewParams.height);
                                params.leftMargin = 0;
                                params.rightMargin = 0;
                                webView.setLayoutParams(params);
                                webView.loadUrl(embedCode);
                                webView.getSettings().setJavaScriptEnabled(true);
                                webView.setWebChromeClient(new WebChromeClient());
                                webView.setWebViewClient(new WebViewClient() {
                                    @Override
                                    public void onPageFinished(WebView view, String url) {
                                        view.setVisibility(View.VISIBLE);
                                        // Bringing the page to the front places it above the
                                        // canvas and text view once loading ends.
                                        view.bringToFront();
                                    }
                                });
                                // Hidden until the page has finished loading
                                webView.setVisibility(View.INVISIBLE);
                                // Losing focus pauses the WebView and regaining it resumes it, so
                                // the page's activity follows focus.
                                webView.setOnFocusChangeListener(new OnFocusChangeListener() {
                                    @Override
                                    public void onFocusChange(View view, boolean hasFocus) {
                                        if (!hasFocus) {
                                            ((WebView) view).onPause();
                                        } else {
                                            ((WebView) view).onResume();
                                        }
                                    }
                                });
                                addView(webView);
                            } catch (Exception ignored) {
                                // Any failure while building the WebView is printed and swallowed,
                                // leaving the shape without the embed.
                                ignored.printStackTrace();
                            }
                        }
                    });
                }
            }
        }
    }

    @Override
    public void refreshImage(String imageUrl) {

        // Regenerates the converter's data with convert() so that render() rebuilds the views and
        // animation flags from it.
        shapeData.convert();
        render();
    }

    /**
     * Only SHAPE and PICTURE nodes yield a click hyperlink here; any other node type returns null,
     * which onSingleTap treats as no action.
     */
    private HyperLinkProtos.HyperLink getClick(ShapeObjectProtos.ShapeObject shapeObject) {
        if (shapeObject.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
            return shapeObject.getShape().getNvOProps().getNvDProps().getClick();
        } else if (shapeObject.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            return shapeObject.getPicture().getNvOProps().getNvDProps().getClick();
        }
        return null;
    }


    public Converter getShapeData() {
        return shapeData;
    }

    public void setShapeData(Converter shapeData) {
        this.shapeData = shapeData;
    }

    public ShapeWrapper getShapeWrapper() {
        return shapeWrapper;
    }

    public void setShapeWrapper(ShapeWrapper shapeWrapper) {
        this.shapeWrapper = shapeWrapper;
    }

    /**
     * Rasterises the path into a Region clipped to the path's bounds truncated to ints, then tests
     * the point after truncating it too, so fractional edges can land a pixel inside or outside.
     */
    private boolean checkFillTouch(Path path, PointF pointF) {
        boolean contains = false;
        Region region = new Region();
        final RectF rectF = new RectF();
        path.computeBounds(rectF, true);
        region.setPath(path, new Region((int) rectF.left, (int) rectF.top, (int) rectF.right, (int) rectF.bottom));
        if (region.contains((int) pointF.x, (int) pointF.y)) {
            contains = true;
        }
        return contains;
    }

    /**
     * forceClosed is false so open stroke paths are measured as drawn, without a closing segment.
     */
    private boolean checkStrokeTouch(Path path, PointF pointF, float radius) {
        PathMeasure pathMeasure = new PathMeasure();
        pathMeasure.setPath(path, false);
        return checkStrokeTouch(pathMeasure, pointF, radius);
    }

    /**
     * Samples the contour every radius units and reports a hit when any sample lies within radius
     * of the point; for a 1 px hairline the radius is 0.5, so a 10-unit contour is sampled at 0,
     * 0.5, ... 9.5. nextContour then moves the measure on and the method recurses, so each
     * following contour of the path is checked in turn.
     */
    private boolean checkStrokeTouch(PathMeasure pathMeasure, PointF pointF, float radius) {
        float pathLength = pathMeasure.getLength();
        float[] pos = new float[2];
        PointF pathPoint = new PointF();
        float distance = 0;
        while (distance < pathLength) {
            pathMeasure.getPosTan(distance, pos, null);
            pathPoint.x = pos[0];
            pathPoint.y = pos[1];
            float distanceBetweenPoints = MathUtil.distanceBetweenPoints(pointF, pathPoint);
            if (distanceBetweenPoints <= radius) {
                return true;
            }
            distance += radius;
        }
        if (pathMeasure.nextContour()) {
            if (checkStrokeTouch(pathMeasure, pointF, radius)) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns true and sends a jiggle at the first hit, so later layers and paths are not tested
     * once one matches.
     */
    @Override
    public boolean onDoubleTap(float x, float y) {
        LayoutParams shapeViewParams = (LayoutParams) getLayoutParams();
        LayoutParams params = (LayoutParams) getShape().getLayoutParams();
        // x and y arrive in the parent's coordinates; subtracting this view's margins and then the
        // canvas margins gives canvas-local coordinates, so x = 150 with a left margin of 100 and
        // a canvas margin of 0 is tested as 50.
        x = x - shapeViewParams.leftMargin;
        y = y - shapeViewParams.topMargin;
        PointF pointF = new PointF(x - params.leftMargin, y - params.topMargin);
        if (getShapeData().getDrawingData() != null) {
            DrawingData drawingData = getShapeData().getDrawingData();
            if (drawingData.hasLayers()) {
                for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {
                    if (layer.hasFillPaths()) {
                        for (Path path : layer.getFillPaths()) {
                            if (checkFillTouch(path, pointF)) {
                                shapeInterface.jiggle(ShapeView.this, pointF.x, pointF.y);
                                return true;
                            }
                        }
                    }
                    if (layer.hasStrokePaths()) {
                        // Stroke hits need a paint for the width; only the first paint's width is
                        // used for every stroke path in the layer, and half of it is the hit
                        // radius.
                        if (layer.hasStrokePaints()) {
                            // A width of 0 is a hairline, drawn 1 px wide.
                            float strokeWidth = Math.max(layer.getStrokePaints().get(0).getStrokeWidth(), 1);
                            for (Path path : layer.getStrokePaths()) {
                                if (checkStrokeTouch(path, pointF, strokeWidth / 2)) {
                                    shapeInterface.jiggle(ShapeView.this, pointF.x, pointF.y);
                                    return true;
                                }
                            }
                        }
                    }
                }
            }
        }

        // Any second child counts as a hit across this view's visible rect; that test uses x and y
        // shifted only by this view's margins, not by the canvas margins.
        View viewAt = getChildAt(1);
        if (viewAt != null) {
            Rect rect = new Rect();
            getLocalVisibleRect(rect);
            if (rect.contains((int) x, (int) y)) {
                shapeInterface.jiggle(ShapeView.this, x, y);
                return true;
            }
        }

        return false;
    }


    /**
     * Same hit test as onDoubleTap but without side effects; because each check is called before
     * the OR with the previous result, every fill and stroke path is tested even after a hit.
     */
    private boolean isValidTOuch(float x, float y) {
        LayoutParams shapeViewParams = (LayoutParams) getLayoutParams();
        LayoutParams params = (LayoutParams) getShape().getLayoutParams();
        x = x - shapeViewParams.leftMargin;
        y = y - shapeViewParams.topMargin;
        boolean check = false;
        PointF pointF = new PointF(x - params.leftMargin, y - params.topMargin);
        if (getShapeData().getDrawingData() != null) {
            DrawingData drawingData = getShapeData().getDrawingData();
            if (drawingData.hasLayers()) {
                for (DrawingData.DrawingLayer layer : drawingData.getLayers()) {
                    if (layer.hasFillPaths()) {
                        for (Path path : layer.getFillPaths()) {
                            check = checkFillTouch(path, pointF) || check;
                        }
                    }
                    if (layer.hasStrokePaths()) {
                        if (layer.hasStrokePaints()) {
                            // A width of 0 is a hairline, drawn 1 px wide.
                            float strokeWidth = Math.max(layer.getStrokePaints().get(0).getStrokeWidth(), 1);
                            for (Path path : layer.getStrokePaths()) {
                                check = checkStrokeTouch(path, pointF, strokeWidth / 2) || check;
                            }
                        }
                    }
                }
            }
        }
        View viewAt = getChildAt(1);
        if (viewAt != null) {
            Rect rect = new Rect();
            getLocalVisibleRect(rect);
            if (rect.contains((int) x, (int) y)) {
                check = true;
            }
        }
        return check;

    }

    @Override
    public boolean onSingleTap(float x, float y) {
        // A hyperlink fires only when the node has a click action of a type other than NONE and
        // the tap lands on the drawn shape or its second child.
        HyperLinkProtos.HyperLink clickAction = getClick(shapeWrapper.getShapeObject());
        if (clickAction != null) {
            if (!clickAction.getType().equals(HyperLinkProtos.HyperLink.LinkType.NONE)) {
                if (isValidTOuch(x, y)) {
                    try {
                        HyperLinkProtos.HyperLink.LinkType type = clickAction.getType();
                        ArrayMap<String, Object> map = new ArrayMap<>();
                        // The map always carries "action" = "hyperlink"; "type" selects the rest:
                        // "link" adds link, "email" adds link and subject, "fixed" adds slideId
                        // and "dynamic" adds key.
                        map.put("action", "hyperlink");

                        if (type.equals(HyperLinkProtos.HyperLink.LinkType.LINK)) {
                            map.put("type", "link");
                            map.put("link", clickAction.getLink());
                        } else if (type.equals(HyperLinkProtos.HyperLink.LinkType.EMAIL)) {
                            HyperLinkProtos.HyperLink.Email email = clickAction.getEmail();
                            map.put("type", "email");
                            map.put("link", email.getAddress());
                            map.put("subject", email.getSubject());
                        } else if (type.equals(HyperLinkProtos.HyperLink.LinkType.SLIDE)) {
                            HyperLinkProtos.HyperLink.LinkSlide linkSlide = clickAction.getSlide();
                            HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType linkSlideType = linkSlide.getType();
                            if (linkSlideType.equals(HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.FIXED)) {
                                map.put("type", "fixed");
                                map.put("slideId", linkSlide.getFixed());
                            } else if (linkSlideType.equals(HyperLinkProtos.HyperLink.LinkSlide.LinkSlideType.DYNAMIC)) {
                                HyperLinkProtos.HyperLink.LinkSlide.DynamicSlideType dynamicSlideType = linkSlide.getDynamic();
                                map.put("type", "dynamic");
                                map.put("key", dynamicSlideType);
                            }
                        }
                        // A slide link whose type is neither FIXED nor DYNAMIC, or a link type not
                        // handled above, leaves "type" unset, so no callback is made and false is
                        // returned.
                        if (map.get("type") != null) {
                            shapeInterface.onHyperLink(map);
                            return true;
                        }
                    } catch (Exception e) {
                        // Errors while reading the link are logged and the tap falls through to
                        // false.
                        ShapesExceptions.logException(e);
                    }
                }
            }
        }
        return false;
    }

    @Override
    public ShapeObjectProtos.ShapeObject getShapeObject() {
        return shapeWrapper.getShapeObject();
    }

    /**
     * Relies on render() having added the ShapeCanvas first; a different child at index 0 makes
     * this cast throw.
     */
    public ShapeCanvas getShape() {
        return (ShapeCanvas) getChildAt(0);
    }

    public AnimationInfo getAnimationInfo() {
        return animationInfo;
    }

    /**
     * Flags computed by setAnimationInfo; both start false and stay false when the matching
     * property is absent.
     */
    public class AnimationInfo {
        private boolean hasStroke = false;
        private boolean hasFill = false;

        public boolean hasStroke() {
            return hasStroke;
        }

        public void setHasStroke(boolean hasStroke) {
            this.hasStroke = hasStroke;
        }

        public boolean hasFill() {
            return hasFill;
        }

        public void setHasFill(boolean hasFill) {
            this.hasFill = hasFill;
        }
    }
}
