/*
 * Runs one fingerprint scan through the platform FingerprintManager and shows each scan event on a
 * status icon and text view. startListening checks for hardware and enrolled prints, opens a
 * CancellationSignal and registers this object as the platform callback. The platform then calls
 * the onAuthentication* methods, which swap the icon, text and colour. Help and failure messages
 * return to the touch-sensor prompt after errorTime, while success waits successTime before
 * telling the Callback. stopListening marks the cancel as self-made so the error the platform
 * reports for it leaves the UI untouched. setmCallback must be called before startListening,
 * because both the unavailable path and the success path call the callback.
 */
package com.zoho.applock;

import android.Manifest;
import android.annotation.TargetApi;
import android.content.Context;
import android.content.pm.PackageManager;
import android.hardware.fingerprint.FingerprintManager;
import android.os.CancellationSignal;
import androidx.core.app.ActivityCompat;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Small helper class to manage text/icon around fingerprint authentication UI.
 */
@TargetApi(23)
public class FingerPrintAuthenticator extends FingerprintManager.AuthenticationCallback {


    private FingerprintManager fingerprintManager;

    private ImageView touchIdicon;

    private TextView errorTextView;

    private Callback callback;

    private CancellationSignal cancellationSignal;

    /**
     * Set by stopListening just before it cancels, so the error callback that this cancel produces
     * is ignored. startListening clears it for each new scan.
     */
    private boolean selfCancelled;

    private Context context;

    public void setmCallback(Callback mCallback) {
        this.callback = mCallback;
    }


    public FingerPrintAuthenticator(FingerprintManager fingerprintManager,
                                    ImageView touchIdicon,
                                    TextView fingerprintStatus, Context context) {
        this.fingerprintManager = fingerprintManager;
        this.touchIdicon = touchIdicon;
        this.errorTextView = fingerprintStatus;
        this.context = context;
    }


    @Override
    public void onAuthenticationError(int code, CharSequence message) {
        // Both runnables become due at errorTime. The reset posted inside showError is queued
        // first, so the cancelled message from showOnError is the text that stays on screen.
        if (selfCancelled) {
            return;
        }
        showError(message);
        touchIdicon.postDelayed(new Runnable() {
            @Override
            public void run() {
               showOnError();
            }
        }, errorTime);
    }

    private void showOnError(){
        touchIdicon.setImageResource(R.drawable.error);
        errorTextView.setText(I18NManager.getString(I18NManager.FINGERPRINT_ONCANCELLED_MESSAGE));
        errorTextView.setTextColor(
                errorTextView.getResources().getColor(R.color.Red, null));
    }

    private void showError(CharSequence error) {
        touchIdicon.setImageResource(R.drawable.error);
        errorTextView.setText(error);
        errorTextView.setTextColor(
                errorTextView.getResources().getColor(R.color.Red, null));
        // Removing any pending reset first means each new error restarts the full errorTime
        // window. Otherwise an older reset could wipe a newer message early.
        errorTextView.removeCallbacks(mResetErrorTextRunnable);
        errorTextView.postDelayed(mResetErrorTextRunnable, errorTime);
    }

    @Override
    public void onAuthenticationHelp(int helpCode, CharSequence helpString) {
        showError(helpString);
    }

    /**
     * Delays in milliseconds for postDelayed: 800 before reporting success and 1000 before an
     * error gives way to the next text.
     */
    private static long successTime = 800;
    private static long errorTime = 1000;

    @Override
    public void onAuthenticationSucceeded(FingerprintManager.AuthenticationResult result) {
        // Cancels any pending reset so it cannot overwrite the success text during the successTime
        // wait.
        errorTextView.removeCallbacks(mResetErrorTextRunnable);
        touchIdicon.setImageResource(R.drawable.success);
        errorTextView.setTextColor(
                errorTextView.getResources().getColor(R.color.success_color, null));
        errorTextView.setText(I18NManager.getString(I18NManager.APPLOCK_FINGERPRINT_DIAOG_SUCCESS_MESSAGE));
        touchIdicon.postDelayed(new Runnable() {
            @Override
            public void run() {
                // Runs after the delay, so callback must already be set. Otherwise this throws
                // NullPointerException.
                callback.onAuthenticated();
            }
        }, successTime);
    }

    @Override
    public void onAuthenticationFailed() {
        showError(I18NManager.getString(I18NManager.APPLOCK_FINGERPRINT_DIAOG_FAILURE_MESSAGE));
    }

    private Runnable mResetErrorTextRunnable = new Runnable() {
        @Override
        public void run() {
            errorTextView.setTextColor(
                    errorTextView.getResources().getColor(R.color.hint_color, null));
            errorTextView.setText(
                    I18NManager.getString(I18NManager.APPLOCK_FINGERPRINT_DIAOG_TOUCHSENSOR));
            touchIdicon.setImageResource(R.drawable.touch_sensor);
        }
    };

    public interface Callback {

        public void onAuthenticated();

        public void onNoFingerPrintsAvailable();

        public void onError();

    }

    /**
     * Both checks must pass: a sensor is present and at least one fingerprint is enrolled.
     */
    private boolean isFingerprintAuthAvailable() {
        return fingerprintManager.isHardwareDetected()
                && fingerprintManager.hasEnrolledFingerprints();
    }


    public void startListening(FingerprintManager.CryptoObject cryptoObject) {
        // No signal is created on this path, so a later stopListening has nothing to cancel.
        if (!isFingerprintAuthAvailable()) {
            callback.onNoFingerPrintsAvailable();
            return;
        }
        cancellationSignal = new CancellationSignal();
        selfCancelled = false;
        // Without the permission the method returns after creating the signal. No scan starts and
        // the views keep their current state, but stopListening will still cancel this signal.
        if(ActivityCompat.checkSelfPermission(context, Manifest.permission.USE_FINGERPRINT) != PackageManager.PERMISSION_GRANTED){
            return;
        }
        // Flags are 0 and no Handler is given. This object receives every result through the
        // overridden callbacks above.
        fingerprintManager
                .authenticate(cryptoObject, cancellationSignal, 0 /* flags */, this, null);
        touchIdicon.setImageResource(R.drawable.touch_sensor);
        errorTextView.setTextColor(
                errorTextView.getResources().getColor(R.color.hint_color, null));
        errorTextView.setText(
                I18NManager.getString(I18NManager.APPLOCK_FINGERPRINT_DIAOG_TOUCHSENSOR));
    }


    /**
     * Clearing the field makes a second call do nothing until startListening creates a new signal.
     */
    public void stopListening() {
        if (cancellationSignal != null) {
            selfCancelled = true;
            cancellationSignal.cancel();
            cancellationSignal = null;
        }
    }
}
