/*
 * Three outcomes of a task: still running, succeeded or failed.
 */
package com.zoho.work.drive.module.files

enum class Status {
    RUNNING,
    SUCCESS,
    FAILED
}
