/*
 * Callback for notification rows that reports either an action taken on a notification or a
 * request to switch to another team.
 */
package com.zoho.work.drive.interfaces;

import com.zoho.work.drive.model.DocsNotification;

public interface INotificationListener {
    void onNotificationEventClick(int actionToDoId,String notificationID,String resourceID, DocsNotification docsNotification);
    void onNotificationSwitchTeamClick(int teamId,String resourceID,String teamName,DocsNotification actionToDo);
}
