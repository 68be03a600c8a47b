/*
 * Declares an exception raised with a message and a session string.
 */
package com.zoho.work.drive.module.upload

class WorkDriveUploadSessionException(message: String, session: String) : Exception(message)
