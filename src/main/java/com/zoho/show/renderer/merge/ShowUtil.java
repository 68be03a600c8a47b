/*
 * Collects the image download requests a slide needs and turns stored picture references into
 * fetchable URLs. The public entry points walk three sources: a master theme's background fill
 * scheme, a slide background, or a list of shape objects. The shape walk recurses through group
 * shapes and goes down into chart parts and table cells. Each picture fill it accepts becomes a
 * BatchedRequestParams tagged with the slide id, a numeric shape type, the owning shape id and,
 * for chart and table parts, an inner id. URLs are resolved by getMergedImageUrl, whose (url,
 * shouldCache) pair sets each request's cache flag. One shared instance is handed out by
 * getInstance.
 */
package com.zoho.show.renderer.merge;

import Show.Fields;

import android.util.ArrayMap;
import android.util.Pair;

import com.zoho.chart.ChartAxisProtos;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.ChartStyleProtos;
import com.zoho.chart.DataLabelDetailsProtos;
import com.zoho.chart.DataLabelsProtos;
import com.zoho.chart.DataPointProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.chart.TitleElementProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.shapes.CategoryProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.NumberReferenceProtos;
import com.zoho.shapes.ParaStyleProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.StringReferenceProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.show.BackgroundProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.extendedvolley.BatchedImageRequest;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.Urls;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.view.TableUtils;

import java.util.ArrayList;
import java.util.List;

/**
 * Each request-collecting method builds and returns a new list or object on every call, so callers
 * own the result and may merge the lists of several slides.
 */
public class ShowUtil {


    /**
     * Created lazily by getInstance and null until the first call.
     */
    private static ShowUtil showUtil;
    private ArrayMap<String,String> imageIdMap=new ArrayMap<>();

    /**
     * Creates the instance on the first call and hands back that same object on every later call.
     */
    public static ShowUtil getInstance() {
        if(showUtil == null) {
            showUtil = new ShowUtil();
        }
        return showUtil;
    }

    /**
     * Adds one request per picture fill in the master theme's background fill scheme whose
     * resolved URL is non-empty. The result is an empty list, never null, when the master has no
     * theme info, no theme or no fill scheme, or when the scheme holds no usable picture fill.
     */
    public List<BatchedImageRequest.BatchedRequestParams> getImagefromMasterTheme(MasterProtos.Master master, DocumentProtos.Document doc, String rid, String slideId) {
        List<BatchedImageRequest.BatchedRequestParams> imageRequestParams = new ArrayList<>();
        if(master.hasThemeInfo() && master.getThemeInfo().hasTheme() && master.getThemeInfo().getTheme().hasBgFillScheme()) {
            List<FillProtos.Fill> fillProtoList = master.getThemeInfo().getTheme().getBgFillScheme().getFillList();
            for(FillProtos.Fill fillProto : fillProtoList ) {
                // Only picture fills matter here; solid, gradient and other fill types in the
                // scheme are passed over.
                if(fillProto.getType().equals(Fields.FillField.FillType.PICT)) {
                    Pair<String, Boolean> urlKey = getImageUrlFromPicFill(fillProto, doc, rid);
                    // Skips null pairs, which come back when rid is null, and empty URLs, so no
                    // request is queued for a picture that resolves to nothing.
                    if (urlKey != null && !urlKey.first.equals("")) {
                        BatchedImageRequest.BatchedRequestParams backgroundRequestParams = new BatchedImageRequest.BatchedRequestParams();
                        backgroundRequestParams.setUrl(urlKey.first);
                        backgroundRequestParams.setTag(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_IMAGE_FETCH);
                        // The cache flag comes straight from the resolver: true for URLs it builds
                        // against the docs server, false for URLs used as stored.
                        backgroundRequestParams.setShouldCache(urlKey.second);
                        // Type 3 is shared with the slide background request, but no shape id is
                        // set here, so theme images are tied only to the slide id.
                        backgroundRequestParams.setShapeType(3);
                        backgroundRequestParams.setSlideId(slideId);
                        imageRequestParams.add(backgroundRequestParams);
                    }
                }
            }
        }
        return imageRequestParams;
    }



    /**
     * Flattens the requests of every shape in list order. Within a group, the group's own fill
     * comes before its children. getPicsFromShapeObj calls back into this method for group
     * children, which makes the walk depth-first over nested groups.
     */
    public List<BatchedImageRequest.BatchedRequestParams> getPicsFromShapes(List<ShapeObjectProtos.ShapeObject> shapeList,
                                                          String slideId, DocumentProtos.Document doc, String rid) {
        List<BatchedImageRequest.BatchedRequestParams> imageRequestParams = new ArrayList<>();
        // The size is read once; the list is not changed during the loop.
        int shapeListSize = shapeList.size();
        for(int i=0; i< shapeListSize; i++) {
            List<BatchedImageRequest.BatchedRequestParams> params = getPicsFromShapeObj(shapeList.get(i),
                    slideId, doc, rid);
            // The per-shape helper always returns a list, possibly empty, so its result is
            // appended directly.
            imageRequestParams.addAll(params);
        }
        return imageRequestParams;
    }

    /**
     * Returns one request when the slide background is a picture fill. It returns null when the
     * slide has no background or no fill, the fill is not a picture, rid is null or the URL
     * resolves to empty. The fixed shape id "bgshape" marks the request as the slide background,
     * while type 3 matches the master theme requests.
     */
    public BatchedImageRequest.BatchedRequestParams getPicsFromBg(SlideProtos.Slide s, String slideId, DocumentProtos.Document doc, String rid) {
        BatchedImageRequest.BatchedRequestParams imageRequestParams = null;
        if(s.hasBg()) {
            BackgroundProtos.Background bg = s.getBg();
            if(bg.hasFill()) {
                FillProtos.Fill bgFill = bg.getFill();
                if(bgFill.getType().equals(Fields.FillField.FillType.PICT)) {
                    Pair<String, Boolean> urlKey = getImageUrlFromPicFill(bgFill, doc, rid);
                    if(urlKey != null && !urlKey.first.equals("")) {
                        BatchedImageRequest.BatchedRequestParams backgroundRequestParams = new BatchedImageRequest.BatchedRequestParams();
                        backgroundRequestParams.setUrl(urlKey.first);
                        backgroundRequestParams.setTag(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_IMAGE_FETCH);
                        backgroundRequestParams.setShapeType(3);
                        backgroundRequestParams.setShapeId("bgshape");
                        backgroundRequestParams.setShouldCache(urlKey.second);
                        backgroundRequestParams.setSlideId(slideId);
                        imageRequestParams = backgroundRequestParams;

                    }
                }
            }
        }
        return imageRequestParams;
    }

    /**
     * Builds the requests for one shape object according to its node type. Group shapes give their
     * own picture fill and then their children; pictures give their image; plain shapes give their
     * fill and any picture bullets; graphic frames give chart or table images. The type number
     * passed to putData is 2 for group fills, 1 for pictures, shape fills, bullets and chart
     * snapshots, 4 for table parts and 5 for chart parts.
     */
    private List<BatchedImageRequest.BatchedRequestParams> getPicsFromShapeObj(ShapeObjectProtos.ShapeObject shapeObj, String slideId,
                                                                               DocumentProtos.Document doc, String rid) {

        List<BatchedImageRequest.BatchedRequestParams> imageRequestParams = new ArrayList<>();
        // The node type selects exactly one branch below; a type that matches none of them returns
        // the empty list.
        ShapeNodeTypeProtos.ShapeNodeType type = shapeObj.getType();
        // The shape id is computed once and reused for every request of this object, including
        // bullets, chart parts and table cells; the inner id is what tells those parts apart.
        String shapeId = ShapeObjectUtil.getShapeID(shapeObj);

        if(type.equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {

            PropertiesProtos.Properties shapeObjProperties = ShapeObjectUtil.getShapeProps(shapeObj);
            if(shapeObjProperties.hasFill()) {
                if (shapeObjProperties.getFill().getType().equals(Fields.FillField.FillType.PICT)) {
                    Pair<String, Boolean> urlKey = getImageUrlFromPicFill(shapeObjProperties.getFill(), doc, rid);
                    if(urlKey != null) {
                        // Group fills are the only requests made with type 2, and they carry no
                        // inner id.
                        BatchedImageRequest.BatchedRequestParams param = putData(2, shapeId, urlKey, slideId, null);
                        if(param != null) {
                            imageRequestParams.add(param);
                        }
                    }
                }
            }
            // Each child goes through the same dispatch, so a group nested inside this group is
            // expanded by this branch again, as deep as the document nests.
            List<BatchedImageRequest.BatchedRequestParams> list = getPicsFromShapes(shapeObj.getGroupshape().getShapesList(), slideId, doc, rid);
            if(list != null) {
                imageRequestParams.addAll(list);
            }

        } else if(type.equals(ShapeNodeTypeProtos.ShapeNodeType.PICTURE)) {
            // A picture shape is resolved from its picture value directly rather than through a
            // fill; a null pair, from a null rid, adds nothing.
            Pair<String, Boolean> urlKey = getMergedImageUrl(shapeObj.getPicture().getValue(), doc, rid);
            if(urlKey != null) {
                BatchedImageRequest.BatchedRequestParams param = putData(1, shapeId, urlKey, slideId, null);
                if(param != null) {
                    imageRequestParams.add(param);
                }
            }

        } else if(type.equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE)) {
            PropertiesProtos.Properties shapeObjProperties = ShapeObjectUtil.getShapeProps(shapeObj);
            // This branch checks the properties for null before reading the fill.
            if(shapeObjProperties != null) {
                if (shapeObjProperties.hasFill()) {
                    if (shapeObjProperties.getFill().getType().equals(Fields.FillField.FillType.PICT)) {
                        Pair<String, Boolean> urlKey = getImageUrlFromPicFill(shapeObjProperties.getFill(), doc, rid);
                        if(urlKey != null) {
                            BatchedImageRequest.BatchedRequestParams param = putData(1, shapeId, urlKey, slideId, null);
                            if(param != null) {
                                imageRequestParams.add(param);
                            }
                        }
                    }
                }
            }
            // Each paragraph whose list style has a picture bullet adds one request, all under the
            // same shape id and type 1. A shape with a picture fill and three picture-bullet
            // paragraphs therefore yields four requests that share one shape id.
            if(shapeObj.getShape().hasTextBody()) {
                int paraCount = shapeObj.getShape().getTextBody().getParasList().size();
                List<ParagraphProtos.Paragraph> shapeParaList;
                shapeParaList = shapeObj.getShape().getTextBody().getParasList();
                for (int i = 0; i < paraCount; i++) {
                    ParagraphProtos.Paragraph shapePara = shapeParaList.get(i);
                    // The whole chain must hold: a paragraph with no style, list style or bullet,
                    // or whose bullet type is not a picture, is skipped.
                    if (shapePara.hasStyle() && shapePara.getStyle().hasListStyle() &&
                            shapePara.getStyle().getListStyle().hasBullet() &&
                            shapePara.getStyle().getListStyle().getBullet().getType().equals(ParaStyleProtos.ParaStyle.
                                    ListStyle.BulletData.BulletType.
                                    PICTURE)) {
                        // Bullet pictures are resolved from their picture value directly, the same
                        // way as picture shapes.
                        Pair<String, Boolean> urlKey = getMergedImageUrl(shapePara.getStyle().getListStyle().
                                getBullet().getPicture().getValue(), doc, rid);
                        if(urlKey != null) {
                            BatchedImageRequest.BatchedRequestParams param = putData(1, shapeId, urlKey, slideId, null);
                            if(param != null) {
                                imageRequestParams.add(param);
                            }
                        }
                    }
                }
            }
        } else if(type.equals(ShapeNodeTypeProtos.ShapeNodeType.GRAPHICFRAME)) {
            // Only chart and table graphic objects are handled; other graphic object types add
            // nothing.
            GraphicFrameProtos.GraphicFrame.GraphicObject graphicFrame = shapeObj.getGraphicframe().getObj();
            if(graphicFrame.getType().equals(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART)) {
                // A chart-typed frame without a chart message adds nothing.
                if(graphicFrame.hasChart()) {
                    ChartProtos.Chart chart = graphicFrame.getChart();
                    if (chart.hasObj()) {
                        ChartProtos.Chart.ChartObj chartObj = chart.getObj();
                        // A null chart type from ChartUtils is treated the same as an unsupported
                        // one.
                        Fields.ChartField.ChartType chartType = ChartUtils.getChartType(chartObj);
                        // Chart parts are collected only for chart types in MergeUtil's
                        // chart.supports. A chart that has an object but an unsupported or unknown
                        // type adds no requests at all, not even its snapshot picture, because the
                        // picture fallback below applies only to charts without an object.
                        if(chartType!= null && new MergeUtil().chart.supports.contains(chartType)){
                            if (chartObj.hasLegend()) {
                                ChartProtos.Chart.ChartObj.Legend legend = chartObj.getLegend();
                                if (legend.hasProps()) {
                                    PropertiesProtos.Properties properties = legend.getProps();
                                    if (properties.hasFill()) {
                                        FillProtos.Fill fill = properties.getFill();
                                        if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                            // Every chart part gets an inner id derived from the
                                            // chart's shape id, so several images of one chart can
                                            // be routed to the right part. All chart-part requests
                                            // use type 5.
                                            String backgroundID = ChartUtils.getLegendBgShapeId(shapeId);
                                            // The legend resolves its picture value directly and
                                            // requires it to be set. The title, plot area and
                                            // other parts go through getImageUrlFromPicFill
                                            // instead.
                                            if (fill.getPict().hasValue()) {
                                                Pair<String, Boolean> urlKey = getMergedImageUrl(fill.getPict().getValue(), doc, rid);
                                                if(urlKey != null) {
                                                    BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, backgroundID);
                                                    if (param != null) {
                                                        imageRequestParams.add(param);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }

                            if (chartObj.hasTitle()) {
                                TitleElementProtos.TitleElement titleElement = chartObj.getTitle();
                                if (titleElement.hasProps()) {
                                    PropertiesProtos.Properties properties = titleElement.getProps();
                                    if (properties.hasFill()) {
                                        FillProtos.Fill fill = properties.getFill();
                                        if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                            // The title gets its own inner id from getTitleShapeId
                                            // and is resolved through the same picture-fill path
                                            // as the other parts.
                                            String backgroundID = ChartUtils.getTitleShapeId(shapeId);
                                            Pair<String, Boolean> urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                            if(urlKey != null) {
                                                BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, backgroundID);
                                                if (param != null) {
                                                    imageRequestParams.add(param);
                                                }
                                            }
                                        }
                                    }
                                }
                            }


                            if (chartObj.hasPlotArea()) {
                                PlotAreaProtos.PlotArea plotArea = chartObj.getPlotArea();
                                // A plot area without chart groups skips the series, label and
                                // legend-key walk, but its background and axes are still checked
                                // below.
                                if (plotArea.getChartCount() > 0) {
                                    // Only the first chart group drives the series walk; its type
                                    // selects which series list ChartUtils returns for this chart
                                    // object.
                                    PlotAreaProtos.PlotArea.ChartDetails chartDetails = plotArea.getChart(0);
                                    List<?> seriesList = ChartUtils.getChartSeriesObject(chartObj, chartDetails.getType());
                                    int seriesListSize = seriesList.size();

                                    for (int sCount = 0; sCount < seriesListSize; sCount++) {

                                        // The cast assumes that the list returned for this chart
                                        // type holds SeriesDetails objects.
                                        SeriesDetailsProtos.SeriesDetails eachSeries = (SeriesDetailsProtos.SeriesDetails) seriesList.get(sCount);
                                        int categoryListSize = 0;
                                        CategoryProtos.Category category = eachSeries.getCat();
                                        // The category count sets how many data-label slots are
                                        // checked. Numeric categories use the cache's point count
                                        // when a cache is present, and otherwise the size of the
                                        // number cache list. Any other category type reads its
                                        // string reference the same way. Example: a string
                                        // category whose cache holds 4 entries means 4 label slots
                                        // are checked for this series.
                                        if (category.getType().equals(CategoryProtos.Category.ElementType.NUM)) {
                                            NumberReferenceProtos.NumberReference numRef = category.getNumRef();
                                            if (numRef.hasNumCache()) {
                                                categoryListSize = numRef.getNumCache().getNCount();
                                            } else {
                                                categoryListSize = numRef.getNumberCacheCount();
                                            }
                                        } else {
                                            StringReferenceProtos.StringReference strRef = category.getStrRef();
                                            if (strRef.hasStrCache()) {
                                                categoryListSize = strRef.getStrCache().getTCount();
                                            } else {
                                                categoryListSize = strRef.getStringCacheCount();
                                            }
                                        }


                                        // Points are counted from the series' own data point list,
                                        // not from its categories. A series with no explicit data
                                        // points therefore adds no point images, even when its
                                        // series or style fill is a picture.
                                        int pointCount = eachSeries.getDataPointCount();
                                        for (int dp = 0; dp < pointCount; dp++) {
                                            String dataPointID = ChartUtils.getPlotElementShapeId(shapeId, sCount, dp);

                                            DataPointProtos.DataPoint dataPoint = eachSeries.getDataPoint(dp);
                                            Pair<String, Boolean> urlKey;
                                            // The fill is taken from the first level that has one
                                            // at all: the point itself, then the series, then the
                                            // chart style. The choice depends on whether a fill is
                                            // present, not on its type, so a point with a solid
                                            // fill hides a picture fill on its series.
                                            if (dataPoint.hasProps() && dataPoint.getProps().hasFill()) {
                                                FillProtos.Fill fill = dataPoint.getProps().getFill();
                                                if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                    urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                    if(urlKey != null) {
                                                        BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, dataPointID);
                                                        if (param != null) {
                                                            imageRequestParams.add(param);
                                                        }
                                                    }
                                                }
                                            } else if (eachSeries.hasProps() && eachSeries.getProps().hasFill()) {
                                                FillProtos.Fill fill = eachSeries.getProps().getFill();
                                                if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                    urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                    if(urlKey != null) {
                                                        BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, dataPointID);
                                                        if (param != null) {
                                                            imageRequestParams.add(param);
                                                        }
                                                    }
                                                }
                                            } else if (chart.hasStyle()) {
                                                ChartStyleProtos.ChartStyle style = chart.getStyle();
                                                // An empty style data point list adds nothing for
                                                // this point.
                                                if (style.getDataPointCount() > 0) {
                                                    // Style entries cycle every six series: series index
                                                    // 7 reads entry 1 (7 % 6), and series 0 and 6 share
                                                    // entry 0.
                                                    ChartStyleProtos.ChartStyle.StyleData styleData = style.getDataPoint(sCount % 6);
                                                    if (styleData.hasFill()) {
                                                        FillProtos.Fill fill = styleData.getFill();
                                                        if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                            urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                            if(urlKey != null) {
                                                                BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, dataPointID);
                                                                if (param != null) {
                                                                    imageRequestParams.add(param);
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }

                                        }

                                        // Each category slot gets its own label id from the series
                                        // and category index, even when its fill comes from a
                                        // shared series-level or chart-level label setting.
                                        for (int cl = 0; cl < categoryListSize; cl++) {
                                            Pair<String, Boolean> urlKey;
                                            String dataLabelShapeID = ChartUtils.getDataLabelShapeId(shapeId, sCount, cl);
                                            if (eachSeries.hasDataLabel()) {
                                                DataLabelsProtos.DataLabels dataLabels = eachSeries.getDataLabel();
                                                // Slots past the end of the series label list read
                                                // as null and fall back to the series-level details.
                                                // A series with 2 labels and 5 categories uses those
                                                // labels' own details, when present, for slots 0 and
                                                // 1 and the shared details for slots 2 to 4.
                                                DataLabelsProtos.DataLabels.DataLabel label = cl < dataLabels.getLabelsCount() ? dataLabels.getLabels(cl) : null;
                                                if (label != null && label.hasDetails()) {
                                                    DataLabelDetailsProtos.DataLabelDetails details = label.getDetails();
                                                    if (details.hasProps()) {
                                                        PropertiesProtos.Properties properties = details.getProps();
                                                        if (properties.hasFill()) {
                                                            FillProtos.Fill fill = properties.getFill();
                                                            if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                                urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                                if(urlKey != null) {
                                                                    BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, dataLabelShapeID);
                                                                    if (param != null) {
                                                                        imageRequestParams.add(param);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                } else if (dataLabels.hasDetails()) {
                                                    DataLabelDetailsProtos.DataLabelDetails details = dataLabels.getDetails();
                                                    if (details.hasProps()) {
                                                        PropertiesProtos.Properties properties = details.getProps();
                                                        if (properties.hasFill()) {
                                                            FillProtos.Fill fill = properties.getFill();
                                                            if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                                urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                                if(urlKey != null) {
                                                                    BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, dataLabelShapeID);
                                                                    if (param != null) {
                                                                        imageRequestParams.add(param);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            } else if (chartDetails.hasDataLabel()) {
                                                DataLabelsProtos.DataLabels dataLabels = chartDetails.getDataLabel();
                                                if (dataLabels.hasDetails()) {
                                                    DataLabelDetailsProtos.DataLabelDetails details = dataLabels.getDetails();
                                                    if (details.hasProps()) {
                                                        PropertiesProtos.Properties properties = details.getProps();
                                                        if (properties.hasFill()) {
                                                            FillProtos.Fill fill = properties.getFill();
                                                            if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                                urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                                if(urlKey != null) {
                                                                    BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, dataLabelShapeID);
                                                                    if (param != null) {
                                                                        imageRequestParams.add(param);
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }


                                        }


                                        // The legend key id depends only on the series index, so
                                        // each series adds at most one legend-key request.
                                        String legendKeyID = ChartUtils.getLegendKeyShapeId(shapeId, sCount);
                                        Pair<String, Boolean> urlKey;
                                        // As with data points, the fallback depends on whether a
                                        // fill is present: a non-picture series fill stops the
                                        // fallback to the chart style entry, which uses the same
                                        // six-entry cycle.
                                        if (eachSeries.hasProps() && eachSeries.getProps().hasFill()) {
                                            FillProtos.Fill fill = eachSeries.getProps().getFill();
                                            if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                if(urlKey != null) {
                                                    BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, legendKeyID);
                                                    if (param != null) {
                                                        imageRequestParams.add(param);
                                                    }
                                                }
                                            }
                                        } else if (chart.hasStyle()) {
                                            ChartStyleProtos.ChartStyle style = chart.getStyle();
                                            if (style.getDataPointCount() > 0) {
                                                ChartStyleProtos.ChartStyle.StyleData styleData = style.getDataPoint(sCount % 6);
                                                if (styleData.hasFill()) {
                                                    FillProtos.Fill fill = styleData.getFill();
                                                    if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                        urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                        if(urlKey != null) {
                                                            BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, legendKeyID);
                                                            if (param != null) {
                                                                imageRequestParams.add(param);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }

                                    }

                                }
                                // The plot area background is handled whether or not the plot area
                                // has chart groups.
                                if (plotArea.hasProps()) {
                                    PropertiesProtos.Properties properties = plotArea.getProps();
                                    if (properties.hasFill()) {
                                        FillProtos.Fill fill = properties.getFill();
                                        if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                            // The plot background id depends only on the chart's
                                            // shape id, so each chart adds at most one such
                                            // request.
                                            String backgroundID = ChartUtils.getPlotBgShapeId(shapeId);
                                            Pair<String, Boolean> urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                            if(urlKey != null) {
                                                BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, backgroundID);
                                                if (param != null) {
                                                    imageRequestParams.add(param);
                                                }
                                            }
                                        }
                                    }
                                }

                                // Each axis takes its details from the first of category, value,
                                // date and series that is present; an axis with none of them has
                                // null details and adds nothing.
                                int axisCount = plotArea.getAxisCount();

                                for (int i = 0; i < axisCount; i++) {
                                    ChartAxisProtos.ChartAxis axis = plotArea.getAxis(i);
                                    ChartAxisProtos.ChartAxis.AxisDetails axisDetails = null;
                                    if (axis.hasCategory()) {
                                        axisDetails = axis.getCategory().getDetails();
                                    } else if (axis.hasValue()) {
                                        axisDetails = axis.getValue().getDetails();
                                    } else if (axis.hasDate()) {
                                        axisDetails = axis.getDate().getDetails();
                                    } else if (axis.hasSeries()) {
                                        axisDetails = axis.getSeries().getDetails();
                                    }

                                    Pair<String, Boolean> urlKey;
                                    if (axisDetails != null) {
                                        if (axisDetails.hasProps()) {
                                            PropertiesProtos.Properties properties = axisDetails.getProps();
                                            if (properties.hasFill()) {
                                                FillProtos.Fill fill = properties.getFill();
                                                if (fill.getType().equals(Fields.FillField.FillType.PICT)) {
                                                    // Axis label and axis title ids both include the
                                                    // axis position i, so each axis keeps separate
                                                    // images.
                                                    String axisLabelID = ChartUtils.getAxisLabelShapeId(shapeId, i);
                                                    urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                    if(urlKey != null) {
                                                        BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, axisLabelID);
                                                        if (param != null) {
                                                            imageRequestParams.add(param);
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                    // The axis title is checked whether or not the label fill was
                                    // a picture, so one axis can add two requests.
                                    if (axisDetails != null) {
                                        if (axisDetails.hasTitle()) {
                                            TitleElementProtos.TitleElement titleElement = axisDetails.getTitle();
                                            if (titleElement.hasProps()) {
                                                PropertiesProtos.Properties properties = titleElement.getProps();
                                                if (properties.hasFill()) {
                                                    FillProtos.Fill fill = properties.getFill();
                                                    if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                                        String backgroundID = ChartUtils.getAxisTitleBgId(shapeId, i);
                                                        urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                                        if(urlKey != null) {
                                                            BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, backgroundID);
                                                            if (param != null) {
                                                                imageRequestParams.add(param);
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }

                                }

                            }
                            // The chart's own background is checked after the plot area and
                            // independently of it, but only inside the supported-type branch.
                            if (chart.hasProps()) {
                                PropertiesProtos.Properties properties = chart.getProps();
                                if (properties.hasFill()) {
                                    FillProtos.Fill fill = properties.getFill();
                                    if (fill.getType().equals(Fields.FillField.FillType.PICT) && fill.hasPict()) {
                                        String backgroundID = ChartUtils.getChartBgId(shapeId);
                                        Pair<String, Boolean> urlKey = getImageUrlFromPicFill(fill, doc, rid);
                                        if(urlKey != null) {
                                            BatchedImageRequest.BatchedRequestParams param = putData(5, shapeId, urlKey, slideId, backgroundID);
                                            if (param != null) {
                                                imageRequestParams.add(param);
                                            }
                                        }
                                    }
                                }
                            }


                        }
                    } else {
                        // A chart frame whose chart has no object is treated as a static image:
                        // its picture is fetched like a picture shape, with type 1 and no inner
                        // id.
                        Pair<String, Boolean> urlKey;
                        PictureValueProtos.PictureValue image = chart.getPicture();
                        urlKey = getMergedImageUrl(image, doc, rid);
                        if(urlKey != null) {
                            BatchedImageRequest.BatchedRequestParams param = putData(1, shapeId, urlKey, slideId, null);
                            if(param != null) {
                                imageRequestParams.add(param);
                            }
                        }
                    }
                }
            } else if(graphicFrame.getType().equals(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE)) {
                // Table requests use type 4. The table background's inner id comes from
                // generateTableBgID, and each cell's from genrateCellId with its row and column.
                TableProtos.Table table = graphicFrame.getTable();
                if(table.hasProps() && table.getProps().hasFill()) {
                    FillProtos.Fill filltable = table.getProps().getFill();
                    if(filltable.getType().equals(Fields.FillField.FillType.PICT)) {
                        Pair<String, Boolean> urlKey = getImageUrlFromPicFill(filltable, doc, rid);
                        if(urlKey != null) {
                            BatchedImageRequest.BatchedRequestParams param = putData(4, shapeId, urlKey, slideId, TableUtils.generateTableBgID(shapeId));
                            if(param != null) {
                                imageRequestParams.add(param);
                            }
                        }
                    }
                }
                // Cells are walked as a full grid: each row is read for as many cells as the grid
                // has columns, so each row is expected to hold at least that many cells. A table
                // of 3 rows and 4 columns checks 12 cells.
                int rowCount = table.getRowCount();
                int cellCount = table.getGrid().getColCount();
                for(int j=0; j< rowCount; j++) {
                    TableProtos.Table.TableRow rowProto = table.getRow(j);
                    for(int k=0; k < cellCount; k++) {
                        TableProtos.Table.TableRow.TableCell cellProto = rowProto.getCell(k);
                        // No has-checks guard this chain; protobuf getters return default
                        // instances for absent messages, so a cell without properties is read
                        // rather than skipped up front.
                        if(cellProto.getProps().getStyle().getFill().getType().equals(Fields.FillField.FillType.PICT)) {
                            Pair<String, Boolean> urlKey = getImageUrlFromPicFill(cellProto.getProps().getStyle().getFill(), doc, rid);
                            if(urlKey != null) {
                                BatchedImageRequest.BatchedRequestParams param = putData(4, shapeId, urlKey, slideId, TableUtils.genrateCellId(shapeId, j, k));
                                if(param != null) {
                                    imageRequestParams.add(param);
                                }
                            }
                        }
                    }
                }
            }
        }
        return imageRequestParams;
    }

    /**
     * Wraps a resolved pair into a request tagged for slideshow image fetching. It returns null
     * only when the pair is null; an empty URL is passed through as it is. The inner id is set
     * only when one is given, so whole-shape requests leave it unset.
     */
    private BatchedImageRequest.BatchedRequestParams putData(int type, String shapeId, Pair<String, Boolean> urlKey, String slideId, String id) {
        BatchedImageRequest.BatchedRequestParams param = null;
        if(urlKey != null) {
            // A new params object is created per call, so no two requests share an instance.
            param = new BatchedImageRequest.BatchedRequestParams();
            param.setUrl(urlKey.first);
            param.setTag(ShowConfig.SHOW_VOLLEY_TAGS.SLIDESHOW_IMAGE_FETCH);
            param.setSlideId(slideId);
            param.setShapeId(shapeId);
            param.setShapeType(type);
            param.setShouldCache(urlKey.second);
            if(id != null) {
                param.setInnerShapeId(id);
            }
        }
        return param;
    }

    /**
     * Resolves a picture fill through its picture value. The fill's type is not checked here; the
     * callers in this class confirm that it is a picture fill first. Returns null when rid is
     * null.
     */
    public Pair<String, Boolean> getImageUrlFromPicFill(FillProtos.Fill fill, DocumentProtos.Document doc,
                                                 String rid) {
        PictureValueProtos.PictureValue image = fill.getPict().getValue();
        return  getMergedImageUrl(image, doc, rid);
    }

    /**
     * Rewrites the builder's URL in place with the resolved one. The builder is built first
     * because the resolver takes a finished message. When rid is null or the URL resolves to
     * empty, the builder is left unchanged.
     */
    public void updateImageUrl(PictureValueProtos.PictureValue.Builder image, DocumentProtos.Document doc,
                               String rid) {
        Pair<String, Boolean> urlPair = getMergedImageUrl(image.build(), doc, rid);
        // Writing an empty resolved URL would blank the stored one, so that case is skipped.
        if(urlPair != null && !urlPair.first.equals("")) {
            image.setUrl(urlPair.first);
        }
    }

    /**
     * Maps a picture to a (url, shouldCache) pair according to its picture type. URLs built
     * against the docs server are marked cacheable, and stored URLs used as they are are not.
     */
    public Pair<String, Boolean> getMergedImageUrl(PictureValueProtos.PictureValue image, DocumentProtos.Document doc,
                                            String rid) {

        PictureValueProtos.PictureValue.PictureType type = image.getType();
        // A null rid stops resolution for every picture type, including external ones that do not
        // use it; callers treat null as no image.
        if(rid == null) {
            return null;
        }

        // User-defined and theme background pictures are looked up by id in the document's picture
        // list and fetched through the image request endpoint. With key k and rid r, the query
        // part reads id=k&rid=r&a_t=IMAGE_VIEW after the docs server, context and image request
        // parts.
        if((type.equals(PictureValueProtos.PictureValue.PictureType.USERDEFINED)) || type.equals(PictureValueProtos.PictureValue.PictureType.THEMEBG)) {
            String imageId = getPictureKey(doc,image.getId());
            return new Pair<>(Urls.docs_server + Urls.show_context + Urls.image_request + "id=" + imageId + "&rid=" + rid + "&a_t=IMAGE_VIEW",true);
        } else if(type.equals(PictureValueProtos.PictureValue.PictureType.CLIPART)) {
            // Clipart is fetched by appending its relationship id to the docs server base, and is
            // cacheable.
            return new Pair<>(Urls.docs_server + image.getRelId(),true);
        } else if(type.equals(PictureValueProtos.PictureValue.PictureType.EXTERNAL)) {
            // External URLs that contain the twitterImageUrl or embedImageUrl marker are routed
            // through the docs server. One without the base gets the base prepended and is cached;
            // one that already carries the base is returned as it is and is not cached. Other
            // external URLs are used as stored, uncached.
            if(image.getUrl().contains(Urls.twitterImageUrl) || image.getUrl().contains(Urls.embedImageUrl)) {
                // Checking for the base first keeps it from being prepended twice.
                if(!image.getUrl().contains(Urls.docs_server)) {
                    return new Pair<>(Urls.docs_server + image.getUrl(), true);
                } else {
                    return new Pair<>(image.getUrl(), false);
                }
            } else {
                return new Pair<>(image.getUrl(), false);
            }
        } else if(type.equals(PictureValueProtos.PictureValue.PictureType.TEXTURE)) {
            // Texture name without its file extension
            String fullName = image.getPictureName();
            // Only the text after the last dot is cut, so a stored name "wood.png" gives "wood"
            // and "a.b.png" gives "a.b". The result is marked cacheable.
            return new Pair<>(fullName.substring(0,fullName.lastIndexOf('.')),true);
        } else {
            // Any other picture type falls back to its stored URL, uncached.
            return new Pair<>(image.getUrl(),false);
        }
    }

    /**
     * Scans the document's picture list in order and returns the key of the first relationship
     * whose id matches. Returns null when no entry matches or the list is empty.
     */
    private String getPictureKey(DocumentProtos.Document doc, String id){
        List<RelationshipProtos.Relationship> pictureslist = doc.getPicturesList();
        for(RelationshipProtos.Relationship picture : pictureslist){
            if(picture.getId().equals(id)){
                return picture.getKey();
            }
        }
        return null;
    }

}
