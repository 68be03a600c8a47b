/*
 * Holds an immutable hyperlink within cell text: a URL, its label, the inclusive character range
 * the label covers, and whether the link is bound to the whole cell or to the content. The public
 * constructors pass the URL through EngineUtils1.constructURL and derive the end index from the
 * label length. The two static converters copy a link through the private constructor with only
 * the binding changed, so the URL is not processed a second time.
 */
package com.adventnet.zoho.websheet.model;

import com.adventnet.zoho.websheet.model.util.EngineUtils1;

import java.util.logging.Logger;

public class Link {

    public enum BindingType {

        CELL, CONTENT
    };
    public static final Logger LOGGER = Logger.getLogger(Link.class.getName());
    private final String url;
    private final String label;
    private final int startIndex;
    private final int endIndex;
    private final BindingType bindingType;

    public Link(String url, String label, int startIndex) {
        // Defaults to content binding.
        this(url, label, startIndex, BindingType.CONTENT);
    }

    public Link(String url, String label, int startIndex, BindingType bindingType) {
        // The end index is inclusive: start 4 with the label "abc" gives 6, and an empty label
        // gives an end equal to the start. A null label throws NullPointerException.
        this(EngineUtils1.constructURL(url),
                label,
                startIndex,
                startIndex + Math.max(0, label.length() - 1),
                bindingType);
    }

    private Link(String url, String label, int startIndex, int endIndex, BindingType bindingType) {
        this.url = url;
        this.label = label;
        this.startIndex = startIndex;
        this.endIndex = endIndex;
        this.bindingType = bindingType;
    }

    @Override
    public String toString() {
        return "URL : " + getUrl() + " ; Label : " + getLabel() + " ; startIndex : " + getStartIndex() + " ; endIndex: " + getEndIndex() + " ; bindingType: " + getBindingType();
    }
    

    public String getUrl() {
        return this.url;
    }

    public String getLabel() {
        return this.label;
    }

    public int getStartIndex() {
        return this.startIndex;
    }

    public int getEndIndex() {
        return this.endIndex;
    }

    public Link.BindingType getBindingType() {
        return this.bindingType;
    }

    public static Link toCellBoundLink(Link link) {
        return new Link(link.getUrl(), link.getLabel(), link.getStartIndex(), link.getEndIndex(), BindingType.CELL);
    }

    public static Link toContentBoundLink(Link link) {
        return new Link(link.getUrl(), link.getLabel(), link.getStartIndex(), link.getEndIndex(), BindingType.CONTENT);
    }

    
}
