package com.zoho.show.renderer.storage;

import com.zoho.show.renderer.constants.ShowConfig;

import java.util.Hashtable;

/**
 * This class builds the parameters of the PEX requests for the document
 */

public class PexRequestTask {

    private DocumentInterface callBack;


    public PexRequestTask(DocumentInterface callBack) {
        this.callBack = callBack;
    }

    /**
     * @param resourceId   - ResourceID of the document
     * @param count        - Index of the first slide to be fetched
     * @param imageSupport - Whether only the slide data should be fetched
     * @param isEdit       - To validate whether it is edit or not
     */
    public void getDocument(String resourceId, int count, boolean imageSupport, boolean isEdit) {
        Hashtable<String, String> mandatoryParams = new Hashtable<>();
        // Hashtable rejects null values; appending "" turns a null id into the text "null" instead
        // of throwing.
        mandatoryParams.put("rid", resourceId + "");
        mandatoryParams.put("isEdit", isEdit + "");
        // DATE takes the current time, so no two calls build identical parameters.
        mandatoryParams.put("DATE", System.currentTimeMillis() + "");

        if(ShowConfig.getConfig().pullPartial) {
            // Partial pull asks for 5 slides starting at index count; with count 10 that is slides
            // 10 to 14.
            mandatoryParams.put("limit", "5");
            mandatoryParams.put("from", count + "");
            mandatoryParams.put("slidedataonly", imageSupport + "");
        }
    }

    /**
     * @param resourceID - ResourceID of the document
     * @param changeId   - ChangeID of the document
     */
    public void refreshDocument(String resourceID, String changeId) {
        Hashtable<String, String> mandatoryParams = new Hashtable<>();
        mandatoryParams.put("rid", resourceID + "");
        mandatoryParams.put("v", changeId + "");
        mandatoryParams.put("DATE", System.currentTimeMillis() + "");
    }
}
