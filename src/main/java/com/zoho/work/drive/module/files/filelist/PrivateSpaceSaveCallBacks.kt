package com.zoho.work.drive.module.files.filelist

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector
import com.zoho.teamdrive.sdk.model.PrivateSpace
import com.zoho.work.drive.interfaces.IAMCallBacks
import io.reactivex.Single
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * Callback implementation for handling private space save operations.
 * 
 * This class extends IAMCallBacks and is responsible for creating and configuring
 * the reactive chain (RxJava) for saving private space changes. It receives the
 * ZTeamDriveAPIConnector and sets up the Single.flatMap
 * operation to perform the actual save request on an IO thread.
 * 
 * The result is delivered to the observer on the main thread.
 */
class PrivateSpaceSaveCallBacks(
    private val privateSpace: PrivateSpace, 
    private val privateSpaceId: String, 
    private val callBack: (String) -> Unit, 
    private val repository: FileListRepository
) : IAMCallBacks() {

    /**
     * Called when the ZTeamDriveAPIConnector is available.
     * Sets up the reactive chain for saving private space.
     * 
     * @param connector The ZTeamDriveAPIConnector instance for making API calls
     */
    override fun getZTeamDriveAPIConnector(connector: ZTeamDriveAPIConnector) {
        // Create the save request function with the connector and private space ID
        var privateSpaceSaveRequest = FileListRepositoryPrivateSpaceSaver(connector, privateSpaceId)
        
        // Create the reactive chain
        Single.just(privateSpace)
            .flatMap { privateSpaceSaveRequest(it) }  // Perform save request on IO thread
            .subscribeOn(Schedulers.io())       // Execute flatMap on IO thread
            .observeOn(AndroidSchedulers.mainThread()) // Execute onSuccess/onError on main thread
            .subscribe(PrivateSpaceSaveObserver(privateSpace, callBack, repository)) // Subscribe with observer
    }
}
