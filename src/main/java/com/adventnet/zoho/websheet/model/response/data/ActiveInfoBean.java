package com.adventnet.zoho.websheet.model.response.data;

import net.sf.json.JSONArray;

/**
 * Holds the active sheet name together with JSON arrays for the active cell, persisted positions
 * and active ranges. The arrays are stored and returned as the same references, not copies, so a
 * change made through any holder of an array is seen by all of them.
 */
public class ActiveInfoBean {

	private String activeSheetName;
	
	private JSONArray activeCell;
	
	private JSONArray persistedPositions;
	
	private JSONArray activeRanges;

	/**
	 * Constructs an {@code ActiveInfoBean} with active sheet details and associated data.
	 *
	 * @param activeSheetName the name of the active sheet
	 * @param activeCell the active cell(s) as a {@link JSONArray}
	 * @param persistedPositions the persisted positions
	 * @param activeRanges the currently active ranges
	 */
	public ActiveInfoBean(String activeSheetName, JSONArray activeCell, JSONArray persistedPositions,
			JSONArray activeRanges) {
		// No argument is checked. Any of them may be null, and the matching getter then returns
		// null.
		this.activeSheetName = activeSheetName;
		this.activeCell = activeCell;
		this.persistedPositions = persistedPositions;
		this.activeRanges = activeRanges;
	}
	/**
     * Sets the active sheet name.
     *
     * @param activeSheetName the name of the active sheet
     */
	public void setActiveSheetName(String activeSheetName) {
		this.activeSheetName = activeSheetName;
	}
	
	/**
     * Sets the active cell(s) in the sheet.
     *
     * @param activeCell a {@link JSONArray} representing the active cell(s)
     */
	public void setActiveCell(JSONArray activeCell) {
		this.activeCell = activeCell;
	}
	/**
     * Sets the persisted positions.
     *
     * @param persistedPositions a {@link JSONArray} of position data
     */
	public void setPersistedPositions(JSONArray persistedPositions) {
		this.persistedPositions = persistedPositions;
	}
	/**
     * Sets the currently active ranges in the sheet.
     *
     * @param activeRanges a {@link JSONArray} representing active range data
     */
	public void setActiveRanges(JSONArray activeRanges) {
		this.activeRanges = activeRanges;
	}

	/**
     * Returns the name of the active sheet.
     *
     * @return the active sheet name
     */
	public String getActiveSheetName() {
		return activeSheetName;
	}
	/**
     * Returns the active cell(s).
     *
     * @return a {@link JSONArray} representing the active cell(s)
     */
	public JSONArray getActiveCell() {
		return activeCell;
	}
	/**
     * Returns the persisted positions.
     *
     * @return a {@link JSONArray} of position data
     */
	public JSONArray getPersistedPositions() {
		return persistedPositions;
	}
	/**
     * Returns the active ranges.
     *
     * @return a {@link JSONArray} representing active ranges
     */
	public JSONArray getActiveRanges() {
		return activeRanges;
	}
}
