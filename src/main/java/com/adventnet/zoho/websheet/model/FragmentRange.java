/*
 * Splits sheet ranges into bands of 256 rows and shares identical pieces between ranges, so ranges
 * covering the same cells point at one FragmentRange. fragmentRange cuts a range, looks each piece
 * up in the sheet's pool keyed by band index, and links piece and range both ways;
 * removeFromFragmentRangePool undoes this and drops pieces no range uses. Equality and hashing
 * depend only on the four coordinates, which is what lets the pool find an existing piece.
 */
package com.adventnet.zoho.websheet.model;

import java.util.Collection;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class FragmentRange
{
	int startRow, startCol, endRow, endCol;
	private static final int RANGE_FRAGMENT_SIZE = 256 ;
	private ReEvaluate.FragmentRangeReEvaluateObject fragmentReEvaluateObject;
	/**
	 * Ranges this piece belongs to; when the set becomes empty after a removal the piece is taken
	 * out of the pool.
	 */
	private final Set<Range> superRanges = new HashSet<>();

	public FragmentRange( int startRow, int startCol, int endRow, int endCol )
	{
		this.startRow = startRow;
		this.startCol = startCol;
		this.endRow = endRow;
		this.endCol = endCol;
	}

	public int getStartRowIndex() {
		return startRow;
	}

	public int getStartColIndex() {
		return startCol;
	}

	public int getEndRowIndex() {
		return endRow;
	}

	public int getEndColIndex() {
		return endCol;
	}

	public boolean isMember(Cell cell ){

		return cell.getRowIndex() >= this.getStartRowIndex() && cell.getRowIndex() <= this.getEndRowIndex() && cell.getColumnIndex() >= this.getStartColIndex() && cell.getColumnIndex() <= this.getEndColIndex() ;

	}

	public Collection<Range> getSuperRanges()
	{
		return superRanges ;
	}

	public int getSize(){
		return getRowSize() * getColSize();
	}

	public int getRowSize(){
		return this.getEndRowIndex() - this.getStartRowIndex() + 1;
	}

	public int getColSize(){
		return this.getEndColIndex() - this.getStartColIndex() + 1;
	}

	private void addSuperRange(Range range )
	{
		superRanges.add(range);
		range.addFragmentRange(this);
	}

	private void removeSuperRange( Range range )
	{
		superRanges.remove(range);
	}

	/**
	 * Band number by integer division, e.g. rows 0 to 255 give 0 and row 256 gives 1.
	 */
	public static int getFragmentIndex( int row )
	{
		return row / RANGE_FRAGMENT_SIZE ;
	}

	/**
	 * Drops the range's piece list from the sheet map; a null result means there is nothing to
	 * undo and the method returns. Each piece lies inside one band, so its start row finds the
	 * pool map it was stored in.
	 */
	public static void removeFromFragmentRangePool( Range range )
	{
		List<FragmentRange> removed = range.getSheet().getFragmentRangesMap().remove(range);

		if (removed == null){return;}

		for (FragmentRange fragmentRange: removed)
		{
			fragmentRange.removeSuperRange(range);
			if( fragmentRange.superRanges.isEmpty() ){
				int startFragIndex = getFragmentIndex(fragmentRange.getStartRowIndex());
				Map<FragmentRange, FragmentRange> fRangeMap = range.getSheet().getFragmentPool().get( startFragIndex );
				fRangeMap.remove(fragmentRange);
			}
		}

	}

	/**
	 * Fragments lazily: only when the sheet map has no list, or an empty one, is the range cut,
	 * and the map is then read again, expecting it to be filled during that step.
	 */
	public static List<FragmentRange> getFragmentRange(Range range) {
		Map<Range, List<FragmentRange>> fragmentRangesMap = range.getSheet().getFragmentRangesMap();
		Map<Integer, Map<FragmentRange, FragmentRange>> fragmentPool = range.getSheet().getFragmentPool();
		List<FragmentRange> fragmentRangeList = fragmentRangesMap.get(range);
		if (fragmentRangeList == null || fragmentRangeList.isEmpty()) {
			fragmentRange(fragmentPool, range);
			fragmentRangeList = fragmentRangesMap.get(range);
		}
		return fragmentRangeList;
	}

	/**
	 * Fragments every range of the sheet that has no pieces yet before returning the pool.
	 */
	public static Map<Integer, Map<FragmentRange, FragmentRange>> getFragmentRangePool(Sheet sheet) {
		for (Range r: sheet.getRanges().values()){
			getFragmentRange(r);
		}

		return sheet.getFragmentPool();
	}

	private static void fragmentRange( Map<Integer, Map<FragmentRange, FragmentRange>> fragmentRangePool , Range range )
	{
		int startRow = range.getStartRowIndex() ;
		int startCol = range.getStartColIndex() ;
		int endRow = range.getEndRowIndex() ;
		int endCol = range.getEndColIndex() ;

		// Example: rows 250 to 600 give pieces 250-255 in band 0, 256-511 in band 1 and 512-600 in
		// band 2; every piece keeps the range's full column span.
		while( startRow <= endRow )
		{
			 int startFragIndex = getFragmentIndex( startRow ) ;

			 int endRangeRow ;
			 if( getFragmentIndex( endRow ) == startFragIndex )
			 {
				  endRangeRow = endRow ;
			 }
			 else
			 {
				 endRangeRow = ( ( startFragIndex + 1 ) * RANGE_FRAGMENT_SIZE ) - 1 ;
			 }

			 FragmentRange fragmentRange = new FragmentRange( startRow, startCol, endRangeRow, endCol );

			 startRow = endRangeRow + 1;

			 Map<FragmentRange, FragmentRange> fRangePool = fragmentRangePool.get( startFragIndex );

			 if( fRangePool == null )
			 {
				 fRangePool = new HashMap<>();
				 fragmentRangePool.put( startFragIndex, fRangePool );
			 }
			 // An equal piece already pooled is reused instead of the new one, so two ranges over
			 // the same band and cells share one object and its super-range set.
			 FragmentRange pooledFragmentRange = fRangePool.get( fragmentRange );
			 if(pooledFragmentRange == null)
			 {
				 fRangePool.put( fragmentRange, fragmentRange );
			 }
             else {
			     fragmentRange = pooledFragmentRange ;
            }
			 fragmentRange.addSuperRange(range);
		}
    }
    
    public int hashCode()
	{
		int prime = 37;
		int result = 7;
		result = prime * result + startRow;
		result = prime * result + startCol;
		result = prime * result + endRow;
		result = prime * result + endCol;
		return result;
	}
	
	public boolean equals( Object obj )
	{
		boolean flag = false;
		if( obj == null )
		{
			return flag;
		}

		if( getClass() != obj.getClass() )
		{
			return flag;
		}
		FragmentRange FragmentRange = (FragmentRange)obj;
		if( this.startRow == FragmentRange.startRow && this.startCol == FragmentRange.startCol && this.endRow == FragmentRange.endRow && this.endCol == FragmentRange.endCol )
		{
			flag = true;
		}
		return flag;
	}

    @Override
    public String toString() {
        return "FragmentRange{" + "startRow=" + startRow + ", startCol=" + startCol + ", endRow=" + endRow + ", endCol=" + endCol + '}';
    }

	/**
	 * The cached object is replaced whenever a different ReEvaluate instance, compared by
	 * identity, is passed, so it stays tied to one re-evaluation.
	 */
	public ReEvaluate.FragmentRangeReEvaluateObject getReEvaluateObject( ReEvaluate reEvaluate )
	{
		// REUSE fragmentReEvaluateObject IF EXISTS
		if( fragmentReEvaluateObject == null || fragmentReEvaluateObject.getReEvaluate() == null || fragmentReEvaluateObject.getReEvaluate() != reEvaluate )
		{
			fragmentReEvaluateObject = new ReEvaluate.FragmentRangeReEvaluateObject(reEvaluate);
		}

		return fragmentReEvaluateObject;
	}

}
