package com.adventnet.zoho.websheet.model.response.data;

/**
 * A message for the user that a response carries: its kind and its text.
 */
public class NotificationBean {

    private final String type;
    private final String content;

    public NotificationBean(String type, String content) {
        this.type = type;
        this.content = content;
    }

    public String getType() {
        return type;
    }

    public String getContent() {
        return content;
    }
}
