/*
 * A function object that returns the completion flag fixed at construction.
 */
package com.zoho.work.drive.workers

private class OfflineWorkerCompletedFlag(private val isCompleted: Boolean) : () -> Boolean {
    override fun invoke(): Boolean = this.isCompleted
}
