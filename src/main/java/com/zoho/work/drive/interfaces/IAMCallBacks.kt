package com.zoho.work.drive.interfaces

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector

/**
 * Every callback has an empty default body, so a subclass overrides only the events it handles and
 * ignores the rest.
 */
open class IAMCallBacks {

    /**
     * This method will tell that the IAM login process is successful and provides
     * you the ZTeamDriveAPIConnector object
     * @param connector  ZTeamDriveAPIConnector object
     */
    open fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {

    }

    /**
     * This method will be called when an exception occurred
     * @param e  This is an exception object carries the error message
     */
    open fun onError(e: Exception?) {

    }
    
    /**
     * This method will be called when force logout occurred
     */
    open fun onForceLogout() {

    }

}
