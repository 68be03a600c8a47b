/*
 * Holds one border definition: diagonal up and down flags, an outline flag, and optional
 * properties for the start, end, top, bottom, horizontal, vertical and diagonal sides. The sides
 * stay null until set, so the plain getters may return null. The FromParser getters create an
 * empty XLSXBorderPrBean on the first call and return that same instance afterward, so a parser
 * can fill a side without checking.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

class XLSXBorderBean {

	private boolean isDiagonalDown = false;
	private boolean isDiagonalUp = false;
	private boolean isOutline = false;
	private XLSXBorderPrBean start;
	private XLSXBorderPrBean end;
	private XLSXBorderPrBean top;
	private XLSXBorderPrBean bottom;
	private XLSXBorderPrBean horizontal;
	private XLSXBorderPrBean vertical;
	private XLSXBorderPrBean diagonal;

	boolean isIsDiagonalUp() {
		return isDiagonalUp;
	}

	void setIsDiagonalUp(boolean isDiagonalUp) {
		this.isDiagonalUp = isDiagonalUp;
	}

	boolean isIsDiagonalDown() {
		return isDiagonalDown;
	}

	void setIsDiagonalDown(boolean isDiagonalDown) {
		this.isDiagonalDown = isDiagonalDown;
	}

	boolean isIsOutline() {
		return isOutline;
	}

	void setIsOutline(boolean isOutline) {
		this.isOutline = isOutline;
	}

	XLSXBorderPrBean getStart() {
		return start;
	}

	void setStart(XLSXBorderPrBean start) {
		this.start = start;
	}

	XLSXBorderPrBean getEnd() {
		return end;
	}

	void setEnd(XLSXBorderPrBean end) {
		this.end = end;
	}

	XLSXBorderPrBean getTop() {
		return top;
	}

	void setTop(XLSXBorderPrBean top) {
		this.top = top;
	}

	XLSXBorderPrBean getBottom() {
		return bottom;
	}

	void setBottom(XLSXBorderPrBean bottom) {
		this.bottom = bottom;
	}

	XLSXBorderPrBean getDiagonal() {
		return diagonal;
	}

	void setDiagonal(XLSXBorderPrBean diagonal) {
		this.diagonal = diagonal;
	}

	XLSXBorderPrBean getVertical() {
		return vertical;
	}

	void setVertical(XLSXBorderPrBean vertical) {
		this.vertical = vertical;
	}

	XLSXBorderPrBean getHorizontal() {
		return horizontal;
	}

	void setHorizontal(XLSXBorderPrBean horizontal) {
		this.horizontal = horizontal;
	}

	/**
	 * Repeated calls for the same side return one shared object, so later values merge into it
	 * rather than replacing it.
	 */
	XLSXBorderPrBean getStartFromParser() {
		if (start == null) {
			start = new XLSXBorderPrBean();
		}
		return start;
	}

	XLSXBorderPrBean getEndFromParser() {
		if (end == null) {
			end = new XLSXBorderPrBean();
		}
		return end;
	}

	XLSXBorderPrBean getTopFromParser() {
		if (top == null) {
			top = new XLSXBorderPrBean();
		}
		return top;
	}

	XLSXBorderPrBean getBottomFromParser() {
		if (bottom == null) {
			bottom = new XLSXBorderPrBean();
		}
		return bottom;
	}

	XLSXBorderPrBean getVerticalFromParser() {
		if (vertical == null) {
			vertical = new XLSXBorderPrBean();
		}
		return vertical;
	}

	XLSXBorderPrBean getHorizontalFromParser() {
		if (horizontal == null) {
			horizontal = new XLSXBorderPrBean();
		}
		return horizontal;
	}

	XLSXBorderPrBean getDiagonalFromParser() {
		if (diagonal == null) {
			diagonal = new XLSXBorderPrBean();
		}
		return diagonal;
	}

	/**
	 * Lists every flag and side; a side that was never set prints as "null".
	 */
	@Override
	public String toString() {
		StringBuilder sb = new StringBuilder();
		sb.append("isDiagonalDown :").append(isDiagonalDown).append(";")
				.append("isDiagonalUp :").append(isDiagonalUp).append(";")
				.append("isOutline :").append(isOutline).append(";")
				.append("start :").append(start).append(";")
				.append("end :").append(end).append(";")
				.append("top :").append(top).append(";")
				.append("bottom :").append(bottom).append(";")
				.append("horizontal :").append(horizontal).append(";")
				.append("vertical :").append(vertical).append(";")
				.append("diagonal :").append(diagonal);
		return sb.toString();
	}
}
