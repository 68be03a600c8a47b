/*
 * Resolves the layout, master and theme that a slide inherits from, and rewrites picture URLs
 * inside slide protobuf builders. A slide's relId names its layout, and the layout's relId names
 * its master. getMergeCompositeRenderData follows that chain and bundles the three with the
 * slide's position in the slide order, which constructSlideOrder fills from the document's slide
 * and master lists. The URL methods walk a slide builder in place (shapes, nested groups, table
 * cells, chart parts, comment data and background), and every picture value they reach ends in
 * updateImageURLInPictureValue, which builds the new URL from Constants and the document's
 * resource id.
 */
package com.zoho.graphikos.slideshow.util;

import Show.Fields;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.zoho.chart.Area3DChartProtos;
import com.zoho.chart.AreaChartProtos;
import com.zoho.chart.AreaChartSeriesProtos;
import com.zoho.chart.Bar3DChartProtos;
import com.zoho.chart.BarChartDetailsProtos;
import com.zoho.chart.BarChartProtos;
import com.zoho.chart.BubbleChartProtos;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.DataMarkerProtos;
import com.zoho.chart.DataPointProtos;
import com.zoho.chart.DoughnutChartProtos;
import com.zoho.chart.Line3DChartProtos;
import com.zoho.chart.LineChartProtos;
import com.zoho.chart.LineChartSeriesProtos;
import com.zoho.chart.Pie3DChartProtos;
import com.zoho.chart.PieChartDetailsProtos;
import com.zoho.chart.PieChartProtos;
import com.zoho.chart.PlotAreaProtos;
import com.zoho.chart.RepresentivePieChartProtos;
import com.zoho.chart.ScatterChartProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.comment.CommentDetailProtos;
import com.zoho.comment.CommentListProtos;
import com.zoho.common.RelationshipProtos;
import com.zoho.graphikos.slideshow.model.MergedCompositeSlideRenderData;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.GraphicFrameProtos;
import com.zoho.shapes.PictureFillProtos;
import com.zoho.shapes.PictureValueProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.TableCellStyleProtos;
import com.zoho.shapes.TableProtos;
import com.zoho.show.BackgroundProtos;
import com.zoho.show.DocumentProtos;
import com.zoho.show.MasterProtos;
import com.zoho.show.SlideProtos;
import com.zoho.show.datahandler.DocumentDataProtos;
import com.zoho.theme.ThemeSupercedeProtos;

import java.util.List;

/**
 * Holds only static methods and no fields, so calls need no instance and share no state between
 * them.
 */
public class SlideUtil {

	/**
	 * Scans documentData's layouts in list order and returns the first whose data id equals the
	 * slide's relId, or null when none matches.
	 */
	public static SlideProtos.Slide getLayoutForSlide(DocumentDataProtos.DocumentDataOrBuilder documentData, SlideProtos.Slide slide) {
		String layoutId = slide.getData().getRelId();

		for(SlideProtos.Slide layout : documentData.getLayoutsList()) {
			if(layout.getData().getId().equals(layoutId)) {
				return layout;
			}
		}
		return null;
	}

	/**
	 * Rebuilds the slide ordering from scratch: first the slide ids in the order of the doc's
	 * slides list, then one master entry per master relationship. The new ordering replaces any
	 * existing one, but it is written inside the master loop, so a document with no masters keeps
	 * its previous slide order.
	 */
	public static void constructSlideOrder(DocumentDataProtos.DocumentData.Builder documentDataBuilder){
		DocumentProtos.Document.SlideOrdering.Builder slideOrderingBuilder = DocumentProtos.Document.SlideOrdering.newBuilder();
		for(int i = 0;i<documentDataBuilder.getDoc().getSlidesList().size();i++) {
			String slideId = documentDataBuilder.getDoc().getSlides(i).getId();
			slideOrderingBuilder.addSlideIds(slideId);
		}

		for(RelationshipProtos.Relationship masterRelationship : documentDataBuilder.getDoc().getMastersList()){
			DocumentProtos.Document.SlideOrdering.MasterSlide.Builder masterSlideBuilder = DocumentProtos.Document.SlideOrdering.MasterSlide.newBuilder();
			masterSlideBuilder.setMasterId(masterRelationship.getId());
			// Every Layouts entry is scanned for each master, so each master entry receives the
			// key ids of all layout groups, in the same order.
			for(DocumentProtos.Document.Layouts layouts : documentDataBuilder.getDoc().getLayoutsList()) {
				for(RelationshipProtos.Relationship layoutRelationship : layouts.getKeysList()){
					masterSlideBuilder.addLayoutIds(layoutRelationship.getId());
				}

			}
			slideOrderingBuilder.addMasters(masterSlideBuilder.build());
			// Each pass writes the ordering with all masters added so far; with two masters it is
			// written once holding the first and then again holding both, and the last write
			// stands.
			documentDataBuilder.getDocBuilder().setSlideOrder(slideOrderingBuilder.build());
		}

	}

	/**
	 * Matches the given slide's relId against each master's own slide data id and returns the
	 * first hit, or null. getMergeCompositeRenderData passes a layout here, because a layout's
	 * relId is what names its master.
	 */
	public static MasterProtos.Master getMasterForSlide(DocumentDataProtos.DocumentDataOrBuilder documentData,SlideProtos.Slide slide) {
		String masterId = slide.getData().getRelId();

		for (MasterProtos.Master master : documentData.getMastersList()) {
			if(master.getSlide().getData().getId().equals(masterId)) {
				return master;
			}
		}
		return null;
	}
	
	/**
	 * Returns the zero-based position of id in the doc's slide order, or -1 if it is absent. It
	 * reads only slideOrder, so every id gives -1 until an ordering, such as the one from
	 * constructSlideOrder, has been set; with duplicate ids the first position wins.
	 */
	public static int getSlideIndexByID(DocumentDataProtos.DocumentDataOrBuilder documentDataOrBuilder, String id){
		List<String> slideIds = documentDataOrBuilder.getDoc().getSlideOrder().getSlideIdsList();
		for(int i=0; i<slideIds.size(); i++){
			String slideId = slideIds.get(i);
			if(slideId.equals(id)){
				return i;
			}
		}
		return -1;
	}

	/**
	 * Builds a theme where the layout wins for every field it sets, and then the slide and then
	 * the master fill only those of the four schemes still missing. For example, if the layout
	 * sets only a color scheme, the slide sets fill and color schemes and the master sets all
	 * four, the result takes color from the layout, fill from the slide, and background fill and
	 * stroke from the master. Fields other than these four come only from the layout.
	 */
	public static ThemeSupercedeProtos.ThemeSupercede getThemeForSlide(MasterProtos.Master master,SlideProtos.Slide slide, SlideProtos.Slide layout) {
		ThemeSupercedeProtos.ThemeSupercede.Builder themeBuilder = ThemeSupercedeProtos.ThemeSupercede.newBuilder();
		ThemeSupercedeProtos.ThemeSupercede theme = null;
		// mergeFrom copies every field set on the layout's theme, so those values are already
		// present when the gap-filling calls below check them.
		if(layout.getData().hasTheme()){
			themeBuilder.mergeFrom(layout.getData().getTheme());
		}
		// The slide is consulted before the master; swapping these two calls would let the
		// master's schemes win over the slide's.
		SlideUtil.setOnThemeRespectParent(themeBuilder, slide);
		SlideUtil.setOnThemeRespectParent(themeBuilder, master.getSlide());
		theme = themeBuilder.build();
		return theme;
	}

	/**
	 * slideIndex indexes documentData's slides list, while the index stored in the result comes
	 * from looking the slide's id up in the slide order, so the two can differ, and the stored one
	 * is -1 when the slide is missing from that order. The master lookup reads the layout's data,
	 * so the slide's relId must match a layout.
	 */
	public static MergedCompositeSlideRenderData getMergeCompositeRenderData(DocumentDataProtos.DocumentDataOrBuilder documentData, int slideIndex){
		SlideProtos.Slide slide = documentData.getSlides(slideIndex);
		SlideProtos.Slide layout =  getLayoutForSlide(documentData, slide);
		MasterProtos.Master master = getMasterForSlide(documentData, layout);
		return new MergedCompositeSlideRenderData(master, layout, slide,documentData, getSlideIndexByID(documentData, slide.getData().getId()));
	}

	/**
	 * Copies bgFillScheme, fillScheme, strokeScheme and colorScheme from pawn's theme into mail
	 * only where mail lacks that field, so values already in mail always win; a pawn with no theme
	 * leaves mail unchanged.
	 */
	private static void setOnThemeRespectParent(ThemeSupercedeProtos.ThemeSupercede.Builder mail, SlideProtos.Slide pawn) {
		if(pawn.getData().hasTheme()) {
			ThemeSupercedeProtos.ThemeSupercede pawnsTheme = pawn.getData().getTheme();
			if(!mail.hasBgFillScheme() && pawnsTheme.hasBgFillScheme()) {
				mail.setBgFillScheme(pawnsTheme.getBgFillScheme());
			}
			if(!mail.hasFillScheme() && pawnsTheme.hasFillScheme()) {
				mail.setFillScheme(pawnsTheme.getFillScheme());
			}
			if(!mail.hasStrokeScheme() && pawnsTheme.hasStrokeScheme()) {
				mail.setStrokeScheme(pawnsTheme.getStrokeScheme());
			}
			if(!mail.hasColorScheme() && pawnsTheme.hasColorScheme()) {
				mail.setColorScheme(pawnsTheme.getColorScheme());
			}
		}
	}

	/**
	 * Rewrites picture URLs on a slide builder in place: its top-level shapes, the shapes held in
	 * its comments, and its background fill. The resource id is read once from docInfo, and the
	 * doc's picture relationships map picture ids to keys for every rewrite below.
	 */
	public static void updateImageURL(DocumentDataProtos.DocumentDataOrBuilder documentData, SlideProtos.Slide.Builder slide) {
		// These are live nested builders, so edits made through them land in slide itself.
		List<ShapeObjectProtos.ShapeObject.Builder> shapeObjectList = slide.getShapesBuilderList();
		List<RelationshipProtos.Relationship> picturesList = documentData.getDoc().getPicturesList();

		// docInfo must parse as a JSON object with a RESOURCE_ID entry; Gson's get returns null
		// for a missing key, so getAsString then fails before any URL changes.
		JsonObject docInfo = new JsonParser().parse(documentData.getDocInfo()).getAsJsonObject();
		String resourceID = docInfo.get("RESOURCE_ID").getAsString();
		//shapeObjects
		for(ShapeObjectProtos.ShapeObject.Builder shapeObject : shapeObjectList){
			updateImageUrlOnShapeObject(shapeObject, picturesList, resourceID);
		}

		//comments
		for(CommentListProtos.CommentList.Builder commentListBuilder : slide.getCommentListBuilderList()){
			// Handlers without a complete comment detail are skipped.
			for(CommentListProtos.CommentList.CommentHandler.Builder commentsHandler : commentListBuilder.getCommentsBuilderList()){
				if(commentsHandler.hasComplete()){
					CommentDetailProtos.CommentDetail.Builder comment = commentsHandler.getCompleteBuilder();
					// A comment whose status state is DELETED is skipped; a comment with no status
					// counts as not deleted and is processed.
					if(!(comment.hasStatus() && comment.getStatus().getState() == CommentDetailProtos.CommentDetail.CommentStatus.CommentModification.DELETED)){
						for(ShapeObjectProtos.ShapeObject.Builder shapeObject : commentsHandler.getCompleteBuilder().getDataBuilderList()){
							updateImageUrlOnShapeObject(shapeObject, picturesList, resourceID);
						}
					}
				}
			}
		}

		//background
		if(slide.hasBg()){
			BackgroundProtos.Background.Builder bg = slide.getBgBuilder();			
			if(bg.hasFill()){
				FillProtos.Fill.Builder fill = bg.getFillBuilder();
				// Only a PICT-type background fill is rewritten; other fill types keep their
				// values.
				if(fill.getType().equals( Fields.FillField.FillType.PICT) ) {
					updateImageURLInPictureValue(picturesList, resourceID, fill.getPictBuilder().getValueBuilder());
				}
			}
		}
	}

	/**
	 * Rewrites only the background picture URL, taking picturesList and resourceID from the caller
	 * instead of reading them from the document. Unlike updateImageURL it does not check hasBg;
	 * the type is read through getBg(), and builders are requested only once the fill is known to
	 * be PICT.
	 */
	public static void updateImageUrlOnSlide(SlideProtos.Slide.Builder slideBuilder, List<RelationshipProtos.Relationship> picturesList, String resourceID){	
		//Background
		if( slideBuilder.getBg().getFill().getType().equals( Fields.FillField.FillType.PICT) ) {
			updateImageURLInPictureValue(picturesList, resourceID, slideBuilder.getBgBuilder().getFillBuilder().getPictBuilder().getValueBuilder());
		}	
	}

	/**
	 * Dispatches on the node type and rewrites the picture URLs reachable from it: a shape's PICT
	 * fill, a picture's value, a group's own PICT fill plus each child by recursion, and for a
	 * graphic frame either PICT table-cell fills or the chart's fills. Other node types are left
	 * unchanged.
	 */
	public static void updateImageUrlOnShapeObject(ShapeObjectProtos.ShapeObject.Builder bshapeObjectBuilder, List<RelationshipProtos.Relationship> picturesList, String resourceID){		
		ShapeObjectProtos.ShapeObject.Builder shapeObjectBuilder = bshapeObjectBuilder;
		ShapeNodeTypeProtos.ShapeNodeType type = shapeObjectBuilder.getType();
		switch(type){
		//Shape
		case SHAPE :
			if( shapeObjectBuilder.getShapeBuilder().getProps().getFill().getType().equals( Fields.FillField.FillType.PICT) ) {
				updateImageURLInPictureValue(picturesList, resourceID, shapeObjectBuilder.getShapeBuilder().getPropsBuilder().getFillBuilder().getPictBuilder().getValueBuilder());
			}	
			break;

			//Picture
		case PICTURE :
			// No fill check is needed here, because updateImageURLInPictureValue itself decides by
			// picture type whether to change the URL.
			updateImageURLInPictureValue(picturesList, resourceID, shapeObjectBuilder.getPictureBuilder().getValueBuilder());
			break;

			//GroupShape
		case GROUPSHAPE :
			// The check reads through the read-only getGroupshape(); the builder path is taken
			// only when the group's fill is a picture.
			if( shapeObjectBuilder.getGroupshape().getProps().getFill().getType().equals( Fields.FillField.FillType.PICT) ) {
				updateImageURLInPictureValue(picturesList, resourceID, shapeObjectBuilder.getGroupshapeBuilder().getPropsBuilder().getFillBuilder().getPictBuilder().getValueBuilder());
			}
			// Children go through this same method, so groups nested inside groups are handled to
			// any depth.
			for(ShapeObjectProtos.ShapeObject.Builder shape : shapeObjectBuilder.getGroupshapeBuilder().getShapesBuilderList()){
				updateImageUrlOnShapeObject(shape, picturesList, resourceID);
			}
			break;

			//GraphicFrame
		case GRAPHICFRAME :
			GraphicFrameProtos.GraphicFrame.Builder graphicFrameBuilder = shapeObjectBuilder.getGraphicframeBuilder();
			GraphicFrameProtos.GraphicFrame.GraphicObject.Builder obj = graphicFrameBuilder.getObjBuilder();
			GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType type1 = obj.getType();
			// Only TABLE and CHART objects are rewritten; other graphic object types reach the
			// write-back below unchanged.
			if(type1.equals(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.TABLE)){
				TableProtos.Table.Builder tableBuilder = obj.getTableBuilder();
				int rowsCount = tableBuilder.getRowCount();
				// Columns are counted from the grid, not from each row, so every row must hold at
				// least that many cells; getCell throws IndexOutOfBoundsException otherwise.
				int columnsCount = tableBuilder.getGrid().getColCount();
				for(int row = 0; row<rowsCount; row++){
					for(int col = 0; col< columnsCount; col++){
						// A cell is rewritten only when its properties carry a style with a PICT
						// fill and that fill also has a picture value.
						if(tableBuilder.getRow(row).getCell(col).getProps().hasStyle() && tableBuilder.getRow(row).getCell(col).getProps().getStyle().hasFill() && tableBuilder.getRow(row).getCell(col).getProps().getStyle().getFill().getType().equals( Fields.FillField.FillType.PICT)){
							// getRow and getCell return immutable messages, so the cell is copied
							// with toBuilder, edited, and then written back through a row copy and
							// setRow; without that write-back the table would keep the old URL.
							TableProtos.Table.TableRow.TableCell.Builder cell = tableBuilder.getRow(row).getCell(col).toBuilder();
							PictureFillProtos.PictureFill.Builder pict = cell.getPropsBuilder().getStyleBuilder().getFillBuilder().getPictBuilder();
							if(pict.hasValue()){
								PictureValueProtos.PictureValue.Builder value = pict.getValueBuilder();
								updateImageURLInPictureValue(picturesList, resourceID, value);
								pict.setValue(value.build());
								FillProtos.Fill.Builder fill = cell.getPropsBuilder().getStyleBuilder().getFillBuilder().setPict(pict.build());
								TableCellStyleProtos.TableCellStyle.Builder style = cell.getPropsBuilder().getStyleBuilder();
								style.setFill(fill.build());
								TableProtos.Table.TableRow.TableCell.TableCellProperties.Builder props = cell.getPropsBuilder();
								props.setStyle(style.build());
								cell.setProps(props.build());
								// The row is re-read from the table for each changed cell, so a
								// second picture cell in the same row starts from a row that
								// already holds the first cell's change.
								TableProtos.Table.TableRow.Builder row1 = tableBuilder.getRow(row).toBuilder();
								row1.setCell(col, cell.build());
								tableBuilder.setRow(row, row1.build());
							}
						}
					}
				}

				// Sets the table on obj from the builder that was just edited, keeping obj's table
				// in step with those edits.
				obj.setTable(tableBuilder.build());
			}
			else if(type1.equals(GraphicFrameProtos.GraphicFrame.GraphicObject.GraphicObjectType.CHART)){
				ChartProtos.Chart.Builder chart = obj.getChartBuilder();
				// Chart-level properties are optional; the series walk below runs whether or not
				// they are present.
				if(chart.hasProps()){
					PropertiesProtos.Properties.Builder propertiesBuilder = chart.getPropsBuilder();
					updateImageURLInChartProps(propertiesBuilder, picturesList, resourceID);
				}
				updateImageURLInSeries(chart.getObjBuilder(), picturesList, resourceID);
			}
			// graphicFrameBuilder and obj are nested builders of shapeObjectBuilder, and these
			// calls set them back on their parents, so the graphic frame holds the rewritten table
			// or chart when the method returns.
			graphicFrameBuilder.setObj(obj.build());
			shapeObjectBuilder.setGraphicframe(graphicFrameBuilder.build());
			break;
			
		default:
			break;
		}
	}
	
	/**
	 * Visits each chart group in the plot area and rewrites picture fills in its series according
	 * to the group's type, then in the legend's properties and in the plot area's own properties.
	 * Chart types without a case here fall to default and keep their URLs.
	 */
	private static void updateImageURLInSeries(ChartProtos.Chart.ChartObj.Builder chartObj,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		PlotAreaProtos.PlotArea.Builder plotArea = chartObj.getPlotAreaBuilder();
		// The list elements are live nested builders, so the per-type helpers edit the chart in
		// place.
		List<PlotAreaProtos.PlotArea.ChartDetails.Builder> chartList = plotArea.getChartBuilderList();
		for(int i = 0; i < chartList.size(); i++) {
			PlotAreaProtos.PlotArea.ChartDetails.Builder chartBuilder = chartList.get(i);
			switch (chartBuilder.getType()) {
			case BAR:
				updateImageURLInBarChart(chartBuilder.getBarBuilder(), picturesList, resourceID);
				break;
			
			case BAR3D:
				updateImageURLInBar3DChart(chartBuilder.getBar3DBuilder(), picturesList, resourceID);
				break;
				
			case LINE:
				updateImageURLInLineChart(chartBuilder.getLineBuilder(), picturesList, resourceID);
				break;
				
			case LINE3D:
				updateImageURLInLine3DChart(chartBuilder.getLine3DBuilder(), picturesList, resourceID);
				break;
				
			case AREA:
				updateImageURLInAreaChart(chartBuilder.getAreaBuilder(), picturesList, resourceID);
				break;
				
			case PIE:
				updateImageURLInPieChart(chartBuilder.getPieBuilder(), picturesList, resourceID);
				break;
				
			case PIE3D:
				updateImageURLInPie3DChart(chartBuilder.getPie3DBuilder(), picturesList, resourceID);
				break;
				
			case REPPIE:
				updateImageURLInReppieChart(chartBuilder.getReppieBuilder(), picturesList, resourceID);
				break;
				
			case DOUGHNUT:
				updateImageURLInDoughnutChart(chartBuilder.getDoughnutBuilder(), picturesList, resourceID);
				break;
				
			case SCATTER:
				updateImageURLInScatterChart(chartBuilder.getScatterBuilder(), picturesList, resourceID);
				break;
				
			case BUBBLE:
				updateImageURLInBubbleChart(chartBuilder.getBubbleBuilder(),picturesList, resourceID);
				break;
			default:
				break;
			}
			
		}
		// Legend and plot-area properties are each optional and checked before use.
		if(chartObj.hasLegend()){
			ChartProtos.Chart.ChartObj.Legend.Builder legend = chartObj.getLegendBuilder();
			if(legend.hasProps()){
				PropertiesProtos.Properties.Builder propertiesBuilder = legend.getPropsBuilder();
				updateImageURLInChartProps(propertiesBuilder, picturesList, resourceID);
			}
		}
		if(plotArea.hasProps()){ 
			PropertiesProtos.Properties.Builder props = plotArea.getPropsBuilder();
			updateImageURLInChartProps(props,picturesList, resourceID);
		}
	}
	
	/**
	 * For each series, rewrites fills in its details' properties and then, per data point, in the
	 * point's properties and its marker's properties. The per-type helpers below follow this walk
	 * and differ only in the series message type and in whether a series-level marker is also
	 * visited.
	 */
	private static void updateImageURLInBarChart(BarChartProtos.BarChart.Builder barChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<BarChartDetailsProtos.BarChartDetails.BarChartSeries.Builder> allSeries1 = barChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	  updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);		    		  
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Same walk as the bar chart, over 3D bar series, which use the same bar series message type.
	 */
	private static void updateImageURLInBar3DChart(Bar3DChartProtos.Bar3DChart.Builder bar3DChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<BarChartDetailsProtos.BarChartDetails.BarChartSeries.Builder> allSeries1 = bar3DChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	  updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Line series carry a marker of their own, so besides the details' properties and each data
	 * point's properties and marker, the series marker's fills are rewritten; that marker is
	 * visited both before and after the data points.
	 */
	private static void updateImageURLInLineChart(LineChartProtos.LineChart.Builder lineChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<LineChartSeriesProtos.LineChartSeries.Builder> allSeries1 = lineChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a = 0; a < allSeries1.size(); a++){
			LineChartSeriesProtos.LineChartSeries.Builder series1 = allSeries1.get(a);
			SeriesDetailsProtos.SeriesDetails.Builder details1 = series1.getDetailsBuilder();    
		    if(details1.hasProps()){  
		    	PropertiesProtos.Properties.Builder props = details1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    // This marker is not guarded by hasMarker; for an empty marker hasProps is false and
		    // no URL changes.
		    DataMarkerProtos.DataMarker.Builder marker = series1.getMarkerBuilder();
		    if(marker.hasProps()) {
		    	PropertiesProtos.Properties.Builder props = marker.getPropsBuilder();
		    	updateImageURLInChartProps(props,picturesList, resourceID);
		    }			    
			List<DataPointProtos.DataPoint.Builder> datapoints = details1.getDataPointBuilderList();
		    for(int b = 0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
			if(series1.getMarkerBuilder().hasProps()){
				PropertiesProtos.Properties.Builder props = series1.getMarkerBuilder().getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
			}
		}
	}
	
	
	/**
	 * Same walk as the line chart, including the series-level marker, over 3D line series.
	 */
	private static void updateImageURLInLine3DChart(Line3DChartProtos.Line3DChart.Builder line3DChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<LineChartSeriesProtos.LineChartSeries.Builder> allSeries1 = line3DChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
			LineChartSeriesProtos.LineChartSeries.Builder series1 = allSeries1.get(a);
			SeriesDetailsProtos.SeriesDetails.Builder details1 = series1.getDetailsBuilder();    
		    if(details1.hasProps()){  
		    	PropertiesProtos.Properties.Builder props = details1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    DataMarkerProtos.DataMarker.Builder marker = series1.getMarkerBuilder();
		    if(marker.hasProps()) {
		    	PropertiesProtos.Properties.Builder props = marker.getPropsBuilder();
		    	updateImageURLInChartProps(props,picturesList, resourceID);
		    }		    
			List<DataPointProtos.DataPoint.Builder> datapoints = details1.getDataPointBuilderList();
		    for(int b = 0; b < datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
			if(series1.getMarkerBuilder().hasProps()){
				PropertiesProtos.Properties.Builder props = series1.getMarkerBuilder().getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
			}
		}
	}
	
	/**
	 * Same walk as the bar chart over area series: details properties, then each data point's
	 * properties and marker properties, with no series-level marker.
	 */
	private static void updateImageURLInAreaChart(AreaChartProtos.AreaChart.Builder areaChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<AreaChartSeriesProtos.AreaChartSeries.Builder> allSeries1 = areaChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Same walk as the area chart, over 3D area series, which use the same area series message
	 * type.
	 */
	private static void updateImageURLInArea3DChart(Area3DChartProtos.Area3DChart.Builder area3DChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<AreaChartSeriesProtos.AreaChartSeries.Builder> allSeries1 = area3DChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Same walk as the bar chart, over pie series details and their data points.
	 */
	private static void updateImageURLInPieChart(PieChartProtos.PieChart.Builder pieChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<PieChartDetailsProtos.PieChartDetails.PieChartSeries.Builder> allSeries1 = pieChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Same walk as the pie chart, over 3D pie series, which use the same pie series message type.
	 */
	private static void updateImageURLInPie3DChart(Pie3DChartProtos.Pie3DChart.Builder pie3DChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<PieChartDetailsProtos.PieChartDetails.PieChartSeries.Builder> allSeries1 = pie3DChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Same walk as the pie chart; RepresentivePieChart series also use the pie series message
	 * type.
	 */
	private static void updateImageURLInReppieChart(RepresentivePieChartProtos.RepresentivePieChart.Builder repPieChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<PieChartDetailsProtos.PieChartDetails.PieChartSeries.Builder> allSeries1 = repPieChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Same walk as the pie chart; doughnut series also use the pie series message type.
	 */
	private static void updateImageURLInDoughnutChart(DoughnutChartProtos.DoughnutChart.Builder doughnutChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<PieChartDetailsProtos.PieChartDetails.PieChartSeries.Builder> allSeries1 = doughnutChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
		    SeriesDetailsProtos.SeriesDetails.Builder series1 = allSeries1.get(a).getDetailsBuilder();
		    if(series1.hasProps()){ 
		    	PropertiesProtos.Properties.Builder props = series1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
		    List<DataPointProtos.DataPoint.Builder> datapoints = series1.getDataPointBuilderList();
		    for(int b=0; b<datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
		}
	}
	
	/**
	 * Scatter series use the line series message type, so after the details and data points the
	 * series-level marker's properties are visited once as well.
	 */
	private static void updateImageURLInScatterChart(ScatterChartProtos.ScatterChart.Builder scatterChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
		List<LineChartSeriesProtos.LineChartSeries.Builder> allSeries1 = scatterChart.getDetailsBuilder().getSeriesBuilderList();
		for(int a=0; a<allSeries1.size(); a++){
			LineChartSeriesProtos.LineChartSeries.Builder series1 = allSeries1.get(a);
			SeriesDetailsProtos.SeriesDetails.Builder details1 = series1.getDetailsBuilder();    
		    if(details1.hasProps()){  
		    	PropertiesProtos.Properties.Builder props = details1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
		    }
			List<DataPointProtos.DataPoint.Builder> datapoints = details1.getDataPointBuilderList();
		    for(int b = 0; b < datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }
			if(series1.getMarkerBuilder().hasProps()){
				PropertiesProtos.Properties.Builder props = series1.getMarkerBuilder().getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
			}
		}
	}
	
	/**
	 * Same walk as the bar chart over bubble series: details properties, then each data point's
	 * properties and marker properties, with no series-level marker.
	 */
	private static void updateImageURLInBubbleChart(BubbleChartProtos.BubbleChart.Builder bubbleChart,List<RelationshipProtos.Relationship> picturesList,String resourceID){
	    List<BubbleChartProtos.BubbleChart.BubbleChartDetails.BubbleChartSeries.Builder> allSeries1 = bubbleChart.getDetailsBuilder().getSeriesBuilderList();
	    for(int a=0; a<allSeries1.size(); a++){
	      SeriesDetailsProtos.SeriesDetails.Builder details1 = allSeries1.get(a).getDetailsBuilder();    
	      if(details1.hasProps()){  
	    	  PropertiesProtos.Properties.Builder props = details1.getPropsBuilder();
				updateImageURLInChartProps(props,picturesList, resourceID);
	      }
	      List<DataPointProtos.DataPoint.Builder> datapoints = details1.getDataPointBuilderList();
		    for(int b = 0; b < datapoints.size(); b++){
		      DataPointProtos.DataPoint.Builder datapoint = datapoints.get(b);
		      if(datapoint.hasProps()){  
		    	  PropertiesProtos.Properties.Builder props = datapoint.getPropsBuilder();
		    	    updateImageURLInChartProps(props,picturesList, resourceID);
		      }
		      if(datapoint.hasMarker()){
		    	  DataMarkerProtos.DataMarker.Builder dataMarker = datapoint.getMarkerBuilder();
		    	  if(dataMarker.hasProps()){
		    		  PropertiesProtos.Properties.Builder props = dataMarker.getPropsBuilder();
		    		  updateImageURLInChartProps(props,picturesList, resourceID);
		    	  }
		      }
		    }	      
	    }
	}
	
	/**
	 * Rewrites up to two picture values in a properties block: the fill, and the fill inside the
	 * stroke, each only when present and of type PICT.
	 */
	private static void updateImageURLInChartProps(PropertiesProtos.Properties.Builder props,List<RelationshipProtos.Relationship> picturesList,String resourceID){ 
		if(props.hasFill()){
			FillProtos.Fill.Builder fill = props.getFillBuilder();
			Fields.FillField.FillType type = fill.getType();
			if( type == Fields.FillField.FillType.PICT ) {
				updateImageURLInPictureValue(picturesList, resourceID, fill.getPictBuilder().getValueBuilder());
			}	
		}
		// The stroke's fill is checked on its own, since a stroke can be set without a fill.
		if(props.hasStroke() && props.getStrokeBuilder().hasFill()){ 
			FillProtos.Fill.Builder fill = props.getStrokeBuilder().getFillBuilder();
			Fields.FillField.FillType type = fill.getType();
			if( type == Fields.FillField.FillType.PICT ) {
				updateImageURLInPictureValue(picturesList, resourceID, fill.getPictBuilder().getValueBuilder());
			}	
		}
	}
	
	/**
	 * Sets a picture value's URL by its type: USERDEFINED gets two image-API URLs joined by a
	 * comma, TEXTURE, CLIPART and THEMEBG get showURL followed by relId, EXTERNAL is prefixed only
	 * for one fixed relative path, and any other type is left as is. Running it again on a value
	 * already rewritten gives the same URL, since the first cases rebuild from id or relId and the
	 * fixed path no longer matches.
	 */
	private static void updateImageURLInPictureValue(List<RelationshipProtos.Relationship> picturesList, String resourceID, PictureValueProtos.PictureValue.Builder pict){
		if(pict.getType().equals( PictureValueProtos.PictureValue.PictureType.USERDEFINED)){
			String key = null;
			// The first relationship whose id equals the picture's id supplies the key; later
			// duplicates are ignored.
			for(RelationshipProtos.Relationship relationship: picturesList){
				if(relationship.getId().equals(pict.getId())){
					key = relationship.getKey();
					break;
				}
			}
			// With no matching relationship, the picture's own id serves as the key.
			if(key == null){
				key = pict.getId();
			}
			// For example, with key k1 and resourceID r9 this is showURL, then /show, then
			// imageApi, then ?id=k1&rid=r9&a_t=IMAGE_VIEW; the next line builds the same path and
			// query on acclURl.
			String showImageUrl = Constants.showURL+"/show"+Constants.imageApi+"?id="+key+"&rid="+ resourceID +"&a_t=IMAGE_VIEW";
			String acclImageUrl = Constants.acclURl+"/show"+Constants.imageApi+"?id="+key+"&rid="+ resourceID +"&a_t=IMAGE_VIEW";
			// The stored value is the acclURl form, a comma, then the showURL form.
			pict.setUrl(acclImageUrl+","+showImageUrl);
		}
		else if(pict.getType().equals( PictureValueProtos.PictureValue.PictureType.TEXTURE) || pict.getType().equals( PictureValueProtos.PictureValue.PictureType.CLIPART) || pict.getType().equals( PictureValueProtos.PictureValue.PictureType.THEMEBG)){
			// relId is appended to showURL with nothing placed between them.
			pict.setUrl(Constants.showURL+pict.getRelId());
		}
		else if(pict.getType().equals(PictureValueProtos.PictureValue.PictureType.EXTERNAL)){
			// Only this exact relative path is prefixed with showURL; any other external URL is
			// kept as given.
			if(pict.getUrl().equals("/show/embedimages/twitterembed.jpg")){
				pict.setUrl(Constants.showURL+pict.getUrl());
			}
		}
		
	}
}
