// Stand-in for the scanner SDK (outside code): where a cropped page was saved.
package com.zoho.scanner.edgev2.crop;

public class CroppedImageInfo {
    private final String savedPath;

    public CroppedImageInfo(String savedPath) {
        this.savedPath = savedPath;
    }

    public String getSavedPath() {
        return savedPath;
    }
}
