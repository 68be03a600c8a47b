/*
 * Holds the drawing objects of a sheet. getDrawingFromParser creates the list on first use, wraps
 * the given anchor and parent in a new XLSXDrawingObject, appends it and returns it, so
 * getDrawings returns null until one has been made.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import com.adventnet.zoho.websheet.model.Sheet;

import java.util.ArrayList;
import java.util.List;

public class XLSXDrawing {

	List<XLSXDrawingObject> xLSXDrawingObjects;
	Sheet sheet;

	List<XLSXDrawingObject> getDrawings() {
		return xLSXDrawingObjects;
	}
	
	XLSXDrawingObject getDrawingFromParser(XLSXDrawing anchor,XLSXDrawing parent ){
	
		if(xLSXDrawingObjects == null) {
			xLSXDrawingObjects = new ArrayList<>();
		}
		XLSXDrawingObject drawObj = new XLSXDrawingObject(anchor, parent);
		xLSXDrawingObjects.add(drawObj);
		return drawObj;
	}

	Sheet getSheet() {
		return sheet;
	}

	void setSheet(Sheet sheet) {
		this.sheet = sheet;
	}
}
