/*
 * Draws a chart's plotted data into the chart area view. The constructor immediately asks
 * RenderPlot for the shapes of the chart's exact type, laid out inside plotAreaRect with the axes
 * from AxisObj. It then adds a view for each returned shape and raises the axis grid views after
 * the first one. Any exception during drawing is logged and ends the drawing.
 */
package com.zoho.show.shape.shaperenderer.chart.view;

import android.content.Context;
import android.graphics.Rect;
import android.widget.RelativeLayout;

import com.google.protobuf.ProtocolMessageEnum;
import com.zoho.shapes.ShapeNodeTypeProtos;
import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.shape.api.ShapeAPIFactory;
import com.zoho.show.shape.api.ShapeFrameworkAPIImpl;
import com.zoho.show.shape.renderer.ShapesExceptions;
import com.zoho.show.shape.shaperenderer.GroupConverter;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;
import com.zoho.show.shape.shaperenderer.view.ShapeView;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class PlotAreaObj {

	public PlotAreaObj(Context context, ShapeWrapper shapeWrapper, RelativeLayout chartArea, Rect plotAreaRect, AxisObj axisObj) {
		draw(context, shapeWrapper, chartArea, plotAreaRect, axisObj);
	}

	private void draw(Context context, ShapeWrapper shapeWrapper, RelativeLayout chartArea, Rect plotAreaRect, AxisObj axisObj) {
		List<ShapeObjectProtos.ShapeObject> plotShape = new ArrayList<>();
		ProtocolMessageEnum chartType = ChartUtils.getExactChartType(shapeWrapper.shapeObject.getGraphicframe().getObj().getChart().getObj());

		try {
			// Lowercasing with Locale.ROOT keeps the match independent of the device language.
			// Types not listed leave plotShape empty, so nothing is drawn.
			switch (chartType.toString().toLowerCase(Locale.ROOT)) {
				case "bar":
					plotShape = RenderPlot.bar(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "col":
					plotShape = RenderPlot.col(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "pie":
					plotShape = RenderPlot.pie(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "line":
					plotShape = RenderPlot.line(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "scatter":
					plotShape = RenderPlot.scatter(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "bubble":
					plotShape = RenderPlot.bubble(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "reppie":
					plotShape = RenderPlot.reppie(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "doughnut":
					plotShape = RenderPlot.doughnut(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
				case "area":
					plotShape = RenderPlot.area(shapeWrapper.shapeObject, plotAreaRect, axisObj, context);
					break;
			}
			ShapeWrapper childShape;
			for (int i = 0; i < plotShape.size(); i++) {
				// Plain shapes and connectors become ShapeViews, group shapes go through the shape
				// framework's group renderer, and other node types are skipped.
				if(plotShape.get(i).getType().equals(ShapeNodeTypeProtos.ShapeNodeType.SHAPE) || plotShape.get(i).getType().equals(ShapeNodeTypeProtos.ShapeNodeType.CONNECTOR)) {
					childShape = shapeWrapper.copy(plotShape.get(i));
					chartArea.addView(new ShapeView(context, childShape, null));
				}else if(plotShape.get(i).getType().equals(ShapeNodeTypeProtos.ShapeNodeType.GROUPSHAPE)) {
					childShape = shapeWrapper.copy(plotShape.get(i));
					GroupConverter groupConverter = new GroupConverter(childShape);
					chartArea.addView(((ShapeFrameworkAPIImpl) ShapeAPIFactory.getShapeFrameWorkAPI()).drawGroupShape(context, groupConverter));
				}
				
				// Keep the grid lines above the first plotted shape
				if(i == 0) {
					// bringToFront moves a grid view to the end of the child order, so it covers
					// shape 0, while shapes added in later iterations still go above it.
					if(axisObj.getXgridShape() != null) {
						axisObj.getXgridShape().bringToFront();
					}
					if(axisObj.getYgridShape() != null) {
						axisObj.getYgridShape().bringToFront();
					}
				}
			}
		}catch (Exception exception){
			// Views added before the failure stay in chartArea.
			ShapesExceptions.logException(exception);
		}
	}
}
