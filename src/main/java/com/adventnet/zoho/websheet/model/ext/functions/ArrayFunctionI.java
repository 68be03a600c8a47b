package com.adventnet.zoho.websheet.model.ext.functions;

/**
 * Marks a function that works on whole arrays: its array arguments are handed over as arrays
 * rather than spread element by element.
 */
public interface ArrayFunctionI {
}
