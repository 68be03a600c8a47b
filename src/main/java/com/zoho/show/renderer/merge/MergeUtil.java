/*
 * Bundles the merge helpers for shapes, slides, tables and charts behind one object and exposes
 * them through four inner-class instances: shape, slide, table and chart. Most of their methods
 * forward to a private helper. The constructor gives one ShowUtil instance and one ShapeMergeUtil
 * to the slide and table helpers, so shape merging runs through the same object whether it is
 * called directly or as part of a slide or table merge. The chart helper also receives this
 * MergeUtil itself. Chart.mergeFill has its own logic: it picks a theme fill by data-point index,
 * and when that fill is a gradient it turns the given fill into a gradient whose stop colors come
 * from the fill's former solid color.
 */
package com.zoho.show.renderer.merge;

import Show.Fields;

import android.graphics.PointF;
import android.util.ArrayMap;

import com.google.protobuf.Message;
import com.zoho.shapes.ColorProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GradientFillProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.PicturePropertiesProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PlaceHolderProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ReferenceProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.ShapeProtos;
import com.zoho.shapes.StrokeProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.ThemeReferenceProtos;
import com.zoho.show.BackgroundProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.SlideTypeProtos;
import com.zoho.show.renderer.renderer.SlideWrapper;

import java.util.ArrayList;
import java.util.List;

public class MergeUtil {

    private ShapeMergeUtil shapeMergeUtil = new ShapeMergeUtil();
    private SlideMergeUtil slideMergeUtil = new SlideMergeUtil();
    private TableMergeUtil tableMergeUtil = new TableMergeUtil();
    /**
     * Field initializers run before the constructor body, so ChartUtil receives this instance
     * while showUtil is still null and before the slide and table helpers are wired.
     */
    private ChartUtil chartUtil = new ChartUtil(this);
    /**
     * These are inner (non-static) classes, so each instance reaches this object's helper fields;
     * callers use them as mergeUtil.shape, mergeUtil.slide and so on.
     */
    public Shape shape = new Shape();
    public Slide slide = new Slide();
    public Table table = new Table();
    public Chart chart = new Chart();
    private ShowUtil showUtil;

    /**
     * Sets showUtil from ShowUtil.getInstance() and gives it to the slide helper by field and the
     * table helper by setter, then hands the single shapeMergeUtil to both.
     */
    public MergeUtil() {
        showUtil = ShowUtil.getInstance();
        slideMergeUtil.showUtil = showUtil;
        tableMergeUtil.setShowUtil(showUtil);
        slideMergeUtil.shapeMergeUtil = shapeMergeUtil;
        tableMergeUtil.shapeMergeUtil = shapeMergeUtil;
    }

    public class Chart {

        /**
         * The constructor fills this list with eight chart types; the list is public and mutable,
         * so callers can read or change it.
         */
        public List<Fields.ChartField.ChartType> supports = new ArrayList<>();

        public Chart() {
            supports.add(Fields.ChartField.ChartType.BAR);
            supports.add(Fields.ChartField.ChartType.PIE);
            supports.add(Fields.ChartField.ChartType.REPPIE);
            supports.add(Fields.ChartField.ChartType.SCATTER);
            supports.add(Fields.ChartField.ChartType.LINE);
            supports.add(Fields.ChartField.ChartType.BUBBLE);
            supports.add(Fields.ChartField.ChartType.DOUGHNUT);
            supports.add(Fields.ChartField.ChartType.AREA);
        }

        public void mergeChart(ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder, ArrayMap cachedImages, SlideWrapper slideWrapper,
                               ThemeReferenceProtos.ThemeReference themeRef, PointF scaleFactor) throws Exception
        {
            chartUtil.mergeChart(shapeObjectBuilder, cachedImages, slideWrapper, themeRef, scaleFactor);
        }

        /**
         * Applies theme styling to one data-point fill. It picks fill-scheme entry 0 or 2 by
         * dataPointIndex. When that entry is a gradient with stops, it replaces the fill's solid
         * content with the theme gradient and recolors each stop from the former solid color.
         * mergeGradientColors then runs in every case.
         */
        public void mergeFill(FillProtos.Fill.Builder fill,  MasterProtos.Master.ThemeInfo themeInfo, int dataPointIndex) throws Exception {
            FillProtos.Fill colorFill = null;
            int styleIndex = 0;
            // Indexes 17 to 32 and from 41 upward use entry 2, all others entry 0; for example 5
            // gives 0, 20 gives 2, 35 gives 0 and 45 gives 2.
            if(dataPointIndex >= 17 && (dataPointIndex <= 32 || dataPointIndex >=41)){
               styleIndex=2;
            }
            // getFill reads a repeated protobuf field, so a fill scheme with fewer than styleIndex
            // + 1 entries throws IndexOutOfBoundsException.
            colorFill= themeInfo.getTheme().getFillScheme().getFill(styleIndex);
            // If the theme entry is solid or another non-gradient type, or a gradient with no
            // stops, the fill stays as it came in and only the final gradient merge applies.
            if(colorFill.getType().equals(Fields.FillField.FillType.GRADIENT)&& colorFill.getGradient().getStopsCount()>0) {
                // The solid color is read before clearSolid, which would otherwise discard it;
                // every stop color below comes from this saved value.
                ColorProtos.Color fillColor=fill.getSolid().getColor();
                fill.clearSolid();
                fill.setGradient(colorFill.getGradient());
               fill.setType(Fields.FillField.FillType.GRADIENT);
                for (int i = 0; i < colorFill.getGradient().getStopsCount(); i++) {
                    if (i == 0) {
                        ColorProtos.Color.Builder tempFillColor=fillColor.toBuilder();
                        shape.mergeColor(tempFillColor, themeInfo, null);
                        (fill.getGradientBuilder().getStopsBuilder(i)).setColor(fillColor);
                    } else {
                        // Later stops start from the theme stop's own color, so its non-rgb fields
                        // remain, and take the rgb of the solid color after theme merging; with
                        // three stops, stops 1 and 2 both end up with the same merged rgb.
                        ColorProtos.Color.Builder defaultFillColor = fill.getGradientBuilder().getStopsBuilder(i).getColor().toBuilder();
                        ColorProtos.Color.Builder currentFillColor = fillColor.toBuilder();
                        shape.mergeColor(currentFillColor, themeInfo, null);
                        mergeFillColorData( defaultFillColor, currentFillColor);
                        (fill.getGradientBuilder().getStopsBuilder(i)).setColor(defaultFillColor);
                    }
                }
            }
            // Runs with a null style reference, and it acts on whatever gradient builder the fill
            // holds even when the branch above did not run.
            shape.mergeGradientColors(fill.getGradientBuilder(),themeInfo,null);
        }

        /**
         * Replaces the list rather than appending to it: clearing the repeated rgb field first
         * stops the color from holding both lists, and every other field of colorBuilder stays as
         * it was.
         */
        private void mergeFillColorData(ColorProtos.Color.Builder colorBuilder, ColorProtos.Color.Builder refBuilder) {
            colorBuilder.clearRgb();
            colorBuilder.addAllRgb(refBuilder.getRgbList());
        }
    }


    /**
     * Forwards table merging and scaling to tableMergeUtil, which the constructor gave the shared
     * ShowUtil and ShapeMergeUtil.
     */
    public class Table {

        public void mergeTable(SlideWrapper slideWrapper, TableProtos.Table.Builder tableBuilder,
                               ArrayMap cachedImages) throws Exception
        {
           tableMergeUtil.mergeTable(slideWrapper, tableBuilder, cachedImages);
        }

        public void updateTableData(ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder, PointF scaleFactor)
        {
            tableMergeUtil.updateTableData(shapeObjectBuilder, scaleFactor);
        }
    }

    /**
     * Slide has no fields of its own; each call goes to slideMergeUtil with its arguments
     * unchanged.
     */
    public class Slide {

        public void updateHidden(ShapeObjectProtos.ShapeObject.Builder shape)
        {
            slideMergeUtil.updateHidden(shape);
        }

        public void getMergedShapeData(SlideWrapper slideWrapper, ShapeObjectProtos.ShapeObject.Builder placeHolderSlideObject,
                                       ShapeObjectProtos.ShapeObject.Builder placeHolderObject, boolean checkVisibility)
            throws Exception
        {
            slideMergeUtil.getMergedShapeData(slideWrapper, placeHolderSlideObject, placeHolderObject, checkVisibility);
        }

        public void mergeShapeWithMasterShape(SlideWrapper slideWrapper, SlideTypeProtos.SlideType slideType, PlaceHolderProtos.PlaceHolder layoutPlaceHolder,
                                              ShapeObjectProtos.ShapeObject.Builder slideShapeBuilder) throws Exception
        {
            slideMergeUtil.mergeShapeWithMasterShape(slideWrapper, slideType, layoutPlaceHolder, slideShapeBuilder);
        }

        public BackgroundProtos.Background getSlideBg(SlideWrapper wrapper, SlideTypeProtos.SlideType slideType){
            return slideMergeUtil.getSlideBg(wrapper,slideType);
        }
        public SlideProtos.Slide.Builder getSlideBuilder(SlideWrapper slideWrapper)
        {
            return slideMergeUtil.getSlideBuilder(slideWrapper);
        }
        public SlideProtos.Slide getSlide(SlideWrapper wrapper){
            return slideMergeUtil.getSlide(wrapper);
        }
        public void setSlideBuilder(SlideWrapper slideWrapper, SlideProtos.Slide.Builder slideBuilder)
        {
            slideMergeUtil.setSlideBuilder(slideWrapper, slideBuilder);
        }

        public SlideProtos.Slide.Builder getMasterSlide(SlideWrapper slideWrapper, SlideTypeProtos.SlideType slideType)
        {
            return slideMergeUtil.getMasterSlide(slideWrapper, slideType);
        }

        /**
         * Slide.updateProps takes the whole shape object, while Shape.updateProps below takes only
         * its Properties builder; both pass on the same scaleFactor and sync flag.
         */
        public void updateProps(ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder, PointF scaleFactor, boolean sync)
        {
            slideMergeUtil.updateProps(shapeObjectBuilder, scaleFactor, sync);
        }
    }

    /**
     * Forwards shape-level merges to the shared shapeMergeUtil, except updateImageUrl, which goes
     * to showUtil. Chart.mergeFill calls this instance's mergeColor and mergeGradientColors, so
     * chart fills also go through the same shape helper.
     */
    public class Shape {

        /**
         * Separate from Chart.mergeFill: this one takes a theme reference and the shape's
         * properties builder, and all of its logic is in the helper.
         */
        public void mergeFill(FillProtos.Fill.Builder shapeProps, MasterProtos.Master.ThemeInfo themeInfo, ThemeReferenceProtos.ThemeReference themeRef,
                              PropertiesProtos.Properties.Builder propertiesBuilder) throws Exception
        {
            shapeMergeUtil.mergeFill(shapeProps, themeInfo, themeRef, propertiesBuilder);
        }

        public void mergeStroke(StrokeProtos.Stroke.Builder stroke, MasterProtos.Master.ThemeInfo themeInfo, ReferenceProtos.Reference fillStyleRef,
                                PropertiesProtos.Properties.Builder propertiesBuilder) throws Exception
        {
            shapeMergeUtil.mergeStroke(stroke, themeInfo, fillStyleRef, propertiesBuilder);
        }

        public void updateFillColor(FillProtos.Fill.Builder fill, MasterProtos.Master.ThemeInfo themeInfo, ReferenceProtos.Reference fillStyleRef)throws Exception{
            shapeMergeUtil.updateFillColor(fill, themeInfo, fillStyleRef);
        }

        public void mergeGradientColors(GradientFillProtos.GradientFill.Builder gradientFill, MasterProtos.Master.ThemeInfo themeInfo, ReferenceProtos.Reference fillStyleRef)throws Exception{
            shapeMergeUtil.mergeGradientColors(gradientFill,themeInfo,fillStyleRef);
        }
        public void mergeColor(ColorProtos.Color.Builder color, MasterProtos.Master.ThemeInfo themeInfo, ReferenceProtos.Reference fillStyleRef)throws Exception{
            shapeMergeUtil.mergeColor(color,themeInfo,fillStyleRef);
        }

        /**
         * getFill and customMergeFill, like the accessors and update methods further down, declare
         * no checked exception, whereas the merge methods declare throws Exception.
         */
        public void getFill(FillProtos.Fill.Builder fill, MasterProtos.Master.ThemeInfo themeInfo, ReferenceProtos.Reference fillStyleRef)
        {
            shapeMergeUtil.getFill(fill, themeInfo, fillStyleRef);
        }

        public void customMergeFill(FillProtos.Fill.Builder fill, FillProtos.Fill.Builder filterFill, boolean checkIsShape, boolean checkDefaultPresent){
            shapeMergeUtil.customMergeFill(fill, filterFill, checkIsShape, checkDefaultPresent);
        }

        public void mergePictureProps(PicturePropertiesProtos.PictureProperties.Builder picPropsBuilder, MasterProtos.Master.ThemeInfo themeInfo,
                                      ReferenceProtos.Reference lineStyleReference) throws Exception
        {
            shapeMergeUtil.mergePictureProps(picPropsBuilder, themeInfo, lineStyleReference);
        }

        public void mergeShadow(PropertiesProtos.Properties.Builder propsBuilder, MasterProtos.Master.ThemeInfo themeInfo) throws Exception
        {
            shapeMergeUtil.mergeShadow(propsBuilder, themeInfo);
        }

        /**
         * The getter and setter below read and write a shape object's properties builder through
         * the helper.
         */
        public PropertiesProtos.Properties.Builder getShapePropsBuilder(ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder)
        {
            return shapeMergeUtil.getShapePropsBuilder(shapeObjectBuilder);
        }
        public void setShapePropsBuilder(ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder, PropertiesProtos.Properties.Builder propsBuilder){
            shapeMergeUtil.setShapePropsBuilder(shapeObjectBuilder,propsBuilder);
        }
        public void mergeParas(ShapeProtos.Shape.Builder masterShape, ShapeProtos.Shape.Builder shape, MasterProtos.Master.ThemeInfo themeInfo,
                               ArrayMap cachedImages) throws Exception
        {
            shapeMergeUtil.mergeParas(masterShape, shape, themeInfo, cachedImages);
        }

        public void mergeShapeParas(TextBodyProtos.TextBody.Builder textBody, List<ParaStyleProtos.ParaStyle> defaultParas,
                                    ArrayMap cachedImages, ThemeReferenceProtos.ThemeReference docFontsFamily,
                                    MasterProtos.Master.ThemeInfo themeInfo, PlaceHolderProtos.PlaceHolder layoutPlaceHolder) throws Exception
        {
            shapeMergeUtil.mergeShapeParas(textBody, defaultParas, cachedImages, docFontsFamily, themeInfo, layoutPlaceHolder);
        }

        public boolean isEmptyTextBody(ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder)
        {
            return shapeMergeUtil.isEmptyTextBody(shapeObjectBuilder);
        }

        /**
         * builder and shouldMerge are generic protobuf Message builders, so any message type can
         * go through this merge; ignoreFields is passed on unchanged.
         */
        public void customMerge(Message.Builder builder,
                                Message.Builder shouldMerge, ArrayList<String> ignoreFields)
        {
            shapeMergeUtil.customMerge(builder, shouldMerge, ignoreFields);
        }

        public void updateTextBody(TextBodyProtos.TextBody.Builder textBody, PointF scaleFactor, int index)
        {
            shapeMergeUtil.updateTextBody(textBody, scaleFactor, index);
        }

        public void updateProps(PropertiesProtos.Properties.Builder properties, PointF scaleFactor, boolean sync)
        {
            shapeMergeUtil.updateProps(properties, scaleFactor, sync);
        }

        public boolean hasTransform(ShapeObjectProtos.ShapeObject.Builder shape)
        {
            return shapeMergeUtil.hasTransform(shape);
        }

        /**
         * The only Shape method that does not use shapeMergeUtil: it passes the picture value,
         * document and current slide id to the shared ShowUtil.
         */
        public void updateImageUrl(PictureValueProtos.PictureValue.Builder pictureValue, DocumentProtos.Document doc, String currSlideId)
        {
            showUtil.updateImageUrl(pictureValue, doc, currSlideId);
        }
    }
}
