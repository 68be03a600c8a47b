/*
 * Prepares and draws the shapes of one slide in two passes. The mergeShapes methods walk the
 * slide's shape builders obtained from mergeUtil and send group shapes, tables, charts and other
 * shapes to the matching get method. Those methods combine each shape with layout or master data
 * and apply a scale, and the builder is then stored back. setAll later reads the merged Slide and
 * sends each shape to a set method, which wraps it with slide metadata and adds a drawn view to
 * the container, so merging must finish before drawing. The scale field is shared state: setScale
 * writes it and the one-argument mergeShapes reads it.
 */
package com.zoho.show.renderer.renderer;

import android.content.Context;
import android.graphics.PointF;
import android.util.ArrayMap;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import com.zoho.shapes.GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType;
import com.zoho.shapes.PictureProtos;
import com.zoho.shapes.PictureValueProtos.PictureValue;
import com.zoho.shapes.PlaceHolderProtos.PlaceHolder;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos.ShapeNodeType;
import com.zoho.shapes.ShapeObjectProtos.ShapeObject;
import com.zoho.shapes.ShapeProtos.Shape;
import com.zoho.shapes.TableProtos.Table;
import com.zoho.shapes.TransformProtos;
import com.zoho.show.SlideProtos.Slide;
import com.zoho.show.SlideTypeProtos.SlideType;
import com.zoho.show.renderer.merge.MergeUtil;
import com.zoho.show.renderer.renderer.interfaces.SlideRendererInterface;
import com.zoho.show.renderer.renderer.utils.PageSetUpUtil;
import com.zoho.show.renderer.slideshow.SlideShowExceptions;
import com.zoho.show.shape.api.ShapeAPIFactory;
import com.zoho.show.shape.api.ShapeFrameworkAPIImpl;
import com.zoho.show.shape.shaperenderer.GroupConverter;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.chart.view.ChartView;
import com.zoho.show.shape.shaperenderer.utils.Composer;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeInterface;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.GroupShapeView;
import com.zoho.show.shape.shaperenderer.view.ShapeView;
import com.zoho.show.shape.shaperenderer.view.TableRenderer;

import java.util.Map;

public class ShapesRenderer {

    private final ShapeFrameworkAPIImpl shapeFrameworkAPI;
    private MergeUtil mergeUtil;

    public ShapesRenderer(SlideRendererInterface slideRenderer, MergeUtil mergeUtil) {
        // The renderer is cast to ShapeInterface, so the object passed here must implement that
        // interface as well, or a ClassCastException is thrown.
        this.shapeFrameworkAPI = ShapeAPIFactory.getShapeFrameWorkAPI((ShapeInterface) slideRenderer);
        this.mergeUtil = mergeUtil;
    }

    /**
     * Starts at (0, 0) until setScale is called, and only the one-argument mergeShapes reads it.
     */
    private PointF scale = new PointF();

    /**
     * The first argument becomes the x factor and the second becomes the y factor.
     */
    public void setScale(float scalingFactor, float scalingFactorX) {
        this.scale.x = scalingFactor;
        this.scale.y = scalingFactorX;
    }

    /**
     * Returns the field itself, not a copy, so a caller that changes it also changes the scale
     * used by later merges.
     */
    public PointF getScale(){
        return scale;
    }

    /**
     * Path handed to Composer.getValue in getShape to read the shape's placeholder.
     */
    private String placeHolderStr = "shapeType,1,3,1";

    /**
     * Merges top-level shapes with the stored scale field. Graphic frames that are neither tables
     * nor charts are left as they are. If any get method throws, the loop stops and the write-back
     * at the end is skipped.
     */
    public void mergeShapes(SlideWrapper wrapper) throws Exception {
        Slide.Builder builder = mergeUtil.slide.getSlideBuilder(wrapper);
        for (int i = 0; i < builder.getShapesCount(); i++) {
            ShapeObject.Builder childBuilder = builder.getShapesBuilder(i);
            ShapeNodeType type = childBuilder.getType();
            if (type.equals(ShapeNodeType.GROUPSHAPE)) {
                getGroupShape(wrapper, childBuilder, scale);
            } else if (type.equals(ShapeNodeType.GRAPHICFRAME)) {
                if(childBuilder.getGraphicframe().getObj().getType().equals(GraphicObjectType.TABLE)){
                    getTableShape(wrapper, childBuilder, scale);
                }else if(childBuilder.getGraphicframe().getObj().getType().equals(GraphicObjectType.CHART)){
                    getChartShape(wrapper, childBuilder, scale);
                }
            } else {
                getShape(wrapper, childBuilder, scale);
            }
        }
        mergeUtil.slide.setSlideBuilder(wrapper,builder);
    }

    /**
     * Overload that uses the page-setup scale from PageSetUpUtil instead of a caller-supplied one.
     */
    private void getChartShape(SlideWrapper wrapper, ShapeObject.Builder childBuilder) throws Exception {
        getChartShape(wrapper, childBuilder, PageSetUpUtil.getScale());
    }

    /**
     * Same dispatch as the one-argument version, but it uses the given scale and ignores the
     * stored field.
     */
    public void mergeShapes(SlideWrapper wrapper, PointF scale) throws Exception {
        Slide.Builder builder = mergeUtil.slide.getSlideBuilder(wrapper);
        for (int i = 0; i < builder.getShapesCount(); i++) {
            ShapeObject.Builder childBuilder = builder.getShapesBuilder(i);
            ShapeNodeType type = childBuilder.getType();
            if (type.equals(ShapeNodeType.GROUPSHAPE)) {
                getGroupShape(wrapper, childBuilder, scale);
            } else if (type.equals(ShapeNodeType.GRAPHICFRAME)) {
                if(childBuilder.getGraphicframe().getObj().getType().equals(GraphicObjectType.TABLE)){
                    getTableShape(wrapper, childBuilder, scale);
                }else if(childBuilder.getGraphicframe().getObj().getType().equals(GraphicObjectType.CHART)){
                    getChartShape(wrapper, childBuilder, scale);
                }
            } else {
                getShape(wrapper, childBuilder, scale);
            }
        }
        mergeUtil.slide.setSlideBuilder(wrapper,builder);
    }

    /**
     * Each shape is drawn inside its own try block, so a failing shape is logged and the remaining
     * shapes are still drawn.
     */
    public void setAll(SlideWrapper wrapper, RelativeLayout viewContainer) throws Exception {
        Slide slide = mergeUtil.slide.getSlide(wrapper);
        int shapesCount = slide.getShapesCount();
        for (int i = 0; i < shapesCount; ++i) {
            ShapeObject shp = slide.getShapes(i);
            ShapeNodeType type = shp.getType();
            try {
                if (type.equals(ShapeNodeType.GROUPSHAPE)) {
                    setGroupShape(viewContainer.getContext(), wrapper, shp, viewContainer);
                } else if (type.equals(ShapeNodeType.GRAPHICFRAME)) {
                    if(shp.getGraphicframe().getObj().getType().equals(GraphicObjectType.TABLE)){
                        setTableShape(viewContainer.getContext(), wrapper, shp, viewContainer);
                    }else if(shp.getGraphicframe().getObj().getType().equals(GraphicObjectType.CHART)){
                        setChartShape(viewContainer.getContext(), wrapper, shp, viewContainer);
                    }
                } else {
                    setShape(viewContainer.getContext(), wrapper, shp, viewContainer);
                }
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
    }

    /**
     * Snapshots the shape before merging, so copyShape keeps the shape's own values while
     * childBuilder is overwritten with master or layout data. getMergedShapeData then combines the
     * two, with the group flag false. The text body, if any, is rescaled using the scale and the
     * slide index.
     */
    public void getShape(SlideWrapper wrapper, ShapeObject.Builder childBuilder, PointF scale) throws Exception {
        ShapeObject.Builder copyShape = ShapeObject.newBuilder();
        copyShape.mergeFrom(childBuilder.build());
        // Read from the snapshot, so the placeholder is the shape's own and not one brought in by
        // the master merge.
        PlaceHolder placeHolder = (PlaceHolder) Composer.getValue(copyShape, placeHolderStr);
        // Checked before the master merge, so updateProps scales only shapes that carried a
        // transform of their own.
        boolean hasTransform = mergeUtil.shape.hasTransform(childBuilder);
        mergeUtil.slide.mergeShapeWithMasterShape(wrapper, wrapper.typeToRender, placeHolder, childBuilder);
        mergeUtil.slide.updateHidden(childBuilder);
        mergeUtil.slide.getMergedShapeData(wrapper, copyShape, childBuilder, false);
        if(hasTransform){
            mergeUtil.slide.updateProps(childBuilder, scale, false);
        }
        if(childBuilder.getShape().hasTextBody()){
            mergeUtil.shape.updateTextBody(childBuilder.getShapeBuilder().getTextBodyBuilder(), scale, wrapper.slideIndex);
        }
    }

    /**
     * Depth first: every child, including children of nested groups, is merged before the group
     * itself. Any non-group child, even a table or chart frame, goes through getShape. Unlike
     * getShape, the group's updateProps always runs, with the group flag true.
     */
    public void getGroupShape(SlideWrapper wrapper, ShapeObject.Builder childBuilder, PointF scale) throws Exception {
        for (ShapeObject.Builder child : childBuilder.getGroupshapeBuilder().getShapesBuilderList()) {
            if (child.getType().equals(ShapeNodeType.GROUPSHAPE)) {
                getGroupShape(wrapper, child, scale);
            } else {
                getShape(wrapper, child, scale);
            }
        }
        ShapeObject.Builder copyShape = ShapeObject.newBuilder();
        copyShape.mergeFrom(childBuilder.build());
        mergeUtil.slide.getMergedShapeData(wrapper, copyShape, childBuilder, true);
        mergeUtil.slide.updateProps(childBuilder, scale, true);
    }

    /**
     * Fills in a missing transform for a placeholder table. Suppose the frame's placeholder relId
     * is "A": the layout shape with id "A" supplies its transform. If that shape has no transform,
     * its own placeholder relId, say "B", is looked up among the master's shapes. Neither loop
     * breaks, so if several shapes match, the last match wins. Frames that already have a
     * transform, or that are not placeholders, skip this lookup.
     */
    public void getTableShape(SlideWrapper wrapper, ShapeObject.Builder childBuilder, PointF scale) throws Exception {
        if(!childBuilder.getGraphicframeBuilder().hasProps() || !childBuilder.getGraphicframeBuilder().getProps().hasTransform()){
            if(childBuilder.getGraphicframeBuilder().getNvOPropsBuilder().getNvProps().hasPlaceHolder()){
                // Take the transform from the layout placeholder, or from the master placeholder it refers to
                String phId = childBuilder.getGraphicframeBuilder().getNvOPropsBuilder().getNvProps().getPlaceHolder().getRelId();
                for(int i = 0; i < wrapper.layout.getShapesCount(); ++i){
                    Shape layoutShape = wrapper.layout.getShapes(i).getShape();
                    if(layoutShape.getNvOProps().getNvDProps().getId().equals(phId)){
                        if(layoutShape.hasProps() && layoutShape.getProps().hasTransform()){
                            childBuilder.getGraphicframeBuilder().getPropsBuilder().setTransform(layoutShape.getProps().getTransform());
                        }else{
                            // Reached only when the matching layout shape has no transform; the
                            // master shape must match this id and also carry a transform.
                            String masterPhId = layoutShape.getNvOProps().getNvProps().getPlaceHolder().getRelId();
                            for(int j = 0; j < wrapper.master.getSlide().getShapesCount(); ++j){
                                Shape masterShape = wrapper.master.getSlide().getShapes(j).getShape();
                                if(masterShape.getNvOProps().getNvDProps().getId().equals(masterPhId) && masterShape.hasProps() && masterShape.getProps().hasTransform()){
                                    childBuilder.getGraphicframeBuilder().getPropsBuilder().setTransform(masterShape.getProps().getTransform());
                                }
                            }
                        }
                    }
                }
            }
        }
        // The table is then merged with the master text style and the default text styles, and
        // scaled by updateTableData.
        Table.Builder tableBuilder = childBuilder.getGraphicframeBuilder().getObjBuilder().getTableBuilder();
        // Style context passed to mergeTable under these two keys.
        ArrayMap map = new ArrayMap();
        map.put("textStyle", wrapper.master.getTextStyle());
        map.put("defTextStyles",wrapper.getDefTextStyles());
        mergeUtil.table.mergeTable(wrapper, tableBuilder, map);
        mergeUtil.table.updateTableData(childBuilder, scale);
    }

    /**
     * Chart types listed in mergeUtil.chart.supports are merged as charts with the given scale.
     * Any other type is turned into a picture node by setChartPic.
     */
    public void getChartShape(SlideWrapper wrapper, ShapeObject.Builder childBuilder, PointF scale) throws Exception{
        ArrayMap map = new ArrayMap();
        map.put("textStyle", wrapper.master.getTextStyle());
        map.put("defTextStyles", wrapper.getDefTextStyles());
        if(mergeUtil.chart.supports.contains(ChartUtils.getChartType(childBuilder.getGraphicframe().getObj().getChart().getObj()))){
            mergeUtil.chart.mergeChart(childBuilder, map, wrapper, childBuilder.getShape().getThemeRef(), scale);
        }else{
            setChartPic(childBuilder, wrapper);
        }
    }

    /**
     * Exceptions raised while drawing are logged here and not thrown, so setAll's own catch sees
     * only failures that happen before drawing starts.
     */
    public void setShape(Context context, SlideWrapper wrapper, ShapeObject shapeObject,
                         RelativeLayout viewContainer) throws Exception {
        ShapeNodeType type = shapeObject.getType();
        boolean isPlaceHolder = false;
        // Slide shapes are never counted as placeholders. On layouts and masters, only picture and
        // plain shape nodes are checked.
        if (!wrapper.typeToRender.equals(SlideType.SLIDE)) {
            if (type.equals(ShapeNodeType.PICTURE)) {
                isPlaceHolder = shapeObject.getPicture().getNvOProps().getNvProps().hasPlaceHolder();
            } else if (type.equals(ShapeNodeType.SHAPE)) {
                isPlaceHolder = shapeObject.getShape().getNvOProps().getNvProps().hasPlaceHolder();
            }
        }

        // Placeholders of layouts and masters are never drawn
        boolean hide = true;
        if(!isPlaceHolder){
            // Example: with typeToRender LAYOUT, hideLayout false and a shape that is not a
            // placeholder, hide becomes false and the shape is drawn. On a SLIDE, non-placeholder
            // shapes always draw.
            hide = wrapper.typeToRender.equals(SlideType.LAYOUT) ? wrapper.hideLayout : (wrapper.typeToRender.equals(SlideType.MASTER) ? wrapper.hideMaster : false);
        }
        if(!hide){
            try {
                ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObject);
                shapeWrapper.put("slideID", wrapper.slideId);
                shapeWrapper.put("slideType", wrapper.slideType.toString());
                // The shape is drawn as a thumbnail when the slide is either a thumbnail or the
                // next-state preview.
                shapeWrapper.put("thumbnail", String.valueOf(wrapper.isThumbnail || wrapper.isNextState));
                shapeWrapper.setScale(wrapper.getScale());
                ShapeView shapeView = shapeFrameworkAPI.drawShape(context, shapeWrapper);
                viewContainer.addView(shapeView);
                triggerEvent(wrapper, ShapeObjectUtil.getShapeID(shapeObject), shapeView);
            } catch (Exception e) {
                SlideShowExceptions.logExceptions(e);
            }
        }
    }

    /**
     * Uses the same layout and master hide flags as setShape but has no placeholder check. The
     * thumbnail flag here comes from isThumbnail alone, and the slide index is also passed.
     * Exceptions are not caught here, so they reach setAll's catch.
     */
    public void setGroupShape(Context context, SlideWrapper wrapper, ShapeObject shapeObject, RelativeLayout viewContainer) throws Exception {
        boolean hide = wrapper.typeToRender.equals(SlideType.LAYOUT) ? wrapper.hideLayout : (wrapper.typeToRender.equals(SlideType.MASTER) ? wrapper.hideMaster : false);
        if(!hide){
            ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObject);
            shapeWrapper.put("slideID", wrapper.slideId);
            shapeWrapper.put("slideType", wrapper.slideType.toString());
            shapeWrapper.put("thumbnail", String.valueOf(wrapper.isThumbnail));
            shapeWrapper.put("slideIndex",String.valueOf(wrapper.slideIndex));
            shapeWrapper.setScale(wrapper.getScale());
            GroupConverter groupConverter = new GroupConverter(shapeWrapper);
            GroupShapeView groupShapeView = shapeFrameworkAPI.drawGroupShape(context, groupConverter);
            viewContainer.addView(groupShapeView);
            triggerEvent(wrapper, shapeObject.getGroupshape().getNvOProps().getNvDProps().getId(), groupShapeView);
        }
    }

    /**
     * No hide check is made, so tables are drawn on layouts and masters whatever the hide flags
     * are.
     */
    public void setTableShape(Context context, SlideWrapper wrapper, ShapeObject shapeObject, RelativeLayout viewContainer) throws Exception {
        ShapeWrapper shapeWrapper = new ShapeWrapper(shapeObject);
        shapeWrapper.put("slideID", wrapper.slideId);
        shapeWrapper.put("slideType", wrapper.slideType.toString());
        shapeWrapper.put("thumbnail", String.valueOf(wrapper.isThumbnail));
        shapeWrapper.put("slideIndex",String.valueOf(wrapper.slideIndex));
        shapeWrapper.setScale(wrapper.getScale());
        TableRenderer tableView = new TableRenderer(context, shapeWrapper);
        viewContainer.addView(tableView);
        triggerEvent(wrapper, shapeObject.getGraphicframe().getNvOProps().getNvDProps().getId(), tableView);
    }

    public void setChartShape(Context context, SlideWrapper wrapper, ShapeObject shapeObject, RelativeLayout viewContainer) throws Exception {
        ShapeWrapper wrapper1 = new ShapeWrapper(shapeObject);
        wrapper1.put("slideID", wrapper.slideId);
        wrapper1.put("slideType", wrapper.slideType.toString());
        wrapper1.put("thumbnail", String.valueOf(wrapper.isThumbnail));
        wrapper1.put("slideIndex",String.valueOf(wrapper.slideIndex));
        wrapper1.setScale(wrapper.getScale());
        // There is no addView call here; the container and scale are handed to the ChartView
        // constructor.
        ChartView chartView = new ChartView(context, wrapper1,viewContainer,wrapper.getScale());
        triggerEvent(wrapper, shapeObject.getGraphicframe().getNvOProps().getNvDProps().getId(), chartView);
    }


    /**
     * Builds a picture from the chart's stored picture value, using the frame's id and a copy of
     * the frame's transform. The node is replaced only when that value has an id: the picture is
     * set, its image URL is updated from the document and resource id, and the type becomes
     * PICTURE, so setAll later draws it through setShape. The builder passed in is changed in
     * place and returned.
     */
    public ShapeObject.Builder setChartPic(ShapeObject.Builder shapeObject, SlideWrapper wrapper) {
        ShapeObject.Builder shapeObjectBuilder = shapeObject;
        PictureValue picValue = shapeObject.getGraphicframeBuilder().getObjBuilder().getChartBuilder().getPicture();
        String picId = shapeObject.getGraphicframe().getNvOProps().getNvDProps().getId();
        PictureProtos.Picture.Builder builder = ShapeDefaults.getPicture(picId,picValue);
        PropertiesProtos.Properties.Builder props = PropertiesProtos.Properties.newBuilder();
        TransformProtos.Transform.Builder tr = TransformProtos.Transform.newBuilder();
        // Copied into a new Transform builder rather than shared with the graphic frame's
        // properties.
        tr.mergeFrom(shapeObject.getGraphicframeBuilder().getProps().getTransform());
        props.setTransform(tr);
        builder.setProps(props);
        if(builder.hasValue() && builder.getValue().hasId()){
            shapeObjectBuilder.setPicture(builder);
            mergeUtil.shape.updateImageUrl(shapeObjectBuilder.getPictureBuilder().getValueBuilder(),wrapper.doc,wrapper.resourceId);
            shapeObjectBuilder.setType(ShapeNodeType.PICTURE);
        }
        return shapeObjectBuilder;
    }


    private void triggerEvent(SlideWrapper wrapper, String shapeID, ViewGroup groupShapeView) throws Exception {
    }
}
