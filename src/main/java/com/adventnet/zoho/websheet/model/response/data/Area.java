package com.adventnet.zoho.websheet.model.response.data;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.Objects;
import java.util.Set;

/**
 * The {@code Area} class represents a two-dimensional region composed of a list
 * of row indices and column indices, defining a block of cells.
 *
 * <p>This class provides several utility methods for:
 * <ul>
 *   <li>Determining boundaries (start/end rows and columns)</li>
 *   <li>Checking for intersection or equality</li>
 *   <li>Merging adjacent areas with matching rows/columns</li>
 *   <li>Finding common row/column values</li>
 * </ul>
 *
 */
public class Area {

	/**
	 * Start and end values are read from the first and last list elements, so an empty list makes
	 * those getters throw IndexOutOfBoundsException. The lists are expected in ascending order for
	 * the ends to be the bounds.
	 */
	ArrayList<Integer> row;
	ArrayList<Integer> col;
	/**
     * Constructs an empty Area with empty row and column lists.
     */
	Area() {
		this.row = new ArrayList<Integer>();
		this.col = new ArrayList<Integer>();
	}
	/**
     * Constructs an Area with specified row and column lists.
     *
     * @param row the list of row indices
     * @param col the list of column indices
     */
	Area(ArrayList<Integer> row, ArrayList<Integer> col) {
		// The lists are kept by reference, not copied. merge returns an Area that shares these
		// same lists.
		this.row = row;
		this.col = col;
	}
	/**
     * Sets the row list.
     *
     * @param row new list of row indices
     */
	void setRow(ArrayList<Integer> row) {
		this.row = row;
	}
	/**
     * Sets the column list.
     *
     * @param col new list of column indices
     */
	void setCol(ArrayList<Integer> col) {
		this.col = col;
	}
	/**
     * Gets the starting row index.
     *
     * @return the first row index
     */
	public int getStartRow() {
		return row.get(0);
	}
	/**
     * Gets the starting column index.
     *
     * @return the first column index
     */
	public int getStartCol() {
		return col.get(0);
	}
	/**
     * Gets the ending row index.
     *
     * @return the last row index
     */
	public int getEndRow() {
		return row.get(row.size() - 1);
	}
	/**
     * Adds a list of rows to the current area.
     *
     * @param row list of row indices to add
     */
	void addRow(ArrayList<Integer> row) {
		for (int i = 0; i < row.size(); i++) {
			this.row.add(row.get(i));
		}
	}
	/**
     * Adds a list of columns to the current area.
     *
     * @param col list of column indices to add
     */
	void addCol(ArrayList<Integer> col) {
		for (int i = 0; i < col.size(); i++) {
			this.col.add(col.get(i));
		}
	}
	/**
     * Gets the ending column index.
     *
     * @return the last column index
     */
	public int getEndCol() {
		return col.get(col.size() - 1);
	}
	/**
     * Gets the list of row indices.
     *
     * @return list of row indices
     */
	ArrayList<Integer> getRow() {
		return this.row;
	}
	/**
     * Gets the list of column indices.
     *
     * @return list of column indices
     */
	ArrayList<Integer> getCol() {
		return this.col;
	}
	/**
     * Checks if this Area intersects with another Area.
     *
     * @param area the area to compare
     * @return {@code true} if areas intersect, {@code false} otherwise
     */
	boolean intersect(Area area) {
		int start1 = this.getStartRow();
		int end1 = this.getEndRow();
		int start2 = area.getStartRow();
		int end2 = area.getEndRow();
		int col_start1 = this.getStartCol();
		int col_end1 = this.getEndCol();
		int col_start2 = area.getStartCol();
		int col_end2 = area.getEndCol();

		// Bounds are inclusive, so areas sharing an edge row or column intersect. For example,
		// rows 2 to 5 and rows 5 to 8 overlap at row 5.
		if (end1 < start2 || end2 < start1 || col_end1 < col_start2 || col_end2 < col_start1) {
			return false;
		}
		return true;
	}
	/**
     * Checks if this Area is equal to another Area based on bounds.
     *
     * @param area the area to compare
     * @return {@code true} if both areas have identical bounds
     */
	boolean isEquals(Area area) {

		int start1 = this.getStartRow();
		int end1 = this.getEndRow();
		// start2 holds the other area's end row and end2 holds its start row. The test below
		// therefore still pairs start with start and end with end.
		int start2 = area.getEndRow();
		int end2 = area.getStartRow();
		int colend1 = this.getEndCol();
		int colend2 = area.getEndCol();
		int colStart1 = this.getStartCol();
		int colStart2 = area.getStartCol();

		if (start1 == end2 && start2 == end1 && colend1 == colend2 && colStart2 == colStart1) {
			return true;
		}
		return false;
	}
	/**
     * Checks if two lists of integers are equal.
     *
     * @param list1 first list
     * @param list2 second list
     * @return {@code true} if both lists are of equal size and same elements
     */
	boolean isListEquals(ArrayList<Integer> list1, ArrayList<Integer> list2) {

		int size1 = list1.size();
		int size2 = list2.size();

		// Two empty lists are equal.
		if (size1 != size2) {
			return false;
		} else {
			int res = 0;
			for (int i = 0; i < size1; i++) {
				// Objects.equals compares the Integer values. Using == on boxed Integers compares
				// identity, which fails outside the small cache of boxed values.
				if (Objects.equals(list1.get(i), list2.get(i))) {
					res++;
				} else {
					return false;
				}
			}
			if (res == size1) {
				return true;
			}
		}
		return false;
	}
	/**
     * Checks if this Area's row list is equal to another Area's row list.
     *
     * @param area the area to compare
     * @return {@code true} if rows are equal
     */
	boolean isRowEquals(Area area) {
		ArrayList<Integer> thisRow = this.getRow();
		ArrayList<Integer> areaRow = area.getRow();

		return isListEquals(thisRow, areaRow);
	}
	/**
     * Checks if this Area's column list is equal to another Area's column list.
     *
     * @param area the area to compare
     * @return {@code true} if columns are equal
     */
	boolean isColEquals(Area area) {
		ArrayList<Integer> thisCol = this.getCol();
		ArrayList<Integer> areaCol = area.getCol();

		return isListEquals(thisCol, areaCol);
	}
	/**
     * Merges this Area with another one if they have identical rows (or columns)
     * and are adjacent in the other direction.
     *
     * @param area the area to merge with
     * @return a new merged {@code Area} if applicable, otherwise {@code null}
     */
	Area merge(Area area) {
		// Rows are checked first. If the rows match but the columns are not adjacent, null is
		// returned without trying the column case.
		if (this.isRowEquals(area)) {
			if (this.getEndCol() == (area.getStartCol() - 1)) {
				// This changes this area's column list in place, and the returned Area shares it.
				// For example, columns [3,4] merged with [5,6] become [3,4,5,6].
				this.addCol(area.getCol());
				return new Area(this.getRow(), this.getCol());
			} else if (area.getEndCol() == (this.getStartCol() - 1)) {
				area.addCol(this.getCol());
				return new Area(this.getRow(), area.getCol());
			} else {
				return null;
			}
		} else if (this.isColEquals(area)) {
			if (this.getEndRow() == (area.getStartRow() - 1)) {
				// This changes this area's row list in place, and the returned Area shares it. For
				// example, rows [1,2] merged with [3] become [1,2,3].
				this.addRow(area.getRow());
				return new Area(this.getRow(), this.getCol());
			} else if (area.getEndRow() == (this.getStartRow() - 1)) {
				area.addRow(this.getRow());
				return new Area(area.getRow(), this.getCol());
			}
			return null;
		}
		return null;
	}
	/**
     * Returns an intersection area of this Area with another by finding duplicate
     * elements in row and column lists (not true geometric intersection).
     *
     * @param area the area to compare with
     * @return an {@code Area} representing common row/column values
     */
	Area intersectArea(Area area) {
		// A value is kept when it occurs at least twice in the combined list, so a value repeated
		// within one area also counts. For example, rows [1,2,3] and [2,3,4] give [2,3].
		ArrayList<Integer> mergedRow = new ArrayList<Integer>(area.getRow());
		mergedRow.addAll(this.getRow());
		Set<Integer> reportRow = new HashSet<Integer>();
		Set<Integer> uniqueIntegerRow = new HashSet<Integer>();
		for (Integer i : mergedRow) {
			if (!uniqueIntegerRow.add(i)) {
				reportRow.add(i);
			}
		}
		ArrayList<Integer> mergedCol = new ArrayList<Integer>(this.getCol());
		mergedCol.addAll(area.getCol());
		Set<Integer> reportCol = new HashSet<Integer>();
		Set<Integer> uniqueIntegerCol = new HashSet<Integer>();
		for (Integer j : mergedCol) {
			if (!uniqueIntegerCol.add(j)) {
				reportCol.add(j);
			}
		}
		ArrayList<Integer> row = new ArrayList<Integer>(reportRow);
		ArrayList<Integer> col = new ArrayList<Integer>(reportCol);
		// HashSet order is unspecified, so sorting restores the ascending order the boundary
		// getters rely on. With no common values, the lists stay empty.
		Collections.sort(row);
		Collections.sort(col);
		return new Area(row, col);
	}
	/**
     * Returns a string representation of this Area.
     *
     * @return string containing row and column values
     */
	@Override
	public String toString() {
		return "rowInfo ::  " + this.row.toString() + "Column Info ::  " + this.col.toString();
	}
}
