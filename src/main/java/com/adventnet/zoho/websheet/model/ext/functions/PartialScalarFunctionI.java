package com.adventnet.zoho.websheet.model.ext.functions;

/**
 * A function some of whose arguments are single values while others are taken whole (as ranges
 * or arrays).
 */
public interface PartialScalarFunctionI {

    /** Whether the argument at this position (from 0) is evaluated as a single value. */
    boolean isScalarArgument(int argumentNumber);
}
