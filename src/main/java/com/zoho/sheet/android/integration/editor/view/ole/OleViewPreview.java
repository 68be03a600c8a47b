/*
 * Shows one embedded sheet object inside a RelativeLayout. The object is either a bitmap image or
 * a chart. An image is drawn by a SplitImageViewPreview, which may hold only one quadrant's part
 * of an image split across quadrants. A chart is drawn by a JavaScript-enabled WebView running
 * Chart.html. Use the Context-only constructor, call setupChartView before the chart form of
 * initializeData, size the view with setDimensions, then call loadOleObject. Images are fetched
 * through Graphite behind a progress overlay; the chart page calls back through the "Android"
 * bridge, which loads the data and marks the view loaded. setSelectionFrame must run before
 * addSelection, and the eight TouchCircle handles follow the view's size for resizing.
 */
package com.zoho.sheet.android.integration.editor.view.ole;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.LayerDrawable;
import android.os.Build;
import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.StyleRes;
import androidx.core.content.ContextCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.MutableBoolean;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.zoho.sheet.android.graphite.Graphite;
import com.zoho.sheet.android.graphite.Target;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ChartDataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.ImagePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.ole.OleObjectPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.SheetPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.sheet.ViewportBoundariesPreview;
import com.zoho.sheet.android.integration.editor.view.ViewControllerPreview;
import com.zoho.sheet.android.integration.editor.view.formulabar.UtilPreview;
import com.zoho.sheet.android.integration.editor.view.ole.controller.QuadrantPreview;
import com.zoho.sheet.android.integration.utils.GridUtilsPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.ArrayList;
import java.util.List;

public class OleViewPreview extends  RelativeLayout{
    /**
     * Z value given to the view while it is selected; addSelection saves the previous z in actualZ
     * and removeSelection restores it.
     */
    final int maxZ = 999;
    public static final String TAG = QuadrantPreview.class.getSimpleName() + " " + OleViewPreview.class.getSimpleName();
    public SplitImageViewPreview imageView;
    CustomWebViewPreview chartView;
    ImagePreview imageinfo;
    /**
     * Size of the content child (image or chart); oleWidth and oleHeight add setDimensions'
     * padding to these.
     */
    public int imgViewWidth;
    public int imgViewHeight;
    /**
     * Side of the small progress bar in pixels (24dp), also used in setSelectionFrame as the bar's
     * width and height when centring it.
     */
    int pdimen;
    SelectionFramePreview selectionFrame;
    /**
     * Quadrant this view is drawn in; setSelectionFrame reads it as 0 to 3 to choose which edges
     * the progress bar is anchored to.
     */
    public int quadrantId;
    /**
     * Static, so it counts constructions across all instances; the third view built gets viewId
     * "3".
     */
    private static int viewCounter = 0;
    // unique id of this view, taken from a running counter
    String viewId;
    ChartDataPreview chartData;
    public boolean isImage;
    public boolean isChart;

    public boolean isButton;
    ImageViewStateCallback imageViewStateCallback;
    ViewControllerPreview viewController;
    /**
     * Kept as a mutable holder so the same object can be handed to Graphite as the load identifier
     * and still be read through isLoaded().
     */
    MutableBoolean isLoaded;
    /**
     * Id returned by Graphite for the last URL request; cancelLoading cancels by this id.
     */
    long requestId;
    float actualZ;
    /**
     * Mirrors of the minimums passed to the overridden setters, kept alongside the values stored
     * by the superclass.
     */
    int minWidth;
    int minHeight;
    /**
     * Set true when a URL request is sent, and set false by initializeData and by the
     * cached-bitmap shortcut in loadOleObject.
     */
    public boolean loading;
    ViewGroup progressView;
    ProgressBar progressBar;
    List<OleViewPreview> neighbors = new ArrayList<>();
    public int oleWidth;
    public int oleHeight;
    public boolean focused;
    String rid;
    /**
     * Static and overwritten by each construction from the dimen resource; half of it is added to
     * every progress bar margin in setSelectionFrame.
     */
    public static int selectionHandleDiameter;
    /**
     * Half the side of each handle's square hit area (18dp in pixels), copied into every
     * TouchCircle when it is built.
     */
    public static int touchCircleRadius;

    int touchSlop;

    /**
     * Eight resize handles in this view's local coordinates, at the corners and edge midpoints;
     * onSizeChanged moves them onto the edges whenever the size changes.
     */
    TouchCircle topleft;
    TouchCircle topmid;
    TouchCircle topright;
    TouchCircle bottomright;
    TouchCircle bottommid;
    TouchCircle bottomleft;
    TouchCircle midright;
    TouchCircle midleft;

    /**
     * Called once after each setupImageView, from a posted runnable, so the receiver sees the
     * image view already added to this layout.
     */
    public interface ImageViewStateCallback {
       void onImageViewAdded(OleViewPreview imageContainer,SplitImageViewPreview imageView,ImagePreview imageInfo);
    }

    @SuppressLint({"SetJavaScriptEnabled","ClickableViewAccessibility"})
    public OleViewPreview(@NonNull Context context) {
        super(context);
        selectionHandleDiameter = (int) getContext().getResources().getDimension(R.dimen.ole_view_selection_handle_diameter);
        touchCircleRadius = (int) UtilPreview.dptopx(getContext(),18);
        isLoaded=new MutableBoolean(Boolean.FALSE);
        imageView = new SplitImageViewPreview(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        // Built with the application context; it is added as a child only while selected (see
        // addSelection).
        selectionFrame = new SelectionFramePreview(getContext().getApplicationContext());
        selectionFrame.setScaleType(ImageView.ScaleType.FIT_XY);
        selectionFrame.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        setElevation(getContext().getResources().getDimension(R.dimen.ole_frame_elevation));
        setBackgroundColor(Color.TRANSPARENT);

        // Bordered overlay holding a centred small progress bar; setProgressViewVisibility adds or
        // removes it.
        progressView = new FrameLayout(context);
        progressView.setBackgroundResource(R.drawable.bg_ole_frame_border);
        progressBar = new ProgressBar(context,null,android.R.attr.progressBarStyleSmall);
        pdimen = Math.round(UtilPreview.dptopx(getContext(),24));

        progressBar.setLayoutParams(new FrameLayout.LayoutParams(pdimen,pdimen));
        ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.CENTER;
        progressView.addView(progressBar);
        progressBar.setVisibility(VISIBLE);

        setClipChildren(false);

        // getMeasuredWidth and getMeasuredHeight are still 0 here, so every handle starts with a
        // zero centre; onSizeChanged later places them. The flags are horiz, vert and shiftsxy,
        // and shiftsxy is set only for top-left, top-right, bottom-left and mid-left.
        topleft = new TouchCircle(0,0,true,true,true,TouchCircle.LEFT_TOP);
        topmid = new TouchCircle(getMeasuredWidth()/2,0,false,true,false,TouchCircle.TOP_MID);
        topright = new TouchCircle(getMeasuredWidth(),0,true,true,true,TouchCircle.RIGHT_TOP);
        bottomright = new TouchCircle(getMeasuredWidth(),getMeasuredHeight(),true,true,false,TouchCircle.RIGHT_BOTTOM);
        bottommid = new TouchCircle(getMeasuredWidth()/2,getMeasuredHeight(),false,true,false,TouchCircle.BOTTOM_MID);
        bottomleft = new TouchCircle(0,getMeasuredHeight(),true,true,true,TouchCircle.LEFT_BOTTOM);
        midright = new TouchCircle(getMeasuredWidth(),getMeasuredHeight()/2,true,false,false,TouchCircle.RIGHT_MID);
        midleft = new TouchCircle(0,getMeasuredHeight()/2,true,false,true,TouchCircle.LEFT_MID);

        touchSlop = ViewConfiguration.get(getContext()).getScaledTouchSlop();
        // Each construction bumps the shared counter, and its new value becomes this view's id.
        viewCounter++;
        viewId = String.valueOf(viewCounter);
    }

    public OleViewPreview(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public OleViewPreview(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public OleViewPreview(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr, @StyleRes int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
    }

    /**
     * Must be called before the chart form of initializeData, which adds chartView as a child.
     * JavaScript is needed for Chart.html, which calls back through the "Android" bridge added at
     * the end.
     */
    public void setupChartView(Context context){
        chartView =new CustomWebViewPreview(context);
        chartView.setWebViewClient(new WebViewClient());
        chartView.setWebChromeClient(new WebChromeClient());
        chartView.getSettings().setJavaScriptEnabled(true);
        // Safe Browsing settings exist only from API 26 (O), so older devices skip this call.
        if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.O){
            chartView.getSettings().setSafeBrowsingEnabled(true);
        }
        chartView.setVerticalScrollBarEnabled(false);
        chartView.setHorizontalScrollBarEnabled(false);
        chartView.setFocusable(false);
        chartView.setFocusableInTouchMode(false);
        chartView.setScrollContainer(false);
        chartView.setBackgroundColor(Color.TRANSPARENT);
        chartView.setClickable(false);
        // Passes every touch on the chart to the grid's top view, after moving the point from
        // chart-local coordinates into the top view's coordinates. Returning true consumes the
        // event, so the WebView itself never handles touches.
        chartView.setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if(viewController!=null){
                    SheetPreview sheet = viewController.getGridController().getSheetDetails().getCurrentSheet();
                    ViewportBoundariesPreview vbound = sheet.getViewportBoundaries();
                    int rowLayoutWidth = viewController.getGridController().getRowLayoutWidth();
                    int colLayoutHeight = viewController.getGridController().getColLayoutHeight();

                    // Chart's left and top position within the sheet, which is the base of the
                    // translated point.
                    float[] relativeChartPosition = OleUtilPreview.getObjectRelativePosition(sheet,chartData);

                    float chartAreaRelativeToSheetLeft = relativeChartPosition[0];
                    float chartAreaRelativeToSheetTop = relativeChartPosition[1];
                    // Pixels the sheet is scrolled past its minimum scroll, found by scaling the
                    // scroll distance by the current zoom.
                    float currentTouchXThroughSheet = GridUtilsPreview.multiplyFactor(vbound.getHorizontalScroll()-(float) viewController.getGridController().getSheetDetails().getMinHorizontalScroll(),viewController.getGridController().getSheetDetails().getCurrentSheet().getZoom());
                    float currentTouchYThroughSheet = GridUtilsPreview.multiplyFactor(vbound.getVerticalScroll()-(float) viewController.getGridController().getSheetDetails().getMinVerticalScroll(),viewController.getGridController().getSheetDetails().getCurrentSheet().getZoom());
                    // Example: chart left 300, touch x 20, row header width 40, scrolled 100
                    // pixels gives 300 + 20 + 40 - 100 = 260 in top view coordinates.
                    float currentTouchX = chartAreaRelativeToSheetLeft + event.getX() + rowLayoutWidth-currentTouchXThroughSheet;
                    float currentTouchY = chartAreaRelativeToSheetTop + event.getY() + colLayoutHeight-currentTouchYThroughSheet;
                    // Frozen panes take space before the scrolling area, so their width and height
                    // are added only when positive.
                    if(viewController.getGridController().getFreezePaneWidth()>0){
                        currentTouchX+=viewController.getGridController().getFreezePaneWidth();
                    }
                    if(viewController.getGridController().getFreezePaneHeight()>0){
                        currentTouchY+=viewController.getGridController().getFreezePaneHeight();
                    }
                    // The same MotionEvent is changed in place before being passed on.
                    event.setLocation(currentTouchX,currentTouchY);

                    viewController.getGridController().getTopView().onTouchEvent(event);
                }
                return true;
            }
        });
        chartView.addJavascriptInterface(new ChartInterface(context),"Android");
    }

    public ImagePreview getImageDetails(){
        return imageinfo;
    }

    public ChartDataPreview getChartData(){
        return chartData;
    }

    /**
     * Image details win when both image and chart data are set.
     */
    public OleObjectPreview getData(){
        return (imageinfo != null)?imageinfo:chartData;
    }

    public void setMinimumWidth(int minWidth) {
        super.setMinimumWidth(minWidth);
        this.minWidth = minWidth;
    }

    public void setMinimumHeight(int minHeight) {
        super.setMinimumHeight(minHeight);
        this.minHeight = minHeight;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        ZSLoggerPreview.LOGD(TAG,"onSizeChanged "+w+" "+h);

        topmid.centerx = w / 2;
        topright.centerx = w;

        bottomright.centerx = w;
        bottomright.centery = h;

        bottommid.centerx = w / 2;
        bottommid.centery = h;

        bottomleft.centery = h;

        midright.centerx = w;
        midright.centery = h / 2;

        midleft.centerx = 0;
        midleft.centery = h / 2;
    }

    /**
     * Image form without a bitmap: isLoaded is cleared so a later loadOleObject call fetches the
     * image.
     */
    public void initializeData(String rid, ImagePreview imageinfo,int quadrantId, @Nullable ImageViewStateCallback imageViewStateCallback){
        this.quadrantId=quadrantId;
        this.rid=rid;
        loading=false;
        isLoaded.value = false;
        this.imageinfo = imageinfo;
        this.imageViewStateCallback=imageViewStateCallback;
        setupImageView();
    }

    /**
     * Image form with a bitmap already in hand: isLoaded is set true, so loadOleObject skips the
     * network fetch and the given bitmap is shown at once.
     */
    public void initializeData(String rid, Bitmap clonedImg, ImagePreview imageinfo,int quadrantId, @Nullable ImageViewStateCallback imageViewStateCallback){
        this.quadrantId=quadrantId;
        this.rid=rid;
        isLoaded.value = true;

        loading=false;
        this.imageinfo = imageinfo;
        this.imageViewStateCallback=imageViewStateCallback;
        setupImageView();
        imageView.setImageBitmap(clonedImg);
    }

    /**
     * Chart form: replaces every child with chartView filling the view. chartView must already
     * exist from setupChartView. isLoaded stays false until the page calls postMessage.
     */
    public void initializeData(String rid, ChartDataPreview chartData,int quadrantId){
        this.quadrantId=quadrantId;
        this.rid=rid;
        loading=false;
        isLoaded.value = false;
        this.chartData=chartData;
        removeAllViews();
        isChart = true;
        addView(chartView);
        chartView.getLayoutParams().height= ViewGroup.LayoutParams.MATCH_PARENT;
        chartView.getLayoutParams().width= ViewGroup.LayoutParams.MATCH_PARENT;
        ((RelativeLayout.LayoutParams)chartView.getLayoutParams()).addRule(RelativeLayout.CENTER_IN_PARENT);
    }

    /**
     * Clears any old drawable and children, then adds the image view centred at imgViewWidth by
     * imgViewHeight. Those values come from an earlier setDimensions or are 0; a later
     * setDimensions updates them once imageinfo is set.
     */
    private void setupImageView(){
        imageView.setImageDrawable(null);
        removeAllViews();
        isImage = true;
        addView(imageView);
        ZSLoggerPreview.LOGD(TAG,"setting layout params for imageview");
        LayoutParams params = (LayoutParams) imageView.getLayoutParams();
        params.width = imgViewWidth;
        params.height = imgViewHeight;
        params.addRule(RelativeLayout.CENTER_IN_PARENT);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setImageDetails(rid,imageinfo);
        imageView.setLayoutParams(params);

        // Posted so the callback runs on a later turn of the UI loop, after the view has been
        // added and given its layout params.
        imageView.post(new Runnable() {
            @Override
            public void run() {
                ZSLoggerPreview.LOGD(TAG,"run calling ImageStateCallbacks "+quadrantId);
                if(imageViewStateCallback!=null){
                    imageViewStateCallback.onImageViewAdded(OleViewPreview.this,imageView,imageinfo);
                }
            }
        });
        // subtype 2 is a button
        if(imageinfo.getSubtype()== 2) {
            isButton =true;
        }
    }

    /**
     * Needs the earlier image details to be non-null, because their bitmap is copied onto the new
     * ones before the swap.
     */
    public void updateImageDetails(ImagePreview imageinfo) {
        // keep the bitmap already held by the previous image details
        imageinfo.setImageResource(this.imageinfo.getImageResource());
        this.imageinfo = imageinfo;
        imageView.setImageDetails(rid,imageinfo);
        // The new details can change the size or split of the image, so the source rectangle is
        // measured again.
        imageView.measureSrcRect();
    }

    public void updateChartData(ChartDataPreview chartData) {
        this.chartData=chartData;
    }

    /**
     * Images take one of three paths. A button is drawn from a resource. A bitmap already held by
     * imageinfo is reused. Otherwise the image is fetched from its URL through Graphite, with
     * freshLoad passed on. A chart loads Chart.html until the page reports back.
     */
    public void loadOleObject(boolean freshLoad) {
        if(isImage) {
            ZSLoggerPreview.LOGD(TAG,"loadImage called freshLoad = "+freshLoad+" "+imageinfo.getName() +" alreadyLoaded = "+isLoaded.value+" imageView drawable is: "+imageView.getDrawable());
            // A button needs no fetch, so it is marked loaded and its actual size is set to its
            // logical size.
            if(imageinfo.getSubtype()== 2) {
                isLoaded.value = true;
                imageView.setCustomResource(R.drawable.ole_btn_bg);
                imageView.setBackgroundTintList(ContextCompat.getColorStateList(getContext(),android.R.color.white));
                imageView.setElevation(UtilPreview.dptopx(getContext(),1));
                imageinfo.setActualWidth(imageinfo.getWidth());
                imageinfo.setActualHeight(imageinfo.getHeight());
                ZSLoggerPreview.LOGD(TAG,"loadOleObject button "+imageinfo.getImageResource());
                ZSLoggerPreview.LOGD(TAG,"loadOleObject button "+imageView.getMeasuredWidth() +" "+imageView.getMeasuredHeight()+" "+imageinfo.getWidth() +" "+imageinfo.getHeight());
            }else {
                // Runs only when nothing is loaded or shown yet, so repeated calls after a
                // successful load do nothing.
                if (!isLoaded.value && imageView.getDrawable() == null) {
                    if(imageinfo.getImageResource() != null && imageView.getBitmap() == null) {
                        // reuse the bitmap already held by the image details instead of loading it again
                        ZSLoggerPreview.LOGD(TAG,"loadOleObject faster load cloned image object added "+ imageinfo.getImageResource()+" "+imageView.getBitmap());
                        imageView.setImageBitmap(imageinfo.getImageResource());
                        imageView.measureSrcRect();
                        imageView.requestLayout();
                        isLoaded.value = true;
                        loading = false;
                        return;
                    }

                    // With no URL the method returns without showing progress, and loading stays
                    // false.
                    if(TextUtils.isEmpty(imageinfo.getUrl())){
                        return;
                    }

                    loading = true;

                    // A view can have only one parent, so the overlay is detached from wherever it
                    // is before being added.
                    if(progressView.getParent()!=null){
                        ((ViewGroup)progressView.getParent()).removeView(progressView);
                    }
                    if(imageinfo!=null && !imageinfo.isSplit()) {
                        addView(progressView);
                    }
                    // Removes the overlay again and re-adds it as the last child, matching this
                    // view's size and centred.
                    setProgressViewVisibility(VISIBLE);

                    // Asks for a bitmap twice the logical size; a 150 by 80 image is requested at
                    // 300 by 160. The request id is kept for cancelLoading.
                    requestId = Graphite.getInstance(getContext().getApplicationContext()).loadFromUrl(imageinfo.getUrl())
                                                    .setOnLoadIdentifier(isLoaded)
                                                    .setProgressView(null)
                                                    .freshLoad(freshLoad)
                                                    .into((int)(imageinfo.getWidth()*2f), (int)(imageinfo.getHeight()*2f), new Target<Bitmap>() {
                        @Override
                        public void onLoadFinished(Bitmap resource) {
                            ZSLoggerPreview.LOGD(TAG,"onLoadFinished received target from Graphite with bitmap "+resource);

                            // On failure the overlay is hidden, the actual size falls back to the
                            // logical size, and a failed-image placeholder is shown.
                            if(resource==null){
                                ZSLoggerPreview.LOGD(TAG,"onLoadFinished FATAL BITMAP NULL");
                                setProgressViewVisibility(GONE);
                                imageinfo.setActualWidth(imageinfo.getWidth());
                                imageinfo.setActualHeight(imageinfo.getHeight());
                                imageView.setVectorResource(R.drawable.zs_ph_img_loading_failed);
                                return;
                            }
                            ZSLoggerPreview.LOGD(TAG,"onLoadFinished posting runnable iv lies in quadrant "+quadrantId+" imageView "+imageView.getMeasuredWidth()+" "+imageView.getMeasuredHeight()+" parent "+getMeasuredWidth()+" "+getMeasuredHeight());
                            setProgressViewVisibility(GONE);
                            loadAfterLayout(resource);
                        }
                    });
                    ZSLoggerPreview.LOGD(TAG,"loadOleObject request sent to Graphite with id "+requestId);

                }
            }

        }
        else if(isChart){
            if(!isLoaded.value) {
                // Loads the chart page from the app's files directory. The page then calls
                // postMessage, which sets isLoaded; until then each call loads the page again.
                String filePath = getContext().getFilesDir()+"/Chart.html";
                chartView.loadUrl("file:///" + filePath);
            }
        }
    }

    /**
     * Stores the bitmap on imageinfo so later loads and updateImageDetails can reuse it. The
     * actual width and height are set before measureSrcRect, which reads them, and before the
     * bitmap is shown.
     */
    private void loadAfterLayout(Bitmap resource){
        ZSLoggerPreview.LOGD(TAG,"loadAfterLayout isAttachedToWindow <"+imageView.isAttachedToWindow()+"> setting bitmap "+resource+" visibility <"+(imageView.getVisibility()==VISIBLE)+"> progressView visible <"+(progressView.getVisibility()==VISIBLE)+"> selectionframe <"+(selectionFrame.getVisibility()==VISIBLE)+"> ");
        imageView.setVisibility(VISIBLE);
        imageinfo.setImageResource(resource);
        imageinfo.setActualWidth(resource.getWidth());
        imageinfo.setActualHeight(resource.getHeight());
        //imageinfo dimensions have been updated. So recalculate src rect
        imageView.measureSrcRect();
        imageView.setImageBitmap(resource);
        imageView.requestLayout();
    }

    public boolean isLoaded() {
        return isLoaded.value;
    }

    /**
     * Cancels the last request sent; if none was sent, requestId keeps its default of 0.
     */
    public void cancelLoading(){
        Graphite.getInstance(getContext().getApplicationContext()).cancelRequest(requestId);
    }


    /**
     * Content gets width by height, and this view gets that plus padding on each axis; 200, 100,
     * padding 20 gives a 220 by 120 view with a centred 200 by 100 child. This view must already
     * have layout params.
     */
    public void setDimensions(int width, int height, int padding){
        imgViewWidth = width;
        imgViewHeight = height;
        oleWidth = imgViewWidth+padding;
        oleHeight = imgViewHeight+padding;
        getLayoutParams().width = oleWidth;
        getLayoutParams().height = oleHeight;
        ZSLoggerPreview.LOGD(TAG,"setDimensions with padding "+width+" "+height);

        // Only the child matching the loaded kind is resized; the overlay and selection frame are
        // resized only once they have layout params from being added.
        if(imageinfo!=null) {
            imageView.getLayoutParams().width = imgViewWidth;
            imageView.getLayoutParams().height = imgViewHeight;
        }
        if(chartData!=null){
            chartView.getLayoutParams().width=imgViewWidth;
            chartView.getLayoutParams().height=imgViewHeight;
        }
        if(progressView.getParent()!=null) {
            progressView.getLayoutParams().width = oleWidth;
            progressView.getLayoutParams().height = oleHeight;
        }

        if(selectionFrame.getLayoutParams()!=null) {
            selectionFrame.getLayoutParams().width = oleWidth;
            selectionFrame.getLayoutParams().height = oleHeight;
        }
    }

    /**
     * Subtracts dx, so a positive dx narrows the view; dx is cut toward zero first, so width 200
     * and dx 12.7 give 188. Content, view, overlay and frame change together, keeping the padding
     * fixed.
     */
    public void resizeWidth(float dx) {
        imgViewWidth-=(int)dx;
        oleWidth-=(int)dx;
        getLayoutParams().width = oleWidth;
        if(imageinfo!=null) {
            imageView.getLayoutParams().width = imgViewWidth;
        }
        if(chartData!=null){
            chartView.getLayoutParams().width=imgViewWidth;
        }
        if(progressView.getParent()!=null) {
            progressView.getLayoutParams().width = oleWidth;
        }
        if(selectionFrame.getLayoutParams()!=null) {
            ZSLoggerPreview.LOGD(TAG,"resizeOleView ->resizeWidth selection frame "+selectionFrame.getLayoutParams().width+", padding = "+(selectionHandleDiameter));
            selectionFrame.getLayoutParams().width = oleWidth;
            ZSLoggerPreview.LOGD(TAG,"resizeOleView resizeWidth after "+selectionFrame.getLayoutParams().width);
        }
    }

    /**
     * Same as resizeWidth on the vertical axis: a positive dy shortens everything by (int) dy
     * pixels.
     */
    public void resizeHeight(float dy){
        imgViewHeight-=(int)dy;
        oleHeight-=(int)dy;
        getLayoutParams().height = oleHeight;
        if(imageinfo!=null) {
            imageView.getLayoutParams().height = imgViewHeight;
        }
        if(chartData!=null){
            chartView.getLayoutParams().height=imgViewHeight;
        }
        if(progressView.getParent()!=null) {
            progressView.getLayoutParams().height = oleHeight;
        }
        if(selectionFrame.getLayoutParams()!=null) {
            selectionFrame.getLayoutParams().height = oleHeight;
        }

    }

    public boolean isImage(){
        return isImage;
    }

    public boolean isChart(){
        return isChart;
    }

    /**
     * Shows each frame border only when its layer in the drawable has non-zero alpha. For images
     * it then places the progress bar so that it sits at the centre of the whole image rather than
     * the centre of this quadrant's part.
     */
    public void setSelectionFrame(LayerDrawable bg,int... dimen){
        selectionFrame.setBordersVisible( bg.findDrawableByLayerId(R.id.top_edge).getAlpha()==0? false:true,
                bg.findDrawableByLayerId(R.id.right_edge).getAlpha()==0? false:true,
                bg.findDrawableByLayerId(R.id.bottom_edge).getAlpha()==0? false:true,
                bg.findDrawableByLayerId(R.id.left_edge).getAlpha()==0? false:true);
        selectionFrame.setImageDrawable(bg);

        // Charts have no split, so only the frame drawable is set for them.
        if(!isImage){
            return;
        }

            float[] viewSplitValues = imageinfo.getSplitValues();
            float originalWidth = imageinfo.getWidth();
            float originalHeight = imageinfo.getHeight();

            int actualWidth = pdimen;
            int actualHeight = pdimen;
            float diff;
            int dX;
            int dY;
            int[] splitQuads = imageinfo.getSplitQuadrants();
            // position the progress bar at the centre of the whole image, which may lie outside this split part
            switch(splitQuads.length){
                // Each quadrant anchors the bar toward the edges it shares with the others: 0 and
                // 1 at the bottom, 2 and 3 at the top; 0 and 2 at the end, 1 and 3 at the start.
                // Each margin is the bar's negated half size (-12 for a 24 pixel bar) plus or
                // minus the scaled gap between a split value and half the image size, plus half a
                // handle diameter.
                case 4:
                    switch(quadrantId){
                        case 0:
                            diff = viewSplitValues[3]-originalHeight/2;
                            dY = Math.round(-actualHeight/2+ GridUtilsPreview.multiplyFactor(diff,1));
                            diff = viewSplitValues[2]-originalWidth/2;
                            dX = Math.round(-actualWidth/2+ GridUtilsPreview.multiplyFactor(diff,1));
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.BOTTOM|Gravity.END;
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).setMarginEnd(dX+selectionHandleDiameter/2);
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).bottomMargin = dY+selectionHandleDiameter/2;
                            break;
                        case 1:
                            diff = viewSplitValues[3]-originalHeight/2;
                            dY = Math.round(-actualHeight/2+ GridUtilsPreview.multiplyFactor(diff,1));
                            diff = viewSplitValues[0]-originalWidth/2;
                            dX = Math.round(-actualWidth/2- GridUtilsPreview.multiplyFactor(diff,1));
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.BOTTOM|Gravity.START;
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).setMarginStart(dX+selectionHandleDiameter/2);
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).bottomMargin = dY+selectionHandleDiameter/2;
                            break;
                        case 2:
                            diff = viewSplitValues[1]-originalHeight/2;
                            dY = Math.round(-actualHeight/2- GridUtilsPreview.multiplyFactor(diff,1));
                            diff = viewSplitValues[2]-originalWidth/2;
                            float scaledDiff = GridUtilsPreview.multiplyFactor(diff,1);
                            dX = Math.round(-actualWidth/2+ scaledDiff);
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.TOP|Gravity.END;
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).setMarginEnd(dX+selectionHandleDiameter/2);
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).topMargin = dY+selectionHandleDiameter/2;
                            ZSLoggerPreview.LOGD(TAG,"setSelectionFrame 2quad emargin "+(-dX)+" "+selectionHandleDiameter/2+" w/2="+originalWidth/2+" split[2]="+viewSplitValues[2]+" diff="+scaledDiff);
                            break;
                        case 3:
                            diff = viewSplitValues[1]-originalHeight/2;
                            dY = Math.round(-actualHeight/2- GridUtilsPreview.multiplyFactor(diff,1));
                            diff = viewSplitValues[0]-originalWidth/2;
                            dX = Math.round(-actualWidth/2- GridUtilsPreview.multiplyFactor(diff,1));
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).gravity = Gravity.TOP|Gravity.START;
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).setMarginStart(dX+selectionHandleDiameter/2);
                            ((FrameLayout.LayoutParams)progressBar.getLayoutParams()).topMargin = dY+selectionHandleDiameter/2;
                            break;
                    }
                    break;
                case 2:
                    // A gap of 2 between the two quadrant ids selects a top/bottom pair, and the
                    // bar keeps horizontal centring. Otherwise the pair is side by side: quadrants
                    // 0 and 2 anchor at the end edge, the others at the start edge.
                    if(Math.abs(splitQuads[1]-splitQuads[0])==2){
                        if(quadrantId==0||quadrantId==1) {
                            diff = viewSplitValues[3] - originalHeight / 2;
                            dY = (int) (-actualHeight/2 + GridUtilsPreview.multiplyFactor(diff, 1));
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.BOTTOM|Gravity.CENTER_HORIZONTAL;
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).bottomMargin = dY+selectionHandleDiameter/2;
                        }
                        else{
                            diff = viewSplitValues[1] - originalHeight / 2;
                            dY = (int) (-actualHeight/2 - GridUtilsPreview.multiplyFactor(diff, 1));
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.TOP|Gravity.CENTER_HORIZONTAL;
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).topMargin = dY+selectionHandleDiameter/2;
                        }
                    }
                    else{
                        if(quadrantId==0||quadrantId==2){
                            diff = viewSplitValues[2] - originalWidth / 2;
                            dX = Math.round(-actualWidth/2 + GridUtilsPreview.multiplyFactor(diff, 1));
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.END|Gravity.CENTER_VERTICAL;
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).setMarginEnd(dX+selectionHandleDiameter/2);
                            ZSLoggerPreview.LOGD(TAG,"setSelectionFrame "+dX);
                        }
                        else{
                            diff = viewSplitValues[0] - originalWidth / 2;
                            dX = Math.round(-actualWidth/2 - GridUtilsPreview.multiplyFactor(diff, 1));
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).gravity = Gravity.START|Gravity.CENTER_VERTICAL;
                            ((FrameLayout.LayoutParams) progressBar.getLayoutParams()).setMarginStart(dX+selectionHandleDiameter/2);
                        }
                    }
                    break;
            }
            // Margins and gravity were changed on existing params, so a new layout pass is needed
            // to apply them.
            progressBar.requestLayout();
    }

    /**
     * Raises the view to maxZ, saving its z for removeSelection. Subtype 0 images get a white
     * backing; any other image subtype gives the frame elevation instead. The frame is then added
     * as the last child so it draws above the content.
     */
    public void addSelection(){

        if(selectionFrame==null){
            ZSLoggerPreview.LOGD(TAG,"Selection frame not initialized. Call setSelectionFrame before adding it");
            return;
        }
        focused = true;
        actualZ=getZ();
        setZ(maxZ);
        if(isImage) {
            if (imageinfo.getSubtype() == 0) {
                imageView.setBackgroundColor(Color.WHITE);
            } else {
                selectionFrame.setElevation(UtilPreview.dptopx(getContext(),4));
            }
        }

        // Detached from any parent first, since a view with a parent cannot be added again.
        if(selectionFrame.getParent()!=null){
            ((ViewGroup)selectionFrame.getParent()).removeView(selectionFrame);
        }
        removeView(selectionFrame);
        addView(selectionFrame);
        ((LayoutParams)selectionFrame.getLayoutParams()).addRule(CENTER_IN_PARENT);
    }

    /**
     * Acts only while focused, so a second call does not restore z twice or change backgrounds
     * again.
     */
    public void removeSelection(){
        if(focused ) {
            focused = false;
            removeView(selectionFrame);
            if(selectionFrame.getParent()!=null){
                ((ViewGroup)selectionFrame.getParent()).removeView(selectionFrame);
            }

            if(isImage) {
                if (imageinfo.getSubtype() == 0) {
                    imageView.setBackgroundColor(Color.TRANSPARENT);
                } else {
                    selectionFrame.setElevation(UtilPreview.dptopx(getContext(),4));
                }
            }
            setZ(actualZ);
        }
    }

    public void setViewController(ViewControllerPreview viewController) {
        this.viewController = viewController;
    }

    /**
     * Returns new shifted copies in the order corners (top-left, top-right, bottom-right,
     * bottom-left) then mids (top, bottom, left, right); the stored handles are not moved.
     */
    public TouchCircle[] getTouchCircles(float offsetX,float offsetY) {
        return new TouchCircle[]{topleft.withOffset(offsetX,offsetY),topright.withOffset(offsetX,offsetY),bottomright.withOffset(offsetX,offsetY),
                                    bottomleft.withOffset(offsetX,offsetY),
                                topmid.withOffset(offsetX,offsetY),bottommid.withOffset(offsetX,offsetY),
                                midleft.withOffset(offsetX,offsetY),midright.withOffset(offsetX,offsetY)};
    }

    /**
     * Inner class, so isRightToDiagonal can read the enclosing view's measured size; radius is
     * copied from touchCircleRadius when the handle is built.
     */
    public class TouchCircle {
        public static final int LEFT_TOP = 0;
        public static final int LEFT_MID = 1;
        public static final int RIGHT_TOP = 2;
        public static final int RIGHT_MID = 3;
        public static final int RIGHT_BOTTOM = 4;
        public static final int TOP_MID = 5;
        public static final int LEFT_BOTTOM = 6;
        public static final int BOTTOM_MID = 7;

        int type;
        boolean horiz;
        boolean vert;
        boolean shiftsxy;
        int centerx;
        int centery;
        int radius;
        TouchCircle(int centerx,int centery,boolean horiz, boolean vert,boolean xyChange,int type){
            this.centerx = centerx;
            this.centery = centery;
            radius = touchCircleRadius;
            this.horiz = horiz;
            this.vert = vert;
            this.shiftsxy = xyChange;
            this.type = type;
        }

        /**
         * Tests a square of side 2*radius, edges included, rather than a circle. Centre (100,0)
         * with radius 50 accepts x from 50 to 150 and y from -50 to 50.
         */
        public boolean isInside(float x,float y){
            if((centerx-radius<=x)&&(x<=centerx+radius)){
                if((centery-radius<=y)&&(y<=centery+radius)){
                    return true;
                }
            }
            return false;
        }

        /**
         * Zeroes the drag component on the axis this handle cannot move; topmid (horiz false)
         * turns (5,7) into [0,7].
         */
        public float[] getDirectedDiffs(float dx,float dy){
            return new float[]{(horiz)?dx:0,(vert)?dy:0};
        }

        /**
         * Offsets are cut to int, so the shifted centre can lose up to one pixel on each axis.
         */
        public TouchCircle withOffset(float offsetX,float offsetY){
            return new TouchCircle((int)(centerx+offsetX),(int)(centery+offsetY),horiz,vert,shiftsxy,type);
        }

        /**
         * True when both centre coordinates are at least half the view's measured size. With a 200
         * by 100 view, bottomright (200,100) and midright (200,50) give true, and topright (200,0)
         * gives false.
         */
        public boolean isRightToDiagonal(){
            return (centerx>= OleViewPreview.this.getMeasuredWidth()/2 && centery>=OleViewPreview.this.getMeasuredHeight()/2);
        }

        public int getType() {
            return type;
        }

        @NonNull
        @Override
        public String toString() {
            return centerx+" "+centery+ " "+radius;
        }
    }

    // shows or removes the progress overlay while an image is being loaded
    public ViewGroup setProgressViewVisibility(int visibility){
        // VISIBLE re-adds the overlay as the last child, filling this view; any other value, GONE
        // or INVISIBLE, removes it. The overlay is returned either way.
        if(visibility==VISIBLE){
            if(progressView.getParent()!=null) {
                ((ViewGroup)progressView.getParent()).removeView(progressView);
            }
            progressView.setVisibility(visibility);
            addView(progressView);
            RelativeLayout.LayoutParams params;
            // addView gives the overlay default RelativeLayout params, which are then widened to
            // match the parent and centred.
            if(progressView.getLayoutParams()!=null) {
                params = (LayoutParams) progressView.getLayoutParams();
                params.addRule(RelativeLayout.CENTER_IN_PARENT);
                params.width = ViewGroup.LayoutParams.MATCH_PARENT;
                params.height = ViewGroup.LayoutParams.MATCH_PARENT;
            }
        }
        else{
            if(progressView.getParent()!=null) {
                ((ViewGroup)progressView.getParent()).removeView(progressView);
            }
            removeView(progressView);
        }
        return progressView;
    }

    /**
     * Exposed to the chart page as "Android". Bridge methods are called on a WebView background
     * thread, so postMessage posts its work to this view's UI thread.
     */
    class ChartInterface{
        Context context;
        public ChartInterface(Context context){
            this.context=context;
        }
        @JavascriptInterface
        public void postMessage(String message){
            OleViewPreview.this.post(new Runnable() {
                public void run() {
                    // Gives the page the chart id, loads the chart data, then marks the chart
                    // loaded so loadOleObject stops reloading the page.
                    chartView.loadUrl("javascript:ZSChart.Action.AssignChartId('"+escapeJsString(String.valueOf(chartData.getChartId()))+"')");
                    loadChart();
                    isLoaded.value=true;
                }
            });
        }
    }

    /**
     * Builds LoadChart(id, data, 'thousand', 'decimal', null, null, null, false, true). The id and
     * data are inserted as they are, so they must already be valid JavaScript expressions; only
     * the two separators are quoted and escaped. viewController must be set, since the zoom is
     * read through it.
     */
    public void loadChart(){
        String chartId = chartData.getChartId()+",";
        String chartDataString = chartData.getChartData()+",";
        String thousandSepartor = "'"+escapeJsString(String.valueOf(chartData.getThousandSeparator()))+"'";
        String decimalSeparator = "'"+escapeJsString(String.valueOf(chartData.getDecimalSeparator()))+"'";
        String invertAxesString = String.valueOf(false)+",";
        String isLoadEmbededChartString = String.valueOf(true)+")";
        String jsActionup = "javascript:ZSChart.Action.LoadChart("+chartId+chartDataString+thousandSepartor+","+decimalSeparator+","+"null,null,null,"+invertAxesString+isLoadEmbededChartString;
        chartView.loadUrl(jsActionup);
        zoomChart(chartData.getChartId(), viewController.getGridController().getSheetDetails().getCurrentSheet().getZoom());
    }

    /**
     * Clears the chart in the page, drops the bridge and detaches the WebView; the chartView field
     * itself is kept.
     */
    public void removeChart(String id){
        if(chartView!=null) {
            chartView.loadUrl("javascript:ZSChart.Action.Clear('" + escapeJsString(String.valueOf(id)) + "')");
            chartView.removeJavascriptInterface("Android");
            removeView(chartView);
        }
    }

    /**
     * Acts only when the id matches this view's chart; height and width go to the page as quoted
     * strings, height first.
     */
    public void resizeChart(String id){
        if(chartView!=null && chartData.getChartId().equals(id))
            chartView.loadUrl("javascript:ZSChart.Action.ResizeChart('"+chartData.getHeight() +"','"+chartData.getWidth() +"')");
    }

    public void moveChart(String id){
        if(chartView!=null && chartData.getChartId().equals(id))
            chartView.loadUrl("javascript:ZSChart.Action.MoveChart('"+escapeJsString(String.valueOf(chartData.getChartData()))+"')");
    }

    /**
     * Makes text safe inside a single- or double-quoted JavaScript literal in a javascript: URL.
     * Backslashes, quotes, newlines and the two line separators are escaped. The characters %, <
     * and > become hex escapes, so URL percent-decoding cannot change the text. Example: a'b<c
     * becomes a\'b\x3cc. Callers wrap values in String.valueOf, which turns null into the text
     * null.
     */
    private static String escapeJsString(String value){
        StringBuilder sb = new StringBuilder(value.length());
        for(int i=0;i<value.length();i++){
            char c = value.charAt(i);
            switch(c){
                case '\\': sb.append("\\\\"); break;
                case '\'': sb.append("\\'"); break;
                case '"': sb.append("\\\""); break;
                case '\n': sb.append("\\n"); break;
                case '\r': sb.append("\\r"); break;
                case '%': sb.append("\\x25"); break;
                case '<': sb.append("\\x3c"); break;
                case '>': sb.append("\\x3e"); break;
                case '\u2028': sb.append("\\u2028"); break;
                case '\u2029': sb.append("\\u2029"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Asks the page to redraw only when the id matches this view's chart.
     */
    public void renderChart(String id){
        if(chartView!=null && chartData.getChartId().equals(id))
            chartView.loadUrl("javascript:ZSChart.Action.Render()");
    }

    /**
     * The flag reaches the page as the string 'true' or 'false', not as a JavaScript boolean.
     */
    public void changeAnimation(boolean animate){
        if(chartView!=null) {
            chartView.loadUrl("javascript:ZSChart.Action.changeAnimation('" + animate + "')");
        }
    }

    /**
     * Zoom is passed as a quoted string such as '1.5', together with the escaped chart id, and
     * only when the id matches.
     */
    public void zoomChart(String id, float zoom){
        if(chartView!=null&&chartData.getChartId().equals(id)){
            chartView.loadUrl("javascript:ZSChart.Action.Zoom('"+zoom+"','"+escapeJsString(String.valueOf(chartData.getChartId()))+"')");
        }
    }

    public WebView getChartView(){
        return chartView;
    }

    /**
     * Stores the given list itself, so later changes to it by the caller are seen through
     * getNeighbors.
     */
    public void addNeighbors(List<OleViewPreview> clipartNeighbors) {
        this.neighbors = clipartNeighbors;
    }

    public List<OleViewPreview> getNeighbors() {
        return this.neighbors;
    }

    /**
     * Only 255 keeps the overlay and chart fully opaque; any other value drops them to 0.25 alpha,
     * while the image view receives the raw value.
     */
    public void setTransparency(int transparency){
        float visibility = (transparency==255)?1.0f:0.25f;
        progressView.setAlpha(visibility);
        imageView.setTransparency(transparency);
        if(chartView!=null){
            chartView.setAlpha(visibility);
        }
        imageView.invalidate();
    }
}
