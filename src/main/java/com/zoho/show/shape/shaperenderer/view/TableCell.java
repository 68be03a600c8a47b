/*
 * Hosts one table cell's views and keeps its TableCellWrapper. Only refreshImage does work: it
 * rebuilds a Converter from the wrapper and the cell to redraw the matching ShapeCanvas, while the
 * tap handlers always return false and getShapeObject returns null.
 */
package com.zoho.show.shape.shaperenderer.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;

import com.zoho.shapes.ShapeObjectProtos;
import com.zoho.show.shape.shaperenderer.Converter;
import com.zoho.show.shape.shaperenderer.utils.ShapeActions;
import com.zoho.show.shape.shaperenderer.utils.ShapeObjectUtil;
import com.zoho.show.shape.shaperenderer.utils.TableCellWrapper;

public class TableCell extends RelativeLayout implements ShapeActions {
    private TableCellWrapper cellWrapper;
    public TableCell(Context context) {
        super(context);
    }

    public TableCell(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public TableCell(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public TableCellWrapper getCellWrapper() {
        return cellWrapper;
    }

    public void setCellWrapper(TableCellWrapper cellWrapper) {
        this.cellWrapper = cellWrapper;
    }

    /**
     * cellWrapper must be set first. The child tagged with the cell's shape ID is updated only
     * when it is a ShapeCanvas; any other view, or no match, leaves everything unchanged. New
     * drawing data is set and invalidated, then the layout params are replaced so the canvas size
     * follows the new conversion.
     */
    @Override
    public void refreshImage(String imageUrl) {
        View shapeView = findViewWithTag(ShapeObjectUtil.getShapeID(cellWrapper.getShapeObject()));
        if (shapeView != null) {
            if (shapeView instanceof ShapeCanvas) {
                Converter converter = new Converter(cellWrapper, cellWrapper.getTableCell());
                ShapeCanvas shapeCanvas = (ShapeCanvas) shapeView;
                shapeCanvas.setDrawingData(converter.getDrawingData());
                shapeCanvas.invalidate();
                shapeCanvas.setLayoutParams(converter.getLayoutParams());
            }
        }
    }

    @Override
    public ShapeObjectProtos.ShapeObject getShapeObject() {
        return null;
    }

    @Override
    public boolean onDoubleTap(float x, float y) {
        return false;
    }

    @Override
    public boolean onSingleTap(float x, float y) {
        return false;
    }
}
