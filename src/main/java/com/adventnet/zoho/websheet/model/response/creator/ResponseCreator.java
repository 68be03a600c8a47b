package com.adventnet.zoho.websheet.model.response.creator;


/**
 * Builds a response (the JSON a client reads) from what a response generator collected.
 */
public interface ResponseCreator
{
    Object getCreatedResponse();
}
