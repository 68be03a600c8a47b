/*
 * Stores a sheet's cell contents as run-length runs: a vertical chain of row headers linked by up
 * and down, each covering vRepeat consecutive rows, and per header a circular next/prev ring of
 * cells, each covering repeat consecutive columns, with the header itself closing the ring.
 * Writers find a run by summing repeats from firstHeaderPreview, then split it so the written rows
 * or columns get their own node while the run totals stay the same. Readers walk the same sums to
 * the run holding a position. Headers also carry a per-column bitset, set by the range writers and
 * read by the status queries.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data.dll;

import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.DataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.impl.CellImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.impl.HeaderImplPreview;

import java.util.BitSet;
import java.util.Iterator;

import org.json.JSONArray;

public class DataImplPreview implements DataPreview{
	/**
	 * Starts with one header covering all 65536 rows whose ring holds one cell covering all 256
	 * columns, so every position resolves to the same empty content until something is written.
	 */
	public DataImplPreview(WorkbookPreview workbook){
		this.workbook = workbook;
		CellPreview firstCell = new CellImplPreview();
		HeaderPreview firstHeader = new HeaderImplPreview(8);
		fillEmptyCell(firstCell, firstHeader);
		fillEmptyHead(firstHeader, firstCell, 65536);
		firstHeaderPreview=firstHeader;
		lastHeaderPreview =firstHeader;
	}
	/**
	 * Repeat given to a node split out for a single column; the header constant below plays the
	 * same role for a single row.
	 */
	private static final int DEFAULT_CELL_REPEAT = 1;
	private static final int DEFAULT_HEADER_REPEAT = 1;

	/**
	 * Makes cell the only member of header's ring, spanning 256 columns with new empty content;
	 * the header's own next and prev must be pointed back at the cell by the caller.
	 */
	private void fillEmptyCell(CellPreview cell, HeaderPreview header){
		cell.setRepeat(256);
		cell.setNext(header);
		cell.setPrev(header);
		cell.setData(new CellContentImplPreview());
	}
	/**
	 * Closes the ring from the header side and detaches the header vertically, so it is both the
	 * first and the last header.
	 */
	private void fillEmptyHead(HeaderPreview head, CellPreview cell, int vRepeat){
		head.setVRepeat(vRepeat);
		head.setNext(cell);
		head.setPrev(cell);
		head.setUp(null);
		head.setDown(null);
		head.setMetaList(null);
	}
	/**
	 * Ends of the vertical chain; every lookup starts from firstHeaderPreview, so a split that
	 * puts a new header on top must update it.
	 */
	private HeaderPreview firstHeaderPreview;
	private HeaderPreview lastHeaderPreview;
	WorkbookPreview workbook;
	/**
	 * Writes data at one position by isolating its row into a header of vRepeat 1 and then
	 * isolating the column inside it via addCellData. These bounds accept row 65536 and col 256,
	 * one past what getData accepts.
	 */
	public void setData(int row, int col, CellContentPreview data) throws Exception{
		HeaderPreview head = firstHeaderPreview;
		if(row<0 || row>65536){
			throw new Exception("Row Out Of Bound :::: "+row);
		}
		if(col<0 || col>256){
			throw new Exception("Column Out Of Bound :::: "+col);
		}
		int accumulator = 0;
		while(head!=null){
			int rptr = head.vRepeat();
			// A run matches when row lies in [accumulator, accumulator+rptr], an inclusive upper
			// end, so a row on the boundary between two runs is taken by the earlier run.
			if(row>=accumulator && row<=(accumulator+rptr)){
				// Cases follow the row's offset in the run: offset 1 on a run of 1 reuses the
				// header, offset 1 splits one row off the top, offset rptr splits one off the
				// bottom, and any other offset splits in three.
				if(row==(accumulator+1) && rptr==DEFAULT_HEADER_REPEAT){
					// Already a single row header; write into it directly
				}else if(row==(accumulator+1)){
					// The clone gets a copy of head's cell ring plus its meta list and bitset, so
					// the single-row header starts with the same contents as the run it leaves.
					HeaderPreview clone = clone(head);
					clone.setVRepeat(DEFAULT_HEADER_REPEAT);
					
					// The clone goes above head; when head had no up neighbour the clone becomes
					// the first header.
					HeaderPreview up = head.up();
					if(up!=null){
						up.setDown(clone);
					} else{
						firstHeaderPreview = clone;
					}
					clone.setUp(up);
					clone.setDown(head);
					head.setUp(clone);
					// head gives up one row so the chain still sums to the same row total.
					head.setVRepeat(rptr - DEFAULT_HEADER_REPEAT);
					head = clone;
				}else if(row==(accumulator+rptr)){
					// Bottom split: the clone is linked between head and head's old down
					// neighbour.
					HeaderPreview clone = clone(head);
					clone.setVRepeat(DEFAULT_HEADER_REPEAT);
					
					HeaderPreview down = head.down();
					if(down!=null){
						down.setUp(clone);
					}
					clone.setDown(down);
					clone.setUp(head);
					head.setDown(clone);
					head.setVRepeat(rptr - DEFAULT_HEADER_REPEAT);
					head = clone;
				}else {
					// Splits the run in three. With vRepeat 10 at accumulator 0 and row 4, head
					// keeps 4, the clone takes 1 and head2 takes 5, so the total stays 10.
					HeaderPreview clone = clone(head);
					clone.setVRepeat(DEFAULT_HEADER_REPEAT);
					HeaderPreview head2 = clone(head);
					int nrptr = rptr - ((row - accumulator)) - DEFAULT_HEADER_REPEAT;
					head2.setVRepeat(nrptr);
					rptr = (row - accumulator);
					head.setVRepeat(rptr);
					// down is saved first because head's down link is overwritten on the next
					// line.
					HeaderPreview down = head.down();
					head.setDown(clone);
					clone.setUp(head);
					clone.setDown(head2);
					head2.setUp(clone);
					head2.setDown(down);
					if(down!=null){
						down.setUp(head2);
					}else{
						// When head was the bottom header, the remainder run becomes the last
						// header.
						lastHeaderPreview = head2;
					}
					head = clone;
				}
				// head now points at the single-row header, so the column write touches only that
				// row.
				addCellData(head, col, data);
				return;
			}
			// Skips this run; its rows are added to the running first row of the next header.
			head = head.down();
			accumulator += rptr;
		}
		return;
	}
	
	/**
	 * Builds a new header whose ring has one new cell per cell of head, in the same order and with
	 * the same data and repeat values; vRepeat and the up and down links are left for the caller.
	 */
	private HeaderPreview clone(HeaderPreview head){
		HeaderPreview head2 = new HeaderImplPreview(8);
		head2.setMetaList(head.metaList());
		NodePreview node = head.next();
		// The first cell is made before the loop so there is always a modifier to fill; a further
		// cell is made only while the source has another cell, and the last one is tied back to
		// head2 to close the ring.
		head2.setNext(new CellImplPreview());
		head2.next().setPrev(head2);
		NodePreview modifier = head2.next();
		// The walk ends when node wraps around to head, the ring's sentinel.
		while(node!=head){
			((CellPreview)modifier).setData(((CellPreview)node).data());
			((CellPreview)modifier).setRepeat(((CellPreview)node).repeat());
			if(((CellPreview)node).next()==head){
				modifier.setNext(head2);
				head2.setPrev(modifier);
				node = node.next();
			}else{
				CellPreview cell = new CellImplPreview();
				modifier.setNext(cell);
				cell.setPrev(modifier);
				node = node.next();
				modifier = modifier.next();
			}
		}
		head2.setBitset(head.getBitset());
		return head2;
	}
	
	/**
	 * Column counterpart of the single-row split in setData: finds the run holding col in head's
	 * ring, splits a one-column cell out of it when needed, and stores data there. If col lies in
	 * no run, the loop wraps back to head and nothing is written.
	 */
	private void addCellData(HeaderPreview head, int col, CellContentPreview data){
		NodePreview cell = head.next();
		int accumulator = 0;
		while(cell!=head){
			CellPreview mCell = (CellPreview)cell;
			int rptr = mCell.repeat();
			// Same inclusive upper end as the row search, so a column on a run boundary goes to
			// the earlier run.
			if(col>=accumulator && col<=(accumulator+rptr)){
				if(col==(accumulator+1) && rptr==DEFAULT_CELL_REPEAT){
					// Already a single cell; write into it directly
				}else{
					CellPreview addCell = new CellImplPreview();
					addCell.setRepeat(DEFAULT_CELL_REPEAT);
					NodePreview clonedNode;
					// Left split: addCell goes in front of cell, which keeps the run minus one
					// column.
					if(col==(accumulator+1)){
						NodePreview prev = cell.prev();
						prev.setNext(addCell);
						addCell.setPrev(prev);
						addCell.setNext(cell);
						cell.setPrev(addCell);
						mCell.setRepeat(rptr - DEFAULT_CELL_REPEAT);
					}else if(col==(accumulator+rptr)){
						NodePreview next = cell.next();
						next.setPrev(addCell);
						addCell.setNext(next);
						addCell.setPrev(cell);
						cell.setNext(addCell);
						mCell.setRepeat(rptr - DEFAULT_CELL_REPEAT);
					} else {
						// Example: repeat 10 at accumulator 0 and col 4 leaves 4 in mCell, 1 in
						// addCell and 5 in clonedNode.
						clonedNode = new CellImplPreview();
						((CellPreview)clonedNode).setData(mCell.data());
						int nrptr = rptr - ((col - accumulator)) - DEFAULT_CELL_REPEAT;
						((CellPreview)clonedNode).setRepeat(nrptr);
						rptr = (col - accumulator);
						mCell.setRepeat(rptr);
						NodePreview next = cell.next();
						cell.setNext(addCell);
						addCell.setPrev(cell);
						addCell.setNext(clonedNode);
						clonedNode.setPrev(addCell);
						clonedNode.setNext(next);
						next.setPrev(clonedNode);
					}
					// In each split branch the data lands in addCell, so the rest of the old run
					// keeps its previous content.
					cell = addCell;
				}
				((CellPreview)cell).setData(data);
				break;
			}
			cell = cell.next();
			accumulator += rptr;
		}
		return ;
	}
	
	/**
	 * Uses runs [start, start+repeat-1] for rows and columns, so a position matches exactly one
	 * run; returns null when the row or column lies past the sum of all repeats.
	 */
	@Override
	public CellContentPreview getData(int row, int col) throws Exception {
		if(row<0 || row>=65536){
			throw new Exception("Row Out Of Bound :::: "+row);
		}
		if(col<0 || col>=256){
			throw new Exception("Column Out Of Bound :::: "+col);
		}
		HeaderPreview head = firstHeaderPreview;
		int accumulatorRow = 0;
		while(head!=null){
			int rptr = head.vRepeat();
			if(row>=accumulatorRow && row <=(accumulatorRow+rptr-1)){
				NodePreview cell = head.next();
				int accumulatorCol = 0;
				while(cell!=head){
					CellPreview mCell = (CellPreview)cell;
					// rptr is reused for column repeats; the method leaves the row loop right
					// after, so the row sum never reads it.
					rptr = mCell.repeat();
					if(col>=accumulatorCol && col<=(accumulatorCol+rptr-1)){
						return mCell.data();
					}else{
						cell = (CellPreview) cell.next();
						accumulatorCol += rptr;
						continue;
					}
				}
				// A matched row whose ring has no run for col ends the search, and null is
				// returned.
				break;
			}else{
				head = head.down();
				accumulatorRow += rptr;
			}
		}
		return null;
	}
	
	@Override
	public void print(){
		HeaderPreview head = firstHeaderPreview;
		while(head!=null){
			head.vRepeat();
			head.next();
			head = head.down();
		}
	}
	
	/**
	 * Applies one row run from JSON: updateRowHeaders yields a single header for rowRepeat rows
	 * from row, then each entry of data, an array of start column, column repeat and content
	 * array, is written into that header's ring by updateCellContent. Repeats below 1 are rejected
	 * before any content is built.
	 */
	@Override
	public void setData(int row, int rowRepeat, JSONArray data) throws Exception{
		if(rowRepeat<1){
			throw new Exception("Mimimal Size Repeat");
		}
		HeaderPreview newHeader = updateRowHeaders(row, rowRepeat);
		for(int i = 0; i< data.length(); i++){
			JSONArray eachCellChunk = data.getJSONArray(i);
			if(eachCellChunk.getInt(1)<1){
				throw new Exception("Mimimal Size Repeat");
			}
			CellContentPreview eachCellContent = getCellContent(eachCellChunk.getJSONArray(2),-1);
			int col = eachCellChunk.getInt(0);
			int colrptr = eachCellChunk.getInt(1);
			updateCellContent(col, colrptr, eachCellContent, newHeader);
		}
	}
	/**
	 * Element 0 of the array is passed as is, element 1 has every single quote removed, element 2
	 * is kept, and element 3 is mapped to a style name through the workbook; the other fields are
	 * null. An empty array yields a content of empty strings with style m0.
	 */
	private CellContentPreview getCellContent(JSONArray cellContent,int colStyle) throws Exception {
		CellContentPreview newCellContentImpl = null;
		if(cellContent.length() != 0){
		String style = null;
			style = workbook.getMappedStyleName(cellContent.getString(3)); 
		
		newCellContentImpl = new CellContentImplPreview(cellContent.get(0), cellContent.getString(1).replaceAll("'", ""), 
				cellContent.getString(2), style, null, null, null, null, null);
		}
		else{
			newCellContentImpl = new CellContentImplPreview("", "", "", "m0", "", "", "", "", "");
		}
		return newCellContentImpl;
	}
	/**
	 * Writes data into a block of rowRptr rows and colRptr columns: getNewHeader yields one header
	 * for the rows, and addCellData is called once per column, splitting that header's ring a
	 * column at a time.
	 */
	public void fill(int row, int rowRptr, int col, int colRptr, CellContentPreview data) throws Exception {
		HeaderPreview head = firstHeaderPreview;
		if(row<0 || row>65536){
			throw new Exception("Row Out Of Bound :::: "+row);
		}
		if(col<0 || col>256){
			throw new Exception("Column Out Of Bound :::: "+col);
		}
		HeaderPreview newHeader = getNewHeader(row, rowRptr);
		for(int c = col; c < col + colRptr; c++){
			addCellData(newHeader, c, data);
		}
	}
	
	/**
	 * Returns a header spanning rptr rows at row, reusing head when its run starts at row with
	 * exactly rptr rows; otherwise a clone of the containing run with vRepeat rptr is linked in by
	 * a top, bottom or middle split. If row matches no run, the loop ends with head null and null
	 * is returned.
	 */
	private HeaderPreview getNewHeader(int row, int rptr){
		HeaderPreview head = firstHeaderPreview;
		int accumulator = 0;
		while(head!=null){
			int vrptr = head.vRepeat();
			if(row>=accumulator && row<=(accumulator+vrptr)){
				if(row==(accumulator) && vrptr==rptr){
					return head;
				}else{
					HeaderPreview mHead = clone(head);
					mHead.setVRepeat(rptr);
					if(row==(accumulator+1)){
						HeaderPreview up = head.up();
						if(up!=null){
							up.setDown(mHead);
						} else{
							firstHeaderPreview = mHead;
						}
						mHead.setUp(up);
						mHead.setDown(head);
						head.setUp(mHead);
						head.setVRepeat(vrptr - rptr);
					}else if(row==(accumulator+vrptr)){
						HeaderPreview down = head.down();
						if(down!=null){
							down.setUp(mHead);
						}
						mHead.setDown(down);
						mHead.setUp(head);
						head.setDown(mHead);
						head.setVRepeat(vrptr - rptr);
					}else{
						HeaderPreview clonedHead = clone(head);
						// Example: vrptr 10 at accumulator 0, row 3 and rptr 2 leave head with 3,
						// mHead with 2 and clonedHead with 10 - 3 - 2 = 5.
						int nrptr = vrptr - ((row - accumulator)) - rptr;
						clonedHead.setVRepeat(nrptr);
						vrptr = (row - accumulator);
						head.setVRepeat(vrptr);
						HeaderPreview down = head.down();
						head.setDown(mHead);
						mHead.setUp(head);
						mHead.setDown(clonedHead);
						clonedHead.setUp(mHead);
						clonedHead.setDown(down);
						if(down!=null){
							down.setUp(clonedHead);
						}else{
							lastHeaderPreview = clonedHead;
						}
					}
					return mHead;
				}
			}else{
				head = head.down();
				accumulator += vrptr;
			}
			
		}
		return head;
	}
	@Override
	public HeaderPreview updateRowHeaders(int row, int rowRepeat){
		HeaderPreview head = firstHeaderPreview;
		// The new header starts with one empty cell over all 256 columns, not a copy of the rows
		// it replaces.
		HeaderPreview startRowHeader = createNewHeader(rowRepeat);
		int startingAccumulator = 0;
		int endAccumulator = 0;
		HeaderPreview mHeader = head;
		HeaderPreview prevHead = mHeader;
		// Header holding the first row of the range (falls back to the last header)
		while(true){
			if(mHeader==null){
				mHeader = prevHead;
				break;
			}
			// When the loop stops, startingAccumulator is mHeader's first row.
			if(startingAccumulator<=row && row<=(mHeader.vRepeat()+startingAccumulator-1)){
				break;
			}
			startingAccumulator += mHeader.vRepeat();
			prevHead = mHeader;
			mHeader = mHeader.down();
		}
		// Header holding the last row of the range
		while(head!=null && (head.vRepeat()+endAccumulator-1)<(row+rowRepeat-1)){
			endAccumulator += head.vRepeat();
			head = head.down();
		}
		// Same header: the whole range lies inside one run.
		if(mHeader==head){
			// An exact match returns the existing header, keeping its cells.
			if(row==startingAccumulator && (row+rowRepeat-1)==(startingAccumulator+mHeader.vRepeat()-1)){
				return mHeader;
			}
			else if(row==startingAccumulator){
				// Range at the top of the run: the new header goes above mHeader, which keeps the
				// rows below.
				startRowHeader.setUp(mHeader.up());
				startRowHeader.setDown(mHeader);
				mHeader.setVRepeat(mHeader.vRepeat() - rowRepeat);
				if(mHeader.up()!=null){
					mHeader.up().setDown(startRowHeader);;
				}
				mHeader.setUp(startRowHeader);
			}else if((row+rowRepeat-1)==(startingAccumulator+mHeader.vRepeat()-1)){
				startRowHeader.setUp(mHeader);
				startRowHeader.setDown(mHeader.down());
				mHeader.setVRepeat(mHeader.vRepeat() - rowRepeat);
				if(mHeader.down()!=null){
					mHeader.down().setUp(startRowHeader);
				}
				mHeader.setDown(startRowHeader);
			}else{
				// Example: mHeader with vRepeat 10 at 0, row 3 and rowRepeat 2 give nrptr 8 and
				// diff 3, so mHeader keeps 3, the new header has 2 and clonedHead takes 5.
				HeaderPreview clonedHead = clone(mHeader);
				int nrptr = mHeader.vRepeat() - rowRepeat;
				int diff = (row - startingAccumulator);
				clonedHead.setVRepeat(nrptr - diff);
				mHeader.setVRepeat(diff);
				startRowHeader.setUp(mHeader);
				startRowHeader.setDown(clonedHead);
				clonedHead.setDown(mHeader.down());
				clonedHead.setUp(startRowHeader);
				if(mHeader.down()!=null){
					mHeader.down().setUp(clonedHead);
				}
				mHeader.setDown(startRowHeader);
			}
		}else{
			// Range spans several headers: each branch keeps only the part of mHeader before row
			// and the part of head after the range's end.
			if(row==startingAccumulator && (row+rowRepeat)==(endAccumulator+head.vRepeat())){
				startRowHeader.setUp(mHeader.up());
				startRowHeader.setDown(head.down());
				if(mHeader.up()!=null){
					mHeader.up().setDown(startRowHeader);
				}
				if(head.down()!=null){
					head.down().setUp(startRowHeader);
				}
			}else if(row==startingAccumulator){
				startRowHeader.setUp(mHeader.up());
				startRowHeader.setDown(head);
				if(mHeader.up()!=null){
					mHeader.up().setDown(startRowHeader);
				}
				// For head starting at 20 with vRepeat 10 and row+rowRepeat 25, head drops 25 - 20
				// = 5 rows and keeps 5.
				head.setVRepeat(head.vRepeat() - ((row+rowRepeat) - endAccumulator));
				head.setUp(startRowHeader);
			}else if((row+rowRepeat)==(endAccumulator+head.vRepeat())){
				startRowHeader.setUp(mHeader);
				startRowHeader.setDown(head.down());
				mHeader.setVRepeat(row - startingAccumulator);
				mHeader.setDown(startRowHeader);
				if(head.down()!=null){
					head.down().setUp(startRowHeader);
				}
			}else{
				int diff = (row - startingAccumulator);
				startRowHeader.setUp(mHeader);
				startRowHeader.setDown(head);
				mHeader.setVRepeat(diff);
				head.setVRepeat(head.vRepeat() - ((row+rowRepeat) - endAccumulator));
				mHeader.setDown(startRowHeader);
				head.setUp(startRowHeader);
			}
		}
		
		// A range starting at row 0 makes the new header the first one.
		if(row==0){
			firstHeaderPreview = startRowHeader;
		}

		// A range ending at row 65535 makes the new header the last one.
		if((row+rowRepeat)==65536){
			lastHeaderPreview = startRowHeader;
		}
		
		return startRowHeader;
	}
	
	/**
	 * Builds a detached header of rptr rows whose ring holds one empty cell spanning 256 columns;
	 * up and down are left for the caller.
	 */
	private HeaderPreview createNewHeader(int rptr){
		HeaderPreview header = new HeaderImplPreview(8);
		CellPreview firstCell = new CellImplPreview();
		fillEmptyCell(firstCell, header);
		header.setNext(firstCell);
		header.setPrev(firstCell);
		header.setVRepeat(rptr);
		return header;
	}
	

	/**
	 * Column counterpart of updateRowHeaders inside one header's ring: columns column to
	 * column+colrptr-1 become one new cell holding cellContent, trimming or splitting the cells at
	 * either end, and each of those columns is then flagged in the header.
	 */
	@Override
	public void updateCellContent(int column, int colrptr,
			CellContentPreview cellContent, HeaderPreview newRowHeader) {
		int startingAccumulator = 0;
		int endAccumulator = 0;
		NodePreview cell = newRowHeader.next();
		NodePreview prev = newRowHeader.next();
		NodePreview mNode = newRowHeader.next();
		CellPreview mPrevCell = (CellPreview)newRowHeader.next();
		CellPreview newCell = createNewCell(colrptr, cellContent);
		// Cell holding the first column of the range (falls back to the last cell)
		while(true){
			// When the ring runs out, cell falls back to the last cell visited.
			if(cell==newRowHeader){
				cell = mNode;
				break;
			}
			CellPreview current = (CellPreview)cell;
			if(startingAccumulator<=column && column<=(current.repeat()+startingAccumulator-1)){
				break;
			}
			startingAccumulator += current.repeat();
			mNode = cell;
			cell = cell.next();
		}
		// Cell holding the last column of the range
		while(prev!=newRowHeader && (mPrevCell.repeat()+endAccumulator-1)<(column+colrptr-1)){
			endAccumulator += mPrevCell.repeat();
			prev = prev.next();
			mPrevCell = (CellPreview)prev;
		}
		CellPreview mCell = (CellPreview)cell;
		if(cell==prev){
			if(column==startingAccumulator && (column+colrptr-1)==(startingAccumulator+mCell.repeat()-1)){
				newCell.setPrev(cell.prev());
				newCell.setNext(cell.next());
				// Links to the header are not changed here; the header's next and prev are set at
				// the end only for ranges touching the first or last column.
				if(cell.prev()!=newRowHeader){
					cell.prev().setNext(newCell);
				}
				if(cell.next()!=newRowHeader){
					cell.next().setPrev(newCell);
				}
			} else if(column==startingAccumulator){
				newCell.setPrev(cell.prev());
				newCell.setNext(cell);
				mCell.setRepeat(mCell.repeat() - colrptr);
				if(cell.prev()!=newRowHeader){
					cell.prev().setNext(newCell);
				}
				cell.setPrev(newCell);
			} else if((column+colrptr-1)==(startingAccumulator+mCell.repeat()-1)){
				newCell.setPrev(cell);
				newCell.setNext(cell.next());
				mCell.setRepeat(mCell.repeat() - colrptr);
				if(cell.next()!=newRowHeader){
					cell.next().setPrev(newCell);
				}
				cell.setNext(newCell);
			}else{
				// Example: a cell of repeat 10 at 0, column 3 and colrptr 2 give noOfRows 8 and
				// newCount 3, so mCell keeps 3, newCell has 2 and clonedCell takes 5.
				CellPreview clonedCell = new CellImplPreview();
				clonedCell.setData(mCell.data());
				int noOfRows = mCell.repeat() - colrptr;
				int newCount = column - startingAccumulator;
				clonedCell.setRepeat(noOfRows - newCount);
				mCell.setRepeat(newCount);
				newCell.setPrev(cell);
				newCell.setNext(clonedCell);
				clonedCell.setNext(cell.next());
				clonedCell.setPrev(newCell);
				if(cell.next()!=newRowHeader){
					cell.next().setPrev(clonedCell);
				}
				cell.setNext(newCell);
			}
		}else{
			if(column==startingAccumulator && (column+colrptr)==(endAccumulator+mPrevCell.repeat())){
				newCell.setPrev(cell.prev());
				newCell.setNext(prev.next());
				if(cell.prev()!=null){
					cell.prev().setNext(newCell);
				}
				if(prev.next()!=null){
					prev.next().setPrev(newCell);
				}
			} else if(column==startingAccumulator){
				newCell.setPrev(cell.prev());
				newCell.setNext(prev);
				if(cell.prev()!=null){
					cell.prev().setNext(newCell);
				}
				// mPrevCell keeps only the columns after the range.
				mPrevCell.setRepeat(mPrevCell.repeat() - ((column+colrptr) - endAccumulator));
				prev.setPrev(newCell);
			}else if((column+colrptr)==(endAccumulator+mPrevCell.repeat())){
				newCell.setPrev(cell);
				newCell.setNext(prev.next());
				mCell.setRepeat(column - startingAccumulator);
				cell.setNext(newCell);
				if(prev.next()!=null){
					prev.next().setPrev(newCell);
				}
			}else{
				newCell.setPrev(cell);
				newCell.setNext(prev);
				mCell.setRepeat(column - startingAccumulator);
				mPrevCell.setRepeat(mPrevCell.repeat() - ((column+colrptr) - endAccumulator));
				cell.setNext(newCell);
				prev.setPrev(newCell);
			}
		}
		// A range at column 0 becomes the ring's first cell, and one ending at column 255 becomes
		// its last.
		if(column==0){
			newRowHeader.setNext(newCell);
		}
		if((column+colrptr)==256){
			newRowHeader.setPrev(newCell);
		}
		// Each written column is flagged through setMissedFaultySingle on the header.
		int baseCol = column;
		while(baseCol<(colrptr+column)){
			newRowHeader.setMissedFaultySingle(baseCol, true);
			baseCol++;
		}
		
	}
	
	

	/**
	 * Detached cell of colrptr columns holding cellContent; its links are set by the caller.
	 */
	private CellPreview createNewCell(int colrptr,
			CellContentPreview cellContent) {
		CellPreview cell = new CellImplPreview();
		cell.setRepeat(colrptr);
		cell.setData(cellContent);
		return cell;
	}

	/**
	 * Sets the flag to faultyStatus for columns col through colRptr, inclusive, on every header
	 * from the one holding row down to the one the second loop finds. That loop treats rowRptr as
	 * a row position, so it stops at the header containing row rowRptr.
	 */
	public void SetMissedFaultyRanged(int row, int col, int rowRptr, int colRptr, boolean faultyStatus){
		HeaderPreview head = firstHeaderPreview;
		HeaderPreview rHeader = firstHeaderPreview;
		HeaderPreview mHead = rHeader;
		int accmum = 0;
		while(true){
			if(rHeader==null){
				rHeader = mHead;
				break;
			}
			if(row>=accmum && row<(accmum+rHeader.vRepeat())){
				break;
			}
			accmum = accmum + rHeader.vRepeat();
			mHead = rHeader;
			rHeader = rHeader.down();
		}
		
		accmum = 0;
		
		while(head!=null && (rowRptr<accmum || rowRptr>=(accmum+head.vRepeat()))){
			accmum = accmum + head.vRepeat();
			head = head.down();
		}
		while(true){
			for(int i = col ; i<=colRptr; i++){
				rHeader.setMissedFaultySingle(i,faultyStatus);
			}
			// Stops after handling head; the walk moves one header at a time, not one row.
			if(rHeader==head){
				break;
			}
			rHeader = rHeader.down();
		}
	}

	/**
	 * Returns one JSON array per row from row to endRow, each holding the header's 8-column bitset
	 * groups from startCol/8 to endCol/8 as integers.
	 */
	@Override
	public JSONArray getMissedFaultyRanged(int col, int row,
				int startCol, int endRow, int endCol) {
		
		JSONArray column = new JSONArray();
		HeaderPreview rHeader = firstHeaderPreview;
		int accm = 0;
		HeaderPreview mHead = rHeader;
		while(true){
			if(rHeader==null){
				rHeader = mHead;
				break;
			}
			if(row>=accm && row<(accm+rHeader.vRepeat())){
				break;
			}
			accm = accm + rHeader.vRepeat();
			mHead = rHeader;
			rHeader = rHeader.down();
		}
		
		for(int i = row; i<=endRow; i++){
			JSONArray c = new JSONArray();
			// Rows advance one at a time; the empty branch means i is still inside the current
			// run, and otherwise the walk moves to the next header.
			if(i>=accm && i<(accm+rHeader.vRepeat())){

			}else{
				accm = accm + rHeader.vRepeat();
				rHeader = rHeader.down();
			}
			for(int j = startCol/8; j<=endCol/8; j++){
				c.put(convertBitsetToInteger(rHeader.returnBitset(j)));
			}
			column.put(c);
		
		}
		return column;
	}

	
	/**
	 * Reads the bitset as a binary number with bit 0 as the most significant of length() bits:
	 * bits 0 and 2 set give length 3, so 4 + 1 = 5.
	 */
	private int convertBitsetToInteger(BitSet bitSet) {
		    int value = 0;
		    for (int i = 0; i < bitSet.length(); ++i) {
		        if (bitSet.get(i)) {
		            value += (int) Math.pow(2.0, bitSet.length()-i-1);
		        }
		    }
		    return value;
		}
	@Override
	public boolean deleteRow(int row, int noOfRows) {
		return false;
	}
	@Override
	public boolean insertRow(int row, int noOfRows) {
		return false;
	}
	@Override
	public boolean isCellFaulty(int row, int col) {
		return false;
	}
	public void invalidate(int row, int col) {
	}
	@Override
	public boolean isAvailable(int row, int col, int rowRepeat, int colRepeat) {
		return false;
	}
	@Override
	public String stringifiedUnavailabeList(int row, int col, int rowRepeat,
			int colRepeat) {
		return null;
	}
	@Override
	public void makeRangeFaulty(int frow, int lrow, int fcol, int lcol) {
	}
	@Override
	public void deleteCol(int col, int colRepeat) {
	}
	/**
	 * Returns true only when checkRangeForFaulty is true for columns startCol to endcol on the
	 * header of each row from startrow to endrow; the first failing row ends the walk with false.
	 */
	@Override
	public boolean getMissedRangedStatus(int startrow, int startCol,
			int endrow, int endcol) {
		HeaderPreview rHeader = firstHeaderPreview;
		HeaderPreview mHead = rHeader;
		int accm = 0;
		while(true){
			if(rHeader==null){
				rHeader = mHead;
				break;
			}
			if(startrow>=accm && startrow< (accm + rHeader.vRepeat())){
				break;
			}
			accm = accm + rHeader.vRepeat();
			mHead = rHeader;
			rHeader = rHeader.down();
		}
		
		// The header walk advances the same way as in getMissedFaultyRanged.
		for(int i = startrow; i<=endrow;i++){
			if(i>=accm && i<(accm+rHeader.vRepeat())){
				
			}else{
				accm = accm +rHeader.vRepeat();
				rHeader = rHeader.down();
			}
			if(!rHeader.checkRangeForFaulty(startCol,endcol)){
				
				return false;
			}
		}
		
		return true;
	}
	@Override
	public void setCellFaulty(int row, int col) {
	}
	@Override
	public void invalidate(int row, int noOfRows, int col, int noOfCols) {
	}
	/**
	 * Returns startrow, startCol, a last row and endcol, where the last row is the row before the
	 * first row failing checkRangeForFaulty, or startrow itself when startrow fails. If no row
	 * fails, index 2 keeps the int default 0.
	 */
	public int[] getNonFaultyRange(int startrow, int startCol, int endrow,
			int endcol) {
		int[] cellRange = new int[4];
		cellRange[0] = startrow;
		cellRange[1] = startCol;
		cellRange[3] = endcol;
		HeaderPreview rHeader = firstHeaderPreview;
		HeaderPreview mHead = rHeader;
		int accm = 0;
		while(true){
			if(rHeader==null){
				rHeader = mHead;
				break;
			}
			if((startrow>=accm) && (startrow< (accm + rHeader.vRepeat()))){
				break;
			}
			accm = accm + rHeader.vRepeat();
			mHead = rHeader;
			rHeader = rHeader.down();
		}
		
		for(int i = startrow;i<=endrow;i++){
			if(i>=accm && i<(accm+rHeader.vRepeat())){
				
			}else{
				accm = accm +rHeader.vRepeat();
				rHeader = rHeader.down();
			}
			if((rHeader.checkRangeForFaulty(startCol,endcol))){
				
			}else{
				// Example: with startrow 5, a first failure at row 8 gives 7, and a failure at row
				// 5 gives 5.
				if(i== startrow){
					cellRange[2] = i;
				}else{
					cellRange[2] = i -1;
				}
				
				break;
			}
		}
		return cellRange;
	}
	@Override
	public Iterator<?> getRangeData(int cellPosition, int min2, int cellend,
			int max2) {
		return null;
	}
	public void setData(int row, int col, int rowRepeat, int colRepeat,
			CellContentPreview data) {


	}
	@Override
	public void setRangeFaulty(int fRow, int lRow, int fCol, int lCol) {
	}
	@Override
	public void insertCol(int col, int noOfCol) {
	}
	@Override
	public int getColumnRepeat(int col, int noOfRows) {
		return 0;
	}
	@Override
	public int getRowRepeat(int row) {
		return 0;
	}
}
