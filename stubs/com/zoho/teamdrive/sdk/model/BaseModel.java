// Stand-in for the drive API client SDK (outside code): the base of every resource; fieldMap holds the
// attributes a caller changed, which save() sends to the server.
package com.zoho.teamdrive.sdk.model;

import com.fasterxml.jackson.annotation.JsonIgnore;

import java.io.Serializable;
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
}
