package com.adventnet.zoho.websheet.model;

import java.io.Serializable;

/**
 * One of the books a workbook container holds: the workbook itself, or the book of its images.
 * Readers wait on a book (its monitor) until it is ready to render; setIsReadyToRender(true)
 * wakes them.
 */
public abstract class Book implements Serializable, Cloneable {

    /** The kinds of book a container holds. */
    public enum BookType {
        WORKBOOK, IMAGEBOOK
    }

    private volatile boolean readyToRender;

    public boolean isReadyToRender() {
        return readyToRender;
    }

    public void setIsReadyToRender(boolean readyToRender) {
        synchronized (this) {
            this.readyToRender = readyToRender;
            if (readyToRender) {
                notifyAll();
            }
        }
    }

    /** A copy of the book; the copy of a book ready to render is ready as well. */
    @Override
    public Book clone() {
        try {
            return (Book) super.clone();
        } catch (CloneNotSupportedException e) {
            throw new IllegalStateException(e);
        }
    }
}
