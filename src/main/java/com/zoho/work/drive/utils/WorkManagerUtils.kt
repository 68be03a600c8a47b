/*
 * Wraps the application's WorkManager in helpers that build one-time requests, enqueue them under
 * a unique name, observe status by tag or id, and cancel by tag.
 */
package com.zoho.work.drive.utils

import androidx.lifecycle.LiveData
import androidx.lifecycle.Transformations
import androidx.work.Constraints
import androidx.work.Data
import androidx.work.ExistingWorkPolicy
import androidx.work.ListenableWorker
import androidx.work.OneTimeWorkRequest
import androidx.work.Operation
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkRequest
import com.zoho.work.drive.WorkDriveApplication

/**
 * A getter, so WorkManager.getInstance runs on every access.
 */
val workManager: WorkManager get() = WorkManager.getInstance(WorkDriveApplication.context)

/**
 * The tag is always added, so the default tags requests with an empty string.
 */
fun Class<out ListenableWorker>.oneTimeWorkRequest(
    tag: String = "",
    inputData: Data = Data.EMPTY,
    constraints: Constraints = Constraints.NONE
): OneTimeWorkRequest = OneTimeWorkRequest.Builder(this)
    .setInputData(inputData)
    .setConstraints(constraints)
    .addTag(tag)
    .build()

/**
 * Under the default KEEP policy, enqueuing a name whose work is still unfinished leaves the
 * existing work and drops this request.
 */
fun initWorkForRequest(
    uniqueWorkName: String,
    workRequest: OneTimeWorkRequest,
    existingWorkPolicy: ExistingWorkPolicy = ExistingWorkPolicy.KEEP
): Operation = workManager.enqueueUniqueWork(uniqueWorkName, existingWorkPolicy, workRequest)

/**
 * Emits null when no work has the tag; with several, only the first is kept.
 */
fun getWorkInfoByTagLiveData(tag: String): LiveData<WorkInfo?> =
    Transformations.map(workManager.getWorkInfosByTagLiveData(tag)) { it.firstOrNull() }

/**
 * Blocks the calling thread until the future completes.
 */
fun getWorkInfoByTag(tag: String): List<WorkInfo> = workManager.getWorkInfosByTag(tag).get()

fun getWorkInfoByIdLiveData(workRequest: WorkRequest): LiveData<WorkInfo> =
    workManager.getWorkInfoByIdLiveData(workRequest.id)

fun cancelWorkByTag(tag: String): Operation = workManager.cancelAllWorkByTag(tag)

/** oneTimeWorkRequest for the worker named as a type argument: oneTimeWorkRequest<UploadWorker>(tag, data). */
inline fun <reified W : ListenableWorker> oneTimeWorkRequest(
    tag: String = "",
    inputData: Data = Data.EMPTY,
    constraints: Constraints = Constraints.NONE
): OneTimeWorkRequest = W::class.java.oneTimeWorkRequest(tag, inputData, constraints)
