// Stand-in for the WMS messaging SDK (outside code): callbacks of one sent message, in the order
// onBeforeSend, onProgress, onSuccess or onFailure (onTimeOut), onComplete.
package com.zoho.wms.common.pex;

public interface PEXEventHandler {
    void onBeforeSend(PEXEvent pexEvent);

    void onProgress(PEXResponse pexResponse);

    void onSuccess(PEXResponse pexResponse);

    void onFailure(PEXError pexError);

    void onTimeOut(PEXEvent pexEvent);

    void onComplete(PEXResponse pexResponse, boolean success);
}
