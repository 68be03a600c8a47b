/*
 * Runs the offline load and offline import tasks for a document. The observers that hold the tasks
 * are created only after injection finishes. Each entry point gets its task from that observer,
 * prepares it with an anonymous data object and dispatches it. The task calls that object's
 * methods later, so values such as workbook.isOffline and the org id are read at that point.
 */
package com.zoho.sheet.android.offline.feature.docLoad

import android.content.Context
import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.offline.task.ImportRemoteDocTask
import com.zoho.sheet.android.offline.task.LoadRemoteWorkbookOfflineTask
import com.zoho.sheet.android.reader.data.UserDataContainer
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel
import com.zoho.sheet.android.reader.service.web.docload.LoadRemoteWorkbookTask
import com.zoho.sheet.android.reader.task.base.TaskObserver
import javax.inject.Inject

@ViewModelScope
class OfflineLoadViewModel @Inject constructor() : ReaderLoadViewModel() {

    /**
     * Field-injected. initTaskObserver reads this field, so it has to be set before that method
     * runs.
     */
    @Inject
    lateinit var remoteWorkbookOfflineTask: LoadRemoteWorkbookOfflineTask
    lateinit var remoteWorkbookOfflineTaskObserver: TaskObserver<LoadRemoteWorkbookOfflineTask>

    @Inject
    lateinit var importRemoteDocTask: ImportRemoteDocTask
    lateinit var importRemoteDocTaskOberver: TaskObserver<ImportRemoteDocTask>

    @Inject
    fun initTaskObserver() {
        remoteWorkbookOfflineTaskObserver = TaskObserver(remoteWorkbookOfflineTask)
        importRemoteDocTaskOberver = TaskObserver(importRemoteDocTask)
    }

    override fun loadRemoteWorkbook(
        documentType: String?,
        docId: String,
        fileName: String?,
        filePath: String?,
        extn: String?,
        uri: String?
    ) {
        // The non-null assertion throws if the observer holds no task. Null documentType and
        // filePath become empty strings, while fileName, extn and uri are passed on as null.
        remoteWorkbookOfflineTaskObserver.value!!.prepare(object : LoadRemoteWorkbookTask.RemoteWorkbookTaskData() {
            override fun documentType(): String {
                return documentType ?: ""
            }

            override fun docId(): String {
                return docId ?: ""
            }

            override fun fileName(): String? {
                return fileName
            }

            override fun filePath(): String {
                return filePath ?: ""
            }

            override fun extension(): String? {
                return extn
            }

            override fun context(): Context {
                return context
            }

            // Runs only when the task asks, and throws if the inherited workbook is null at that
            // time.
            override fun workbook(): Workbook {
                return workbook!!
            }

            override fun processOffline(): Boolean {
                return workbook.isOffline
            }

            override fun executeOnce(): Boolean {
                return true
            }

            override fun uri(): String? {
                return uri
            }
        }).dispatch()
    }

    fun importRemoteDoc(uri: String, fileName: String, type: String, password: String?) {
        // The safe calls mean that if the observer holds no task, nothing is prepared or
        // dispatched. A null password is sent as an empty string.
        importRemoteDocTaskOberver.value?.prepare(object : ImportRemoteDocTask.ImportRemoteDocTaskData() {
            override fun context(): Context {
                return context
            }

            override fun URI(): String {
                return uri
            }

            override fun fileName(): String {
                return fileName
            }

            override fun type(): String {
                return type
            }

            override fun password(): String {
                return password ?: ""
            }

            override fun oneTimeImport(): Boolean {
                return true
            }

            override fun offlineProcess(): Boolean {
                return workbook.isOffline
            }

            // Read from the shared user-data singleton each time the task asks for it.
            override fun orgId(): String {
                return UserDataContainer.getInstance().currentOrgId
            }

        })?.dispatch()
    }

    /**
     * Stops only the import task. A load started by loadRemoteWorkbook keeps running.
     */
    fun cancelOpenDocTask() {
        importRemoteDocTaskOberver.value?.terminateTask()
    }

}
