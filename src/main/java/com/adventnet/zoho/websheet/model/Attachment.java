package com.adventnet.zoho.websheet.model;

/**
 * A file attached to a cell (table:attachment): the stored file's id and its name.
 */
public class Attachment {

    private final String id;
    private final String name;

    public Attachment(String id, String name) {
        this.id = id;
        this.name = name;
    }

    public String getId() {
        return id;
    }

    public String getName() {
        return name;
    }

    /** The attribute names of table:attachment, in the order of getValues(). */
    public String[] getAttributes() {
        return new String[]{"table:attachment-id", "table:attachment-name"};
    }

    public String[] getValues() {
        return new String[]{id, name};
    }

    @Override
    public boolean equals(Object o) {
        return o instanceof Attachment && java.util.Objects.equals(id, ((Attachment) o).id) && java.util.Objects.equals(name, ((Attachment) o).name);
    }

    @Override
    public int hashCode() {
        return java.util.Objects.hash(id, name);
    }
}
