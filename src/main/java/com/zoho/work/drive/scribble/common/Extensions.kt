/*
 * Gives the scribble module the application context that ScribbleActivity stores in its onCreate.
 */
package com.zoho.work.drive.scribble.common

import com.zoho.work.drive.scribble.ScribbleActivity

internal fun globalContext() = ScribbleActivity.getContext()
