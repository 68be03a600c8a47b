package com.adventnet.zoho.websheet.model.ext.functions;

/**
 * Marks a function whose every argument is a single value: a range given as an argument is
 * evaluated to the one value the formula's cell picks from it, and an array argument makes the
 * function run once per element.
 */
public interface ScalarFunctionI {
}
