/*
 * Plain Exception subclass that carries only a message string, with no cause.
 */
package com.zoho.work.drive.module.search

class WorkDriveSearchException(message: String): Exception(message)
