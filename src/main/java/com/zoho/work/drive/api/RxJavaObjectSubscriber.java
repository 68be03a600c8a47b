/*
 * Passes the single object emitted by an RxJava Single to an IDocsApiResponseListener, tagged only
 * with the request type. Construction calls BaseActivity.onEspressoIncrement and each terminal
 * callback calls onEspressoDecrement. Errors are sorted in a fixed order: the five
 * WorkDriveIAMExceptions login types are dropped, then SDKException is sent to onSDKException with
 * its title, and anything else is sent to onApiException.
 */
package com.zoho.work.drive.api;

import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.exceptions.WorkDriveIAMExceptions;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

public class RxJavaObjectSubscriber implements SingleObserver<Object> {

    private final IDocsApiResponseListener listener;
    private final int type;

    public RxJavaObjectSubscriber(final IDocsApiResponseListener listener, int type) {
        BaseActivity.onEspressoIncrement();
        this.listener = listener;
        this.type = type;
    }

    @Override
    public void onSubscribe(Disposable d) {
        if (listener != null) {
            listener.onRxDisposable(d);
        }
    }

    @Override
    public void onSuccess(final Object s) {
        // The decrement runs even when the listener is null, which keeps it balanced with the
        // increment in the constructor.
        BaseActivity.onEspressoDecrement();
        if (listener != null) {
            listener.onSuccessAPIObject(s, true, type);
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseActivity.onEspressoDecrement();
        // Any of these five login exception types stops here after the decrement, so the listener
        // is never told of them.
        if(e instanceof WorkDriveIAMExceptions.LoginInvalidException
                || e instanceof WorkDriveIAMExceptions.LoginUserCancelledException
                || e instanceof WorkDriveIAMExceptions.LoginUnconfirmedUserException
                || e instanceof WorkDriveIAMExceptions.LoginGeneralErrorException
                || e instanceof WorkDriveIAMExceptions.LoginTokenLimitReachedException){
            // login failures are not forwarded to the listener
        }else if(listener != null) {
            // The OAuth token check runs before the listener call, so it happens ahead of any
            // handling in the listener.
            if (e instanceof SDKException) {
                DocsSdkApiFetch.validatingOAuthToken(e);
                listener.onSDKException(e, ((SDKException) e).getTitle(), type);
            } else {
                listener.onApiException(e, type);
            }
        }

    }
}
