/*
 * Runs an editor action only once the IAM OAuth SDK has a signed-in user and, where asked, only
 * when that user's id matches the one a caller supplied. executeAfterLogin calls the listener at
 * once when a user is signed in. Otherwise it shows the account chooser and finishes the caller's
 * task, and CustomTokenCallback relaunches the caller's original intent after a token arrives.
 * executeAfterZuidMatch calls the listener only on an exact id match, and otherwise shows a
 * mismatch dialog. Callers nest the two, login first and then the id check.
 */
package com.zoho.sheet.android.integration.editor;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import androidx.appcompat.app.AppCompatActivity;
import android.view.View;
import android.widget.Toast;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.PreferencesUtilPreview;
import com.zoho.sheet.android.integration.zscomponents.dialog.ConfirmationDialog;

public class AuthHelperPreview {
    public static final String TAG = AuthHelperPreview.class.getSimpleName();

    IAMOAuth2SDK sdk;
    Context context;
    View loginProgressView;

    public AuthHelperPreview(Context context, View loginProgressView) {
        this.context = context;
        this.loginProgressView = loginProgressView;
        sdk = IAMOAuth2SDK.getInstance(context.getApplicationContext());
    }

    public void executeAfterLogin(AppCompatActivity activity, ActionListener listener) {
        if (sdk.isUserSignedIn()) {
            listener.onActionSuccess();
        } else {
            // The launching intent is captured before the task is finished, so the callback can
            // replay the same request after sign-in. The listener is not called on this branch.
            sdk.presentAccountChooser(activity, new CustomTokenCallback(activity.getIntent()));
            activity.finishAndRemoveTask();
        }
    }

    public void executeAfterZuidMatch(AppCompatActivity activity, String zuid, ActionListener listener) {
        // Call this only after executeAfterLogin has reported a signed-in user, because the
        // current user is dereferenced without a check. The comparison is exact and
        // case-sensitive.
        if (sdk.getCurrentUser().getZuid().equals(zuid)) {
            listener.onActionSuccess();
        } else {
            ConfirmationDialog dialog = new ConfirmationDialog()
                    .setTitle(R.string.account_mismatch)
                    .setMessage(R.string.service_account_does_not_match_with_zs_account)
                    .setPositiveActionLabel(R.string.ok)
                    .setPositiveActionListener(new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int i) {

                        }
                    });
            // The dialog is retained across configuration changes and cannot be dismissed by back
            // or an outside tap. The listener is not called on this branch.
            dialog.setRetainInstance(true);
            dialog.setCancelable(false);
            dialog.show(activity.getSupportFragmentManager(), "ACCOUNT_MISMATCH");
        }
    }

    class CustomTokenCallback implements IAMTokenCallback {
        Intent intent;

        public CustomTokenCallback(Intent intent) {
            this.intent = intent;
        }

        @Override
        public void onTokenFetchInitiated() {
        }

        @Override
        public void onTokenFetchComplete(IAMToken iamToken) {
            // Both preference flags are written before the relaunch, so the new activity instance
            // sees the signed-in state.
            PreferencesUtilPreview.setUserSignedIn(true);
            PreferencesUtilPreview.setDeviceSpreadsheetShown(false);
            context.startActivity(intent);
        }

        @Override
        public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
            // On failure only a toast is shown, and the task that asked for sign-in has already
            // been finished.
            Toast.makeText(context, R.string.login_failed, Toast.LENGTH_SHORT).show();
        }
    }
    public interface ActionListener {
        void onActionSuccess();
    }
}
