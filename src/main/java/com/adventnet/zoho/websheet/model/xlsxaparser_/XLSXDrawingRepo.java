package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/** A drawing part: its pictures and charts by the relationship id they refer to, and its shapes. */
class XLSXDrawingRepo implements XLSXRepository {

    private final Map<String, XLSXDrawing> drawingOfRId = new LinkedHashMap<>();
    private final List<XLSXDrawingObject> shapes = new ArrayList<>();

    void addDrawingOfRId(String rId, XLSXDrawing drawing) {
        drawingOfRId.put(rId, drawing);
    }

    Map<String, XLSXDrawing> getDrawingOfRId() {
        return drawingOfRId;
    }

    void addShapes(XLSXDrawingObject shape) {
        shapes.add(shape);
    }

    List<XLSXDrawingObject> getShapes() {
        return shapes;
    }
}
