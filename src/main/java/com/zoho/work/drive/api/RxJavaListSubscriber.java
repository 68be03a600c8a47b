/*
 * Passes the list emitted by an RxJava Single to an IDocsApiResponseListener, tagged with the
 * request type, the docs ID and an extra object set at construction. Creating the subscriber calls
 * BaseActivity.onEspressoIncrement, and either terminal callback calls onEspressoDecrement. The
 * listener may be null: it then gets no Disposable and no results.
 */
package com.zoho.work.drive.api;

import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.utils.Logger;

import io.reactivex.SingleObserver;
import io.reactivex.disposables.Disposable;

import java.util.List;
import java.util.concurrent.CancellationException;

public class RxJavaListSubscriber implements SingleObserver<List<Object>> {

    private final IDocsApiResponseListener listener;
    private final Object object;
    private final String docsID;
    private final int type;

    public RxJavaListSubscriber(final IDocsApiResponseListener listener, Object object, String docsID, int type) {
        BaseActivity.onEspressoIncrement();
        this.listener = listener;
        this.type = type;
        this.object = object;
        this.docsID = docsID;
    }

    @Override
    public void onSubscribe(final Disposable d) {
        if (listener != null) {
            listener.onRxDisposable(d);
        }
    }

    @Override
    public void onSuccess(final List<Object> s) {
        // The decrement comes before the null check, so it still runs when no listener was given.
        BaseActivity.onEspressoDecrement();
        if (listener != null) {
            listener.onSuccessAPIObjectList(s, object, docsID, true, type);
        }
    }

    @Override
    public void onError(Throwable e) {
        BaseActivity.onEspressoDecrement();
        // A cancelled request is only logged, and the listener hears nothing; the decrement above
        // has still run.
        if(e instanceof CancellationException) {
            Logger.INSTANCE.print("-----Check RxJavaListSubscriber onError CancellationException:"+type+":"+docsID,this.getClass().getName(), 1);
        }else if(listener != null){
            // SDKException is checked first because it gets the OAuth token check and its title;
            // every other error goes to onApiException.
            if(e instanceof SDKException) {
                DocsSdkApiFetch.validatingOAuthToken(e);
                listener.onSDKException(e, ((SDKException) e).getTitle(), type);
            }else {
                listener.onApiException(e, type);
            }
        }

    }
}
