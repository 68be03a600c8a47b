package com.zoho.sheet.android.graphite;

/**
 * A boolean that an image request and the view it loads into share: the request sets it once the
 * image is in place.
 */
public class MutableBoolean {
    private boolean value;

    public MutableBoolean(boolean value) {
        this.value = value;
    }

    public boolean getValue() {
        return value;
    }

    public void setValue(boolean value) {
        this.value = value;
    }
}
