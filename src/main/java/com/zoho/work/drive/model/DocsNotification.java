/*
 * Serializable holder that ties a notification and its event to a notification ID, a resource ID
 * and an int action code. All fields except the action code are public, and the getters and
 * setters read and write those same fields.
 */
package com.zoho.work.drive.model;

import com.zoho.teamdrive.sdk.model.Events;
import com.zoho.teamdrive.sdk.model.Notification;

import java.io.Serializable;

/**
 * Serializing this object works only if the non-null Notification and Events values it holds are
 * serializable too.
 */
public class DocsNotification implements Serializable {
    public String notificationID;
    public Notification notificationObject;
    public Events eventsObject;
    public String resourceID;
    private int actionToDo;

    /**
     * The Notification comes first and its ID second, the reverse of the field order; no argument
     * is checked for null.
     */
    public DocsNotification(Notification notification,String NotificationID, Events eventsObject, String resourceID, int actionToDo){
        this.notificationID = NotificationID;
        this.notificationObject = notification;
        this.eventsObject = eventsObject;
        this.resourceID = resourceID;
        this.actionToDo = actionToDo;
    }

    public int getActionToDo() {
        return actionToDo;
    }

    public void setActionToDo(int actionToDo) {
        this.actionToDo = actionToDo;
    }

    public String getNotificationID() {
        return notificationID;
    }

    public void setNotificationID(String notificationID) {
        this.notificationID = notificationID;
    }


    public String getResourceID() {
        return resourceID;
    }

    public void setResourceID(String resourceID) {
        this.resourceID = resourceID;
    }

    public Notification getNotificationObject() {
        return notificationObject;
    }

    public void setNotificationObject(Notification notificationObject) {
        this.notificationObject = notificationObject;
    }

    public Events getEventsObject() {
        return eventsObject;
    }

    public void setEventsObject(Events eventsObject) {
        this.eventsObject = eventsObject;
    }
}
