// Stand-in for the drive API client SDK (outside code): the base of every resource; fieldMap holds the
// attributes a caller changed, which save() sends to the server. A resource is equal to another of its
// class with the same id (its @Id field), as the lists that hold resources find one again by contains().
package com.zoho.teamdrive.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.github.jasminb.jsonapi.annotations.Id;

import java.io.Serializable;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.Map;

public class BaseModel implements Serializable {
    @JsonIgnore
    protected transient Map<String, Object> fieldMap = new HashMap<>();

    @JsonIgnore
    public Map<String, Object> getFieldMap() {
        if (fieldMap == null) fieldMap = new HashMap<>();
        return fieldMap;
    }

    /** The value of the resource's @Id field, null when it has none yet. */
    private Object resourceId() {
        for (Class<?> k = getClass(); k != null; k = k.getSuperclass()) {
            for (Field f : k.getDeclaredFields()) {
                if (f.isAnnotationPresent(Id.class)) {
                    try {
                        f.setAccessible(true);
                        return f.get(this);
                    } catch (IllegalAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }
            }
        }
        return null;
    }

    /** Of one class and one id; a resource without an id only equals itself. */
    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (o == null || o.getClass() != getClass()) return false;
        Object id = resourceId();
        return id != null && id.equals(((BaseModel) o).resourceId());
    }

    @Override
    public int hashCode() {
        Object id = resourceId();
        return id != null ? id.hashCode() : System.identityHashCode(this);
    }
}
