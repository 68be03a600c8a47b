package com.adventnet.zoho.websheet.model;

/**
 * Who waits for the responses of the actions a workbook container runs for it (a client's tab):
 * registered with the container under its id, told each response (or null after an error).
 */
public interface ContainerListener
{
    int getId();

    void notifyMessage(Object message);
}
