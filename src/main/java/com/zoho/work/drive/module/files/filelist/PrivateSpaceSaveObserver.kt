/*
 * Receives the outcome of a private space save and moves it onto coroutines on the IO dispatcher:
 * a success goes to handlePrivateSpaceSuccess, and an error goes to handlePrivateSpaceError with
 * the repository.
 */
package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.model.PrivateSpace
import io.reactivex.SingleObserver
import io.reactivex.disposables.Disposable
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

class PrivateSpaceSaveObserver(
    private val privateSpace: PrivateSpace,
    private val callBack: (String) -> Unit,
    private val repository: FileListRepository
) : SingleObserver<PrivateSpace> {

    override fun onSubscribe(d: Disposable) {
    }

    /**
     * t is the space the save returned, while privateSpace is the one that was sent; both are
     * passed on.
     */
    override fun onSuccess(t: PrivateSpace) {
        CoroutineScope(Dispatchers.IO).launch {
            handlePrivateSpaceSuccess(
                t,
                privateSpace,
                callBack,
                repository
            )
        }
    }

    override fun onError(e: Throwable) {
        CoroutineScope(Dispatchers.IO).launch {
            handlePrivateSpaceError(e, repository)
        }
    }
}
