/*
 * Declares one private scope constant and no methods.
 */
package com.zoho.show.renderer.storage;

public class RequestHandler {

    private static final String SHOW_SCOPE = "DataAPI";
}
