// Stand-in for the drive API client SDK (outside code): an error reply of the server (JSON:API "errors")
// or a failed request, with the error's id, title, code and meta. Unchecked: MainActivity's team switch catches it
// around code that declares no SDKException.
package com.zoho.teamdrive.sdk.exception;

public class SDKException extends RuntimeException {

    private final String id;
    private final String title;
    private final String code;
    private final ExceptionMeta meta;

    public SDKException(String id, String title, String code, ExceptionMeta meta) {
        super(title);
        this.id = id;
        this.title = title;
        this.code = code;
        this.meta = meta;
    }

    public SDKException(String title, Throwable cause) {
        super(title, cause);
        this.id = null;
        this.title = title;
        this.code = null;
        this.meta = null;
    }

    public String getId() {
        return id;
    }

    public String getTitle() {
        return title;
    }

    public String getCode() {
        return code;
    }

    public ExceptionMeta getMeta() {
        return meta;
    }

    @Override
    public String toString() {
        return "SDKException{id=" + id + ", title=" + title + ", code=" + code + "}";
    }

    /**
     * The error's "meta" object: its members by name, arrays as org.json.JSONArray and objects as
     * org.json.JSONObject (empty when the text is no JSON object).
     */
    public static class ExceptionMeta {
        private final java.util.Map<String, Object> value = new java.util.LinkedHashMap<>();

        public ExceptionMeta(String json) {
            try {
                org.json.JSONObject object = new org.json.JSONObject(json);
                java.util.Iterator<String> keys = object.keys();
                while (keys.hasNext()) {
                    String key = keys.next();
                    value.put(key, object.get(key));
                }
            } catch (org.json.JSONException ignored) {
                // no meta members
            }
        }

        public java.util.Map<String, Object> getValue() {
            return value;
        }
    }
}
