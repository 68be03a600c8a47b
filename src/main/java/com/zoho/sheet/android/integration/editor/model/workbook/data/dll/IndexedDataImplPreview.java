/*
 * Keeps one sheet's cell contents as a sparse grid of 65536 rows by 256 columns. A TreeMap maps
 * the first row of each run of rows to a header node, and each header owns a circular doubly
 * linked list of cells, where each cell covers a run of columns through its repeat count. setData
 * first reshapes the header runs with updateRowHeaders so that one header spans exactly the target
 * rows, then splices parsed contents into that header's cells with setCellContent. Row and column
 * inserts and deletes rebuild the map or relink each header's cells so the runs stay back to back.
 * Each header also keeps a per-column flag, set when content is written there; isCellFaulty
 * reports a cell as faulty when its flag is clear, and because the flag lives on the header, a
 * change for one row applies to every row that header spans.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.data.dll;

import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.CellContentPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.DataPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.impl.CellImplPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.data.dll.impl.HeaderImplPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.util.BitSet;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.TreeMap;

import org.json.JSONArray;
import org.json.JSONObject;

public class IndexedDataImplPreview implements DataPreview {


    public static final String TAG = IndexedDataImplPreview.class.getSimpleName();
    /**
     * Keys are the first row of each run, and a header covers rows key to key+vRepeat-1. Every
     * lookup uses floorEntry(row), so the methods expect the runs to sit back to back from row 0
     * with no gaps.
     */
    TreeMap<Integer,HeaderPreview> headerList;
    /**
     * Used only to fetch this sheet from the workbook, so that hidden rows and columns can be
     * skipped in the range checks.
     */
    String sheetId;
    WorkbookPreview workbook;
    /**
     * Starts with a single header at row 0 that spans all 65536 rows. Its list holds one empty
     * cell spanning all 256 columns, and the cell and the header point at each other in both
     * directions, which closes the circle.
     */
    public IndexedDataImplPreview(WorkbookPreview workbook, String sheetId) {
        this.workbook = workbook;
        this.sheetId = sheetId;
        headerList = new TreeMap<>();
        CellImplPreview cellImpl = new CellImplPreview();
        HeaderImplPreview header = new HeaderImplPreview(8);
        fillEmptyCell(cellImpl,header);
        fillEmptyHead(header,cellImpl, 65536);
        headerList.put(0,header);
    }
    /**
     * A cell whose next and prev are both the header is the only node in the circle. With a repeat
     * of 256, the full sheet width, this cell stands for an entire blank row.
     */
    private void fillEmptyCell(CellPreview cellImpl, HeaderPreview header) {
        cellImpl.setRepeat(256);
        cellImpl.setNext(header);
        cellImpl.setPrev(header);
        cellImpl.setData(new CellContentImplPreview());
    }
    private void fillEmptyHead(HeaderPreview header, CellPreview cellImpl, int rowCount ){
        header.setVRepeat(rowCount);
        header.setNext(cellImpl);
        header.setPrev(cellImpl);
        header.setUp(null);
        header.setDown(null);
        header.setMetaList(null);
    }
    @Override
    public void setData(int strt, int size, JSONArray arr) throws Exception {
        HeaderPreview temp = null;
        ZSLoggerPreview.LOGD("setData", "FaultyCRASH<<<<< ---------- "+strt+" "+size);
        if(size < 1){
            throw new Exception("Mimimal Size Repeat");
        }

        printKeys();
        temp = updateRowHeaders(strt,size);
        for(int i=0;i<arr.length();i++){
            JSONArray dta = arr.getJSONArray(i);
           // A column count below 1 would give a cell with no width, so it is rejected in the same
           // way as a row count below 1.
           if(dta.getInt(1) < 1){
              throw new Exception("Mimimal Size Repeat");
           }
            CellContentPreview con = getCellContent(dta.getJSONArray(2),-1);
            setCellContent(temp,dta.getInt(0),dta.getInt(1),con);
        }
        printKeys();
        ZSLoggerPreview.LOGD(TAG, "setData finished");
    }

    /**
     * Copies the cell list node by node, keeping each repeat and pointing at the same content
     * objects as the source, and takes the source's meta list and bitset. vRepeat is left unset,
     * so every caller assigns it after cloning.
     */
    private HeaderPreview clone(HeaderPreview src) {
        HeaderPreview header = new HeaderImplPreview(8);
        header.setMetaList(src.metaList());
        NodePreview srcTemp  = src.next();
        NodePreview temp = new CellImplPreview();
        header.setNext(temp);
        temp.setPrev(header);
        while (srcTemp != src){
            ((CellPreview)temp).setData(((CellPreview)srcTemp).data());
            ((CellPreview)temp).setRepeat(((CellPreview)srcTemp).repeat());
            // When the source's next node is its header, the copy is closed back onto the new
            // header instead of gaining another node, which keeps the new circle intact.
            if(srcTemp.next() == src){
                temp.setNext(header);
                header.setPrev(temp);
            }else{
                CellImplPreview t = new CellImplPreview();
                temp.setNext(t);
                t.setPrev(temp);
                temp = t;
            }
            srcTemp = srcTemp.next();
        }
        header.setBitset(src.getBitset());
        return header;
    }

    @Override
    public HeaderPreview updateRowHeaders(int  row, int repeat) {
        int delEnd = row + repeat;
        Map.Entry<Integer, HeaderPreview> start = headerList.floorEntry(row);
        Map.Entry<Integer, HeaderPreview> end = headerList.floorEntry(delEnd - 1);
        HeaderPreview header = null;
        int st = start.getKey();
        int sz = start.getValue().vRepeat();
        int ed = end.getKey();
        ZSLoggerPreview.LOGD("header<<Update",("Update called - ROW "+row+"   "+repeat+" "+st+" "+sz+" "+end.getValue()+" "+ed));
        // In this branch the new header copies the start header's column layout and styles but not
        // its values.
        if(start.getValue() == end.getValue()) {
            header = createNewHeaderFromStructure(start.getValue(), repeat);
            // The range already matches the header exactly, so the existing header is returned and
            // the copy built just above is not used.
            if(st == row && delEnd - 1 == st + sz - 1){
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader0 "+row);
                header = start.getValue();
                return header;
            }else if(st == row) {
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader1 "+row);
                start.getValue().setVRepeat(start.getValue().vRepeat() - repeat);
                headerList.put(row + repeat, start.getValue());
                headerList.put(row, header);
            }else if ((st + sz - 1) == delEnd - 1){
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader2 "+row);
                start.getValue().setVRepeat(sz - repeat);
                headerList.put(row, header);
            }else {
                HeaderPreview temp = null;
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader3 "+row);
                if(sz > row){
                    start.getValue().setVRepeat(row - st);
                    temp = clone(start.getValue());
                    temp.setVRepeat(sz - (row - st) - repeat);
                }else{
                    start.getValue().setVRepeat(row - st);
                    temp = clone(start.getValue());
                    temp.setVRepeat(sz - (row -st) - repeat);
                }
                headerList.put(row + repeat, temp);
                headerList.put(row, header);
            }
        }else {
            // The range crosses header boundaries. The new header starts blank with repeat rows,
            // and copyCellStyle then gives it the start header's column styles.
            ZSLoggerPreview.LOGD(TAG, "updateRowHeaders HEADER MISMATCH!!!!!!! BEWARE!!!!!!!");
            header = createNewHeader(repeat);
            int l = ed;
            // The range runs from the start header's first row to the end header's last row. Keys
            // are removed from ed downward, stepping with floorKey until st is reached, and then
            // st itself is replaced, so every covered header disappears.
            if (row == st && ((ed + end.getValue().vRepeat() - 1) == (row + repeat - 1))) {
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader4 "+row);
                while (l != st) {
                    headerList.remove(l);
                    l = headerList.floorKey(l);
                }
                headerList.remove(row);
                header = copyCellStyle(start.getValue(), header);
                headerList.put(row, header);
            } else if (row == st) {
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader5 "+row);
                while (l != st) {
                    headerList.remove(l);
                    l = headerList.floorKey(l);
                }
                header = copyCellStyle(start.getValue(), header);
                headerList.put(row, header);
                end.getValue().setVRepeat(end.getValue().vRepeat() - (row + repeat - ed));
                headerList.put(row + repeat, end.getValue());
            } else if ((ed + end.getValue().vRepeat() - 1) == (row + repeat - 1)) {
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader6 "+row);
                start.getValue().setVRepeat(row - st);
                int k = headerList.ceilingKey(row);
                while (k != l) {
                    headerList.remove(k);
                    k = headerList.ceilingKey(k);
                }
                headerList.remove(l);
                header = copyCellStyle(start.getValue(), header);
                headerList.put(row, header);
            } else {
                ZSLoggerPreview.LOGD(TAG, "updateRowHeaders THeader7 "+row);
                start.getValue().setVRepeat(row - st);
                int k = headerList.ceilingKey(row);
                while (k != l) {
                    headerList.remove(k);
                    k = headerList.ceilingKey(k);
                }
                headerList.remove(l);
                end.getValue().setVRepeat(end.getValue().vRepeat() - (row + repeat - l));
                headerList.put(row + repeat, end.getValue());
                header = copyCellStyle(start.getValue(), header);
                headerList.put(row, header);
            }
        }
        return header;
    }
    /**
     * Rebuilds the chain after header so it mirrors src, with the same repeats. Each new cell
     * holds fresh content carrying only src's style name, or none when the src cell has no
     * content. Writing header.next replaces whatever chain followed header before, and the last
     * new cell is closed back onto header.
     */
    private HeaderPreview copyCellStyle(HeaderPreview src, HeaderPreview header) {
        NodePreview srcCell = src.next();
        NodePreview destCell = header;
        while(srcCell != src){
            CellImplPreview c = new CellImplPreview();
            CellContentImplPreview con = new CellContentImplPreview();
            if(((CellPreview)srcCell).data() != null){
                con.setCellStyle(((CellPreview)srcCell).data().getStyleName());
            }
            c.setData(con);
            c.setRepeat(((CellPreview)srcCell).repeat());
            c.setPrev(destCell);
            c.setNext(null);
            destCell.setNext(c);
            srcCell = srcCell.next();
            destCell = destCell.next();
        }
        destCell.setNext(header);
        header.setBitset(src.getBitset());
        return header;
    }
    /**
     * Works like copyCellStyle but builds a new header with the given height. It reads each style
     * name without a null check, so every source cell must carry content.
     */
    private HeaderPreview createNewHeaderFromStructure(HeaderPreview header , int size) {
        HeaderPreview headerImpl = new HeaderImplPreview(8);
        headerImpl.setVRepeat(size);
        headerImpl.setBitset(header.getBitset());
        NodePreview temp = header.next();
        NodePreview t = headerImpl;
        CellPreview prevCellImplPreview = null;
        while(temp != header){
            CellPreview cell = ((CellPreview) temp);
            prevCellImplPreview = new CellImplPreview();
            CellContentPreview cel = new CellContentImplPreview();
            cel.setCellStyle(cell.data().getStyleName());
            prevCellImplPreview.setRepeat(cell.repeat());
            prevCellImplPreview.setData(cel);
            prevCellImplPreview.setPrev(t);
            prevCellImplPreview.prev().setNext(prevCellImplPreview);
            temp = temp.next();
            t = prevCellImplPreview;
        }
        if(prevCellImplPreview != null)
        prevCellImplPreview.setNext(headerImpl);
        return headerImpl;
    }
    /**
     * A blank header of size rows holding one 256-column empty cell. fillEmptyCell links the cell
     * to the header, and the lines below link the header back to the cell.
     */
    private HeaderPreview createNewHeader(int size) {
        HeaderPreview header = new HeaderImplPreview(8);
        CellImplPreview cellImpl = new CellImplPreview();
        fillEmptyCell(cellImpl, header);
        header.setNext(cellImpl);
        header.setPrev(cellImpl);
        header.setVRepeat(size);
        return header;
    }
    /**
     * Reads a cell payload by position: 0 is the value, 1 and 2 are quoted strings, 3 is a style
     * name mapped through the workbook, 5 is an optional filter-id list, and 6 and 7 are strings.
     * Positions 8 (pattern color) and 9 (pattern) are read only when present. An empty array gives
     * blank content.
     */
    private CellContentPreview getCellContent(JSONArray arr, int par) throws Exception {
        CellContentPreview data;
        String f = "";
        if(arr.length() != 0) {
            try {
                // Any failure while reading the filter-id list, such as a missing position 5, is
                // ignored and leaves f unchanged.
                JSONArray filterIdArray = arr.getJSONArray(5);
                if(filterIdArray.length() != 0) {
                    f = filterIdArray.getString(0);
                }
            } catch(Exception e) {

            }
            String ufString = arr.getString(1);
            // A value that is exactly two single quotes becomes empty. Any other value has its
            // first and last characters removed, so 'abc' becomes abc.
            if(ufString != null && ufString.equals("\'\'")){
                ufString = "";
            }else{
                ufString =  ufString.substring(1,ufString.length()-1);
            }

            String fString = arr.getString(2);
            if(fString != null && fString.equals("\'\'")) {
                fString = "";
            } else{
                fString = (fString).substring(1, fString.length() - 1);
            }

            String newStylee = workbook.getMappedStyleName(arr.getString(3));


            data = new CellContentImplPreview(arr.get(0), ufString, fString, newStylee,f, arr.getString(6), arr.getString(7), null, null);
            if(arr.length()>=9) {
                String patternColor = arr.getString(8);
                data.setPatternColor(patternColor);
            }
            if(arr.length() >=10) {
                // A position 9 that is not a JSON object, such as null or a string, still produces
                // an empty pattern object.
                if(!(arr.get(9) instanceof JSONObject)) {
                    data.setPattern(new JSONObject());
                }else {
                    data.setPattern(arr.getJSONObject(9));
                }
            }
        }else
            data = new CellContentImplPreview();
        return data;
    }

    public void setData(int str, int endRow, int stCol, int endCol, CellContentPreview con) {

    }

    @Override
    public void updateCellContent(int stCol, int repeat, CellContentPreview con, HeaderPreview header) {
        NodePreview firstA = header.next();
        NodePreview firstB = header.next();
        NodePreview leftA = header.next();
        CellPreview lastB = (CellPreview) header.next();
        CellPreview cel = createNewCell(repeat, con);
        int sum = 0;
        int sumb = 0;
        // find the cell holding stCol; past the end, fall back to the last cell
        while (true) {
            if (firstA == header) {
                firstA = leftA;
                break;
            }
            CellPreview cell = (CellPreview) firstA;
            if (sum <= stCol && stCol <= cell.repeat() + sum - 1) {
                break;
            }
            sum += cell.repeat();
            leftA = firstA;
            firstA = firstA.next();
        }
        // Advances firstB and lastB to the cell holding the range's last column, stCol+repeat-1.
        // sumb ends as that cell's first column.
        while (firstB != header && (sumb + lastB.repeat() - 1 < stCol + repeat - 1)) {
            sumb += lastB.repeat();
            firstB = firstB.next();
            lastB = (CellPreview) firstB;
        }
        CellPreview cellA = (CellPreview) firstA;
        // The whole range sits in one cell. A neighbour that is the header is not relinked here;
        // the header's own next and prev are repointed after the branches, when the range starts
        // at column 0 or reaches column 256.
        if (cellA == lastB) {
            if(stCol == sum && stCol+repeat == sum + cellA.repeat()){
                cel.setPrev(cellA.prev());
                cel.setNext(cellA.next());
                if (cellA.prev() != header) {
                    cellA.prev().setNext(cel);
                }
                if (cellA.next() != header) {
                    cellA.next().setPrev(cel);
                }
            }
            else if(stCol == sum){
                cel.setPrev(cellA.prev());
                cel.setNext(cellA);
                cellA.setRepeat(cellA.repeat() - repeat);
                if (cellA.prev() != header) {
                    cellA.prev().setNext(cel);
                }
                cellA.setPrev(cel);
            }
            else if(stCol+repeat == sum + cellA.repeat()){
                cel.setPrev(cellA);
                cel.setNext(cellA.next());
                cellA.setRepeat(cellA.repeat() - repeat);
                if (cellA.next() != header) {
                    cellA.next().setPrev(cel);
                }
                cellA.setNext(cel);
            }
            else {
                // Middle split example: cellA covers columns 0 to 9 (sum 0, repeat 10), with stCol
                // 3 and repeat 4. cellA keeps 3 columns, cel covers columns 3 to 6, and tail gets
                // 10-4-3 = 3 columns while sharing cellA's content object.
                CellPreview tail = new CellImplPreview();
                tail.setData(cellA.data());
                tail.setRepeat(cellA.repeat() - (repeat) - (stCol - sum));
                cellA.setRepeat(stCol - sum);
                cel.setPrev(cellA);
                cel.setNext(tail);
                tail.setNext(cellA.next());
                tail.setPrev(cel);
                if (cellA.next() != header) {
                    cellA.next().setPrev(tail);
                }
                cellA.setNext(cel);

            }
        } else {
            // The range spans several cells. Linking cel directly to the outer neighbours drops
            // every cell between cellA and lastB. An end cell that the range only partly covers is
            // trimmed instead.
            if(stCol == sum && stCol+repeat == sumb + lastB.repeat()){
                cel.setPrev(cellA.prev());
                cel.setNext(firstB.next());
                if(cellA.prev() != null)
                cellA.prev().setNext(cel);
                if(firstB.next() != null)
                firstB.next().setPrev(cel);
            } else if(stCol == sum){
                cel.setPrev(cellA.prev());
                cel.setNext(firstB);
                if(cellA.prev() != null)
                cellA.prev().setNext(cel);
                // lastB keeps only the columns after the range, so it loses stCol+repeat-sumb
                // columns. For example, with sumb 10 and the range ending before column 15, it
                // loses 5 columns.
                lastB.setRepeat(lastB.repeat() - (stCol + repeat - sumb));
                firstB.setPrev(cel);
            }
            else if (stCol + repeat == sumb + lastB.repeat()) {
                cel.setPrev(cellA);
                cel.setNext(firstB.next());
                cellA.setRepeat(stCol - sum);
                cellA.setNext(cel);
                if(firstB.next() != null)
                firstB.next().setPrev(cel);
            } else {
                cel.setPrev(cellA);
                cel.setNext(firstB);
                cellA.setRepeat(stCol - sum);
                lastB.setRepeat(lastB.repeat() - (stCol + repeat - sumb));
                cellA.setNext(cel);
                firstB.setPrev(cel);
            }
        }
        // A range that starts at column 0 or ends at column 256 makes cel the first or last node,
        // so the matching header link must point to it.
        if (stCol == 0) {
            header.setNext(cel);
        }
        int i = stCol + repeat;
        if (i == 256) {
            header.setPrev(cel);
        }
        // Sets the flag for each written column. The flags belong to the header, so every row of
        // that header is marked.
        for(int j  =stCol;j<i;j++){
            header.setMissedFaultySingle(j,true);
        }

    }

    @Override
    public CellContentPreview getData(int row, int col) throws Exception {
        if (row < 0 || row >= 65536){
            throw new Exception("Row Out Of Bound :::: "+row);
        }

        if (col < 0 || col >= 256){
            throw new Exception("Column Out Of Bound :::: "+col);
        }
        Map.Entry<Integer, HeaderPreview> stEntry = headerList.floorEntry(row);
        if(stEntry != null) {
            HeaderPreview head = stEntry.getValue();
            if(head != null) {
                NodePreview tmp = head.next();
                int idx = 0;
                int repeat;
                while (tmp != head) {
                    repeat = ((CellPreview) tmp).repeat();
                    if (col >= idx && col <= (idx + repeat - 1)) {
                        return ((CellPreview) tmp).data();
                    }
                    idx += repeat;
                    tmp = tmp.next();
                }
            }
            else{
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("getData", "row = " + row+"header state = "+headerList.isEmpty()+"col = "+col+"header ="+head);
            }
        }
        else{
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("getData", "row = " + row+"header state = "+headerList.isEmpty()+"col ="+col);
        }
        return null;
    }

    @Override
    public boolean insertRow(int row, int size) {
        printKeys();
        TreeMap<Integer,HeaderPreview> temp = new TreeMap<>();
        HeaderPreview newRH = createNewHeader(size);
        Map.Entry<Integer, HeaderPreview> f = headerList.floorEntry(row);
        int strt = f.getKey();
        Iterator<Integer> iterator = headerList.keySet().iterator();
        // The loop stops on the header holding row. This leaves the shared iterator just past it,
        // so the later loop continues with the keys that follow.
        while(iterator.hasNext()){
           int k = iterator.next();
           if(k == strt)
               break;
           temp.put(k,headerList.get(k));
        }
        if(strt == row) {
            temp.put(strt + size, f.getValue());
        }else{
            int vRepeat = f.getValue().vRepeat();
            f.getValue().setVRepeat(row - strt);
            temp.put(strt,f.getValue());
            HeaderPreview rPart = clone(f.getValue());
            rPart.setVRepeat(vRepeat - f.getValue().vRepeat());
            temp.put(row + size ,rPart);
        }
        temp.put(row,newRH);
        while(iterator.hasNext()){
            Integer next = iterator.next();
            temp.put(next + size , headerList.get(next));
        }
        // The new rows take their styles from the row above them. Checking key 0 first avoids
        // looking up row -1 when row is 0, and in that branch only the bitset is shared, so the
        // cells stay blank. When row starts a header, the style comes from the old map's header
        // holding row-1; otherwise it comes from the header that was split.
        if(f.getKey() == 0){
            newRH.setBitset(f.getValue().getBitset());
        }else if(f.getKey() == row ){
           Map.Entry<Integer, HeaderPreview> floor = headerList.floorEntry(row - 1);
           copyCellStyle(floor.getValue(), newRH);
        }else {
            copyCellStyle(f.getValue(),newRH);
        }
        headerList = temp ;
        printKeys();
        return true;
    }

    @Override
    public boolean deleteRow(int row, int size) {
        printKeys();
        TreeMap<Integer,HeaderPreview> temp = new TreeMap<>();
        Map.Entry<Integer, HeaderPreview> strt = headerList.floorEntry(row);
        Map.Entry<Integer, HeaderPreview> end = headerList.floorEntry(row + size - 1);
        int strKey = strt.getKey();
        int strSize = strt.getValue().vRepeat();
        Iterator<Integer> iterator = headerList.keySet().iterator();
        // Keys below strKey are copied unchanged. The loop stops with k equal to strKey, which is
        // present because it came from floorEntry.
        Integer k = iterator.next();
        while(k < strKey){
            temp.put(k,headerList.get(k));
            k = iterator.next();
        }
        int endKey;
        // When one header holds every deleted row, it is either removed entirely or shortened by
        // size. endKey becomes the key of the header right after it, which is where shifting
        // starts.
        if(strt.getValue() == end.getValue()){
            if(row == strKey && (row+size -1) == strKey + strSize - 1){
                headerList.remove(strKey);
            }else{
                HeaderPreview header = headerList.get(strKey);
                header.setVRepeat(strSize - size);
                temp.put(strKey,header);
            }
                endKey = strKey + strSize;
        }else {
            endKey = end.getKey();
            // drop the headers lying between the first and the last affected header
            k = iterator.next();
            while(k > strKey && k < endKey){
                iterator.remove();
                headerList.remove(k);
                k = iterator.next();
            }
            // The start header survives only when row is past its first row, and then it is
            // trimmed to row-strKey rows. The end header is removed when the range reaches its
            // last row, and endKey then moves past it; otherwise it loses the rows it shares with
            // the range.
            if(row == strKey && (row+size -1) == endKey + end.getValue().vRepeat() - 1){
                headerList.remove(strKey);
                headerList.remove(endKey);
                endKey = endKey + end.getValue().vRepeat();
            }else if(row == strKey ) {
                headerList.remove(strKey);
                end.getValue().setVRepeat(end.getValue().vRepeat() - (row + size - endKey));
            }
            else if ((row+size -1) == endKey + end.getValue().vRepeat() - 1) {
                strt.getValue().setVRepeat(row - strKey);
                temp.put(strKey,strt.getValue());
                headerList.remove(endKey);
                endKey = endKey + end.getValue().vRepeat();
            }else {
                strt.getValue().setVRepeat(row - strKey);
                temp.put(strKey,strt.getValue());
                end.getValue().setVRepeat(end.getValue().vRepeat() - (row + size - endKey));
            }
        }
        // shift every header from endKey onwards up by the deleted size
        iterator = headerList.keySet().iterator();
        while(iterator.hasNext()){
            int next = iterator.next();
            if(next == endKey){
                // Once endKey is reached, it and every later key are copied with size subtracted.
                // If no header starts at endKey, nothing is shifted.
                int last = headerList.lastKey();
                while(next != last){
                    temp.put(next - size, headerList.get(next));
                    next = iterator.next();
                }
                temp.put(last - size, headerList.get(last));
                break;
            }
        }
        headerList= temp;
            // The blank filler header starts where the last header ends. For example, a last key
            // of 95 with 5 rows gives a filler at key 100.
            Integer last = headerList.lastKey();
            last = last + headerList.floorEntry(last).getValue().vRepeat();
            headerList.put(last, createNewHeader(size));
        return true;
    }

    @Override
    public void insertCol(int idx, int size) {
        Iterator<Map.Entry<Integer,HeaderPreview>> iterator = headerList.entrySet().iterator();
        while(iterator.hasNext()){
            insertCell(iterator.next().getValue(), idx, createNewCell(size, new CellContentImplPreview()));
        }

    }

    /**
     * Finds the cell holding idx. If idx is that cell's first column, the new cell goes before it.
     * Otherwise the cell is split: its left part keeps idx-sum columns, and a right part sharing
     * its content takes the rest. For a cell over columns 0 to 9 with idx 4 and size 3, that gives
     * left 4, new 3 and right 6. A new cell not at column 0 takes the style of the cell before it.
     */
    private void insertCell(HeaderPreview header, int idx, CellPreview cell) {
        NodePreview node = header.next();
        printCells(header);
        int sum = 0;
        while (!(node == header)) {
            CellPreview n = (CellPreview) node;
            int repeat = n.repeat();
            if(idx < sum || idx >= sum + repeat){
                sum += repeat;
                node = node.next();
                continue;
            }else{
                if(idx == sum) {
                    cell.setPrev(node.prev());
                    cell.setNext(node);
                    node.prev().setNext(cell);
                    node.setPrev(cell);
                }
                else{
                    n.setRepeat(idx - sum);
                    NodePreview nodePreviewNew = createNewCell(n.repeat(),n.data());
                    CellPreview newCell = (CellPreview) nodePreviewNew;
                    newCell.setRepeat(repeat - newCell.repeat());
                    nodePreviewNew.setNext(node.next());
                    nodePreviewNew.setPrev(cell);
                    node.setNext(cell);
                    cell.setPrev(node);
                    cell.setNext(nodePreviewNew);
                }
                if(idx != 0){
                    CellPreview prevCell = (CellPreview)cell.prev();
                    cell.data().setCellStyle(prevCell.data().getStyleName());
                }

                // Walks on to the last cell so the row keeps its width. If the running sum is
                // exactly 255, the last cell is unlinked; otherwise it loses as many columns as
                // were inserted.
                while(node.next() != header){
                    sum +=((CellPreview)node).repeat();
                    node = node.next();
                }
                if(sum == 255){
                    node.prev().setNext(node.next());
                }
                else{
                    ((CellPreview)node).setRepeat(((CellPreview)node).repeat() - cell.repeat());
                }
                break;
            }
        }
        printCells(header);
    }

    @Override
    public void deleteCol(int idx, int size) {
        Iterator<Map.Entry<Integer,HeaderPreview>> iterator = headerList.entrySet().iterator();
        while(iterator.hasNext()){
            deleteCell(iterator.next().getValue(),idx, size);
        }

    }

    /**
     * start is the cell holding idx, and end is the cell holding the last deleted column,
     * idx+size-1, because the loop's upper bound is inclusive. Cells between the two are cut out
     * by relinking, and the outer cells are trimmed or removed depending on how the range meets
     * their edges.
     */
    private void deleteCell(HeaderPreview header, int idx, int size) {
        printCells(header);
        NodePreview head = header.next();
        NodePreview start = null;
        NodePreview end = header;
        int sum = 0;
        int endSum = 0;
        int startSum = -1;
        while (true){
            if(head == header){
                end = header;
                endSum = -1;
                break;
            }
            int repeat = ((CellPreview)head).repeat();
            if(idx >= sum && idx < sum + repeat){
                start = head;
                startSum = sum;
            }
            if(((idx+size) >= sum) && (idx+size) <= sum + repeat){
                end = head;
                endSum = sum;
                break;
            }
            sum += repeat;
            head = head.next();
        }
        // When no cell holds idx, startSum stays -1 and no cell is removed.
        if (startSum != -1){
            if(startSum == endSum){
                CellPreview cell = (CellPreview) start;
                if(((idx+size) == startSum + cell.repeat())){
                    ZSLoggerPreview.LOGD(TAG, "deleteCell block delete");
                    start.prev().setNext(start.next());
                    start.next().setPrev(start.prev());
                }
                else{
                    ZSLoggerPreview.LOGD(TAG, "deleteCell reduce repeat");
                    cell.setRepeat(cell.repeat() - size);
                }
            }else{
                if((startSum == idx) && ((idx + size) == (((CellPreview)end).repeat() + endSum))){
                    ZSLoggerPreview.LOGD(TAG, "deleteCell remove both");
                    start.prev().setNext(end.next());
                    end.next().setPrev(start.prev());
                }
                else if(startSum == idx){
                    ZSLoggerPreview.LOGD(TAG, "deleteCell remove lower preserve upper");
                    ((CellPreview)end).setRepeat((endSum + ((CellPreview)end).repeat()) - (idx + size));
                    start.prev().setNext(end);
                    end.setPrev(start.prev());
                }
                else if (((idx + size) == (((CellPreview)end).repeat() + endSum))){
                    ZSLoggerPreview.LOGD(TAG, "deleteCell preserve lower remove uppper");
                    ((CellPreview)start).setRepeat(idx - startSum);
                    start.setNext(end.next());
                    end.next().setPrev(start);
                }
                else{
                    ZSLoggerPreview.LOGD(TAG, "deleteCell preserve both "+idx+" "+size+" "+((CellPreview)start).repeat()+" "+endSum+" "+((CellPreview)end).repeat());
                    ((CellPreview)start).setRepeat(idx - startSum);
                    ((CellPreview) end).setRepeat(((CellPreview) end).repeat() - (idx + size - endSum));
                    start.setNext(end);
                    end.setPrev(start);
                }
            }
        }else {
            ZSLoggerPreview.LOGD(TAG, "deleteCell loweridx is -1 for col "+idx);
        }
        // Example: a single 256-column cell and deleteCol(10, 5). The cell shrinks to 251 columns,
        // the walk below finds the row's total under 256, and a blank 5-column cell is linked
        // after the last cell. A row that is still 256 wide gets no filler.
        NodePreview newCell = createNewCell(size, new CellContentImplPreview());
        sum = 0;
        head = header.next();
        // sum the repeats of all cells before the last one
        while (head.next() != header) {
            int repeat = ((CellPreview) head).repeat();
            head = ((CellPreview) head).next();
            sum += repeat;
        }
        if (head.next() == header && (head != null) && ((sum + ((CellPreview) head).repeat()) < 256)) {
            head.setNext(newCell);
            newCell.setPrev(head);
            newCell.setNext(header);
        }
        printCells(header);
    }

    @Override
    public void print() {
        Iterator<Integer> iterator = headerList.keySet().iterator();
        while(iterator.hasNext()){
            HeaderPreview head = headerList.floorEntry(iterator.next()).getValue();
            head.vRepeat();
            head.next();
        }
    }
    /**
     * Returns an unlinked node, so the caller must set its next and prev.
     */
    private CellPreview createNewCell(int size, CellContentPreview data) {
        CellPreview cell = new CellImplPreview();
        cell.setRepeat(size);
        cell.setData(data);
        return cell;
    }


    @Override
    public JSONArray getMissedFaultyRanged(int str, int repeat, int stCol, int row, int col) {
        JSONArray data = new JSONArray();
        try {
            Map.Entry<Integer, HeaderPreview> stEntry = headerList.floorEntry(str);
            HeaderPreview head = stEntry.getValue();
            int headerRow = stEntry.getKey();
            JSONArray dataArr = new JSONArray();
            int stByte = stCol/8;
            int endByte = col/8;
            while(head != null && stByte <=endByte) {
                BitSet returnedBitset = head.returnBitset(stByte);
                int val = convertBitsetToInteger(returnedBitset);
                dataArr.put(val);
                stByte++;
            }
            return dataArr;
        } catch (NullPointerException e) {
             HashMap<String , String> hashMap = new HashMap<>();
            hashMap.put("getMissedFaultyRanged", "row = " + str + "header state = " + headerList.isEmpty());
        }
        return data;
    }

    private void printBitset(BitSet bitSet) {
        StringBuilder builder = new StringBuilder(" bitset ");
        for(int i=0;i<bitSet.size();i++){
            builder.append((i == 1)+" ");
        }
        ZSLoggerPreview.LOGD(TAG,"printBitset "+builder);
    }
    /**
     * Bit i adds 2^(7-i), so bit 0 is the most significant of the eight. With bits 0 and 7 set the
     * result is 128+1 = 129. A bit at index 8 or higher adds a fraction that the int cast turns
     * into 0.
     */
    private int convertBitsetToInteger(BitSet returnedBitset) {
        int val = 0;
        for(int i=0;i<returnedBitset.length();i++){
            if(returnedBitset.get(i))
                val+= (int) Math.pow(2,8 -i -1);
        }
        return val;
    }
    @Override
    public boolean getMissedRangedStatus(int stRow, int stCol, int endRow, int endCol) {
        Map.Entry<Integer, HeaderPreview > start = headerList.floorEntry(stRow);
        if(start != null) {
            HeaderPreview head = start.getValue();
            int row = start.getKey();

            if (head != null) {
                int sz = head.vRepeat();
                for (; stRow <= endRow; stRow++) {
                    // The header changes only after a row passes its span. For example, with a
                    // header at 0 of 10 rows, when stRow reaches 10, row becomes 10 and
                    // floorEntry(10) returns the next header.
                    if (stRow < row || stRow >= row + sz) {
                        row = row + sz;
                        start = headerList.floorEntry(row);
                        if (start == null)
                            continue;
                        head = start.getValue();
                        sz = head.vRepeat();
                    }
                    if (workbook.getSheet(sheetId) != null && !workbook.getSheet(sheetId).isRowHidden(stRow) && !checkRangeForFaulty(stCol, endCol, head)) {
                        return false;
                    }
                }
            }
        }
        return true;
    }
    /**
     * Returns false at the first visible column whose flag is clear. A null header is treated as
     * passing.
     */
    private boolean checkRangeForFaulty(int stCol, int endCol, HeaderPreview head) {
        while (stCol <= endCol){
            if(workbook.getSheet(sheetId)!= null && !workbook.getSheet(sheetId).isColumnHidden(stCol)) {
                if(head == null){
                    return true;
                }
                if(!head.getMissedFaultySingle(stCol)){
                    return false;
                }
            }
            stCol++;
        }
        return true;
    }
    /**
     * Returns {str, stCol, lastRow, col}. Rows are checked from str onward with the header's own
     * range check over stCol to col. At the first row that fails, lastRow is that row if it is
     * str, and the row before it otherwise.
     */
    public int[] getNonFaultyRange(int str, int stCol, int row, int col) {
        int[] ret = new int[4];
        HeaderPreview start = headerList.floorEntry(str).getValue();
        HeaderPreview head = headerList.floorEntry(str).getValue();
        int headerRow = headerList.floorEntry(str).getKey();
        ret[0] = str;
        ret[1] = stCol;
        ret[3] = col;
        while(str <= row){
            // Leaving the current header's span moves to the next key with higherKey. One step per
            // row is enough because the spans are contiguous.
            if(str < headerRow || str >= headerRow + head.vRepeat()){
                headerRow = headerList.higherKey(headerRow);
                head = headerList.ceilingEntry(headerRow).getValue();
            }
            if(!head.checkRangeForFaulty(stCol,col)){
                if(str == ret[0])
                    ret[2] = str;
                else ret[2] = str -1 ;
                break;
            }
            str++;
        }
        return ret;
    }
    /**
     * Writes details over columns idx to idx+size-1 of header. The cell search uses the inclusive
     * bound idx+size <= sum+repeat, so end and sum refer to the cell holding column idx+size-1.
     */
    private CellContentPreview setCellContent(HeaderPreview header, int idx, int size, CellContentPreview details) {
        NodePreview head = header.next();
        printCells(header);
        NodePreview start = head;
        NodePreview end = head;
        int sum = 0;
        int startSum = -1;
        while (true) {
            if (head == header) {
                sum = -1;
                break;
            }
            int repeat = ((CellPreview) head).repeat();
            if (idx >= sum && idx < sum + repeat) {
                start = head;
                startSum = sum;
            }
            if (((idx + size) >= sum) && (idx + size) <= sum + repeat) {
                end = head;
                break;
            }
            sum += repeat;
            head = head.next();
        }
        CellPreview cellIns = createNewCell(size, details);
        if (startSum != -1) {

            // One cell holds the whole range. An exact match replaces the content in place and
            // keeps the node and its repeat.
            if (startSum == sum) {
                CellPreview l = (CellPreview) start;
                int s = l.repeat();
                if(idx == startSum && idx+size == startSum + s) {
                    l.setData(details);
                }
                else if (idx == startSum) {
                    l.setRepeat(s - size);
                    cellIns.setNext(start);
                    cellIns.setPrev(start.prev());
                    start.prev().setNext(cellIns);
                    start.setPrev(cellIns);
                } else if (idx == startSum + s - 1 ) {
                    l.setRepeat(idx - startSum);
                    cellIns.setNext(start.next());
                    cellIns.setPrev(start);
                    start.next().setPrev(cellIns);
                    start.setNext(cellIns);
                } else if (idx+size == startSum+s){
                    cellIns.setPrev(start);
                    cellIns.setNext(start.next());
                    start.next().setPrev(cellIns);
                    l.setRepeat(s - size);
                    start.setNext(cellIns);
                }
                else{
                    // Middle split example: a cell over columns 0 to 9, idx 3, size 4. l keeps 3
                    // columns, cellIns covers columns 3 to 6, and r covers columns 7 to 9 with
                    // 10-7 = 3 columns and l's content.
                    l.setRepeat(idx - startSum);
                    CellPreview r = createNewCell(startSum + s - (idx + size), l.data());
                    r.setNext(start.next());
                    r.setPrev(cellIns);
                    start.next().setPrev(r);
                    start.setNext(cellIns);
                    cellIns.setPrev(start);
                    cellIns.setNext(r);
                }
            }
            else{
                // The range spans several cells. Linking start's outer side or start itself
                // directly to end, or to the node after end, drops every cell in between.
                if(idx == startSum && (idx+size == sum + ((CellPreview) end).repeat())){
                    start.prev().setNext(cellIns);
                    cellIns.setPrev(start.prev());
                    cellIns.setNext(end.next());
                    end.next().setPrev(cellIns);
                }else if(idx == startSum){
                    cellIns.setNext(end);
                    cellIns.setPrev(start.prev());
                    start.prev().setNext(cellIns);
                    end.setPrev(cellIns);
                    ((CellPreview) end).setRepeat((sum + ((CellPreview) end).repeat()) - (idx + size));

                } else if ((idx + size) == sum + ((CellPreview) end).repeat()) {
                    cellIns.setNext(end.next());
                    end.next().setPrev(cellIns);
                    start.setNext(cellIns);
                    cellIns.setPrev(start);
                    ((CellPreview) start).setRepeat(idx - startSum);
                }else{
                    ((CellPreview) start).setRepeat(idx - startSum);
                    ((CellPreview) end).setRepeat(sum + ((CellPreview) end).repeat() - (idx + size));
                    cellIns.setPrev(start);
                    cellIns.setNext(end);
                    start.setNext(cellIns);
                    end.setPrev(cellIns);
                }
            }
        }
        // Sets the flag for each written column in the header, which covers every row of that
        // header.
        for(int j = idx;j<idx+size;j++){
            header.setMissedFaultySingle(j,true);
        }
        printCells(header);
        return null;
    }


    @Override
    public void setRangeFaulty(int stRow, int stCol, int endRow, int endCol) {
        while (stRow <= endRow) {
            HeaderPreview headerImpl = headerList.floorEntry(stRow ).getValue();
            int j = stCol;
            while (j <= endCol) {
                headerImpl.setMissedFaultySingle(j, false);
                j++;
            }
            stRow++;
        } }


    @Override
    public void makeRangeFaulty(int str, int stCol, int endRow, int endCol) {
        while (str <= endRow) {
            HeaderPreview headerImpl = headerList.floorEntry(str).getValue();
               int j = stCol;
            while(j<=endCol) {
                headerImpl.setMissedFaultySingle(j, true);
                j++;
            }
            str++;
        }
    }

    @Override
    public void setCellFaulty(int row, int col) {
        // Clears the flag on the whole header, so every row that header spans reports this column
        // as faulty.
        headerList.floorEntry(row).getValue().setMissedFaultySingle(col,false);
    }
    @Override
    public boolean isCellFaulty(int row, int col) {
        try {
            Map.Entry<Integer, HeaderPreview> stEntry = headerList.floorEntry(row);
            if(stEntry!=null) {
                HeaderPreview head = stEntry.getValue();
                if (head != null) {
                    return !head.getMissedFaultySingle(col);
                } }
            else{
                HashMap<String, String> hashMap = new HashMap<>();
                hashMap.put("isCellFaulty", "row = " + row+"header state = "+headerList.isEmpty()+"col = "+col);
                return false;
            }
        } catch (NullPointerException e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("isCellFaulty", "row = " + row+" col = "+col);
        }
        return true;
    }

    @Override
    public boolean isAvailable(int stRow, int endRow, int stCol, int endCol) {
        return false;
    }
    
    @Override
    public int getColumnRepeat(int row,int col) {
        try {
            HeaderPreview head = headerList.floorEntry(row).getValue();
            if(head !=null){
                int i = 0;
                NodePreview headhred = head.next();
                while(headhred != head){
                    if (i==col){
                        return ((CellPreview)headhred).repeat();
                    }
                    i+=((CellPreview) headhred).repeat();
                    headhred = headhred.next();
                }
            }
        } catch (NullPointerException e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("getColumnRepeat", "row = " + row+" col = "+col);
        }

        return 1;
    }

    @Override
    public int getRowRepeat(int row) {

        try {
            HeaderPreview head = headerList.floorEntry(row).getValue();
            if(head !=null){
                return head.vRepeat();
            }
        } catch (NullPointerException e) {
            HashMap<String, String> hashMap = new HashMap<>();
            hashMap.put("getRowRepeat", "row = " + row);
        }

        return 1;
    }

    @Override
    public Iterator<?> getRangeData(int stRow, int endRow, int stCol, int endCol) {

        return null;
    }
    @Override
    public String stringifiedUnavailabeList(int stRow, int endRow, int stCol, int endCol) {
        return null;
    }

    @Override
    public void invalidate(int stRow, int endRow, int stCol, int endCol) {

    }
    @Override
    public void invalidate(int row, int col) {

    }


    void printCells(HeaderPreview header) {
    }
    public void printKeys() {
    }
}
