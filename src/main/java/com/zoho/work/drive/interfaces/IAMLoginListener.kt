package com.zoho.work.drive.interfaces

/**
 * Reports the IAM login outcome only as an integer status code.
 */
interface IAMLoginListener {
    /**
     * This method will tell us about the Response got from IAM login process
     * @param status  IAM login response status
     */
    fun onIAMLoginStatus(status: Int)
}
