/*
 * Renders slide thumbnails off the UI thread and shows them in a reading pane list and in a
 * slideshow or remote strip. Setup first sizes the thumbnails and works out the scale from the
 * document's page setup. It then builds adapters and layout managers and queues one render per
 * slide on a single-thread pool. Each render draws the slide through SlideRenderer, caches a
 * bitmap under "SLIDE" plus its position and posts a delayed item refresh. Rotation swaps in
 * precomputed reading pane sizes and lays the lists out again. A second single-thread executor
 * renders full-size next-state bitmaps for ThumbnailInterface callbacks.
 */
package com.zoho.show.renderer.thumbnail;

import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.PointF;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.util.SparseBooleanArray;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.SimpleItemAnimator;
import androidx.recyclerview.widget.SnapHelper;

import com.zoho.common.PageSetupProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.extendedvolley.BatchedImageRequest;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.ShowCustomLayoutManager;
import com.zoho.show.renderer.ShowCustomRecyclerView;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.SlideRenderer;
import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.events.DrawView;
import com.zoho.show.renderer.slideshow.interfaces.SlideShowInterface;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * mContext is cast to Activity and AppCompatActivity throughout, so it has to be an
 * AppCompatActivity whose layout supplies the reading pane, strip and slide number views that are
 * looked up by id. Set the mode flags and the SlideUtil first, then call setupThumbnailHolder.
 * onDestroy ends both executors, and later render calls then do nothing.
 */
public class ThumbnailRenderer {
    private Intent intent;
    private Context mContext;
    private SlideRenderer slideRenderer;
    /**
     * Runs the full-size next-state renders of the two public renderSlide overloads, one at a time
     * and apart from the thumbnail queue in threadPoolExecutor, so they never wait behind a long
     * run of thumbnail renders.
     */
    private ExecutorService executorService = Executors.newSingleThreadExecutor();

    /**
     * getWrapper(String) reads this scale when a queued render actually runs, not when the render
     * is queued. setScale replaces the field with a fresh PointF each time instead of changing the
     * old one.
     */
    private PointF scale = new PointF(1,1);
    /**
     * Precomputed scales for each orientation. setPortraitDimensions and setLandscapeDimensions
     * fill them, and updateOrientation swaps one of them into scale.
     */
    private PointF portraitScale = new PointF(1,1);
    private PointF landscapeScale = new PointF(1,1);


    private boolean readingMode;
    private boolean remoteMode;
    /**
     * A gap of 10 density-independent units, in pixels, added to a thumbnail's size when counting
     * how many thumbnails fit on screen. At density 3 it is 30 px.
     */
    private int margin = (int) (10 * DeviceConfig.deviceDensity);
    /**
     * Number of reading pane thumbnails that fit along the scroll axis. setUpReadingPane caps it
     * at the slide count, and it becomes the first figure of the slide number label once the pane
     * is shown.
     */
    private int slideFactor = 1;

    /**
     * Size in pixels of the thumbnail being rendered now. setHolderParams, getBitmapFromView and
     * the reading pane adapter all read it, and renderHolder renders again if it changes during a
     * render.
     */
    private float width, height;
    /**
     * Both values are 1-based. mCurrentSlide is the figure shown in the slide number label and is
     * where its next animation starts. selectedSlide is the highlighted reading pane thumbnail.
     */
    private int mCurrentSlide = 1, selectedSlide = 1;
    private int mOrientation;
    private int mActionBarSize;

    /**
     * Reading pane thumbnail sizes for both orientations. They are computed together, so a
     * rotation only has to swap values.
     */
    private float portraitWidth, portraitHeight, landscapeWidth, landscapeHeight;

    private RecyclerAdapter slideshowAdapter;
    private RecyclerAdapter readingPaneAdapter;
    private RenderContainer renderHolder;

    private ArrayMap<Integer, ArrayMap> refreshImsageData = new ArrayMap<>();
    private ThumbnailInterface thumbnailInterface;

    /**
     * Size of the slideshow or remote strip thumbnails. Outside reading mode, setupThumbnail
     * copies it into width and height.
     */
    private float slideshowWidth;
    private float slideshowHeight;
    /**
     * Created in the constructor with one thread and an unbounded queue. Thumbnail renders and
     * refreshImage batches therefore run one after another, in the order they were submitted.
     */
    private ThreadPoolExecutor threadPoolExecutor;


    /**
     * Scratch buffer reused for the slide number text. animateTextView empties it after every
     * frame, so it never carries text from one frame to the next.
     */
    StringBuilder text = new StringBuilder();

    /**
     * Reads the orientation once here; setupReadingPaneHolder and updateOrientation overwrite
     * mOrientation later. The action bar height resource depends on the device class, and small
     * screens use action_bar_size. The object passed as SlideShowInterface also serves as the
     * ThumbnailInterface until setThumbnailInterface replaces it.
     */
    ThumbnailRenderer (Context context, Intent intent, SlideShowInterface slideShowInterface) {
        mContext = context;
        this.intent = intent;
        mOrientation = context.getResources().getConfiguration().orientation;
        slideRenderer = new SlideRenderer(slideShowInterface);
        threadPoolExecutor = new ThreadPoolExecutor(1, 1, 0L, TimeUnit.SECONDS, new LinkedBlockingQueue());
        if (DeviceConfig.deviceType == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            mActionBarSize = (int) mContext.getResources().getDimension(R.dimen.action_bar_size);
        } else {
            mActionBarSize = (int) mContext.getResources().getDimension(R.dimen.action_bar_size_land);
        }
        thumbnailInterface = slideShowInterface;
    }

    /**
     * Call this before any setup or render call. Most paths dereference the SlideUtil and its doc
     * without a null check.
     */
    public void setSlideUtil(SlideUtil slideUtil) {
        slideRenderer.setSlideUtil(slideUtil);
    }

    /**
     * Sizing has to come first. thumbnailRendering hands width, height and the strip size to the
     * new adapters, and the queued renders use the scale that setupThumbnail sets.
     */
    public void setupThumbnailHolder(float thumbnailviewWidth, float thumbnailviewHeight, ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        setupThumbnail(thumbnailviewWidth, thumbnailviewHeight);
        thumbnailRendering(modifiedSlides);
    }

    /**
     * In reading mode, a missing SlideUtil or document makes this call a no-op and leaves all
     * sizes as they were. Outside reading mode the document is dereferenced directly. There, the
     * local strip is sized within a fixed 150 by 90 area, while remote mode takes the given view
     * size unchanged as the strip size.
     */
    public void setupThumbnail(float thumbnailviewWidth, float thumbnailviewHeight) {
        if (readingMode) {
            if (slideRenderer.getSlideUtil() == null || slideRenderer.getSlideUtil().doc == null) {
                return;
            }
            setupReadingPaneHolder(thumbnailviewWidth,thumbnailviewHeight);
        } else {
            PageSetupProtos.PageSetup pageSetup = slideRenderer.getSlideUtil().doc.getSlideSetup();
            float[] dims = ThumbnailUtils.getHolderDimensions(thumbnailviewWidth, thumbnailviewHeight, Configuration.ORIENTATION_PORTRAIT, pageSetup);
            ArrayMap<String, Float> dimensionMap;
            if (!remoteMode) {
                dimensionMap = PageSetUpUtil.getSlideSetup (pageSetup, dims[0], dims[1]);
                setSlideshowThumbnailDim(pageSetup);
            } else {
                dimensionMap = PageSetUpUtil.getSlideSetup(pageSetup, thumbnailviewWidth, thumbnailviewHeight);
                setRemoteThumbnailDim(thumbnailviewWidth, thumbnailviewHeight);
            }
            // Outside reading mode every rendered thumbnail takes the strip size, so the bitmaps
            // come out at the size the strip adapter was built with.
            width = slideshowWidth;
            height = slideshowHeight;
            setScale(dimensionMap.get("scaleX"), dimensionMap.get("scaleY"));

        }
    }

    /**
     * Adapters created after this call receive the new interface through the setup methods.
     */
    public void setThumbnailInterface(ThumbnailInterface thumbnailInterface) {
        this.thumbnailInterface = thumbnailInterface;
    }

    /**
     * Uses the live resource orientation to choose the helper, which fills both orientation sets.
     * It records that orientation in mOrientation, which changeTextViewPosition reads. The strip
     * size is then refreshed from the fixed 150 by 90 area.
     */
    private void setupReadingPaneHolder(float thumbnailViewWidth, float thumbnailViewHeight) {
        PageSetupProtos.PageSetup pageSetup = slideRenderer.getSlideUtil().doc.getSlideSetup();
        if (mContext.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeDimensions(thumbnailViewWidth, thumbnailViewHeight);
            mOrientation = Configuration.ORIENTATION_LANDSCAPE;
        } else {
            setPortraitDimensions(thumbnailViewWidth, thumbnailViewHeight);
            mOrientation = Configuration.ORIENTATION_PORTRAIT;
        }
        setSlideshowThumbnailDim(pageSetup);
    }

    /**
     * The parameters are declared height first, so setupReadingPaneHolder's width argument arrives
     * in thumbnailViewHeight and its height in thumbnailViewWidth. On small screens the left
     * margin is subtracted from that second value. The portrait set comes from the two values as
     * given, and the landscape set, which is made current here, comes from them after the header
     * allowance is removed.
     */
    private void setLandscapeDimensions(float thumbnailViewHeight, float thumbnailViewWidth) {
        int marginLeft = (int) mContext.getResources().getDimension(R.dimen.readingpane_leftMargin);
        int marginTop = (int) mContext.getResources().getDimension(R.dimen.readingpane_topMargin);
        thumbnailViewWidth = thumbnailViewWidth - ((DeviceConfig.deviceType == Configuration.SCREENLAYOUT_SIZE_SMALL) ? marginLeft : 0);

        PageSetupProtos.PageSetup pageSetup = slideRenderer.getSlideUtil().doc.getSlideSetup();
        float[] dims = ThumbnailUtils.getHolderDimensions(thumbnailViewWidth, thumbnailViewHeight, Configuration.ORIENTATION_PORTRAIT, pageSetup);
        ArrayMap<String, Float> dimensionMap = PageSetUpUtil.getSlideSetup(pageSetup, dims[0], dims[1]);
        setPortraitScale(new PointF(dimensionMap.get("scaleX"), dimensionMap.get("scaleY")));
        portraitWidth = dims[0];
        portraitHeight = dims[1];

        float landscapeThumbnailHeight;


        // The header allowance is the action bar height divided by density, plus the status bar on
        // larger screens, plus the top margin. With a 168 px action bar, a 72 px status bar,
        // density 3 and a 24 px margin, a large screen gets (168 + 72) / 3 + 24 = 104 and a small
        // one gets 168 / 3 + 24 = 80.
        if (DeviceConfig.deviceType == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            landscapeThumbnailHeight = ((mActionBarSize) / DeviceConfig.deviceDensity) ;
        } else {
            landscapeThumbnailHeight = ((mActionBarSize + DeviceConfig.statusBarHeight) / DeviceConfig.deviceDensity) ;
        }
        landscapeThumbnailHeight = landscapeThumbnailHeight + marginTop;
        // Passes the two values in the opposite order from the portrait call, with the allowance
        // taken off the second one, and asks for landscape holder dimensions.
        float[] landscapeDimensions = ThumbnailUtils.getHolderDimensions(thumbnailViewHeight, thumbnailViewWidth - landscapeThumbnailHeight, Configuration.ORIENTATION_LANDSCAPE, pageSetup);
        dimensionMap = PageSetUpUtil.getSlideSetup(pageSetup, landscapeDimensions[0], landscapeDimensions[1]);
        setLandscapeScale(new PointF(dimensionMap.get("scaleX"), dimensionMap.get("scaleY")));
        landscapeWidth = landscapeDimensions[0];
        landscapeHeight = landscapeDimensions[1];
        width = landscapeDimensions[0];
        height = landscapeDimensions[1];
        setScale(dimensionMap.get("scaleX"), dimensionMap.get("scaleY"));
    }

    /**
     * Subtracts the left margin from the width, then computes the portrait size and scale and
     * makes them current. It also precomputes the landscape set from the height and the reduced
     * width, so updateOrientation can switch orientation without recalculating.
     */
    private void setPortraitDimensions(float thumbnailViewWidth, float thumbnailViewHeight) {
        int marginLeft = (int) mContext.getResources().getDimension(R.dimen.readingpane_leftMargin);
        int marginTop = (int) mContext.getResources().getDimension(R.dimen.readingpane_topMargin);

        thumbnailViewWidth = thumbnailViewWidth - marginLeft;
        PageSetupProtos.PageSetup pageSetup = slideRenderer.getSlideUtil().doc.getSlideSetup();
        float[] dims = ThumbnailUtils.getHolderDimensions(thumbnailViewWidth, thumbnailViewHeight, Configuration.ORIENTATION_PORTRAIT, pageSetup);
        ArrayMap<String, Float> dimensionMap = PageSetUpUtil.getSlideSetup(pageSetup, dims[0], dims[1]);
        setPortraitScale(new PointF(dimensionMap.get("scaleX"), dimensionMap.get("scaleY")));
        portraitWidth = dims[0];
        portraitHeight = dims[1];
        width = dims[0];
        height = dims[1];

        float landscapeThumbnailHeight;
        // Same allowance as in setLandscapeDimensions, except that larger screens also count the
        // navigation bar. With a 168 px action bar, a 126 px navigation bar, a 72 px status bar,
        // density 3 and a 24 px margin, it is (168 + 126 + 72) / 3 + 24 = 146.
        if (DeviceConfig.deviceType == Configuration.SCREENLAYOUT_SIZE_SMALL) {
            landscapeThumbnailHeight = ((mActionBarSize) / DeviceConfig.deviceDensity);
        } else {
            landscapeThumbnailHeight = ((mActionBarSize + DeviceConfig.navBarHeight + DeviceConfig.statusBarHeight) / DeviceConfig.deviceDensity) ;
        }

        landscapeThumbnailHeight = landscapeThumbnailHeight + marginTop;
        float[] landscapeDimensions = ThumbnailUtils.getHolderDimensions(thumbnailViewHeight, thumbnailViewWidth - landscapeThumbnailHeight, Configuration.ORIENTATION_LANDSCAPE, pageSetup);
        dimensionMap = PageSetUpUtil.getSlideSetup(pageSetup, landscapeDimensions[0], landscapeDimensions[1]);
        setLandscapeScale(new PointF(dimensionMap.get("scaleX"), dimensionMap.get("scaleY")));
        landscapeWidth = landscapeDimensions[0];
        landscapeHeight = landscapeDimensions[1];
        // Portrait is current here, so the shapes renderer gets the portrait scale. The landscape
        // scale just computed in dimensionMap is not used at this point.
        setScale(portraitScale.x, portraitScale.y);
    }

    /**
     * Assigns a new PointF instead of changing the existing one, so a portraitScale or
     * landscapeScale object that scale pointed to keeps its values. The shapes renderer receives
     * the same two values.
     */
    public void setScale(float scalex, float scaley) {
        scale = new PointF(scalex, scaley);
        if (slideRenderer != null) {
            slideRenderer.shapesRenderer.setScale(scalex, scaley);
        }
    }

    /**
     * Asks ThumbnailUtils for holder dimensions within a fixed 150 by 90 area for the document's
     * page setup. The two full-size renderSlide overloads also call this, so they reset the strip
     * size from the executorService thread.
     */
    private void setSlideshowThumbnailDim(PageSetupProtos.PageSetup ps) {
        float[] dims = ThumbnailUtils.getHolderDimensions(150, 90, Configuration.ORIENTATION_PORTRAIT, ps);
        slideshowWidth = dims[0];
        slideshowHeight = dims[1];
    }

    /**
     * Remote mode takes the strip size straight from the caller's view size.
     */
    private void setRemoteThumbnailDim(float slideshowThumbnailWidth, float slideshowThumnailHeight) {
        slideshowWidth = slideshowThumbnailWidth;
        slideshowHeight = slideshowThumnailHeight;
    }

    /**
     * Swaps in the precomputed size and scale for the new orientation and recomputes slideFactor
     * along that orientation's scroll axis. In portrait, a screen height of 2000, a thumbnail
     * height of 300 and a margin of 30 give floor(2000 / 330) = 6. Unlike setUpReadingPane, this
     * count is not capped at the slide count.
     */
    private void updateOrientation(int orientation) {
        mOrientation = orientation;
        if (orientation == Configuration.ORIENTATION_PORTRAIT) {
            width = portraitWidth;
            height = portraitHeight;
            // scale points at portraitScale only briefly, because setScale on the next line
            // replaces it with a new PointF holding the same values.
            scale = portraitScale;
            setScale(scale.x, scale.y);
            slideFactor = (int) Math.floor((DeviceConfig.screenHeight) / (height + margin));
        } else {
            width = landscapeWidth;
            height = landscapeHeight;
            scale = landscapeScale;
            setScale(scale.x, scale.y);
            slideFactor = (int) Math.floor((DeviceConfig.screenWidth) / (width + margin));
        }
    }

    public PointF getPortraitScale() {
        return portraitScale;
    }

    public void setPortraitScale(PointF portraitScale) {
        this.portraitScale = portraitScale;
    }

    public PointF getLandscapeScale() {
        return landscapeScale;
    }

    public void setLandscapeScale(PointF landscapeScale) {
        this.landscapeScale = landscapeScale;
    }

    /**
     * Reading mode adds the reading pane. The strip is built in either mode, in its remote or
     * local form, and every slide is then queued for rendering.
     */
    private void thumbnailRendering(ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        if (readingMode) {
            setUpReadingPane(modifiedSlides);
        }

        if (!remoteMode) {
            setUpSlideshowThumbnail();
        } else {
            setUpRemotePageThumbnail();
        }

        renderThumbnail(modifiedSlides);
    }

    /**
     * Queues every slide again with the current size and scale, without rebuilding adapters or
     * views.
     */
    public void reRenderThumbnail(ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        renderThumbnail(modifiedSlides);
    }

    /**
     * Builds the reading pane: a hidden flag per slide, an adapter sized to the current thumbnail,
     * and a linear layout that scrolls vertically in portrait and horizontally in landscape. If
     * the activity has no reading_pane_recycler, the view setup, the label text and the scroll
     * listener are all skipped, though the adapter is still created.
     */
    private void setUpReadingPane(ArrayMap<Integer, Presenter.SlideModification> map) {
        int screenOrientation = mContext.getResources().getConfiguration().orientation;
        // Counts how many thumbnails fit along the scroll axis, then caps that at the slide count.
        // A screen height of 1920, a thumbnail height of 290 and a margin of 30 give floor(1920 /
        // 320) = 6, and a 4-slide deck lowers that to 4.
        slideFactor = (int) Math.floor(((screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? DeviceConfig.screenHeight : DeviceConfig.screenWidth) / (((screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? height : width) + margin));
        int factor = slideRenderer.getSlideUtil().doc.getSlidesCount();
        slideFactor = (slideFactor <= factor) ? slideFactor : factor;

        // Prefers the measured action bar height. That height can be 0 before layout, in which
        // case the theme's actionBarSize attribute is resolved instead. The pane's top margin is
        // this height minus the status bar height.
        int actionBarHeight = 0;
        ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
        if (actionBar != null) {
            actionBarHeight = actionBar.getHeight();
        }

        if (actionBarHeight == 0) {
            TypedValue typedValue = new TypedValue();
            if (mContext.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, mContext.getResources().getDisplayMetrics());
            }
        }


        SparseBooleanArray slidesArray;
        List<RelationshipProtos.Relationship> slides = slideRenderer.getSlideUtil().doc.getSlidesList();
        slidesArray = new SparseBooleanArray(slides.size());
        // A slide whose proto or data is missing gets no entry, and SparseBooleanArray reads a
        // missing entry back as false, meaning not hidden. A slide counts as hidden only when its
        // data has the hidden field set and the field is true.
        for (RelationshipProtos.Relationship slide : slides) {
            SlideProtos.Slide slideObj = slideRenderer.getSlideUtil().getSlide(slide.getId());
            if (slideObj == null || slideObj.getData() == null) {
                continue;
            }

            // indexOf scans the list and returns the position of the first equal entry.
            int slideIndex = slides.indexOf(slide);

            slidesArray.put(slideIndex,
                    !(
                            slideObj.getData() == null
                            ||
                            !slideObj.getData().hasHidden()
                    ) &&
                            slideObj.getData().getHidden());
        }

        int slideCount = slides.size();

        // Only the reading pane adapter receives the modified-slides map; the strip adapters are
        // given null.
        readingPaneAdapter = new RecyclerAdapter(slidesArray, (int) width, (int) height, false);
        readingPaneAdapter.setModifiedSlidesMap(map);
        readingPaneAdapter.setThumbnailInterface(thumbnailInterface);
        readingPaneAdapter.setHasStableIds(true);
        RecyclerView recyclerView = ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        if (recyclerView != null) {
            ViewGroup.LayoutParams params = recyclerView.getLayoutParams();
            params.width = (screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? ViewGroup.LayoutParams.WRAP_CONTENT : ViewGroup.LayoutParams.MATCH_PARENT;
            params.height = (screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            // The cast requires the pane to be a child of a FrameLayout. CENTER gravity keeps the
            // pane centred along its wrap-content axis.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) params;
            layoutParams.topMargin = actionBarHeight - DeviceConfig.statusBarHeight;
            layoutParams.gravity = Gravity.CENTER;

            recyclerView.setLayoutParams(layoutParams);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation((screenOrientation == Configuration.ORIENTATION_PORTRAIT) ? OrientationHelper.VERTICAL : OrientationHelper.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.bringToFront();
            // Deferred to the main thread's queue. The label starts as slideFactor over the total,
            // the number of thumbnails the first screen holds, for example "4 / 12".
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setVisibility(readingMode ? View.VISIBLE : View.GONE);
                    TextView slideNo = (TextView) (((Activity) mContext).findViewById(R.id.readingpane_slideNo));
                    if (slideNo != null) {
                        changeTextViewPosition();
                        int factor = slideRenderer.getSlideUtil().doc.getSlidesList().size();
                        slideNo.setText(slideFactor + " / " + factor);
                        slideNo.setVisibility(readingMode ? View.VISIBLE : View.GONE);
                        slideNo.bringToFront();
                    }
                }
            });
            // When scrolling settles, the label shows the last visible slide, and onScrollChanged
            // turns the 0-based result into a capped 1-based figure. Change animations are
            // switched off on every state change, so notifyItemChanged calls from finished renders
            // swap the bitmap without a cross-fade.
            recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
                @Override
                public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                    super.onScrollStateChanged(recyclerView, newState);
                    if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                        LinearLayoutManager manager1 = ((LinearLayoutManager) recyclerView.getLayoutManager());
                        int slideNumber = manager1.findLastVisibleItemPosition();
                        View view = manager1.findViewByPosition(slideNumber);
                        Rect viewBound = new Rect();
                        if (view != null) {
                            view.getGlobalVisibleRect(viewBound);
                        }

                        View slideNoView = (TextView) (((Activity) mContext).findViewById(R.id.readingpane_slideNo));
                        Rect slideNoBounds = new Rect();
                        if (slideNoView != null) {
                            slideNoView.getGlobalVisibleRect(slideNoBounds);
                        }

                        // the last visible slide counts only once it has passed the slide number label
                        if (manager1.getOrientation() == RecyclerView.VERTICAL) {
                            // For example, last visible position 4 with its top at 1500 px, below
                            // a label top of 1400 px, becomes 3 and is shown as "4 / N".
                            slideNumber = (viewBound.top > slideNoBounds.top) ? slideNumber - 1 : slideNumber;
                        } else {
                            slideNumber = (viewBound.left > slideNoBounds.left) ? slideNumber - 1 : slideNumber;
                        }

                        onScrollChanged(slideNumber);
                    }
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
            });
            // The adapter is attached after the layout manager and layout params, so the first
            // bind sees both.
            recyclerView.setAdapter(readingPaneAdapter);
        }
    }

    /**
     * Builds the local slideshow strip as a horizontal row along the bottom at the fixed strip
     * size. Hidden flags follow the same rule as in setUpReadingPane, except that a slide with
     * missing data still gets an entry, set to false.
     */
    private void setUpSlideshowThumbnail() {
        int screenOrientation = mContext.getResources().getConfiguration().orientation;
        List<RelationshipProtos.Relationship> slides = slideRenderer.getSlideUtil().doc.getSlidesList();
        SparseBooleanArray slidesArray;
        slidesArray = new SparseBooleanArray(slides.size());
        for (RelationshipProtos.Relationship slide : slides) {
            SlideProtos.Slide slideObj = slideRenderer.getSlideUtil().getSlide(slide.getId());
            if (slideObj == null) {
                continue;
            }

            int slideIndex = slides.indexOf(slide);

            slidesArray.put(slideIndex,
                    !(
                            slideObj.getData() == null
                            ||
                            !slideObj.getData().hasHidden()
                    ) &&
                            slideObj.getData().getHidden());
        }

        // The adapter is sized to the strip, not to width and height, which differ from the strip
        // size in reading mode.
        slideshowAdapter = new RecyclerAdapter(slidesArray, (int) slideshowWidth, (int) slideshowHeight, true);
        slideshowAdapter.setRemoteMode(remoteMode);
        slideshowAdapter.setModifiedSlidesMap(null);
        slideshowAdapter.setThumbnailInterface(thumbnailInterface);
        slideshowAdapter.setHasStableIds(true);
        RecyclerView recyclerView = ((Activity) mContext).findViewById(R.id.slideshow_thumbnail);
        if (recyclerView != null) {
            // The cast requires the strip to be a child of a SlidingLayout. MATCH_PARENT width
            // with BOTTOM gravity makes it a full-width row at the bottom.
            SlidingLayout.LayoutParams params = (SlidingLayout.LayoutParams) recyclerView.getLayoutParams();
            params.width = SlidingLayout.LayoutParams.MATCH_PARENT;
            params.height = SlidingLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            recyclerView.setLayoutParams(params);
            LinearLayoutManager manager = new LinearLayoutManager(mContext);
            manager.setOrientation(OrientationHelper.HORIZONTAL);
            recyclerView.setLayoutManager(manager);
            recyclerView.setAdapter(slideshowAdapter);
            // The strip is shown and raised only after its adapter is set. Change animations are
            // switched off, so re-rendered thumbnails replace the old ones in place.
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    recyclerView.setVisibility(View.VISIBLE);
                    recyclerView.bringToFront();
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
            });
        }
    }

    /**
     * Remote variant of the strip: horizontal in portrait, vertical in landscape, laid out by
     * ShowCustomLayoutManager, with a LinearSnapHelper snapping items to the centre. The layout
     * params cast requires a LinearLayout parent.
     */
    private void setUpRemotePageThumbnail () {
        int screenOrientation = mContext.getResources().getConfiguration().orientation;
        List<RelationshipProtos.Relationship> slides = slideRenderer.getSlideUtil().doc.getSlidesList();
        SparseBooleanArray slidesArray;
        slidesArray = new SparseBooleanArray(slides.size());
        for (RelationshipProtos.Relationship slide : slides) {
            SlideProtos.Slide slideObj = slideRenderer.getSlideUtil().getSlide(slide.getId());
            if (slideObj == null) {
                continue;
            }

            int slideIndex = slides.indexOf(slide);

            slidesArray.put(slideIndex,
                    !(
                            slideObj.getData() == null
                                    ||
                                    !slideObj.getData().hasHidden()
                    ) &&
                            slideObj.getData().getHidden());
        }

        slideshowAdapter = new RecyclerAdapter(slidesArray, (int) slideshowWidth, (int) slideshowHeight, true);
        slideshowAdapter.setRemoteMode(remoteMode);
        slideshowAdapter.setModifiedSlidesMap(null);
        slideshowAdapter.setThumbnailInterface(thumbnailInterface);
        slideshowAdapter.setHasStableIds(true);

        ShowCustomRecyclerView recyclerView = ((Activity) mContext).findViewById(R.id.slideshow_thumbnail);
        SnapHelper snapHelper = new LinearSnapHelper();
        // Attached before the null check; attachToRecyclerView accepts null.
        snapHelper.attachToRecyclerView(recyclerView);
        if (recyclerView != null) {
            LinearLayout.LayoutParams params = (LinearLayout.LayoutParams) recyclerView.getLayoutParams();
            params.width = screenOrientation == Configuration.ORIENTATION_PORTRAIT ? ViewGroup.LayoutParams.MATCH_PARENT : ViewGroup.LayoutParams.WRAP_CONTENT;
            params.height = ViewGroup.LayoutParams.WRAP_CONTENT;

            recyclerView.setLayoutParams(params);
            // Constructed horizontal and then reoriented to vertical in landscape. The adapter is
            // given both the snap helper and this manager before it is attached.
            ShowCustomLayoutManager manager = new ShowCustomLayoutManager(mContext, LinearLayoutManager.HORIZONTAL, false);
            manager.setOrientation(screenOrientation == Configuration.ORIENTATION_PORTRAIT ? LinearLayoutManager.HORIZONTAL : LinearLayoutManager.VERTICAL);
            recyclerView.setLayoutManager(manager);
            slideshowAdapter.setVariablesForRemoteThumbnail(snapHelper, manager);
            recyclerView.setAdapter(slideshowAdapter);
            // Jumps to the second item and then smooth-scrolls back to the first, so the list
            // opens on item 0 through an animated scroll.
            recyclerView.scrollToPosition(1);
            recyclerView.smoothScrollToPosition(0);
            recyclerView.post(new Runnable() {
                @Override
                public void run() {
                    ((SimpleItemAnimator) recyclerView.getItemAnimator()).setSupportsChangeAnimations(false);
                }
            });
        }
    }

    /**
     * Queues each slide that the document lists and SlideUtil has loaded; ids missing from slides
     * are skipped. From the seventh slide onward, the slide's own images and those of its master
     * and layout are first fetched in one batch. The render is then queued from the callback,
     * whether the batch was delivered or the images were not in the cache.
     */
    private void renderThumbnail(ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        String slideId;
        Map<String, SlideProtos.Slide> allSlides = slideRenderer.getSlideUtil().slides;
        for (int position = 0; position < slideRenderer.getSlideUtil().doc.getSlidesCount(); position++) {
            slideId = slideRenderer.getSlideUtil().doc.getSlides(position).getId();
            slideId = (allSlides.containsKey(slideId)) ? slideId : null;
            if (slideId != null) {
                // the first slides render right away, later ones after their images are loaded
                if (position <= 5) {
                    renderSlide(slideId, modifiedSlides);
                } else {
                    List<BatchedImageRequest.BatchedRequestParams> params = new ArrayList<>();
                    final String _slideId = slideId;
                    // Any of the three image lists may be absent, and absent lists are skipped.
                    final List<BatchedImageRequest.BatchedRequestParams> paramsList = slideRenderer.getSlideUtil().slideImages.get(slideId);
                    if (paramsList != null) {
                        params.addAll(paramsList);
                    }

                    // Finds the layout through the slide's relId and the master through the
                    // layout's relId. A missing layout or master entry throws here.
                    String layoutId = slideRenderer.getSlideUtil().layouts.get(slideRenderer.getSlideUtil().slides.get(slideId).getData().getRelId()).getData().getId();
                    String masterId = slideRenderer.getSlideUtil().masters.get(slideRenderer.getSlideUtil().layouts.get(layoutId).getData().getRelId()).getSlide().getData().getId();

                    List<BatchedImageRequest.BatchedRequestParams> masterParams = slideRenderer.getSlideUtil().masterImages.get(masterId);
                    if (masterParams != null) {
                        params.addAll(masterParams);
                    }

                    List<BatchedImageRequest.BatchedRequestParams> layoutParams = slideRenderer.getSlideUtil().layoutImages.get(layoutId);
                    if (layoutParams != null) {
                        params.addAll(layoutParams);
                    }

                    // With no images to fetch, the render is queued at once.
                    if (params.size() > 0) {
                        BatchedImageRequest batchedImageRequest = new BatchedImageRequest(ShowImageLoaderInstance.getInstance().getSlideShowImageLoader(), new BatchedImageRequest.BatchResponse() {
                            @Override
                            public void deliverBatchResponse(Map<String, Bitmap> responseMap, boolean status) {
                                // Batch callbacks may arrive after later slides were queued, so
                                // renders can be queued out of document order. renderSlide works
                                // out the position itself.
                                renderSlide(_slideId, modifiedSlides);
                            }

                            @Override
                            public void deliverIndividualResponse(Bitmap response, String key) {

                            }

                            @Override
                            public void imagesNotInCache() {
                                renderSlide(_slideId, modifiedSlides);
                            }
                        });
                        batchedImageRequest.makeBatchRequest(params);
                    } else {
                        renderSlide(slideId, modifiedSlides);
                    }
                }
            }
        }
    }

    /**
     * Renders a given set of slides again. For each slide it refreshes the hidden flag in both
     * adapters, fetches the images in a batch and queues the render. Unlike renderThumbnail, the
     * slide, master and layout image lists are used without null checks, so every slide, its
     * layout and its master need entries in those maps.
     */
    public void renderPartialThumbnails (List<SlideProtos.Slide> slides, ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        int size = slides.size();
        for (int index = 0; index < size; index++) {
            SlideProtos.Slide slide = slides.get(index);

            final String slideId = slide.getData().getId();
            final List<BatchedImageRequest.BatchedRequestParams> paramsList = new ArrayList<>(slideRenderer.getSlideUtil().slideImages.get(slideId));
            String layoutId = slideRenderer.getSlideUtil().layouts.get(slide.getData().getRelId()).getData().getId();
            String masterId = slideRenderer.getSlideUtil().masters.get(slideRenderer.getSlideUtil().layouts.get(layoutId).getData().getRelId()).getSlide().getData().getId();

            paramsList.addAll(slideRenderer.getSlideUtil().masterImages.get(masterId));
            paramsList.addAll(slideRenderer.getSlideUtil().layoutImages.get(layoutId));
            // A slide that is not in the document (index -1) is skipped after its images are
            // looked up but before any adapter is touched.
            int slideIndex = slideRenderer.getSlideUtil().getSlideIndex(slideId);

            if (slideIndex == -1) {
                continue;
            }

            // Same rule as in the setup loops: hidden only when the field is present and true.
            boolean isHidden = slide.getData().hasHidden() && slide.getData().getHidden();

            // Writing into the adapters' own arrays and notifying the index makes the item rebind
            // with the new hidden flag before the new bitmap arrives.
            if (slideshowAdapter != null) {
                slideshowAdapter.getSlidesArray().put(slideIndex, isHidden);
                slideshowAdapter.notifyItemChanged(slideIndex);
            }

            if (readingPaneAdapter != null) {
                readingPaneAdapter.getSlidesArray().put(slideIndex, isHidden);
                readingPaneAdapter.notifyItemChanged(slideIndex);
            }

            if (paramsList.size() > 0) {
                BatchedImageRequest batchedImageRequest = new BatchedImageRequest(ShowImageLoaderInstance.getInstance().getSlideShowImageLoader(), new BatchedImageRequest.BatchResponse() {
                    @Override
                    public void deliverBatchResponse(Map<String, Bitmap> responseMap, boolean status) {
                        List<RelationshipProtos.Relationship> slides = slideRenderer.getSlideUtil().doc.getSlidesList();
                        renderSlide(slideId, modifiedSlides);
                    }

                    @Override
                    public void deliverIndividualResponse(Bitmap response, String key) {

                    }

                    @Override
                    public void imagesNotInCache() {
                        List<RelationshipProtos.Relationship> slides = slideRenderer.getSlideUtil().doc.getSlidesList();
                        renderSlide(slideId, modifiedSlides);
                    }
                });
                batchedImageRequest.makeBatchRequest(paramsList);
            } else {
                renderSlide(slideId, modifiedSlides);
            }

        }
    }

    /**
     * Queues a render of one slide on the thumbnail pool. The wrapper is built when the task runs,
     * with the scale current at that moment. In reading mode the slide's modification is looked up
     * by index in modifiedSlides. Outside reading mode, or when the slide has no entry, NONE is
     * used. Once the pool is shut down, the call does nothing.
     */
    private void renderSlide(final String slideID, final ArrayMap<Integer, Presenter.SlideModification> modifiedSlides) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                SlideWrapper slideWrapper = getWrapper(slideID);

                if (slideWrapper == null) {
                    return;
                }

                Presenter.SlideModification slideModification = Presenter.SlideModification.NONE;
                if (readingMode) {
                    int slideIndex = -1;
                    Set<Integer> modifiedSlideIndexes = null;
                    if (modifiedSlides != null) {
                        modifiedSlideIndexes = modifiedSlides.keySet();
                    }

                    slideIndex = slideRenderer.getSlideUtil().getSlideIndex(slideID);
                    if (slideIndex != -1 && modifiedSlideIndexes != null && modifiedSlideIndexes.contains(slideIndex)) {
                        slideModification = modifiedSlides.get(slideIndex);
                    }
                }

                Integer position = null;
                List<RelationshipProtos.Relationship> relationships = slideRenderer.getSlideUtil().doc.getSlidesList();
                // Scans every relationship without stopping early, so if an id appeared twice the
                // last index would win. A slide that is no longer listed is not rendered.
                for (int i = 0; i < relationships.size(); i++) {
                    RelationshipProtos.Relationship relationship = relationships.get(i);
                    if (slideID.equals(relationship.getId())) {
                        position = i;
                    }
                }

                if (position != null) {
                    renderHolder(slideWrapper, slideModification, position);
                }
            }
        };

        // Guards against calls after onDestroy, since a ThreadPoolExecutor rejects tasks once it
        // has been shut down.
        if (threadPoolExecutor == null || threadPoolExecutor.isShutdown()) {
            return;
        }

        threadPoolExecutor.execute(runnable);
    }

    /**
     * Builds the thumbnail wrapper with the current scale field and marks it as a thumbnail. An
     * unknown id, or an exception while rendering, gives null; the exception is logged.
     */
    private SlideWrapper getWrapper(String slideID) {
        SlideProtos.Slide slide = slideRenderer.getSlideUtil().getSlide(slideID);
        SlideWrapper wrapper = null;
        if (slide != null) {
            try {
                wrapper = slideRenderer.getSlide(slide, true, scale);
                wrapper.isThumbnail = true;
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }

        return wrapper;
    }
    /**
     * Same as the one-argument form but with an explicit scale. The full-size next-state renders
     * use it, so they do not touch the scale field.
     */
    private SlideWrapper getWrapper(String slideID, PointF scale) {
        SlideProtos.Slide slide = slideRenderer.getSlideUtil().getSlide(slideID);
        SlideWrapper wrapper = null;
        if (slide != null) {
            try {
                wrapper = slideRenderer.getSlide(slide, true, scale);
                wrapper.isThumbnail = true;
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }

        return wrapper;
    }

    /**
     * Runs on the pool thread. It inflates a detached holder, sizes it to width by height, draws
     * the slide into it and saves a snapshot of the render container in the image cache under
     * "SLIDE" plus the 0-based position, for example "SLIDE0". Position 0 also supplies the
     * listing thumbnail. Adapter refreshes are posted to the list views with a 300 ms delay, so
     * they run on the main thread after the cache write.
     */
    private void renderHolder(final SlideWrapper slideWrapper, final Presenter.SlideModification slideModification, int position) {
        FrameLayout holder = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.thumbnail_holder, null);
        // setHolderParams returns the width it applied, so rightSpace is width truncated to an int
        // at this moment. Comparing it with width afterwards shows whether an orientation change
        // replaced width during rendering, for example 300 against a new 180.
        int rightSpace = setHolderParams(holder, position);
        renderSlide(holder, slideWrapper);
        View renderHolder = holder.findViewById(R.id.rendercontainer);
        // the thumbnail size changed meanwhile, so render again with the current scale
        if (rightSpace != (int) width) {
            holder.removeAllViews();
            renderHolder(getWrapper(slideWrapper.slideId), slideModification, position);
            return;
        }
        try {
            // The container is detached from the holder before the snapshot, so getBitmapFromView
            // measures and lays it out as a view of its own.
            holder.removeView(renderHolder);
            Bitmap viewBitmap = getBitmapFromView(renderHolder);
            ShowImageLoaderInstance.getInstance().writeBitmaptoCache(viewBitmap, "SLIDE" + position);
            if (position == 0) {
                thumbnailInterface.renderFirstSlideForListingThumbnail(viewBitmap);
            }
            View readingPane = ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
            if (readingPane != null) {
                if (readingPaneAdapter != null) {
                    readingPane.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (readingPaneAdapter != null) {
                                readingPaneAdapter.notifyItemChanged(position);
                            }
                        }
                    }, 300);
                }
            }

            View slideshowThumb = ((Activity) mContext).findViewById(R.id.slideshow_thumbnail);
            if (slideshowThumb != null) {
                if (slideshowAdapter != null) {
                    slideshowThumb.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            if (slideshowAdapter != null) {
                                slideshowAdapter.notifyItemChanged(position);
                            }
                        }
                    }, 300);
                }
            }

            // Reported after the refreshes are posted but before they run. Any exception in this
            // block is printed, and the remaining steps are skipped.
            thumbnailInterface.onThumbnailRendered(position);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Joins the String hash codes of the key's two halves; for an odd length the second half is
     * one character longer. "ABCD" gives hashCode("AB") = 2081 and hashCode("CD") = 2145, so the
     * result is "20812145".
     */
    private String getFilenameForKey(String key) {
        final int firstHalfLength = key.length() / 2;
        String localFilename = String.valueOf(key.substring(0, firstHalfLength).hashCode());
        localFilename += String.valueOf(key.substring(firstHalfLength).hashCode());
        return localFilename;
    }

    /**
     * Sizes the holder to the current thumbnail and stores the 0-based position as its tag for the
     * click handler in setSelection. It writes the 1-based slide number and returns the applied
     * width for renderHolder's size check.
     */
    private int setHolderParams(FrameLayout holder, int position) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams((int) width, (int) height);
        holder.setLayoutParams(params);
        holder.setTag(position);
        setHolderSlideNumber(holder, position);
        return params.width;
    }

    /**
     * Variant used by the next-state renders: it sets only the size, with no tag and no slide
     * number.
     */
    private int setHolderParams(FrameLayout holder, int thumbnailWidth, int thumbnailHeight) {
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(thumbnailWidth, thumbnailHeight);
        holder.setLayoutParams(params);
        return params.width;
    }

    /**
     * Builds a render container inside the holder, copies the wrapper's index and thumbnail flag,
     * and has SlideRenderer fill it. A rendering failure is logged, and the partly filled
     * container is still used.
     */
    private void renderSlide(ViewGroup holder, SlideWrapper slideWrapper) {
        RenderContainer container = createRenderContainer(holder);
        container.slideIndex = slideWrapper.slideIndex;
        container.isthumbnail = slideWrapper.isThumbnail;

        try {
            slideRenderer.set(container, slideWrapper);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }

        container.bringToFront();
    }

    private RenderContainer createRenderContainer(ViewGroup holder) {
        // With attachToRoot true, inflate returns the holder itself. params are therefore the ones
        // setHolderParams put on the holder, and the container takes the holder's width and
        // height. The draw view is removed, so it is not part of the bitmap.
        ViewGroup slideContainer = (ViewGroup) LayoutInflater.from(mContext).inflate(R.layout.slidecontainer, holder, true);
        ViewGroup.LayoutParams params = slideContainer.getLayoutParams();
        RenderContainer renderContainer = (RenderContainer) slideContainer.findViewById(R.id.rendercontainer);
        renderContainer.setLayoutParams(new RelativeLayout.LayoutParams(params.width, params.height));
        renderContainer.removeView((DrawView) renderContainer.findViewById(R.id.drawView));
        return renderContainer;
    }


    /**
     * The click handler reads the position back from the tag set in setHolderParams, moves the
     * highlight to it and then notifies the interface. Clicks are ignored while no interface is
     * set.
     */
    private void setSelection(final View holder) {
        holder.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (thumbnailInterface != null) {
                    int position = (int) holder.getTag();
                    handleHolderSelection(position);
                    thumbnailInterface.onThumbnailClick(position);
                }
            }
        });
    }
    private void setHolderSlideNumber(ViewGroup holder, int position) {
        TextView numberView = (TextView) holder.findViewById(R.id.thumbnail_slide_number);
        if (numberView != null) {
            position = position + 1;
            numberView.setText("" + position);
        }
    }

    /**
     * selectedSlide is 1-based, so the previous highlight is looked up at child selectedSlide - 1;
     * getChildAt indexes the child views currently attached. The new position is then stored
     * 1-based, so position 2 becomes 3.
     */
    private void handleHolderSelection(int position) {
        RecyclerView readingPane = (RecyclerView) ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        if (readingPane != null) {
            View selectedView = readingPane.getChildAt(selectedSlide - 1);
            if (selectedView != null) {
                View unSelectedTextView = selectedView.findViewById(R.id.thumbnail_slide_number);
                Drawable unselected = selectedView.getContext().getResources().getDrawable(R.drawable.unselected_rect_bgd);
                unSelectedTextView.setBackground(unselected);
            }

            View currentSelectedView = readingPane.getChildAt(position);
            if (currentSelectedView != null) {
                View selectedTextView = currentSelectedView.findViewById(R.id.thumbnail_slide_number);
                Drawable selected = currentSelectedView.getContext().getResources().getDrawable(R.drawable.selected_rect_bgd);
                selectedTextView.setBackground(selected);
            }

            selectedSlide = position + 1;
        }
    }

    /**
     * Notifies both the new and the previous position, so the old item loses its highlight and the
     * new one gains it. It then scrolls the strip to the new position.
     */
    public void setCurrentSlide(int pos) {
        if (slideshowAdapter != null) {
            int currentPos = slideshowAdapter.getCurrentPosition();
            slideshowAdapter.setCurrentPosition(pos);
            slideshowAdapter.notifyItemChanged(pos);
            slideshowAdapter.notifyItemChanged(currentPos);
        }

        RecyclerView slideshowRecyclerView = (RecyclerView) ((Activity) mContext).findViewById(R.id.slideshow_thumbnail);
        if (slideshowRecyclerView != null) {
            slideshowRecyclerView.scrollToPosition(pos);
        }
    }

    /**
     * Renders again the slides keyed by position, all in one pool task. The values are not read,
     * because the id comes from the document list. Keys of -1 are skipped, and every key is
     * skipped while no document is loaded. Each slide goes straight to renderHolder with no
     * modification state.
     */
    public void refreshImage(final SparseArray<String> slideIDs) {
        Runnable runnable = new Runnable() {
            @Override
            public void run() {
                for (int i = 0; i < slideIDs.size(); ++i) {
                    int position = slideIDs.keyAt(i);

                    if (slideRenderer == null || slideRenderer.getSlideUtil() == null || slideRenderer.getSlideUtil().doc == null) {
                        continue;
                    }

                    if (position == -1) {
                        continue;
                    }
                    String slideId = slideRenderer.getSlideUtil().doc.getSlidesList().get(position).getId();
                    SlideWrapper slideWrapper = getWrapper(slideId);
                    if (slideWrapper == null) {
                        continue;
                    }

                    renderHolder(slideWrapper, null, position);
                }
            }
        };

        if (!threadPoolExecutor.isShutdown()) {
            threadPoolExecutor.execute(runnable);
        }
    }

    /**
     * Posts notifyItemChanged for the position to both lists after 100 ms. The adapter field is
     * checked again when the runnable runs.
     */
    public void updateDataSet(final int position) {
        View readingPane = ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        if (readingPane != null) {
            if (readingPaneAdapter != null) {
                readingPane.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (readingPaneAdapter != null) {
                            readingPaneAdapter.notifyItemChanged(position);
                        }
                    }
                }, 100);
            }
        }

        View slideshowThumb = ((Activity) mContext).findViewById(R.id.slideshow_thumbnail);
        if (slideshowThumb != null) {
            if (slideshowAdapter != null) {
                slideshowThumb.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (slideshowAdapter != null) {
                            slideshowAdapter.notifyItemChanged(position);
                        }
                    }
                }, 100);
            }
        }
    }

    /**
     * Needs the reading pane, its label and a strip adapter to exist. The pane becomes INVISIBLE
     * and keeps its layout space, while the label becomes GONE. The strip marks the position as
     * current.
     */
    public void convertToSlideshow(int position) {
        RecyclerView readingPaneRecyclerView = (RecyclerView) ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        readingPaneRecyclerView.setVisibility(View.INVISIBLE);

        TextView readingPaneSlideTextView = (TextView) ((Activity) mContext).findViewById(R.id.readingpane_slideNo);
        readingPaneSlideTextView.setVisibility(View.GONE);

        slideshowAdapter.setCurrentPosition(position);
        slideshowAdapter.notifyItemChanged(position);
    }

    /**
     * Returns the first fully visible reading pane position, or the first partly visible one when
     * no item is fully shown. With no visible items the result is RecyclerView.NO_POSITION (-1).
     */
    public int getCurrentSlide() {
        RecyclerView readingPaneRecyclerView = (RecyclerView) ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        LinearLayoutManager layoutManager = (LinearLayoutManager) readingPaneRecyclerView.getLayoutManager();

        int currentSlide = layoutManager.findFirstCompletelyVisibleItemPosition();
        if (currentSlide == RecyclerView.NO_POSITION) {
            currentSlide = ((LinearLayoutManager) readingPaneRecyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        }
        return currentSlide;
    }

    /**
     * Rescales a holder to the strip width about its top-left corner. A 300 by 169 holder with
     * slideshowWidth 150 gives scaleFactor 0.5, so the holder and placeholder become 150 by 84 and
     * the render container and icon scales are halved from their current values.
     */
    private void changeSlideshowDimensions(ViewGroup holder) {
        ViewGroup.LayoutParams params = holder.getLayoutParams();
        float scaleFactor = slideshowWidth / params.width;
        params.width = (int) (scaleFactor * params.width);
        params.height = (int) (scaleFactor * params.height);

        View placeHolder = holder.findViewById(R.id.place_holder);
        if (placeHolder != null) {
            FrameLayout.LayoutParams placeHolderparams = (FrameLayout.LayoutParams) placeHolder.getLayoutParams();
            placeHolderparams.width = params.width;
            placeHolderparams.height = params.height;
        }

        View renderContainer = holder.findViewById(R.id.rendercontainer);
        if (renderContainer != null) {
            renderContainer.setPivotX(0);
            renderContainer.setPivotY(0);
            renderContainer.setScaleX(renderContainer.getScaleX() * scaleFactor);
            renderContainer.setScaleY(renderContainer.getScaleY() * scaleFactor);
        }

        View warningIcon = holder.findViewById(R.id.reading_view);
        if (warningIcon != null) {
            warningIcon.setPivotX(0);
            warningIcon.setPivotY(0);
            warningIcon.setScaleX(warningIcon.getScaleX() * scaleFactor);
            warningIcon.setScaleY(warningIcon.getScaleY() * scaleFactor);
        }
    }

    /**
     * Changes and raises the number only when its visibility differs, so repeated calls don't
     * reorder the holder's children.
     */
    private void setHolderSlideNumberVisibility(ViewGroup holder, int visibility) {
        View numerView = holder.findViewById(R.id.thumbnail_slide_number);
        if (numerView != null) {
            if (numerView.getVisibility() != visibility) {
                numerView.setVisibility(visibility);
                numerView.bringToFront();
            }
        }
    }

    /**
     * Same rule for the modified-slide marker: it is changed and raised only when its visibility
     * differs.
     */
    private void setModifiedViewVisibility(ViewGroup holder, int visibility) {
        View modifiedSlideView = holder.findViewById(R.id.modified_slideview);
        if (modifiedSlideView != null) {
            if (modifiedSlideView.getVisibility() != visibility) {
                modifiedSlideView.setVisibility(visibility);
                modifiedSlideView.bringToFront();
            }
        }
    }

    /**
     * Shows the pane, scrolls it and raises it above the strip; the label number is recomputed 300
     * ms later. Needs both the pane and the label to exist.
     */
    public void convertToReadingPane(int position) {
        RecyclerView readingPaneRecyclerView = (RecyclerView) ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        readingPaneRecyclerView.setVisibility(View.VISIBLE);
        readingPaneRecyclerView.scrollToPosition(position);
        readingPaneRecyclerView.bringToFront();
        updateSlideAnchorNumber(readingPaneRecyclerView);

        TextView readingPaneSlideTextView = (TextView) ((Activity) mContext).findViewById(R.id.readingpane_slideNo);
        readingPaneSlideTextView.setVisibility(View.VISIBLE);
        readingPaneSlideTextView.bringToFront();
    }

    /**
     * Jumps without animation and recomputes the label after 300 ms.
     */
    public void scrollReadingPaneTo(int position) {
        RecyclerView readingPane = (RecyclerView) ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        readingPane.scrollToPosition(position);
        updateSlideAnchorNumber(readingPane);
    }

    /**
     * updateOrientation has to run first, because changeTextViewPosition reads mOrientation and
     * the layout methods pass width and height to the reading pane adapter.
     */
    public void onOrientationChanged(int orientation) {
        updateOrientation(orientation);
        changeTextViewPosition();
        if (orientation  == Configuration.ORIENTATION_PORTRAIT) {
            changeToPortrait();
        } else {
            changeToLandscape();
        }
    }

    /**
     * Portrait puts the label at bottom-start and landscape at bottom-centre, each with its own
     * background and bottom margin. A missing label makes this a no-op.
     */
    private void changeTextViewPosition () {
        TextView slideNumberTextView = ((TextView) (((Activity) mContext).findViewById(R.id.readingpane_slideNo)));
        if (slideNumberTextView == null) {
            return;
        }

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) slideNumberTextView.getLayoutParams();
        if (mOrientation == Configuration.ORIENTATION_PORTRAIT) {
            slideNumberTextView.setBackground(mContext.getResources().getDrawable(R.drawable.reading_index_bg_potrait));
            params.gravity = Gravity.START | Gravity.BOTTOM;
            params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.readingpane_text_portrait);

        } else {
            slideNumberTextView.setBackground(mContext.getResources().getDrawable(R.drawable.reading_index_bg_landscape));
            params.gravity = Gravity.CENTER_HORIZONTAL | Gravity.BOTTOM;
            params.bottomMargin = (int) mContext.getResources().getDimension(R.dimen.readingpane_text_landscape);

        }
    }

    /**
     * Turns the reading pane into a centred vertical column below the action bar and keeps the
     * strip a horizontal row at the bottom. For each list, the scroll target is the first fully
     * visible item, or the last visible one if none is fully shown. The reading pane adapter gets
     * the portrait size, and both adapters rebind every item.
     */
    private void changeToPortrait() {
        int actionBarHeight = 0;
        ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
        if (actionBar != null) {
            actionBarHeight = actionBar.getHeight();
        }

        if (actionBarHeight == 0) {
            TypedValue typedValue = new TypedValue();
            if (mContext.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, mContext.getResources().getDisplayMetrics());
            }
        }

        RecyclerView recyclerView = ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        if (recyclerView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.MATCH_PARENT;
            params.topMargin = actionBarHeight - DeviceConfig.statusBarHeight;
            params.gravity = Gravity.CENTER;
            recyclerView.setLayoutParams(params);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
                recyclerView.setLayoutManager(layoutManager);
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                recyclerView.scrollToPosition(position == RecyclerView.NO_POSITION ? layoutManager.findLastVisibleItemPosition() : position);
                updateSlideAnchorNumber(recyclerView);
            }
        }

        if (readingPaneAdapter != null) {
            readingPaneAdapter.setDimensions((int) width, (int) height);
            readingPaneAdapter.notifyDataSetChanged();
        }

        recyclerView = ((Activity) mContext).findViewById(R.id.slideshow_thumbnail);
        if (recyclerView != null) {
            SlidingLayout.LayoutParams params = (SlidingLayout.LayoutParams) recyclerView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            recyclerView.setLayoutParams(params);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                recyclerView.scrollToPosition(position == RecyclerView.NO_POSITION ? layoutManager.findLastVisibleItemPosition() : position);
            }
        }

        if (slideshowAdapter != null) {
            slideshowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Mirror of changeToPortrait. The reading pane becomes a full-width horizontal row, and the
     * strip, still horizontal, shrinks to wrap its content at the bottom. The same scroll target
     * rule and adapter refresh apply.
     */
    private void changeToLandscape() {
        int actionBarHeight = 0;
        ActionBar actionBar = ((AppCompatActivity) mContext).getSupportActionBar();
        if (actionBar != null) {
            actionBarHeight = actionBar.getHeight();
        }

        if (actionBarHeight == 0) {
            TypedValue typedValue = new TypedValue();
            if (mContext.getTheme().resolveAttribute(R.attr.actionBarSize, typedValue, true)) {
                actionBarHeight = TypedValue.complexToDimensionPixelSize(typedValue.data, mContext.getResources().getDisplayMetrics());
            }
        }

        RecyclerView recyclerView = ((Activity) mContext).findViewById(R.id.reading_pane_recycler);
        if (recyclerView != null) {
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) recyclerView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.MATCH_PARENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.topMargin = actionBarHeight - DeviceConfig.statusBarHeight;
            params.gravity =  Gravity.CENTER;
            recyclerView.setLayoutParams(params);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                recyclerView.scrollToPosition(position == RecyclerView.NO_POSITION ? layoutManager.findLastVisibleItemPosition() : position);
                updateSlideAnchorNumber(recyclerView);
            }
        }

        if (readingPaneAdapter != null) {
            readingPaneAdapter.setDimensions((int) width, (int) height);
            readingPaneAdapter.notifyDataSetChanged();
        }

        recyclerView = ((Activity) mContext).findViewById(R.id.slideshow_thumbnail);
        if (recyclerView != null) {
            SlidingLayout.LayoutParams params = (SlidingLayout.LayoutParams) recyclerView.getLayoutParams();
            params.width = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.height = LinearLayout.LayoutParams.WRAP_CONTENT;
            params.gravity = Gravity.BOTTOM;
            recyclerView.setLayoutParams(params);
            LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
            if (layoutManager != null) {
                layoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
                recyclerView.setLayoutManager(layoutManager);
                int position = layoutManager.findFirstCompletelyVisibleItemPosition();
                recyclerView.scrollToPosition(position == RecyclerView.NO_POSITION ? layoutManager.findLastVisibleItemPosition() : position);
            }
        }

        if (slideshowAdapter != null) {
          slideshowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * After a 300 ms delay, applies the same rule as the scroll listener: the last visible slide
     * counts only once it has passed the label. It then updates the label.
     */
    private void updateSlideAnchorNumber(final RecyclerView recyclerView) {
        recyclerView.postDelayed(new Runnable() {
            @Override
            public void run() {
                LinearLayoutManager manager1 = ((LinearLayoutManager) recyclerView.getLayoutManager());
                int slideNumber = manager1.findLastVisibleItemPosition();
                View view = manager1.findViewByPosition(slideNumber);
                Rect viewBound = new Rect();
                if (view != null) {
                    view.getGlobalVisibleRect(viewBound);
                }

                View slideNoView = (TextView) (((Activity) mContext).findViewById(R.id.readingpane_slideNo));
                Rect slideNoBounds = new Rect();
                if (slideNoView != null) {
                    slideNoView.getGlobalVisibleRect(slideNoBounds);
                }

                if (manager1.getOrientation() == RecyclerView.VERTICAL) {
                    slideNumber = (viewBound.top > slideNoBounds.top) ? slideNumber - 1 : slideNumber;
                } else {
                    slideNumber = (viewBound.left > slideNoBounds.left) ? slideNumber - 1 : slideNumber;
                }

                onScrollChanged(slideNumber);
            }
        }, 300);
    }

    /**
     * Converts a 0-based position to the 1-based label figure, capped at the slide count, so 11
     * with 10 slides gives 10. There is no lower clamp, so a -1 from NO_POSITION is shown as 0.
     * mCurrentSlide is updated even when the label is missing.
     */
    public void onScrollChanged(int position) {
        position = position + 1;
        int factor = slideRenderer.getSlideUtil().doc.getSlidesCount();
        position = position <= factor ? position : factor;
        TextView slideNumberTestView = (TextView) (((Activity) mContext).findViewById(R.id.readingpane_slideNo));
        if (slideNumberTestView != null) {
            animateTextView(mCurrentSlide, position, factor, slideNumberTestView);
        }
        mCurrentSlide = position;
    }

    /**
     * Counts the label from start to end over 10 ms, and each frame writes "value / factor". Going
     * from 3 to 7 of 12 runs from "3 / 12" to "7 / 12", and in-between values may be skipped.
     */
    private void animateTextView(int start, int end, final int factor, final TextView textview) {
        ValueAnimator slideAnimator = ValueAnimator.ofInt(start, end);
        slideAnimator.setDuration(10);
        slideAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                textview.setText(text.append(animation.getAnimatedValue().toString())
                        .append(" / ")
                        .append(factor)
                        .toString());
                text.setLength(0);
            }
        });
        slideAnimator.start();
    }

    public SlideRenderer getSlideRenderer() {
        return slideRenderer;
    }

    public void setSlideRenderer(SlideRenderer slideRenderer) {
        this.slideRenderer = slideRenderer;
    }

    public boolean isReadingMode() {
        return readingMode;
    }

    /**
     * Read by setupThumbnail, thumbnailRendering and each queued render, so set it before setup.
     */
    public void setReadingMode(boolean readingMode) {
        this.readingMode = readingMode;
    }

    public boolean isRemoteMode() {
        return remoteMode;
    }

    /**
     * Also passes the flag to an existing strip adapter and rebinds it. Before setup, only the
     * field changes.
     */
    public void setRemoteMode(boolean remoteMode) {
        this.remoteMode = remoteMode;
        if (slideshowAdapter != null) {
            slideshowAdapter.setRemoteMode(remoteMode);
            slideshowAdapter.notifyDataSetChanged();
        }
    }

    /**
     * shutdownNow interrupts the running render and drops the queued ones. Later render calls see
     * isShutdown and return without doing any work.
     */
    public void onDestroy() {
        if (threadPoolExecutor != null) {
            threadPoolExecutor.shutdownNow();
        }

        if (executorService != null) {
            if (!executorService.isShutdown()) {
                executorService.shutdownNow();
            }
        }
    }

    /**
     * Measures with UNSPECIFIED, lays the view out at its measured size and draws it into a bitmap
     * of the requested size. Content beyond that size is clipped, and a smaller drawing leaves
     * transparent pixels. A null view gives null.
     */
    private Bitmap getBitmapFromView(View v, int viewWidth, int viewHeight) {
        if (v != null) {
            v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

            Bitmap returnedBitmap = Bitmap.createBitmap(viewWidth, viewHeight, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(returnedBitmap);
            v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
            v.draw(canvas);
            return returnedBitmap;
        }
        return null;

    }

    /**
     * Same as the overload above, but sized to width by height. An OutOfMemoryError is printed and
     * results in a null bitmap.
     */
    private Bitmap getBitmapFromView(View v) {
        Bitmap returnedBitmap = null;
        if (v != null) {
            try {
                v.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

                returnedBitmap = Bitmap.createBitmap((int) width, (int) height, Bitmap.Config.ARGB_8888);
                Canvas canvas = new Canvas(returnedBitmap);
                v.layout(0, 0, v.getMeasuredWidth(), v.getMeasuredHeight());
                v.draw(canvas);
            } catch (OutOfMemoryError error) {
                error.printStackTrace();
            }
        }

        return returnedBitmap;
    }

    /**
     * Renders one slide at full size on executorService. The scale comes from the page setup
     * fitted to the canvas, the holder is width times scaleX by height times scaleY, and the
     * bitmap has the canvas size. The container is kept in renderHolder for getRenderHolder, and
     * the bitmap is cached under "NEXT STATE" and passed to onCurrentState with the event type.
     */
    public void renderSlide(final String slideID, final String eventType, final int canvasWidth, final int canvasHeight) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                PageSetupProtos.PageSetup pageSetup = slideRenderer.getSlideUtil().doc.getSlideSetup();
                ArrayMap<String, Float> dimensionMap = PageSetUpUtil.getSlideSetup(pageSetup, canvasWidth, canvasHeight);
                // Also resets slideshowWidth and slideshowHeight to the 150 by 90 fit, values the
                // thumbnail path shares.
                setSlideshowThumbnailDim(pageSetup);
                PointF currentScale = new PointF(dimensionMap.get("scaleX"), dimensionMap.get("scaleY"));
                SlideWrapper slideWrapper = getWrapper(slideID, currentScale);
                if (slideWrapper == null) {
                    return;
                }
                // Marked as a next state rather than a thumbnail; the container copies these flags
                // below.
                slideWrapper.isThumbnail = false;
                slideWrapper.isNextState = true;

                FrameLayout holder = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.thumbnail_holder, null);
                int thumbnailWidth = (int) (dimensionMap.get("width") * dimensionMap.get("scaleX"));
                int thumbnailHeight = (int) (dimensionMap.get("height") * dimensionMap.get("scaleY"));
                setHolderParams(holder, thumbnailWidth, thumbnailHeight);
                renderHolder = createRenderContainer(holder);
                renderHolder.slideIndex = slideWrapper.slideIndex;
                renderHolder.isthumbnail = slideWrapper.isThumbnail;
                renderHolder.isNextState = true;
                try {
                    slideRenderer.set(renderHolder, slideWrapper);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }

                renderHolder.bringToFront();
                Bitmap viewBitmap = getBitmapFromView(renderHolder, canvasWidth, canvasHeight);
                ShowImageLoaderInstance.getInstance().writeBitmaptoCache(viewBitmap, "NEXT STATE");
                thumbnailInterface.onCurrentState(viewBitmap, eventType);
            }
        };

        if (!executorService.isShutdown()) {
            executorService.execute(task);
        }
    }

    /**
     * Same full-size render for a given index. When animationDetails are present, they are handed
     * to the interface together with the container before the snapshot, so the bitmap shows
     * whatever the interface applied. The bitmap is written to the cache under "NEXT_THUMB", that
     * entry is removed again, and the bitmap goes to onNextState with the index.
     */
    public void renderSlide (final int index, final String slideID, final Map<String, Object> animationDetails, final int canvasWidth, final int canvasHeight) {
        Runnable task = new Runnable() {
            @Override
            public void run() {
                PageSetupProtos.PageSetup pageSetup = slideRenderer.getSlideUtil().doc.getSlideSetup();
                ArrayMap<String, Float> dimensionMap = PageSetUpUtil.getSlideSetup(pageSetup, canvasWidth, canvasHeight);
                setSlideshowThumbnailDim(pageSetup);
                PointF currentScale = new PointF(dimensionMap.get("scaleX"), dimensionMap.get("scaleY"));
                SlideWrapper slideWrapper = getWrapper(slideID, currentScale);
                if (slideWrapper == null) {
                    return;
                }
                slideWrapper.isThumbnail = false;
                slideWrapper.isNextState = true;

                FrameLayout holder = (FrameLayout) LayoutInflater.from(mContext).inflate(R.layout.thumbnail_holder, null);
                int thumbnailWidth = (int) (dimensionMap.get("width") * dimensionMap.get("scaleX"));
                int thumbnailHeight = (int) (dimensionMap.get("height") * dimensionMap.get("scaleY"));
                setHolderParams(holder, thumbnailWidth, thumbnailHeight);
                renderHolder = createRenderContainer(holder);
                renderHolder.slideIndex = slideWrapper.slideIndex;
                renderHolder.isthumbnail = slideWrapper.isThumbnail;
                renderHolder.isNextState = true;
                try {
                    slideRenderer.set(renderHolder, slideWrapper);
                } catch (Exception e) {
                    SlideShowExceptions.logExceptions(e);
                }

                renderHolder.bringToFront();
                if (animationDetails != null) {
                    thumbnailInterface.renderNextAnimation(renderHolder, animationDetails);
                }
                Bitmap viewBitmap = getBitmapFromView(renderHolder, canvasWidth, canvasHeight);
                ShowImageLoaderInstance.getInstance().writeBitmaptoCache(viewBitmap, "NEXT_THUMB");
                ShowImageLoaderInstance.getInstance().getCache().remove("NEXT_THUMB");
                thumbnailInterface.onNextState(index, viewBitmap);
            }
        };

        if (!executorService.isShutdown()) {
            executorService.execute(task);
        }
    }

    /**
     * Container from the most recent full-size render, assigned on the executorService thread;
     * null before the first such render.
     */
    public RenderContainer getRenderHolder () {
        return renderHolder;
    }
}
