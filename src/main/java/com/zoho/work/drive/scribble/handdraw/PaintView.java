/*
 * Implements a freehand drawing surface whose strokes are painted into an offscreen bitmap
 * (mBitmap through mCanvas), which onDraw copies to the screen with the stroke in progress drawn
 * on top. Touch points are shifted by the translation and scale read from drawMatrix, then passed
 * through touchDown, touchMove and touchUp. Pencil mode stamps tinted texture bitmaps along
 * smoothed quadratic curves, marker mode fills closed ribbons built from cubic edges, and other
 * modes extend a plain quadratic Path. Each finished stroke becomes a MyPath in mPaths. Undo and
 * redo move paths between mPaths and mPathBuf and rebuild mBitmap from the newest entry in
 * arrIndexes (a periodic snapshot or a clear) or from the flattened savedBgBitmap. Paths beyond
 * the undo limit are drawn into savedBgBitmap and dropped, and the listeners are told when undo or
 * redo become available.
 */
package com.zoho.work.drive.scribble.handdraw;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.LightingColorFilter;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.RelativeLayout;

import com.zoho.work.drive.scribble.R;
import com.zoho.work.drive.scribble.interfaces.UndoRedoListener;
import com.zoho.work.drive.scribble.interfaces.ViewModeListener;
import com.zoho.work.drive.scribble.utils.SketchDisplayUtils;

import java.util.ArrayList;
import java.util.Random;

/**
 * A single Paint, Path and bitmap pair is shared by live drawing, undo and redo, so every drawing
 * routine sets the paint fully before it draws.
 */
public class PaintView extends View {

    private static final float MIN_ZOOM = 1f;
    private static final float MAX_ZOOM = 5f;
    private static final int IMAGE_INDEX = 10;
    /**
     * createBackgroundImage flattens the oldest path once mPaths.size() - 1 exceeds this, so at
     * size 52 one path goes and at most 51 stay after each commit.
     */
    private static final int UNDOLIMIT = 50;
    /**
     * Checkpoint records: index points into mPaths and canvasType is 77 (snapshot) or 88 (clear);
     * entries are appended in path order, so the last one is the newest base for replay.
     */
    private final ArrayList<ClearImageIndex> arrIndexes = new ArrayList<>();
    /**
     * Committed strokes and clear markers in drawing order; replay draws them from the newest
     * checkpoint onward.
     */
    private final ArrayList<MyPath> mPaths = new ArrayList<>();
    /**
     * Undone paths, newest last; redo pops from the end and a finished stroke empties it.
     */
    private final ArrayList<MyPath> mPathBuf = new ArrayList<MyPath>();
    /**
     * Eight texture drawables; setPencilWidth scales each to the pencil width and
     * drawBitmapAtPoint picks one at random per stamp.
     */
    private final int[] pencil_bitmap_array ={R.drawable.pencil_1,R.drawable.pencil_2,R.drawable.pencil_3,R.drawable.pencil_4,R.drawable.pencil_5,R.drawable.pencil_6,R.drawable.pencil_7,R.drawable.pencil_8};
    private Paint mPaint;
    // xfermode 1: normal drawing, 2: erase
    private int mXfermode = 1;
    private Canvas mCanvas;
    private Bitmap mBitmap;
    private Bitmap mBgBitmap;
    // paint mode 33: pencil, 44: marker, 55: clear draw, others: plain stroke
    private int mPaintmode = 33;
    /**
     * Also drives touch_tolerance through setStrokeSize; the starting tolerance of 5 is not
     * derived from this value until setStrokeSize is called.
     */
    private int mStrokeSize = 3;
    private int mStrokeAlpha = 255;
    private int mStrokeColor = 0XFF000000;
    /**
     * -1 means no textures were built yet; setPencilWidth rebuilds arrBitmap only when the width
     * differs from this.
     */
    private int currentPencilWidth = -1;
    /**
     * Counter read by each MyPath's field initializer to give it a pathId.
     */
    private int pathIdIncrement;
    private Path mPath;
    private RectF mRectF;
    /**
     * Last accepted touch point; touchUp sets both to -1.
     */
    private float mX = -1, mY = -1;
    /**
     * Accepted point before mX/mY; -1 tells touchMove there is only one point so far in the
     * stroke.
     */
    private float prePreviousX = -1, prePreviousY = -1;
    /**
     * End points of the previous marker segment's two edges; -1 makes the next segment draw a
     * fresh start cap.
     */
    private float previousX1Value = -1, previousY1Value = -1, previousX2Value = -1, previousY2Value = -1;
    /**
     * Marker edge offsets, computed on the first marker segment of a stroke and reused for the
     * rest; -1 means not yet computed.
     */
    private float xOffset = -1, yOffset = -1;
    /**
     * Mean of the horizontal and vertical screen dpi, read back through getDensity.
     */
    private float mDensity;
    private float mSmoothingRatio;
    /**
     * Minimum move on either axis before touchMove accepts a point, and the stamp spacing for
     * pencil curves.
     */
    private float touch_tolerance = 5;
    /**
     * Set once a move has drawn something in this stroke; decides whether a touch counts as a tap.
     */
    private boolean isTouchMoveExecuted;
    private boolean mPausePaint;
    /**
     * Direction of the first marker segment in degrees, 0 to under 360; it chooses which
     * drawCubicPathFor method draws every segment of that stroke.
     */
    private double angleBtwPoints = -1;
    /**
     * resized_pencil_bitmap is the last texture scaled by setPencilWidth and sets the stamp
     * centring offset; savedBgBitmap holds paths flattened out of the undo history.
     */
    private Bitmap resized_pencil_bitmap, savedBgBitmap;
    /**
     * Stamps of the current pencil stroke; touchDown assigns a new list because the finished
     * MyPath keeps a reference to the old one.
     */
    private ArrayList<pencilPoint> arrPencilPoints = new ArrayList<>();
    private ArrayList<Bitmap> arrBitmap;
    /**
     * Closed ribbon pieces of the current marker stroke, kept so replay can redraw them.
     */
    private ArrayList<Path> arrHighlighterPaths = new ArrayList<>();
    /**
     * Path list captured by saveUndoPaths for isAutoSaveImgChanged.
     */
    private ArrayList<MyPath> savedUndoPaths = new ArrayList<>();
    /**
     * Pencil tint made by setPaintMode; it is stored in each pencil MyPath so replay uses the tint
     * of that stroke.
     */
    private ColorFilter mColorFilter = null;
    private boolean isLongPressed;
    private int currentMode;
    private ViewModeListener viewModeListener;
    private UndoRedoListener undoRedoListener;
    private Canvas savedCanvas;
    /**
     * Zoom and pan transform; mCanvas gets it when created and onTouchEvent reads its values on
     * every event.
     */
    private Matrix drawMatrix= new Matrix();
    /**
     * Upper bound of the Bézier parameter in drawBitmapsAsCurve: 0.5 for the first pencil segment,
     * 1 otherwise.
     */
    static float constTVal=1;

    /**
     * Screen y grows downward, so y1 - y2 flips it and angles run counterclockwise: (0,0) to
     * (10,0) gives 0, to (0,-10) gives 90, and to (0,10) gives -90, which becomes 270.
     */
    public static double angleOf(float x1, float y1, float x2, float y2) {
        double theta = Math.toDegrees(Math.atan2(y1 - y2, x2 - x1));
        return (theta < 0) ? theta + 360 : theta;
    }

    /**
     * Consulted only in view mode; a long press sets isLongPressed so the ACTION_UP that follows
     * does not switch to edit mode. Without a listener the flag stays false.
     */
    GestureDetector gestureDetector = new GestureDetector(new GestureDetector.SimpleOnGestureListener() {

        @Override
        public void onLongPress(MotionEvent e) {

            if (viewModeListener != null) {
                isLongPressed = true;
                viewModeListener.onLongPress();
            }
        }
    });
    /**
     * Rotates about the origin; the new bitmap takes the rotated bounds, so a 100x50 image turned
     * 90 degrees comes back 50x100.
     */
    public static Bitmap rotateBitmap(Bitmap bitmap, float rotateAngle) {
        Matrix mat = new Matrix();
        mat.postRotate(rotateAngle);

        return Bitmap.createBitmap(bitmap, 0, 0, bitmap.getWidth(), bitmap.getHeight(), mat, true);
    }

    /**
     * Chains through the two- and three-argument constructors, each of which also calls init, so
     * init runs three times here; each run rebuilds the same Path and Paint from the fields.
     */
    public PaintView(final Context context) {
        this(context, null);
        init();
    }

    public PaintView(final Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        init();
    }

    public PaintView(final Context context, final AttributeSet attrs, final int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    /**
     * Sets a white view background, so pixels cleared in mBitmap show white on screen; paint,
     * smoothing and density are built from the field defaults.
     */
    private void init() {

        setBackgroundColor(0xffffffff);

        setSaveEnabled(true);
        mXfermode = 1;

        mPath = new Path();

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

        setSmoothingRatio(0.75f);
        DisplayMetrics metrics = getContext().getResources().getDisplayMetrics();
        mDensity = (metrics.xdpi + metrics.ydpi) / 2.0f;

        BitmapFactory.decodeResource(getResources(), R.drawable.brush_pencil);

    }

    /**
     * Must run before the first pencil stroke, since drawBitmapAtPoint reads arrBitmap and
     * resized_pencil_bitmap. Each drawable is decoded and scaled to the given width with its
     * aspect ratio kept; resized_pencil_bitmap ends as the eighth texture.
     */
    public void setPencilWidth(int width) {

        if (currentPencilWidth != width) {
            currentPencilWidth = width;
            arrBitmap = new ArrayList<>();

            for (int pencil_image : pencil_bitmap_array) {
                resized_pencil_bitmap = getResizedBitmap(BitmapFactory.decodeResource(getResources(), pencil_image), currentPencilWidth);
                arrBitmap.add(resized_pencil_bitmap);
            }
        }

    }

    /**
     * mBitmap is created only at the first non-zero size; later size changes keep the existing
     * bitmap and its drawing.
     */
    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        if ((getWidth() > 0) && (getHeight() > 0)) {
            if (mBitmap == null) {
                mBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                mCanvas = new Canvas(mBitmap);
                mCanvas.setMatrix(drawMatrix);
                setBackgroundBitmap(mCanvas);
            }
        }
    }

    /**
     * Centres the background image: a 1080x1500 image in a 1080x1920 view is drawn at left 0, top
     * 210. Nothing is drawn while no background image is set.
     */
    private void setBackgroundBitmap(Canvas canvas) {
        if (mBgBitmap != null) {
            int width = (getWidth() - mBgBitmap.getWidth()) / 2;
            int height = (getHeight() - mBgBitmap.getHeight()) / 2;

            canvas.drawBitmap(mBgBitmap, width, height, null);
        }
    }

    /**
     * Only the matrix is stored; onTouchEvent reads it for mapping, while mCanvas keeps the matrix
     * it was given in onSizeChanged.
     */
    public void setScalingFactor(float scale, float positionX, float positionY, Matrix drawMatrix) {

    this.drawMatrix=drawMatrix;

    }

    /**
     * Mode 2 uses CLEAR, which makes the painted pixels of mBitmap transparent so the white view
     * background shows; any other value draws normally.
     */
    public void setXfermode(int mode) {

        mXfermode = mode;

        if (mode == 2)
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        else
            mPaint.setXfermode(null);

    }

    /**
     * Before the first layout there is no bitmap and nothing is drawn. Only plain and erase
     * strokes keep geometry in mPath while drawing: pencil stamps and marker pieces go straight
     * into mBitmap.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        if (mBitmap == null)
            return;

        canvas.drawBitmap(mBitmap, 0, 0, null);
        // While erasing, the live path is cleared from mBitmap on every frame, so erased pixels
        // vanish as the finger moves; it is not drawn on the screen canvas.
        if (mXfermode == 2) {

            setXfermode(2);
            mPaint.setColor(0XFF000000);
            mPaint.setAlpha(255);
            mPaint.setStrokeWidth(mStrokeSize);
            mCanvas.drawPath(mPath, mPaint);
        } else {

            setXfermode(1);
            mPaint.setColor(mStrokeColor);
            mPaint.setAlpha(mStrokeAlpha);
            mPaint.setStrokeWidth(mStrokeSize);
            // Only pencil mode keeps the tint filter; other modes clear it so a leftover pencil
            // filter cannot tint their strokes.
            if (mPaintmode == 33) {
                mPaint.setColorFilter(mColorFilter);
            } else {
                mPaint.setColorFilter(null);
            }

            canvas.drawPath(mPath, mPaint);
        }
    }

    @Override
    public boolean onTouchEvent(final MotionEvent event) {
        // mode 1: view mode, 16777216: layout mode
        if (currentMode == 1 && gestureDetector.onTouchEvent(event)) {

            return true;
        } else if (currentMode == 16777216) {

            return true;
        } else if (mPausePaint)
            return false;

        // Maps screen touches into bitmap space from the matrix translation, less the shift a
        // centred zoom adds: with scale 2, display width 1000 and x translation -700, transX is
        // 700, (1000*2 - 1000)/2 is 500, so eventX = x + (700 - 500)/2 = x + 100. At 180 degrees
        // rotation the offset is subtracted. The int casts drop fractions.
        float eventX, eventY;
        float[] m=new float[9];
        drawMatrix.getValues(m);
        float transX =  m[Matrix.MTRANS_X] * -1;
        float transY =  m[Matrix.MTRANS_Y] * -1;
        float scaleX = m[Matrix.MSCALE_X];
        float scaleY = m[Matrix.MSCALE_Y];
        // The display size is used here, not the view size.
        float imageWidth = SketchDisplayUtils.INSTANCE.getDisplayWidth();
        float imageHeight  = SketchDisplayUtils.INSTANCE.getDisplayHeight();
          if(getRotation() == 180){
            eventX = (int) (event.getX() - (transX - (imageWidth * scaleX - imageWidth) / 2) / scaleX);
            eventY = (int) (event.getY() - (transY - (imageHeight * scaleY - imageHeight) / 2) / scaleY);
        }
        else {
              eventX = (int) (event.getX() + (transX - (imageWidth * scaleX - imageWidth) / 2) / scaleX);
              eventY = (int) (event.getY() + (transY - (imageHeight * scaleY - imageHeight) / 2) / scaleY);
        }


        // In view mode a lift that did not end a long press asks the listener for edit mode; the
        // long-press flag is consumed by that lift.
        if (currentMode == 1) {
            switch (event.getAction()) {

                case MotionEvent.ACTION_UP:
                    if (viewModeListener != null) {
                        if (isLongPressed)
                            isLongPressed = false;
                        else viewModeListener.enableEditMode();
                    }
                    break;

            }

            return true;
        }

        // Clearing an empty canvas with no background is ignored, but the touch is still reported
        // as handled.
        if (mBgBitmap == null && mPaths.isEmpty() && mPaintmode == 55)
            return true;

        switch (event.getAction()) {

            case MotionEvent.ACTION_DOWN:
                if (viewModeListener != null) {
                    viewModeListener.onTouchDown();
                }
                touchDown(eventX, eventY);

                break;
            // Only the newest position of each move event is used; batched historical samples are
            // not read.
            case MotionEvent.ACTION_MOVE:
                touchMove(eventX, eventY, event.getEventTime());
                break;
            // A cancel commits the stroke like a lift only if a move already drew; a cancelled tap
            // is dropped. undoRedoListener must be set, as it is called here without a null check.
            case MotionEvent.ACTION_CANCEL:
                if (isTouchMoveExecuted) {

                    touchUp(eventX, eventY);
                    mPathBuf.clear();
                    // A marker touch with no move added no path, so undo and redo states stay as
                    // they were and the method returns before invalidating.
                    if (!(mPaintmode == 44 && !isTouchMoveExecuted)) {
                        isTouchMoveExecuted = false;

                        undoRedoListener.setActiveUndo(true);
                        undoRedoListener.setActiveRedo(false);
                    } else return true;
                    break;
                } else {
                    break;
                }


            case MotionEvent.ACTION_UP:

                touchUp(eventX, eventY);
                // Committing a new stroke discards the redo history.
                mPathBuf.clear();
                // undoRedoListener must be set before the first stroke ends, since it is called
                // without a null check.
                if (!(mPaintmode == 44 && !isTouchMoveExecuted)) {
                    isTouchMoveExecuted = false;

                    undoRedoListener.setActiveUndo(true);
                    undoRedoListener.setActiveRedo(false);
                } else return true;
                break;
        }

        // Invalidates only the area of the live path widened by the stroke width plus one pixel;
        // after a lift mPath is empty, and touchUp has already invalidated the whole view.
        mPath.computeBounds(mRectF, false);
        int border = ((int) (mPaint.getStrokeWidth())) + 1;

        invalidate(((int) mRectF.left - border),
                ((int) mRectF.top - border),
                ((int) mRectF.right + border),
                ((int) mRectF.bottom

                        + border));

        return true;
    }

    /**
     * New lists rather than clear(), because the MyPath of the previous stroke holds the old
     * lists. All previous-point and offset fields return to -1 so the next stroke starts with
     * fresh caps and offsets.
     */
    private void touchDown(float x, float y) {
        arrPencilPoints = new ArrayList<>();
        arrHighlighterPaths = new ArrayList<>();
        mPath.reset();
        mPath.moveTo(x, y);
        mX = x;
        mY = y;
        prePreviousX = -1;
        prePreviousY = -1;
        previousX1Value = -1;
        previousY1Value = -1;
        previousX2Value = -1;
        previousY2Value = -1;
        xOffset = -1;
        yOffset = -1;
        isTouchMoveExecuted = false;

    }

    /**
     * Moves under the tolerance on both axes are ignored: with tolerance 5, a move of (3, 4) is
     * dropped and (5, 0) is taken.
     */
    private void touchMove(float x, float y, long eventTime) {

        float dx = Math.abs(x - mX);
        float dy = Math.abs(y - mY);

        if ((dx >= touch_tolerance || dy >= touch_tolerance)) {

            // Pencil smoothing draws from the midpoint of the previous two points to the midpoint
            // of the last and new point, with the last point as control, so pieces join end to
            // end.
            if (mPaintmode == 33) {

                DrawPoint middlePoint1, middlePoint2;
                if (prePreviousY != -1 && prePreviousX != -1) {
                    middlePoint1 = getMidPoint(prePreviousX, prePreviousY, mX, mY);
                    middlePoint2 = getMidPoint(mX, mY, x, y);
                    drawBitmapsAsCurve(middlePoint2.pointX, middlePoint2.pointY, mX, mY,
                            middlePoint1.pointX,
                            middlePoint1.pointY, false);
                } else {
                    float controlX1 = mX;
                    float controlY1 = mY;

                    drawBitmapsAsCurve(x, y, (x + controlX1) / 2, (y + controlY1) / 2, mX, mY, true);
                }


                isTouchMoveExecuted = true;
                prePreviousX = mX;
                prePreviousY = mY;
                mX = x;
                mY = y;

            } else if (mPaintmode == 44) {

                if (prePreviousY != -1) {
                    isTouchMoveExecuted = true;
                    drawMarkerCubicCurve(prePreviousX, prePreviousY, mX, mY, x, y);
                }
                prePreviousX = mX;
                prePreviousY = mY;
                mX = x;
                mY = y;

            } else {

                // The last point is the control and the midpoint to the new point is the end,
                // which keeps the plain stroke smooth and one step behind the finger; touchUp adds
                // the last stretch.
                isTouchMoveExecuted = true;
                mPath.quadTo(mX, mY, (x + mX) / 2, (y + mY) / 2);
                prePreviousX = mX;
                prePreviousY = mY;
                mX = x;
                mY = y;
            }
        }
    }

    /**
     * Every tenth committed path becomes a snapshot checkpoint: when totalPathsCount is 20 and
     * paths exist, the new path's index (mPaths.size() before adding) is recorded with type 77. A
     * marker tap adds no path, so it never takes a checkpoint.
     */
    private void touchUp(float x, float y) {
        // canvas type 66: plain path, 77: path with a saved bitmap, 88: clear
        int savedPositionType = 66;
        if (mPaths.size() > 0 && totalPathsCount % 10 == 0 && !(mPaintmode == 44 && !isTouchMoveExecuted)) {
            ClearImageIndex clearImageIndex = new ClearImageIndex();
            clearImageIndex.index = mPaths.size();

            clearImageIndex.canvasType = 77;
            arrIndexes.add(clearImageIndex);
                savedPositionType = 77;
        }
        MyPath myPath = null;

        if (mPaintmode == 33) {

            // A pencil tap leaves one stamp at the touch point.
            if (!isTouchMoveExecuted)
                drawBitmapAtPoint(x, y);
            mPaint.setAlpha(255);
            myPath = new MyPath(mStrokeColor, mStrokeAlpha, mStrokeSize, mXfermode, mPaintmode, new Path(mPath), mColorFilter, arrPencilPoints, null, savedPositionType);
            mPaths.add(myPath);
            totalPathsCount++;
        } else if (mPaintmode == 44) {

            // A marker stroke is stored only if it drew pieces; a tap adds nothing.
            if (isTouchMoveExecuted) {

                myPath = new MyPath(mStrokeColor, mStrokeAlpha, mStrokeSize, mXfermode, mPaintmode, new Path(mPath), null, null, arrHighlighterPaths, savedPositionType);
                mPaths.add(myPath);
                totalPathsCount++;
            }

        } else {

            // Finishes the plain stroke at the last accepted point; a tap gets a one-pixel line so
            // a dot is drawn.
            if (isTouchMoveExecuted) {
                mPath.lineTo(mX, mY);
            } else {
                mPath.lineTo(mX + 1, mY);
            }

            myPath = new MyPath(mStrokeColor, mStrokeAlpha, mStrokeSize, mXfermode, mPaintmode, new Path(mPath), null, null, null, savedPositionType);
            mPaths.add(myPath);
            totalPathsCount++;
        }

        // Commits mPath into mBitmap; for pencil it holds just a moveTo and for marker it was
        // reset after each piece, so this visibly draws only plain and erase strokes.
        mPaint.setColor(mXfermode == 1 ? mStrokeColor : 0XFF000000);
        mPaint.setAlpha(mXfermode == 1 ? mStrokeAlpha : 255);


        if (mCanvas != null)
            mCanvas.drawPath(mPath, mPaint);


        // The snapshot is taken after the stroke is drawn, so replay from this checkpoint starts
        // with the next path.
        if (myPath != null) {
            if (myPath.canvasType == 77 && mBitmap != null)
                myPath.savedBitmap = Bitmap.createBitmap(mBitmap);
        }

        // Clearing mX/mY and the path here keeps a later redraw from showing the finished stroke
        // twice.
        mPath.reset();
        mX = -1;
        mY = -1;
        // Runs after every commit so the history is trimmed to the undo limit.
        createBackgroundImage();
        invalidate();

    }

    public boolean isBackgroundBitmapExists() {
        return savedBgBitmap != null;
    }

    /**
     * Draws the oldest path into savedBgBitmap and drops it once the history passes the limit. The
     * first time, savedBgBitmap starts with the centred background image. If the oldest path is a
     * clear, the flattened image starts over as a blank bitmap without the background.
     */
    public void createBackgroundImage() {

        if (mPaths.size() - 1 > UNDOLIMIT) {

            if (savedBgBitmap == null) {
                savedCanvas = new Canvas();
                savedBgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                savedCanvas = new Canvas(savedBgBitmap);

                setBackgroundBitmap(savedCanvas);
                Paint p = new Paint();
                setPath(mPaths.get(0), p);
            } else if (mPaths.get(0).canvasType == 88) {
                savedBgBitmap.recycle();
                savedBgBitmap = Bitmap.createBitmap(getWidth(), getHeight(), Bitmap.Config.ARGB_8888);
                savedCanvas.setBitmap(savedBgBitmap);

            } else {
                Paint p = new Paint();
                setPath(mPaths.get(0), p);
            }
            removePathandResetIndexArray();

        }
    }

    /**
     * The entry for a checkpoint at index 0 goes with its path, and the rest shift down by one:
     * indexes [0, 10, 20] become [9, 19].
     */
    private void removePathandResetIndexArray() {
        mPaths.remove(0);

        if (arrIndexes.size() > 0 && arrIndexes.get(0).index == 0)
            arrIndexes.remove(0);

        for (int i = 0; i < arrIndexes.size(); i++) {
            arrIndexes.get(i).index = arrIndexes.get(i).index - 1;
        }

    }

    /**
     * Draws one stored path into savedCanvas. For pencil strokes the textures are rebuilt at that
     * stroke's size and then restored to the previous width, unless no width had been set.
     */
    private void setPath(MyPath myPath, Paint paint) {

        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setStrokeJoin(Paint.Join.ROUND);
        paint.setStrokeCap(Paint.Cap.ROUND);
        if (myPath.mPaintmode == 33) {
            if (myPath.pencil_Points != null && myPath.pencil_Points.size() > 0) {
                paint.setColor(myPath.mColor);
                paint.setAlpha(myPath.mAlpha);
                paint.setXfermode(null);
                paint.setStrokeWidth(myPath.mSize);
                paint.setColorFilter(myPath.colorFilter);
                paint.setStyle(Paint.Style.FILL);
                int savedPencilWidth = currentPencilWidth;
                setPencilWidth(myPath.mSize);
                for (pencilPoint pencil_point : myPath.pencil_Points) {
                    savedCanvas.drawBitmap(arrBitmap.get(pencil_point.bitmapId), pencil_point.xPoint, pencil_point.yPoint, paint);

                }
                if (savedPencilWidth > 0)
                    setPencilWidth(savedPencilWidth);
            }

        } else if (myPath.mPaintmode == 44) {

            if (myPath.arrHighlighter_Paths != null && myPath.arrHighlighter_Paths.size() > 0) {
                paint.setColor(myPath.mColor);
                paint.setAlpha(myPath.mAlpha);
                paint.setXfermode(null);
                paint.setStrokeWidth(myPath.mSize);
                paint.setColorFilter(null);
                paint.setStyle(Paint.Style.FILL);
                for (Path highlighterPath : myPath.arrHighlighter_Paths) {
                    savedCanvas.drawPath(highlighterPath, paint);
                    invalidate();
                }

            }

        } else {

            setFixedImgPaintXfermode(myPath.mXfermode, paint);
            paint.setColor(myPath.mColor);
            paint.setAlpha(myPath.mAlpha);
            paint.setStrokeWidth(myPath.mSize);
            paint.setStyle(Paint.Style.STROKE);
            paint.setColorFilter(null);
            savedCanvas.drawPath(myPath.mPath, paint);

        }

    }

    /**
     * Same rule as setXfermode, but applied to the given paint and without changing mXfermode.
     */
    private void setFixedImgPaintXfermode(int mode, Paint mPaint) {

        if (mode == 2)
            mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));
        else
            mPaint.setXfermode(null);

    }

    private DrawPoint getMidPoint(float ctrlPointX, float ctrlPointY, float x, float y) {
        DrawPoint midCurvePoint = new DrawPoint();
        midCurvePoint.pointX = (ctrlPointX + x) / 2;
        midCurvePoint.pointY = (ctrlPointY + y) / 2;
        return midCurvePoint;
    }

    /**
     * Draws one marker piece from the midpoint of the first two points to the midpoint of the last
     * two, bending toward the middle point, as a filled ribbon. Its two edges sit at plus and
     * minus (xOffset, yOffset) from the centre line.
     */
    private void drawMarkerCubicCurve(float ctrlPointX1, float ctrlPointY1, float x1, float y1, float x2, float y2) {

        DrawPoint middlePoint1, middlePoint2;
        middlePoint1 = getMidPoint(ctrlPointX1, ctrlPointY1, x1, y1);
        middlePoint2 = getMidPoint(x1, y1, x2, y2);

        // Offsets split the stroke size by the first segment's folded angle: size 12 at 30 degrees
        // gives xOffset 12*30/90 = 4 (integer division) and yOffset 8, and the edge span
        // 2*sqrt(16+64), about 17.9, is at least 12, so the loop ends.
        if (xOffset == -1) {

            angleBtwPoints = angleOf(middlePoint1.pointX, middlePoint1.pointY, middlePoint2.pointX, middlePoint2.pointY);
            int processedAngle = processAngle((int) angleBtwPoints);

            // grow the stroke until the marker edge offsets span at least the stroke size
            while (true) {
                xOffset = (getStrokeSize() * processedAngle) / 90;
                yOffset = (getStrokeSize() - xOffset);

                double distance = getDistanceBtwPoints(middlePoint1.pointX + xOffset, middlePoint1.pointY + yOffset, middlePoint1.pointX - xOffset, middlePoint1.pointY - yOffset);

                if(distance >= getStrokeSize())
                    break;
                else {
                    setStrokeSize(getStrokeSize()+1);
                    xOffset = (getStrokeSize() * processedAngle) / 90;
                    yOffset = (getStrokeSize() - xOffset);

                }

            }
        }

        // The quadrant of the first segment picks the sign pattern that puts the two edges on
        // either side of the travel direction; later pieces use the same pattern, so the nib keeps
        // a fixed angle.
        if (angleBtwPoints >= 0 && angleBtwPoints <= 90) {

            drawCubicPathFor0to90(middlePoint1.pointX, middlePoint1.pointY, x1, y1, middlePoint2.pointX, middlePoint2.pointY);
        } else if (angleBtwPoints > 90 && angleBtwPoints < 180) {

            drawCubicPathFor90to180(middlePoint1.pointX, middlePoint1.pointY, x1, y1, middlePoint2.pointX, middlePoint2.pointY);
        } else if (angleBtwPoints >= 180 && angleBtwPoints <= 270) {

            drawCubicPathFor180to270(middlePoint1.pointX, middlePoint1.pointY, x1, y1, middlePoint2.pointX, middlePoint2.pointY);
        } else if (angleBtwPoints > 270 && angleBtwPoints < 360) {

            drawCubicPathFor270to360(middlePoint1.pointX, middlePoint1.pointY, x1, y1, middlePoint2.pointX, middlePoint2.pointY);
        }

        // Each piece is closed, kept for replay, drawn into mBitmap and then cleared from mPath,
        // so the next piece starts from an empty path.
        mPath.close();
        arrHighlighterPaths.add(new Path(mPath));

        mPaint.setColor(mStrokeColor);
        mPaint.setAlpha(mStrokeAlpha);
        if (mCanvas != null)
            mCanvas.drawPath(mPath, mPaint);
        mPath.reset();

        invalidate();
    }

    /**
     * Folds any angle into 0..90 as its distance from the horizontal axis: 135 gives 45, 200 gives
     * 20, and 300 becomes 120 and then 60.
     */
    private int processAngle(int angle) {
        angle %= 180;
        if (angle > 90) {
            angle = 180 - angle;
        }
        return angle;
    }

    public static class DrawPoint {
        float pointX;
        float pointY;
    }

    /**
     * For travel up and to the right, the edges sit at (+x,+y) and (-x,-y), down-right and up-left
     * of the centre. The first piece draws a straight start cap, one edge as a cubic, an end cap
     * and the other edge back; later pieces start from the stored end points of the previous
     * piece, so there is no seam. Size 12 at 45 degrees gives offsets of 6 and 6.
     */
    private void drawCubicPathFor0to90(float clickPointX, float clickPointY, float ctrlPoint1X, float ctrlPoint1Y, float ctrlPoint2X, float ctrlPoint2Y) {

        if (previousX1Value == -1) {
            mPath.moveTo(clickPointX + xOffset, clickPointY + yOffset);
            mPath.lineTo(clickPointX - xOffset, clickPointY - yOffset);

            mPath.cubicTo(clickPointX - xOffset, clickPointY - yOffset, ctrlPoint1X - xOffset, ctrlPoint1Y - yOffset, ctrlPoint2X - xOffset, ctrlPoint2Y - yOffset);

            mPath.lineTo(ctrlPoint2X + xOffset, ctrlPoint2Y + yOffset);

            mPath.cubicTo(ctrlPoint2X + xOffset, ctrlPoint2Y + yOffset, ctrlPoint1X + xOffset, ctrlPoint1Y + yOffset, clickPointX + xOffset, clickPointY + yOffset);


        } else {
            mPath.moveTo(previousX1Value, previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, ctrlPoint1X - xOffset, ctrlPoint1Y - yOffset, ctrlPoint2X - xOffset, ctrlPoint2Y - yOffset);

            mPath.lineTo(ctrlPoint2X + xOffset, ctrlPoint2Y + yOffset);

            mPath.cubicTo(ctrlPoint2X + xOffset, ctrlPoint2Y + yOffset, ctrlPoint1X + xOffset, ctrlPoint1Y + yOffset, previousX2Value, previousY2Value);

        }

        // End points of this piece's edges, where the next piece starts.
        previousX1Value = ctrlPoint2X - xOffset;
        previousY1Value = ctrlPoint2Y - yOffset;
        previousX2Value = ctrlPoint2X + xOffset;
        previousY2Value = ctrlPoint2Y + yOffset;
    }

    /**
     * For travel up and to the left, the y sign flips so the edges sit at (-x,+y) and (+x,-y); the
     * cap and continuation logic match the 0 to 90 case.
     */
    private void drawCubicPathFor90to180(float clickPointX, float clickPointY, float ctrlPoint1X, float ctrlPoint1Y, float ctrlPoint2X, float ctrlPoint2Y) {

        if (previousX1Value == -1) {
            mPath.moveTo(clickPointX + xOffset, clickPointY - yOffset);
            mPath.lineTo(clickPointX - xOffset, clickPointY + yOffset);

            mPath.cubicTo(clickPointX - xOffset, clickPointY + yOffset, ctrlPoint1X - xOffset, ctrlPoint1Y + yOffset, ctrlPoint2X - xOffset, ctrlPoint2Y + yOffset);

            mPath.lineTo(ctrlPoint2X + xOffset, ctrlPoint2Y - yOffset);

            mPath.cubicTo(ctrlPoint2X + xOffset, ctrlPoint2Y - yOffset, ctrlPoint1X + xOffset, ctrlPoint1Y - yOffset, clickPointX + xOffset, clickPointY - yOffset);

        } else {
            mPath.moveTo(previousX1Value, previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, ctrlPoint1X - xOffset, ctrlPoint1Y + yOffset, ctrlPoint2X - xOffset, ctrlPoint2Y + yOffset);

            mPath.lineTo(ctrlPoint2X + xOffset, ctrlPoint2Y - yOffset);

            mPath.cubicTo(ctrlPoint2X + xOffset, ctrlPoint2Y - yOffset, ctrlPoint1X + xOffset, ctrlPoint1Y - yOffset, previousX2Value, previousY2Value);

        }

        previousX1Value = ctrlPoint2X - xOffset;
        previousY1Value = ctrlPoint2Y + yOffset;
        previousX2Value = ctrlPoint2X + xOffset;
        previousY2Value = ctrlPoint2Y - yOffset;
    }

    /**
     * For travel down and to the left, the edges sit at (+x,+y) and (-x,-y), drawn in the opposite
     * order to the 0 to 90 case.
     */
    private void drawCubicPathFor180to270(float clickPointX, float clickPointY, float ctrlPoint1X, float ctrlPoint1Y, float ctrlPoint2X, float ctrlPoint2Y) {

        if (previousX1Value == -1) {
            mPath.moveTo(clickPointX - xOffset, clickPointY - yOffset);
            mPath.lineTo(clickPointX + xOffset, clickPointY + yOffset);

            mPath.cubicTo(clickPointX + xOffset, clickPointY + yOffset, ctrlPoint1X + xOffset, ctrlPoint1Y + yOffset, ctrlPoint2X + xOffset, ctrlPoint2Y + yOffset);

            mPath.lineTo(ctrlPoint2X - xOffset, ctrlPoint2Y - yOffset);

            mPath.cubicTo(ctrlPoint2X - xOffset, ctrlPoint2Y - yOffset, ctrlPoint1X - xOffset, ctrlPoint1Y - yOffset, clickPointX - xOffset, clickPointY - yOffset);

        } else {
            mPath.moveTo(previousX1Value, previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, ctrlPoint1X + xOffset, ctrlPoint1Y + yOffset, ctrlPoint2X + xOffset, ctrlPoint2Y + yOffset);

            mPath.lineTo(ctrlPoint2X - xOffset, ctrlPoint2Y - yOffset);

            mPath.cubicTo(ctrlPoint2X - xOffset, ctrlPoint2Y - yOffset, ctrlPoint1X - xOffset, ctrlPoint1Y - yOffset, previousX2Value, previousY2Value);

        }

        previousX1Value = ctrlPoint2X + xOffset;
        previousY1Value = ctrlPoint2Y + yOffset;
        previousX2Value = ctrlPoint2X - xOffset;
        previousY2Value = ctrlPoint2Y - yOffset;
    }


    /**
     * For travel down and to the right, the edges sit at (+x,-y) and (-x,+y); the stored end
     * points let the next piece continue from this one.
     */
    private void drawCubicPathFor270to360(float clickPointX, float clickPointY, float ctrlPoint1X, float ctrlPoint1Y, float ctrlPoint2X, float ctrlPoint2Y) {

        if (previousX1Value == -1) {
            mPath.moveTo(clickPointX - xOffset, clickPointY + yOffset);
            mPath.lineTo(clickPointX + xOffset, clickPointY - yOffset);

            mPath.cubicTo(clickPointX + xOffset, clickPointY - yOffset, ctrlPoint1X + xOffset, ctrlPoint1Y - yOffset, ctrlPoint2X + xOffset, ctrlPoint2Y - yOffset);

            mPath.lineTo(ctrlPoint2X - xOffset, ctrlPoint2Y + yOffset);

            mPath.cubicTo(ctrlPoint2X - xOffset, ctrlPoint2Y + yOffset, ctrlPoint1X - xOffset, ctrlPoint1Y + yOffset, clickPointX - xOffset, clickPointY + yOffset);

        } else {
            mPath.moveTo(previousX1Value, previousY1Value);
            mPath.cubicTo(previousX1Value, previousY1Value, ctrlPoint1X + xOffset, ctrlPoint1Y - yOffset, ctrlPoint2X + xOffset, ctrlPoint2Y - yOffset);

            mPath.lineTo(ctrlPoint2X - xOffset, ctrlPoint2Y + yOffset);

            mPath.cubicTo(ctrlPoint2X - xOffset, ctrlPoint2Y + yOffset, ctrlPoint1X - xOffset, ctrlPoint1Y + yOffset, previousX2Value, previousY2Value);

        }

        previousX1Value = ctrlPoint2X + xOffset;
        previousY1Value = ctrlPoint2Y - yOffset;
        previousX2Value = ctrlPoint2X - xOffset;
        previousY2Value = ctrlPoint2Y + yOffset;
    }

    /**
     * Stamps textures along the quadratic Bézier from (ctrlPointX2, ctrlPointY2) at t = 0 through
     * the control point toward the click point, with t stopping below constTVal. Spacing comes
     * from the curve length divided by the tolerance: length 30 with tolerance 5 gives 6 steps of
     * 1/6, so stamps land at t = 0, 1/6, ... 5/6.
     */
    private void drawBitmapsAsCurve(float clickPointX, float clickPointY, float ctrlPointX, float ctrlPointY, float ctrlPointX2, float ctrlPointY2, boolean isDown) {
        if (isDown) {
            constTVal=(float)0.5;
        } else {
            constTVal = 1;
        }


        double curveDistance=0;
     // If the endpoints are within the tolerance, the length stays 0 and this piece adds no
     // stamps.
     if ( getDistanceBtwPoints(clickPointX,clickPointY,ctrlPointX2,ctrlPointY2)>touch_tolerance)
          curveDistance= getCurveDistance( clickPointX, clickPointY, ctrlPointX, ctrlPointY, ctrlPointX2, ctrlPointY2) ;

        // Stroke sizes under 3 give a tolerance of 0 through integer division, so the divisor is
        // raised to at least 1.
        float steps=(float)(curveDistance/Math.max(touch_tolerance, 1));

        if (steps > 0) {
            float step = constTVal / steps;
            for (float t = 0; t < constTVal; t += step) {
                float tm1 = 1 - t;
                float tm1sq = tm1 * tm1;
                float f = 2 * t * tm1;
                float fsq = t * t;
                float x = tm1sq * ctrlPointX2 + f * ctrlPointX + fsq * clickPointX;
                float y = tm1sq * ctrlPointY2 + f * ctrlPointY + fsq * clickPointY;
                drawBitmapAtPoint(x, y);
            }
        }

    }


    public static class ClearImageIndex {
        public int index;
        public int canvasType;
    }

    /**
     * Fits the kept size inside the target with its aspect ratio kept: kept 2000x1000 into
     * 1000x1000 gives scalingX 0.5 and scalingY 1, so the height becomes 1000*0.5 = 500, and the
     * result is 1000x500 with both scales 0.5.
     */
    public SketchScalingSize getScalingSize(float keptWidth, float keptHeight, float widthBasedOn, float heightBasedOn) {

        SketchScalingSize sketchScalingSize = new SketchScalingSize();
        sketchScalingSize.setRequiredWidth(widthBasedOn);
        sketchScalingSize.setRequiredHeight(heightBasedOn);

        float scalingX = widthBasedOn / keptWidth;
        float scalingY = heightBasedOn / keptHeight;
        if (scalingY < scalingX) {
            float heightBasedWidth = keptWidth * scalingY;
            sketchScalingSize.setRequiredWidth(heightBasedWidth);
        } else if (scalingX < scalingY) {
            float widthBasedHeight = keptHeight * scalingX;
            sketchScalingSize.setRequiredHeight(widthBasedHeight);
        }

        sketchScalingSize.setScaleX(sketchScalingSize.getRequiredWidth() / keptWidth);

        sketchScalingSize.setScaleY(sketchScalingSize.getRequiredHeight() / keptHeight);

        return sketchScalingSize;

    }

    /**
     * Scales the bitmap to fit inside the display width and sketch display height.
     */
    public Bitmap getScaledBmpBasedOnDeviceWidAndHgt(Bitmap bmp) {

        SketchScalingSize sacledSize = getScalingSize(bmp.getWidth(), bmp.getHeight(), SketchDisplayUtils.INSTANCE.getDisplayWidth(), SketchDisplayUtils.INSTANCE.getSketchDisplayHeight());
        return Bitmap.createScaledBitmap(bmp, (int) sacledSize.getRequiredWidth(), (int) sacledSize.getRequiredHeight(), true);

    }

    /**
     * The horizontal scale stays 1, and the two arguments animate the vertical scale, pivoting on
     * the view's bottom-left corner; fillAfter keeps the final scale in place.
     */
    public void scaleView(float fromX, float toX) {

        ScaleAnimation scale = new ScaleAnimation(1, 1, fromX, toX, Animation.RELATIVE_TO_SELF, 0, Animation.RELATIVE_TO_SELF, 1);
        scale.setFillAfter(true);

        startAnimation(scale);
    }

    /**
     * Centres the stamp using the size of resized_pencil_bitmap. The random texture index and
     * position are stored in the stroke, so undo and redo redraw the same texture in the same
     * place.
     */
    private void drawBitmapAtPoint(float x, float y) {

        pencilPoint pencil_point = new pencilPoint();
        pencil_point.xPoint = x - (resized_pencil_bitmap.getWidth() / 2);
        pencil_point.yPoint = y - (resized_pencil_bitmap.getHeight() / 2);
        pencil_point.bitmapId = new Random().nextInt(arrBitmap.size());
        arrPencilPoints.add(pencil_point);

        if (mCanvas != null)
            mCanvas.drawBitmap(arrBitmap.get(pencil_point.bitmapId), pencil_point.xPoint, pencil_point.yPoint, mPaint);
    }


    /**
     * Top-left drawing position of one stamp and the index of its texture in arrBitmap.
     */
    public static class pencilPoint {
        float xPoint;
        float yPoint;
        int bitmapId;
    }

    /**
     * Estimates the length of a quadratic Bézier as the sum of 10 chords sampled at t = 0.1 to
     * 1.0; a straight curve from (0,0) to (30,0) gives 30. The clamp keeps the last sample at t =
     * 1 when the repeated float additions go slightly past it.
     */
    public double getCurveDistance(float prePrevX, float prePrevY, float controlPointX, float controlPointY, float currentX, float currentY) {
        double length=0;
        float t=0.10f;
        int delta=10;
        float Xpos=prePrevX;
        float Ypos = prePrevY;

        for (int i=0; i<delta; i+=1)
        {
            if(t>1){
                t=1f;
            }
            float tm1 = 1 - t;
            float tm1sq = tm1 * tm1;
            float f = 2 * t * tm1;
            float fsq = t * t;
            float x = tm1sq * prePrevX + f * controlPointX + fsq * currentX;
            float y = tm1sq * prePrevY + f * controlPointY + fsq * currentY;
            length +=  getDistanceBtwPoints(Xpos,Ypos,x,y);
            Xpos=x;
            Ypos=y;
            t = (float) (t + 0.10);
        }
        return  length;


    }

    public double getDistanceBtwPoints(float x1, float y1, float x2, float y2) {
        return Math.sqrt(Math.pow((x2 - x1), 2) + Math.pow((y2 - y1), 2));
    }

    /**
     * One committed stroke or clear, with the colour, alpha, size, modes and stamps or ribbon
     * pieces that replay needs. It is an inner class because its pathId comes from the view's
     * counter. savedBitmap is filled only for snapshot paths (type 77), and the list fields share
     * the lists built during the stroke.
     */
    private class MyPath {
        public int mColor;
        public int mPaintmode;
        public int mAlpha;
        public int mSize;
        public int mXfermode;
        public Path mPath;
        public int pathId = pathIdIncrement++;
        public Bitmap savedBitmap;
        public int canvasType;
        public ColorFilter colorFilter;
        public ArrayList<pencilPoint> pencil_Points;
        public ArrayList<Path> arrHighlighter_Paths;

        public MyPath(int color, int alpha, int strokesize, int xfermode, int paintType, Path path, ColorFilter colorFilter, ArrayList<pencilPoint> pencil_Points, ArrayList<Path> arrHighlighter_Paths, int canvasType) {

            this.mColor = color;
            this.mAlpha = alpha;
            this.mSize = strokesize;
            this.mXfermode = xfermode;
            this.mPath = path;
            this.mPaintmode = paintType;
            this.canvasType = canvasType;
            this.colorFilter = colorFilter;
            this.pencil_Points = pencil_Points;
            this.arrHighlighter_Paths = arrHighlighter_Paths;


        }
    }


    /**
     * Records a clear as a type-88 path with an index entry, so undo can bring the drawing back,
     * and then swaps in a blank transparent bitmap; the background image is not redrawn. With
     * nothing drawn and no background, no record is made. It needs mBitmap, which exists only
     * after the first layout.
     */
    public void clearAll() {

        if (!mPaths.isEmpty() || mBgBitmap != null) {
            ClearImageIndex clearImageIndex = new ClearImageIndex();
            clearImageIndex.index = mPaths.size();
            clearImageIndex.canvasType = 88;
            arrIndexes.add(clearImageIndex);

            MyPath clearPath = new MyPath(mStrokeColor, mStrokeAlpha, mStrokeSize, mXfermode, mPaintmode, new Path(mPath), null, null, null, 88);

            mPaths.add(clearPath);
            totalPathsCount++;
            createBackgroundImage();
        }

        mPath.reset();
        mPausePaint = false;

        mBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas.setBitmap(mBitmap);

        invalidate();
    }

    /**
     * True only when there is no background image and no paths; flattened strokes in savedBgBitmap
     * are not counted.
     */
    public boolean isBlank() {

        return mBgBitmap == null && mPaths.isEmpty();
    }

    public boolean isPathsEmpty() {

        return mPaths.isEmpty();
    }

    /**
     * A null argument is ignored. The image reaches mBitmap only in onSizeChanged's first layout
     * or when a replay has no checkpoint and no flattened image.
     */
    public void setBgBitmap(Bitmap bitmap) {
        if (bitmap != null) {
            mBgBitmap = bitmap;

        }
    }

    /**
     * Reverses the last undo. The path goes back into mPaths, with an index entry if it is a
     * checkpoint or clear, and mBitmap is rebuilt as in undo. Replay here starts after the
     * checkpoint's own index. New strokes empty mPathBuf, so redo only follows undos.
     */
    public void redo() {

        int savedCanvasType;
        MyPath lastPath;
        if (!mPathBuf.isEmpty()) {
            if (mPathBuf.size() == 1) {

                undoRedoListener.setActiveRedo(false);
            }

            undoRedoListener.setActiveUndo(true);

            lastPath = mPathBuf.remove(mPathBuf.size() - 1);
            mPaths.add(lastPath);
            totalPathsCount++;

            // A redone checkpoint or clear gets its index entry back at the path's new position,
            // so it again serves as the replay base.
            if (lastPath.canvasType != 66 && mPaths.size() > 0) {
                ClearImageIndex clearImageIndex = new ClearImageIndex();
                clearImageIndex.index = mPaths.size() - 1;
                clearImageIndex.canvasType = lastPath.canvasType;
                arrIndexes.add(clearImageIndex);

            }

            // Holds the current xfermode and stroke size, restored after the replay changes the
            // shared paint.
            savedCanvasType = mXfermode;
            int savedPathSize = mStrokeSize;

            int startIndex = 0;
            // The base comes from the newest index entry: a snapshot path starts from its saved
            // bitmap, a clear starts from a blank bitmap; with no entries it is the flattened
            // image, or a blank bitmap with the background image.
            if (arrIndexes.size() > 0) {
                ClearImageIndex clearImageIndex = arrIndexes.get(arrIndexes.size() - 1);
                startIndex = clearImageIndex.index + 1;

                // The index check skips snapshot bases whose index is outside mPaths.
                if (clearImageIndex.canvasType == 77 && clearImageIndex.index < mPaths.size()) {

                    mBitmap = Bitmap.createBitmap(mPaths.get(clearImageIndex.index).savedBitmap);

                } else {
                    mBitmap.recycle();
                    mBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                }

                mCanvas.setBitmap(mBitmap);

            } else if (savedBgBitmap != null) {

                mBitmap = Bitmap.createBitmap(savedBgBitmap);
                mCanvas.setBitmap(mBitmap);
            } else {
                mBitmap.recycle();
                mBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                mCanvas.setBitmap(mBitmap);
                setBackgroundBitmap(mCanvas);
            }


            // Replays every path after the base with its own settings; here the xfermode is set
            // once per path for all modes.
            for (int i = startIndex; i < mPaths.size(); i++) {
                lastPath = mPaths.get(i);


                setXfermode(lastPath.mXfermode);
                mPaint.setColor(mXfermode == 1 ? lastPath.mColor : 0XFF000000);
                mPaint.setAlpha(mXfermode == 1 ? lastPath.mAlpha : 255);
                mPaint.setStrokeWidth(lastPath.mSize);
                if (lastPath.mPaintmode == 33) {
                    if (lastPath.pencil_Points != null && lastPath.pencil_Points.size() > 0) {
                        setPencilWidth(lastPath.mSize);
                        for (pencilPoint pencil_point : lastPath.pencil_Points) {
                            mPaint.setColorFilter(lastPath.colorFilter);
                            mPaint.setStyle(Paint.Style.FILL);
                            mCanvas.drawBitmap(arrBitmap.get(pencil_point.bitmapId), pencil_point.xPoint, pencil_point.yPoint, mPaint);

                        }
                    }

                } else if (lastPath.mPaintmode == 44) {
                    if (lastPath.arrHighlighter_Paths != null && lastPath.arrHighlighter_Paths.size() > 0) {

                        for (Path savedHighlightedPath : lastPath.arrHighlighter_Paths) {
                            mPaint.setColor(mXfermode == 1 ? lastPath.mColor : 0XFF000000);
                            mPaint.setAlpha(mXfermode == 1 ? lastPath.mAlpha : 255);
                            mPaint.setStrokeWidth(lastPath.mSize);
                            mPaint.setColorFilter(null);
                            mPaint.setStyle(Paint.Style.FILL);
                            mCanvas.drawPath(savedHighlightedPath, mPaint);

                        }

                    }

                } else {

                    mPaint.setColorFilter(null);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mCanvas.drawPath(lastPath.mPath, mPaint);

                }

            }
            // lastPath is the last replayed path, or the redone path when nothing came after the
            // base.
            setStrokeSize(savedPathSize);
            setXfermode(savedCanvasType);
            setpaintStyleAndColor(lastPath);

        }

        invalidate();
    }

    /**
     * After a replay, restores the paint to suit the current mode, not the replayed path's: pencil
     * gets fill, alpha 255, the given path's tint and textures at the current stroke size; marker
     * gets fill and alpha 100; plain modes get stroke and alpha 255.
     */
    private void setpaintStyleAndColor(MyPath myPath) {

        if (mPaintmode == 33) {
            mPaint.setColorFilter(myPath.colorFilter);
            mPaint.setStyle(Paint.Style.FILL);
            setStrokeAlpha(255);
            setPencilWidth(mStrokeSize);
        } else if (mPaintmode == 44) {

            mPaint.setStyle(Paint.Style.FILL);
            setStrokeAlpha(100);
            mPaint.setColorFilter(null);
        } else {
            mPaint.setStyle(Paint.Style.STROKE);
            setStrokeAlpha(255);
            mPaint.setColorFilter(null);

        }

    }

    /**
     * Moves the newest path to the redo buffer and rebuilds mBitmap from the newest remaining
     * base, as redo does. Decrementing totalPathsCount keeps the every-tenth-stroke checkpoint
     * cadence lined up with the history. undoRedoListener must be set.
     */
    public void undo() {

        int savedCanvasType = 0;

        MyPath lastPath;
        if (!mPaths.isEmpty()) {

            // Removing the only path leaves nothing to undo.
            if (mPaths.size() == 1) {

                undoRedoListener.setActiveUndo(false);
            }

            undoRedoListener.setActiveRedo(true);

            lastPath = mPaths.remove(mPaths.size() - 1);
            totalPathsCount--;

            // A checkpoint or clear path's entry is the newest in arrIndexes, so the last entry is
            // removed with it.
            if (lastPath.canvasType != 66 && arrIndexes.size() > 0) {
                arrIndexes.remove(arrIndexes.size() - 1);
            }
            mPathBuf.add(lastPath);

            savedCanvasType = mXfermode;
            int savedPathSize = mStrokeSize;

            int startIndex = 0;
            if (arrIndexes.size() > 0) {

                ClearImageIndex clearImageIndex = arrIndexes.get(arrIndexes.size() - 1);

                startIndex = clearImageIndex.index + 1;

                // The index check skips snapshot bases whose index is outside mPaths.
                if (clearImageIndex.canvasType == 77 && clearImageIndex.index < mPaths.size()) {

                    mBitmap = Bitmap.createBitmap(mPaths.get(clearImageIndex.index).savedBitmap);
                    mCanvas.setBitmap(mBitmap);


                } else {
                    mBitmap.recycle();
                    mBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                    mCanvas.setBitmap(mBitmap);
                }


            } else if (savedBgBitmap != null) {

                mBitmap = Bitmap.createBitmap(savedBgBitmap);
                mCanvas.setBitmap(mBitmap);
            } else {
                mBitmap.recycle();
                mBitmap = Bitmap.createBitmap(mBitmap.getWidth(), mBitmap.getHeight(), Bitmap.Config.ARGB_8888);
                mCanvas.setBitmap(mBitmap);
                setBackgroundBitmap(mCanvas);
            }


            // Replays the remaining paths after the base; if none remain, lastPath is still the
            // removed path when the paint is restored.
            for (int i = startIndex; i < mPaths.size(); i++) {
                lastPath = mPaths.get(i);


                if (lastPath.mPaintmode == 33) {
                    if (lastPath.pencil_Points != null && lastPath.pencil_Points.size() > 0) {
                        setXfermode(lastPath.mXfermode);
                        mPaint.setColor(mXfermode == 1 ? lastPath.mColor : 0XFF000000);
                        mPaint.setAlpha(mXfermode == 1 ? lastPath.mAlpha : 255);
                        mPaint.setStrokeWidth(lastPath.mSize);
                        mPaint.setColorFilter(lastPath.colorFilter);
                        mPaint.setStyle(Paint.Style.FILL);
                        setPencilWidth(lastPath.mSize);
                        for (pencilPoint pencil_point : lastPath.pencil_Points) {

                            mCanvas.drawBitmap(arrBitmap.get(pencil_point.bitmapId), pencil_point.xPoint, pencil_point.yPoint, mPaint);
                        }

                    }

                } else if (lastPath.mPaintmode == 44) {
                    if (lastPath.arrHighlighter_Paths != null && lastPath.arrHighlighter_Paths.size() > 0) {

                        for (Path savedHighlightedPath : lastPath.arrHighlighter_Paths) {
                            setXfermode(lastPath.mXfermode);
                            mPaint.setColor(mXfermode == 1 ? lastPath.mColor : 0XFF000000);
                            mPaint.setAlpha(mXfermode == 1 ? lastPath.mAlpha : 255);
                            mPaint.setStrokeWidth(lastPath.mSize);
                            mPaint.setColorFilter(null);
                            mPaint.setStyle(Paint.Style.FILL);
                            mCanvas.drawPath(savedHighlightedPath, mPaint);
                            invalidate();

                        }

                    }

                } else {
                    setXfermode(lastPath.mXfermode);
                    mPaint.setColor(mXfermode == 1 ? lastPath.mColor : 0XFF000000);
                    mPaint.setAlpha(mXfermode == 1 ? lastPath.mAlpha : 255);
                    mPaint.setStrokeWidth(lastPath.mSize);
                    mPaint.setStyle(Paint.Style.STROKE);
                    mPaint.setColorFilter(null);
                    mCanvas.drawPath(lastPath.mPath, mPaint);

                    }

            }
            setStrokeSize(savedPathSize);
            setXfermode(savedCanvasType);
            setpaintStyleAndColor(lastPath);
        }
        invalidate();
    }

    public int getStrokeSize() {
        return mStrokeSize;
    }

    /**
     * The tolerance is a third of the size by integer division: 12 gives 4, and 2 gives 0.
     */
    public void setStrokeSize(int size) {

        mStrokeSize = size;
        touch_tolerance = (mStrokeSize / 3);

    }

    public ColorFilter getColorFilter() {
        return mColorFilter;
    }

    public void setColorFilter(ColorFilter colorFilter) {
        mColorFilter = colorFilter;
    }

    public int getStrokeColor() {

        return mStrokeColor;
    }

    public void setStrokeColor(int Color) {

        mStrokeColor = Color;
    }

    public int getPaintMode() {
        return mPaintmode;
    }

    /**
     * Marker mode uses fill with alpha 100 and no tint. Pencil mode builds a LightingColorFilter
     * that multiplies by and then adds the stroke colour: for opaque red, red comes out 255 and
     * green and blue 0, so the texture shows pure red whatever its colour. The filter uses the
     * colour at the time of this call, so a later setStrokeColor changes the pencil tint only
     * after this runs again.
     */
    public void setPaintMode(int num) {

        mPaintmode = num;
        if (mPaintmode == 44) {
            mPaint.setStyle(Paint.Style.FILL);
            setStrokeAlpha(100);
            mPaint.setColorFilter(null);
            setColorFilter(null);
        } else if (num == 33) {
            setStrokeAlpha(255);
            int mcolor = (0x00000000) | mStrokeColor;
            ColorFilter col1Filter = new LightingColorFilter(mcolor, mcolor & ~0);
            mPaint.setStyle(Paint.Style.FILL);
            mPaint.setColorFilter(col1Filter);
            setColorFilter(col1Filter);
        } else {

            setStrokeAlpha(255);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setColorFilter(null);
            setColorFilter(null);
        }

    }

    public int getStrokeAlpha() {

        return mStrokeAlpha;
    }

    public void setStrokeAlpha(int alpha) {

        mStrokeAlpha = alpha;
    }

    public boolean isPausePaint() {
        return mPausePaint;
    }

    public void setPausePaint(boolean pauseDraw) {

        mPausePaint = pauseDraw;
    }

    public void setMode(int currentMode) {
        this.currentMode = currentMode;
    }

    public void setViewModeListener(ViewModeListener viewModeListener) {
        this.viewModeListener = viewModeListener;
    }

    public void setUndoRedoListener(UndoRedoListener undoRedoListener) {
        this.undoRedoListener = undoRedoListener;
    }

    /**
     * True when anything could need saving, either live paths or strokes already flattened into
     * savedBgBitmap.
     */
    public boolean isExecuteAutoSave() {

        return mPaths.size() > 0 || savedBgBitmap != null;

    }

    /**
     * Counts committed paths minus undone ones; flattening does not lower it, so the checkpoint
     * cadence in touchUp continues past the undo limit.
     */
    private int totalPathsCount = 0;

    /**
     * Keeps a shallow copy of the path list. isAutoSaveImgChanged compares it with the
     * current list.
     */
    public void saveUndoPaths() {
        if (mPaths.size() > 0) {
            savedUndoPaths = new ArrayList<>();
            savedUndoPaths = (ArrayList<MyPath>) mPaths.clone();
        }
    }

    /**
     * A null snapshot counts as unchanged; otherwise any difference from the list captured by
     * saveUndoPaths counts as a change.
     */
    public boolean isAutoSaveImgChanged() {

        return savedUndoPaths != null && !comparePathArrays(savedUndoPaths, mPaths);
    }


    /**
     * Two null lists count as different. Elements are compared with equals, which MyPath does not
     * override here, so lists match only when they hold the same path objects in the same order:
     * an undo followed by a redo of the same path counts as unchanged.
     */
    public boolean comparePathArrays(ArrayList<MyPath> listA, ArrayList<MyPath> listB) {
        if (listA == null && listB == null)
            return false;
        else if (listA == null || listB == null || listA.size() != listB.size()) {
            return false;
        }

        ArrayList<MyPath> copyList1 = new ArrayList<>(listA);
        ArrayList<MyPath> copyList2 = new ArrayList<>(listB);
        return copyList1.equals(copyList2);
    }

    /**
     * Each call turns the view 90 degrees counterclockwise, going 0, 270, 180, 90 and back to 0,
     * then rescales it to fit.
     */
    public void rotateCurrentView() {
        float degree = getRotation() - 90;

        if (degree < 0) {
            degree += 360;
        }
        setRotation(degree);
        scaleAfterRotation(degree);
    }

    public void invalidateCanvas() {
        scaleAfterRotation(getRotation());
    }

    /**
     * At 90 or 270 degrees the view's width and height are swapped before fitting, so an 800x1200
     * view is fitted as 1200x800 into the display area.
     */
    private void scaleAfterRotation(float degree) {
        SketchScalingSize sketchScalingSize;
        if (degree == 90 || degree == 270) {
            sketchScalingSize = getScalingSize(getHeight(), getWidth(), SketchDisplayUtils.INSTANCE.getDisplayWidth(), SketchDisplayUtils.INSTANCE.getSketchDisplayHeight());
        } else {
            sketchScalingSize = getScalingSize(getWidth(), getHeight(), SketchDisplayUtils.INSTANCE.getDisplayWidth(), SketchDisplayUtils.INSTANCE.getSketchDisplayHeight());

        }
        setScaleX(sketchScalingSize.getScaleX());
        setScaleY(sketchScalingSize.getScaleY());
    }

    /**
     * True when the newest path is a clear, which also means mBitmap was last reset to blank.
     */
    public boolean isLastPathClear() {

        boolean isDstPath = false;

        if (!mPaths.isEmpty()) {
            MyPath lastPath = mPaths.get(mPaths.size() - 1);
            if (lastPath.canvasType == 88) {
                isDstPath = true;
            }
        }


        return isDstPath;
    }

    public void enableEditModeFromParent() {

        if (viewModeListener != null)
            viewModeListener.enableEditMode();
    }


    /**
     * Replaces the whole drawing with the given image, scaled to fit the display: all history, the
     * flattened image and the old background are dropped, and the view is resized and centred in a
     * relative layout. The new mCanvas gets no drawMatrix.
     */
    public void resetAfterRevert(Bitmap bgImg) {
        // Scaling happens first, from the incoming image, before the old bitmaps are recycled.
        Bitmap scaledBmpBasedOnDeviceWidAndHgt = getScaledBmpBasedOnDeviceWidAndHgt(bgImg);
        mPaths.clear();
        mPathBuf.clear();
        arrIndexes.clear();
        savedBgBitmap = null;
        if (mBgBitmap != null) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
        mBitmap.recycle();
        mBitmap = Bitmap.createBitmap(scaledBmpBasedOnDeviceWidAndHgt.getWidth(), scaledBmpBasedOnDeviceWidAndHgt.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaledBmpBasedOnDeviceWidAndHgt.getWidth(), scaledBmpBasedOnDeviceWidAndHgt.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.setLayoutParams(layoutParams);
        setBgBitmap(scaledBmpBasedOnDeviceWidAndHgt);
        mCanvas.drawBitmap(scaledBmpBasedOnDeviceWidAndHgt, 0, 0, null);
        invalidate();

    }

    /**
     * Flattens the current drawing into a new background scaled to the display, so the strokes
     * stay as pixels but can no longer be undone, and both undo and redo are disabled.
     */
    public void resetCanvasForMultiWindow() {
        // The scaled image is made from mBitmap before mBitmap is recycled below.
        Bitmap scaledBmpBasedOnDeviceWidAndHgt = getScaledBmpBasedOnDeviceWidAndHgt(mBitmap);
        mPaths.clear();
        mPathBuf.clear();
        arrIndexes.clear();
        savedBgBitmap = null;
        if (mBgBitmap != null) {
            mBgBitmap.recycle();
            mBgBitmap = null;
        }
        mBitmap.recycle();
        mBitmap = Bitmap.createBitmap(scaledBmpBasedOnDeviceWidAndHgt.getWidth(), scaledBmpBasedOnDeviceWidAndHgt.getHeight(), Bitmap.Config.ARGB_8888);
        mCanvas = new Canvas(mBitmap);
        RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(scaledBmpBasedOnDeviceWidAndHgt.getWidth(), scaledBmpBasedOnDeviceWidAndHgt.getHeight());
        layoutParams.addRule(RelativeLayout.CENTER_IN_PARENT, RelativeLayout.TRUE);
        this.setLayoutParams(layoutParams);
        setBgBitmap(scaledBmpBasedOnDeviceWidAndHgt);
        mCanvas.drawBitmap(scaledBmpBasedOnDeviceWidAndHgt, 0, 0, null);

        if (undoRedoListener != null) {

            undoRedoListener.setActiveUndo(false);
            undoRedoListener.setActiveRedo(false);
        }
        invalidate();
    }

    /**
     * Sets the width to bitmapWidth and takes the height from the aspect ratio: a 64x32 texture at
     * width 16 has ratio 2 and becomes 16x8.
     */
    public Bitmap getResizedBitmap(Bitmap image, int bitmapWidth) {
        Bitmap resizedBitmap = null;
        int width = image.getWidth();
        int height = image.getHeight();
        float bitmapRatio = (float) width / (float) height;
        int bitmapHeight = 0;
        if (bitmapRatio > 0) {
            width = bitmapWidth;
            height = (int) (width / bitmapRatio);
        } else {
            bitmapHeight = bitmapWidth;
            height = bitmapHeight;
            width = (int) (bitmapHeight * bitmapRatio);

        }

        resizedBitmap = Bitmap.createScaledBitmap(image, width, height, true);
        return resizedBitmap;
    }

    private float getDensity() {
        return mDensity;
    }

    public float getSmoothingRatio() {
        return mSmoothingRatio;
    }

    /**
     * Clamps the ratio into 0..1: 1.5 becomes 1 and -0.2 becomes 0.
     */
    public void setSmoothingRatio(float ratio) {
        mSmoothingRatio = Math.max(Math.min(ratio, 1), 0);
    }

}
