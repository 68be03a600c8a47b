package com.zoho.work.drive.interfaces

import io.reactivex.disposables.Disposable

/**
 * T is declared out and only appears in the returned list, so a listener of a subtype can stand in
 * for a listener of its supertype.
 */
interface IDocsApiResponseListener<out T> {
    /**
     * This method triggered when request got any exception
     *
     * @param throwable  This callback used to notify the callee about the Exceptions
     * @param type This is used to notify callee on callback type
     */
    fun onApiException(throwable: Throwable, type: Int)

    /**
     * This method triggered while making request call
     *
     * @param disposable  The disposable of the request call
     */
   fun onRxDisposable(disposable: Disposable)

    /**
     * This method triggered when response got as object
     *
     * @param any  This callback used to notify the callee success response
     * @param isSuccess This is used to send flag whether the call succeeded
     * @param type This is used to notify callee on callback type
     */
    fun onSuccessAPIObject(any: Any, isSuccess: Boolean, type: Int)

    /**
     * This method triggered when response got as list
     *
     * @param list This is used to get the response in list
     * @param any  Additional response object
     * @param docsID  Id of the related document
     * @param isSuccess This is used to send flag whether the call succeeded
     * @param type This is used to notify callee on callback type
     */
    fun onSuccessAPIObjectList(list: List<@UnsafeVariance T>?, any: Any?, docsID: String?, isSuccess: Boolean, type: Int)

    /**
     * Boolean results come with the same extra object and document id as list results.
     */
    fun onSuccessAPIBoolean(flag: Boolean, any: Any?, docsID: String?, type: Int)

    /**
     * Kept apart from onApiException so that SDK failures can carry a title for display.
     */
    fun onSDKException(throwable: Throwable, sdkTitle: String, type: Int)
}
