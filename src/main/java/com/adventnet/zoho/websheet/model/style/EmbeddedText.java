/*
 * Models one embedded text of a number element as a digit position plus the text placed there. It
 * exposes the position as its single attribute name/value pair for writing, and supports copying,
 * equality and hashing by value.
 */
package com.adventnet.zoho.websheet.model.style;

/**
 * A number:embedded-text of a number element: text shown at a digit position of the integer
 * part (counted from the decimal separator).
 */
public class EmbeddedText implements Cloneable {

    /**
     * Digit position, which getValues writes as number:position; the default 0 is written as "0".
     */
    private int position;
    /**
     * Not an attribute: getAttributes and getValues cover the position alone.
     */
    private String content;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public String[] getAttributes() {
        return new String[]{"number:position"};
    }

    public String[] getValues() {
        return new String[]{String.valueOf(position)};
    }

    @Override
    public EmbeddedText clone() {
        try {
            // A field-by-field copy is enough because the fields are an int and an immutable
            // String.
            return (EmbeddedText) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }

    @Override
    public boolean equals(Object o) {
        // Both position and content must match, and Objects.equals lets two null contents count as
        // equal.
        return o instanceof EmbeddedText && ((EmbeddedText) o).position == position && java.util.Objects.equals(((EmbeddedText) o).content, content);
    }

    @Override
    public int hashCode() {
        // Combines the same two fields that equals checks, so equal texts hash alike; for example,
        // position 3 with null content gives 93.
        return 31 * position + (content == null ? 0 : content.hashCode());
    }
}
