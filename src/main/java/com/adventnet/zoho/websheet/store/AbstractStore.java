package com.adventnet.zoho.websheet.store;

/**
 * Base of the stores: the document whose files a store reaches (its folder name in the paths).
 */
public abstract class AbstractStore implements Storetemp {

    protected Long docId;
}
