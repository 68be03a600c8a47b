/*
 * Receives callbacks from the app-lock library and logs each one by name with its argument. Only
 * forgotPin and maxAttemptsReached take action. Both call WdAppLock.clear(), which erases the lock
 * data, unregisters the device and restarts the app at the splash screen.
 */
package com.zoho.work.drive.applock

import com.zoho.applock.AppLockListener
import com.zoho.work.drive.utils.Logger

class WdAppLockListener: AppLockListener {
    override fun forgotPin(p0: Int) {
        log("forgotPin() called with: p0 = $p0")

        // A forgotten PIN is handled the same way as too many failed attempts: a full reset of
        // lock data and device registration.
        WdAppLock.clear()
    }

    override fun maxAttemptsReached(p0: Int) {
        log("maxAttemptsReached() called with: p0 = $p0")

        WdAppLock.clear()
    }

    override fun passcodeOn() {
        log("passcodeOn() called")


    }

    override fun passcodeOnboardOn() {
        log("passcodeOnboardOn() called")
    }

    /**
     * Turning the passcode on or off, and the fingerprint events, are only logged.
     */
    override fun passcodeOff() {
        log("passcodeOff() called")
    }

    override fun passcodeChange() {
        log("passcodeChange() called")
    }

    override fun fingerprintOn() {
        log("fingerprintOn() called")
    }

    override fun fingerprintOff() {
        log("fingerprintOff() called")
    }

    override fun successAttempt(p0: Int) {
        log("successAttempt() called with: p0 = $p0")
    }

    override fun durationStatus(p0: Int) {
        log("durationStatus() called with: p0 = $p0")
    }

    private fun log(message: String) = Logger.print(message, javaClass.simpleName)
}
