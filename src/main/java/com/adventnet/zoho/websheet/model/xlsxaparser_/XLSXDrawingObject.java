/*
 * Stores one picture, shape, graphic frame or group from a drawing anchor: its offset, extent,
 * child offset and child extent, each starting at (0,0), plus a relationship id and a file path.
 * For a member of a group, the FromParser setters convert raw values into the group's space using
 * the parent's four coordinates. The parent's chOff and chExt must therefore be set before a
 * child's a:off or a:ext is read.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

class XLSXDrawingObject extends XLSXDrawing {

	private XLSXCoordinate a_off=new XLSXCoordinate(0L,0L);
	private XLSXCoordinate a_ext=new XLSXCoordinate(0L,0L);
	private XLSXCoordinate a_chOff=new XLSXCoordinate(0L,0L);
	private XLSXCoordinate a_chExt=new XLSXCoordinate(0L,0L);
	private XLSXDrawing anchor;
	private XLSXDrawing parent;
	private String rId;
	private String filePath;

	XLSXDrawingObject(XLSXDrawing anchor, XLSXDrawing parent) {
		this.anchor = anchor;
		this.parent = parent;
	}

	XLSXCoordinate getA_off() {
		return a_off;
	}

	void setA_off(XLSXCoordinate a_off) {
		this.a_off = a_off;
	}

	// Maps child coordinates of a grouped drawing into the parent's coordinate space
	void setA_offFromParser(long x, long y) {
		// Scaling applies only when the parent is another drawing object, not the anchor itself;
		// top-level objects keep the raw values.
		if (parent != null && anchor != null && parent != anchor) {
			double chOffX = ((XLSXDrawingObject) parent).getA_chOff().getX();
			double xOffX = ((XLSXDrawingObject) parent).getA_off().getX();
			double chExtX = ((XLSXDrawingObject) parent).getA_chExt().getX();
			double extX = ((XLSXDrawingObject) parent).getA_ext().getX();
			// This is a linear map x' = x·ext/chExt + off − ext·chOff/chExt; with parent off 1000,
			// ext 200, chOff 0 and chExt 100, x=50 becomes 50·2 + 1000 = 1100.
			x = (long) (x * extX / chExtX + (xOffX - extX * chOffX / chExtX));
			double chOffY = ((XLSXDrawingObject) parent).getA_chOff().getY();
			double xOffY = ((XLSXDrawingObject) parent).getA_off().getY();
			double chExtY = ((XLSXDrawingObject) parent).getA_chExt().getY();
			double extY = ((XLSXDrawingObject) parent).getA_ext().getY();
			y = (long) (y * extY / chExtY + (xOffY - extY * chOffY / chExtY));
		}
		a_off = new XLSXCoordinate(x, y);
	}

	XLSXCoordinate getA_chOff() {
		return a_chOff;
	}

	void setA_chOff(XLSXCoordinate a_chOff) {
		this.a_chOff = a_chOff;
	}

	void setA_ChoffFromParser(long x, long y) {
		a_chOff = new XLSXCoordinate(x, y);
	}

	XLSXCoordinate getA_chExt() {
		return a_chExt;
	}

	void setA_chExt(XLSXCoordinate a_chExt) {
		this.a_chExt = a_chExt;
	}

	void setA_chExtFromParser(long x, long y) {
		a_chExt = new XLSXCoordinate(x, y);
	}

	XLSXCoordinate getA_ext() {
		return a_ext;
	}

	void setA_ext(XLSXCoordinate a_ext) {
		this.a_ext = a_ext;
	}

	void setA_extFromParser(long x, long y) {
		if (parent != null && anchor != null && parent != anchor) {
			// Extents are only scaled, not shifted, and are rounded up: a width of 10 with parent
			// ext 100 and chExt 30 gives ceil(33.33) = 34.
			x = (long) Math.ceil((double) (x * ((XLSXDrawingObject) parent).getA_ext().getX()) / ((XLSXDrawingObject) parent).getA_chExt().getX());
			y = (long) Math.ceil((double) (y * ((XLSXDrawingObject) parent).getA_ext().getY()) / ((XLSXDrawingObject) parent).getA_chExt().getY());
		}
		a_ext = new XLSXCoordinate(x, y);
	}

	XLSXDrawing getAnchor() {
		return anchor;
	}

	XLSXDrawing getParent() {
		return parent;
	}

	String getrId() {
		return rId;
	}

	void setrId(String rId) {
		this.rId = rId;
	}

	void setFilePath(String filePath) {
		this.filePath = filePath;
	}

	String getFilePath() {
		return filePath;
	}

	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("\n a_off :");
		sb.append(a_off);
		sb.append(";a_ext :");
		sb.append(a_ext);
		sb.append(";anchor :");
		sb.append((XLSXAnchor) anchor);
		if (anchor != parent) {
			sb.append(";parent :");
			sb.append((XLSXDrawingObject) parent);
		} else {
			sb.append(";parent :");
			sb.append((XLSXAnchor) anchor);
		}
		sb.append(";rId :").append(rId);
		return sb.toString();
	}
}
