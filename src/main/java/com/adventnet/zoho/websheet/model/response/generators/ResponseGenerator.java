package com.adventnet.zoho.websheet.model.response.generators;

/**
 * Collects the parts of a response through its generate methods and gives the finished response.
 */
public interface ResponseGenerator {

    Object generateResponse() throws Exception;
}
