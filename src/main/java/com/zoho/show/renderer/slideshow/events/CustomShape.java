/*
 * Overlays a slide with stored shapes and lets the user draw on it with a pen, highlighter or
 * laser pointer. createShape or createCustomShape adds a ShapeCanvas per shape, then rebuilds the
 * customShape canvas and mPaint that the touch methods invalidate. Touches are expected in the
 * order touch_start, touch_move, touch_up: the start opens a stroke in data and a box entry in
 * positions, moves add quadratic segments and widen the box, and the end turns a pen stroke into a
 * custom-geometry ShapeObject sent with the slide index to the SlideShowInterface. In laser mode
 * onDraw only paints the laser bitmap.
 */
package com.zoho.show.renderer.slideshow.events;

import Show.Fields;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PointF;
import android.util.ArrayMap;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.CustomGeometryProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.NonVisualDrawingPropsProtos;
import com.zoho.shapes.PathObjectProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeGeometryProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.SolidFillProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;
import com.zoho.show.shape.shaperenderer.Converter;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.ShapeCanvas;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class CustomShape extends RelativeLayout {

    /**
     * Minimum movement in pixels, on either axis, before touch_move adds a segment; smaller moves
     * accumulate against the last accepted point.
     */
    private static final float TOUCH_TOLERANCE = 2;

    /**
     * Read from the layout in createShape and used as the size of the default blank shape that
     * setCustomShape builds.
     */
    public float height,width;

    public float left;

    public float top;

    public String mode;

    private SlideShowInterface slideShowInterface;

    /**
     * setPenType and setLaser each turn on exactly one of pen or laser; touch_move, touch_up and
     * sendCustomShapeData record and send strokes only when penEnabled is true.
     */
    public boolean laserEnabled = false,
            penEnabled = false,
            eraserEnabled = false;

    private Paint mPaint;

    public Path mPath = new Path();

    private int strokeColor = Color.RED;

    /**
     * Default width until setPenType runs in SLIDESHOW mode; it is also written to the stroke of
     * the sent shape.
     */
    public float strokeWidth = 6;

    public String penType;

    public Bitmap bitmap;

    /**
     * Static, so shared by every instance; setDeviceInfo sets it and penWidth from screen density
     * cut to a whole number, e.g. density 2.75 gives penWidth 2 and hlWidth 16.
     */
    public static float hlWidth;

    private static float penWidth;

    /**
     * Default paint used only to draw the laser bitmap.
     */
    private Paint dummy = new Paint();

    private String slideIndex;

    /**
     * Static and shared across instances; touch_start replaces it with an empty list, so after
     * touch_up it holds only the stroke just finished.
     */
    public static LinkedList<JSONArray> pathList = new LinkedList<>();

    private ShapeCanvas customShape;

    /**
     * Builder of the default blank shape, filled when setCustomShape gets a null shape object.
     */
    private ShapeObjectProtos.ShapeObject.Builder shapeObject=null;

    public CustomShape(Context context) {
        super(context);
    }

    public CustomShape(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomShape(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * 150 for the highlighter and 0 otherwise; touch_start applies it, but for pen strokes setARGB
     * or setColor then replaces the paint's alpha.
     */
    private int alpha = 0;

    public void setDeviceInfo() {
        this.penWidth = (int) (DeviceConfig.deviceDensity * 1);
        this.hlWidth = (int) (DeviceConfig.deviceDensity * 6);
    }

    /**
     * Clears all children and, only when sObject is non-null, shows that one shape; the view is
     * detached from any parent first because addView throws for a view that already has one.
     */
    public void createCustomShape(RelativeLayout customshapeLayoutInstance, Context context, ShapeObjectProtos.ShapeObject sObject) {

        setDeviceInfo();
        removeAllViews();

        if(sObject!=null){

            ShapeCanvas shape = setCustomShape(context,sObject);

            setClipChildren(false);

            setClipToPadding(false);

            RelativeLayout shapeCanvasLayoutParent = (RelativeLayout) shape.getParent();

            if(shapeCanvasLayoutParent != null) {
                shapeCanvasLayoutParent.removeView(shape);
            }
            addView(shape);
        }
    }

    /**
     * Adds one ShapeCanvas per stored shape of the slide, then calls setCustomShape with null so
     * customShape and mPaint are ready for drawing; with no entry for the slide it calls init,
     * which also loads the laser bitmap. It is the only place slideShowInterface is set, so it
     * must run before sendCustomShapeData.
     */
    public void createShape(RelativeLayout customShapeLayoutInstance,SlideShowInterface slideShowInterface, Context context, String slideIndex, ArrayMap<String, ArrayList<ShapeObjectProtos.ShapeObject>> shapeObjectMap) {

        this.slideShowInterface=slideShowInterface;

        this.slideIndex=slideIndex;

        setDeviceInfo();

        // Width and height are read before setCustomShape(null) or init, which size the default
        // shape from them.
        width=customShapeLayoutInstance.getWidth();

        height=customShapeLayoutInstance.getHeight();

        if(shapeObjectMap.get(slideIndex)!=null){

            ArrayList<ShapeObjectProtos.ShapeObject> sltShapesList=shapeObjectMap.get(slideIndex);
            int cnt=sltShapesList.size();

            for(int i=0;i<cnt;i++) {

                ShapeCanvas shape = setCustomShape(context,sltShapesList.get(i));

                setClipChildren(false);
                setClipToPadding(false);

                RelativeLayout shapeCanvasLayoutParent = (RelativeLayout) shape.getParent();

                if(shapeCanvasLayoutParent != null) {
                    shapeCanvasLayoutParent.removeView(shape);
                }
                addView(shape);
            }

            // The returned canvas is not added as a child; the call only replaces customShape and
            // mPaint.
            setCustomShape(context,null);

        }else{

            init(context);
        }
    }

    public void init(Context context) {

        setCustomShape(context,null);

        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.laser);
    }

    /**
     * Converts sObject, or a default custom shape of width by height when it is null, into a new
     * ShapeCanvas stored in customShape and returned, and rebuilds mPaint with the current color
     * and penWidth.
     */
    public ShapeCanvas setCustomShape(Context context,ShapeObjectProtos.ShapeObject sObject) {

        if(sObject==null) {

            ShapeProtos.Shape.Builder newShape=ShapeDefaults.getCustomShape("customShape",(int)this.width,(int)this.height).toBuilder();

            shapeObject=ShapeObjectProtos.ShapeObject.newBuilder();

            shapeObject.setShape(newShape);

            shapeObject.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);
            shapeObject.build();

        }

        new ArrayMap<String, ArrayList<ShapeObjectProtos.ShapeObject>>();
        Converter converter = new Converter(new ShapeWrapper(sObject != null ? sObject : shapeObject.build()));
        customShape = new ShapeCanvas(context, converter.getDrawingData());
        customShape.setLayoutParams(converter.getLayoutParams());
        customShape.setTag("customShape");

        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setColor(strokeColor);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);
        mPaint.setStrokeWidth(penWidth);

        // A RelativeLayout skips onDraw by default; this turns it on so the laser bitmap can be
        // drawn.
        setWillNotDraw(false);
        bringToFront();

        return customShape;
    }

    public void setColor(int color) {

        // A color of 0 is ignored and the previous color kept.
        strokeColor = color == 0 ? strokeColor : color;
    }

    /**
     * Turns on pen mode; width and alpha change only when mode is "SLIDESHOW", otherwise the
     * previous values stay.
     */
    public void setPenType(String penType, String mode) {

        penEnabled = true;
        laserEnabled = false;
        eraserEnabled = false;

        this.penType = penType;

        if(mode.equals("SLIDESHOW")) {
            strokeWidth = this.penType.equals("HIGHLIGHTER") ? hlWidth : penWidth;
            alpha = this.penType.equals("HIGHLIGHTER") ? 150 : 0;
        }
    }

    public void setLaser() {

        bitmap = BitmapFactory.decodeResource(getResources(), R.mipmap.laser);
        penEnabled = false;
        laserEnabled = true;
        eraserEnabled = false;
    }

    public boolean touch_up = false;

    /**
     * Resets path and paint, records an "M" entry as the first item of a fresh data array, seeds
     * the box on the first point after a touch_up and appends a new positions entry. pathList is
     * emptied here, so only the stroke now being drawn will be sent.
     */
    public void touch_start(float x, float y, String mode) throws JSONException {

        this.mode = mode;

        mPath = new Path();
        mPaint = new Paint();

        if(penEnabled)
        {
            mPath.reset();
            mPaint.reset();
            mPath.moveTo(x, y);
        }

        mPaint.setStyle(Paint.Style.STROKE);

        mPaint.setAlpha(alpha);

        mPaint.setStrokeJoin(Paint.Join.MITER);
        mPaint.setStrokeCap(Paint.Cap.SQUARE);

        // A highlighter reuses the stroke color with alpha 150; other pens use strokeColor as it
        // is.
        if(penEnabled) {
            if(penType.equals("HIGHLIGHTER")) {
                mPaint.setARGB(150, Color.red(strokeColor), Color.green(strokeColor),
                        Color.blue(strokeColor));
            } else {
                mPaint.setColor(strokeColor);
            }

            mPaint.setStrokeWidth(strokeWidth);
        }

        pathList = new LinkedList<JSONArray>();

        JSONObject M = new JSONObject();

        JSONObject m = new JSONObject();

        PointF point = new PointF(x, y);

        m.put("x", point.x);
        m.put("y", point.y);

        M.put("m", m);

        M.put("type", "M");

        data = new JSONArray();

        data.put(M);

        // Both are null only before the first stroke or after touch_up, so each stroke's box
        // starts at its own first point.
        if((smallXY == null && bigXY == null)) {
            smallXY = new PointF();
            bigXY = new PointF();
            smallXY.set(point);
            bigXY.set(point);
        }

        setDimension(point, "START");

        mX = x;

        mY = y;

        customShape.invalidate();

        touch_up = false;
    }

    private float mX, mY;

    /**
     * Draws the laser bitmap only in laser mode and while the finger is down, 80 pixels left of
     * and 187.5 pixels above the last touch point.
     */
    @Override
    public void onDraw(Canvas canvas){

        if(laserEnabled && !touch_up) {

            float xpoint = mX - (80f);
            float ypoint = mY - 187.5f;

            canvas.drawBitmap(bitmap, xpoint, ypoint, dummy);
        }
    }


    /**
     * In pen mode each accepted move adds a quadratic segment whose control point is the previous
     * point and whose end is the midpoint: from (10,10) to (14,10) gives control (10,10) and end
     * (12,10). The same two points go into data as a "QC" entry and the midpoint widens the box.
     * Outside pen mode only the position is tracked for the laser.
     */
    public void touch_move(float x, float y) throws JSONException {


        if(penEnabled) {


            float dx = Math.abs(x - mX);
            float dy = Math.abs(y - mY);

            if (dx >= TOUCH_TOLERANCE || dy >= TOUCH_TOLERANCE) {

                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);

                JSONObject qc = new JSONObject();

                JSONObject qc0 = new JSONObject();

                JSONObject qc1 = new JSONObject();

                qc0.put("x", mX);
                qc0.put("y", mY);

                qc1.put("x", (mX + x) / 2);
                qc1.put("y", (mY + y) / 2);

                JSONArray qcArray = new JSONArray();

                qcArray.put(qc0);
                qcArray.put(qc1);

                qc.put("qc", qcArray);

                qc.put("type", "QC");

                data.put(qc);

                setDimension(new PointF((mX + x) / 2, (mY + y) / 2), "MOVE");

                mX = x;
                mY = y;

            }
        } else {

            mX = x;
            mY = y;
        }

        customShape.invalidate();
    }

    /**
     * Ends a pen stroke with an "L" entry at the last accepted point, stores data in pathList and
     * sends it; then the box and positions are cleared so the next touch_start starts fresh, and
     * touch_up hides the laser.
     */
    public void touch_up() throws Exception {

        if(penEnabled) {

            JSONObject L = new JSONObject();

            JSONObject l = new JSONObject();

            PointF point = new PointF(mX, mY);

            l.put("x", point.x);
            l.put("y", point.y);

            L.put("l", l);

            L.put("type", "L");

            data.put(L);

            pathList.add(data);
        }

        customShape.invalidate();


        // Must run before smallXY, bigXY and positions are cleared, because it reads the box from
        // positions.
        sendCustomShapeData();

        smallXY = null;
        bigXY = null;

        touch_up = true;

        positions=new JSONArray();

    }

    /**
     * Running bounding box of the current stroke; setDimension needs both non-null, which
     * touch_start ensures.
     */
    public PointF smallXY = null, bigXY = null;
    /**
     * data holds the current stroke's entries, pathObj the strokes flattened by recalculatePath,
     * and positions one box entry per touch_start.
     */
    public JSONArray  data = new JSONArray(), pathObj = new JSONArray(), positions = new JSONArray();

    /**
     * Widens the box to include point. "START" appends a copy of the box to positions and "MOVE"
     * overwrites the last entry, so MOVE needs an earlier START or getJSONObject throws. The
     * copies are stored as PointF objects, not JSON, and sendCustomShapeData reads them back by
     * cast.
     */
    public void setDimension(PointF point, String mode) throws JSONException {

        float x = point.x;
        float y = point.y;

        smallXY.x = x < smallXY.x ? x : smallXY.x;
        bigXY.x = x > bigXY.x ? x : bigXY.x;

        smallXY.y = y < smallXY.y ? y : smallXY.y;
        bigXY.y = y > bigXY.y ? y : bigXY.y;

        if(mode.equals("START")) {

            JSONObject position = new JSONObject();
            
            PointF small = new PointF();
            PointF big = new PointF();
            small.x = smallXY.x;
            small.y = smallXY.y;
            big.x = bigXY.x;
            big.y = bigXY.y;
            position.put("small", small);
            position.put("big", big);
            positions.put(position);
        }
        else if(mode.equals("MOVE")) {

            JSONObject position = positions.getJSONObject(positions.length() - 1);

            PointF small = new PointF();
            PointF big = new PointF();
            small.x = smallXY.x;
            small.y = smallXY.y;
            big.x = bigXY.x;
            big.y = bigXY.y;
            position.put("small", small);
            position.put("big", big);
        }
    }


    /**
     * Returns a new array with first's items followed by second's; neither input is changed.
     */
    private JSONArray concatArray(JSONArray first, JSONArray second) throws JSONException {

        JSONArray result = new JSONArray();

        for(int i = 0; i < first.length(); i++)
            result.put(first.get(i));

        for(int i = 0; i < second.length(); i++)
            result.put(second.get(i));

        return result;
    }

    /**
     * Sets pathObj to pathList's strokes and converts every segment to a path object. Points
     * are made relative to smallXY: (120,300) with smallXY (100,250) becomes (20,50).
     */
    private CustomGeometryProtos.CustomGeometry.Path.Builder recalculatePath() throws JSONException {

        pathObj = new JSONArray();

        for(int i = 0; i < pathList.size(); i++) {

            pathObj = concatArray(pathObj, pathList.get(i));
        }

        CustomGeometryProtos.CustomGeometry.Path.Builder customPathBuilder = CustomGeometryProtos.CustomGeometry.Path.newBuilder();

        for(int i = 0; i < pathObj.length(); i++) {

            JSONObject pathData = pathObj.getJSONObject(i);

            String M = pathData.getString("type");

            PathObjectProtos.PathObject.Builder pathObjectBuilder = PathObjectProtos.PathObject.newBuilder();

            PathObjectProtos.PathObject.Point.Builder mlPathBuilder = PathObjectProtos.PathObject.Point.newBuilder();

            // An entry of any other type adds a path object with no type set.
            switch(M) {

                case "M":

                    JSONObject m = pathData.getJSONObject("m");
                    // The coordinates were put as floats, which widen to double, so JSONObject
                    // holds them as Double and the cast holds.
                    Double xPos=(Double) m.get("x");
                    Double yPos=(Double) m.get("y");
                    xPos=xPos-smallXY.x;
                    yPos=yPos-smallXY.y;
                    mlPathBuilder.setX(xPos.floatValue());
                    mlPathBuilder.setY(yPos.floatValue());
                    pathObjectBuilder.setType(PathObjectProtos.PathObject.PathType.M);
                    pathObjectBuilder.setM(mlPathBuilder);

                    break;
                case "L":

                    JSONObject l = pathData.getJSONObject("l");

                    Double xPos1=(Double) l.get("x");
                    Double yPos1=(Double) l.get("y");
                    xPos1=xPos1-smallXY.x;
                    yPos1=yPos1-smallXY.y;
                    mlPathBuilder.setX(xPos1.floatValue());
                    mlPathBuilder.setY(yPos1.floatValue());

                    pathObjectBuilder.setType(PathObjectProtos.PathObject.PathType.L);
                    pathObjectBuilder.setL(mlPathBuilder);

                    break;
                case "QC":

                    JSONArray qcArray = pathData.getJSONArray("qc");
                    JSONObject qc1 = qcArray.getJSONObject(0);
                    JSONObject qc2 = qcArray.getJSONObject(1);

                    Double xPos2 = (Double) qc1.get("x");
                    Double yPos2 = (Double) qc1.get("y");
                    xPos2=xPos2-smallXY.x;
                    yPos2=yPos2-smallXY.y;
                    PathObjectProtos.PathObject.Point.Builder qcPoint1Builder = PathObjectProtos.PathObject.Point.newBuilder();
                    qcPoint1Builder.setX(xPos2.floatValue());
                    qcPoint1Builder.setY(yPos2.floatValue());


                    PathObjectProtos.PathObject.Point.Builder qcPoint2Builder = PathObjectProtos.PathObject.Point.newBuilder();


                    Double xPos3 = (Double) qc2.get("x");
                    Double yPos3 = (Double) qc2.get("y");
                    xPos3=xPos3-smallXY.x;
                    yPos3=yPos3-smallXY.y;
                    qcPoint2Builder.setX(xPos3.floatValue());
                    qcPoint2Builder.setY(yPos3.floatValue());

                    pathObjectBuilder.setType(PathObjectProtos.PathObject.PathType.QC);
                    // The control point goes at index 0 and the end point at index 1, the order
                    // touch_move stored them in.
                    pathObjectBuilder.addQc(0,qcPoint1Builder);
                    pathObjectBuilder.addQc(1,qcPoint2Builder);

                    break;
            }

            customPathBuilder.addPath(pathObjectBuilder);

            pathObj.put(i, pathData);

        }

        return customPathBuilder;
    }

    /**
     * Sends the shape only in pen mode, when a stroke and its box exist. The box comes from the newest
     * positions entry.
     */
    public void sendCustomShapeData() throws Exception {

        if(penEnabled && data.length()>0 && positions.length()>0){

            JSONObject position=positions.getJSONObject(positions.length()-1);

            // Reloading the box from the stored entry keeps the relative points from
            // recalculatePath in step with the shape's position. For small (100,250) and big
            // (180,300) the shape is 80 wide, 50 high and placed at (100,250).
            smallXY= (PointF) position.get("small");
            bigXY= (PointF) position.get("big");

            float height = bigXY.y - smallXY.y;
            float width = bigXY.x - smallXY.x;

            ShapeObjectProtos.ShapeObject.Builder sObject=ShapeObjectProtos.ShapeObject.newBuilder();
            sObject.setType(ShapeNodeTypeProtos.ShapeNodeType.SHAPE);

            ShapeProtos.Shape.Builder shape=sObject.getShapeBuilder();

            NonVisualDrawingPropsProtos.NonVisualDrawingProps.Builder nvDProps=shape.getNvOPropsBuilder().getNvDPropsBuilder();
            nvDProps.setHidden(false);
            // A new random id on each call, so every stroke becomes a separate shape.
            nvDProps.setId(UUID.randomUUID().toString());
            nvDProps.setName("customShape");

            PropertiesProtos.Properties.Builder props=shape.getPropsBuilder();

            props=ShapeDefaults.setPositionAndDimension(props,width,height,smallXY.x,smallXY.y);

            ShapeGeometryProtos.ShapeGeometry.Builder geom=props.getGeomBuilder();

            geom.setType(Fields.GeometryField.ShapeGeometryType.CUSTOM);

            CustomGeometryProtos.CustomGeometry.Builder customGeometry=geom.getCustomBuilder();

            CustomGeometryProtos.CustomGeometry.Path.Builder pathInfo=recalculatePath();

            pathInfo.setWidth(width);
            pathInfo.setHeight(height);

            customGeometry.addPathList(pathInfo);

            StrokeProtos.Stroke.Builder stroke= StrokeProtos.Stroke.newBuilder();

            stroke=stroke.setWidth(strokeWidth);
            stroke=stroke.setCaptype(Fields.StrokeField.CapType.SQUARE);
            stroke=stroke.setJointype(Fields.StrokeField.JoinType.MITER);

            FillProtos.Fill.Builder fill=stroke.getFillBuilder();
            fill.setType(Fields.FillField.FillType.SOLID);

            SolidFillProtos.SolidFill.Builder solidFill=fill.getSolidBuilder();
            // Only the red, green and blue channels are sent; the highlighter's alpha is not.
            ColorProtos.Color.Builder color= ColorProtos.Color.newBuilder();
            color.setType(ColorProtos.Color.ColorReference.A1);
            color.addRgb(Color.red(strokeColor));
            color.addRgb(Color.green(strokeColor));
            color.addRgb(Color.blue(strokeColor));
            solidFill=solidFill.setColor(color);
            solidFill.build();
            fill=fill.setSolid(solidFill);
            fill.build();
            stroke=stroke.setFill(fill);
            props=props.setStroke(stroke);
            ArrayMap<String,Object> customShapeMap=new ArrayMap<String, Object>();
            customShapeMap.put("shapeObject",sObject.build());
            customShapeMap.put("slideIndex",slideIndex);

            slideShowInterface.updateCustomObj(customShapeMap);
        }

    }

    /**
     * Leaves pen and laser mode and sets Event.eventMode to 0; eraserEnabled, color and width keep
     * their values.
     */
    public void quitDrawMode() {

        laserEnabled = false;
        penType = null;
        penEnabled = false;

        Event.eventMode=0;

    }
}
