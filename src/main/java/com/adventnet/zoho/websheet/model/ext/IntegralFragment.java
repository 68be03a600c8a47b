/*
 * Immutable run of consecutive integers: its start value on the other side of a mapping and how
 * many integers it covers.
 */
package com.adventnet.zoho.websheet.model.ext;

class IntegralFragment {
 /*
     Entry<Left,Fragment{Right Head,Size}>
     */
    private final int headInteger, fragmentSize;

    public IntegralFragment(int headInteger, int fragmentSize) {
        this.headInteger = headInteger;
        this.fragmentSize = fragmentSize;
    }

    public int getHeadIndex() {
        return headInteger;
    }

    public int getFragmentSize() {
        return fragmentSize;
    }
}
