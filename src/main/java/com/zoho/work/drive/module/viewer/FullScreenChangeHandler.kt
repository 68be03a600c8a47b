/*
 * Logs each full-screen change, then hides the system UI on entering full screen and shows it on
 * leaving.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.utils.hideSystemUI
import com.zoho.work.drive.utils.showSystemUI

internal fun ViewerActivity.handleFullScreenChange(isFullScreen:Boolean) {
    log("Change in fullScreen: $isFullScreen")
    if (isFullScreen) hideSystemUI() else showSystemUI()
}
