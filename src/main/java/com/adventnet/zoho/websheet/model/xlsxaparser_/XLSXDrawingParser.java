/*
 * Walks the drawing part of an XLSX sheet and fills the drawing repo with anchors and drawing
 * objects. Each twoCellAnchor, oneCellAnchor or absoluteAnchor start tag creates a fresh
 * XLSXAnchor and a new stack with that anchor at the bottom. Group start tags push a new object
 * and group end tags pop it, so pictures, shapes, graphic frames and groups take the innermost
 * open group, or else the anchor, as parent. Child tags such as from/to markers, positions,
 * offsets, extents, blips and charts write into the anchor, marker or drawing object created most
 * recently.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.List;
import java.util.Stack;
import java.util.logging.Level;

class XLSXDrawingParser extends XMLFileParser implements XMLParser{

	private XLSXDrawingRepo repo;
	private XLSXDrawing drawing;
	private XLSXMarker marker;
	private XLSXDrawing anchor;
	/**
	 * The top of the stack is the parent for newly created objects; the element at the bottom is
	 * the current anchor.
	 */
	private Stack<XLSXDrawing> drawingStack;

	XLSXDrawingParser(XMLFile xmlFile, 
			XMLPullParserWrapper parser, List<XLSXException> xlsxEx) {
		super(xmlFile, parser, xlsxEx);		
	}

	@Override
	public void parseNode(String tagName) throws XLSXException {
		int event = xpp.getEventType();

		switch (event) {
		case 3: // end tag
			switch (tagName) {
			
			case "xdr:grpSp" : parseGrpSpEndNode();break;
			}
			break;
		case 2: // start tag
			switch (tagName) {
			
			case "xdr:pic" : parsePicNode();break;
			
			case "xdr:cxnSp" :
			case "xdr:sp" : parseShapeNode();break;
			
			case "xdr:graphicFrame" : parseGraphicFrameNode();break;
			
			case "xdr:grpSp" : parseGrpSpNode();break;
			
			case "xdr:twoCellAnchor" :
			case "xdr:oneCellAnchor" : parseAnchorNode(tagName);break;			
			
			case "xdr:absoluteAnchor" : parseAnchorNode("xdr:absoluteAnchor");break;
			
			case "xdr:row" : parseRowNode();break;			
			
			case "xdr:rowOff" : parseRowOffNode();break;			

			case "xdr:col" : parseColNode();break;			
			
			case "xdr:colOff" : parseColOffNode();break;			
			
			case "xdr:from" : parseFromNode();break;			
			
			case "xdr:to" : parseToNode();break;			
			
			case "xdr:pos" : parsePosNode();break;			
			
			case "xdr:ext" : parseExtNode();break;			
			
			case "a:blip" : parseBlipNode();break;			
			
			case "c:chart" : parseChartNode();
				break;
			
			case "a:off" : parseAOffNode();break;			
			
			case "a:ext" : parseAExtNode();break;			
			
			case "a:chExt" : parsechExtNode();break;			
			
			case "a:chOff" : parsechOffNode();break;		
			case "c:userShapes" : parseUserShapesNode();break;
			}
		}
	}

	@Override
	public void beforeParse() throws XLSXException {
		this.repo=(XLSXDrawingRepo)xmlFile.getXlsxRepo();
	}
	private void parsePicNode()  {
		// Pictures are not registered in the repo here; they reach it only through parseBlipNode,
		// when the blip has an r:embed id.
		drawing = new XLSXDrawingObject(anchor, drawingStack.peek());
	}
	private void parseBlipNode() {
		String rId = xpp.getAttribute("r:embed");
		((XLSXDrawingObject) drawing).setrId(rId);
		// A blip without r:embed still sets a null rId on the object but adds nothing to the repo.
		if(rId != null) {
			repo.addDrawingOfRId(rId, drawing);
		}
	}

	private void parseChartNode() {
		String rId = xpp.getAttribute("r:id");
		((XLSXDrawingObject) drawing).setrId(rId);
		if(rId != null) {
			repo.addDrawingOfRId(rId, drawing);
		}
	}
	private void parseAnchorNode(String tagName) throws XLSXException {
		this.anchor = new XLSXAnchor();
		// A new stack for each anchor means any group left open under the previous anchor no
		// longer acts as a parent.
		drawingStack = new Stack<XLSXDrawing>();
		drawingStack.add(this.anchor);
		try {
			((XLSXAnchor) this.anchor).setAnchorType(XLSXMLDefaults.getAcnchorType(tagName));
		} catch(XLSXException ex) {
			xlsxException.add(ex);
			ex.addIdentity(new XLSXException.Identity(XLSXException.Identity.TYPE.XMLFile,xmlFile.getFilePath()));
			ex.log(logger, Level.SEVERE);
			xpp.escapeNode();			
		}
	}

	private void parseGrpSpNode() {
		drawing = new XLSXDrawingObject(anchor, drawingStack.peek());
		// Pushed so that drawings nested in this group take it as parent and map their coordinates
		// through it.
		drawingStack.add(drawing);						
	}

	private void parseFromNode() {
		// from and to share the marker field, so the row, col, rowOff and colOff values that
		// follow go to whichever of the two was opened last.
		marker = ((XLSXAnchor) anchor).getFromFromParser();
	}

	private void parseToNode() {
		marker = ((XLSXAnchor) anchor).getToFromParser();
	}

	private void parseColNode() throws XLSXException {
		String col = xpp.getTextInsideElement();
		this.marker.setCol(Long.valueOf(col));
	}			
	private void parseColOffNode() throws XLSXException {
		String colOff = xpp.getTextInsideElement();
		this.marker.setColOff(Long.valueOf(colOff));
	}			
	private void parseRowNode() throws XLSXException {
		String row = xpp.getTextInsideElement();
		this.marker.setRow(Long.valueOf(row));
	}			
	private void parseRowOffNode() throws XLSXException {
		String rowOff = xpp.getTextInsideElement();
		this.marker.setRowOff(Long.valueOf(rowOff));
	}			
	private void parsePosNode() {
		String x = xpp.getAttribute("x");
		String y = xpp.getAttribute("y");
		((XLSXAnchor) anchor).setXdr_posFromParser(Long.valueOf(x), Long.valueOf(y));
	}			
	private void parseExtNode() {
		String width = xpp.getAttribute("cx");
		String height = xpp.getAttribute("cy");
		((XLSXAnchor) anchor).setXdr_ext(Long.valueOf(width), Long.valueOf(height));
	}				
	private void parseAOffNode() {
		String x = xpp.getAttribute("x");
		String y = xpp.getAttribute("y");
		((XLSXDrawingObject) drawing).setA_offFromParser(Long.valueOf(x), Long.valueOf(y));
	}			
	private void parseAExtNode() {
		String width = xpp.getAttribute("cx");
		String height = xpp.getAttribute("cy");
		if ((width != null) && (height != null)) { 	// a:ext without 'cx' and 'cy' is skipped; the same holds for a:chExt
			((XLSXDrawingObject) drawing).setA_extFromParser(Long.valueOf(width), Long.valueOf(height));
		}
	}			
	private void parsechExtNode() {
		String width = xpp.getAttribute("cx");
		String height = xpp.getAttribute("cy");
		if ((width != null) && (height != null)) { 	
			((XLSXDrawingObject) drawing).setA_chExtFromParser(Long.valueOf(width), Long.valueOf(height));
		}
	}
	private void parsechOffNode() {
		String x = xpp.getAttribute("x");
		String y = xpp.getAttribute("y");
		((XLSXDrawingObject) drawing).setA_ChoffFromParser(Long.valueOf(x), Long.valueOf(y));
	}
	
	private void parseShapeNode() {
	drawing = new XLSXDrawingObject(anchor, drawingStack.peek());
	// Unlike pictures and graphic frames, shapes and connectors are given to the repo as soon as
	// they are created.
	repo.addShapes((XLSXDrawingObject)drawing);
	}
	
	private void parseGraphicFrameNode() {
		this.drawing = new XLSXDrawingObject(anchor, drawingStack.peek());
	}
	private void parseGrpSpEndNode() {
		// Parenting returns to the enclosing group, or to the anchor.
		drawingStack.pop();
	}
	
	private void parseUserShapesNode() throws XLSXException 
	{
		// Chart user-shape references are passed to escapeNode instead of being parsed.
		this.xpp.escapeNode();
	}
	
	@Override
	public void afterParse() {
		
	}

}
