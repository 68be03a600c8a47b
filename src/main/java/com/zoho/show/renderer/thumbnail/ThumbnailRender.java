/*
 * Builds and places slide thumbnails for a reading-pane pager, a slideshow list and an editor
 * list, and the activityType string picks the path. setupThumbnailHolder has to run first: it
 * stores the context, slide utilities and renderer, works out thumbnail sizes from the document's
 * page setup and the screen orientation, and then queues every slide. Each slide is rendered into
 * a freshly inflated view on a pool thread, and the finished view goes to the UI thread through
 * post(), where it lands in the pager adapter or a LinearLayout at the slide's index. Static
 * fields hold the sizes for each orientation, the last selected index and the queued-thumbnail
 * count. Later calls rotate the pager, swap views between reading and slideshow layouts, and retry
 * image refreshes.
 */
package com.zoho.show.renderer.thumbnail;

import android.app.Activity;
import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Typeface;
import android.os.Build;
import android.os.Process;
import android.util.ArrayMap;
import android.util.SparseBooleanArray;
import android.view.Gravity;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupMenu;
import android.widget.ScrollView;
import android.widget.TextView;

import com.zoho.common.PageSetupProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.renderer.RenderContainer;
import com.zoho.show.renderer.renderer.SlideRenderer;
import com.zoho.show.renderer.renderer.SlideUtil;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.Presenter;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.renderer.slideshow.events.DrawView;
import com.zoho.show.shape.shaperenderer.ShapeHandler;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.view.GroupShapeView;
import com.zoho.show.shape.shaperenderer.view.ShapeView;
import com.zoho.show.shape.shaperenderer.view.TableRenderer;

import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThumbnailRender {

    /**
     * Index of the child that setCurrentSlideSelected last highlighted. It is static, so every
     * instance shares it, and init() resets it to 0.
     */
    private static int oldPos = 0;
    /**
     * Holder sizes for each orientation. setLandscapeDimensions and setPortraitDimensions fill
     * both pairs whatever the current orientation is, so updateThumbnailOrientation and
     * convertToReadingMode can switch between them without recomputing.
     */
    private static float portWidth = 0, landWidth = 0;
    private static float portHeight = 0, landHeight = 0;
    /**
     * Size of the active render container. createRenderContainer, the placeholders and
     * getThumbnailHolder lay out at this size, and applyThumbnailProps compares it with the
     * orientation width.
     */
    private float width;
    private float height;

    /**
     * Number of portrait thumbnails that fit across the event layer. The portrait slide-number
     * labels add it to the current item.
     */
    private int factor;
    /**
     * Set from the configuration during setup and by updateThumbnailOrientation. Several layout
     * branches read this field, while others read the live configuration.
     */
    private int orientation;
    private int paddingRight;

    /**
     * Upper bound passed to the pool. Because the queue is unbounded, the pool never grows past
     * its single core thread.
     */
    private static int number_of_cores = Runtime.getRuntime().availableProcessors();
    private ThreadPoolExecutor threadPoolExecutor;
    public static int thread_priority = Process.THREAD_PRIORITY_LOWEST;

    /**
     * Chooses the layout path. "READING" fills the pager adapter, "EDITOR" adds editable list
     * items, "SENDER" adds wider margins and scroll-to-selection, and the default "SLIDESHOW" adds
     * detached thumbnail frames.
     */
    public String activityType = "SLIDESHOW";
    /**
     * Number of slides queued so far by addThumbnails and addPartialDataThumbnail.
     * addPartialDataThumbnail resumes from this index, and the field is static and reset by
     * init().
     */
    private static int lastThumbnail = 0;
    public int xMargin = 1, yMargin = 1;
    public String resourceId;
    /**
     * Values from PageSetUpUtil.getSlideSetup read by the keys "width", "height", "scaleX" and
     * "scaleY". The scale pair is passed to setScale once sizes are known.
     */
    private ArrayMap<String, Float> slideSetup = new ArrayMap<>();
    /**
     * Render scale passed to slideRenderer.getSlide for every wrapper, so setScale must run before
     * wrappers are built.
     */
    private PointF scale = new PointF(1, 1);

    private ThumbnailPager thumbnailPager;
    /**
     * Created inside the Runnable posted by readingPaneRendering, so it stays null until that
     * Runnable runs on the UI thread.
     */
    private ThumbnailPageAdapter thumbnailPageAdapter;
    /**
     * Animation flag for each position. Hidden slides are stored as false.
     */
    private SparseBooleanArray animList = new SparseBooleanArray();
    /**
     * Image refresh requests keyed by slide position whose target view was not found yet.
     * refreshImage(int) retries them when that page is built, and convertToBitmap skips positions
     * that still have one pending.
     */
    private ArrayMap<Integer, ArrayMap> refreshImageMap = new ArrayMap<>();

    private SlideRenderer slideRenderer;
    private Context context;
    private SlideUtil slideUtil;
    /**
     * Slideshow thumbnail size, fitted into a 150 by 90 box by setSlideshowThumbnailDim.
     * scaleReadingView scales pages down to this width.
     */
    private static float ssWidth = 0, ssHeight = 0;

    /**
     * Package-private, so instances are created only inside this package. Construction resets the
     * shared counters and builds the pool.
     */
    ThumbnailRender() {
        init();
    }

    /**
     * Resets the static counters and creates a new pool, so a new instance neither continues the
     * previous one's indexes nor reuses a pool that onDestroy shut down.
     */
    public void init() {
        oldPos = 0;
        lastThumbnail = 0;
        // One core thread and an unbounded LinkedBlockingQueue mean queued render tasks run one at
        // a time in submission order.
        threadPoolExecutor = new ThreadPoolExecutor(1, number_of_cores, 10000, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
    }


    /**
     * Margins are in density-independent units: the layout code multiplies them by
     * DeviceConfig.deviceDensity, and the dimension code subtracts multiples of yMargin from the
     * fit height.
     */
    void initMargin(int xMargin, int yMargin) {
        this.xMargin = xMargin;
        this.yMargin = yMargin;
    }

    /**
     * Entry point that must come before any other rendering call, because it sets context,
     * slideUtil and slideRenderer. With thumbnail true, sizes come from the orientation-specific
     * methods. Otherwise they come from the page setup fitted to buttonHeight by width. Either way
     * it then applies the scale and queues every slide.
     */
    void setupThumbnailHolder(Context context, SlideUtil slideUtil, SlideRenderer slideRenderer, float buttonHeight, float width, boolean thumbnail, ArrayMap<String, Presenter.SlideModification> slideModificationMap) {
        this.slideUtil = slideUtil;
        this.slideRenderer = slideRenderer;
        this.context = context;
        if (thumbnail) {
            setupReadingPaneHolder(context, buttonHeight, width);
        } else {
            PageSetupProtos.PageSetup setup = slideUtil.doc.getSlideSetup();
            this.slideSetup = PageSetUpUtil.getSlideSetup(slideUtil.doc.getSlideSetup(), buttonHeight, width);
            setSlideshowThumbnailDim(setup);
            // The container size is the setup width and height multiplied by scaleX and scaleY;
            // for example, 960 by 540 at scale 0.2 gives 192 by 108.
            this.width = this.slideSetup.get("width") * this.slideSetup.get("scaleX");
            this.height = this.slideSetup.get("height") * this.slideSetup.get("scaleY");
        }
        // In the reading-pane branch, setLandscapeDimensions or setPortraitDimensions filled
        // slideSetup, so both branches supply the scale keys read here.
        setScale(this.slideSetup.get("scaleX"), this.slideSetup.get("scaleY"));
        startThumbnailRendering(thumbnail, slideModificationMap);
    }

    /**
     * The reading pane needs its pager set up first. The other layouts get one placeholder per
     * slide so that each rendered view can later replace the child at its own index.
     */
    private void startThumbnailRendering(boolean thumbnail, ArrayMap<String, Presenter.SlideModification> slideModificationMap) {
        List<RelationshipProtos.Relationship> slideRel = slideUtil.doc.getSlidesList();

        if (thumbnail) {
            readingPaneRendering(slideRel);
        } else {
            addDefaultPlaceHolders(slideUtil.doc.getSlidesCount());
        }
        // modification markers are only shown in the reading pane
        addThumbnails(slideRel, thumbnail ? slideModificationMap : null);
    }

    /**
     * Sets the pager's plain fields at once but posts the layout params, padding, rotation and
     * adapter creation, so those run on the UI thread after the current layout pass.
     */
    private void readingPaneRendering(List<RelationshipProtos.Relationship> slideRel) {
        Activity context = (Activity) this.context;
        thumbnailPager = context.findViewById(R.id.thumbnail_pager);
        thumbnailPager.width = (int) width;
        thumbnailPager.childCount = slideRel.size();
        // Float division, e.g. event layer width 1080, nav bar 120 and portHeight 240 give
        // round(960 / 240) = 4. If portHeight is still 0 the quotient is infinite and Math.round
        // returns Integer.MAX_VALUE.
        factor = Math.round((DeviceConfig.eventLayerWidth - DeviceConfig.navBarHeight) / portHeight);
        thumbnailPager.factor = factor;
        thumbnailPager.setDimensions(portWidth, portHeight, landWidth, landHeight);
        thumbnailPager.post(new Runnable() {
            @Override
            public void run() {
                FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(DeviceConfig.eventLayerWidth, DeviceConfig.eventLayerHeight);
                thumbnailPager.setLayoutParams(frameParams);
                thumbnailPager.setClipToPadding(false);
                thumbnailPager.setClipChildren(false);
                // In portrait the pager is rotated 90 degrees around a pivot at half the event
                // layer height, swapping its axes. Its right padding is the event layer width
                // minus the thumbnail height minus 50 pixels.
                if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                    thumbnailPager.orientation = Configuration.ORIENTATION_PORTRAIT;
                    int paddingRight = (int) (DeviceConfig.eventLayerWidth - height - 50);
                    thumbnailPager.setPadding(10, 0, paddingRight, 0);
                    thumbnailPager.setPivotX(DeviceConfig.eventLayerHeight / 2);
                    thumbnailPager.setPivotY(DeviceConfig.eventLayerHeight / 2);
                    thumbnailPager.setRotation(90);
                } else {
                    thumbnailPager.orientation = Configuration.ORIENTATION_LANDSCAPE;
                    // Landscape padding is scaled by density: 50 on the left, and on the right
                    // whatever screen width remains after one landscape page and 70 more.
                    thumbnailPager.setPadding((int) (50 * DeviceConfig.deviceDensity), 0, (int) (DeviceConfig.screenWidth - landWidth - (70 * DeviceConfig.deviceDensity)), 0);
                }
                // addReadingView's posted work uses this adapter, so this Runnable has to run
                // before those posts.
                thumbnailPageAdapter = new ThumbnailPageAdapter(slideRel.size(), (int) width, (int) height);


                thumbnailPager.setAdapter(thumbnailPageAdapter);

                // Keeps 7 pages on each side of the current one attached to the pager.
                thumbnailPager.setOffscreenPageLimit(7);
            }
        });

    }


    void startSlideShowThumbnail() {
        List<RelationshipProtos.Relationship> slideRealtion = slideUtil.doc.getSlidesList();
        Activity activity = (Activity) context;
        LinearLayout slideShowList = (LinearLayout) activity.findViewById(R.id.thumbnail);
    }

    /**
     * Saves the current orientation in the field that later layout branches read. It then fills
     * the portrait, landscape and slideshow sizes.
     */
    private void setupReadingPaneHolder(Context context, float buttonHeight, float width) {

        PageSetupProtos.PageSetup setup = slideUtil.doc.getSlideSetup();
        orientation = context.getResources().getConfiguration().orientation;
        // set landscape dimensions
        if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
            setLandscapeDimensions(buttonHeight, width);
        }
        // set portrait dimensions
        else {
            setPortraitDimensions(buttonHeight, width);
        }

        setSlideshowThumbnailDim(setup);

    }

    private void setLandscapeDimensions(float buttonHeight, float width) {


        PageSetupProtos.PageSetup setup = slideUtil.doc.getSlideSetup();
        // The portrait size is fitted with width and buttonHeight in the opposite order from the
        // landscape fit below, matching the swapped axes of the rotated portrait pager.
        float[] thumbnailSize = ThumbnailUtils.getHolderDimensions(width, buttonHeight, Configuration.ORIENTATION_PORTRAIT, setup);
        portWidth = thumbnailSize[0];
        portHeight = thumbnailSize[1];

        // On normal-size screens the margin is yMargin times 6 times the device type, otherwise
        // twice yMargin. With yMargin 1 and SCREENLAYOUT_SIZE_NORMAL (2) that gives 12.
        int margin = DeviceConfig.deviceType == Configuration.SCREENLAYOUT_SIZE_NORMAL ? (this.yMargin * 6 * DeviceConfig.deviceType) : this.yMargin * 2;
        // The landscape fit uses the width minus that margin, and its result becomes the active
        // container size and the landscape pair.
        float[] thumbnailSize1 = ThumbnailUtils.getHolderDimensions(buttonHeight, width - margin, orientation, setup);
        slideSetup = PageSetUpUtil.getSlideSetup(setup, thumbnailSize1[0], thumbnailSize1[1]);

        this.width = thumbnailSize1[0];
        this.height = thumbnailSize1[1];

        landWidth = this.width;
        landHeight = this.height;

    }

    /**
     * Mirror of setLandscapeDimensions. The portrait fit becomes the active size, and the
     * landscape pair is fitted into width by buttonHeight minus 10 times yMargin on normal screens
     * or twice yMargin elsewhere.
     */
    private void setPortraitDimensions(float buttonHeight, float width) {
        PageSetupProtos.PageSetup setup = slideUtil.doc.getSlideSetup();

        float[] thumbnailSize = ThumbnailUtils.getHolderDimensions(buttonHeight, width, orientation, setup);
        slideSetup = PageSetUpUtil.getSlideSetup(setup, thumbnailSize[0], thumbnailSize[1]);
        this.width = thumbnailSize[0];
        this.height = thumbnailSize[1];

        portWidth = this.width;
        portHeight = this.height;

        float[] thumbnailSize1 = ThumbnailUtils.getHolderDimensions(width, buttonHeight - (DeviceConfig.deviceType == Configuration.SCREENLAYOUT_SIZE_NORMAL ? 10 * this.yMargin : this.yMargin * 2), Configuration.ORIENTATION_LANDSCAPE, setup);
        landWidth = thumbnailSize1[0];
        landHeight = thumbnailSize1[1];

    }

    /**
     * Always stores the scale for later wrappers. It forwards the scale to the shape renderer only
     * once setupThumbnailHolder has set slideRenderer.
     */
    public void setScale(float x, float y) {
        scale.x = x;
        scale.y = y;
        if (slideRenderer != null) {
            slideRenderer.shapesRenderer.setScale(x, y);
        }
    }

    private void setSlideshowThumbnailDim(PageSetupProtos.PageSetup setup) {
        // Fits the page into a 150 by 90 box in portrait orientation. Both setup paths call this,
        // so ssWidth is ready before any slideshow scaling.
        float[] thumbnailSize1 = ThumbnailUtils.getHolderDimensions(150, 90, Configuration.ORIENTATION_PORTRAIT, setup);
        ssWidth = thumbnailSize1[0];
        ssHeight = thumbnailSize1[1];
    }

    /**
     * Inflates one placeholder per slide and adds each at its index on the UI thread, so
     * addSlideThumbnailView can later remove child pos and insert the real view there. Landscape
     * doubles the first item's left margin and portrait doubles its top margin, both scaled by
     * density.
     */
    private void addDefaultPlaceHolders(int slideCount) {

        Activity activity = (Activity) context;
        ViewGroup thumbnailList = (ViewGroup) activity.findViewById(R.id.thumbnail);
        for (int i = 0; i < slideCount; i++) {
            FrameLayout imageView = (FrameLayout) (((Activity) context).getLayoutInflater()).inflate(R.layout.readingpane_default_placeholder, thumbnailList, false);
            // A final copy so the posted Runnable captures this iteration's index.
            final int pos = i;
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                int x = xMargin;
                if (i == 0) {
                    x = xMargin * 2;
                }
                params.leftMargin = (int) (x * DeviceConfig.deviceDensity);
                params.rightMargin = (int) (xMargin * DeviceConfig.deviceDensity);
            }
            // Top margin of 6 raw pixels. The portrait branch below replaces it with a
            // density-scaled value.
            params.topMargin = 6;

            if (orientation == Configuration.ORIENTATION_PORTRAIT) {
                int m = yMargin;
                if (i == 0) {
                    m = yMargin * 2;
                }
                params.topMargin = (int) (m * DeviceConfig.deviceDensity);
                params.bottomMargin = (int) (yMargin * DeviceConfig.deviceDensity);
            }

            imageView.setLayoutParams(params);
            // The posts run in loop order on the UI thread, so in an empty list each placeholder
            // is added at an index equal to the current child count.
            thumbnailList.post(new Runnable() {
                @Override
                public void run() {
                    thumbnailList.addView(imageView, pos);
                    thumbnailList.setVisibility(View.VISIBLE);
                }
            });

        }

        // Only the default slideshow type shows the scroll container and brings it to the front.
        if (activityType.equals("SLIDESHOW")) {
            Activity activity1 = (Activity) context;
            final ScrollView ssScrollView = (ScrollView) activity1.findViewById(R.id.thumbnail_draw);
            ssScrollView.post(new Runnable() {
                @Override
                public void run() {
                    ssScrollView.setVisibility(View.VISIBLE);
                    ssScrollView.bringToFront();
                }
            });
        }

    }

    /**
     * Queues one render per slide whose wrapper can be built. Slides for which getWrapper returns
     * null are skipped but keep their loop index, so positions follow document order.
     * lastThumbnail counts only the slides queued.
     */
    public void addThumbnails(List<RelationshipProtos.Relationship> slideRel, ArrayMap<String, Presenter.SlideModification> slideModificationMap) {
        Activity activity = (Activity) this.context;
        ViewGroup thumbnailList = (ViewGroup) activity.findViewById(R.id.thumbnail);
        // A null map marks no slide, so in reading mode every slide falls back to NONE.
        Set<String> modifiedSlideIds = slideModificationMap != null ? slideModificationMap.keySet() : null;
        SlideWrapper mergedSlide;
        for (int i = 0; i < slideRel.size(); i++) {
            String slideId = slideRel.get(i).getId();
            if ((mergedSlide = getWrapper(slideId)) != null) {
                if (activityType.equals("READING")) {
                    Presenter.SlideModification status = Presenter.SlideModification.NONE;
                    if (modifiedSlideIds != null && modifiedSlideIds.contains(slideId)) {
                        status = slideModificationMap.get(slideId);
                    }
                    addReadingView(i, mergedSlide, thumbnailList, status);
                } else {
                    addSlideThumbnailView(i, mergedSlide, thumbnailList);
                }
                lastThumbnail++;
            }
        }
    }

    /**
     * Queues slides from index lastThumbnail onward when more of the document is available. It
     * does nothing until at least 5 slides have been queued. For example, lastThumbnail 5 with 12
     * slides queues indexes 5 to 11. Reading views added here always show status NONE.
     */
    public void addPartialDataThumbnail(List<RelationshipProtos.Relationship> slideRel) {
        SlideWrapper mergedSlide;
        if (ThumbnailRender.lastThumbnail < 5) {
            return;
        }
        Activity activity = (Activity) this.context;
        LinearLayout thumbnailList = (LinearLayout) activity.findViewById(R.id.thumbnail);

        for (int i = ThumbnailRender.lastThumbnail; i < slideRel.size(); i++) {
            String slideId = slideRel.get(i).getId();
            if ((mergedSlide = getWrapper(slideId)) != null) {
                if (activityType.equals("READING")) {
                    addReadingView(i, mergedSlide, thumbnailList, Presenter.SlideModification.NONE);
                } else {
                    addSlideThumbnailView(i, mergedSlide, thumbnailList);
                }
                lastThumbnail++;
            }
        }

    }

    /**
     * Renders a slideshow or editor thumbnail on the pool thread, then on the UI thread replaces
     * the child at pos with it. Only the posted part touches the live list. Any exception while
     * inserting is logged, and that slide's view is left out.
     */
    private void addSlideThumbnailView(final int pos, final SlideWrapper mergedSlide, final ViewGroup thumbnailList) {
        Runnable createView = new Runnable() {
            @Override
            public void run() {
                // A positive value lowers this worker's scheduling priority relative to the UI
                // thread.
                Process.setThreadPriority(20);
                final ViewGroup thumbnail_parent = getThumbnailHolder(mergedSlide.slideId);
                LinearLayout thumbnail_holder = thumbnail_parent.findViewById(R.id.thumbnail_holder);
                final FrameLayout thumbnail = thumbnail_parent.findViewById(R.id.slideshow_thumbnail_parent);
                // The tag holds the Integer index, which setThumbnailClickEvent unboxes when the
                // frame is tapped.
                thumbnail.setTag(pos);
                renderThumbnail(thumbnail, mergedSlide, pos, true);
                if (activityType.equals("EDITOR")) {
                    setSlideNoEditor(thumbnail_parent, pos, mergedSlide.slide.getData().getHidden());
                } else {
                    // Outside the editor only the inner frame is kept. It is detached from the
                    // inflated holder so it can go straight into the list, since a view may have
                    // only one parent.
                    thumbnail_holder.removeView(thumbnail);
                    setSlideNoSlideshow(thumbnail, pos, mergedSlide.slide.getData().getHidden());
                }
                thumbnailList.post(new Runnable() {
                    @Override
                    public void run() {
                        // Removes the placeholder or earlier view at pos before inserting, keeping
                        // one child per slide.
                        View oldView = thumbnailList.getChildAt(pos);
                        thumbnailList.removeView(oldView);
                        try {
                            if (activityType.equals("EDITOR")) {
                                thumbnailList.addView(thumbnail_parent, pos);
                                // Renumbers the editor labels from pos to the end and replaces
                                // each tag with its Integer index.
                                updateIndex(thumbnailList, pos);
                            } else {
                                mergedSlide.isThumbnail = false;
                                // An index past the end of the list sends the view to the pager
                                // adapter instead.
                                if (pos > thumbnailList.getChildCount()) {
                                    thumbnailPageAdapter.setView(pos, thumbnail);
                                } else {
                                    thumbnailList.addView(thumbnail, pos);
                                }
                                // The first slide's view becomes the initial selection.
                                if (pos == 0) {
                                    setCurrentSlideSelected(pos);
                                }
                            }
                        } catch (Exception e) {
                            SlideShowExceptions.logExceptions(e);
                        }
                    }
                });
            }
        };
        // Once onDestroy has shut the pool down, the task is dropped here instead of being
        // rejected by the executor.
        if (!threadPoolExecutor.isShutdown())
            threadPoolExecutor.execute(createView);

    }


    /**
     * Builds one reading-pane page on the pool thread. On the UI thread it stores the page in the
     * adapter at pos, applies any pending image refresh, and hands the page to ReadingView. The
     * adapter is reattached for every page when the document has fewer than 8 slides, otherwise
     * only when the page at index 7 arrives.
     */
    private void addReadingView(final int pos, final SlideWrapper mergedSlide, final ViewGroup group, final Presenter.SlideModification status) {

        Runnable createView = new Runnable() {
            @Override
            public void run() {
                Process.setThreadPriority(20);
                // Inflated with no parent, so the holder's size comes from setParams inside
                // renderReadingView.
                final ViewGroup holder_parent = (ViewGroup) ((Activity) context).getLayoutInflater().inflate(R.layout.readingview_holder, null);
                final ViewGroup holderView = (ViewGroup) holder_parent.findViewById(R.id.holder_view);
                renderReadingView(holderView, mergedSlide, pos);
                boolean hidden = mergedSlide.slide.getData().getHidden();
                applyReadingViewStyles(holderView, mergedSlide.slideId, pos, hidden, status);
                mergedSlide.isThumbnail = false;
                if (activityType.equals("SLIDESHOW")) {
                    scaleReadingView(holderView);
                }
                // Portrait pages are rotated by -90, which cancels the pager's +90 rotation.
                if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    holder_parent.setRotation(-90);
                } else {
                    holder_parent.setRotation(0);
                }
                thumbnailPager.post(new Runnable() {
                    @Override
                    public void run() {
                        // The adapter's flag is set on the UI thread, while applyReadingViewStyles
                        // set only the local list.
                        if (hidden) {
                            thumbnailPageAdapter.animList.put(pos, false);
                        }
                        thumbnailPageAdapter.setView(pos, holder_parent);
                        thumbnailPageAdapter.notifyDataSetChanged();
                        if (slideUtil.doc.getSlidesCount() < 8 || pos == 7) {
                            // Setting the adapter again rebuilds the pager's pages. The current
                            // item is reselected without animation, and the overlay number is
                            // refreshed.
                            thumbnailPager.setAdapter(thumbnailPageAdapter);
                            int p = thumbnailPager.getCurrentItem();
                            thumbnailPager.setCurrentItem(p, false);
                            setOverlaySlideNumber();
                        }
                        refreshImage(pos);
                        // Hidden slides skip the animation check because their flag is already
                        // false.
                        if (!hidden) {
                            checkForAnimation(mergedSlide.slideId, pos);
                        }
                        removeLoader(pos);
                    }
                });

            }
        };

        if (!threadPoolExecutor.isShutdown())
            threadPoolExecutor.execute(createView);

    }

    /**
     * Renders into the holder, tags it with pos, writes the one-based number, sizes it for the
     * current configuration, and lifts it with elevation 10 on API 21 and later.
     */
    private void renderReadingView(ViewGroup parent, SlideWrapper mergedSlide, int pos) {
        renderThumbnail(parent, mergedSlide, pos, true);
        parent.setTag(pos);
        TextView index = (TextView) parent.findViewById(R.id.thumbnailtextView);
        setThumbnailIndex(index, pos);
        setParams(parent, pos);
        setElevation(parent, 10);
    }

    /**
     * Hidden slides are marked as having no animation locally; the adapter is marked on the UI thread. #4E000000
     * is black at alpha 0x4E (78 of 255, about 31%).
     */
    private void applyReadingViewStyles(ViewGroup holder_parent, String slideID, int pos, boolean isHidden, Presenter.SlideModification status) {
        if (isHidden) {
            animList.put(pos, false);
            setHiddenView(holder_parent);
            holder_parent.findViewById(R.id.hiddenView).setBackgroundColor(Color.parseColor("#4E000000"));
            holder_parent.findViewById(R.id.hidden_imageview).setVisibility(View.VISIBLE);
        }
        // Any status other than NONE shows the marker. MODIFIED uses the edited icon, and every
        // other value uses the added icon.
        if (status != Presenter.SlideModification.NONE) {
            ImageView modifyImg = (ImageView) holder_parent.findViewById(R.id.modify_imageview);
            modifyImg.setVisibility(View.VISIBLE);
            if (status == Presenter.SlideModification.MODIFIED) {
                modifyImg.setImageResource(R.drawable.slide_edited);
            } else {
                modifyImg.setImageResource(R.drawable.slide_added);
            }
        }
        if (activityType.equals("SLIDESHOW")) {
            scaleReadingView(holder_parent);
        }
    }

    /**
     * In landscape the label always reads 1/N. In portrait it reads factor/N once the adapter
     * holds at least factor pages, otherwise count/N. For example, factor 4 with 10 slides gives
     * 4/10 at 6 pages and 3/10 at 3 pages.
     */
    private void setOverlaySlideNumber() {
        TextView slideNum = (TextView) ((Activity) context).findViewById(R.id.slideNo);
        TextView slideNumLand = (TextView) ((Activity) context).findViewById(R.id.landscape_slideNo);
        if (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
            slideNum.setVisibility(View.INVISIBLE);
            slideNumLand.setText("1/" + slideUtil.doc.getSlidesCount());
            slideNumLand.setVisibility(View.VISIBLE);
            slideNumLand.setTextSize(18);
            slideNumLand.bringToFront();
        } else {
            slideNumLand.setVisibility(View.INVISIBLE);
            if (thumbnailPageAdapter.getCount() >= factor)
                slideNum.setText(factor + "/" + slideUtil.doc.getSlidesCount());
            else
                slideNum.setText(thumbnailPageAdapter.getCount() + "/" + slideUtil.doc.getSlidesCount());

            slideNum.setTextSize(18);
            slideNum.setVisibility(View.VISIBLE);
            slideNum.bringToFront();
        }
    }

    /**
     * Uses the orientation from the live configuration, not the orientation field, and centres the
     * holder in its frame.
     */
    private void setParams(ViewGroup parent, int pos) {
        int width = (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? (int) portWidth : (int) landWidth);
        float height = (context.getResources().getConfiguration().orientation
                == Configuration.ORIENTATION_PORTRAIT ? portHeight : landHeight);
        FrameLayout.LayoutParams frameParams = new FrameLayout.LayoutParams(width, (int) height);
        frameParams.gravity = Gravity.CENTER;
        parent.setLayoutParams(frameParams);
    }

    /**
     * Does nothing while a refresh is pending for index. Otherwise, on the UI thread, it resets
     * the render container's scale to 1 and enlarges the holder to match, gives the ReadingView
     * the container at the holder's size, and 3 seconds later restores both. For example, scale
     * 0.5 turns a 200 by 100 holder into 400 by 200 and back.
     */
    private void convertToBitmap(final ViewGroup holder, final int index) {
        if (refreshImageMap.get(index) != null) {
            return;
        }
        holder.post(new Runnable() {
            @Override
            public void run() {
                final View renderView = holder.findViewById(R.id.rendercontainer);
                final ReadingView readingView = (ReadingView) holder.findViewById(R.id.reading_view);
                float viewScale = 1;
                // Only the X scale is checked, and it is applied to both axes.
                if (renderView.getScaleX() != 1) {
                    viewScale = renderView.getScaleX();
                    FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.getLayoutParams();
                    params.width = (int) (params.width / renderView.getScaleX());
                    params.height = (int) (params.height / renderView.getScaleX());
                    holder.setLayoutParams(params);
                    renderView.setScaleX(1);
                    renderView.setScaleY(1);

                    readingView.setScaleX(1);
                    readingView.setScaleY(1);
                }
                readingView.setDimensions(holder.getWidth(), holder.getHeight());
                readingView.setView(renderView);
                readingView.invalidate();
                readingView.bringToFront();
                final float finalScale = viewScale;
                readingView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (finalScale != 1) {
                            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder.getLayoutParams();
                            params.width = (int) (params.width * finalScale);
                            params.height = (int) (params.height * finalScale);
                            holder.setLayoutParams(params);
                            renderView.setScaleX(finalScale);
                            renderView.setScaleY(finalScale);

                            // A top-left pivot keeps the scaled image aligned with the render
                            // container, which was scaled from the same corner.
                            readingView.setPivotX(0);
                            readingView.setPivotY(0);
                            readingView.setScaleX(finalScale);
                            readingView.setScaleY(finalScale);
                        }
                    }
                }, 3000);

            }
        });
    }


    /**
     * Measures with UNSPECIFIED so the view takes its preferred size, lays it out at that size and
     * draws it into a new ARGB_8888 bitmap. A null view returns null, and a zero measured size
     * makes Bitmap.createBitmap throw.
     */
    public Bitmap getBitmapFromView(View view) {
        if (view != null) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Bitmap bitmap = Bitmap.createBitmap(view.getMeasuredWidth(), view.getMeasuredHeight(), Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, view.getMeasuredWidth(), view.getMeasuredHeight());
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Draws into a bitmap of the given size and lays the view out to fill it. The measured size is
     * not used for the bitmap.
     */
    public Bitmap getBitmapFromView(View view, int width, int height) {
        if (view != null) {
            view.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
            Bitmap bitmap = Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888);
            Canvas canvas = new Canvas(bitmap);
            view.layout(0, 0, width, height);
            view.draw(canvas);
            return bitmap;
        }
        return null;
    }

    /**
     * Shows the overlay and raises it above its siblings. Layouts without one are left unchanged.
     */
    private void setHiddenView(ViewGroup parent) {
        View hidden = parent.findViewById(R.id.hiddenView);
        if (hidden != null) {
            hidden.setVisibility(View.VISIBLE);
            hidden.bringToFront();
        }
    }

    private void setPreviewPauseAction(ViewGroup holder, final String slideID, final int pos) {
        View rendererContainer = null;
        rendererContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                arrayMap.put("index", pos);
                arrayMap.put("slideID", slideID);
                arrayMap.put("type", "endPreview");
            }
        });
    }

    private void setPreviewPlayAction(final ViewGroup holder, final String slideID, final int pos) {
    }

    private void checkForAnimation(String slideID, int pos) {
        ArrayMap<String, Object> arrayMap = new ArrayMap<>();
        arrayMap.put("index", pos);
        arrayMap.put("slideID", slideID);
        arrayMap.put("type", "checkAnimation");
    }

    /**
     * Records whether slide pos has animation in both the local list and the adapter's list.
     */
    public void hidePlayIcon(int pos, boolean hasAnimation) {
        animList.put(pos, hasAnimation);
        thumbnailPageAdapter.animList.put(pos, hasAnimation);
        thumbnailPageAdapter.getView(pos);
    }

    private void removeLoader(int pos) {
        if (pos == 3 || slideUtil.doc.getSlidesCount() < 3) {
            ArrayMap<String, Object> arrayMap = new ArrayMap<>();
            arrayMap.put("type", "showReadingPane");
        }
    }

    /**
     * Inflates a detached thumbnail layout and tags both the root and the inner frame with the
     * slide id, which setSlideNoEditor reads back. SENDER gets margins of 10 vertical and 5
     * horizontal, scaled by density, and other types get a raw top margin of 6.
     */
    private ViewGroup getThumbnailHolder(String slideId) {
        ViewGroup ssThumbnail = (FrameLayout) ((((Activity) context).getLayoutInflater()).inflate(R.layout.thumbnail, null));
        FrameLayout thumbnailParent = ssThumbnail.findViewById(R.id.slideshow_thumbnail_parent);
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams((int) width, (int) height);
        if (activityType.equals("SENDER")) {
            params.topMargin = (int) (10 * DeviceConfig.deviceDensity);
            params.bottomMargin = (int) (10 * DeviceConfig.deviceDensity);
            params.leftMargin = (int) (5 * DeviceConfig.deviceDensity);
            params.rightMargin = (int) (5 * DeviceConfig.deviceDensity);
        } else {
            params.topMargin = 6;
        }

        thumbnailParent.setLayoutParams(params);
        thumbnailParent.setTag(slideId);
        ssThumbnail.setTag(slideId);
        thumbnailParent.setClipChildren(true);
        thumbnailParent.setContentDescription(slideId);
        ssThumbnail.setContentDescription(slideId);
        return ssThumbnail;
    }

    /**
     * Inflates a new render container into parent and draws the wrapper into it. isThumbnail false
     * marks a preview and tags it "previewContainer". A renderer exception is logged, and the
     * container is still kept and configured. wrapper.isThumbnail is set here, and addReadingView
     * sets it back to false afterwards.
     */
    final void renderThumbnail(ViewGroup parent, SlideWrapper slideWrapper, int slideIndex, boolean isThumbnail) {

        RenderContainer slideRenderContainer = createRenderContainer(parent);
        slideRenderContainer.slideIndex = slideIndex;
        slideRenderContainer.isthumbnail = isThumbnail;
        slideWrapper.isThumbnail = isThumbnail;
        slideRenderContainer.preview = !isThumbnail;
        if (!isThumbnail) {
            slideRenderContainer.setTag("previewContainer");
        } else {
            slideRenderContainer.setTag("readContainer");
        }
        try {
            slideRenderer.set(slideRenderContainer, slideWrapper);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
        // Only reading mode rescales the container to the orientation width.
        if (activityType.equals("READING")) {
            applyThumbnailProps(slideRenderContainer, isThumbnail);
        }
        removeClickEventsFromText(slideRenderContainer, slideWrapper);
        slideRenderContainer.bringToFront();
    }

    /**
     * Inflating with attachToRoot true returns parent itself, so the new container is found by its
     * "rendercontainer" tag. renderThumbnail retags earlier containers in the same parent, so only
     * the new one matches.
     */
    private RenderContainer createRenderContainer(ViewGroup parent) {
        ViewGroup layout_renderContainer = (ViewGroup) ((((Activity) context).getLayoutInflater()).inflate(R.layout.slidecontainer, parent, true));
        RenderContainer slideRenderContainer = layout_renderContainer.findViewWithTag("rendercontainer");
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams((int) width, (int) height);
        slideRenderContainer.setLayoutParams(params);
        DrawView editView = slideRenderContainer.findViewById(R.id.drawView);
        slideRenderContainer.removeView(editView);
        return slideRenderContainer;
    }

    /**
     * Returns child pos of the list. It returns null when the list is absent or when pos is out of
     * range, because getChildAt returns null there.
     */
    private ViewGroup getHolder(final int pos) {
        Activity activity = (Activity) context;
        ViewGroup thumbnailList = activity.findViewById(R.id.thumbnail);
        if (thumbnailList != null) {
            return (ViewGroup) thumbnailList.getChildAt(pos);
        } else {
            return null;
        }
    }

    /**
     * Returns null before setup, before the adapter exists, for index -1, or when the adapter has
     * no page at index yet.
     */
    private RenderContainer getRenderContainer(int index) {
        if (context == null || thumbnailPageAdapter == null || index == -1) {
            return null;
        }
        ViewGroup holder = (ViewGroup) thumbnailPageAdapter.getView(index);
        if (holder != null) {
            return holder.findViewById(R.id.rendercontainer);
        }
        return null;
    }

    /**
     * Scales from the top-left by the orientation width divided by the container width,
     * multiplying any existing scale. Right after setup the factor is 1 because width equals that
     * orientation's width. After an orientation change, for example portWidth 300 with width 200,
     * it becomes 1.5.
     */
    private void applyThumbnailProps(ViewGroup parent, boolean isThumbnail) {
        parent.setClipChildren(true);
        float scale = (orientation == Configuration.ORIENTATION_PORTRAIT ? portWidth : landWidth) / width;
        parent.setPivotX(0);
        parent.setPivotY(0);
        parent.setScaleX(parent.getScaleX() * scale);
        parent.setScaleY(parent.getScaleY() * scale);
        if (!isThumbnail) {
            parent.setTag("previewContainer");
        } else {
            parent.setTag("readContainer");
        }
    }

    /**
     * Runs the text click removal once for each layer, setting typeToRender to MASTER, LAYOUT and
     * then SLIDE. The wrapper is left on SLIDE afterwards.
     */
    private void removeClickEventsFromText(RenderContainer renderContainer, SlideWrapper mergedSlide) {
        mergedSlide.typeToRender = SlideTypeProtos.SlideType.MASTER;
        removeClickEventsFromChildView(mergedSlide, renderContainer);
        mergedSlide.typeToRender = SlideTypeProtos.SlideType.LAYOUT;
        removeClickEventsFromChildView(mergedSlide, renderContainer);
        mergedSlide.typeToRender = SlideTypeProtos.SlideType.SLIDE;
        removeClickEventsFromChildView(mergedSlide, renderContainer);
    }

    private void scaleContainer(View holder_parent) {
        View container = holder_parent.findViewWithTag("readContainer");
    }


    /**
     * Hidden slides show the hidden icon in place of the number, and visible slides show pos + 1.
     * In both cases a tap handler is attached, so the container's tag must already be the Integer
     * index.
     */
    public void setSlideNoSlideshow(ViewGroup parentContainer, int pos, boolean isHidden) {
        TextView slideNo = (TextView) parentContainer.findViewById(R.id.thumbnailtextView);
        ImageView nearView = (ImageView) parentContainer.findViewById(R.id.selectedView_img);
        if (isHidden) {
            slideNo.setVisibility(View.GONE);
            nearView.setImageResource(R.mipmap.hiddenicon);
            nearView.setVisibility(View.VISIBLE);
            nearView.bringToFront();
        } else {
            setThumbnailIndex(slideNo, pos);
            slideNo.bringToFront();
        }
        setThumbnailClickEvent(parentContainer);
    }

    /**
     * Shows the one-based number (index 0 shows "1") in a 20 by 20 black square scaled by density,
     * with white bold monospace text. The label's layout params must be FrameLayout params.
     */
    private void setThumbnailIndex(TextView indexView, int index) {
        FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) indexView.getLayoutParams();
        layoutParams.width = (int) (20 * DeviceConfig.deviceDensity);
        layoutParams.height = (int) (20 * DeviceConfig.deviceDensity);
        indexView.setLayoutParams(layoutParams);
        indexView.setText(String.valueOf(index + 1));
        indexView.setTextSize(12);
        indexView.setGravity(Gravity.CENTER);
        indexView.setTypeface(Typeface.MONOSPACE, Typeface.BOLD);
        indexView.setBackgroundColor(Color.BLACK);
        indexView.setTextColor(Color.WHITE);
        setElevation(indexView, 10);
    }

    /**
     * Makes the number visible and attaches a tap handler that unboxes the container's tag as an
     * int. A tag that is not an Integer throws when tapped.
     */
    private void setThumbnailClickEvent(View parentContainer) {
        TextView slideNo = (TextView) parentContainer.findViewById(R.id.thumbnailtextView);
        if (slideNo != null) {
            slideNo.setVisibility(View.VISIBLE);
            slideNo.bringToFront();
        }
        parentContainer.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int pos = (int) v.getTag();
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                arrayMap.put("index", pos);
                arrayMap.put("type", "thumbnailSelected");
            }
        });
    }

    /**
     * Replaces the slideshow label and selection icon with the editor label, which is hidden for
     * hidden slides. Taps look up the slide's current index by id, so they stay correct after
     * reordering. Long presses open the add and delete menu.
     */
    public void setSlideNoEditor(final ViewGroup thumbnail, final int pos, boolean isHidden) {
        final TextView slideNo = (TextView) thumbnail.findViewById(R.id.thumbnailtextView);
        final TextView slideNoEditor = thumbnail.findViewById(R.id.editor_thumbnailtextview);
        final ImageView nearView = (ImageView) thumbnail.findViewById(R.id.selectedView_img);
        thumbnail.removeView(slideNo);
        thumbnail.removeView(nearView);
        if (isHidden) {
            slideNoEditor.setVisibility(View.GONE);
        } else {
            ViewGroup parent = (ViewGroup) thumbnail.findViewById(R.id.thumnailNo_parent);
            LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) parent.getLayoutParams();
            layoutParams.topMargin = 6;
            setThumbnailIndex(slideNoEditor, pos);
            slideNoEditor.bringToFront();
        }
        // The slide id is read from the tag now, before updateIndex replaces the tag with the
        // Integer index that createPopup unboxes.
        final String slideID = thumbnail.getTag().toString();
        thumbnail.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int slideNo = slideUtil.getSlideIndexById(slideID, SlideTypeProtos.SlideType.SLIDE, 0);
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                arrayMap.put("index", slideNo);
                arrayMap.put("type", "thumbnailSelected");
            }
        });
        thumbnail.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                createPopup(thumbnail);
                return false;
            }
        });
    }

    /**
     * Moves the highlight from the child at oldPos to the child at pos. The old child loses its
     * selection icon and elevation, and the new one gets a shadow background, a visible icon and
     * elevation 500. In SENDER mode it also centres the child. For example, a 1000-wide scroll
     * view with a 200-wide child at left 1200 scrolls to 1200 - 500 + 100 = 800.
     */
    public void setCurrentSlideSelected(int pos) {
        Activity activity = (Activity) context;
        LinearLayout thumnailList = (LinearLayout) activity.findViewById(R.id.thumbnail);
        ViewGroup oldView = (ViewGroup) thumnailList.getChildAt(oldPos);
        ViewGroup selectedView = (ViewGroup) thumnailList.getChildAt(pos);
        if (selectedView != null && activityType.equals("SENDER")) {
            // A horizontal list must sit directly inside a HorizontalScrollView. Vertical lists
            // scroll the thumbnail_draw ScrollView instead.
            if (thumnailList.getOrientation() == LinearLayout.HORIZONTAL) {
                HorizontalScrollView thumnail = (HorizontalScrollView) thumnailList.getParent();
                thumnail.smoothScrollTo(selectedView.getLeft() - thumnail.getWidth() / 2 + selectedView.getWidth() / 2, 0);
            } else {
                ScrollView layoutScrollView = (ScrollView) activity.findViewById(R.id.thumbnail_draw);
                layoutScrollView.smoothScrollTo(0, selectedView.getTop() - layoutScrollView.getHeight() / 2 + selectedView.getHeight() / 2);
            }
        }

        if (oldView != null) {
            View nearView = oldView.findViewById(R.id.selectedView_img);
            View nearViewTmp = oldView.findViewById(R.id.selectedView_img);
            if (nearViewTmp != null) {
                ((ImageView) nearViewTmp).setVisibility(View.GONE);
                ((ImageView) nearView).setVisibility(View.GONE);

            }
            setElevation(oldView, 0);
        }

        if (selectedView != null) {
            selectedView.setBackgroundResource(R.drawable.shadow);
            View nearView = selectedView.findViewById(R.id.selectedView_img);
            View nearViewTmp = selectedView.findViewById(R.id.selectedView_img);
            if (nearView != null) {
                ((ImageView) nearViewTmp).setVisibility(View.VISIBLE);
                ((ImageView) nearView).setVisibility(View.VISIBLE);
                ((ImageView) nearViewTmp).bringToFront();
                ((ImageView) nearView).bringToFront();
            }
            setElevation(selectedView, 500);
        }
        // Stored statically, so the next call clears this child even when it comes from another
        // instance.
        oldPos = pos;
    }

    /**
     * Retries any pending refresh for pos now that its page exists and removes it on success, then
     * hands the page to convertToBitmap. That call returns at once while a refresh is still
     * pending.
     */
    private void refreshImage(int pos) {
        if (refreshImageMap.get(pos) != null) {
            if (refreshImage((Map) refreshImageMap.get(pos), pos)) {
                refreshImageMap.remove(pos);
            }
        }
        if (thumbnailPageAdapter != null) {
            View view = thumbnailPageAdapter.getView(pos);
            convertToBitmap((ViewGroup) (view).findViewById(R.id.holder_view), pos);
        }
    }

    /**
     * Reads "url", "shapeIDMap" (entries with "shapeType" and "shapeID") and "imageType". It
     * checks each listed shape, and the last shape with a type decides the result. When the
     * container, shape map or url is missing, or that last shape's view is absent, the map is
     * stored under pos for a later retry.
     */
    public boolean refreshImage(Map map, int pos) {
        boolean refresh = false;
        String imageID = (String) map.get("url");
        ArrayMap<String, ArrayMap> shapeIDList = (ArrayMap<String, ArrayMap>) map.get("shapeIDMap");
        RenderContainer renderContainer = getRenderContainer(pos);
        if (renderContainer != null && shapeIDList != null && imageID != null) {
            for (int i = 0; i < shapeIDList.size(); i++) {
                ArrayMap<String, String> shapeProps = shapeIDList.valueAt(i);
                String type = shapeProps.get("shapeType");
                String imageType = map.get("imageType").toString();
                String shapeID = shapeProps.get("shapeID");
                if (type != null) {
                    refresh = refreshShapeImage(renderContainer, type, shapeID, imageType, imageID);
                }
            }
        }
        if (!refresh) {
            refreshImageMap.put(pos, (ArrayMap) map);
        }
        return refresh;
    }

    /**
     * Returns false when the target view is not in the container. "bgshape" looks for the view
     * tagged "bgShape", and "groupShape" and all other types look for the view tagged with the
     * shape id. A found view returns true. For pictures the id is the part of the url before the
     * first "|".
     */
    private boolean refreshShapeImage(View view, String type, String shapeID, String imageType, final String imageID) {
        boolean refresh = true;
        ShapeView shapeView;
        switch (type) {
            case "bgshape":
                shapeView = view.findViewWithTag("bgShape");
                if (shapeView != null) {
                    ShapeObjectProtos.ShapeObject shapeObject = shapeView.getShapeObject();
                    PictureValueProtos.PictureValue pictureValue = ShapeObjectUtil.getPicture(shapeObject);
                    if (pictureValue != null) {
                        String id = pictureValue.getUrl().split("\\|")[0];
                    }
                } else {
                    return false;
                }
                break;
            case "groupShape":
                GroupShapeView groupShapeView = (GroupShapeView) view.findViewWithTag(shapeID);
                if (groupShapeView == null) {
                    return false;
                }
                break;
            default:
                shapeView = (ShapeView) view.findViewWithTag(shapeID);
                if (shapeView != null) {
                    ShapeObjectProtos.ShapeObject shapeObject = shapeView.getShapeObject();
                    PictureValueProtos.PictureValue pictureValue = ShapeObjectUtil.getPicture(shapeObject);
                    if (pictureValue != null) {
                        String id = pictureValue.getUrl().split("\\|")[0];
                    }
                } else {
                    return false;
                }
                break;
        }
        return refresh;
    }

    /**
     * Retags each child from pos to the end with its index and sets its editor label to index + 1.
     * For example, after deleting index 2 from 5 children, the remaining children 2 and 3 get
     * labels 3 and 4. Every child must be a FrameLayout.
     */
    private void updateIndex(ViewGroup parent, int pos) {
        // change index
        while (pos < parent.getChildCount()) {
            FrameLayout thumnailParent = (FrameLayout) parent.getChildAt(pos);
            if (thumnailParent != null) {
                thumnailParent.setTag(pos);
                TextView indexView = (TextView) thumnailParent.findViewById(R.id.editor_thumbnailtextview);
                if (indexView != null) {
                    indexView.setText(String.valueOf(pos + 1));
                }
            }
            pos++;
        }
    }

    private void createPopup(View view) {
        // The tag must be an Integer by the time of a long press, which updateIndex guarantees for
        // editor items.
        final int index = (int) view.getTag();
        PopupMenu popup = new PopupMenu(context, view);
        MenuInflater inflater = popup.getMenuInflater();
        inflater.inflate(R.menu.thumbnail_popup_menu_item, popup.getMenu());
        popup.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
            @Override
            public boolean onMenuItemClick(MenuItem item) {
                int id = item.getItemId();
                ArrayMap<String, Object> arrayMap = new ArrayMap<>();
                if (id == R.id.new_slide) {
                    arrayMap.put("type", "addThumbnail");
                } else if (id == R.id.delete_slide) {
                    arrayMap.put("type", "deleteThumbnail");
                }
                arrayMap.put("thumbIndex", index);
                return false;
            }
        });
        popup.show();
    }


    /**
     * Ignores a null id and a slide with no wrapper. Otherwise it queues the render through
     * addSlideThumbnailView, which removes whatever child is at pos before inserting.
     */
    public void addThumbnail(int pos, String slideId) {
        if (slideId == null) {
            return;
        }
        Activity activity = (Activity) context;
        LinearLayout thumbnailList = (LinearLayout) activity.findViewById(R.id.thumbnail);
        SlideWrapper mergedSlide = getWrapper(slideId);
        if (mergedSlide != null) {
            addSlideThumbnailView(pos, mergedSlide, thumbnailList);
        }
    }

    /**
     * Removes child pos, and updateIndex then shifts every later tag and label down by one.
     */
    public void deleteThumbnail(int pos) {
        Activity activity = (Activity) context;
        LinearLayout thumbnailList = (LinearLayout) activity.findViewById(R.id.thumbnail);
        thumbnailList.removeView((FrameLayout) thumbnailList.getChildAt(pos));
        updateIndex(thumbnailList, pos);
    }

    /**
     * Moves the child at srcPos to destPos and renumbers every child from the smaller index to the
     * end, so moving 1 to 4 and moving 4 to 1 both renumber from 1. Each child must hold a
     * TextView tagged "tag".
     */
    public void reOrder(int srcPos, int destPos) {
        Activity activity = (Activity) context;
        LinearLayout thumbnailList = (LinearLayout) activity.findViewById(R.id.thumbnail);
        FrameLayout thumbnail = (FrameLayout) thumbnailList.getChildAt(srcPos);
        thumbnailList.removeView(thumbnail);
        thumbnailList.addView(thumbnail, destPos);
        int i = Math.min(srcPos, destPos);
        while (i < thumbnailList.getChildCount()) {
            FrameLayout v = (FrameLayout) thumbnailList.getChildAt(i);
            v.setTag(i);
            TextView index = v.findViewWithTag("tag");
            index.setText(String.valueOf(i + 1));
            i++;
        }
    }

    /**
     * Runs only when the shape handler's type is "SLIDESHOW". It fetches the slide for the wrapper
     * from the merge utility and walks its top-level shapes. Groups recurse, plain shapes lose
     * text interaction, tables are matched by id, and other node types are ignored. A null slide
     * leaves the count at 0, so nothing is walked.
     */
    public void removeClickEventsFromChildView(SlideWrapper mergedSlide, RenderContainer renderContainer) {
        String type = ShapeHandler.getShapeHandler().getType();
        if (type.equals("SLIDESHOW")) {
            int shape = 0;
            SlideProtos.Slide slide = slideRenderer.mergeUtil.slide.getSlide(mergedSlide);
            if (slide != null) {
                shape = slide.getShapesCount();
            }
            for (int shapeIndx = 0; shapeIndx < shape; shapeIndx++) {
                ShapeObjectProtos.ShapeObject shapeObject = slide.getShapes(shapeIndx);
                ShapeNodeTypeProtos.ShapeNodeType shapeType = shapeObject.getType();
                if (shapeType.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
                    removeClickFromGrpShape(shapeObject, renderContainer);
                } else if (shapeType.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
                    removeClickFromShape(shapeObject, renderContainer);
                } else if (shapeType.equals(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME)) {
                    if (shapeObject.getGraphicframe().getObj().getType().equals(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE)) {
                        removeClickFromTable(shapeObject, renderContainer);
                    }
                }
            }
        }
    }

    /**
     * Finds the group's view by its id and searches inside that view for nested members, recursing
     * into nested groups. Nested tables and other types are skipped, and a group with no view is
     * skipped together with its members.
     */
    public void removeClickFromGrpShape(ShapeObjectProtos.ShapeObject shapes, ViewGroup renderContainer) {
        ViewGroup groupShapeView = (ViewGroup) renderContainer.findViewWithTag(shapes.getGroupshape().getNvOProps().getNvDProps().getId());
        if (groupShapeView != null) {
            final int grpShapesCount = shapes.getGroupshape().getShapesCount();
            for (int grpShapeIndx = 0; grpShapeIndx < grpShapesCount; grpShapeIndx++) {
                ShapeObjectProtos.ShapeObject grpShape = shapes.getGroupshape().getShapes(grpShapeIndx);
                ShapeNodeTypeProtos.ShapeNodeType grpShapetype = grpShape.getType();
                if (grpShapetype.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
                    removeClickFromGrpShape(grpShape, groupShapeView);
                } else if (grpShapetype.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
                    removeClickFromShape(grpShape, groupShapeView);
                }
            }
        }
    }

    public void removeClickFromTable(ShapeObjectProtos.ShapeObject shapes, ViewGroup renderContainer) {
        TableRenderer tableView = (TableRenderer) renderContainer.findViewWithTag(shapes.getGraphicframe().getNvOProps().getNvDProps().getId());
        int rowCount = shapes.getGraphicframe().getObj().getTable().getRowCount();
        int colCount = shapes.getGraphicframe().getObj().getTable().getGrid().getColCount();
        if (tableView != null) {
            for (int rowIndex = 0; rowIndex < rowCount; rowIndex++) {
                for (int colIndex = 0; colIndex < colCount; colIndex++) {
                }
            }
        }
    }

    /**
     * Shapes are matched to views by their id tag. A shape with no view is skipped.
     */
    public void removeClickFromShape(ShapeObjectProtos.ShapeObject shapes, ViewGroup renderContainer) {
        ViewGroup shapeView = (ViewGroup) renderContainer.findViewWithTag(shapes.getShape().getNvOProps().getNvDProps().getId());
        if (shapeView != null) {
            removeClickFromText(shapeView);
        }
    }

    /**
     * Inside the "paralayout" view each child is a paragraph and each paragraph child a TextView.
     * Each TextView is made non-focusable and non-clickable and loses its movement method, so the
     * text no longer handles touch for links or scrolling.
     */
    private void removeClickFromText(ViewGroup childContainer) {
        LinearLayout renderTextView = (LinearLayout) childContainer.findViewWithTag("paralayout");
        if (renderTextView != null) {
            for (int i = 0; i < renderTextView.getChildCount(); i++) {
                ViewGroup paragraphLayout = (ViewGroup) renderTextView.getChildAt(i);
                for (int j = 0; j < paragraphLayout.getChildCount(); j++) {
                    TextView textview = (TextView) paragraphLayout.getChildAt(j);
                    if (textview != null) {
                        textview.setFocusable(false);
                        textview.setClickable(false);
                        textview.setMovementMethod(null);
                    }
                }
            }

        }
    }

    /**
     * Lays the reading pager out again for a new orientation. Landscape unrotates it, uses
     * landWidth, moves forward one item and labels the page pos + 2, so item 3 becomes item 4
     * labelled 5/N. Portrait rotates it 90 degrees, uses portWidth, moves back one item and labels
     * the page as current item + factor. The orientation field changes even without a context.
     */
    public void updateThumbnailOrientation(int orientation) {
        this.orientation = orientation;
        if (context != null) {
            if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
                ThumbnailPager thumbnailPager = (ThumbnailPager) ((Activity) context).findViewById(R.id.thumbnail_pager);
                int pos = thumbnailPager.getCurrentItem();
                // All page views are detached before the adapter is set again for the new size.
                thumbnailPager.removeAllViews();
                thumbnailPager.setRotation(0);
                thumbnailPager.orientation = Configuration.ORIENTATION_LANDSCAPE;
                thumbnailPager.width = (int) landWidth;
                thumbnailPageAdapter.convertToLandscape(landWidth);
                int paddingRight = (int) (DeviceConfig.eventLayerWidth - landWidth - (70 * DeviceConfig.deviceDensity));
                this.thumbnailPager.setPadding((int) (50 * DeviceConfig.deviceDensity), 0, paddingRight, 0);
                thumbnailPager.setAdapter(thumbnailPageAdapter);
                thumbnailPager.setCurrentItem(pos + 1, false);
                ((TextView) ((Activity) context).findViewById(R.id.slideNo)).setVisibility(View.INVISIBLE);
                TextView slideNo = ((TextView) ((Activity) context).findViewById(R.id.landscape_slideNo));
                slideNo.setVisibility(View.VISIBLE);
                slideNo.setText((pos + 2) + "/" + thumbnailPageAdapter.getCount());
            } else {
                ThumbnailPager thumbnailPager = (ThumbnailPager) ((Activity) context).findViewById(R.id.thumbnail_pager);
                int curPage = thumbnailPager.getCurrentItem();
                thumbnailPager.removeAllViews();
                thumbnailPager.setPivotX(DeviceConfig.eventLayerHeight / 2);
                thumbnailPager.setPivotY(DeviceConfig.eventLayerHeight / 2);
                thumbnailPager.setRotation(90);
                thumbnailPager.orientation = Configuration.ORIENTATION_PORTRAIT;
                thumbnailPager.width = (int) portWidth;
                thumbnailPageAdapter.convertToPortrait(portWidth);
                int paddingRight = (int) (DeviceConfig.eventLayerWidth - portHeight - 50);
                this.thumbnailPager.setPadding(10, 0, paddingRight, 0);
                thumbnailPager.setAdapter(thumbnailPageAdapter);
                thumbnailPager.setCurrentItem(curPage - 1, false);
                TextView slideNo = ((TextView) ((Activity) context).findViewById(R.id.slideNo));
                slideNo.setVisibility(View.VISIBLE);
                ((TextView) ((Activity) context).findViewById(R.id.slideNo)).bringToFront();
                ((TextView) ((Activity) context).findViewById(R.id.landscape_slideNo)).setVisibility(View.INVISIBLE);
                slideNo.setText(this.thumbnailPager.getCurrentItem() + factor + "/" + thumbnailPageAdapter.getCount());
            }
        }
    }


    /**
     * Moves every page from the pager into the vertical slideshow list, scaling each to the
     * slideshow width and attaching tap handlers. It then hides the pager and shows the scroll
     * container. The pager's views are removed first because a view may have only one parent.
     */
    public void convertToSlideShow() {
        ScrollView ssLayout = ((ScrollView) ((Activity) context).findViewById(R.id.thumbnail_draw));
        thumbnailPager.removeAllViews();
        LinearLayout thumnanilList = (LinearLayout) ((Activity) context).findViewById(R.id.thumbnail);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumnanilList.getLayoutParams();
        params.gravity = Gravity.NO_GRAVITY;
        int count = thumbnailPageAdapter.getCount();

        for (int i = 0; i < count; i++) {
            View view = thumbnailPageAdapter.getView(i);
            scaleReadingView(view);
            if (view != null) {
                thumnanilList.addView(view, i);
            }

        }

        thumbnailPager.setVisibility(View.INVISIBLE);
        thumnanilList.setOrientation(LinearLayout.VERTICAL);
        ssLayout.setVisibility(View.VISIBLE);
        ssLayout.bringToFront();
    }

    /**
     * Scales a page so its holder width becomes ssWidth. The holder params are multiplied by
     * ssWidth / width, and the render container and captured image get the same factor from the
     * top-left, multiplied into their current scale. For example, ssWidth 150 with a 300-wide
     * holder gives 0.5. The method also clears the rotation and attaches a tap handler.
     */
    private void scaleReadingView(View view) {
        if (view != null){
            View holder_parent = view.findViewById(R.id.holder_view);
            View renderContainerView = view.findViewById(R.id.rendercontainer);
            FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) holder_parent.getLayoutParams();

            // A second pass on the same holder finds the width already at ssWidth, so the factor
            // is about 1.
            float scale = ssWidth / params.width;
            params.width = (int) (params.width * scale);
            params.height = (int) (params.height * scale);
            params.topMargin = 5;
            params.bottomMargin = 5;
            params.leftMargin = 0;
            params.rightMargin = 0;

            if (renderContainerView != null) {
                renderContainerView.setPivotX(0);
                renderContainerView.setPivotY(0);
                renderContainerView.setScaleX(renderContainerView.getScaleX() * scale);
                renderContainerView.setScaleY(renderContainerView.getScaleY() * scale);
            }

            View imageView = holder_parent.findViewById(R.id.reading_view);
            if (imageView != null) {
                imageView.setPivotX(0);
                imageView.setPivotY(0);
                imageView.setScaleX(imageView.getScaleX() * scale);
                imageView.setScaleY(imageView.getScaleY() * scale);
            }
            view.setRotation(0);
            setThumbnailClickEvent(holder_parent);
        }
    }

    /**
     * Rescales each adapter page back to the orientation width. It hides each page's number and
     * selection icon and removes its tap handler, restores the unrotated landscape padding, and on
     * the UI thread sets the adapter again and jumps to the page. In portrait the target item is
     * pos - 1, in landscape pos.
     */
    public void convertToReadingMode(int pos) {
        ScrollView ssLayout = ((ScrollView) ((Activity) context).findViewById(R.id.thumbnail_draw));
        LinearLayout thumnanilList = (LinearLayout) ssLayout.findViewById(R.id.thumbnail);
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) thumnanilList.getLayoutParams();
        params.gravity = Gravity.CENTER_VERTICAL;
        int count = thumbnailPageAdapter.getCount();
        // Detaches the pages from the list so the pager can take them back.
        thumnanilList.removeAllViews();
        for (int i = 0; i < count; i++) {
            View parent = thumbnailPageAdapter.getView(i);
            View holder_parent = null;
            if (parent != null)
                holder_parent = parent.findViewById(R.id.holder_view);
            if (holder_parent != null) {
                FrameLayout.LayoutParams holderParams = (FrameLayout.LayoutParams) holder_parent.getLayoutParams();
                // For example, portWidth 300 with a 150-wide holder gives 2, which undoes a 0.5
                // slideshow scale.
                float scale = (context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT ? portWidth : landWidth) / holderParams.width;
                holderParams.width = (int) (holderParams.width * scale);
                holderParams.height = (int) (holderParams.height * scale);
                holder_parent.findViewById(R.id.selectedView_img).setVisibility(View.INVISIBLE);
                holder_parent.findViewById(R.id.thumbnailtextView).setVisibility(View.INVISIBLE);

                holder_parent.setOnClickListener(null);
                View rendercontainer = holder_parent.findViewById(R.id.rendercontainer);
                if (rendercontainer != null) {
                    rendercontainer.setPivotX(0);
                    rendercontainer.setPivotY(0);
                    rendercontainer.setScaleX(rendercontainer.getScaleX() * scale);
                    rendercontainer.setScaleY(rendercontainer.getScaleY() * scale);
                }
                View imageView = holder_parent.findViewById(R.id.reading_view);
                if (imageView != null) {
                    imageView.setPivotX(0);
                    imageView.setPivotY(0);
                    imageView.setScaleX(imageView.getScaleX() * scale);
                    imageView.setScaleY(imageView.getScaleY() * scale);
                }
            }
        }
        thumbnailPager.setRotation(0);
        int paddingRight = (int) (DeviceConfig.eventLayerWidth - landWidth - (70 * DeviceConfig.deviceDensity));
        thumbnailPager.setPadding((int) (50 * DeviceConfig.deviceDensity), 0, paddingRight, 0);
        // The one-item shift in portrait matches the one-item shifts in
        // updateThumbnailOrientation.
        int currentItem = context.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE ? pos : pos - 1;

        thumbnailPager.bringToFront();
        thumbnailPager.post(new Runnable() {
            @Override
            public void run() {
                thumbnailPager.setAdapter(thumbnailPageAdapter);
                thumbnailPager.setCurrentItem(currentItem, false);
                thumbnailPager.setVisibility(View.VISIBLE);
                setTextNo(currentItem);
            }
        });
    }

    /**
     * Builds the wrapper at the current scale. It returns null when the id has no slide or when
     * building throws, and the exception is logged. Callers skip such slides.
     */
    final SlideWrapper getWrapper(String slideId) {
        SlideProtos.Slide slide = slideUtil.getSlide(slideId);
        if (slide != null) {
            try {
                return slideRenderer.getSlide(slide, true, scale);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
        return null;
    }

    /**
     * Interrupts the running render task and discards queued ones. Later add calls then see
     * isShutdown and do nothing, and init() builds a new pool.
     */
    public void onDestroy() {
        if (threadPoolExecutor != null)
            threadPoolExecutor.shutdownNow();
    }

    /**
     * Elevation exists only from API 21, so earlier versions leave the view flat.
     */
    private void setElevation(View view, int elevatonValue) {
        if (Build.VERSION.SDK_INT >= 21) {
            view.setElevation(elevatonValue);
        }
    }

    /**
     * Shows position + factor over the page count, capped at the count. With factor 4 and 10
     * pages, position 3 gives 7/10 and position 8 gives 10/10.
     */
    public void setTextNo(int position) {
        TextView slideNumber = (TextView) ((Activity) context).findViewById(R.id.slideNo);
        slideNumber.setText(((factor + position) > thumbnailPageAdapter.getCount() ? thumbnailPageAdapter.getCount() : position + factor) + "/" + thumbnailPageAdapter.getCount());
        slideNumber.bringToFront();
    }
}
