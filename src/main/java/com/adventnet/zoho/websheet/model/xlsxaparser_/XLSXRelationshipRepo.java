package com.adventnet.zoho.websheet.model.xlsxaparser_;

import java.util.LinkedHashMap;
import java.util.Map;

/** The relationships of one part (its .rels file), by id. */
class XLSXRelationshipRepo implements XLSXRepository {

    private final Map<String, Relationship> relOfId = new LinkedHashMap<>();

    void addRelationship(Relationship relationship) {
        relOfId.put(relationship.getId(), relationship);
    }

    Relationship getRelOfId(String id) {
        return relOfId.get(id);
    }

    /** The relationship that points at the given part, or null. */
    Relationship getRelOfTarget(XMLFile target) {
        for (Relationship rel : relOfId.values()) {
            try {
                // a relationship with a type has its target in the package
                if (rel.getType() != null && rel.getTarget() == target) {
                    return rel;
                }
            } catch (XLSXException e) {
                // no target in the package: not this one
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return relOfId.toString();
    }
}
