/*
 * Shows a non-cancelable dialog that runs a fingerprint scan with FingerPrintAuthenticator and
 * reports a match through an AuthenticationStatus listener. onAttach stores the context and host
 * activity, which onCreateView needs to build the authenticator. onResume starts listening with
 * the crypto object set through setCryptoObject, and onStop cancels the scan. The Use PIN button
 * and the no-fingerprint case both just dismiss the dialog. setAuthStatus must be called before a
 * match occurs, because onAuthenticated calls the listener directly.
 */
package com.zoho.applock;

import android.annotation.TargetApi;
import android.content.Context;
import android.hardware.fingerprint.FingerprintManager;
import android.os.Bundle;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

public class FingerprintAuthenticationDialogFragment extends DialogFragment
        implements FingerPrintAuthenticator.Callback {

    private PasscodeLockActivity passcodeLockActivity;
    private FingerPrintAuthenticator fingerprintAuthenticator;
    private InputMethodManager inputMethodManager;
    AuthenticationStatus authStatus;
    public void setAuthStatus(AuthenticationStatus authStatus) {
        this.authStatus = authStatus;
    }

    private FingerprintManager.CryptoObject cryptoObject;

    public FingerprintAuthenticationDialogFragment() {
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A retained instance keeps authStatus and cryptoObject across activity recreation,
        // because those are only set through setters. onAttach refreshes the activity and context
        // fields.
        setRetainInstance(true);
        setStyle(DialogFragment.STYLE_NORMAL, android.R.style.Theme_Material_Light_Dialog);
    }

    @TargetApi(23)
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container,
                             @Nullable Bundle savedInstanceState) {
        getDialog().setTitle(I18NManager.getString(I18NManager.APPLOCK_FINGERPRINT_DIAOG_TITLE));
        // Both calls are needed: setCancelable blocks the back key, and setCanceledOnTouchOutside
        // blocks taps outside the dialog.
        setCancelable(false);
        getDialog().setCanceledOnTouchOutside(false);
        View view = inflater.inflate(R.layout.fingerprint_dialog_container, container, false);
        final TextView textView = (TextView) view.findViewById(R.id.fingerprint_status);
        textView.setText(I18NManager.getString(I18NManager.APPLOCK_FINGERPRINT_DIAOG_TOUCHSENSOR));
        final Button button = (Button) view.findViewById(R.id.usePasscodeBtn);
        button.setText(I18NManager.getString(I18NManager.APPLOCK_FINGERPRINT_DIAOG_USEPIN));
        button.setTextColor(ThemeManager.getInstance().getAlertDialogButtonColor());
        button.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Built here rather than in onCreate because it needs the inflated views. mContext from
        // onAttach is used for the permission check.
        fingerprintAuthenticator = new FingerPrintAuthenticator(
                passcodeLockActivity
                        .getSystemService(FingerprintManager.class),
                (ImageView) view.findViewById(R.id.fingerprint_icon),
               (TextView) view.findViewById(R.id.fingerprint_status),mContext);
        fingerprintAuthenticator.setmCallback(this);
        return view;
    }

    Context mContext;
    public void setCryptoObject(FingerprintManager.CryptoObject cryptoObject) {
        this.cryptoObject = cryptoObject;
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each resume starts a fresh scan. This depends on onCreateView having run, since that is
        // where the authenticator is created.
        fingerprintAuthenticator.startListening(cryptoObject);
    }

    @Override
    public void onStop() {
        super.onStop();
        // Paired with onResume, so the scan is cancelled each time the dialog stops being visible.
        fingerprintAuthenticator.stopListening();
    }

    @TargetApi(23)
    @Override
    public void onAttach(Context context) {
        mContext = context;
        super.onAttach(context);
        // The cast throws ClassCastException if the fragment is attached to any other activity.
        passcodeLockActivity = (PasscodeLockActivity) getActivity();
        inputMethodManager = context.getSystemService(InputMethodManager.class);

    }


    @Override
    public void onAuthenticated() {
        // Status 1 is the value sent to the listener for a successful fingerprint match.
        authStatus.authenticationSuccessStatus(1);
    }

    @Override
    public void onNoFingerPrintsAvailable() {
        dismiss();
    }

    @Override
    public void onError() {

    }

    public interface AuthenticationStatus {
        void authenticationSuccessStatus(int status);
    }
}
