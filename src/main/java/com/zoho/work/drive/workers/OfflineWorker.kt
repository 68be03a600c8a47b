package com.zoho.work.drive.workers

/**
 * Fully qualified name, made of this package plus OfflineWorker.
 */
const val OFFLINE_WORKER_NAME = "com.zoho.work.drive.workers.OfflineWorker"
