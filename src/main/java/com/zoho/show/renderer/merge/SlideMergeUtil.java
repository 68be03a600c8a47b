/*
 * Resolves a slide's shapes, placeholders and background against its layout, master and theme, and
 * picks or replaces the slide, layout or master held in a SlideWrapper according to its
 * typeToRender. mergeShapeWithMasterShape walks up the placeholder chain (slide to layout, layout
 * to master), collects inherited data into a fresh shape and then custom-merges it into the slide
 * shape. getMergedShapeData then applies theme fill, stroke, shadow, paragraph and animation data,
 * silhouette colours and image URLs to that shape. The shapeMergeUtil and showUtil fields are not
 * set by the constructor, so callers must assign them before any merge method runs.
 */
package com.zoho.show.renderer.merge;

import Show.Fields;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.google.protobuf.Descriptors;
import com.zoho.shapes.AnimationDataProtos;
import com.zoho.shapes.AnimationProtos;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.show.BackgroundProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.renderer.constants.ShowConstants;
import com.zoho.show.renderer.renderer.SlideWrapper;
import com.zoho.show.shape.shaperenderer.utils.ColorUtil;
import com.zoho.show.shape.shaperenderer.utils.Composer;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class SlideMergeUtil {

    /**
     * Field names handed as the custom list to every shapeMergeUtil.customMerge call in this
     * class; the constructor fills it once and nothing here changes it afterwards.
     */
    private ArrayList<String> mergeShapeCustomList = new ArrayList<String>();

    /**
     * Does the per-property merging (fill, stroke, paragraphs, animation, custom merge); left null
     * by the constructor, so it must be assigned before any merge or update method is called.
     */
    public ShapeMergeUtil shapeMergeUtil;

    /**
     * Rewrites image value builders using the wrapper's doc and resourceId; also unset by the
     * constructor.
     */
    public ShowUtil showUtil;

    /**
     * Package-private, so instances are created inside this package and the two helper fields are
     * wired up afterwards.
     */
    SlideMergeUtil(){
        mergeShapeCustomList.add("rgb");
        mergeShapeCustomList.add("stops");
        mergeShapeCustomList.add("paras");
        mergeShapeCustomList.add("listStyles");
    }

    /**
     * Only SHAPE and PICTURE objects are unhidden; every other node type is left as it is. The
     * nested get...Builder calls create any missing sub-messages on the way down.
     */
    public void updateHidden(ShapeObjectProtos.ShapeObject.Builder shapeObject) {
        ShapeNodeTypeProtos.ShapeNodeType type = shapeObject.getType();

        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
            shapeObject.getShapeBuilder().getNvOPropsBuilder().getNvDPropsBuilder().setHidden(false);
        }
        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            shapeObject.getPictureBuilder().getNvOPropsBuilder().getNvDPropsBuilder().setHidden(false);
        }
    }

    /**
     * Order matters: paragraphs and animations are merged first, then the props are created if
     * missing, then fill, stroke, picture props and shadow. Image URLs are rewritten last. For
     * placeholders the theme reference stays null and the whole text and animation block is
     * skipped, so only the props merges run.
     */
    public void getMergedShapeData(SlideWrapper slideWrapper, ShapeObjectProtos.ShapeObject.Builder masterShape, ShapeObjectProtos.ShapeObject.Builder slideShape, boolean isPlaceHolder) throws Exception {

        // May be null, handled further down by creating a new props builder and attaching it to
        // the slide shape.
        PropertiesProtos.Properties.Builder mergedSlideProps = shapeMergeUtil.getShapePropsBuilder(slideShape);

        ShapeNodeTypeProtos.ShapeNodeType type = masterShape.getType();

        MasterProtos.Master.ThemeInfo themeInfo = slideWrapper.themeInfo;

        // Set only for non-placeholder SHAPE and CONNECTOR objects; every later merge must accept
        // a null reference.
        ThemeReferenceProtos.ThemeReference themeRef = null;

        if (!isPlaceHolder) {
            if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE) || type.equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
                if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
                    themeRef = slideShape.getShape().getThemeRef();
                } else {
                    themeRef = slideShape.getConnector().getThemeRef();
                }
            }

            if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
                boolean isPlaceholderShape = false;
                boolean isEmbedShape = false;

                // Both flags stay false when nvProps is absent, and in that case the paragraphs
                // are always merged.
                if (slideShape.getShape().getNvOProps().hasNvProps()) {
                    isPlaceholderShape = slideShape.getShape().getNvOProps().getNvProps().hasPlaceHolder();
                    isEmbedShape = slideShape.getShape().getNvOProps().getNvProps().hasEmbed();
                }

                // Skipped only when all three hold: the master text body is empty and the slide
                // shape is both an embed and a placeholder.
                if (shapeMergeUtil.isEmptyTextBody(masterShape) && isEmbedShape == true && isPlaceholderShape == true) {
                    //empty shape with empty textbody
                } else {
                    ShapeProtos.Shape.Builder shape = slideShape.getShapeBuilder();

                    // mergeParas receives the master's text style and the wrapper's default text
                    // styles under these two keys.
                    ArrayMap<String, Object> params = new ArrayMap<>();
                    params.put("textStyle", slideWrapper.master.getTextStyle());
                    params.put("defTextStyles", slideWrapper.getDefTextStyles());
                    shapeMergeUtil.mergeParas(masterShape.getShapeBuilder(), shape, slideWrapper.themeInfo, params);

                    PropertiesProtos.Properties.Builder shapeProps = slideShape.getShapeBuilder().getPropsBuilder();
                    if (shapeProps != null) {
                        // Each animData entry, and the data of each animation, is merged with the
                        // same themeRef and themeInfo, so theme colours inside animations follow
                        // the shape's own reference.
                        int animDataCount = shapeProps.getAnimDataCount();
                        for (int x = 0; x < animDataCount; x++) {
                            AnimationDataProtos.AnimationData.Builder animData = shapeProps.getAnimDataBuilder(x);
                            shapeMergeUtil.mergeAnimData(animData, themeRef, themeInfo);
                        }
                        int animCount = shapeProps.getAnimCount();
                        for (int x = 0; x < animCount; x++) {
                            AnimationProtos.Animation.Builder animation = shapeProps.getAnimBuilder(x);
                            shapeMergeUtil.mergeAnimData(animation.getDataBuilder(), themeRef, themeInfo);
                        }
                    }
                    if (slideShape.getShape().hasTextBody()) {
                        // update the image urls of picture bullets
                        int slideShapeParaCount = slideShape.getShape().getTextBody().getParasList().size();
                        // The count comes from the built message and the list from the builder;
                        // both describe the same text body, so the indices line up.
                        List<ParagraphProtos.Paragraph.Builder> slideShapeParas = slideShape.getShapeBuilder().getTextBodyBuilder().getParasBuilderList();
                        for (int x = 0; x < slideShapeParaCount; x++) {
                            ParagraphProtos.Paragraph.Builder para = slideShapeParas.get(x);
                            // Only paragraphs whose bullet type is PICTURE have their image URL
                            // rewritten; text bullets and paragraphs without a style are skipped.
                            if (para.hasStyle() && para.getStyle().hasListStyle() && para.getStyle().getListStyle().hasBullet()
                                    && para.getStyle().getListStyle().getBullet().getType().equals(ParaStyleProtos.ParaStyle.ListStyle.BulletData.BulletType.PICTURE)) {

                                //send resourceId here instead of documentId.
                                showUtil.updateImageUrl(para.getStyleBuilder().getListStyleBuilder().getBulletBuilder().getPictureBuilder().getValueBuilder(), slideWrapper.doc, slideWrapper.resourceId);
                            }
                        }
                    }
                }

            }

        }

        // Attaching the new builder to the shape means the fill, stroke and shadow merges below
        // write into the slide shape itself.
        if (mergedSlideProps == null) {
            //create new common props for each shapeObject
            mergedSlideProps = PropertiesProtos.Properties.newBuilder();
            shapeMergeUtil.setShapePropsBuilder(slideShape, mergedSlideProps);

        }
        /* merge the shape with color and outline */

        FillProtos.Fill.Builder fill = mergedSlideProps.hasFill() ? mergedSlideProps.getFillBuilder() : null;

        // The fill argument is null when the props carry no fill; the props builder is passed as
        // well so the merge has somewhere to write.
        shapeMergeUtil.mergeFill(fill, themeInfo, themeRef, mergedSlideProps);

        StrokeProtos.Stroke.Builder stroke = mergedSlideProps.hasStroke() ? mergedSlideProps.getStrokeBuilder() : null;

        // Null when there is no theme reference or it has no stroke reference.
        ReferenceProtos.Reference strokeRef = null;
        if (themeRef != null && themeRef.hasStrokeRef()) {
            strokeRef = themeRef.getStrokeRef();
        }

        shapeMergeUtil.mergeStroke(stroke, themeInfo, strokeRef, mergedSlideProps);


        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            // themeRef is assigned only for SHAPE and CONNECTOR objects, so on this PICTURE branch
            // it is null and fillRef is null too.
            ReferenceProtos.Reference fillRef = themeRef != null ? themeRef.getFillRef() : null;
            shapeMergeUtil.mergePictureProps(slideShape.getPictureBuilder().getPicturePropsBuilder(), themeInfo, fillRef);
        }

        shapeMergeUtil.mergeShadow(mergedSlideProps, themeInfo);

        // Shapes and group shapes with a picture fill (type PICT) get that fill's image URL
        // rewritten with the wrapper's resourceId.
        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE) || type.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
            PictureFillProtos.PictureFill slideBackground = null;
            if (mergedSlideProps.hasFill() && mergedSlideProps.getFill().getType().equals(Fields.FillField.FillType.PICT)) {
                slideBackground = mergedSlideProps.getFill().getPict();
            }
            if (slideBackground != null && slideBackground.isInitialized()) {
                FillProtos.Fill.Builder fillBuilder = mergedSlideProps.getFillBuilder();
                //send resourceId here instead of documentId.
                showUtil.updateImageUrl(fillBuilder.getPictBuilder().getValueBuilder(), slideWrapper.doc, slideWrapper.resourceId);
            }
        }
        // For silhouette groups every direct child takes its solid colour from the group's own
        // fill; children of nested groups are not visited here.
        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
            List<ShapeObjectProtos.ShapeObject.Builder> shapeObjectList = slideShape.getGroupshapeBuilder().getShapesBuilderList();
            PropertiesProtos.Properties slideGroupShapeData = slideShape.getGroupshape().getProps();
            boolean isSilhoutte = slideShape.getGroupshape().getNvOProps().getNvODProps().getSilhouette();
            if (isSilhoutte) {
                for (ShapeObjectProtos.ShapeObject.Builder shapeObject : shapeObjectList) {
                    mergeSilhoutteShapeObject(shapeObject, slideGroupShapeData);
                }
            }
        }

        // The picture's own image value is rewritten after its props have been merged.
        if (type.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            //send resourceId here instead of documentId.
            showUtil.updateImageUrl(slideShape.getPictureBuilder().getValueBuilder(), slideWrapper.doc, slideWrapper.resourceId);
        }
    }

    /**
     * Acts only on a child that is a shape whose props have a solid fill. Its rgb list is cleared
     * and then refilled from the group's solid fill colour, passed through the child's tweaks when
     * it has any. Clearing first makes the result a replacement rather than an append.
     */
    private void mergeSilhoutteShapeObject(ShapeObjectProtos.ShapeObject.Builder shapeObject, PropertiesProtos.Properties slideGroupShapeData) {
        ColorUtil colorUtil = new ColorUtil();
        if (shapeObject.hasShape()) {
            ShapeProtos.Shape.Builder shape = shapeObject.getShapeBuilder();
            if (shape.hasProps()) {
                PropertiesProtos.Properties.Builder shapeProps = shape.getPropsBuilder();
                if (shapeProps.hasFill()) {
                    FillProtos.Fill.Builder fill = shapeProps.getFillBuilder();
                    if (fill.hasSolid()) {
                        ColorProtos.Color.Builder color = fill.getSolidBuilder().getColorBuilder();
                        color.clearRgb();
                        List<Integer> rgb = slideGroupShapeData.getFill().getSolid().getColor().getRgbList();
                        if (color.hasTweaks()) {
                            rgb = colorUtil.applyTweaks(rgb, color.getTweaks());
                        }
                        //set the rgb value
                        color.addAllRgb(rgb);
                    }
                }
            }
        }
    }


    /**
     * Recursive. For a slide placeholder it takes the parent (layout for SLIDE, master for LAYOUT)
     * and finds the matching parent shape. If the parent is a master, or a layout whose shape flag
     * at the Composer path is false, it copies that shape and recurses with the parent's type and
     * placeholder, so the level above is merged into the copy first. Otherwise it custom-merges
     * the first type-compatible placeholder of the parent into masterShape. Finally masterShape is
     * merged into slideShape.
     */
    public void mergeShapeWithMasterShape(SlideWrapper slideWrapper, SlideTypeProtos.SlideType slideType, PlaceHolderProtos.PlaceHolder slidePlaceHolder, ShapeObjectProtos.ShapeObject.Builder slideShape) throws Exception {
        // Starts empty; it collects the inherited data, and when placeholders are missing the
        // merge below works on this empty shape.
        ShapeObjectProtos.ShapeObject.Builder masterShape = ShapeObjectProtos.ShapeObject.newBuilder();

        if (slidePlaceHolder != null && slidePlaceHolder.isInitialized()) {
            // Null for MASTER, which ends the recursion: a master placeholder has nothing above
            // it.
            SlideProtos.Slide.Builder slide = getMasterSlide(slideWrapper, slideType);
            if (slide != null) {
                ShapeObjectProtos.ShapeObject slideMaster = getMasterShape(slidePlaceHolder, slide.getShapesList());
                boolean shapeType = false;
                if (slideMaster != null)
                    shapeType = (boolean) Composer.getValue(slideMaster, "shapeType,1,1,5");

                if (slideMaster != null && slideMaster.isInitialized() && (slide.getData().getType().equals(SlideTypeProtos.SlideType.MASTER) || (slide.getData().getType().equals(SlideTypeProtos.SlideType.LAYOUT) && shapeType == false))) { // check if the master shape has placeholder recursively and merge.

                    masterShape.mergeFrom(slideMaster);
                    // Placeholder of the copied parent shape, found through the same path that
                    // getPlaceHolders uses; it drives the next level up.
                    PlaceHolderProtos.PlaceHolder masterPlaceHolder = (PlaceHolderProtos.PlaceHolder) Composer.getValue(masterShape, "shapeType,1,3,1");

                    // The recursive call merges its own parent into masterShape, so once it
                    // returns, masterShape holds data from every level above.
                    mergeShapeWithMasterShape(slideWrapper, slide.getData().getType(), masterPlaceHolder, masterShape);
                } else {
                    // Fallback when no parent shape matched by relation id: any placeholder on the
                    // parent slide whose type is in ShowConstants.placeHolderMap for this slide
                    // placeholder type.
                    ArrayList<ShapeObjectProtos.ShapeObject> slidePlaceHolderList = getPlaceHolders(slide);

                    ArrayList<ShapeObjectProtos.ShapeObject> masterPlaceHolderList = getPlaceHoldersMatch(slidePlaceHolderList, ShowConstants.placeHolderMap.get(slidePlaceHolder.getType()));

                    // Only the first compatible placeholder is used; with none, masterShape is
                    // left as it is.
                    if (masterPlaceHolderList.size() > 0)
                        shapeMergeUtil.customMerge(masterPlaceHolderList.get(0).toBuilder(), masterShape, mergeShapeCustomList);
                }


            }
        }

        //final Merging of shape and propagating
        if (masterShape.isInitialized() && slideShape.isInitialized()) {
            // A SHAPE receives the whole inherited shape through the custom merge.
            if (slideShape.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
                shapeMergeUtil.customMerge(masterShape, slideShape, mergeShapeCustomList);

            } else if (slideShape.getType().equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) { // for pictureElements
                // A PICTURE inherits only the master shape's props, wrapped in a new Picture so
                // that customMerge gets a message of the same type as the target.
                PictureProtos.Picture.Builder pictureBuilder = PictureProtos.Picture.newBuilder();
                pictureBuilder.setProps(masterShape.getShape().getProps());
                shapeMergeUtil.customMerge(pictureBuilder, slideShape.getPictureBuilder(), mergeShapeCustomList);

            }
        }
    }

    /**
     * Linear search that returns the first shape whose ID equals the placeholder's relation ID and
     * whose placeholder type matches. Types match when they are equal or when both belong to the
     * group CONTENT, DATETIME, FOOTER, SLIDENUM, TXTBODY, TXT, SUBTITLE. For example, a SUBTITLE
     * slide placeholder matches a CONTENT master shape with the same ID. Returns null for a null
     * or empty list or when nothing matches.
     */
    private ShapeObjectProtos.ShapeObject getMasterShape(PlaceHolderProtos.PlaceHolder slidePlaceHolder, List<ShapeObjectProtos.ShapeObject> masterShapeList) {
        if (masterShapeList != null && masterShapeList.size() != 0) {
            for (int i = 0; i < masterShapeList.size(); i++) {
                ShapeObjectProtos.ShapeObject shapeObject = masterShapeList.get(i);
                String shapeId = ShapeObjectUtil.getShapeID(shapeObject);
                // For a shape object that is not a shape, this reads the default protobuf message,
                // so its placeholder type is the enum's default value.
                Fields.ShapeField.PlaceHolderType masterPlaceHolderType = shapeObject.getShape().getNvOProps().getNvProps().getPlaceHolder().getType();
                if (shapeId != null && shapeId.equals(slidePlaceHolder.getRelId())) {
                    if (slidePlaceHolder.getType().equals(masterPlaceHolderType)) {
                        return shapeObject;
                    } else {
                        if ((masterPlaceHolderType.equals(Fields.ShapeField.PlaceHolderType.CONTENT)) || (masterPlaceHolderType.equals(Fields.ShapeField.PlaceHolderType.DATETIME)) || (masterPlaceHolderType.equals(Fields.ShapeField.PlaceHolderType.FOOTER)) || (masterPlaceHolderType.equals(Fields.ShapeField.PlaceHolderType.SLIDENUM)) || (masterPlaceHolderType.equals(Fields.ShapeField.PlaceHolderType.TXTBODY)) || (masterPlaceHolderType.equals(Fields.ShapeField.PlaceHolderType.TXT)) || (masterPlaceHolderType.equals(Fields.ShapeField.PlaceHolderType.SUBTITLE))) {
                            if ((slidePlaceHolder.getType().equals(Fields.ShapeField.PlaceHolderType.CONTENT)) || (slidePlaceHolder.getType().equals(Fields.ShapeField.PlaceHolderType.DATETIME)) || (slidePlaceHolder.getType().equals(Fields.ShapeField.PlaceHolderType.FOOTER)) || (slidePlaceHolder.getType().equals(Fields.ShapeField.PlaceHolderType.SLIDENUM)) || (slidePlaceHolder.getType().equals(Fields.ShapeField.PlaceHolderType.TXTBODY)) || (slidePlaceHolder.getType().equals(Fields.ShapeField.PlaceHolderType.TXT)) || (slidePlaceHolder.getType().equals(Fields.ShapeField.PlaceHolderType.SUBTITLE))) {
                                return shapeObject;
                            }
                        }

                    }
                }
            }
        }
        return null;
    }

    /**
     * Falls back level by level. A SLIDE without a background uses its layout's background, then
     * the master's, and returns null if none has one. Types other than SLIDE, LAYOUT and MASTER
     * also return null.
     */
    public BackgroundProtos.Background getSlideBg(SlideWrapper slideWrapper, SlideTypeProtos.SlideType slideType) {

        if (slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
            if (slideWrapper.slide.hasBg()) {
                return slideWrapper.slide.getBg();
            }
            return getSlideBg(slideWrapper, SlideTypeProtos.SlideType.LAYOUT);
        } else if (slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            if (slideWrapper.layout.hasBg()) {
                return slideWrapper.layout.getBg();
            }
            return getSlideBg(slideWrapper, SlideTypeProtos.SlideType.MASTER);
        } else if (slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            if (slideWrapper.master.getSlide().hasBg()) {
                return slideWrapper.master.getSlide().getBg();
            }
            return null;
        }
        return null;
    }


    /**
     * Returns a builder copy of the object chosen by typeToRender, or null for any other type;
     * edits reach the wrapper only through setSlideBuilder.
     */
    public SlideProtos.Slide.Builder getSlideBuilder(SlideWrapper slideWrapper) {
        SlideTypeProtos.SlideType slideType = slideWrapper.typeToRender;
        if (slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
            return slideWrapper.slide.toBuilder();
        } else if (slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            return slideWrapper.layout.toBuilder();
        } else if (slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            return slideWrapper.master.getSlide().toBuilder();
        }
        return null;
    }

    /**
     * Same choice as getSlideBuilder but returns the built message itself.
     */
    public SlideProtos.Slide getSlide(SlideWrapper slideWrapper) {
        SlideTypeProtos.SlideType slideType = slideWrapper.typeToRender;
        if (slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
            return slideWrapper.slide;
        } else if (slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            return slideWrapper.layout;
        } else if (slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            return slideWrapper.master.getSlide();
        }
        return null;
    }

    /**
     * Counterpart of getSlideBuilder: builds the slide and stores it back by typeToRender. For
     * other types nothing is stored.
     */
    public void setSlideBuilder(SlideWrapper slideWrapper, SlideProtos.Slide.Builder slide) {
        SlideTypeProtos.SlideType slideType = slideWrapper.typeToRender;

        if (slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
            slideWrapper.slide = slide.build();
        } else if (slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            slideWrapper.layout = slide.build();
        } else if (slideType.equals(SlideTypeProtos.SlideType.MASTER)) {
            // The master is an immutable message, so a new Master is built around the edited slide
            // and replaces the old one.
            MasterProtos.Master.Builder master = slideWrapper.master.toBuilder();
            master.setSlide(slide);
            slideWrapper.master = master.build();
        }
    }

    /**
     * Parent used for placeholder inheritance: the layout for a SLIDE and the master's slide for a
     * LAYOUT. For any other type it returns null, which stops the recursion in
     * mergeShapeWithMasterShape.
     */
    public SlideProtos.Slide.Builder getMasterSlide(SlideWrapper slideWrapper, SlideTypeProtos.SlideType slideType) {
        if (slideType.equals(SlideTypeProtos.SlideType.SLIDE)) {
            return slideWrapper.layout.toBuilder();
        } else if (slideType.equals(SlideTypeProtos.SlideType.LAYOUT)) {
            return slideWrapper.master.getSlide().toBuilder();
        }
        return null;
    }


    /**
     * Keeps the placeholders whose enum number, read at the Composer path, the given type list
     * contains; order is kept and placeholders without an enum value are skipped.
     */
    private ArrayList<ShapeObjectProtos.ShapeObject> getPlaceHoldersMatch(ArrayList<ShapeObjectProtos.ShapeObject> slidePlaceHolderList, ArrayList<Fields.ShapeField.PlaceHolderType> placeHolderTypeList) {
        ArrayList<ShapeObjectProtos.ShapeObject> selectedPlaceHolder = new ArrayList<ShapeObjectProtos.ShapeObject>();

        for (ShapeObjectProtos.ShapeObject placeHolder : slidePlaceHolderList) {
            Descriptors.EnumValueDescriptor placeHolderEnumType = (Descriptors.EnumValueDescriptor) Composer.getValue(placeHolder, "shapeType,1,3,1,1");
            if (placeHolderEnumType != null && placeHolderTypeList.contains(placeHolderEnumType.getNumber()))
                selectedPlaceHolder.add(placeHolder);
        }
        return selectedPlaceHolder;
    }

    /**
     * Collects the shapes for which Composer finds a placeholder at this path, in the slide's
     * order.
     */
    private ArrayList<ShapeObjectProtos.ShapeObject> getPlaceHolders(SlideProtos.Slide.Builder slide) {
        ArrayList<ShapeObjectProtos.ShapeObject> placeHolderList = new ArrayList<ShapeObjectProtos.ShapeObject>();
        for (ShapeObjectProtos.ShapeObject shapeObject : slide.getShapesList()) {
            PlaceHolderProtos.PlaceHolder placeHolder = (PlaceHolderProtos.PlaceHolder) Composer.getValue(shapeObject, "shapeType,1,3,1");
            if (placeHolder != null)
                placeHolderList.add(shapeObject);
        }
        return placeHolderList;
    }

    /**
     * Applies one point to the shape's props, then to its effects, then to its picture props; the
     * isUpdate flag is passed only to the props update.
     */
    public void updateProps(ShapeObjectProtos.ShapeObject.Builder shapeObject, PointF pointF, boolean isUpdate) {
        PropertiesProtos.Properties.Builder movedSlideProps = shapeMergeUtil.getShapePropsBuilder(shapeObject);
        shapeMergeUtil.updateProps(movedSlideProps, pointF, isUpdate);
        shapeMergeUtil.updateEffects(movedSlideProps, pointF);
        shapeMergeUtil.updatePictureProps(shapeObject, pointF);
    }
}
