package com.adventnet.zoho.websheet.model;

/**
 * Which reader a container's document needs: the document's file extension (ods, xlsx, csv...).
 */
public class Parser {

    private final String extension;

    public Parser(String extension) {
        this.extension = extension;
    }

    public String getExtension() {
        return extension;
    }
}
