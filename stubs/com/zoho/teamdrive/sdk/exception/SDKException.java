// Stand-in for the drive API client SDK (outside code): an error reply of the server (JSON:API "errors")
// or a failed request, with the error's id, title, code and meta.
package com.zoho.teamdrive.sdk.exception;

public class SDKException extends Exception {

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

    /** The error's "meta" object, kept as its JSON text. */
    public static class ExceptionMeta {
        private final String value;

        public ExceptionMeta(String value) {
            this.value = value;
        }

        public String getValue() {
            return value;
        }
    }
}
