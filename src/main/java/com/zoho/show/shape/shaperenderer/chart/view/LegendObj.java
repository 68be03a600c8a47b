/*
 * Builds a chart's legend as a group of shapes, adds it to the chart area view, and shrinks the
 * plot rectangle to make room for it. The constructor runs setLegendView. That method turns each
 * pie category, or else each series name, into a one-paragraph text body, measures every label to
 * find one common cell size, and collects the fill and stroke for each key. It then lays the items
 * out in columns for side positions or in rows for top and bottom. Finally it places the group by
 * the legend position and edits the caller's plotAreaRect in place, so plot layout sees the
 * reduced area only if it reads that Rect after construction.
 */
package com.zoho.show.shape.shaperenderer.chart.view;

import Show.Fields;

import android.content.Context;
import android.graphics.PointF;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.google.protobuf.ProtocolStringList;
import com.zoho.chart.ChartProtos;
import com.zoho.chart.SeriesDetailsProtos;
import com.zoho.shapes.DimensionProtos;
import com.zoho.shapes.FillProtos;
import com.zoho.shapes.MarginProtos;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionPropsProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.shapes.PositionProtos;
import com.zoho.shapes.PropertiesProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.shapes.StringReferenceProtos;
import com.zoho.shapes.TextBodyProtos;
import com.zoho.shapes.TextBoxPropsProtos;
import com.zoho.shapes.VerticalAlignTypeProtos;
import com.zoho.show.shape.shaperenderer.GroupConverter;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.utils.ShapeDefaults;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.GroupShapeView;
import com.zoho.show.text.TextHandler;
import com.zoho.show.text.utils.TextWrapper;

import java.util.ArrayList;
import java.util.List;

public class LegendObj {
	
	private final Context context;
	/**
	 * Stays null when the chart defines no legend, because setLegendView returns before creating
	 * it.
	 */
	private GroupShapeView legendView = null;
	/**
	 * Margin unit for placing the legend. The constructor replaces the initial 40 with 10 times
	 * the horizontal scale, which equals spaceSize, the key size used in setLegendView.
	 */
	private float minimumChartValue = 40;
	
	public LegendObj(Context context, ShapeWrapper shapeWrapper, RelativeLayout chartArea, PointF actualScale, Rect plotAreaRect) {
		this.context = context;
		minimumChartValue = 10*actualScale.x;
		// Builds and attaches the view during construction, so context must already be assigned
		// here.
		setLegendView(shapeWrapper, chartArea, actualScale, plotAreaRect);
	}
	
	

	@SuppressWarnings("unchecked")
	private void setLegendView(ShapeWrapper shapeWrapper, RelativeLayout chartArea, PointF actualScale, Rect plotAreaRect) {
		String shapeId = ShapeObjectUtil.getShapeID(shapeWrapper.shapeObject);
		
		ChartProtos.Chart chart = shapeWrapper.shapeObject.getGraphicframe().getObj().getChart();
		ChartProtos.Chart.ChartObj ChartObj = chart.getObj();
		// Without a legend nothing is added to chartArea and getLegendView returns null.
		if(!ChartObj.hasLegend()) {
			return;
		}
		ChartProtos.Chart.ChartObj.Legend legend = ChartObj.getLegend();
		PointF maxTextDimension = new PointF();
		Fields.ChartField.ChartType chartType = ChartUtils.getChartType(ChartObj);
		List<SeriesDetailsProtos.SeriesDetails> seriesDetailsList = ChartUtils.getChartSeriesObject(ChartObj, chartType);
		List<TextBodyProtos.TextBody> textBodyList = new ArrayList<>();
		List<PropertiesProtos.Properties> propertiesList = new ArrayList<>();
		
		PortionPropsProtos.PortionProps.Builder textProps = PortionPropsProtos.PortionProps.newBuilder();
		// One builder is shared by every label and gets the same fill before each use, so all
		// labels share one size and colour.
		textProps.setSize(16*actualScale.x);
		// Rect.width() is an int, so this divides in integers before widening: a width of 100
		// gives 33, not 33.33. The result is the maximum width handed to the text measurer for
		// every label.
		float maxWidth = plotAreaRect.width()/3;
		FillProtos.Fill.Builder builder = FillProtos.Fill.newBuilder();
		// Labels get no fill unless the template's first paragraph defines a fill in its default
		// portion props.
		builder.setType(Fields.FillField.FillType.NONE);
		TextBodyProtos.TextBody defTextBody = shapeWrapper.shapeObject.getGraphicframe().getObj().getChart().getTextBody();
		// The legend's own text body, when present, replaces the chart-level one as the template
		// for every label.
		if(legend.hasTextBody()) {
			defTextBody = legend.getTextBody();
		}
		if(defTextBody != null && defTextBody.getParasCount() > 0) {
			ParagraphProtos.Paragraph defParagraph = defTextBody.getParas(0);
			if(defParagraph.hasStyle() && defParagraph.getStyle().hasDefPrProps()) {
				PortionPropsProtos.PortionProps defProps = defParagraph.getStyle().getDefPrProps();
				if(defProps.hasFill()) {
					builder = defProps.getFill().toBuilder();
				}
			}
		}

		// PIE, REPPIE and DOUGHNUT charts list one entry per category of the first series; every
		// other type lists one entry per series.
		if(chartType.equals(Fields.ChartField.ChartType.PIE) || chartType.equals(Fields.ChartField.ChartType.REPPIE) || chartType.equals(Fields.ChartField.ChartType.DOUGHNUT)) {
			SeriesDetailsProtos.SeriesDetails details = seriesDetailsList.get(0);
			StringReferenceProtos.StringReference strRef = details.getCat().getStrRef();
			List<String> categoryList;
			// Category names come from the packed strCache list when present, otherwise from the
			// per-entry stringCache items.
			if(strRef.hasStrCache()) {
				categoryList = new ArrayList<>();
				ProtocolStringList cacheList = strRef.getStrCache().getTList();
				for(int i = 0, size = cacheList.size() ; i < size ; i++) {
					categoryList.add(cacheList.get(i));
				}
			}else {
				categoryList = new ArrayList<>();
				for(int i = 0, size = strRef.getStringCacheCount() ; i < size ; i++) {
					categoryList.add(strRef.getStringCache(i).getT());
				}
			}
			int size = categoryList.size();
			
			for (int i = 0; i < size; i++) {
				// Each label starts as a copy of the template, and the category text is appended
				// to its first paragraph, so any portions already there stay before it.
				TextBodyProtos.TextBody.Builder textBodyBuilder = TextBodyProtos.TextBody.newBuilder(defTextBody);
				ParagraphProtos.Paragraph.Builder paragraphBuilder;
				if(textBodyBuilder.getParasCount() > 0) {
					paragraphBuilder = textBodyBuilder.getParasBuilder(0);
				}else {
					paragraphBuilder = ParagraphProtos.Paragraph.newBuilder();
				}
				PortionProtos.Portion.Builder portion = PortionProtos.Portion.newBuilder();
				portion.setT(categoryList.get(i).toString());
				textProps.setFill(builder);
				portion.setProps(textProps);
				paragraphBuilder.addPortions(portion);
				if(textBodyBuilder.getParasCount() > 0) {
					textBodyBuilder.setParas(0, paragraphBuilder);
				}else {
					// A template without paragraphs gets this one as its only paragraph.
					textBodyBuilder.addParas(0, paragraphBuilder);
				}
				
				// Middle alignment with zero insets leaves no padding around a label inside its
				// cell.
				TextBoxPropsProtos.TextBoxProps.Builder textProperties = TextBoxPropsProtos.TextBoxProps.newBuilder();
				textProperties.setValign(VerticalAlignTypeProtos.VerticalAlignType.MIDDLE);
				MarginProtos.Margin.Builder margin = MarginProtos.Margin.newBuilder();
				margin.setLeft(0.f);
				margin.setTop(0.f);
				margin.setRight(0.f);
				margin.setBottom(0.f);
				textProperties.setInset(margin);
				textBodyBuilder.setProps(textProperties);

				// textBodyList and propertiesList grow together, so index i in one matches index i
				// in the other during layout.
				textBodyList.add(textBodyBuilder.build());
				TextWrapper textWrapper = new TextWrapper(textBodyBuilder.build());
				textWrapper.setScale(actualScale);
				
				// The running maximum of width and height becomes the common cell size for all
				// items, e.g. labels measuring 60x20 and 90x18 give a 90x20 cell.
				PointF textDimension = TextHandler.getTextHandler().getTextDimensions(chartArea.getContext(), textWrapper, (int)maxWidth);
				maxTextDimension.x = (textDimension.x > maxTextDimension.x) ? (textDimension.x) : (maxTextDimension.x);
				maxTextDimension.y = (textDimension.y > maxTextDimension.y) ? (textDimension.y) : (maxTextDimension.y);
				PropertiesProtos.Properties.Builder propertiesBuilder = PropertiesProtos.Properties.newBuilder();
				// Pie keys take the colour of category i rather than the colour of a series.
				propertiesBuilder.setFill(ChartUtils.getCatFill(seriesDetailsList, i, chart.getStyle()));
				propertiesBuilder.setStroke(ChartUtils.getCatStroke(seriesDetailsList, i, chart.getStyle()));
				propertiesList.add(propertiesBuilder.build());
			}
		}else {
			int size = seriesDetailsList.size();
			for (int i = 0; i < size; i++) {
				TextBodyProtos.TextBody.Builder textBodyBuilder = TextBodyProtos.TextBody.newBuilder(defTextBody);
				// Unlike the pie branch, a fresh paragraph here replaces the template's first
				// paragraph instead of being appended to it.
				ParagraphProtos.Paragraph.Builder paragraphBuilder = ParagraphProtos.Paragraph.newBuilder();
				PortionProtos.Portion.Builder portionBuilder = PortionProtos.Portion.newBuilder();
				// Fallback label when the series has no cached name; i counts from zero, so the
				// third series becomes "series 2".
				String seriesName = "series "+i;
				SeriesDetailsProtos.SeriesDetails details = seriesDetailsList.get(i);
				if(details.hasTx()) {
					StringReferenceProtos.StringReference strRef = details.getTx().getStrRef();
					// Only the first cached string is used as the series name.
					if(strRef.hasStrCache()) {
						int strRefCnt = strRef.getStrCache().getTCount();
						if(strRefCnt > 0) {
							seriesName = strRef.getStrCache().getT(0);
						}
					}else {
						int count = strRef.getStringCacheCount();
						if(count > 0) {
							seriesName = strRef.getStringCache(0).getT();
						}
					}
				}
				portionBuilder.setT(seriesName);
				textProps.setFill(builder);
				portionBuilder.setProps(textProps);
				paragraphBuilder.addPortions(portionBuilder);
				if(textBodyBuilder.getParasCount() > 0) {
					textBodyBuilder.setParas(0, paragraphBuilder);
				}else {
					textBodyBuilder.addParas(0, paragraphBuilder);
				}

				TextBoxPropsProtos.TextBoxProps.Builder textProperties = TextBoxPropsProtos.TextBoxProps.newBuilder();
				textProperties.setValign(VerticalAlignTypeProtos.VerticalAlignType.MIDDLE);
				MarginProtos.Margin.Builder margin = MarginProtos.Margin.newBuilder();
				margin.setLeft(0.f);
				margin.setTop(0.f);
				margin.setRight(0.f);
				margin.setBottom(0.f);
				textProperties.setInset(margin);
				textBodyBuilder.setProps(textProperties);

				textBodyList.add(textBodyBuilder.build());
				TextWrapper textWrapper = new TextWrapper(textBodyBuilder.build());
				textWrapper.setScale(actualScale);
				
				PointF textDimension = TextHandler.getTextHandler().getTextDimensions(chartArea.getContext(), textWrapper, (int)maxWidth);
				maxTextDimension.x = (textDimension.x > maxTextDimension.x) ? (textDimension.x) : (maxTextDimension.x);
				maxTextDimension.y = (textDimension.y > maxTextDimension.y) ? (textDimension.y) : (maxTextDimension.y);
				// Key style for series i comes from getDataProps.
				propertiesList.add(ChartUtils.getDataProps(seriesDetailsList.get(i), i, -1, chart.getStyle()));
			}
		}

		Fields.ChartField.PositionElement direction = legend.getPos();
		ShapeObjectProtos.ShapeObject.Builder groupShapeBuilder;
		float legendWidth;
		float legendHeight;
		// The frame size bounds how many cells fit per column or per row.
		float graphicFrameHeight = shapeWrapper.shapeObject.getGraphicframe().getProps().getTransform().getDim().getHeight();
		float graphicFrameWidth = shapeWrapper.shapeObject.getGraphicframe().getProps().getTransform().getDim().getWidth();
		// Side of the square key and the base unit for the gaps around it; at scale 1 it is 10.
		float spaceSize = 10*actualScale.x;
		
		// Side legends stack items in columns; top and bottom legends flow items in rows
		if(!direction.equals(Fields.ChartField.PositionElement.T) && !direction.equals(Fields.ChartField.PositionElement.B)) {
				// Truncated count of cells that fit in the frame height, e.g. 300/40 gives 7. It
				// is held as a float, so the division below and the modulo in the loop use
				// floating point.
				float noOfItemInCol = (int)Math.floor(graphicFrameHeight/maxTextDimension.y);
				float columnGap = spaceSize*4;
				// Columns needed is ceil(items/perColumn). With 10 items, 7 per column, cell width
				// 80 and scale 1, the width is (80+40)*2 = 240 and the height is 40*7 = 280.
				legendWidth = (float) ((maxTextDimension.x+columnGap)*Math.ceil(textBodyList.size()/noOfItemInCol));
				legendHeight = maxTextDimension.y*(noOfItemInCol<textBodyList.size()?noOfItemInCol:textBodyList.size());
				groupShapeBuilder = ShapeDefaults.getDefaultGroupShape(0, 0, legendWidth, legendHeight);
				// The background sits under all items at the group's origin and takes the computed
				// legend size.
				ShapeObjectProtos.ShapeObject.Builder backGroundBuilder = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, 0, 0, legendWidth, legendHeight, ChartUtils.getLegendBgShapeId(shapeId));
				if(legend.hasProps()) {
					// Here legend props are merged over the default rectangle's props, whereas the
					// row layout below replaces them outright.
					backGroundBuilder.getShapeBuilder().getPropsBuilder().mergeFrom(legend.getProps());
				}
				groupShapeBuilder.getGroupshapeBuilder().addShapes(backGroundBuilder);
				
				PointF leftTopText = new PointF();
				for (int index = 0; index < textBodyList.size(); index++) {
					// The text cell starts two key widths right of the column's x, leaving one key
					// width of space between key and text.
					ShapeObjectProtos.ShapeObject.Builder textShapeBuilder = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, leftTopText.x + (2*spaceSize), leftTopText.y, maxTextDimension.x, maxTextDimension.y, ChartUtils.getLegendShapeId(shapeId,index));
					textShapeBuilder.getShapeBuilder().setTextBody(textBodyList.get(index));
					groupShapeBuilder.getGroupshapeBuilder().addShapes(textShapeBuilder);
					// Centres the key vertically in its cell; a cell height of 40 and a key of 10
					// put it 15 below the cell top.
					float keyTop = leftTopText.y + ((maxTextDimension.y - spaceSize) / 2);
					ShapeObjectProtos.ShapeObject.Builder keyShape = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, leftTopText.x, keyTop, spaceSize, spaceSize, ChartUtils.getLegendKeyShapeId(shapeId,index));
					PropertiesProtos.Properties props = propertiesList.get(index);
					
					if(props.hasFill()) {
						keyShape.getShapeBuilder().getPropsBuilder().setFill(props.getFill());
					}
					if(props.hasStroke()) {
						keyShape.getShapeBuilder().getPropsBuilder().setStroke(props.getStroke());
					}
					
					groupShapeBuilder.getGroupshapeBuilder().addShapes(keyShape);
					// After every perColumn items the next item starts at the top of a new column,
					// shifted right by the cell width plus the column gap.
					if((index+1)%noOfItemInCol == 0) {
						leftTopText.x += maxTextDimension.x + columnGap;
						leftTopText.y = 0;
					}else {
						leftTopText.y += maxTextDimension.y;
					}
				}
		}else {
			// A label wider than the frame is clamped to the frame width, so at least one item
			// fits per row.
			maxTextDimension.x = maxTextDimension.x>graphicFrameWidth?graphicFrameWidth:maxTextDimension.x;
			float noOfItemInARow = (int)Math.floor(graphicFrameWidth/maxTextDimension.x);
			// Each item takes its cell width plus 3 key widths. With frame 500, cell 100, scale 1
			// and 3 items, min(5,3) gives 3 items, a width of 130*3 = 390, and one row of height.
			legendWidth = (maxTextDimension.x+3*spaceSize)*(noOfItemInARow<textBodyList.size()?noOfItemInARow:textBodyList.size());
			legendHeight = (float) (maxTextDimension.y*Math.ceil(textBodyList.size()/noOfItemInARow));
			groupShapeBuilder  = ShapeDefaults.getDefaultGroupShape(0, 0, legendWidth, legendHeight);
			
			ShapeObjectProtos.ShapeObject.Builder backGroundBuilder = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, 0, 0, legendWidth, legendHeight, ChartUtils.getLegendBgShapeId(shapeId));
			if(legend.hasProps()) {
				// This replaces, rather than merges, the default background props.
				backGroundBuilder.getShapeBuilder().setProps(legend.getProps());
			}
			groupShapeBuilder.getGroupshapeBuilder().addShapes(backGroundBuilder);
			
			PointF leftTopText = new PointF();
			for (int index = 0; index < textBodyList.size(); index++) {
				float keyTop = leftTopText.y + ((maxTextDimension.y - spaceSize) / 2);
				ShapeObjectProtos.ShapeObject.Builder keyShape = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, leftTopText.x, keyTop, spaceSize, spaceSize, ChartUtils.getLegendKeyShapeId(shapeId,index));
				PropertiesProtos.Properties props = propertiesList.get(index);
				if(props.hasFill()) {
					keyShape.getShapeBuilder().getPropsBuilder().setFill(props.getFill());
				}
				if(props.hasStroke()) {
					keyShape.getShapeBuilder().getPropsBuilder().setStroke(props.getStroke());
				}
				groupShapeBuilder.getGroupshapeBuilder().addShapes(keyShape);

				ShapeObjectProtos.ShapeObject.Builder textShapeBuilder = ShapeDefaults.getDefaultShape(Fields.GeometryField.PresetShapeGeometry.RECT, leftTopText.x + spaceSize * 2, leftTopText.y, maxTextDimension.x, maxTextDimension.y, ChartUtils.getLegendShapeId(shapeId,index));
				textShapeBuilder.getShapeBuilder().setTextBody(textBodyList.get(index));
				groupShapeBuilder.getGroupshapeBuilder().addShapes(textShapeBuilder);
				// Wraps to a new row after every perRow items. Otherwise x advances by the cell
				// width plus minimumChartValue and two key widths, which matches the 3*spaceSize
				// per item in legendWidth because both values are 10 times the scale.
				if((index+1)%noOfItemInARow == 0) {
					leftTopText.y += maxTextDimension.y;
					leftTopText.x = 0;
				}else {
					leftTopText.x += maxTextDimension.x + minimumChartValue + spaceSize*2;
				}
				
			}
		}

		// Positions not handled below leave the legend at the frame origin and plotAreaRect
		// unchanged.
		float legendTop = 0;
		float legendLeft = 0;
		
		if (direction.equals(Fields.ChartField.PositionElement.L)) {
			// Placed a quarter margin right of the plot's current left edge and centred in the
			// frame height.
			legendLeft = plotAreaRect.left + (minimumChartValue / 4);
			legendTop = (graphicFrameHeight - legendHeight)/2;
			// The new left edge is the legend's right edge, e.g. old left 20,
			// margin 10: legendLeft 22.5, width 100 moves it to 122.
			plotAreaRect.left = (int) (legendLeft + legendWidth);
		} else if (direction.equals(Fields.ChartField.PositionElement.T)) {
			// Centred horizontally at the plot's top; the plot's top then moves down by the legend
			// height plus a quarter margin.
			legendLeft = (graphicFrameWidth - legendWidth)/2;
			legendTop = plotAreaRect.top;
			plotAreaRect.top = (int) ((legendHeight + (minimumChartValue / 4)) + plotAreaRect.top);
		} else if (direction.equals(Fields.ChartField.PositionElement.TR)) {
			// The top-right corner is inset by half a margin on both sides, which is 5 from the
			// right and top edges at scale 1.
			legendLeft = graphicFrameWidth-legendWidth-(minimumChartValue/2);
			legendTop = (minimumChartValue/2);
			plotAreaRect.right = (int) (plotAreaRect.right - ((legendWidth + (minimumChartValue / 4))));
		} else if (direction.equals(Fields.ChartField.PositionElement.B)) {
			legendLeft = (graphicFrameWidth - legendWidth)/2;
			// Sits a quarter margin above the frame bottom, and the plot bottom rises by the
			// legend height plus the same margin.
			legendTop = (graphicFrameHeight - legendHeight - (minimumChartValue / 4));
			plotAreaRect.bottom = (int) (plotAreaRect.bottom - (legendHeight + (minimumChartValue / 4)));
		} else if (direction.equals(Fields.ChartField.PositionElement.R)) {
			// Flush with the right edge of the frame and centred vertically.
			legendLeft = (graphicFrameWidth - legendWidth);
			legendTop = (graphicFrameHeight - legendHeight) / 2;
			plotAreaRect.right = (int) (plotAreaRect.right - ((legendWidth + (minimumChartValue / 4))));
		}
		
		DimensionProtos.Dimension.Builder dimension = DimensionProtos.Dimension.newBuilder();
		// Edges are truncated to ints, and the group's final size and position come from these
		// edges. For example, left 22.5 and width 100 give left 22, right 122, and a width of 100.
		Rect legendRect = new Rect((int)legendLeft, (int)legendTop, (int) (legendLeft+legendWidth),(int) (legendTop+legendHeight));
		dimension.setWidth(legendRect.width());
		dimension.setHeight(legendRect.height());
		PositionProtos.Position.Builder position = PositionProtos.Position.newBuilder();
		position.setLeft(legendRect.left);
		position.setTop(legendRect.top);
		groupShapeBuilder.getGroupshapeBuilder().getPropsBuilder().getTransformBuilder().setDim(dimension);
		groupShapeBuilder.getGroupshapeBuilder().getPropsBuilder().getTransformBuilder().setPos(position);
		// The legend group is wrapped through shapeWrapper.copy, rendered as a GroupShapeView, and
		// appended to chartArea.
		GroupConverter groupConverter = new GroupConverter(shapeWrapper.copy(groupShapeBuilder.build()));
		legendView = new GroupShapeView(context, groupConverter, null);
		chartArea.addView(legendView);
	}

	/**
	 * Returns null when the chart has no legend.
	 */
	public GroupShapeView getLegendView() {
		return this.legendView;
	}
}
