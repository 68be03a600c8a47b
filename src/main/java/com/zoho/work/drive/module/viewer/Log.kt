package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.utils.Logger

/**
 * Priority defaults to 3; the tag is the receiver's runtime class name.
 */
suspend fun ViewerRepository.log(message: String, priority: Int = 3) {
    Logger.print(message, this.javaClass.simpleName, priority)
}
