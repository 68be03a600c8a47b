/*
 * Prints the message tagged with the receiver's runtime simple class name.
 */
package com.zoho.work.drive.module.search

import com.zoho.work.drive.utils.Logger

internal suspend fun SearchRepository.log(message: String) {
  Logger.print(message, this@log::class.java.simpleName)
}
