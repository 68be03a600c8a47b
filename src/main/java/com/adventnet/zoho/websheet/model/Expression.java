package com.adventnet.zoho.websheet.model;

import com.brarovel.jep.parser.Node;

/**
 * A parsed formula: its syntax tree and what the tree holds that decides when it must be
 * evaluated again (dynamic, stock, filter or dynamic-dependent functions, relative references).
 */
public interface Expression {

    Node getNode();

    boolean hasDynamicFunction();

    boolean hasStockFunction();

    boolean hasFilterFunction();

    boolean hasRelativeReferences();

    boolean hasDynamicDependentFunction();

    /** Whether the expression is shared through the workbook's expression pool. */
    boolean isThroughPool();

    void setIsThroughPool(boolean flag);

    Expression clone();
}
