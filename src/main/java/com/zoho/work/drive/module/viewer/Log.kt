package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.utils.Logger

/**
 * Priority defaults to 3; the tag is the receiver's runtime class name.
 */
suspend fun ViewerRepository.log(message: String, priority: Int = 3) {
    Logger.print(message, this.javaClass.simpleName, priority)
}

/** The repository's own log hands on here once it is on the main thread. */
internal suspend fun ViewerRepository.logLoad(message: String, priority: Int) = log(message, priority)

/** Verbose lines of the repository's lazy values; runs at once. */
internal fun logV(message: String) = Logger.print(message, "ViewerRepository", 2)

/** Runs the block once, where the value is first resolved. */
internal inline fun remember(block: () -> Unit) = block()
