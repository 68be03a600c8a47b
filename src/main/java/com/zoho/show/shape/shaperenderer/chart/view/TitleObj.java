package com.zoho.show.shape.shaperenderer.chart.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.PointF;
import android.graphics.Rect;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.zoho.chart.ChartProtos.Chart.ChartObj;
import com.zoho.shapes.ParagraphProtos;
import com.zoho.shapes.PortionProtos;
import com.zoho.show.shape.shaperenderer.chart.utils.ChartUtils;
import com.zoho.show.shape.shaperenderer.utils.ShapeWrapper;

/**
 * The chart's title: when the chart object has a title, its text (the title's rich text, else the
 * series title that ChartUtils.getTitle finds) is shown centred along the top of the chart area,
 * and the shared chart rectangle gives up that strip (rect.top moves down).
 */
public class TitleObj {

    private TextView titleView;

    public TitleObj(Context context, ShapeWrapper shapeWrapper, RelativeLayout chartArea, Rect rect, PointF scale) {
        ChartObj chartObj = shapeWrapper.shapeObject.getGraphicframe().getObj().getChart().getObj();
        if (!chartObj.hasTitle()) {
            return;
        }
        StringBuilder text = new StringBuilder();
        if (chartObj.getTitle().hasTx() && chartObj.getTitle().getTx().hasRich()) {
            for (ParagraphProtos.Paragraph para : chartObj.getTitle().getTx().getRich().getParasList()) {
                for (PortionProtos.Portion portion : para.getPortionsList()) {
                    text.append(portion.getT());
                }
            }
        }
        String title = text.length() > 0 ? text.toString() : ChartUtils.getTitle(chartObj, "Chart Title");
        float scaleY = scale != null ? scale.y : 1;
        int height = (int) (24 * scaleY);
        titleView = new TextView(context);
        titleView.setText(title);
        titleView.setTextColor(Color.BLACK);
        titleView.setTextSize(TypedValue.COMPLEX_UNIT_PX, 14 * scaleY);
        titleView.setGravity(Gravity.CENTER);
        RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(rect.width(), height);
        params.leftMargin = rect.left;
        params.topMargin = rect.top;
        chartArea.addView(titleView, params);
        rect.top += height;
    }

    public TextView getTitleView() {
        return titleView;
    }
}
