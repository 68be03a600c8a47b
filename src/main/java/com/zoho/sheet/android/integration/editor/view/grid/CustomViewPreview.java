/*
 * Turns touches on a spreadsheet grid view into pan, fling, pinch-zoom, tap-select and
 * selection-box drag calls on a TouchListener. Every touch event goes first to a GestureDetector
 * and a ScaleGestureDetector, whose inner listeners do most of the work; onTouchEvent then updates
 * mode and cleans up on up or cancel. The gesture code shares mode, selectionBoxTouched,
 * scrollActive and the velocity fields. While a drag sits near a grid edge, a Handler reposts
 * mStatusChecker every 20 ms to keep scrolling, until up, cancel, drop or drag end removes it.
 * Flings run on a Scroller that computeScroll polls each frame, and a drag listener moves a
 * floating ImageView.
 */
package com.zoho.sheet.android.integration.editor.view.grid;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.PointF;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.DragEvent;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.ScaleGestureDetector;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.EdgeEffect;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Scroller;

import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.EditorActivityPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.OleObjectPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.CustomSelectionBoxPreview;
import com.zoho.sheet.android.integration.editor.view.grid.helper.SheetDetailsPreview;
import com.zoho.sheet.android.integration.editor.view.ole.OleUtilPreview;
import com.zoho.sheet.android.integration.editor.view.ole.OleViewPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

@SuppressLint("NewApi")
public class CustomViewPreview extends View {


    /**
     * Running scroll offset: onScroll adds each finger delta to it and clamps it at zero, and
     * onMeasure seeds it from the view size.
     */
    float distX;
    float distY;
    private GestureDetector gestureDetector;
    private ScaleGestureDetector mScaleDetector;
    /**
     * Declared as TouchListener but filled from a SheetDetailsPreview, so that type must implement
     * TouchListener for the assignment to compile.
     */
    TouchListener sheetDetailsListner;
    ViewControllerPreview viewController;
    EdgeEffect edgeEffect;
    ViewConfiguration vc;
    private Scroller mScroller;
    private float[] matrixValues;
    /**
     * Static, so it is shared by every instance. onScroll and onFling set it; it is cleared on up
     * unless a fling runs, when the fling's scroller finishes, or by stopScrolling.
     */
    public static boolean isScrolling = false;
    public int selectionId = 0;

    /**
     * Holds one of the NONE, DRAG, ZOOM or OLE_RESIZE constants declared below.
     */
    int mode = 0;                    // Initialize to default state.
    Matrix matrix = new Matrix();
    boolean selectionBoxTouched = false;

    public static final String TAG = "CustomViewPreview";

    /**
     * Inflation constructor. It leaves viewController and resourceId unset, while the gesture
     * callbacks call into viewController.
     */
    public CustomViewPreview(Context context, AttributeSet attrs, SheetDetailsPreview sheetDetailsListner) {
        super(context, attrs);
        this.context = context;
        this.sheetDetailsListner = sheetDetailsListner;
        initialize();

    }
    // constructor which are not layout files
    public CustomViewPreview(Context context, ViewControllerPreview viewsObject, SheetDetailsPreview sheetDetailsListner, String rid) {
        super(context);
        this.context = context;
        this.viewController = viewsObject;
        this.sheetDetailsListner = sheetDetailsListner;
        this.resourceId = rid;
        initialize();

    }

    /**
     * Both constructors assign the context field before calling this, because EdgeEffect and both
     * detectors are built from that field.
     */
    private void initialize() {
        super.setClickable(true);

        isInEditMode();

        edgeEffect = new EdgeEffect(context);
        edgeEffect.setColor(Color.RED);
        mScaleDetector = new ScaleGestureDetector(context, new ScaleListener());
        gestureDetector = new GestureDetector(context, new MyGestureDetector());
        mScroller = new Scroller(getContext());
        setOverScrollMode(OVER_SCROLL_ALWAYS);
        matrix = new Matrix();
        matrixValues = new float[9];

        vc = ViewConfiguration.get(getContext());
        mMinFlingVelocity = vc.getScaledMinimumFlingVelocity();
    }

    int maxHorScroll;
    int maxVerScroll;

    /**
     * Values are content extents. fling and computeScroll subtract the view size to get the
     * largest scroll offset, e.g. content 5000 wide in a 1080-wide view allows scrollX up to 3920.
     */
    public void setMaxScrollVal(int maxHorScroll, int maxVerScroll) {
        this.maxHorScroll = maxHorScroll;
        this.maxVerScroll = maxVerScroll;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Recorded before the detectors run because ScaleListener.onScaleBegin reads fingerCount
        // while handling this same event.
        fingerCount = event.getPointerCount();

        // Detector callbacks such as onDown, onSingleTapUp and onFling run here, before the switch
        // below, so the switch sees the flags they set.
        gestureDetector.onTouchEvent(event);
        mScaleDetector.onTouchEvent(event);

        // Any multi-finger event switches to ZOOM, which makes onScroll ignore panning until a
        // pointer lifts.
        if (fingerCount > 1) {
            mode = ZOOM;
        }
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                mode = ZOOM;
                break;
            case MotionEvent.ACTION_MOVE:

                break;

            // Resets to NONE even while one finger is still down, so panning resumes with that
            // finger.
            case MotionEvent.ACTION_POINTER_UP:
                mode = NONE;
                break;

            // If a fling was just started, isScrolling stays true and computeScroll clears it when
            // the scroller stops.
            case MotionEvent.ACTION_UP:
                if (!isFling)
                    isScrolling = false;
                // Stops the edge auto-scroll and zeroes the step speeds so the next edge drag
                // derives a fresh speed from the velocity tracker.
                if (scrollActive)
                    mHandler.removeCallbacks(mStatusChecker);
                scrollActive = false;
                xVelocity = 0;
                yVelocity = 0;
                // A selection-box drag ends here: the box gets the final point, the reference is
                // dropped and the tracker is recycled, so onDown must obtain a new one.
                if (selectionBoxTouched) {
                    if (selectionBoxObj != null) {
                        selectionBoxObj.onUp(event.getX(), event.getY());
                        selectionBoxObj = null;
                    }
                    selectionBoxTouched = false;
                    if (mVelocityTracker != null) {
                        mVelocityTracker.recycle();
                        mVelocityTracker = null;
                    }
                } else {
                    sheetDetailsListner.scrollSheetOnUp();
                }
                // When a resize ends on a type 1 object, its view resizes the chart by id; the
                // cast relies on type 1 objects being ChartDataPreview.
                if (mode == OLE_RESIZE) {
                    // type 1 is a chart object
                    if (object != null && object.getType() == 1) {
                        if (oleView != null)
                            oleView.resizeChart(((ChartDataPreview) object).getChartId());
                    }
                }
                mode = NONE;
                break;
            case MotionEvent.ACTION_CANCEL: {
                if (scrollActive)
                    mHandler.removeCallbacks(mStatusChecker);
                scrollActive = false;
                mode = NONE;
                break;
            }

        }
        // Always consumes the event so later events of the gesture keep arriving.
        return true;
    }


    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
    }

    /**
     * Halves the velocity, e.g. -4000 px/s becomes -2000, and bounds the scroller to
     * 0..content-minus-view on each axis. forceFinished makes a new fling start from the current
     * offset, and postInvalidateOnAnimation triggers computeScroll on the next frame.
     */
    private void fling(int velocityX, int velocityY) {

        int startX = getScrollX();
        int startY = getScrollY();

        mScroller.forceFinished(true);
        mScroller.fling(startX, startY, velocityX / 2, velocityY / 2, 0, maxHorScroll - getWidth(), 0, maxVerScroll - getHeight());
        postInvalidateOnAnimation();

    }


    /*
        ****************************************************************
        All the custom application logic to implement scrolling on
        Custom workbook view

        ****************************************************************
     */

    protected static final int OVERSCROLL_DISTANCE = 5;
    private int mSlop;

    private int mMinFlingVelocity;

    /**
     * Anchor point set by onDown and onFling and passed to scrollSheetOnMove on every fling step.
     */
    private float mLastTouchX = 0;
    private float mLastTouchY = 0;

    private VelocityTracker mVelocityTracker = null;

    boolean isFling = false;

    /**
     * Runs during drawing. Each step sends oldX-x to the listener, which has the same sign
     * onScroll's distanceX has for a finger moving the same way: moving left, the velocity is
     * negative, currX falls and oldX-x is positive.
     */
    @Override
    public void computeScroll() {
        if (mScroller != null) {
            if (mScroller.computeScrollOffset()) {
                int oldX = getScrollX();
                int oldY = getScrollY();
                int x = mScroller.getCurrX();
                int y = mScroller.getCurrY();

                if (oldX != x || oldY != y) {
                    sheetDetailsListner.scrollSheetOnMove(mLastTouchX, mLastTouchY, oldX - x, oldY - y, false);
                    // overScrollBy calls onOverScrolled, which actually moves the view within
                    // range plus OVERSCROLL_DISTANCE.
                    overScrollBy(x - oldX, y - oldY, oldX, oldY, maxHorScroll - getWidth(), maxVerScroll - getHeight(), OVERSCROLL_DISTANCE, OVERSCROLL_DISTANCE, false);
                }


                // Redrawing keeps computeScroll being called every frame until computeScrollOffset
                // returns false.
                postInvalidate();  // So we draw again
            } else {
                // Once the scroller has stopped, the fling flags are cleared so the next up or tap
                // starts from a clean state.
                if (isFling) {
                    isFling = false;
                    isScrolling = false;
                }
            }
        }

    }

    @Override
    protected void onOverScrolled(int scrollX, int scrollY, boolean clampedX, boolean clampedY) {
        // Applies the position that overScrollBy clamped and briefly shows the scroll bars.
        super.scrollTo(scrollX, scrollY);
        awakenScrollBars();
    }

    /**
     * Aborts only a running fling, so a tap leaves isScrolling alone when nothing is animating.
     */
    public void stopScrolling() {
        if (mScroller != null && !mScroller.isFinished()) {
            mScroller.abortAnimation();
            isScrolling = false;
        }
    }

    float curVx;
    float curVy;


    /**
     * Auto-scroll step in pixels per 20 ms tick, signed by calcVelocityAndDrag. It is computed
     * once on entering an edge zone and kept until reset to zero.
     */
    int xVelocity = 0;
    int yVelocity = 0;

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        distX = getWidth();
        distY = getHeight();
    }

    /**
     * Offsets subtracted from drag positions: xyDiff before row and column lookup, imageParams[0]
     * and [1] before placing the floating image.
     */
    float[] xyDiff = new float[2];
    float[] imageParams = new float[4];
    public OleObjectPreview object = null;
    ImageView imageView;

    private PointF last = new PointF();
    private PointF start = new PointF();


    View.DragShadowBuilder myShadow;

    int dragType = 0;

    OleViewPreview.TouchCircle touchCircle;

    /**
     * Drives long-press drag and drop of a selection: it reports grid positions, moves the
     * floating image and starts edge auto-scroll.
     */
    View.OnDragListener onDragListener = new View.OnDragListener() {
        @Override
        public boolean onDrag(View v, DragEvent event) {
            int action = event.getAction();
            switch (action) {

                case DragEvent.ACTION_DRAG_STARTED:

                    // Records the selection type as dragType, which later limits auto-scroll to
                    // one axis and is passed to the row and column lookup.
                    sheetDetailsListner.onLongPress();
                    dragType = viewController.getGridController().getSelectionBoxView().getSelectionType();
                    imageView.setVisibility(VISIBLE);
                    break;


                case DragEvent.ACTION_DRAG_ENTERED:
                    break;


                // For each location it reports the row and column under the offset point, moves
                // the image with the finger and re-runs the edge check.
                case DragEvent.ACTION_DRAG_LOCATION:
                    int x = (int) event.getX();
                    int y = (int) event.getY();

                    sheetDetailsListner.getRowColPositionOnDrag(x - xyDiff[0], y - xyDiff[1], dragType);

                    CustomSelectionBoxPreview obj = viewController.getGridController().getSelectionBoxView();
                    imageView.setX(event.getX() - imageParams[0]);
                    imageView.setY(event.getY() - imageParams[1]);
                    dragAndDropScrollInfinite(event, obj);
                    break;

                case DragEvent.ACTION_DRAG_EXITED:
                    break;

                // Stops auto-scroll and removes the floating image from the activity's root
                // layout, so launchEditorActivity must be set before a drop.
                case DragEvent.ACTION_DROP:


                    if (scrollActive)
                        mHandler.removeCallbacks(mStatusChecker);
                    scrollActive = false;

                    RelativeLayout containerView = (RelativeLayout) launchEditorActivity.findViewById(R.id.activity_main);
                    containerView.removeView(imageView);


                    break;

                // Hides the image and resets the selection flag even if no drop happened; control
                // then reaches the default break.
                case DragEvent.ACTION_DRAG_ENDED:


                    imageView.setVisibility(INVISIBLE);


                    if (scrollActive)
                        mHandler.removeCallbacks(mStatusChecker);
                    scrollActive = false;
                    selectionBoxTouched = false;


                default:
                    break;
            }
            return true;
        }
    };

    /**
     * Cancels the running tick before calcVelocityAndDrag may post a new one with the updated
     * point, so only the newest runnable stays scheduled.
     */
    private void dragAndDropScrollInfinite(DragEvent event, CustomSelectionBoxPreview obj) {
        if (scrollActive)
            mHandler.removeCallbacks(mStatusChecker);
        scrollActive = false;
        calcVelocityAndDrag(event.getX(), event.getY(), obj, true);

    }

    /**
     * True while mStatusChecker is scheduled on mHandler. Every cancel path checks it before
     * calling removeCallbacks.
     */
    boolean scrollActive = false;

    public static final int NONE = 0;
    public static final int DRAG = 1;
    public static final int ZOOM = 2;
    public static final int OLE_RESIZE = 3;

    float iter;

    EditorActivityPreview launchEditorActivity;
    private int fingerCount = 0;
    private Context context;


    /**
     * GestureListener receives all touch events and notifies the respective layers.
     */
    class MyGestureDetector extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // After a tap has selected an OLE object, this finds the object's view under the touch
            // and converts the touch into that view's coordinates to look for a resize handle.
            if (object != null) {
                oleView = viewController.getOleController().getTouchedViewOfObject(object, e);

                if (oleView != null) {

                    if (oleView.isImage) {
                        ZSLoggerPreview.LOGD(TAG, "onDown corner touched bitmap = " + oleView.getImageDetails().getImageResource());
                    }

                    ViewGroup parent = (ViewGroup) oleView.getParent();

                    // Removes header sizes, then the parent offset, then the object's offset
                    // within the scrolled parent. For example, touch x 300 with a 50 px row
                    // header, parent at 0 unscrolled and object at x 200 gives 250, then 50.
                    float actualX = e.getX() - viewController.getGridController().getRowLayoutWidth();
                    float actualY = e.getY() - viewController.getGridController().getColLayoutHeight();

                    float newActualX = actualX - parent.getX();
                    float newActualY = actualY - parent.getY();


                    float xScroll = (oleView.getX() - parent.getScrollX());
                    // The object offset is subtracted while the object's right edge is still right
                    // of the parent's visible left edge; otherwise the parent-relative value is
                    // kept.
                    if ((xScroll) > 0 || (xScroll + oleView.getMeasuredWidth()) > 0) {
                        actualX = newActualX - xScroll;
                    } else {
                        actualX = newActualX;
                    }

                    float yScroll = (oleView.getY() - parent.getScrollY());
                    if (yScroll > 0 || (yScroll + oleView.getMeasuredHeight()) > 0) {
                        actualY = newActualY - yScroll;
                    } else {
                        actualY = newActualY;
                    }


                    // Finds the handle circle at this point, scaled by the current sheet's zoom.
                    OleViewPreview.TouchCircle touchCircle = OleUtilPreview.getTouchCircle(oleView, actualX, actualY, viewController.getGridController().getSheetDetails().getCurrentSheet().getZoom());
                    ZSLoggerPreview.LOGD(TAG, "onDown " + touchCircle + " x= " + actualX + " y= " + actualY);
                } else {
                    ZSLoggerPreview.LOGD(TAG, "onDown OleView is null something is wrong");
                }

            }


            // A hit on a selection box starts a box drag, with a cleared or new velocity tracker
            // fed the down event for later edge-speed estimates.
            CustomSelectionBoxPreview obj = viewController.getGridController().getSelectedSelectionBox(e.getX(), e.getY());
            if(obj != null) {
                selectionBoxTouched = true;
                selectionBoxObj = obj;
                if (mVelocityTracker == null) {
                    mVelocityTracker = VelocityTracker.obtain();
                } else {
                    mVelocityTracker.clear();

                }
                mVelocityTracker.addMovement(e);
            } else {
                // Otherwise a sheet pan begins: any fling is stopped and the start point is kept
                // as the fling anchor.
                if (sheetDetailsListner != null) {
                    if (!selectionBoxTouched) {
                        mScroller.forceFinished(true);
                        mLastTouchY = e.getY();
                        mLastTouchX = e.getX();
                        sheetDetailsListner.scrollSheetOnDown();
                    }
                }
            }

            return super.onDown(e);
        }


        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            ZSLoggerPreview.LOGD(TAG, "onScroll distanceX = " + distanceX + ", distanceY = " + distanceY);
            // Panning is skipped while zooming. distanceX and distanceY are positive when the
            // finger moves left or up, and the total is clamped only at zero.
            if (mode != ZOOM) {
                distX += distanceX;
                distY += distanceY;

                if (distX < 0) {
                    distX = 0;
                }

                if (distY < 0) {
                    distY = 0;
                }
                scrollTo(Math.round(distX), Math.round(distY));
                if (!selectionBoxTouched) {
                    isScrolling = true;
                    // Axes that have moved less than 20 px from the gesture start report no
                    // motion, e.g. start (100,100) and now (112,300) gives distanceX 0, so a
                    // vertical swipe does not drift sideways.
                    if (Math.abs(e2.getX() - e1.getX()) < 20)
                        distanceX = 0;
                    if (Math.abs(e2.getY() - e1.getY()) < 20)
                        distanceY = 0;

                    // On non-tablets, a mostly vertical move of more than 10 px hides the app bar
                    // when the finger moves up and shows it when the finger moves down.
                    if (Math.abs(e1.getRawY() - e2.getRawY()) > Math.abs(e1.getRawX() - e2.getRawX()) && Math.abs(e1.getRawY() - e2.getRawY()) > 10 && !context.getResources().getBoolean(R.bool.isTablet)) {
                        if (e1.getRawY() > e2.getRawY()) {
                            viewController.getAppbarController().hideAppBar();
                        } else {
                            viewController.getAppbarController().showAppBar();
                        }
                    }
                    sheetDetailsListner.scrollSheetOnMove(e2.getX(), e2.getY(), distanceX, distanceY, false);
                } else if (selectionBoxTouched && selectionBoxObj != null) {
                    mVelocityTracker.addMovement(e2);
                    mVelocityTracker.computeCurrentVelocity(100);


                    selectionBoxObj.onMove(e2.getX(), e2.getY(), xVelocity, yVelocity, false);
                    if (scrollActive)
                        mHandler.removeCallbacks(mStatusChecker);
                    else {
                        yVelocity = 0;
                        xVelocity = 0;
                    }
                    scrollActive = false;
                    MotionEvent motionEvent = MotionEvent.obtain(e2);
                    calcVelocityAndDrag(motionEvent.getX(), motionEvent.getY(), selectionBoxObj, false);
                }


            }

            return super.onScroll(e1, e2, distanceX, distanceY);
        }

        @Override
        public boolean onFling(MotionEvent event1, MotionEvent event2, float v2, float v3) {
            if(!selectionBoxTouched) {
                isFling = true;
                isScrolling = true;
                if (v2 != 0 || v3 != 0) {
                    mLastTouchX = event1.getX();
                    if (Math.abs(event2.getY() - event1.getY()) < 100)
                        v3 = 0;
                    if (Math.abs(event2.getX() - event1.getX()) < 100)
                        v2 = 0;
                    mLastTouchY = event1.getY();

                    ZSLoggerPreview.LOGD("actionnnnnn ", "fling x " + event2.getX() + " y " + event2.getY() + " x1 " + event1.getX() + " y1 " + event1.getY() + " vx " + v2 + " vy " + v3 + " min " + mMinFlingVelocity);
                    fling((int) v2, (int) v3);
                }

            }
            return true;
        }

        /**
         * This runs inside the ACTION_UP dispatch, so setting selectionBoxTouched makes that up
         * take the selection branch and skip scrollSheetOnUp.
         */
        @Override
        public boolean onSingleTapUp(MotionEvent e) {

            ZSLoggerPreview.LOGD("actionnnnnn ", "tap x " + e.getX() + " y " + e.getY());
            stopScrolling();
            selectionBoxTouched = true;
            // The hit OLE object is kept in object so the next onDown checks its handles; with no
            // hit, the tap selects a cell instead.
            object = viewController.getOleController().onInterceptTouchEvent(e.getX(), e.getY(), true);
            if(object == null)
                sheetDetailsListner.setTapSelectionRowColValues(e.getX(), e.getY(), selectionBoxTouched, 0);
            else
                viewController.getGridController().updateSelectionBoxPaint();
            return false;
        }

    }

    /**
     * ScaleListener forwards pinch-zoom gestures to the touch listener.
     */
    private class ScaleListener extends ScaleGestureDetector.SimpleOnScaleGestureListener {
        /**
         * Returning false when fewer than two fingers are down or a drag is active makes the
         * detector stop recognising this scale gesture.
         */
        @Override
        public boolean onScaleBegin(ScaleGestureDetector detector) {
            if (fingerCount >= 2 && mode != DRAG) {
                mode = ZOOM;
            } else
                return false;
            sheetDetailsListner.onScaleStart(detector);
            return true;
        }

        @Override
        public boolean onScale(ScaleGestureDetector detector) {

            // Passes the view size to the listener along with the detector.
            sheetDetailsListner.onScale(detector, getWidth(), getHeight());
            return true;
        }

        @Override
        public void onScaleEnd(ScaleGestureDetector detector) {
            sheetDetailsListner.onScaleEnd(detector);
        }

    }

    /**
     * Replaced on every scrollInfinite call, so removeCallbacks always targets the newest handler
     * and runnable pair.
     */
    Handler mHandler;

    Runnable mStatusChecker;

    /**
     * The runnable captures a fixed point and step. Each tick scrolls the sheet with isInfinite
     * true, then updates either the drop row and column or the selection box, and moves the image.
     * The finally block reposts it every 20 ms, even after an exception, until removeCallbacks
     * stops it.
     */
    public void scrollInfinite(final float px, final float py, final int x, final int y, final CustomSelectionBoxPreview customSelectionBox, final boolean isLongPressEnabled) {
        mHandler = new Handler();

        mStatusChecker = new Runnable() {
            @Override
            public void run() {

                try {
                    sheetDetailsListner.scrollSheetOnMove(px, py, x, y, true);

                    if (isLongPressEnabled) {
                        sheetDetailsListner.getRowColPositionOnDrag(px - xyDiff[0], py - xyDiff[1], dragType);
                    } else {

                        customSelectionBox.onMove(px, py, x, y, true);
                    }

                    if (imageView != null) {
                        imageView.setX(px - imageParams[0]);
                        imageView.setY(py - imageParams[1]);
                    }
                } finally {
                    mHandler.postDelayed(mStatusChecker, 20);
                }
            }
        };

        // The first tick runs at once instead of waiting 20 ms.
        mStatusChecker.run();
    }

    /**
     * Edge zones are 100 px deep: the bottom and right edges of the grid, and just past the frozen
     * headers at the top and left. Speed is |tracker velocity|/2 with a floor of 20, e.g. 300
     * gives 150 and 30 gives 20, negated for the top and left zones.
     */
    private void calcVelocityAndDrag(float px, float py, CustomSelectionBoxPreview customSelectionBox, boolean isLongPressEnabled) {
        int mouseX = 0;
        int mouseY = 0;
        float gridHeight = (viewController.getGridController().getGridHeight());


        if (py > (gridHeight - 100)) {
            scrollActive = true;
            if (yVelocity == 0)
                yVelocity = (int) Math.abs(mVelocityTracker.getYVelocity()) / 2 < 20 ? 20 : (int) Math.abs(mVelocityTracker.getYVelocity()) / 2;
            mouseY = yVelocity;
        } else if (py < viewController.getGridController().getFreezedRowHeadersHeight() + viewController.getGridController().getColLayoutHeight() + 100 && py > viewController.getGridController().getFreezedRowHeadersHeight() + viewController.getGridController().getColLayoutHeight()) {
            scrollActive = true;
            if (yVelocity == 0)
                yVelocity = (int) Math.abs(mVelocityTracker.getYVelocity()) / 2 < 20 ? 20 : (int) Math.abs(mVelocityTracker.getYVelocity()) / 2;
            mouseY = -yVelocity;
        }


        if (px > (((viewController.getGridController().getGridWidth()) - 100))) {
            scrollActive = true;
            if (xVelocity == 0)
                xVelocity = (int) Math.abs(mVelocityTracker.getXVelocity()) / 2 < 20 ? 20 : (int) Math.abs(mVelocityTracker.getXVelocity()) / 2;
            mouseX = xVelocity;
        } else if (px < viewController.getGridController().getFreezedColHeadersWidth() + viewController.getGridController().getRowLayoutWidth() + 100) {
        	if(px > viewController.getGridController().getFreezedColHeadersWidth() + viewController.getGridController().getRowLayoutWidth()){
	            scrollActive = true;
	            if (xVelocity == 0)
	                xVelocity = (int) Math.abs(mVelocityTracker.getXVelocity()) / 2 < 20 ? 20 : (int) Math.abs(mVelocityTracker.getXVelocity()) / 2;
	            mouseX = -xVelocity;
        	}
        }

        // Auto-scroll starts only inside a zone. For long-press drags, dragType 1 keeps only
        // vertical motion and dragType 2 only horizontal.
        if (scrollActive) {
            if (isLongPressEnabled) {
                // drag type 1 scrolls only vertically, drag type 2 only horizontally
                if (dragType == 1)
                    mouseX = 0;
                else if (dragType == 2)
                    mouseY = 0;
            }
            scrollInfinite(px, py, mouseX, mouseY, customSelectionBox, isLongPressEnabled);
        }
    }

    /**
     * Forgets the selected object so the next onDown does not look for handles of the previous
     * sheet's object.
     */
    public void notifySheetTabSwitch() {
        object = null;
    }


    public interface TouchListener {

        public void onLongPress();

        public void onDoubleTap();

        public void onScaleStart(ScaleGestureDetector scaleDetector);

        public void onScale(ScaleGestureDetector scaleDetector, int gridWidth, int gridHeight);

        public void onScaleEnd(ScaleGestureDetector scaleDetector);

        public void setTapSelectionRowColValues(float x, float y, boolean isClose, int selectionId);

        public void scrollSheetOnDown();

        /**
         * isInfinite is true for auto-scroll ticks and false for direct pans and fling steps.
         */
        public void scrollSheetOnMove(float px, float py, float distanceX, float distanceY, boolean isInfinite);

        public void scrollSheetOnUp();

        public void getRowColPositionOnDrag(float px, float py, int dragType);
    }

    private String resourceId;

    /**
     * Set by onDown or setOleView and used on up to resize a chart after an OLE resize.
     */
    OleViewPreview oleView;

    CustomSelectionBoxPreview selectionBoxObj;

    public OleViewPreview getOleView() {
        return oleView;
    }

    public void setOleView(OleViewPreview oleView) {
        this.oleView = oleView;
    }
}
