/*
 * Holds a drawing's placement as long values that default to zero: width, height, x, y, row,
 * column, and the row and column differences. Each value has a package-private getter and setter
 * with no checks.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

public class XLSXDrawingProperties {

		private long width;
		private long height;
		private long row;
		private long rowDiff;
		private long x;
		private long y;
		private long column;
		private long columnDiff;
		
		long getX() {
			return x;
		}
		void setX(long x) {
			this.x = x;
		}
		long getY() {
			return y;
		}
		void setY(long y) {
			this.y = y;
		}
		long getHeight() {
			return height;
		}
		void setHeight(long height) {
			this.height = height;
		}
		long getWidth() {
			return width;
		}
		void setWidth(long width) {
			this.width = width;
		}
		long getColumn() {
			return column;
		}
		void setColumn(long column) {
			this.column = column;
		}
		long getRow() {
			return row;
		}
		void setRow(long row) {
			this.row = row;
		}
		long getColumnDiff() {
			return columnDiff;
		}
		void setColumnDiff(long columnDiff) {
			this.columnDiff = columnDiff;
		}
		long getRowDiff() {
			return rowDiff;
		}
		void setRowDiff(long rowDiff) {
			this.rowDiff = rowDiff;
		}
}
