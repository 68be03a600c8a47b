/*
 * Keeps, for each tracked row, a BitSet of column flags in a HashMap keyed by row index, and
 * reports those flags packed eight columns to an integer. init registers rows with no bits set,
 * insertRow registers new rows with columns 0 to 255 set, and deleteRow drops rows. The
 * column-range setters only touch rows that are already in the map. getCfMissed turns one row into
 * a JSONArray of block values, and getMissedStatus reads the first block of each row to give a
 * true or false answer.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet;

import com.zoho.sheet.android.integration.editor.model.workbook.range.RangePreview;
import com.zoho.sheet.android.integration.editor.model.workbook.range.type.ConditionalFormatPreview;

import java.util.ArrayList;
import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;

public class CFMissedDataPreview {
    /**
     * Maps a row index to its column bits. Every column setter skips a row with no entry, and
     * getCfMissed reads such a row as all zeros.
     */
    Map<Integer,BitSet> cfMap = new HashMap<Integer,BitSet>();

    public CFMissedDataPreview(){
        cfMap = new HashMap<Integer, BitSet>();
    }

    /**
     * Puts a fresh, empty BitSet for each row from the start row to the end row inclusive. Because
     * put replaces, a row that was already tracked loses all its bits.
     */
    public void init(RangePreview cfRange){
        for(int row = cfRange.getStartRow();row<=cfRange.getEndRow();row++){
            BitSet cfSet = new BitSet(256);
            cfMap.put(row,cfSet);
        }
    }

    /**
     * Sets columns startCol through endCol inclusive on tracked rows. BitSet.set takes an
     * exclusive end, hence endCol+1, so 2..4 sets bits 2, 3 and 4.
     */
    public void setCfMissed(int startRow, int startCol, int endRow, int endCol) {
        for(int row = startRow; row <= endRow;row++) {
            if(cfMap.containsKey(row)){
                BitSet set=  cfMap.get(row);
                set.set(startCol,endCol+1);
                cfMap.put(row,set);
            }
        }
    }


    /**
     * Groups columns into whole 8-column blocks, from startCol/8 to endCol/8, and gives one
     * integer per block. For example, startCol 5 and endCol 17 give blocks 0, 1 and 2, covering
     * columns 0 to 23 even beyond the requested range. An untracked row yields a zero for each
     * block.
     */
    public JSONArray getCfMissed(int row,int startRow,int startCol,int endRow,int endCol){
        JSONArray array = new JSONArray();
        int start = (int)(startCol/8);
        int end =  (int)(endCol/8);
        for(int i=start;i<=end;i++){
            if(cfMap.containsKey(row)){
                int item  = convertBitSetToInteger(cfMap.get(row),i*8,(((i+1)*8)-1));
                item = 0+item;
                array.put(item);
            } else {
                array.put(0);
            }
        }
        return array;
    }

    // Packs the bits of one 8-column block into a byte value, first column as the high bit
    private  int convertBitSetToInteger(BitSet bitSet,int start,int end) {
        // Each set bit adds 2 to the power (7 - i%8), so column offset 0 weighs 128 and offset 7
        // weighs 1. With columns 8 and 10 set, block 1 gives 128 + 32 = 160, and a fully set block
        // gives 255.
        int index=0,value=0;
        for(int i=start;i<=end;i++){
            if(bitSet.get(i)){
                index=i%8;
                value+= Math.pow(2,(8-index)-1);
            }
        }
        return value;
    }


    /**
     * Clears columns startCol through endCol inclusive on tracked rows, the reverse of
     * makeRangeFaulty.
     */
    public void setRangeFaulty(int startRow, int startCol, int endRow, int endCol) {
        for(int row = startRow; row <= endRow;row++){
            if(cfMap.containsKey(row)){
                BitSet set=  cfMap.get(row);
                set.clear(startCol,endCol+1);
            }
        }
    }

    /**
     * Sets columns startCol through endCol inclusive on tracked rows, with the same effect as
     * setCfMissed.
     */
    public void makeRangeFaulty(int startRow, int startCol, int endRow, int endCol) {
        for(int row = startRow; row <= endRow;row++){
            if(cfMap.containsKey(row)){
                BitSet set=  cfMap.get(row);
                set.set(startCol,endCol+1);
            }
        }
    }

    /**
     * Clears the single bit for col in row, if that row is tracked.
     */
    public void setCellFaulty(int row, int col){
        setRangeFaulty(row,col,row,col);
    }
    /**
     * For every row covered by any range, adds a row with columns 0 to 255 all set. Rows already
     * in the map are left unchanged, so their existing bits survive.
     */
    public void insertRow(List<RangePreview<ConditionalFormatPreview>> cfRanges) {
        for(int i=0;i<cfRanges.size();i++){
            RangePreview<ConditionalFormatPreview> cfRange = cfRanges.get(i);
            for(int row= cfRange.getStartRow();row<= cfRange.getEndRow();row++){
                if(!cfMap.containsKey(row)){
                    BitSet cfSet = new BitSet(256);//cf up to 256 columns
                    cfSet.set(0,256);//initially set all bits
                    cfMap.put(row,cfSet);
                }
            }
        }

    }

    /**
     * Removes every row covered by the ranges. removeCFRow runs after each row is added, with the
     * whole list so far, so earlier rows are looked up again; the containsKey guard makes the
     * repeats harmless. Keys of other rows are not shifted.
     */
    public void deleteRow(List<RangePreview<ConditionalFormatPreview>> cfRanges) {
        List<Integer> keys = new ArrayList<Integer>();
        for(int i=0;i<cfRanges.size();i++){
            RangePreview<ConditionalFormatPreview> cfRange = cfRanges.get(i);
            for(int row= cfRange.getStartRow();row<= cfRange.getEndRow();row++){
                keys.add(row);
                removeCFRow(keys);
            }
        }
    }

    private void removeCFRow(List<Integer> keys) {
        Iterator<Integer> itr = keys.iterator();
        while(itr.hasNext()){
            int key = itr.next();
            if(cfMap.containsKey(key)){
                cfMap.remove(key);
            }
        }
    }

    /**
     * Sets each range's columns on its tracked rows; bits outside those columns stay as they were.
     */
    public void insertColumn(List<RangePreview<ConditionalFormatPreview>> cfRanges) {
        for(int i=0;i<cfRanges.size();i++){
            RangePreview<ConditionalFormatPreview> cfRange = cfRanges.get(i);
            for(int row= cfRange.getStartRow();row<= cfRange.getEndRow();row++){
                if(cfMap.containsKey(row)){
                    BitSet set=  cfMap.get(row);
                    set.set(cfRange.getStartCol(),cfRange.getEndCol()+1);
                }
            }
        }
    }

    /**
     * On each tracked row in a range, leaves exactly that range's columns set; for columns 3 to 5
     * the row ends with bits 3, 4 and 5 only. When several ranges cover the same row, the last one
     * processed decides its bits.
     */
    public void deleteColumn(List<RangePreview<ConditionalFormatPreview>> cfRanges) {
        for(int i=0;i<cfRanges.size();i++){
            RangePreview<ConditionalFormatPreview> cfRange = cfRanges.get(i);
            for(int row= cfRange.getStartRow();row<= cfRange.getEndRow();row++){
                if(cfMap.containsKey(row)){
                    BitSet set=  cfMap.get(row);
                    set.set(cfRange.getStartCol(),cfRange.getEndCol()+1);
                    if(cfRange.getStartCol()>0)
                        set.clear(0,cfRange.getStartCol());
                    // size() is the bit capacity in use, so clearing up to it removes every bit
                    // after endCol.
                    if(cfRange.getEndCol()<set.size())
                        set.clear(cfRange.getEndCol()+1,set.size());
                }
            }
        }
    }

    /**
     * Returns false at the first row whose first block value is not 255, meaning the 8-column
     * block holding startCol is not fully set. Returns true if every row passes or the row range
     * is empty. Only the first block of each row is read.
     */
    public boolean getMissedStatus(int startRow, int startCol, int endRow, int endCol) {
        for(int row = startRow; row <= endRow;row++){
            JSONArray array = getCfMissed(row,startRow,startCol,endRow,endCol);
            if(array==null)
                return false;
            else{
                try {
                    // An empty array arises when endCol/8 is below startCol/8, and it counts as
                    // false.
                    if(array.length()>0){
                        if(array.getInt(0)== 255)
                            continue;
                        else return false;
                    }else
                        return false;
                } catch (JSONException e) {
                    // A JSON read error is printed and the loop moves on to the next row, so that
                    // row counts as passing.
                    e.printStackTrace();
                }
            }
        }
        return true;
    }


}
