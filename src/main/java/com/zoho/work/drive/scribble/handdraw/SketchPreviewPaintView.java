/*
 * Implements a drawing surface that records finger strokes into an off-screen bitmap and shows
 * them, with pen, pencil and highlighter styles, an erase mode, and a sample zigzag drawn whenever
 * the view gets a size. onSizeChanged creates the backing bitmap and canvas and calls
 * setDefaultPaint, which lays out seven zigzag points and renders them through drawDefaultPaint in
 * the current paint mode. Touches flow through touchDown, touchMove and touchUp. Pen strokes grow
 * mPath and are committed on lift, pencil strokes stamp resized textures straight onto the bitmap,
 * and highlighter strokes fill closed ribbon shapes segment by segment. setPencilWidth must run
 * before any pencil drawing, since stamping reads the textures it creates.
 */
package com.zoho.work.drive.scribble.handdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.Point;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import com.zoho.work.drive.scribble.R;
import com.zoho.work.drive.scribble.interfaces.SketchPreviewAnimDismissListener;

import java.util.ArrayList;
import java.util.Random;

public class SketchPreviewPaintView extends View {

    /**
     * Paint mode ids. The touch handlers and drawDefaultPaint give only PAINT_HIGHLIGHTER and
     * PAINT_PENCIL their own cases, so PAINT_PEN and PAINT_ERASER take the default quadratic-path
     * branch there.
     */
    public static final int PAINT_PEN           = 22;
    public static final int PAINT_ERASER        = 55;
    public static final int PAINT_HIGHLIGHTER   = 44;
    public static final int PAINT_PENCIL        = 33;

    /**
     * Values for mXfermode; onDraw and touchUp test against XFERMODE_ERASE and XFERMODE_PAINT to
     * pick colour, width and blending.
     */
    public static final int XFERMODE_PAINT     = 1;
    public static final int XFERMODE_ERASE     = 2;

    public static final int DEFAULT_PAINT_COLOR = Color.BLACK;
    public static final int DEFAULT_PAINT_SIZE  = 3;
    public static final int DEFAULT_PAINT_ALPHA = 255;

    public static final int DEFAULT_ERASER_SIZE  = 5;
    /**
     * True while the sample zigzag is showing; the next accepted touch wipes the canvas and clears
     * this flag.
     */
    private boolean isDefaultPaintExists;

    private SketchPreviewAnimDismissListener previewSketchDismissListener;


    /**
     * Holds every committed stroke; mCanvas draws into it. Both are replaced on each size change,
     * and clearAll swaps in a fresh bitmap.
     */
    private Bitmap mBitmap;
    private Canvas mCanvas;

    private Paint   mPaint;
    private Path    mPath;
    /**
     * While true, onTouchEvent returns false and draws nothing; clearAll resets it to false.
     */
    private boolean mPausePaint;
    private int     mXfermode = XFERMODE_PAINT;
    private int     mPaintmode = PAINT_PENCIL;
    private int     mEraserSize = DEFAULT_ERASER_SIZE;
    private int     mStrokeSize = DEFAULT_PAINT_SIZE;
    private int     mStrokeAlpha = DEFAULT_PAINT_ALPHA;
    private int     mStrokeColor = DEFAULT_PAINT_COLOR;

    /**
     * Last accepted touch point, or -1 when no stroke is in progress. touchUp sets -1, which hides
     * the eraser circle in onDraw.
     */
    private float   mX = -1, mY = -1;
    /**
     * Point accepted before mX/mY, or -1 until a stroke's first accepted move. Pencil and
     * highlighter use it to tell whether three points are available yet.
     */
    private float   prePreviousX = -1, prePreviousY = -1;
    /**
     * End points of the previous highlighter segment's two edges, so the next ribbon piece starts
     * where the last one ended; -1 means there is no previous piece.
     */
    private float   previousX1Value = -1, previousY1Value = -1;
    private float   previousX2Value = -1, previousY2Value = -1;
    /**
     * Edge offsets for the highlighter ribbon, computed once per stroke from its first segment; -1
     * forces that computation.
     */
    private float   xOffset = -1, yOffset = -1;

    /**
     * Minimum move in pixels before touchMove accepts a point, and the target spacing of pencil
     * stamps. setStrokeSize sets it to size/3.
     */
    private float   touch_tolerance = 5;
    /**
     * Reused to hold mPath's bounds for the dirty rectangle passed to invalidate.
     */
    private RectF   mRectF;
    /**
     * Direction in degrees, from 0 up to 360, of the current highlighter stroke's first segment;
     * it selects which drawCubicPathFor variant builds each piece.
     */
    private double angleBtwPoints = -1;

    private ColorFilter mColorFilter = null;

    /**
     * Records whether the current stroke had any accepted move; touchUp uses it to draw a dot for
     * a plain tap.
     */
    private boolean     isTouchMoveExecuted = false;

    /**
     * The seven zigzag points of the sample stroke built by setDefaultPaint.
     */
    private ArrayList<Point> arrDummyPoints;
    /**
     * Last texture scaled by setPencilWidth; drawBitmapAtPoint centres every stamp using its width
     * and height.
     */
    private Bitmap resized_pencil_bitmap;
    /**
     * One scaled texture per entry of pencil_bitmap_array; each stamp picks one at random.
     */
    private ArrayList<Bitmap> arrBitmap;
    private final int[] pencil_bitmap_array = {R.drawable.pencil_1,R.drawable.pencil_2,R.drawable.pencil_3,R.drawable.pencil_4,R.drawable.pencil_5,R.drawable.pencil_6,R.drawable.pencil_7,R.drawable.pencil_8};
    /**
     * Width last passed to setPencilWidth, -1 before the first call; a repeat call with the same
     * width skips reloading the textures.
     */
    private int currentPencilWidth = -1;

    /**
     * Returns a new filtered bitmap holding the source turned by the given degrees; the output is
     * sized to the rotated bounds, so 90 degrees swaps width and height.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float degrees) {
        Matrix matrix = new Matrix();
        matrix.postRotate(degrees);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), matrix, true);
    }

    public static double angleOf(float x1, float y1, float x2, float y2) {
        // NOTE: Remember that most math has the Y axis as positive above the X.
        // However, for screens we have Y as positive below. For this reason,
        // the Y values are inverted to get the expected results.
        final float deltaY = (y1 - y2);
        // Measured on screen, 0 degrees points right and 90 points up: from (0,0) to (10,-10),
        // deltaY is 10 and deltaX is 10, giving 45.
        final float deltaX = (x2 - x1);
        final double result = Math.toDegrees(Math.atan2(deltaY, deltaX));
        // atan2 gives -180 to 180, so negative results are wrapped: a point straight below gives
        // -90, returned as 270.
        return (result < 0) ? (360d + result) : result;
    }
    /**
     * Top-left drawing position and chosen texture index for one pencil stamp.
     */
    public static class pencilPoint{
        float xPoint;
        float yPoint;
        int bitmapId;
    }
    public SketchPreviewPaintView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        // The one- and two-argument constructors chain here and then call init again; each run
        // builds a fresh Path, Paint and RectF from the defaults.
        init();
    }

    public SketchPreviewPaintView(Context context) {
        this(context, null);
        init();
    }

    public SketchPreviewPaintView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    /**
     * Sets up one shared Paint as an anti-aliased, round-capped and round-joined stroke with the
     * default colour, full alpha and size 3; later mode changes mutate this same object.
     */
    private void init() {
        setBackgroundColor(Color.TRANSPARENT);

        mXfermode = XFERMODE_PAINT;

        mPath = new Path();

        setStrokeColor(DEFAULT_PAINT_COLOR);

        mPaint = new Paint();
        mPaint.setColor(mStrokeColor);
        mPaint.setAlpha(mStrokeAlpha);
        mPaint.setAntiAlias(true);
        mPaint.setDither(true);
        mPaint.setStrokeWidth(mStrokeSize);
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeCap(Paint.Cap.ROUND);

        mRectF = new RectF();

        getContext().getResources().getDisplayMetrics();

        // The white background set last replaces the transparent one set at the start of init.
        setBackgroundColor(Color.WHITE);
    }

    /**
     * Marks the sample as showing without drawing anything, so the next touch still clears the
     * canvas and calls clearAnimation on the listener.
     */
    public void setDefaultPaintVisible(){
        isDefaultPaintExists = true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        // A fresh bitmap is allocated on every size change, so earlier strokes are dropped and the
        // sample is redrawn at the new size.
        mBitmap = Bitmap.createBitmap(getWidth(),getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        setDefaultPaint();
    }

    /**
     * Stores the mode and tunes the shared paint: pen and default get full alpha with stroke
     * style, pencil gets full alpha, fill style and a tint filter, and highlighter gets alpha 100
     * with fill style. Any alpha set earlier through setStrokeAlpha is overwritten here.
     */
    public void setPaintMode(int paintmode) {
        mPaintmode = paintmode;
        switch (paintmode){
            case PAINT_PEN:
                setStrokeAlpha(255);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mStrokeColor);
                mPaint.setAlpha(mStrokeAlpha);
                mPaint.setColorFilter(null);
                setColorFilter(null);
                break;
            case PAINT_PENCIL:
                setStrokeAlpha(255);
                // LightingColorFilter multiplies each texture channel by the stroke colour and
                // adds it again, ignoring alpha. With black, both factors are zero, so the texture
                // turns black and keeps its own transparency. The filter is fixed here, so call
                // setStrokeColor before setPaintMode to recolour the pencil.
                ColorFilter colorFilter = new LightingColorFilter(mStrokeColor, mStrokeColor);
                mPaint.setStyle(Paint.Style.FILL);
                mPaint.setAlpha(mStrokeAlpha);
                mPaint.setColorFilter(colorFilter);
                setColorFilter(colorFilter);
                break;
            case PAINT_HIGHLIGHTER:
                mPaint.setStyle(Paint.Style.FILL);
                setStrokeAlpha(100);
                mPaint.setColor(mStrokeColor);
                mPaint.setAlpha(mStrokeAlpha);
                mPaint.setColorFilter(null);
                setColorFilter(null);
                break;
            default:
                setStrokeAlpha(255);
                mPaint.setStyle(Paint.Style.STROKE);
                mPaint.setColor(mStrokeColor);
                mPaint.setAlpha(mStrokeAlpha);
                mPaint.setColorFilter(null);
                setColorFilter(null);
                break;
        }

    }

    /**
     * XFERMODE_ERASE uses CLEAR, which zeroes the bitmap pixels under the stroke so the white
     * background shows through. The value 55 selects OVERLAY, and any other value removes the
     * blend mode. This also overwrites mXfermode.
     */
    public void setXfermode(int xfermode) {
        mXfermode = xfermode;
        switch (xfermode){
            case XFERMODE_ERASE:
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
                break;
            case PAINT_ERASER:
                mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.OVERLAY));
                break;
            default:
                mPaint.setXfermode(null);
                break;
        }
    }

    /**
     * Shows the committed bitmap, then the live path. In paint mode the path goes only to the
     * screen canvas and reaches the bitmap in touchUp. In erase mode the path is drawn straight
     * into the bitmap with CLEAR, so erasing applies as the finger moves.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawBitmap(mBitmap, 0, 0, null);
        if (mXfermode == XFERMODE_ERASE) {
            if (mX > 0 || mY > 0) {
                mPaint.setColor(Color.BLACK);
                mPaint.setAlpha(255);
                mPaint.setStrokeWidth(1);
                // The eraser outline must not itself clear pixels, so blending is switched off
                // first; this sets mXfermode to paint, and the setXfermode call below restores
                // erase mode. The radius uses integer division, so a size of 5 gives 2.
                setXfermode(XFERMODE_PAINT);
                canvas.drawCircle(mX, mY, mEraserSize / 2, mPaint);
            }

            setXfermode(XFERMODE_ERASE);

            mPaint.setColor(Color.BLACK);
            mPaint.setAlpha(255);
            mPaint.setStrokeWidth(mEraserSize);

            mCanvas.drawPath(mPath, mPaint);
        } else {
            setXfermode(XFERMODE_PAINT);

            mPaint.setColor(mStrokeColor);
            mPaint.setAlpha(mStrokeAlpha);
            mPaint.setStrokeWidth(mStrokeSize);
            canvas.drawPath(mPath, mPaint);
        }
    }

    /**
     * Order matters: the pause check, then a one-time wipe of the sample, then onDrawCanvas on
     * every event, then dispatch by action. Actions other than down, move and up draw nothing but
     * still invalidate and return true.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (mPausePaint) return false;

        if(isDefaultPaintExists){
            clearAll();
            isDefaultPaintExists = false;
            if(previewSketchDismissListener != null) previewSketchDismissListener.clearAnimation();
        }

        if(previewSketchDismissListener != null) previewSketchDismissListener.onDrawCanvas();

        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                touchDown(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_MOVE:
                touchMove(event.getX(), event.getY());
                break;
            case MotionEvent.ACTION_UP:
                touchUp(event.getX(), event.getY());
                isTouchMoveExecuted = false;
                break;
        }

        mPath.computeBounds(mRectF, false);

        // The dirty rectangle is the path bounds grown by stroke width plus one; a width of 3 pads
        // each side by 4 pixels.
        int pad = ((int) mPaint.getStrokeWidth()) + 1;
        invalidate((int) mRectF.left - pad, (int) mRectF.top - pad, (int) mRectF.right + pad, (int) mRectF.bottom + pad);

        return true;
    }

    /**
     * Starts the stroke at the finger and clears all point history, so pencil curves restart and
     * the highlighter recomputes its edge offsets for the new stroke.
     */
    private void touchDown(float x, float y) {
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;

        prePreviousX = -1;
        prePreviousY = -1;
        xOffset = -1;
        yOffset = -1;
        previousX1Value = -1;
        previousY1Value = -1;
        previousX2Value = -1;
        previousY2Value = -1;
    }

    private void touchMove(float x, float y) {
        // A move counts only if it reaches the tolerance on at least one axis. With tolerance 5, a
        // step of (3,4) is ignored, and the next event is measured from the same last accepted
        // point.
        if (Math.abs(x - mX) >= touch_tolerance || Math.abs(y - mY) >= touch_tolerance) {
            switch (mPaintmode){
                case PAINT_HIGHLIGHTER:
                    if(prePreviousY != -1){
                        isTouchMoveExecuted = true;
                        drawMarkerCubicCurve(prePreviousX, prePreviousY, mX, mY, x, y);
                    }
                    break;
                case PAINT_PENCIL:

                    // Later moves stamp from the midpoint of the previous pair to the midpoint of
                    // the newest pair, bending through mX/mY. The first move has no earlier point,
                    // so it stamps a straight run from mX/mY to the midpoint with the new point,
                    // stopping at t 0.5.
                    if(prePreviousY != -1 && prePreviousX != -1){
                        DrawPoint drawPointCurrent = getMidPoint(prePreviousX, prePreviousY, mX, mY);
                        DrawPoint drawPointNext = getMidPoint(mX, mY, x, y);
                        drawBitmapsAsCurve(drawPointNext.pointX, drawPointNext.pointY, mX, mY, drawPointCurrent.pointX, drawPointCurrent.pointY, false);
                    } else {
                        DrawPoint drawPointNext = getMidPoint(x, y, mX, mY);
                        drawBitmapsAsCurve(x, y, drawPointNext.pointX, drawPointNext.pointY, mX, mY, true);
                    }
                    isTouchMoveExecuted = true;

                    break;
                default:
                    isTouchMoveExecuted = true;
                    // Pen path: control point at the last accepted point, ending at the midpoint
                    // towards the new one, so the curve runs midpoint to midpoint; touchUp adds
                    // the final half segment.
                    mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                    break;
            }

            prePreviousX = mX;
            prePreviousY = mY;

            mX = x;
            mY = y;

        }
    }

    /**
     * constTVal is a static field, shared by every instance of this view, and it is set here
     * before use. With the half range, stamp spacing also halves: a 20 pixel curve at tolerance 5
     * gives 4 stamps over 10 pixels.
     */
    private void drawBitmapsAsCurve(float previousX, float previousY, float currentX, float currentY, float nextX, float nextY, boolean isFirstTouchMove ){

        if(isFirstTouchMove) constTVal = 0.5f;
        else constTVal = 1.0f;

        double r = getDistanceBtwPoints(previousX, previousY, nextX, nextY);

        float quadLength = 0;
        if(r > touch_tolerance){
            quadLength = (float) getCurveDistance(previousX, previousY, currentX, currentY, nextX, nextY);
        }

        // Stamps are spaced about touch_tolerance apart along the curve, and at least 1 px apart.
        // For example, a 50 px curve with tolerance 5 needs 10 stamps, so t advances by 0.1.
        // Curves whose endpoints are no farther apart than the tolerance get length 0 and no stamps.
        float pointsRequired = quadLength/Math.max(touch_tolerance, 1);
        float i = 0.0f;
        if(pointsRequired > 0) {
            float interval = constTVal / pointsRequired;
            // t stops short of constTVal, so the far end is left out; the next call begins at that
            // same point, which avoids stamping it twice. A fractional count rounds up, so 2.5
            // points gives interval 0.4 and stamps at 0, 0.4 and 0.8.
            while (i < (constTVal)) {
                // Stamps run from the next point back towards the previous one
                float quadValueX = (1 - i) * (1 - i) * nextX + 2 * (1 - i) * i * currentX + i * i * previousX;
                float quadValueY = (1 - i) * (1 - i) * nextY + 2 * (1 - i) * i * currentY + i * i * previousY;

                drawBitmapAtPoint(quadValueX, quadValueY);

                i += interval;
            }
        }
    }

    /**
     * Upper bound of the curve parameter for pencil stamping: 0.5 on a stroke's first move, 1.0
     * otherwise.
     */
    static float constTVal = 1.0f;

    /**
     * Approximates the quadratic curve's length by summing ten chords, from t 0 to t 0.1, 0.2 and
     * so on up to 1.0. The clamp holds t at 1 if float steps overshoot. Control at the exact
     * midpoint makes the curve straight, so (0,0), (5,0), (10,0) gives 10.
     */
    public double getCurveDistance(float X1,float Y1, float X2,float Y2,float X3,float Y3)
    {
        double d=0;
        float t=0.1f;
        float lastX=X1;
        float lastY=Y1;
        for(int k=0;k<10;k++)
        {
            if(t>1){
                t=1;
            }
            float x=(1-t)*(1-t)*X1+2*(1-t)*t*X2+t*t*X3;
            float y=(1-t)* (1-t)* Y1+2*(1-t)*t*Y2+t*t*Y3;
            t += 0.1;
            double curLen= getDistanceBtwPoints(lastX,lastY,x,y);
            d+=curLen;
            lastX=x;
            lastY=y;
        }
        return d;
    }

    private DrawPoint getMidPoint(float X1,float Y1, float X2,float Y2){
        DrawPoint drawPoint = new DrawPoint();

        drawPoint.pointX = (X1+X2)/2;
        drawPoint.pointY = (Y1+Y2)/2;

        return drawPoint;
    }

    public static class DrawPoint{
        float pointX;
        float pointY;
    }

    /**
     * Decodes each of the eight texture resources and scales it to the given width. The whole list
     * is rebuilt only when the width changes.
     */
    public void setPencilWidth(int pencilWidth){
        if(currentPencilWidth != pencilWidth){

            currentPencilWidth = pencilWidth;

            arrBitmap = new ArrayList<>();
            for(int pencilBitmap : pencil_bitmap_array){
                resized_pencil_bitmap = getResizedBitmap(BitmapFactory.decodeResource(getResources(),pencilBitmap),currentPencilWidth);
                arrBitmap.add(resized_pencil_bitmap);
            }
        }

    }


    /**
     * Keeps the aspect ratio while setting the width. For any image of positive size the ratio is
     * positive, so the width becomes maxSize and the height is truncated: 30x20 at maxSize 10
     * gives 10x6.
     */
    public Bitmap getResizedBitmap(Bitmap image, int maxSize) {
        int width = image.getWidth();
        int height = image.getHeight();

        float bitmapRatio = (float)width / (float) height;
        if (bitmapRatio > 0) {
            width = maxSize;
            height = (int) (width / bitmapRatio);
        } else {
            height = maxSize;
            width = (int) (height * bitmapRatio);
        }
        return Bitmap.createScaledBitmap(image, width, height, true);
    }

    /**
     * Requires setPencilWidth to have run, as arrBitmap and resized_pencil_bitmap come from it.
     * Each stamp is drawn with mPaint, so the pencil tint filter and alpha apply to it.
     */
    private void drawBitmapAtPoint(float x, float y){

        pencilPoint drawPoint = new pencilPoint();

        drawPoint.xPoint = x - (resized_pencil_bitmap.getWidth()/2);
        drawPoint.yPoint = y - (resized_pencil_bitmap.getHeight()/2);
        Random rand = new Random();
        drawPoint.bitmapId= rand.nextInt(arrBitmap.size());
        mCanvas.drawBitmap(arrBitmap.get(drawPoint.bitmapId) , drawPoint.xPoint  , drawPoint.yPoint  , mPaint);
    }

    /**
     * Builds one highlighter ribbon piece from three raw points: it runs between the midpoints of
     * each pair, bends through the middle point, and is filled and committed at once.
     */
    private void drawMarkerCubicCurve(float previousX1, float previousY1,float previousX2, float previousY2, float currentX, float currentY){

        DrawPoint previousPoint = getMidPoint(previousX1,previousY1,previousX2,previousY2);
        DrawPoint currentPoint = getMidPoint(previousX2,previousY2,currentX,currentY);
        if(xOffset == -1){
            // xOffset is the integer stroke size times the folded angle over 90, and yOffset is
            // the rest. Angle 0 gives a purely vertical spread, so the ribbon edges sit 2 times
            // the size apart. Because the two offsets add up to the size, the edge spread is at
            // least about 1.41 times the size, and the loop accepts on its first pass.
            int currentAngle;
            angleBtwPoints = angleOf(previousPoint.pointX, previousPoint.pointY, currentPoint.pointX, currentPoint.pointY);
            currentAngle = processAngle((int) angleBtwPoints);

            do{
                xOffset = getStrokeSize()*currentAngle/90;
                yOffset = getStrokeSize() - xOffset;
                if(getDistanceBtwPoints(previousPoint.pointX +xOffset,  previousPoint.pointY+yOffset,previousPoint.pointX - xOffset,
                        previousPoint.pointY - yOffset ) >= getStrokeSize()) {
                    break;
                } else {
                    setStrokeSize(getStrokeSize() + 1);
                    xOffset = getStrokeSize()*currentAngle/90;
                    yOffset = getStrokeSize() - xOffset;
                }
            }while(true);
        }

        // The quadrant of the first segment's angle picks the sign pattern of the offsets. Offsets
        // and angle stay set for the rest of the stroke until touchDown or drawDefaultPaint resets
        // them.
        if(angleBtwPoints >= 0 && angleBtwPoints <= 90)
            drawCubicPathFor0to90(previousPoint.pointX,previousPoint.pointY, previousX2, previousY2, currentPoint.pointX, currentPoint.pointY);
        else if (angleBtwPoints > 90 && angleBtwPoints < 180)
            drawCubicPathFor90to180(previousPoint.pointX,previousPoint.pointY, previousX2, previousY2 , currentPoint.pointX, currentPoint.pointY);
        else if(angleBtwPoints >= 180 && angleBtwPoints <= 270)
            drawCubicPathFor180to270(previousPoint.pointX,previousPoint.pointY, previousX2, previousY2, currentPoint.pointX, currentPoint.pointY);
        else if(angleBtwPoints > 270 && angleBtwPoints < 360)
            drawCubicPathFor270to360(previousPoint.pointX,previousPoint.pointY, previousX2, previousY2, currentPoint.pointX, currentPoint.pointY);

        // mPath is reused as scratch for the filled piece and emptied afterwards, so onDraw's live
        // path is empty during highlighter strokes.
        mPath.close();
        mCanvas.drawPath(mPath,mPaint);
        mPath.reset();
        invalidate();
    }

    /**
     * The first piece opens with a line across from the + edge to the - edge, runs a cubic along
     * the - side, crosses back, and returns along the + side. Later pieces begin at the stored
     * edge ends of the previous piece, so neighbouring pieces share their seam.
     */
    private void drawCubicPathFor0to90(float previousX1, float previousY1, float previousX2, float previousY2, float currentX, float currentY){
        if( previousX1Value == -1){
            mPath.moveTo(previousX1+xOffset,previousY1+yOffset);
            mPath.lineTo(previousX1-xOffset,previousY1-yOffset );
            mPath.cubicTo( previousX1-xOffset, previousY1-yOffset, previousX2-xOffset, previousY2-yOffset, currentX-xOffset, currentY-yOffset);
            mPath.lineTo( currentX+xOffset, currentY+yOffset);
            mPath.cubicTo(currentX+xOffset, currentY+yOffset, previousX2+xOffset, previousY2+yOffset, previousX1+xOffset, previousY1+yOffset);
        } else {
            mPath.moveTo(previousX1Value , previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, previousX2-xOffset, previousY2-yOffset, currentX-xOffset, currentY-yOffset);
            mPath.lineTo( currentX+xOffset, currentY+yOffset);
            mPath.cubicTo(currentX+xOffset, currentY+yOffset, previousX2+xOffset, previousY2+yOffset, previousX2Value, previousY2Value);
        }
        // The - side is stored as point 1 and the + side as point 2, so the next piece starts and
        // closes on the same edges.
        previousX1Value = currentX-xOffset;
        previousY1Value = currentY-yOffset;
        previousX2Value = currentX+xOffset;
        previousY2Value = currentY+yOffset;

    }
    /**
     * Same shape as the 0 to 90 case with the y offset mirrored, giving an offset axis of +x,-y
     * for strokes heading up and to the left.
     */
    private void drawCubicPathFor90to180(float previousX1, float previousY1, float previousX2, float previousY2, float currentX, float currentY){
        if( previousX1Value == -1){
            mPath.moveTo(previousX1+xOffset,previousY1-yOffset);
            mPath.lineTo(previousX1-xOffset,previousY1+yOffset );
            mPath.cubicTo( previousX1-xOffset, previousY1+yOffset, previousX2-xOffset, previousY2+yOffset, currentX-xOffset, currentY+yOffset);
            mPath.lineTo( currentX+xOffset, currentY-yOffset);
            mPath.cubicTo(currentX+xOffset, currentY-yOffset, previousX2+xOffset, previousY2-yOffset, previousX1+xOffset, previousY1-yOffset);
        } else {
            mPath.moveTo(previousX1Value , previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, previousX2-xOffset, previousY2+yOffset, currentX-xOffset, currentY+yOffset);
            mPath.lineTo( currentX+xOffset, currentY-yOffset);
            mPath.cubicTo(currentX+xOffset, currentY-yOffset, previousX2+xOffset, previousY2-yOffset, previousX2Value, previousY2Value);
        }

        previousX1Value = currentX-xOffset;
        previousY1Value = currentY+yOffset;
        previousX2Value = currentX+xOffset;
        previousY2Value = currentY-yOffset;

    }
    /**
     * Same offset axis as the 0 to 90 case, but the + side is traced first and stored as point 1.
     */
    private void drawCubicPathFor180to270(float previousX1, float previousY1, float previousX2, float previousY2, float currentX, float currentY){
        if( previousX1Value == -1){
            mPath.moveTo(previousX1-xOffset,previousY1-yOffset);
            mPath.lineTo(previousX1+xOffset,previousY1+yOffset );
            mPath.cubicTo( previousX1+xOffset, previousY1+yOffset, previousX2+xOffset, previousY2+yOffset, currentX+xOffset, currentY+yOffset);
            mPath.lineTo( currentX-xOffset, currentY-yOffset);
            mPath.cubicTo(currentX-xOffset, currentY-yOffset, previousX2-xOffset, previousY2-yOffset, previousX1-xOffset, previousY1-yOffset);
        } else {
            mPath.moveTo(previousX1Value , previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, previousX2+xOffset, previousY2+yOffset, currentX+xOffset, currentY+yOffset);
            mPath.lineTo( currentX-xOffset, currentY-yOffset);
            mPath.cubicTo(currentX-xOffset, currentY-yOffset, previousX2-xOffset, previousY2-yOffset, previousX2Value, previousY2Value);
        }

        previousX1Value = currentX+xOffset;
        previousY1Value = currentY+yOffset;
        previousX2Value = currentX-xOffset;
        previousY2Value = currentY-yOffset;

    }
    /**
     * Mirror of the 90 to 180 case: the + x side, paired with - y, is traced first and stored as
     * point 1.
     */
    private void drawCubicPathFor270to360(float previousX1, float previousY1, float previousX2, float previousY2, float currentX, float currentY){
        if( previousX1Value == -1){
            mPath.moveTo(previousX1-xOffset,previousY1+yOffset);
            mPath.lineTo(previousX1+xOffset,previousY1-yOffset );
            mPath.cubicTo( previousX1+xOffset, previousY1-yOffset, previousX2+xOffset, previousY2-yOffset, currentX+xOffset, currentY-yOffset);
            mPath.lineTo( currentX-xOffset, currentY+yOffset);
            mPath.cubicTo(currentX-xOffset, currentY+yOffset, previousX2-xOffset, previousY2+yOffset, previousX1-xOffset, previousY1+yOffset);
        } else {
            mPath.moveTo(previousX1Value , previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, previousX2+xOffset, previousY2-yOffset, currentX+xOffset, currentY-yOffset);
            mPath.lineTo( currentX-xOffset, currentY+yOffset);
            mPath.cubicTo(currentX-xOffset, currentY+yOffset, previousX2-xOffset, previousY2+yOffset, previousX2Value, previousY2Value);
        }

        previousX1Value = currentX+xOffset;
        previousY1Value = currentY-yOffset;
        previousX2Value = currentX-xOffset;
        previousY2Value = currentY+yOffset;

    }

    /**
     * Truncates the angle to an int and folds it into 0 to 90 by distance from the horizontal: 135
     * gives 45, 200 gives 20, and 270 gives 90.
     */
    private int processAngle(int currentAngle){
        currentAngle = currentAngle%180;
        if(currentAngle > 90){
            currentAngle = 180 - currentAngle;
        }
        return currentAngle;
    }

    /**
     * Euclidean distance; (0,0) to (3,4) gives 5.
     */
    public double getDistanceBtwPoints(float lastX, float lastY, float currentX, float currentY ){
       return Math.sqrt(Math.pow((currentX-lastX),2) + Math.pow((currentY-lastY),2));

    }
    /**
     * Pencil taps with no accepted move get a single stamp at the lift point. Highlighter pieces
     * are already committed. Other modes end the path at the last accepted point, or draw a 1
     * pixel line for a tap so the round cap leaves a dot. Movement after the last accepted point
     * is not drawn.
     */
    private void touchUp(float x, float y) {

        switch (mPaintmode){
            case PAINT_PENCIL:
                if(!isTouchMoveExecuted){
                    drawBitmapAtPoint(x,y);
                }

                break;
            case PAINT_HIGHLIGHTER:
                break;
            default:
                if(isTouchMoveExecuted){
                    mPath.lineTo(mX, mY);
                }else{
                    mPath.lineTo(mX+1 , mY);
                }

                break;

        }

        // Commits the path with the current mode's colour and width: black at full alpha with the
        // eraser width when erasing, otherwise the stroke settings.
        mPaint.setColor(mXfermode == XFERMODE_PAINT ? mStrokeColor : Color.BLACK);
        mPaint.setAlpha(mXfermode == XFERMODE_PAINT ? mStrokeAlpha : 255);
        mPaint.setStrokeWidth(mXfermode == XFERMODE_PAINT ? mStrokeSize : mEraserSize);
        mCanvas.drawPath(mPath, mPaint);

        mPath.reset();

        // Resetting to -1 hides the eraser circle once the finger lifts.
        mX = -1;
        mY = -1;

        invalidate();
    }


    public void setDefaultPaint(){

        // Does nothing before layout; onSizeChanged calls it again once a real size exists.
        if(getWidth() <=0 || getHeight() <= 0 ) return;
        isDefaultPaintExists = true;
        // Seven points step width/6 across, between margins of a twelfth of the width and a fifth
        // of the height, alternating between the bottom line (odd i) and the top line. At 1200x500
        // x runs 100, 266, 432 and so on, and y alternates 400 and 100.
        int shiftX = getWidth()/12;
        int shiftY = getHeight()/5;
        int width = getWidth()-(shiftX*2);
        int height = getHeight()-(shiftY*2);

        arrDummyPoints = new ArrayList<>();
        Point dummyPoint;
        for(int i=1; i < 8 ; i++){
            dummyPoint = new Point();
            dummyPoint.x = (width/6)*(i-1) + shiftX;
            if(i%2 == 0)
                dummyPoint.y = shiftY;
            else
                dummyPoint.y = shiftY + height;

            arrDummyPoints.add(dummyPoint);
        }
        drawDefaultPaint();
    }

    /**
     * Wipes the canvas and redraws the sample in the current mode, so calling it after
     * setPaintMode shows the new style.
     */
    public void drawDefaultPaint(){
        if(arrDummyPoints == null || arrDummyPoints.size() == 0)
            return;

        clearAll();

        switch (mPaintmode){
            case PAINT_PENCIL:
                for(int i=2; i < arrDummyPoints.size(); i++){
                    DrawPoint p1 = getMidPoint(arrDummyPoints.get(i-2).x, arrDummyPoints.get(i-2).y,
                                            arrDummyPoints.get(i-1).x, arrDummyPoints.get(i-1).y);
                    DrawPoint p2 = getMidPoint(arrDummyPoints.get(i-1).x, arrDummyPoints.get(i-1).y,
                                          arrDummyPoints.get(i).x, arrDummyPoints.get(i).y);
                    // Passing p2 as the previous point and p1 as the next makes the stamps run
                    // from p1 towards p2, matching the live pencil's order.
                    drawBitmapsAsCurve(p2.pointX, p2.pointY,arrDummyPoints.get(i-1).x, arrDummyPoints.get(i-1).y, p1.pointX, p1.pointY, false);
                }
                break;
            case PAINT_HIGHLIGHTER:
                // Clears highlighter state so the sample computes its own offsets and angle
                // instead of reusing a finished stroke's.
                xOffset = -1;
                yOffset = -1;
                previousX1Value = -1;
                previousY1Value = -1;
                previousX2Value = -1;
                previousY2Value = -1;

                for(int i=2; i < arrDummyPoints.size(); i++){
                    drawMarkerCubicCurve(arrDummyPoints.get(i-2).x, arrDummyPoints.get(i-2).y,
                            arrDummyPoints.get(i-1).x, arrDummyPoints.get(i-1).y, arrDummyPoints.get(i).x, arrDummyPoints.get(i).y);
                }
                break;
            default:
                // The pen sample is only built into mPath, not committed; onDraw shows it until
                // the next touchDown resets the path.
                mPath.moveTo((arrDummyPoints.get(0).x+arrDummyPoints.get(1).x)/2,(arrDummyPoints.get(0).y+arrDummyPoints.get(1).y)/2);
                for(int i=2; i < arrDummyPoints.size(); i++){
                    mPath.quadTo(arrDummyPoints.get(i-1).x, arrDummyPoints.get(i-1).y, (arrDummyPoints.get(i-1).x+arrDummyPoints.get(i).x)/2, (arrDummyPoints.get(i-1).y+arrDummyPoints.get(i).y)/2);
                }
                break;

        }
    }
    /**
     * The listener gets clearAnimation once when a touch wipes the sample, and onDrawCanvas on
     * every touch event that is not paused.
     */
    public void setAnimDismissListener(SketchPreviewAnimDismissListener listener){
        previewSketchDismissListener = listener;
    }
    /**
     * Swaps in a new transparent bitmap of the same size and rebinds mCanvas to it, and also
     * unpauses painting. It returns early before the first layout.
     */
    public void clearAll() {

        if (mBitmap == null) return;

        mPath.reset();

        mPausePaint = false;

        mBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);
        invalidate();
    }

    public int getEraserSize() {
        return mEraserSize;
    }

    /**
     * Used as the eraser stroke width and as the diameter of the eraser circle.
     */
    public void setEraserSize(int size) {
        mEraserSize = size;
    }

    public int getStrokeSize() {
        return mStrokeSize;
    }

    /**
     * Tolerance uses integer division: size 9 gives 3, and size 2 gives 0, which accepts every
     * move. drawMarkerCubicCurve may also call this while it searches for edge offsets.
     */
    public void setStrokeSize(int size) {
        mStrokeSize = size;
        touch_tolerance = size/3;
    }

    public ColorFilter getColorFilter() {
        return mColorFilter;
    }

    /**
     * Only records the value that getColorFilter returns; setPaintMode applies its filter to the
     * paint separately, and this setter does not touch the paint.
     */
    public void setColorFilter(ColorFilter colorFilter) {
        mColorFilter = colorFilter;
    }

    public int getStrokeColor() {
        // This returns the stored stroke colour, not the paint's current colour.
        return mStrokeColor;
    }

    /**
     * Stored only. Pen and highlighter pick it up at their next draw, but the pencil tint is
     * rebuilt only by setPaintMode.
     */
    public void setStrokeColor(int color) {
        mStrokeColor = color;
    }

    public int getStrokeAlpha() {
        return mStrokeAlpha;
    }

    /**
     * setPaintMode overwrites this with 255 or 100, so a custom alpha must be set after choosing
     * the mode.
     */
    public void setStrokeAlpha(int alpha) {
        mStrokeAlpha = alpha;
    }

    public boolean isPausePaint() {
        return mPausePaint;
    }

    /**
     * While paused, onTouchEvent returns false, so the view does not take the gesture.
     */
    public void setPausePaint(boolean pause) {
        mPausePaint = pause;
    }

    /**
     * Always 30, whatever width was given to setPencilWidth.
     */
    public int getBitmapSize(){
        return 30;
    }
}
