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
            if (rel.getType() != null && rel.getTargetString() != null && target.getFilePath().endsWith(rel.getTargetString().replaceFirst("^/", "").replaceFirst("^\\.\\./", ""))) {
                return rel;
            }
        }
        return null;
    }

    @Override
    public String toString() {
        return relOfId.toString();
    }
}
