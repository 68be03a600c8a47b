/*
 * Passes the outcome of an RxJava Single that emits a Boolean to an IDocsApiResponseListener,
 * tagged with the request type, the docs ID and an extra object fixed at construction. The
 * constructor calls BaseActivity.onEspressoIncrement and both onSuccess and onError call
 * onEspressoDecrement, so each subscriber is meant to see exactly one outcome.
 */
package com.zoho.work.drive.api;

import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RxJavaBooleanSubscriber implements SingleObserver<Boolean> {

    private final IDocsApiResponseListener listener;
    private final String docsID;
    private final Object mObject;
    private final int type;


    public RxJavaBooleanSubscriber(final IDocsApiResponseListener listener, Object mObject, String docsID, int type) {
        BaseActivity.onEspressoIncrement();
        this.listener = listener;
        this.type = type;
        this.docsID = docsID;
        this.mObject = mObject;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (listener != null) {
            listener.onRxDisposable(d);
        }
    }

    @Override
    public void onSuccess(Boolean response) {
        // The decrement runs before the listener call, so the pairing with the constructor holds
        // even if the listener throws.
        BaseActivity.onEspressoDecrement();
        listener.onSuccessAPIBoolean(response, mObject, docsID, type);
    }

    @Override
    public void onError(Throwable e) {
        BaseActivity.onEspressoDecrement();
        // SDK errors first go through the OAuth token check and then reach the listener with their
        // title; any other Throwable goes to onApiException.
        if(e instanceof SDKException) {
            DocsSdkApiFetch.validatingOAuthToken(e);
            listener.onSDKException(e, ((SDKException) e).getTitle(), type);
        }else {
            listener.onApiException(e, type);
        }
    }
}
