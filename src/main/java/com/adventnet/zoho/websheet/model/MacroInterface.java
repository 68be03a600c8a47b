package com.adventnet.zoho.websheet.model;

/**
 * The macro runner a container hands its macros to; none is set where macros are not run.
 */
public interface MacroInterface {
}
