/*
 * Tracks two sets of rectangular cell areas for each sheet name: a data viewport in sheetMapList
 * and a DOM viewport in domviewportList. Both are fed from JSON boundaries of the form [startRow,
 * startCol, endRow, endCol], and each boundary becomes an Area built from explicit lists of row
 * and column indices. New areas are merged into a sheet's list by editViewport, which cuts away
 * the parts already held before appending the rest. updateAreaToViewPort should run first, because
 * it sets the active sheet name that both setters use to pick their base list, and it also resets
 * the DOM map. Queries subtract viewport areas from a range to test coverage, split a range into
 * active and cached pieces, or compare two instances by area bounds.
 */
package com.adventnet.zoho.websheet.model.response.data;

import com.adventnet.zoho.websheet.model.ReadOnlyRow;
import com.adventnet.zoho.websheet.model.Sheet;
import com.adventnet.zoho.websheet.model.response.helper.RangeWrapper;
import com.adventnet.zoho.websheet.model.util.Utility;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import net.sf.json.JSONArray;

public class ContemporaryViewPort {

	
	/**
	 * Data viewport per sheet name: the areas recorded through setDataViewPort, with their ends
	 * widened by row and column repeat counts. The guarded queries treat an empty list the same as
	 * a missing one.
	 */
	private HashMap<String, ArrayList<Area>> sheetMapList = new HashMap<String, ArrayList<Area>>();
	
	/**
	 * DOM viewport per sheet name. It is rebuilt from scratch on each updateAreaToViewPort call,
	 * and its areas are stored as sent, without repeat widening.
	 */
	private HashMap<String, ArrayList<Area>> domviewportList = new HashMap<String, ArrayList<Area>>();
	
	/**
	 * Set only by updateAreaToViewPort. setDataViewPort and setViewPort read the list stored under
	 * this name as the base list they merge into.
	 */
	private String associatedSheetName; // Sheetname of the presently active tab
	
	/**
	 * Lists every index from overallStart to overallEnd inclusive, so (3, 5) gives [3, 4, 5]. A
	 * start above the end gives an empty list, which callers treat as an empty area.
	 */
	private ArrayList<Integer> getDisjointArray(int overallStart, int overallEnd) {
		ArrayList<Integer> disjoint = new ArrayList<Integer>();

		for (int i = overallStart; i <= overallEnd; i++) { // creating a disjointNO array containing the number of the rows/col
														// between overallStart and overallEnd
			disjoint.add(i);
		}
		return disjoint;
	}
	/**
	 * Builds a one-cell iterator and returns the status of its first area. The result is INACTIVE
	 * when the sheet has no data viewport or when no area holds the cell.
	 */
	public ViewPortStatus getCellStatus(String sheetname, int row, int col) throws Exception { // Returning the status of the cell at (row,col) of
											// the given sheet
		if (!sheetMapList.containsKey(sheetname) || sheetMapList.get(sheetname).isEmpty())
			return ViewPortStatus.INACTIVE;

		IterateArea temp = getAreaIterator(sheetname, row, col, row, col);
		ViewPortStatus cvp = ViewPortStatus.INACTIVE;
		if (temp.hasNext()) {

			cvp = temp.next().getCVP();

		}
		return cvp;
	}


	/**
	 * True if row falls within the row span of any data viewport area of the sheet, whatever that
	 * area's columns are.
	 */
	public boolean isRow(String sheetname, int row) {

		if (sheetMapList.containsKey(sheetname) && !sheetMapList.get(sheetname).isEmpty()) {
			int i = 0;
			ArrayList<Area> sheetDVP = sheetMapList.get(sheetname);
			int list_size = sheetDVP.size();
			while (i < list_size) {
				Area VP = sheetDVP.get(i);
				int startRow = VP.getStartRow();
				int endRow = VP.getEndRow();
				if (row >= startRow && row <= endRow)
					return true;
				i++;

			}

		}
		return false;

	}

	// for cols

	public boolean isCol(String sheetname, int col) {

		// Column counterpart of isRow: true if col lies in the column span of any data viewport
		// area, whatever its rows.
		if (sheetMapList.containsKey(sheetname) && !sheetMapList.get(sheetname).isEmpty()) {
			int i = 0;
			ArrayList<Area> sheetDVP = sheetMapList.get(sheetname);
			int list_size = sheetDVP.size();
			while (i < list_size) {
				Area VP = sheetDVP.get(i);
				int startCol = VP.getStartCol();
				int endCol = VP.getEndCol();
				if (col >= startCol && col <= endCol)
					return true;
				i++;

			}

		}
		return false;

	}

	/**
	 * Returns the pieces of curRange that no area in sheetDVP covers, so an empty result means
	 * full coverage. A null sheetDVP returns curRange alone. Each overlapping piece is replaced in
	 * place by its remainder from editColumn and editedAreas.
	 */
	public ArrayList<Area> isAreaInViewPort(ArrayList<Area> sheetDVP, Area curRange) {

		ArrayList<Area> areaList = new ArrayList<Area>();
		areaList.add(curRange);

		if (sheetDVP == null)
			return areaList;

		int j, i = 0;
		int list_size = sheetDVP.size();

		for (i = 0; i < areaList.size(); i++) {
			j = 0;

			while (j < list_size && !areaList.isEmpty()) {

				Area sheetVP = sheetDVP.get(j);
				curRange = areaList.get(i);
				// Trace: a viewport of rows and columns 3..5 against a range of rows and columns
				// 1..7 leaves four pieces: rows 1-2 with all columns, rows 3-5 with columns 1-2,
				// rows 3-5 with columns 6-7, and rows 6-7 with all columns.
				if (sheetVP.intersect(curRange) || curRange.isEquals(sheetVP)) {

					ArrayList<ArrayList<Integer>> colsArrayList = editColumn(sheetVP.getCol(), curRange.getCol()); // columns of curRange not covered by sheetVP

					ArrayList<Area> areas = editedAreas(sheetVP.getRow(), curRange.getRow(), curRange.getCol(), colsArrayList); // parts of curRange outside sheetVP

					areaList.remove(i);

					// When nothing is left of this piece, i-- and the loop's i++ land back on the
					// same index, which now holds the next piece.
					if (areas.isEmpty()) {
						i--;
						break;
					}
					// The remainder pieces take the removed piece's slot, so the inner loop goes
					// on testing the first of them against the later viewport areas.
					areaList.addAll(i, areas);
				}
				list_size = sheetDVP.size();
				j++;
			}
		}
		return areaList;
	}

	
	

	

	/**
	 * True only when the sheet has data viewport areas and they cover the whole range, leaving no
	 * piece after subtraction.
	 */
	public boolean isAreaBelongsToDataViewPort(String sheetname, int startRow, int startCol, int endRow, int endCol) {
		if (sheetMapList.containsKey(sheetname) && !sheetMapList.get(sheetname).isEmpty()) {
			ArrayList<Area> areaList = new ArrayList<Area>();

			ArrayList<Area> sheetVP = sheetMapList.get(sheetname);
			Area curRange = boundaryToArea(sheetname, startRow, startCol, endRow, endCol);

			areaList = isAreaInViewPort(sheetVP, curRange);

			return areaList.isEmpty();
		}
		return false;
	}

	/**
	 * Same coverage test, run against the DOM viewport. The sheet needs both a data viewport and a
	 * DOM viewport, otherwise the result is false.
	 */
	public boolean isAreaBelongsToDomViewPort(String sheetname, int startRow, int startCol, int endRow, int endCol) {
		if (!sheetMapList.containsKey(sheetname) || sheetMapList.get(sheetname).isEmpty())
			return false;

		if (!domviewportList.containsKey(sheetname) || domviewportList.get(sheetname).isEmpty())
			return false;

		ArrayList<Area> areaList = new ArrayList<Area>();

		ArrayList<Area> sheetDVP = domviewportList.get(sheetname);
		Area curRange = boundaryToArea(sheetname, startRow, startCol, endRow, endCol);

		areaList = isAreaInViewPort(sheetDVP, curRange);

		return areaList.isEmpty();
	}

	/**
	 * Builds an Area from consecutive row and column index lists; sheetname is not used.
	 */
	private Area boundaryToArea(String sheetname, int startRow, int startCol, int endRow, int endCol) {
		ArrayList<Integer> row = new ArrayList<Integer>();
		ArrayList<Integer> col = new ArrayList<Integer>();

		row = getDisjointArray(startRow, endRow);
		col = getDisjointArray(startCol, endCol);

		return new Area(row, col);
	}

	/**
	 * Adds to itr every overlap between the pieces to iterate and the areas of sheetDVP. On the
	 * active pass the only piece is the whole range. On the cached pass the pieces are the range
	 * minus the sheet's DOM viewport, so cached areas leave out what the active pass reported.
	 */
	private void getIteratorFromViewPort(String sheetname, IterateArea itr, ArrayList<Area> sheetDVP, Area iterateArea, boolean isAct) {

		if (sheetDVP == null)
			return;

		int j, i = 0;
		int list_size = sheetDVP.size();

		ArrayList<Area> areaList = new ArrayList<Area>();

		if (isAct) {
			areaList.add(iterateArea);
		} else {
			areaList.addAll(isAreaInViewPort(domviewportList.get(sheetname), iterateArea));
		}

		for (j = 0; j < list_size; j++) {
			for (i = 0; i < areaList.size(); i++) {

				if (!iterateArea.getRow().isEmpty() && !iterateArea.getCol().isEmpty()) {

					// The intersect test uses the whole range, but the stored area is the overlap
					// of the current piece with area j; empty overlaps are skipped.
					if (iterateArea.intersect(sheetDVP.get(j))) {

						Area newArea = areaList.get(i).intersectArea(sheetDVP.get(j));

						if (newArea.getRow().isEmpty() || newArea.getCol().isEmpty())
							continue;

						if (isAct) {

							itr.addActiveAreas(newArea);
						} else {

							itr.addChachedAreas(newArea);
						}
					}
				} else {
					break;
				}

			}

		}
	}

	private ArrayList<Integer> dummyHidList(int start, int end) {
		ArrayList<Integer> hList = new ArrayList<Integer>();
		for (int i = 0; i <= (end - start) / 8; i++) {
			hList.add(0);
		}
		return hList;
	}

	/**
	 * Returns an iterator that holds DOM viewport overlaps as active areas, added first, and then
	 * the remaining data viewport overlaps as cached areas. The iterator is empty when the sheet
	 * has no data viewport or when the bounds are reversed.
	 */
	public IterateArea getAreaIterator(String sheetname, int startRow, int startCol, int endRow, int endCol) {
		if (sheetMapList.containsKey(sheetname) && !sheetMapList.get(sheetname).isEmpty()) {
			ArrayList<Area> sheetDVP = sheetMapList.get(sheetname);
			ArrayList<Area> sheetVP = domviewportList.get(sheetname);
			Area iterateArea = boundaryToArea(sheetname, startRow, startCol, endRow, endCol);

			IterateArea itr = new IterateArea(sheetname);

			if (iterateArea.getRow().isEmpty() || iterateArea.getCol().isEmpty())
				return itr;

			getIteratorFromViewPort(sheetname, itr, sheetVP, iterateArea, true);
			getIteratorFromViewPort(sheetname, itr, sheetDVP, iterateArea, false);

			return itr;
		}

		return new IterateArea(sheetname);

	}
	/**
	 * Each element carries "sheetId" and a "boundry" array of [startRow, startCol, endRow,
	 * endCol]. optInt reads missing entries as 0, and empty boundaries are skipped. The areas are
	 * added to the existing data viewport, which is not cleared here.
	 */
	public void updateAreaToDataViewPort(Sheet sheet, String CurrTabName, JSONArray curValCachedList) {
		String sheetname;
		int startRow, startCol, endRow, endCol;

		for (int i = 0; i < curValCachedList.length(); ++i) {
			sheetname = curValCachedList.getJSONObject(i).getString("sheetId");

			JSONArray curBoundry = curValCachedList.getJSONObject(i).getJSONArray("boundry");
			if (curBoundry.isEmpty())
				continue;

			startRow = curBoundry.optInt(0);
			startCol = curBoundry.optInt(1);
			endRow = curBoundry.optInt(2);
			endCol = curBoundry.optInt(3);

			setDataViewPort(sheet, sheetname, boundaryToArea(sheetname, startRow, startCol, endRow, endCol));
		}
	}

	/**
	 * Resets the DOM map and records currTabName as the active sheet, then reads the same JSON
	 * shape as updateAreaToDataViewPort. Through setViewPort, each boundary also feeds the data
	 * viewport.
	 */
	public void updateAreaToViewPort(Sheet sheet, String currTabName, JSONArray curDomCachedList) {
		String sheetname;
		int startRow, startCol, endRow, endCol;
		domviewportList = new HashMap<String, ArrayList<Area>>();
		this.associatedSheetName = currTabName;
		JSONArray curBoundry;

		for (int i = 0; i < curDomCachedList.length(); ++i) {
			sheetname = curDomCachedList.getJSONObject(i).getString("sheetId");
			curBoundry = curDomCachedList.getJSONObject(i).getJSONArray("boundry");
			if (curBoundry.isEmpty())
				continue;

			startRow = curBoundry.optInt(0);
			startCol = curBoundry.optInt(1);
			endRow = curBoundry.optInt(2);
			endCol = curBoundry.optInt(3);

			setViewPort(sheet, sheetname, boundaryToArea(sheetname, startRow, startCol, endRow, endCol));
		}

	}

	/**
	 * Merge-walks two ascending index lists and returns the indices of curCol that sheetVP lacks,
	 * in up to two groups: those met while the walk is still inside sheetVP, and those past its
	 * end. For sheetVP [3,4,5] and curCol [1..7] the result is [[1,2],[6,7]]. An empty result
	 * means every column is covered.
	 */
	private ArrayList<ArrayList<Integer>> editColumn(ArrayList<Integer> sheetVP, ArrayList<Integer> curCol) {

		ArrayList<ArrayList<Integer>> colStartEnd = new ArrayList<ArrayList<Integer>>();
		ArrayList<Integer> commonEle = new ArrayList<Integer>();

		int list_size = sheetVP.size();
		int areaList_Size = curCol.size();
		int i = 0, j = 0;

		while (i < list_size && j < areaList_Size) {
			if (sheetVP.get(i) < curCol.get(j))
				i++;
			else if (sheetVP.get(i) > curCol.get(j)) {
				commonEle.add(curCol.get(j));
				j++;
			} else {
				i++;
				j++;
			}

		}
		if (!commonEle.isEmpty())
			colStartEnd.add(commonEle);

		ArrayList<Integer> uncommonEle = new ArrayList<Integer>();

		if (j < curCol.size()) {
			while (j < curCol.size()) {
				uncommonEle.add(curCol.get(j));
				j++;
			}
			colStartEnd.add(uncommonEle);
		}

		return colStartEnd;
	}

	private void merge(ArrayList<Area> areaList) {

		if (areaList.size() <= 1) {
			return;
		}
	}

	/**
	 * Callers pass the viewport's rows first and the range's rows second, whatever the parameter
	 * names suggest. The range rows are split into those before the viewport rows, those shared
	 * with them, and those after. Rows before and after keep all of colNo, while shared rows keep
	 * only the uncovered column groups. A viewport of rows 3..5 against range rows 1..7 yields
	 * [1,2], [3,4,5] and [6,7].
	 */
	private ArrayList<Area> editedAreas(ArrayList<Integer> curRow, ArrayList<Integer> sheetVP, ArrayList<Integer> colNo, ArrayList<ArrayList<Integer>> colStartEnd) {

		ArrayList<Integer> rowStart = new ArrayList<Integer>();
		ArrayList<Integer> rowCur = new ArrayList<Integer>();
		ArrayList<Area> areaList = new ArrayList<Area>();

		int list_size = curRow.size();
		int areaList_Size = sheetVP.size();
		int i = 0, j = 0, k = 0;


		while (j < list_size && k < areaList_Size) { // j iterates curRow, k iterates sheetVP
			if (curRow.get(j) < sheetVP.get(k))
				j++;
			else if (curRow.get(j) > sheetVP.get(k)) {
				rowStart.add(sheetVP.get(k));
				k++;
			} else {
				rowCur.add(sheetVP.get(k));
				j++;
				k++;
			}

		}

		if (!rowStart.isEmpty()) {

			areaList.add(new Area(rowStart, colNo));

		}
		for (i = 0; i < colStartEnd.size(); i++) {

			// A shared-row piece is made only for each non-empty column group; with no group left,
			// those cells lie inside the viewport and add nothing.
			if (!colStartEnd.get(i).isEmpty() && !rowCur.isEmpty())
				areaList.add(new Area(rowCur, colStartEnd.get(i)));

		}

		ArrayList<Integer> rowEnd = new ArrayList<Integer>();

		if (k < sheetVP.size()) {
			while (k < sheetVP.size()) {
				rowEnd.add(sheetVP.get(k));
				k++;
			}
			areaList.add(new Area(rowEnd, colNo));
		}

		return areaList;
	}

	/**
	 * Adds curRange to the list sheetVP, keeping only the parts it does not already hold. An
	 * existing area that lies strictly inside the wanted piece on all four sides is removed. A
	 * piece lying wholly inside an existing area is dropped, and a partial overlap replaces the
	 * piece with its remainder. Leftover pieces are appended unless isToBeSkipped ends up true;
	 * both callers pass false.
	 */
	private void editViewport(ArrayList<Area> sheetVP, Area curRange, boolean isToBeSkipped) {


		ArrayList<Area> areaList = new ArrayList<Area>();
		areaList.add(curRange);

		// An empty list simply takes the range as its first area.
		if (sheetVP.isEmpty()) {

			sheetVP.add(curRange);
		}
		else {

			int i, j=0;
			int list_size = sheetVP.size();

			for (i = 0; i < areaList.size(); i++) {

				// list_size is reread from sheetVP after every step, because the branches below
				// remove areas from it and append areas to it.
				for (j = 0; j < list_size && !areaList.isEmpty(); list_size = sheetVP.size(), j++) {
					Area curArea=sheetVP.get(j);
					Area wantedArea = areaList.get(i);

					int curStartRow = curArea.getStartRow();
					int curStartCol=curArea.getStartCol();
					int curEndRow = curArea.getEndRow();
					int curEndCol=curArea.getEndCol();
					int wantedStartRow=wantedArea.getStartRow();
					int wantedStartCol=wantedArea.getStartCol();
					int wantedEndRow = wantedArea.getEndRow();
					int wantedEndCol=wantedArea.getEndCol();

					if(curStartRow > wantedStartRow && curStartCol>wantedStartCol && curEndCol<wantedEndCol && curEndRow < wantedEndRow ){

						sheetVP.remove(j);
						// After the removal, j steps back to rescan the shifted list. When the
						// list is now empty, or the removed area was the last one, the wanted
						// piece is appended at once instead.
						if(!sheetVP.isEmpty() && j != (--list_size) ){
							j--;
							continue;
						}
						sheetVP.add(wantedArea);
						areaList.remove(i);
						isToBeSkipped = sheetVP.isEmpty() || areaList.isEmpty();
					}
					else if((curStartRow <= wantedStartRow && curStartCol <= wantedStartCol && curEndCol >= wantedEndCol && curEndRow >= wantedEndRow)){
						areaList.remove(i);
						i = -1;
						isToBeSkipped = areaList.isEmpty();
						break;
					}
					else if(curArea.intersect(wantedArea) || wantedArea.intersect(curArea)) {
						ArrayList<ArrayList<Integer>> colsArrayList = editColumn(curArea.getCol(),wantedArea.getCol());
						ArrayList<Area> areas = editedAreas(curArea.getRow(),wantedArea.getRow(),wantedArea.getCol(),colsArrayList);
						areaList.remove(i);
						if(areas.isEmpty()){
							continue;
						}
						areaList.addAll(i,areas);
						isToBeSkipped = false ;
					}else{
						continue;
					}
					// Pieces are read again from index 0 when testing the next existing area.
					i=0;

				}

			}

			if(!isToBeSkipped) {
				sheetVP.addAll(areaList);
			}

			merge(sheetVP);
		}
	}


	/**
	 * Widens the end of curRange by the repeat counts of the row and cell at its end corner, then
	 * merges the result into the base list. The base list is the one stored under
	 * associatedSheetName, or a new list when that entry is missing or empty. An empty range
	 * stores the base list under sheetname unchanged.
	 */
	private void setDataViewPort(Sheet sheet, String sheetname, Area curRange) {

		ArrayList<Area> sheetDVP = new ArrayList<Area>();
		if (sheetMapList.containsKey(this.associatedSheetName) && !sheetMapList.get(this.associatedSheetName).isEmpty())
			sheetDVP = sheetMapList.get(this.associatedSheetName);

		if (curRange.getRow().isEmpty() || curRange.getCol().isEmpty()) {
			sheetMapList.put(sheetname, sheetDVP);
			return;
		}

		ReadOnlyRow endRow = sheet.getReadOnlyRow(curRange.getEndRow());		
		int colRepeated = sheet.getReadOnlyCell(curRange.getEndRow(), curRange.getEndCol()).getColsRepeated();
		int rowsRepeated = endRow.getRowsRepeated();

	    // For example, end row 40 with 10 repeated rows gives 50. A sum reaching
	    // Utility.MAXNUMOFROWS is clamped to 65535, and columns are clamped to 255 at
	    // Utility.MAXNUMOFCOLS in the same way.
	    int endRowExtnd = (curRange.getEndRow() + rowsRepeated >= Utility.MAXNUMOFROWS) ? 65535
				: curRange.getEndRow() + rowsRepeated;	
	    

		int endColExtnd = (curRange.getEndCol() + colRepeated >= Utility.MAXNUMOFCOLS) ? 255
				: curRange.getEndCol() + colRepeated;

		editViewport(sheetDVP, boundaryToArea(sheetname, curRange.getStartRow(), curRange.getStartCol(), endRowExtnd, endColExtnd),false);

		
		sheetMapList.put(sheetname, sheetDVP);

	}

	/**
	 * Runs setDataViewPort first, so every DOM area also enters the data viewport with repeat
	 * widening. It then merges the unwidened range into the DOM list, starting from the entry
	 * stored under associatedSheetName.
	 */
	private void setViewPort(Sheet sheet, String sheetname, Area curRange) {

		ArrayList<ArrayList<Integer>> colsArrayList = new ArrayList<ArrayList<Integer>>();
		ArrayList<Area> sheetDVP = new ArrayList<Area>();
		if (domviewportList.containsKey(this.associatedSheetName) && !domviewportList.get(this.associatedSheetName).isEmpty())
			sheetDVP = domviewportList.get(this.associatedSheetName);

		setDataViewPort(sheet, sheetname, curRange);

		if (curRange.getRow().isEmpty() || curRange.getCol().isEmpty()) {
			domviewportList.put(sheetname, sheetDVP);
			return;
		}

		editViewport(sheetDVP, curRange,false);

		domviewportList.put(sheetname, sheetDVP);

	}

	/**
	 * Formats a list as "{[ ROW:.. COL:..]...}", with one bracket per area; a null or empty list
	 * gives "{}".
	 */
	private String viewPortToString(ArrayList<Area> list) {
		String listData = "{";
		if ((list == null) || (list.size() == 0)) {

		} else {
			for (int j = 0; j < list.size(); j++) {

				listData = listData + "[ ROW:" + list.get(j).getRow() + " COL:" + list.get(j).getCol() + "]";

			}
		}
		listData += "}";
		return listData;
	}

	/**
	 * Writes each map entry as " name :" followed by its list, all inside braces, in HashMap
	 * iteration order. domViewPortToString produces the same format.
	 */
	private String dataViewPortToString(HashMap<String, ArrayList<Area>> VPList) {
		String listData = "{";
		for (Map.Entry mapEntry : VPList.entrySet()) {
			listData += " " + mapEntry.getKey() + " :" + viewPortToString((ArrayList<Area>) mapEntry.getValue());
		}
		listData += "}";
		return listData;
	}

	private String domViewPortToString(HashMap<String, ArrayList<Area>> VPList) {
		String listData = "{";
		for (Map.Entry mapEntry : VPList.entrySet()) {
			listData += " " + mapEntry.getKey() + " :" + viewPortToString((ArrayList<Area>) mapEntry.getValue());
		}
		listData += "}";
		return listData;
	}

	@Override
	public String toString() {
		return "DOM : " + domViewPortToString(domviewportList) + " Data : " + dataViewPortToString(sheetMapList);
	}

	/**
	 * Returns true as soon as one DOM area intersects the range. It returns false when the sheet
	 * lacks either a data viewport or a DOM viewport.
	 */
	public boolean isRangeIntersectWithDomViewPort(String sheetName, int startRow, int startCol, int endRow, int endCol) {
		if (!sheetMapList.containsKey(sheetName) || sheetMapList.get(sheetName).isEmpty())
			return false;

		if (!domviewportList.containsKey(sheetName) || domviewportList.get(sheetName).isEmpty())
			return false;
		boolean retval = false;

		ArrayList<Area> sheetDVP = domviewportList.get(sheetName);
		Area curRange = boundaryToArea(sheetName, startRow, startCol, endRow, endCol);

		Iterator<Area> areaIterator = sheetDVP.iterator();
		while (areaIterator.hasNext()) {
			retval = areaIterator.next().intersect(curRange);
			if (retval)
				break;
		}
		return retval;
	}
	/**
	 * Returns each DOM area's overlap with the range as a RangeWrapper. The sheet must have an
	 * entry in domviewportList, because that list is iterated directly.
	 */
	public List<RangeWrapper> getRangeIntersectingWithDomViewPort(String sheetName, int startRow, int startCol, int endRow, int endCol) {
		List<RangeWrapper> rList = new ArrayList<RangeWrapper>();

		ArrayList<Area> sheetDVP = domviewportList.get(sheetName);
		Area curRange = boundaryToArea(sheetName, startRow, startCol, endRow, endCol);

		for (Area area : sheetDVP) {
			if (area.intersect(curRange)) {
				area = area.intersectArea(curRange);
				if (area != null) {
					rList.add(new RangeWrapper(sheetName, area.getStartRow(), area.getStartCol(), area.getEndRow(), area.getEndCol()));
				}
			}
		}
		return rList;
	}
	/**
	 * Compares the data viewports of this object and domVP1 for domVP1's active sheet. The getter
	 * returns null for both missing and empty lists, so two absent viewports count as equal;
	 * otherwise IsEqual decides.
	 */
	public boolean isDataEqual(ContemporaryViewPort domVP1) {

		ArrayList<Area> sheetDVP1, sheetDVP2;
		String sheetname = domVP1.getActiveViewPortSheetName();

		if (this.getDataViewPortAreas(sheetname) == null) {
			if (domVP1.getDataViewPortAreas(sheetname) == null)
				return true;
			return false;
		} else if (this.getDataViewPortAreas(sheetname).isEmpty()) {
			if (domVP1.getDataViewPortAreas(sheetname).isEmpty())
				return true;
			return false;
		} else {
			sheetDVP1 = this.getDataViewPortAreas(sheetname);
			sheetDVP2 = domVP1.getDataViewPortAreas(sheetname);
			if (sheetDVP2 == null)
				return false;
			return IsEqual(sheetDVP1, sheetDVP2, sheetname);
		}
	}

	/**
	 * Same comparison as isDataEqual, applied to the DOM viewports.
	 */
	public boolean isDomEqual(ContemporaryViewPort domVP1) {

		ArrayList<Area> sheetDVP1, sheetDVP2;
		String sheetname = domVP1.getActiveViewPortSheetName();

		if (this.getActiveViewPortAreas(sheetname) == null) {
			if (domVP1.getActiveViewPortAreas(sheetname) == null)
				return true;
			return false;
		} else if (this.getActiveViewPortAreas(sheetname).isEmpty()) {
			if (domVP1.getActiveViewPortAreas(sheetname).isEmpty())
				return true;
			return false;
		} else {
			sheetDVP1 = this.getActiveViewPortAreas(sheetname);
			sheetDVP2 = domVP1.getActiveViewPortAreas(sheetname);
			if (sheetDVP2 == null)
				return false;
			return IsEqual(sheetDVP1, sheetDVP2, sheetname);
		}
	}

	/**
	 * True when both lists have the same size and every area of sheetDVP2 matches some area of
	 * sheetDVP1 on all four bounds, in any order. For example, [A, B] against [B, A] is equal. The
	 * outer loop stops at the first unmatched area.
	 */
	private boolean IsEqual(ArrayList<Area> sheetDVP1, ArrayList<Area> sheetDVP2, String sheetname) {
		boolean flag = false;
		int k = 0, j;
		int startRow, startCol, endRow, endCol, list1_startRow, list1_startCol, list1_endRow, list1_endCol;

		for (j = 0; sheetDVP2.size() != 0 && j < sheetDVP2.size(); j++) {
			startRow = sheetDVP2.get(j).getStartRow();

			endRow = sheetDVP2.get(j).getEndRow();

			startCol = sheetDVP2.get(j).getStartCol();

			endCol = sheetDVP2.get(j).getEndCol();

			flag = false;

			for (k = 0; sheetDVP1.size() != 0 && k < sheetDVP1.size(); k++) {
				list1_startRow = sheetDVP1.get(k).getStartRow();

				list1_endRow = sheetDVP1.get(k).getEndRow();

				list1_startCol = sheetDVP1.get(k).getStartCol();

				list1_endCol = sheetDVP1.get(k).getEndCol();

				if ((list1_startRow == startRow) && (list1_startCol == startCol) && (list1_endRow == endRow) && (list1_endCol == endCol)) {
					flag = true;
					break;
				}

			} // end of inner loop

			if (flag == false) {
				break;
			}

		} // end of outer loop

		// When the sizes differ, the result is false whatever flag holds.
		if ((sheetDVP1.size() - sheetDVP2.size()) == 0) {
			return flag;
		}

		else
			return false;
	}

	/**
	 * Returns the stored list itself rather than a copy, so changes to it alter this object's
	 * state. Null stands for a missing or empty entry.
	 */
	public ArrayList<Area> getDataViewPortAreas(String sheetname) {
		if (sheetMapList.isEmpty())
			return null;
		if (sheetMapList.containsKey(sheetname)) {
			if (sheetMapList.get(sheetname).isEmpty())
				return null;
			else
				return sheetMapList.get(sheetname);
		}

		return null;
	}

	/**
	 * DOM counterpart of getDataViewPortAreas, with the same null rules and the same live list.
	 */
	public ArrayList<Area> getActiveViewPortAreas(String sheetname) {
		if (domviewportList.isEmpty())
			return null;
		if (domviewportList.containsKey(sheetname)) {
			if (domviewportList.get(sheetname).isEmpty())
				return null;
			else
				return domviewportList.get(sheetname);
		}

		return null;
	}

	public String getActiveViewPortSheetName() {
		return associatedSheetName;
	}


	/**
	 * associatedSheetName must already be set by updateAreaToViewPort. Other sheets count when
	 * they have a data viewport entry, even an empty one.
	 */
	public boolean isSheetInViewPort(String sheetname) {
		return associatedSheetName.equals(sheetname)?true:sheetMapList.containsKey(sheetname);
	}

	/**
	 * Returns the largest end row over the sheet's data viewport areas. The sheet needs a
	 * non-empty entry, because the first area is read without a check.
	 */
	public int getScrolledRow(String sheetname) {
		int scrolledRow;
		ArrayList<Area> areaList = sheetMapList.get(sheetname);
		scrolledRow = areaList.get(0).getEndRow();

		int i = 1;
		int curRow;

		int list_size = areaList.size();
		while (i < list_size) {
			curRow = areaList.get(i).getEndRow();
			if (curRow > scrolledRow) {
				scrolledRow = curRow;
			}
			i++;
		}
		return scrolledRow;
	}

	/**
	 * Column counterpart of getScrolledRow: the largest end column over the sheet's data viewport
	 * areas.
	 */
	public int getScrolledCol(String sheetname) {
		int scrolledCol;
		ArrayList<Area> areaList = sheetMapList.get(sheetname);
		scrolledCol = areaList.get(0).getEndCol();
		int i = 1;
		int curCol;

		int list_size = areaList.size();
		while (i < list_size) {
			curCol = areaList.get(i).getEndCol();
			if (curCol > scrolledCol) {
				scrolledCol = curCol;
			}
			i++;
		}
		return scrolledCol;
	}

	/**
	 * Start row of the first DOM area in the sheet's list; the entry must exist and be non-empty.
	 */
	public int getStartRow(String sheetname) {
		ArrayList<Area> areaList = domviewportList.get(sheetname);
		return areaList.get(0).getStartRow();
	}

	public int getStartCol(String sheetname) {
		ArrayList<Area> areaList = domviewportList.get(sheetname);
		return areaList.get(0).getStartCol();
	}
}
