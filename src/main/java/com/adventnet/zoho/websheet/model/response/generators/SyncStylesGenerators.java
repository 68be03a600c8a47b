/*
 * Declares a generator callback that receives a nested string map of styles to sync.
 */
package com.adventnet.zoho.websheet.model.response.generators;

import java.util.Map;

public interface SyncStylesGenerators extends ResponseGenerator {
    void generateSyncStyles( Map<String, Map<String, String>> syncStylesMap );
}
