package com.adventnet.zoho.websheet.model.response.data;

/**
 * Where a cell stands for a client: in its active view port, in the area it keeps cached, or
 * outside both.
 */
public enum ViewPortStatus {
    ACTIVE, CACHE, INACTIVE
}
