package com.adventnet.zoho.websheet.model.ext;

/**
 * A text value as read or filled, with whether it was entered behind a leading apostrophe (the
 * quote prefix that keeps text such as '123 from being read as a number).
 */
public final class ZSString implements CharSequence {

    private final String text;
    private final boolean quotePrefix;

    public ZSString(String text, boolean quotePrefix) {
        this.text = text == null ? "" : text;
        this.quotePrefix = quotePrefix;
    }

    public boolean isQuotePrefix() {
        return quotePrefix;
    }

    @Override
    public int length() {
        return text.length();
    }

    @Override
    public char charAt(int index) {
        return text.charAt(index);
    }

    @Override
    public CharSequence subSequence(int start, int end) {
        return text.subSequence(start, end);
    }

    @Override
    public String toString() {
        return text;
    }
}
