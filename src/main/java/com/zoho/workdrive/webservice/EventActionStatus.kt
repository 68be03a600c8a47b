package com.zoho.workdrive.webservice

/*Defining each action status with its code*/
enum class EventActionStatus(val code: Int) {
    /**
     * Codes are explicit, so reordering entries leaves each code unchanged.
     */
    UPLOAD_BATCH_ACTION_START(1),
    UPLOAD_BATCH_ACTION_END(2),
    UPDATE_BATCH_ACTION_START(3),
    RESOURCE_OPEN_AUDIT(4),
}
