/*
 * Holds a drawing anchor's placement: start and end markers, an anchor type, and position and
 * extent coordinates that both start at (0, 0). The FromParser methods replace a value with a
 * fresh object so a parser can fill it in place.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

class XLSXAnchor extends XLSXDrawing {

	private XLSXMarker from;
	private XLSXMarker to;
	private XLSXMLDefaults.AnchorType anchorType;
	private XLSXCoordinate xdr_pos = new XLSXCoordinate(0L, 0L);
	private XLSXCoordinate xdr_ext = new XLSXCoordinate(0L, 0L);

	XLSXCoordinate getXdr_pos() {
		return xdr_pos;
	}

	void setXdr_posFromParser(long xdr_posX, long xdr_posY) {
		this.xdr_pos = new XLSXCoordinate(xdr_posX, xdr_posY);
	}

	void setXdr_pos(XLSXCoordinate xdr_pos) {
		this.xdr_pos = xdr_pos;
	}

	XLSXCoordinate getXdr_ext() {
		return xdr_ext;
	}

	void setXdr_ext(long xdr_extX, long xdr_extY) {
		this.xdr_ext = new XLSXCoordinate(xdr_extX, xdr_extY);
	}

	void setXdr_ext(XLSXCoordinate xdr_ext) {
		this.xdr_ext = xdr_ext;
	}

	XLSXMarker getFrom() {
		return from;
	}

	void setFrom(XLSXMarker from) {
		this.from = from;
	}

	/**
	 * Each call discards any earlier marker and returns a new empty one.
	 */
	XLSXMarker getFromFromParser() {
		this.from = new XLSXMarker();
		return this.from;
	}

	XLSXMarker getTo() {
		return to;
	}

	XLSXMarker getToFromParser() {
		this.to = new XLSXMarker();
		return this.to;
	}

	void setTo(XLSXMarker to) {
		this.to = to;
	}

	XLSXMLDefaults.AnchorType getAnchorType() {
		return anchorType;
	}

	void setAnchorType(XLSXMLDefaults.AnchorType anchorType) {
		this.anchorType = anchorType;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n from :").append(from).append(";to :").append(to).append(";xdr_pos :").append(xdr_pos).append(";xdr_ext :").append(xdr_ext).append(";anchorType ").append(anchorType);
		return sb.toString();
	}
}
