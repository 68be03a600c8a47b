package com.adventnet.zoho.websheet.model.parser;

/**
 * A qualified XML name: namespace URI, the prefix written for it and the local name. A namespace
 * declaration has no local name.
 */
public class XmlName {

    public final String namespace;
    public final String prefix;
    public final String lName;

    public XmlName(String namespace, String prefix, String lName) {
        this.namespace = namespace;
        this.prefix = prefix;
        this.lName = lName;
    }

    @Override
    public String toString() {
        return (prefix != null && !prefix.isEmpty() ? prefix + ':' : "") + (lName != null ? lName : "");
    }
}
