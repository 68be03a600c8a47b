/*
 * Keeps a set of spreadsheet ranges, each stored once in a master map keyed by its start cell,
 * plus indexes that find the range covering a cell directly. On add, a whole-sheet range only sets
 * a flag, whole-row and whole-column ranges put one entry per row or column into sparse arrays,
 * and other ranges put one entry per cell into a string-keyed map. Each mutation (add, remove,
 * split, row or column insert or delete) edits the index entries for the rows, columns or cells it
 * adds or drops, so the master map and indexes stay in step. Row and column edits rebuild the
 * master map and swap it in, because a range's key changes when its start moves.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.range.impl;

import android.util.SparseArray;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangeManagerIndexedPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Set;

public class RangeManagerIndexedImplPreview<T> implements RangeManagerIndexedPreview<T> {

	/**
	 * True while a whole-sheet range is stored; getParentRange checks it before any index.
	 */
	boolean rangeAll;
	/**
	 * Every stored range keyed by getKey of its start cell; a later range with the same start cell
	 * replaces the earlier entry.
	 */
	HashMap<String,RangePreview<T>> masterRangeList;
	/**
	 * Row number to the whole-row range covering it, one entry per row of that range.
	 */
	SparseArray<RangePreview<T>> rowRange;
	SparseArray<RangePreview<T>> colRange;
	/**
	 * One entry per covered cell for ranges that are not sheet, row or column ranges; a 3x4 range
	 * adds 12 entries.
	 */
	HashMap<String,RangePreview<T>> cellRange;
	
	public RangeManagerIndexedImplPreview(){
		masterRangeList=new HashMap<>();
		rowRange = new SparseArray<>();
		colRange = new SparseArray<>();
		cellRange = new HashMap<>(); 
	}

	@Override
	public void addRange(RangePreview<T> range) {
		int row=range.getStartRow();
		int col=range.getStartCol();
		String key = getKey(row, col);
		masterRangeList.put(key, range);
		addToSubList(range);
	}

	/**
	 * Tests sheet, then row, then column, the same order removeRange and splitRange use, so they
	 * clear the index that was filled.
	 */
	private void addToSubList(RangePreview<T> range){
		if(range.isSheet()){
			rangeAll=true;
		}
		else if(range.isRow()){
			addRow(range, range.getStartRow(), range.getEndRow());
		}
		else if(range.isCol()){
			addCol(range, range.getStartCol(), range.getEndCol());
		}
		else{
			addCell(range, range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
		}
	}

	@Override
	public void removeRange(RangePreview<T> range) {
		// The key comes from the passed range's start, so that start must be unchanged since it
		// was added.
		String key = getKey(range.getStartRow(),range.getStartCol());
		masterRangeList.remove(key);
		if(range.isSheet()){
			rangeAll=false;
		}
		else if(range.isRow()){
			removeRow(range.getStartRow(),range.getEndRow());
		}
		else if(range.isCol()){
			removeCol(range.getStartCol(), range.getEndCol());
		}
		else{
			removeCell(range.getStartRow(), range.getStartCol(), range.getEndRow(), range.getEndCol());
		}
	}

	/**
	 * Replaces each stored range that intersects range with up to four pieces outside it, cut top,
	 * left, bottom, right, each narrowed by the earlier cuts. Stored rows 0..9, cols 0..9 split by
	 * rows 3..5, cols 2..4 gives 0..2 x 0..9, 3..9 x 0..1, 6..9 x 2..9 and 3..5 x 5..9; the
	 * overlap is dropped.
	 */
	@Override
	public void splitRange(RangePreview<T> range) {
		// Results go into a new map, not the one being iterated, and are swapped in at the end.
		HashMap<String,RangePreview<T>> newMasterRangeList = new HashMap<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			RangePreview<T> masterRange = masterRangeList.get(key);
			if(masterRange.isIntersect(range)) {
				// Clear the old index entries first so the pieces added below own only their own
				// rows, columns or cells.
				if(masterRange.isSheet()) {
					rangeAll = false;
				} else if(masterRange.isRow()) {
					removeRow(masterRange.getStartRow(), masterRange.getEndRow());
				} else if(masterRange.isCol()) {
					removeCol(masterRange.getStartCol(), masterRange.getEndCol());
				} else {
					removeCell(masterRange.getStartRow(), masterRange.getStartCol(), masterRange.getEndRow(), masterRange.getEndCol());
				}
				int masterStartRow = masterRange.getStartRow();
				int masterStartCol = masterRange.getStartCol();
				int masterEndRow = masterRange.getEndRow();
				int masterEndCol = masterRange.getEndCol();
				
				if(masterStartRow < range.getStartRow()) {
					RangePreview<T> newRange = new RangeImplPreview<>(masterStartRow, masterStartCol, range.getStartRow()-1, masterEndCol);
					newMasterRangeList.put(getKey(newRange.getStartRow(),newRange.getStartCol()), newRange);
					addToSubList(newRange);
					// Shrinking the working bounds after each cut keeps the pieces from
					// overlapping.
					masterStartRow = range.getStartRow();
				}
				if(masterStartCol < range.getStartCol()) {
					RangePreview<T> newRange = new RangeImplPreview<>(masterStartRow, masterStartCol, masterEndRow, range.getStartCol()-1);
					newMasterRangeList.put(getKey(newRange.getStartRow(),newRange.getStartCol()), newRange);
					addToSubList(newRange);
					masterStartCol = range.getStartCol();
				}
				if(masterEndRow > range.getEndRow()) {
					RangePreview<T> newRange = new RangeImplPreview<>(range.getEndRow()+1, masterStartCol, masterEndRow, masterEndCol);
					newMasterRangeList.put(getKey(newRange.getStartRow(),newRange.getStartCol()), newRange);
					addToSubList(newRange);
					masterEndRow = range.getEndRow();
				}
				if(masterEndCol > range.getEndCol()) {
					RangePreview<T> newRange = new RangeImplPreview<>(masterStartRow, range.getEndCol()+1, masterEndRow, masterEndCol);
					newMasterRangeList.put(getKey(newRange.getStartRow(),newRange.getStartCol()), newRange);
					addToSubList(newRange);
				}
			}
			else {
				newMasterRangeList.put(getKey(masterRange.getStartRow(), masterRange.getStartCol()), masterRange);
			}
		}
		
		masterRangeList.clear();
		masterRangeList.putAll(newMasterRangeList);
	}

	/**
	 * Looks the cell up by priority: sheet flag, row index, column index, then cell map, returning
	 * null if none covers it. The sheet case builds a new range of rows 0..65535, cols 0..255
	 * instead of returning the stored one.
	 */
	@Override
	public RangePreview<T> getParentRange(int row,int col) {
		RangePreview<T> value = null;
		if(rangeAll){
			value = new RangeImplPreview<>(0, 0, 65535, 255);	
		}
		else if(rowRange.get(row, null)!=null){
			value = rowRange.get(row); 
		}
		else if(colRange.get(col, null)!=null){
			value = colRange.get(col);
		}
		else {
			String key = getKey(row,col);
			if(cellRange.containsKey(key))
				value = cellRange.get(key);
		}
		return value;
	}

	@Override
	@Deprecated
	public boolean isNonBaseXists(int startRow, int endRow) {
		return false;
	}

	@Override
	public boolean isExists(int row, int col) {
		return (getParentRange(row, col) != null);
	}
	
	//Insert If(row <= startRow) else if(row <= endRow)
	@Override
	public void insertRow(int startRow, int noOfRows) {
		
		// Shifts ranges starting at or after startRow down and stretches ranges containing
		// startRow; column ranges get new bounds but no index changes.
		HashMap<String,RangePreview<T>> newMasterRangeList = new HashMap<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			
			RangePreview<T> masterRange = masterRangeList.get(key);
			int masterStartRow = masterRange.getStartRow();
			int masterStartCol = masterRange.getStartCol();
			int masterEndRow = masterRange.getEndRow();
			int masterEndCol = masterRange.getEndCol();
			int masterRowSpan = masterRange.getRowSpan();
			
			if(startRow <= masterStartRow) {
				masterRange.setStartRow(masterStartRow + noOfRows);
				masterRange.setEndRow(masterEndRow + noOfRows);
				
				// Only rows leaving and joining the range are re-indexed. With span 3, rows 5..7
				// plus 2 inserted become 7..9: rows 5..6 are removed, 8..9 added, row 7 kept. With
				// 5 inserted, 5..7 are removed and 10..12 added.
				int noRemoveMRow = noOfRows>masterRowSpan?masterRowSpan:noOfRows;
				int noADDMRow = noOfRows-masterRowSpan>0?(noOfRows-masterRowSpan)+masterEndRow+1:masterEndRow+1;
				if(masterRange.isRow()) {
					removeRow(masterStartRow, masterStartRow+noRemoveMRow-1);
					addRow(masterRange, noADDMRow, noADDMRow+noRemoveMRow-1);
				} else if(!masterRange.isCol()) {
					removeCell(masterStartRow, masterStartCol, masterStartRow+noRemoveMRow-1, masterEndCol);
					addCell(masterRange, noADDMRow, masterStartCol, noADDMRow+noRemoveMRow-1, masterEndCol);
				}
			} else if(startRow <= masterRange.getEndRow()) {
				// Rows 5..7 with 2 inserted at 6 become 5..9, so only rows 8..9 are indexed.
				masterRange.setEndRow(masterRange.getEndRow() + noOfRows);
				int noADDMRow = masterEndRow+1;
				if(masterRange.isRow()) {
					addRow(masterRange, noADDMRow, noADDMRow+noOfRows-1);
				} else if(!masterRange.isCol()) {
					addCell(masterRange, noADDMRow, masterRange.getStartCol(), noADDMRow+noOfRows-1, masterRange.getEndCol());
				}
			}
			newMasterRangeList.put(getKey(masterRange.getStartRow(), masterRange.getStartCol()), masterRange);
		}
		
		masterRangeList.clear();
		masterRangeList.putAll(newMasterRangeList);
	}
	
	/**
	 * Drops ranges whose start row lies in startRow..startRow+noOfRows (upper bound inclusive),
	 * trims non-column ranges that start above the block and reach into it, and keeps the rest
	 * with their bounds unchanged.
	 */
	@Override
	public void deleteRow(int startRow, int noOfRows) {
		
		HashMap<String,RangePreview<T>> newMasterRangeList = new HashMap<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			
			RangePreview<T> masterRange = masterRangeList.get(key);
			int masterStartRow = masterRange.getStartRow();
			int masterStartCol = masterRange.getStartCol();
			int masterEndRow = masterRange.getEndRow();
			int masterEndCol = masterRange.getEndCol();
			
			if(startRow <= masterStartRow && masterStartRow <= startRow + noOfRows) {
				// Dropped ranges are not put in the new map, so they leave masterRangeList at the
				// swap.
				if(masterRange.isRow()) {
					removeRow(masterStartRow, masterEndRow);
				} else if(masterRange.isCol()) {
					removeCol(masterStartCol, masterEndCol);
				} else {
					removeCell(masterStartRow, masterStartCol, masterEndRow, masterEndCol);
				}
			} else if(masterStartRow < startRow && startRow <= masterEndRow && !masterRange.isCol()) {
				// Rows 2..10 with 3 deleted at 5 end at 7; deleting 10 at 5 passes the end, so the
				// end becomes 4.
				if(startRow + noOfRows <= masterEndRow) {
					masterRange.setEndRow(masterEndRow - noOfRows);
				} else {
					masterRange.setEndRow(startRow-1);
				}
				newMasterRangeList.put(getKey(masterRange.getStartRow(), masterRange.getStartCol()), masterRange);
				
				// Unindex from the new end + 1 to the old end, rows 8..10 in the first example.
				if(masterRange.isRow()) {
					removeRow(masterRange.getEndRow()+1, masterEndRow);
				} else {
					removeCell(masterRange.getEndRow()+1, masterStartCol, masterEndRow, masterEndCol);
				}
			} else {
				newMasterRangeList.put(getKey(masterStartRow, masterStartCol), masterRange);
			}
		}
		
		masterRangeList.clear();
		masterRangeList.putAll(newMasterRangeList);
	}
	
	/**
	 * Column counterpart of insertRow, skipping ranges where isRow is true.
	 */
	@Override
	public void insertCol(int startCol, int noOfCols) {
		
		HashMap<String,RangePreview<T>> newMasterRangeList = new HashMap<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			
			RangePreview<T> masterRange = masterRangeList.get(key);
			int masterStartRow = masterRange.getStartRow();
			int masterStartCol = masterRange.getStartCol();
			int masterEndRow = masterRange.getEndRow();
			int masterEndCol = masterRange.getEndCol();
			int masterColSpan = masterRange.getColSpan();
			
			if(startCol <= masterStartCol && !masterRange.isRow()) {
				masterRange.setStartCol(masterStartCol + noOfCols);
				masterRange.setEndCol(masterEndCol + noOfCols);
				
				// Cols 2..4 with 1 inserted become 3..5: col 2 is removed and col 5 added, across
				// all rows for cell ranges.
				int noRemoveMCol = noOfCols>masterColSpan?masterColSpan:noOfCols;
				int noADDMCol = noOfCols-masterColSpan>0?(noOfCols-masterColSpan)+masterEndCol+1:masterEndCol+1;
				if(masterRange.isCol()) {
					removeCol(masterStartCol, masterStartCol+noRemoveMCol-1);
					addCol(masterRange, noADDMCol, noADDMCol+noRemoveMCol-1);
				} else {
					removeCell(masterStartRow, masterStartCol, masterEndRow, masterStartCol+noRemoveMCol-1);
					addCell(masterRange, masterStartRow, noADDMCol, masterEndRow, noADDMCol+noRemoveMCol-1);
				}
			} else if(masterStartCol < startCol && startCol <= masterEndCol && !masterRange.isRow()){
				masterRange.setEndCol(masterEndCol + noOfCols);
				newMasterRangeList.put(getKey(masterStartRow, masterStartCol), masterRange);
				
				// Cols 2..4 with 2 inserted at 3 become 2..6, so cols 5..6 are indexed.
				int noADDMCol = masterEndCol+1;
				if(masterRange.isCol()) {
					addCol(masterRange, noADDMCol, noADDMCol+noOfCols-1);
				} else {
					addCell(masterRange, masterStartRow, noADDMCol, masterEndRow, noADDMCol+noOfCols-1);
				}
			}
			newMasterRangeList.put(getKey(masterRange.getStartRow(), masterRange.getStartCol()), masterRange);
		}
		
		masterRangeList.clear();
		masterRangeList.putAll(newMasterRangeList);
	}
	
	/**
	 * Column counterpart of deleteRow; row ranges starting in the deleted block are dropped too,
	 * but never trimmed.
	 */
	@Override
	public void deleteCol(int startCol, int noOfCols) {
			
			HashMap<String,RangePreview<T>> newMasterRangeList = new HashMap<>();
			Set<String> keySet = masterRangeList.keySet();
			for(String key : keySet) {
				
				RangePreview<T> masterRange = masterRangeList.get(key);
				int masterStartRow = masterRange.getStartRow();
				int masterStartCol = masterRange.getStartCol();
				int masterEndRow = masterRange.getEndRow();
				int masterEndCol = masterRange.getEndCol();
				
				if(startCol <= masterStartCol && masterStartCol <= startCol + noOfCols) {
					if(masterRange.isCol()) {
						removeCol(masterStartCol, masterEndCol);
					} else if(masterRange.isRow()) {
						removeRow(masterStartRow, masterEndRow);
					} else {
						removeCell(masterStartRow, masterStartCol, masterEndRow, masterEndCol);
					}
				} else if(masterStartCol < startCol && startCol <= masterEndCol && !masterRange.isRow()) {
					// For example, cols 2..10 with 3 columns deleted at 5 gives end 7. If the
					// deleted block reaches the old end, the end becomes startCol - 1.
					int newEndCol = startCol + noOfCols <= masterEndCol ? masterEndCol - noOfCols : startCol - 1;
					masterRange.setEndCol(newEndCol);
					newMasterRangeList.put(getKey(masterRange.getStartRow(), masterRange.getStartCol()), masterRange);
					
					if(masterRange.isCol()) {
						// Unindex the columns cut off past the new end, cols 8..10 in the example
						// above.
						removeCol(newEndCol+1, masterEndCol);
					} else {
						removeCell(masterStartRow, newEndCol+1, masterEndRow, masterEndCol);
					}
				} else {
					newMasterRangeList.put(getKey(masterStartRow, masterStartCol), masterRange);
				}
			}
			
			masterRangeList.clear();
			masterRangeList.putAll(newMasterRangeList);
	}
	
	/**
	 * Clears the flag, master map and all three indexes together so no index points at a dropped
	 * range.
	 */
	@Override
	public void reset() {
		rangeAll=false;
		masterRangeList.clear();
		rowRange.clear();
		colRange.clear();
		cellRange.clear();
	}

	@Override
	public boolean isIntersects(RangePreview<T> range) {
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			if(masterRangeList.get(key).isIntersect(range))
				return true;
		}
		return false;
	}
	
	@Override
	public boolean isNonSubsetIntersects(RangePreview<T> range) {
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			if(masterRangeList.get(key).isNonSubsetIntersects(range))
				return true;
		}
		return false;
	}

	/**
	 * Returns a new list, empty rather than null when nothing intersects.
	 */
	@Override
	public List<RangePreview<T>> getIntersectedRanges(RangePreview range) { 
		List<RangePreview<T>> tempRangeList = new ArrayList<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			RangePreview<T> rangePreview = masterRangeList.get(key);
			if(rangePreview.isIntersect(range))
				tempRangeList.add(rangePreview);
		}
		return tempRangeList;
	}

	@Override
	public List<RangePreview<T>> getNonSubsetIntersectedRanges(RangePreview<T> range) {
		List<RangePreview<T>> tempRangeList = new ArrayList<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			RangePreview<T> rangePreview = masterRangeList.get(key);
			if(rangePreview.isNonSubsetIntersects(range))
				tempRangeList.add(rangePreview);
		}
		return tempRangeList;
	}

	/**
	 * Keeps stored ranges for which range.isSubset(stored) holds; getSupersets makes the reverse
	 * call.
	 */
	@Override
	public List<RangePreview<T>> getSubsets(RangePreview<T> range) { 
		List<RangePreview<T>> tempRangeList = new ArrayList<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			RangePreview<T> rangePreview = masterRangeList.get(key);
			if(range.isSubset(rangePreview))
				tempRangeList.add(rangePreview);
		}
		return tempRangeList;
	}

	@Override
	public List<RangePreview<T>> getSupersets(RangePreview<T> range) {
		List<RangePreview<T>> tempRangeList = new ArrayList<>();
		Set<String> keySet = masterRangeList.keySet();
		for(String key : keySet) {
			RangePreview<T> rangePreview = masterRangeList.get(key);
			if(rangePreview.isSubset(range))
				tempRangeList.add(rangePreview);
		}
		return tempRangeList;
	}

	/**
	 * A new list, so changing it leaves masterRangeList unchanged, though the range objects are
	 * shared.
	 */
	@Override
	public List<RangePreview<T>> getRangeList() {
		return new ArrayList<>(masterRangeList.values());
	}

	/**
	 * Grows the passed range in place by union and returns that same object; the loop ends only
	 * after a full pass finds no stored range that isNonSubsetIntersects it.
	 */
	@Override
	public RangePreview getExtendedRange(RangePreview<T> range) {
		Set<String> keySet = masterRangeList.keySet();
		for(Iterator<String> i = keySet.iterator(); i.hasNext();){
			RangePreview<T> nextRangePreviewInKeySet = masterRangeList.get(i.next());
			if(range.isNonSubsetIntersects(nextRangePreviewInKeySet)){
				range.union(nextRangePreviewInKeySet);
				// the range grew, so scan all ranges again from the start
				i = keySet.iterator();
			}
		}
		return range;
	}


	@Override
	@Deprecated
	public RangePreview getExtendedRowRange(RangePreview range) {
		return null;
	}

	@Override
	@Deprecated
	public RangePreview getExtendedColRange(RangePreview range) {
		return null;
	}

	/**
	 * Bounds are inclusive and nothing is added when smRow > lgRow; a later put for a row replaces
	 * its earlier owner.
	 */
	private void addRow(RangePreview<T> range,int smRow,int lgRow){
		for(int i=smRow;i<=lgRow;i++){
			rowRange.put(i, range);
		}
	}

	/**
	 * SparseArray.remove skips rows with no entry, so clearing a wider span than is indexed
	 * changes nothing extra.
	 */
	private void removeRow(int smRow,int lgRow){
		for(int i=smRow;i<=lgRow;i++){
			rowRange.remove(i);
		}
	}

	private void addCol(RangePreview<T> range,int smCol,int lgCol){
		for(int i=smCol;i<=lgCol;i++){
			colRange.put(i, range);
		}
	}

	private void removeCol(int smCol,int lgCol){
		for(int i=smCol;i<=lgCol;i++){
			colRange.remove(i);
		}
	}

	/**
	 * Puts (lgRow-smRow+1)*(lgCol-smCol+1) entries; rows 0..1, cols 0..2 give keys 0:0 through
	 * 1:2.
	 */
	private void addCell(RangePreview<T> range,int smRow,int smCol,int lgRow,int lgCol){
		for(int i=smRow;i<=lgRow;i++){
			for(int j=smCol;j<=lgCol;j++){
				cellRange.put(getKey(i,j), range);
			}
		}
	}

	private void removeCell(int smRow,int smCol,int lgRow,int lgCol){
		for(int i=smRow;i<=lgRow;i++){
			for(int j=smCol;j<=lgCol;j++){
				cellRange.remove(getKey(i,j));
			}
		}
	}

	/**
	 * The colon keeps row 1 col 23 ("1:23") apart from row 12 col 3 ("12:3").
	 */
	private String getKey(int r,int c){
		return r+":"+c;
	}
	
	@Override
	public List<RangePreview> getRange(int startRow, int startCol) {
		return null;
	}
	
	@Override
	public int getSizeOfMasterList() {
		return masterRangeList.size();
	}
}
