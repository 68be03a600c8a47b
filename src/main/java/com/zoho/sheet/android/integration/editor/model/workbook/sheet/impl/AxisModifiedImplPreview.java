/*
 * Stores the start offset of each index on one sheet axis in fixed blocks of packSize entries.
 * Block 0 keeps absolute offsets in top. Later blocks keep offsets relative to their own start,
 * and header holds each later block's absolute start plus, in its last slot, the end of the final
 * index. Insert, delete and resize first write absolute offsets into top, then a second pass turns
 * them back into relative ones and refreshes header. getPosition and the offset search read that
 * shared layout, and indices pushed past total are dropped.
 */
package com.zoho.sheet.android.integration.editor.model.workbook.sheet.impl;

import com.zoho.sheet.android.integration.editor.model.workbook.sheet.AxisPreview;

public class AxisModifiedImplPreview implements AxisPreview {

    // header[k] holds the absolute position where block k + 1 starts
    float[] header;
    // top holds positions relative to the start of their block
    float[][] top;
    float defaultValue;
    int packSize;
    int size;
    int total;

    public AxisModifiedImplPreview(int packSize, int total, int defaultDimension) {
        this.packSize = packSize;
        this.total = total;
        // Counts whole blocks only; 256 columns with packSize 16 give 16 blocks.
        this.size = total / packSize;
        this.defaultValue = defaultDimension;
        // The arrays start at zero, so every stored position reads 0 until setDimension or another
        // update fills it; defaultValue is used only past total and by delete.
        top = new float[size][packSize];
        header = new float[size];
        top[0][0] = 0;
        header[0] = 0;
    }

    @Override
    public int getPosition(int i) {

        // Block 0 is absolute. i equal to total reads the stored end in header[size - 1], and each
        // index beyond total adds defaultValue; otherwise it is block start plus relative offset,
        // e.g. packSize 16 and i = 20 give header[0] + top[1][4].
        if ((i / packSize) == 0) {
            return (int) top[i / packSize][i % packSize];
        } else if ((i / packSize) == size && i % packSize == 0) {
            return (int) header[(i / packSize) - 1];
        } else if (i > total) {
            return (int) header[size - 1] + (i - total) * (int) defaultValue;
        } else {
            return (int) (header[(i / packSize) - 1] + top[i / packSize][i % packSize]);
        }
    }

    @Override
    public int getDimension(int i) {
        // The width is the gap to the next start, so index total - 1 reads the end slot in header.
        return getPosition(i + 1) - getPosition(i);
    }

    @Override
    public void setDimension(int i, int j, float dimension) {
        // Writes the start of each index i + 1 to i + j as the previous start plus dimension,
        // which gives indices i to i + j - 1 that size; starts after i + j are not shifted. E.g.
        // setDimension(0, 256, 80) with packSize 16 sets top[0][15] = 1200 and header[0] = 1280.
        for (int k = i + 1; k <= i + j && k < total; k++) {
            int middle = k / packSize;
            int leaf = k % packSize;

            // A block's first entry is its own origin, so its absolute start goes to header; block
            // 1 reads block 0's absolute last entry, and later blocks add the previous header.
            if (leaf == 0) {
                top[middle][leaf] = 0;

                if (middle == 1) {
                    header[middle - 1] = top[middle - 1][packSize - 1] + dimension;
                } else if (middle > 1) {
                    header[middle - 1] = header[middle - 2] + top[middle - 1][packSize - 1] + dimension;
                }

            } else {
                top[middle][leaf] = top[middle][leaf - 1] + dimension;
            }
        }

        // In the example above getPosition(255) = 19200 + 1200 = 20400, so the end slot becomes
        // 20480.
        if (i + j == total) {
            header[(total / packSize) - 1] = getPosition(total - 1) + dimension;
        }

    }

    @Override
    public void insert(int start, int count, float dimensionUsedInColumns) {
        float i = count * dimensionUsedInColumns;
        // Inserting one index at the last slot pushes the old last index out, so only the end
        // moves: the start of that slot plus the new width.
        if (count == 1 && start == total - 1) {
            header[(total / packSize) - 1] = getPosition(start) + dimensionUsedInColumns;
            return;
        }
        // The new end is the old start of index total - count, the first index pushed out, plus
        // the added width.
        if (start + count != total) {
            header[(total / packSize) - 1] = getPosition(total - count) + i;
        }

        //inserting logic
        for (int n = total - 1; n > start + count; n--) {
            // Runs top-down and stores absolute offsets, so each getPosition(n - count) still
            // reads the untouched relative layout; e.g. with count 2 and width 80, index 10 gets
            // the old start of index 8 plus 160.
            top[n / packSize][n % packSize] = getPosition(n - count) + i;
        }

        // Inserted indices are laid out from the unchanged start of index start, again as absolute
        // values.
        float previousTopValue = getPosition(start);
        for (int m = start + 1; m <= start + count && m < total; m++) {
            top[m / packSize][m % packSize] = previousTopValue + dimensionUsedInColumns;
            previousTopValue = top[m / packSize][m % packSize];
        }

        // Converts back to relative. At a block's first index its header is refreshed before the
        // rest of that block subtracts it, so the ascending order matters. Block 0 stays absolute,
        // and a block entered mid-way keeps its header, which did not move.
        for (int n = start + 1; n < total; n++) {
            if (n % packSize == 0 && (n / packSize) - 1 >= 0) {
                header[(n / packSize) - 1] = top[n / packSize][0];
            }
            if ((n / packSize) - 1 >= 0)
                top[n / packSize][n % packSize] = top[n / packSize][n % packSize] - header[(n / packSize) - 1];
        }

        if (start + count == total) {
            header[(total / packSize) - 1] = getPosition(total - 1) + dimensionUsedInColumns;
        }
    }



    @Override
    public void delete(int start, int count) {
        // The removed width is summed before any entry is overwritten.
        int total_size = 0;
        for (int i = start; i < start + count; i++) {
            total_size += getDimension(i);
        }

        // Ascending pass of absolute offsets: each index takes the start of the index count places
        // later, less the removed width, and i + count == total reads the end slot; indices with
        // no source follow the previous one at defaultValue.
        for (int i = start; i < this.total; i++) {
            if (i + count <= this.total)
                top[i / packSize][i % packSize] = getPosition(i + count) - total_size;
            else
                top[i / packSize][i % packSize] = top[(i - 1) / packSize][(i - 1) % packSize] + defaultValue;
        }

        // Same relative conversion as in insert; a block's header is refreshed only when its first
        // absolute start is non-zero.
        for (int q = start; q < this.total; q++) {
            if (q / packSize != 0) {
                if (q % packSize == 0 && q > 0) {
                    if (top[q / packSize][q % packSize] != 0)
                        header[(q / packSize) - 1] = top[q / packSize][0];

                }
                top[q / packSize][q % packSize] = top[q / packSize][q % packSize] - header[(q / packSize) - 1];
            }
        }

        header[(total / packSize) - 1] = getPosition(total - 1) + defaultValue;
    }

    @Override
    public void resize(int i, int j, float dimension) {
        // Net width change, truncated to int; resize(2, 3, 100) over 80-wide indices gives 3 * 20
        // = 60.
        int sum = 0;
        for (int y = i; y < i + j; y++) {
            sum += (int) dimension - getDimension(y);
        }

        // Every start after i + j moves by sum, written top-down as absolute offsets.
        for (int s = total - 1; s > i + j; s--) {
            top[s / packSize][s % packSize] = getPosition(s) + sum;
        }

        // Starts of i + 1 to i + j are rebuilt at the new width from the unchanged start of i.
        int previousTopValue = getPosition(i);
        for (int s = i; s < i + j && s < total - 1; s++) {
            top[(s + 1) / packSize][(s + 1) % packSize] = previousTopValue + (int) dimension;
            previousTopValue = (int) top[(s + 1) / packSize][(s + 1) % packSize];
        }

        for (int q = i + 1; q < total; q++) {
            if (q / packSize != 0) {
                if (q % packSize == 0 && q > 0) {
                    if (top[q / packSize][q % packSize] != 0)
                        header[(q / packSize) - 1] = top[q / packSize][0];
                }
                top[q / packSize][q % packSize] = top[q / packSize][q % packSize] - header[(q / packSize) - 1];
            }
        }

        // The end slot is shifted by the same sum instead of being recomputed.
        header[(total / packSize) - 1] += sum;
    }

    /**
     * Adjusts only the entries after i + j up to the next block boundary and adds the change to
     * each header from the block holding i + j on, so later blocks move through their headers
     * alone.
     */
    private void resizeModified(int i, int j, float dimension) {
        int sum = 0;
        for (int y = i; y < i + j; y++) {
            sum += (int) dimension - getDimension(y);
        }

        int b = 0, h = 0;
        if ((i + j) % packSize != 0) {
            b = i + j + 1;
            h = b + (packSize - (b % packSize));
            for (int y = b; y < h && y < total; y++)
                top[y / packSize][y % packSize] = getPosition(y) + sum;
        }
        int g = ((i + j) / packSize) == size ? (i + j) / packSize - 1 : (i + j) / packSize;
        for (int t = g; t < size; t++)
            header[t] += (int) sum;

        int previousTopValue = getPosition(i);
        int setTo = 0;
        for (int s = i + 1; s <= i + j && s < total; s++) {
            if (s % packSize == 0 && s != 0) {
                header[(s / packSize) - 1] = previousTopValue + (int) dimension;
                previousTopValue = (int) header[(s / packSize) - 1];
            } else {
                if (s / packSize != 0) {
                    setTo = (int) header[(s / packSize) - 1];
                }
                top[s / packSize][s % packSize] = previousTopValue + (int) dimension - setTo;
                previousTopValue = getPosition(s);
            }
        }

        setTo = 0;
        int x = (i + j) / packSize;
        if (x != 0)
            setTo = (int) header[x - 1];

        for (int q = b; q < h && q < total; q++) {
            top[q / packSize][q % packSize] = top[q / packSize][q % packSize] - setTo;
        }
    }

    @Override
    public int getHeaderPosition(float offset) {
        // Two linear scans, first for the block and then for the index within it. For 80-wide
        // columns, packSize 16 and offset 1300, this finds block 1 (1280 to 2560) and then index
        // 16 (1280 to 1360).
        return tailArraySearch(offset, headerArraySearch(offset));
    }

    private int headerArraySearch(float offset) {
        int i;
        // Stops at the first block that holds offset or already starts after it.
        for (i = 0; i <= size - 2; i++) {
            if (offset >= getPosition(packSize * i) && offset < getPosition(packSize * (i + 1)))
                break;
            else if (offset < getPosition(packSize * i))
                break;
        }
        // No stop within the first size - 1 blocks selects the last block.
        if (i == size - 1)
            i = -1;
        if (i != -1)
            return i;
        else
            return size - 1;
    }

    private int tailArraySearch(float offset, int middle) {
        int i, baseVal = 0;
        baseVal = (middle * packSize);
        // Same scan inside the chosen block; running through it selects the block's last index.
        for (i = 0; i <= packSize - 2; i++) {
            if (offset >= getPosition(baseVal + i) && offset < getPosition(baseVal + (i + 1)))
                break;
            else if (offset < getPosition(baseVal + i))
                return i;
        }

        if (i == packSize - 1)
            i = -1;
        if (i != -1)
            return baseVal + i;
        else
            return baseVal + packSize - 1;
    }

    private void insertModified(int start, int count, float dimension) {
    }

}
