/*
 * Keeps the start offset of every element along an axis and answers position, size and hit-test
 * queries from it. getPosition adds a pack's base in header to the element's offset in top, and
 * getDimension subtracts neighbouring positions. The last element's size lives in
 * lastElementHeight because no position follows it. insert, delete and the resize variants rewrite
 * the offsets of later elements, often writing absolute positions or increases into top first.
 * They then fold the values at pack starts into header, so top[p][0] ends at zero.
 * getHeaderPosition maps a coordinate back to an element by scanning packs first, then the
 * elements inside the chosen pack.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.sheet.AxisPreview;

/**
 * Stores element positions along an axis in packs: each pack has a base offset in
 * {@code header} and per-element offsets relative to that base in {@code top}.
 */
public class AxisImplPreview implements AxisPreview {
    int packSize;
    /**
     * Number of elements on the axis; index total - 1 is the last element, whose size is taken
     * from lastElementHeight.
     */
    int total;
    /**
     * Number of packs, from integer division of total by packSize.
     */
    int size;
    float[][] top;
    float[] header;
    /**
     * Size given to elements that slide into the end of the axis after a delete, and the last
     * element's size after one.
     */
    float defaultValue;
    float lastElementHeight;

    /**
     * initialValue is only stored as defaultValue; every position starts at zero until
     * setDimension or insert fills them in.
     */
    public AxisImplPreview(int packSize, int total, int initialValue) {
        this.packSize = packSize;
        this.total = total;
        this.size = total / packSize;
        this.defaultValue = initialValue;
        top = new float[size][packSize];
        header = new float[size];
        header[0] = 0;
        top[0][0] = 0;
    }

    public int getPosition(int index) {
        // Division picks the pack and the remainder picks the slot inside it, so with packSize 4
        // index 6 reads header[1] + top[1][2].
        return (int) (header[index / packSize] + top[index / packSize][index % packSize]);

    }

    public int getDimension(int index) {
        if (index == total-1) {
            return (int) lastElementHeight;
        }
        return getPosition(index+1) - getPosition(index);
    }

    /**
     * Positions index + 1 through index + count are rewritten so that each step from the previous
     * position is height; for example, with packSize 4, setDimension(0, 5, 20) gives top[0][1..3]
     * = 20, 40, 60, header[1] = 80 and top[1][1] = 20, so element 5 sits at 100.
     */
    public void setDimension(int index, int count, float height) {
        int lastIndex = index + count;
        if (lastIndex == total) {
            this.lastElementHeight = height;
        }
        for (int i = index + 1; i <= lastIndex; i++) {
            if (i >= total) {
                break;
            }
            int rowIndex = i / packSize;
            int col = i % packSize;
            if (col == 0) {
                top[rowIndex][col] = 0;
                // Pack 1's base leaves out header[0], relying on the zero the constructor stores
                // there.
                if (rowIndex == 1) {
                    header[rowIndex] = top[rowIndex - 1][packSize - 1] + height;
                } else {
                    header[rowIndex] = header[rowIndex - 1] + top[rowIndex - 1][packSize - 1] + height;

                }

            } else {
                top[rowIndex][col] = top[rowIndex][col - 1] + height;
            }
        }
    }

    public void insert(int index, int count, float height) {
        // Every element after the inserted block moves by delta, the combined size of the new
        // elements.
        float delta = count *  height;
        if (count == 1 && index == total -1) {
            lastElementHeight = height;
            return;
        }
        if (index + count == total) {
            this.lastElementHeight = height;
            count -= 1;
        } else {
            // Read before shifting: the element at total - count - 1 becomes the last one afterwards.
            this.lastElementHeight = getDimension(total - count - 1);
        }
        // Runs downward so that getPosition(i - count) still reads offsets that have not yet been
        // overwritten. The loop stores absolute positions in top, which the last loop turns back
        // into relative offsets.
        for (int i = total - 1; i > index + count; i--) {
            top[i / packSize][i % packSize] = getPosition(i - (count)) + delta;
        }
        float prev = getPosition(index);
        // With packSize 4, ten-pixel elements, total 8 and insert(1, 1, 30), the earlier loop
        // writes 50..90 into elements 3..7. This loop writes 40 for element 2, and the result is
        // positions 0, 10, 40, 50, 60, 70, 80, 90.
        for (int k = index + 1; k <= index + count; k++) {
            top[k / packSize][k % packSize] = prev + height;
            prev = top[k / packSize][k % packSize];
        }
        for (int i = index + 1; i < total; i++) {
            if (i%packSize == 0) {
                // At a pack start the absolute value becomes the new base, and the subtraction
                // below then leaves top[p][0] at zero.
                header[i / packSize] = top[i / packSize][0];
            }
            top[i/packSize][i %packSize] -= header[i /packSize];
        }

    }


    public void delete1(int index, int count) {
        int i = index + 1;
        while (i < total) {
            // Elements within count of the end have no source element left to take a size from, so
            // they get defaultValue.
            if (i + count - 1 >=total) {
                top[i/ packSize][(i)%packSize] = top[(i-1)/ packSize][(i-1)%packSize]+defaultValue;
            } else {
            top[i / packSize][i % packSize] = top[(i - 1) / packSize][(i - 1) % packSize] + getDimension(i + count - 1);
            }
            i++;
        }
        int prevHeader = 0;
        for (int j = index + 1; j < total; j++) {
            if (j % packSize == 0) {
                // Converts the running offsets back into a base and offsets relative to it for
                // each pack after index.
                setHeaderArray(j / packSize, getPosition(j));
                prevHeader = getPosition(j);
            }
            top[j / packSize][j % packSize] = top[j / packSize][j % packSize] - prevHeader;
        }
        lastElementHeight = defaultValue;

    }

    public void delete(int index, int count) {
        int deletedTotal = 0;
        for (int i = index; i < index + count; i++) {
            deletedTotal += getDimension(i);
        }
        // deleted holds the base that offsets in the current pack are measured from; at each pack
        // start it grows by that pack's increase.
        int deleted = (int) header[index / packSize];
        for (int i = index + 1; i < total; i++) {
            if (i + (count) >= total) {
                top[i / packSize][i % packSize] = top[(i - 1) / packSize][(i - 1) % packSize] + defaultValue;
            } else {
                // Reads the position count further on before that slot is overwritten, because the
                // loop runs upward. Example with packSize 4, ten-pixel elements, total 8 and
                // delete(1, 1): elements 1..3 get 10, 20, 30, element 4 gets 40, and element 5
                // gets 10 relative to the new base 40.
                top[i / packSize][i % packSize] = getPosition(i + count) - deleted - deletedTotal;
            }
            if (i % packSize == 0) {
                deleted += (int) top[i / packSize][i % packSize];
            }
        }
        // Each nonzero top[k][0] is an increase over the previous pack's base. A running sum of
        // them, starting from the base of index's pack, becomes the new header.
        int k = 0;
        int topValue = (int) header[index / packSize];
        while (k < total / packSize) {
            if (top[k][0] != 0) {
                topValue += (int) top[k][0];
                top[k][0] = 0;
                header[k] = topValue;
            }
            k++;
        }
        this.lastElementHeight = defaultValue;

    }

    public void resize1(int index, int count, float value) {
        int size = this.size;
        int packSize = this.packSize;
        float topValue = 0;
        // With count 1 a single delta is applied. Inside the next element's pack, only the offsets
        // from that element to the pack's end move, and every later pack moves through its base.
        if (count == 1) {
            float dimension = getDimension(index);
            float delta = value - dimension;
            if (index == total - 1) {
                lastElementHeight = value;
                return;
            }
            int i = index + 1;
            if (i % packSize != 0) {
                int k = i;
                for (k = i; k < ((i / packSize) + 1) * packSize; k++) {
                    setTopArray(k, top[k / packSize][k % packSize] + delta);
                }
                // The loop starts at the pack after index's pack, because the offsets of the pack
                // holding index + 1 were already shifted above.
                for (int l = index / packSize + 1; l < size; l++) {
                    setHeaderArray(l, header[l] + delta);
                }
            } else {
                for (int n = i / packSize; n < size; n++) {
                    setHeaderArray(n, header[n] + delta);
                }
            }
            return;
        }
        // h is the current size of element i and d the shift gathered so far. h2 is read before
        // position i + 1 is rewritten, so it is still the old size of the next element.
        float h = getDimension(index);
        float d = 0;
        for (int i = index;i<total;i++){
            float h2 =0;
            if (i < total-1){
               h2 = getDimension(i+1);
            }else{
                h2 = h;
            }
            if (isInRange(i,index,index+count)){
                d += value - h;
                if (i == total-1){
                    this.lastElementHeight = value;
                    break;
                }
            }
            // When i + 1 starts a pack, setTopArray puts the shifted position into header, and
            // topValue records it as the base for the following offsets in that pack.
            if ((i+1)%packSize == 0 && i != total -1){
                topValue = getPosition(i+1) + d;
                setTopArray(i+1,getPosition(i+1) + d);
            }
            else {
                if(i == total -1){
                    break;
                }
                setTopArray(i+1,getPosition(i+1) + d - topValue);
            }
            h = h2;
        }
        for (int k = 0;k < size;k++){
            if (top[k][0] != 0){
                header[k] = top[k][0];
                top[k][0] = 0;
            }

        }
    }
    public int getHeaderPosition(float position){
        // Example with packSize 4 and ten-pixel elements: position 55 falls in pack 1, which spans
        // 40 to 80, and then in the slot from 50 to 60, giving element 5.
        int row = headerArraySearch(position);
        int col = topArraySearch(position,row);
        return col;
    }

    private int headerArraySearch(float position){
        int row = 0;
        // The loop stops before the last pack, so positions beyond every earlier pack fall into
        // it.
        while (row <= size -2){
            if((position >= getPosition(row *packSize)&& position < getPosition((row+1)*packSize)) || (position <getPosition(row*packSize))){
                break;
            }
            row += 1;
        }
        return row;
    }
    private int topArraySearch(float position,int row){
        int col = 0;
        int start = row * packSize;
        // If no slot inside the pack matches, col ends at packSize - 1, the pack's last element.
        while (col <= packSize-2){
            if(position >= getPosition(start + col) && position < getPosition(start+col+1)){
                break;
            }else if(position < getPosition(start + col)){
                return col;
            }
            col += 1;
        }
        return start+col;
    }
    private void setHeaderArray(int index,float value){
        header[index] = value;
    }
    private void setTopArray(int index,float value){
      // A value for a pack's first element goes into header, keeping that pack's top[p][0] at
      // zero.
      if (index % packSize == 0){
          header[index / packSize] = value;
          top[index/packSize][index%packSize] = 0;
      }else {
          top[index/packSize][index%packSize] = value;
      }
    }

    public  void resize1234(int index, int count, float value) {
        int end = index + count - 1;
        int min = (index+1)/packSize;
        int max = (end+1)/packSize;
        if (end == total-1){
            if (count == 1) {
                this.lastElementHeight = value;
                return;
            }
            count -= 1;
            this.lastElementHeight = value;

        }
        int deletedRemainder = 0;
        int delta = 0;
        for (int i = index;i < index + count;i++){
            // Position i has already moved by the previous running value, so getDimension(i) is
            // the old size minus it. The sum therefore becomes the total of value minus every old
            // size handled so far.
            deletedRemainder += (int) value - (deletedRemainder + getDimension(i));
            // The pre-increment moves i to the next element to write, and the i-- below restores
            // it before the loop's own increment.
            if (++i % packSize == 0){
                top[i/packSize][i%packSize] += deletedRemainder + header[i/packSize];
                delta = (int) top[i/packSize][i%packSize];
            }else {
                top[i/packSize][i%packSize] +=  deletedRemainder + header[i/packSize] - delta;
            }
            i--;

        }
        for (int i = index+count +1;i < (max+1)*packSize;i++){
            top[i/packSize][i%packSize] += deletedRemainder + header[i/packSize];
        }
        for (int l = min;l <= max;l++){
            if (top[l][0] != 0){
                header[l] = top[l][0];
                top[l][0] = 0;
            }
        }
        if (max+1 <= total/packSize - 1){
            for (int m = max+1;m < total/packSize;m++){
                header[m] += deletedRemainder;
            }
        }


    }
    public void resize12345(int index,int count,float value){
        int y= 0;
        for (int l= 0;l<total/packSize;l++){
            y = l;
        }
        int min = (index+1)/packSize;
        int end = index + count;
        int max = (end)/packSize;
        int temp = getPosition(index);
        int breakAt = end;
        int delta = 0;
        int tempD = 0;
        int i = index;
        while (i < end) {
            i++;
            // temp holds the old position of the previous element, read before that slot was
            // rewritten, so delta collects value minus each old size.
            delta += (int) (value - (getPosition(i) - temp));
            temp = getPosition(i);

            if (i % packSize == 0){
                top[i/packSize][i%packSize] = getPosition(i) + delta;
                tempD = (int) top[i / packSize][i % packSize];
            }else {
                top[i/packSize][i%packSize] = getPosition(i) + delta - tempD;
            }

        }
        breakAt++;
        if (breakAt % packSize != 0 ) {
            for (int j = breakAt; j < ((breakAt / packSize) + 1) * packSize; j++) {
                top[j / packSize][j % packSize] += delta;
            }

        }
        for (int l = 0;l<total/packSize;l++){
            if (top[l][0] != 0){
                header[l] = top[l][0];
                top[l][0] = 0;
            }
            if (l > max) {
                header[l] += delta;
            }
        }
    }

    public void resize(int index,int count,float value){
        // The range is split at pack boundaries. r handles the first pack in mode 0, middle packs
        // in mode 1 and the last pack in mode 2, and each call gets the offset returned by the one
        // before.
        int startHeader = index/packSize;
        int endHeader = (index + count - 1)/packSize;
        // The last element has no following position to move, so its new size goes only to
        // lastElementHeight and it is left out of the count.
        if (index + (count) == total) {
            this.lastElementHeight = value;
            count -= 1;
        }
        if (count > 0) {
            int offset = 0;
            if (startHeader != endHeader) {
                for (int i = startHeader;i <=endHeader;i++){
                    if (i == startHeader){
                        offset = r(index,packSize*(i+1)-1,(int)value,0,offset);
                    }else if(i == endHeader){
                        offset = r(i*packSize,index + count -1,(int)value,2,offset);
                    }else {
                        offset = r(i*packSize,packSize*(i+1)-1,(int)value,1,offset);
                    }
                }
            }else {
                offset = r(index,index + count -1,(int)value,2,offset);
            }
            // Packs from endHeader + 2 onward are shifted by the final offset, because r itself
            // sets or shifts the base of the pack after the range.
            int k = endHeader+2;
            while (k < total /packSize){
                header[k] += offset;
                k++;
            }
        }
        
    }
    public int r(int start,int end,int value,int mode,int offset){

          int deltaOffset =0;
          for (int i = start; i <= end;i++){
              int col = i%packSize;
              // As with the running value in resize1234, this accumulates value minus each old
              // size. For example, with ten-pixel elements and value 20, it is 10 after the first
              // element and 20 after the second.
              deltaOffset +=  value - (deltaOffset +getDimension(i));
              if ((i+1)%packSize == 0){
                  // At a pack's last element, the next pack's base becomes this element's shifted
                  // position plus value. The method returns right away with how far that base
                  // moved.
                  if (((i+1)/packSize) < total/packSize){
                      int height = (int) header[(i+1)/packSize];
                      header[(i+1)/packSize] = header[((i+1)/packSize)-1]+top[i/packSize][col]+value;
                      return (int) (header[((i+1)/packSize)-1]+top[i/packSize][col] + value - height);
                  }

              }else {
                  top[(i+1)/packSize][(i+1)%packSize] += deltaOffset;
              }

          }
          if (mode == 2){
              // Element end + 1 was already shifted inside the loop, so the shift for the rest of
              // its pack starts at end + 2. The next pack's base then absorbs both this range's
              // shift and the offset passed in.
              int start2 = end + 2;
              if (start2%packSize != 0 && (end+1)%packSize != 0){
                  int j = start2;
                  for (;j<(start2/packSize+1)*packSize;j++){
                      top[j/packSize][j%packSize] +=deltaOffset;
                  }
                  start2 = j;
              }
              if ((start2)%packSize == 0 && start2/packSize < total/packSize){
                  header[start2/packSize] += deltaOffset + offset;
                  return offset + deltaOffset;
              }
          }
          return deltaOffset;
    }
    /**
     * Half-open test: number must lie from index up to, but not including, offset.
     */
    private boolean isInRange(int number,int index,int offset){
        if (number >= index && number < offset){
            return true;
        }
        return false;

    }

}
