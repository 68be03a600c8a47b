/*
 * Repository entry holding an image's raw bytes; the getter returns the same array reference that
 * the setter stored.
 */
package com.adventnet.zoho.websheet.model.xlsxaparser_;

class XLSXImageRepo implements XLSXRepository {

    private byte[] imageBytes;

    void setImageBytes(byte[] imageBytes) {
        this.imageBytes = imageBytes;
    }

    byte[] getImageBytes() {
        return imageBytes;
    }

}
