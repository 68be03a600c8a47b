package com.adventnet.zoho.websheet.model.response.data;

/**
 * The parts of a cell's response that a constraint mask may ask for. Each part is one bit of the
 * mask, at the slot the part takes in the cell's data array.
 */
public class CellMeta {

    public enum CellMetaType {
        COND_STYLE_NAME(5);

        private final int bit;

        CellMetaType(int bit) {
            this.bit = bit;
        }

        public int getBit() {
            return bit;
        }
    }
}
