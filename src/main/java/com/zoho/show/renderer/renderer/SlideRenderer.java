/*
 * Turns slide, layout and master protobuf messages into a SlideWrapper and renders it into the
 * inner slide view of a RenderContainer. The getSlide overloads start from the slide's main
 * master, attach the layout found through the slide's relId and the slide itself, fold colour-map
 * and theme overrides into the wrapper's ThemeInfo, and record index and type. The getMergedSlide
 * variants then run the shared ShapesRenderer over master, layout and slide in that order,
 * switching typeToRender before each pass. set() asks SlideCache which render steps apply and
 * which levels are hidden, runs those steps, fills in the container's ids and index, and reports
 * before and after rendering through SlideRendererInterface. getMaster, getSlide, set and getBg
 * all read slideUtil, so setSlideUtil must be called before them.
 */
package com.zoho.show.renderer.renderer;

import Show.Fields.FillField;

import android.graphics.PointF;
import android.util.ArrayMap;
import android.util.SparseArray;
import android.view.ViewGroup;

import com.zoho.common.PageSetupProtos.PageSetup;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.show.BackgroundProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.renderer.R;
import com.zoho.show.renderer.constants.DeviceConfig;
import com.zoho.show.renderer.merge.MergeUtil;
import com.zoho.show.renderer.renderer.interfaces.SlideRendererInterface;
import com.zoho.show.renderer.slideshow.SlideCache;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.shape.shaperenderer.Converter;
import com.zoho.show.shape.shaperenderer.utils.RendererUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.ShapeCanvas;
import com.zoho.theme.ThemeSupercedeProtos.ThemeSupercede;

import static com.zoho.show.SlideTypeProtos.SlideType.LAYOUT;
import static com.zoho.show.SlideTypeProtos.SlideType.MASTER;
import static com.zoho.show.SlideTypeProtos.SlideType.SLIDE;

public class SlideRenderer {
    /**
     * Receives the before-render and after-render metric maps from set(), and is also handed to
     * ShapesRenderer.
     */
    private SlideRendererInterface slideRendererInterface;
    /**
     * Shared with shapesRenderer through the constructor; getBg reads the slide background through
     * its slide member.
     */
    public MergeUtil mergeUtil;

    public SlideUtil getSlideUtil() {
        return slideUtil;
    }

    private SlideUtil slideUtil;
    private String resourceId;

    public SlideRenderer(SlideRendererInterface slideRendererInterface) {
        this.slideRendererInterface = slideRendererInterface;
        // Initialises the shared shape utility with the device density when the renderer is
        // constructed, before any shape is built.
        RendererUtil.getInstance().shapeUtil.init(DeviceConfig.deviceDensity);
        mergeUtil = new MergeUtil();
        // Gets the same MergeUtil instance as this renderer, so both work on one merge state.
        shapesRenderer = new ShapesRenderer(slideRendererInterface, mergeUtil);
    }
    public void setSlideUtil(SlideUtil slideUtil) {
        this.slideUtil = slideUtil;
    }

    public void setResourceId(String resourceId) {
        this.resourceId = resourceId;
    }

    /**
     * Does the shape merging for getMergedSlide, renderSlides and mergeBg; getMergedSlide(Slide)
     * also copies its scale into the wrapper.
     */
    public ShapesRenderer shapesRenderer;
    /**
     * Builds a wrapper holding only the master and its ThemeInfo; slideId, index and type come
     * from the master's own slide, and callers add layout and slide afterwards.
     */
    public SlideWrapper getMaster(MasterProtos.Master master) {
        MasterProtos.Master.ThemeInfo themeInfo = master.getThemeInfo();
        SlideWrapper slideWrapper = new SlideWrapper();
        MasterProtos.Master.Builder masterBuilder = master.toBuilder();
        if (master != null) {
            slideWrapper.master = masterBuilder.build();
            slideWrapper.themeInfo = themeInfo;
        }
        slideWrapper.doc = slideUtil.doc;
        slideWrapper.resourceId = resourceId;
        slideWrapper.slideId = slideWrapper.master.getSlide().getData().getId();
        updateIndexAndType(slideWrapper, slideWrapper.master.getSlide());
        return slideWrapper;
    }

    /**
     * isMerged picks between a wrapper whose shapes are already merged and a plain one that
     * renderSlides merges later.
     */
    public SlideWrapper getSlide(Slide slide, boolean isMerged) throws Exception {
        if(isMerged) {
           return getMergedSlide(slide);
        } else {
            return getSlide(slide);
        }
    }

    /**
     * The scale is used only on the merged path; the unmerged path ignores it and keeps the
     * wrapper's default scale.
     */
    public SlideWrapper getSlide(Slide slide, boolean isMerged, PointF scale) throws Exception {
        if(isMerged) {
            return getMergedSlide(slide, scale);
        } else {
            return getSlide(slide);
        }
    }

    /**
     * For a SLIDE, the layout is looked up by the slide's relId and both are stored; for a LAYOUT,
     * the given slide is the layout and the slide field stays null. For any other type only the
     * master fields are filled and ThemeInfo is left as the master's, though index and type still
     * come from the given slide.
     */
    public SlideWrapper getSlide(Slide slide) {
        SlideType slideType = slide.getData().getType();
        // The main master is looked up by the slide's own id, not by its layout's id.
        SlideWrapper slideWrapper = getMaster(slideUtil.getMainMaster(slide.getData().getId()));
        Slide.Builder slideBuilder = slide.toBuilder();
        if (slideType.equals(SlideType.SLIDE)) {
            slideWrapper.layout = slideUtil.getSlide(slide.getData().getRelId()).toBuilder().build();
            slideWrapper.slide = slideBuilder.build();
            slideWrapper.slideId = slideWrapper.slide.getData().getId();
            updateThemeInfoAndTheme(slideWrapper, slide);
        } else if (slideType.equals(SlideType.LAYOUT)) {
            slideWrapper.layout = slideBuilder.build();
            slideWrapper.slideId = slideWrapper.layout.getData().getId();
            updateThemeInfoAndTheme(slideWrapper, slideWrapper.layout);
        }
        updateIndexAndType(slideWrapper, slide);
        return slideWrapper;
    }

    public SlideWrapper getMergedSlide(Slide slide) throws Exception {
        SlideWrapper slideWrapper = getSlide(slide);
        slideWrapper.typeToRender = SlideType.MASTER;
        if (slideWrapper.master != null) {
            shapesRenderer.mergeShapes(slideWrapper);
        }
        slideWrapper.typeToRender = SlideType.LAYOUT;
        if (slideWrapper.layout != null) {
            shapesRenderer.mergeShapes(slideWrapper);
        }
        slideWrapper.typeToRender = SlideType.SLIDE;
        if (slideWrapper.slide != null) {
            shapesRenderer.mergeShapes(slideWrapper);
        }

        // renderSlides checks this flag and skips merging a second time.
        slideWrapper.isMerged = true;
        // The wrapper takes the scale the ShapesRenderer holds after the three passes.
        slideWrapper.setScale(shapesRenderer.getScale());

        return  slideWrapper;
    }

    /**
     * Same three-pass merge as getMergedSlide(Slide), but the caller's scale is passed to every
     * pass and stored on the wrapper.
     */
    public SlideWrapper getMergedSlide(Slide slide, PointF scale) throws Exception {
        SlideWrapper slideWrapper = getSlide(slide);
        slideWrapper.typeToRender = SlideType.MASTER;
        if(slideWrapper.master != null) {
            shapesRenderer.mergeShapes(slideWrapper, scale);
        }
        slideWrapper.typeToRender = SlideType.LAYOUT;
        if (slideWrapper.layout != null) {
            shapesRenderer.mergeShapes(slideWrapper, scale);
        }
        slideWrapper.typeToRender = SlideType.SLIDE;
        if (slideWrapper.slide != null) {
            shapesRenderer.mergeShapes(slideWrapper, scale);
        }
        slideWrapper.isMerged = true;
        slideWrapper.setScale(scale);

        return slideWrapper;
    }

    /**
     * Colour map precedence is the slide's own map (only when its type is SLIDE), then the
     * layout's, then the master slide's; if none has one, the master's default stays. For a LAYOUT
     * with its own map, the first test fails on type and the second picks that same layout map.
     */
    private void updateThemeInfoAndTheme(SlideWrapper slideWrapper, Slide slide) {
        MasterProtos.Master.ThemeInfo.Builder themeInfoBuilder = slideWrapper.themeInfo.toBuilder();
        SlideType type = slide.getData().getType();
        if (slide.hasColorMap() && type.equals(SlideType.SLIDE)) {
            themeInfoBuilder.getDefaultValuesBuilder().setColorMap(slide.getColorMap());
        } else if (slideWrapper.layout.hasColorMap()) {
            themeInfoBuilder.getDefaultValuesBuilder().setColorMap(slideWrapper.layout.getColorMap());
        } else if (slideWrapper.master.getSlide().hasColorMap()) {
            themeInfoBuilder.getDefaultValuesBuilder().setColorMap(slideWrapper.master.getSlide().getColorMap());
        }

        // Each scheme present in the ThemeSupercede replaces the matching scheme of the theme;
        // schemes it lacks keep the master's values.
        if (slide.getData().hasTheme()) {
            ThemeSupercede themeSupercede = slide.getData().getTheme();
            if (themeSupercede.hasFontScheme()) {
                themeInfoBuilder.getThemeBuilder().setFontScheme(themeSupercede.getFontScheme());
            }
            if (themeSupercede.hasColorScheme()) {
                themeInfoBuilder.getThemeBuilder().setColorScheme(themeSupercede.getColorScheme());
            }
            if (themeSupercede.hasBgFillScheme()) {
                themeInfoBuilder.getThemeBuilder().setBgFillScheme(themeSupercede.getBgFillScheme());
            }
            if (themeSupercede.hasFillScheme()) {
                themeInfoBuilder.getThemeBuilder().setFillScheme(themeSupercede.getFillScheme());
            }
            if (themeSupercede.hasStrokeScheme()) {
                themeInfoBuilder.getThemeBuilder().setStrokeScheme(themeSupercede.getStrokeScheme());
            }
        }

        // Protobuf messages are immutable, so the edited copy is built and stored back on the
        // wrapper.
        slideWrapper.themeInfo = themeInfoBuilder.build();
    }

    /**
     * The master index is found by slide id first, and the slide index is then looked up with id,
     * type and that master index. typeToRender is reset to the slide's own type, undoing any pass
     * switch.
     */
    private void updateIndexAndType(SlideWrapper slideWrapper, Slide slide) {
        String slideId = slide.getData().getId();
        int masterIndex = slideUtil.getMasterIndexById(slideId);
        slideWrapper.slideIndex = slideUtil.getSlideIndexById(slideId, slide.getData().getType(), masterIndex);
        slideWrapper.slideType = slide.getData().getType();
        slideWrapper.typeToRender = slide.getData().getType();
    }


    public void set(RenderContainer container, SlideWrapper slideWrapper) {
        ArrayMap<String, Boolean> arrayMap = new ArrayMap<>();
        SparseArray<String> renders = new SparseArray<>();
        // renders is filled with step names keyed by position, and arrayMap with the "master" and
        // "layout" hide flags read just below.
        SlideCache.getRenderContainerStatus(slideWrapper, renders);
        SlideCache.getHideMaster(slideWrapper, arrayMap);
        slideWrapper.hideMaster = arrayMap.get("master");
        slideWrapper.hideLayout = arrayMap.get("layout");
        arrayMap.clear();
        String slideId = getSlideId(slideWrapper);

        // The before-render callback fires only when the container is not in its next state; a
        // failing callback is logged and rendering still goes on.
        if (!container.isNextState) {
            try {
                ArrayMap<String, Object> metrics = new ArrayMap<>();
                metrics.put("slideId", getSlideId(slideWrapper));
                slideRendererInterface.slideBeforeRender(metrics);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }

        renderSlideContainer(slideWrapper,container, renders);
        container.slideId = slideId;
        // The index is always looked up as type SLIDE with master index 0, whatever the wrapper's
        // type.
        container.slideIndex = slideUtil.getSlideIndexById(slideId, SLIDE, 0);
        container.slideType = slideWrapper.slideType;
        container.layoutId = slideWrapper.layout.getData().getId();
        container.masterId = slideWrapper.master.getSlide().getData().getId();
        container.rendered = true;

        // An index of -1 means the id was not found as a slide, and then no rendered callback is
        // sent.
        if (container.slideIndex != -1) {
            try {
                ArrayMap<String, Object> metrics = new ArrayMap<String, Object>();
                metrics.put("slideId", slideId);
                metrics.put("isThumbnail", container.isthumbnail);
                metrics.put("slideNo", container.slideIndex);
                metrics.put("slideType", container.slideType);
                metrics.put("preview", container.preview);
                metrics.put("needCustomShape", slideWrapper.needCustomShape);
                metrics.put("nextState", container.isNextState);
                slideRendererInterface.slideRendered(metrics);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
    }


    /**
     * Returns the id of the level matching slideType, and null for any other type.
     */
    private String getSlideId(SlideWrapper slideWrapper) {
        if (slideWrapper.slideType.equals(SLIDE)) {
            return slideWrapper.slide.getData().getId();
        } else if (slideWrapper.slideType.equals(LAYOUT)) {
            return slideWrapper.layout.getData().getId();
        } else if (slideWrapper.slideType.equals(MASTER)) {
            return slideWrapper.master.getSlide().getData().getId();
        }

        return null;
    }



    /**
     * Runs the steps SlideCache listed, reading keys 0 to size()-1 in order, so the order of the
     * list sets the drawing order. Names containing "retain" and unknown names are skipped. The
     * master step is also skipped when the layout is hidden.
     */
    private void renderSlideContainer(SlideWrapper slideWrapper, RenderContainer container, SparseArray<String> renders) {
        ViewGroup innerSlide = container.findViewById(R.id.inner_slide);
        if(innerSlide != null) {
            // Every level draws into this one inner_slide view, so clearing it first keeps a
            // re-render from stacking on old views.
            innerSlide.removeAllViews();
        }
        String function;
        for (int i = 0; i < renders.size(); i++) {
            function = renders.get(i);
            if(function.contains("retain")) continue;
            switch (function) {
                case "renderLayout":
                    if (!slideWrapper.hideLayout)
                        renderLayout(slideWrapper, container);
                    break;
                case "renderMaster": {
                    if (!slideWrapper.hideLayout && !slideWrapper.hideMaster)
                        renderMaster(slideWrapper, container);
                    break;
                }
                case "renderSlide":
                    renderSlide(slideWrapper, container);
                    break;
                case "renderBg":
                    renderBg(slideWrapper, container);
                    break;
            }
        }

    }
    void removeBg(SlideWrapper slideWrapper, RenderContainer activity) {

    }
    void removeSlide(SlideWrapper slideWrapper, RenderContainer activity) {

    }
    void removeLayout(SlideWrapper slideWrapper, RenderContainer container) {
    }
    void removeMaster(SlideWrapper slideWrapper, RenderContainer container) {

    }

    /**
     * Renders only the slide level; an exception is logged so that the steps after it still run.
     */
    private void renderSlide(SlideWrapper slideWrapper, RenderContainer container) {
        InnerContainer slideInnerContainer = container.findViewById(R.id.inner_slide);
        slideWrapper.typeToRender = SlideType.SLIDE;
        try {
            renderSlides(slideWrapper, slideInnerContainer);

        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }


    /**
     * Same as renderSlide but for the layout level; typeToRender must be set before renderSlides
     * reads the wrapper.
     */
    private void renderLayout(SlideWrapper slideWrapper, RenderContainer container) {
        InnerContainer layoutSlideContainer = container.findViewById(R.id.inner_slide);
        slideWrapper.typeToRender = SlideType.LAYOUT;
        try {
            renderSlides(slideWrapper, layoutSlideContainer);

        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }


    /**
     * Same pattern for the master level.
     */
    private void renderMaster(SlideWrapper slideWrapper, RenderContainer container) {
        InnerContainer masterContainer = container.findViewById(R.id.inner_slide);
        slideWrapper.typeToRender = SlideType.MASTER;
        try {
            renderSlides( slideWrapper, masterContainer);
        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }


    public void rendershapeRenderer(String[] ids) {
    }



    public void renderShape(String shapeId) {

    }
    /**
     * The background is built as an ordinary shape tagged with shapeID "bgShape" and the wrapper's
     * slide id and type, then drawn into the container; any failure is logged and not thrown.
     */
    public void renderBg(SlideWrapper slideWrapper, RenderContainer container) {
        try {
            ShapeObject.Builder bgShape = getBg(slideWrapper);
            ShapeWrapper shapeWrapper = new ShapeWrapper(bgShape.build());
            shapeWrapper.put("shapeID", "bgShape");
            shapeWrapper.put("slideID", slideWrapper.slideId);
            shapeWrapper.put("slideType",slideWrapper.slideType.toString());
            setBg(shapeWrapper,container);

        } catch (Exception e) {
            SlideShowExceptions.logExceptions(e);
        }
    }

    /**
     * Merges the level named by typeToRender only if getMergedSlide has not merged all levels
     * already, then lets ShapesRenderer place the shapes and hands the wrapper to the container.
     */
    private void renderSlides(SlideWrapper slideWrapper, InnerContainer slideContainer) throws Exception {
        if(!slideWrapper.isMerged) {
            shapesRenderer.mergeShapes(slideWrapper);
        }
        shapesRenderer.setAll(slideWrapper, slideContainer);
        slideContainer.setData(slideWrapper);

    }



    /**
     * Starts from the default background shape, applies the background fill and theme reference
     * found for the wrapper's type, and marks it to use the background fill. It puts it at z-index
     * 0 and sizes it to the page, then merges it like other shapes.
     */
    public ShapeObject.Builder getBg(SlideWrapper slideWrapper) throws Exception {
        ShapeObject.Builder bgShape = ShapeDefaults.getDefaultBgShape();
        Shape.Builder shape = bgShape.getShapeBuilder();
        BackgroundProtos.Background bg = mergeUtil.slide.getSlideBg(slideWrapper,slideWrapper.slideType);

        if (bg != null) {
            if (bg.hasFill()) {
                shape.getPropsBuilder().setFill(bg.getFill());
            }
            if (bg.hasBgRef()) {
                shape.getThemeRefBuilder().setFillRef(bg.getBgRef());
            }
        }

        shape.getThemeRefBuilder().setUseBGFill(true);
        shape.getPropsBuilder().getTransformBuilder().getPosBuilder().setZindex(0);

        FillProtos.Fill.Builder fill = null;

        if(shape.getPropsBuilder().hasFill()) {
            fill = shape.getPropsBuilder().getFillBuilder();
        }
        // For a picture fill, transparency is moved into the picture properties: transparency 0.4
        // with no props yields props alpha 0.4 and the transparency field cleared; props without
        // alpha get alpha 0.
        if (fill != null && fill.isInitialized() && fill.getType().equals(FillField.FillType.PICT)) {
            PictureFillProtos.PictureFill.Builder pFill = fill.getPictBuilder();
            if (pFill.hasProps()) {
                if (!pFill.getProps().hasAlpha()) {
                    pFill.getPropsBuilder().setAlpha(0);
                }
            } else {
                float alpha = 0;

                if (pFill.hasTransparency()) {
                    alpha = pFill.getTransparency();
                }

                PicturePropertiesProtos.PictureProperties.Builder props = PicturePropertiesProtos.PictureProperties.newBuilder();
                props.setAlpha(alpha);
                pFill.setProps(props);
                pFill.clearTransparency();
            }
        }
        // Width and height come from the document's page setup, so the background covers the whole
        // slide.
        PageSetup pageSetup = slideUtil.doc.getSlideSetup();
        float width = pageSetup.getSize().getWidth();
        float height = pageSetup.getSize().getHeight();
        shape.getPropsBuilder().getTransformBuilder().getDimBuilder().setWidth(width);
        shape.getPropsBuilder().getTransformBuilder().getDimBuilder().setHeight(height);
        mergeBg(slideWrapper,bgShape);
        return bgShape;
    }

    /**
     * Merges the background with the wrapper's current scale, which is 1,1 unless a merge set it.
     */
    private void mergeBg(SlideWrapper slideWrapper, ShapeObject.Builder bgShape) throws Exception {
        shapesRenderer.getShape(slideWrapper, bgShape, slideWrapper.getScale());
    }


    /**
     * Converter turns the shape wrapper into drawing data and layout params, and the ShapeCanvas
     * is added to the same inner_slide view as the slide shapes.
     */
    public void setBg(ShapeWrapper shapeWrapper,RenderContainer container) {
        InnerContainer slideContainer = container.findViewById(R.id.inner_slide);
        Converter converter = new Converter(shapeWrapper);
        slideContainer.addView(new ShapeCanvas(container.getContext(), converter.getDrawingData(),true), converter.getLayoutParams());
    }

    /**
     * The copy shares the interface, SlideUtil and resource id, but gets its own MergeUtil and
     * ShapesRenderer, so merge state is not shared; super.clone() is not called.
     */
    @Override
    public SlideRenderer clone(){
        SlideRenderer slideRenderer = new SlideRenderer(slideRendererInterface);
        slideRenderer.setSlideUtil(slideUtil);
        slideRenderer.setResourceId(resourceId);
        return slideRenderer;
    }
}
