/*
 * Takes a file or link handed to the app and gets it opened in EditorActivityPreview. An https
 * link whose host matches the docs URL carries a resource id that is forwarded directly. Other
 * URIs with a spreadsheet extension are read into memory and posted as a multipart upload to a
 * one-time import URL, with an OAuth token header when a user is signed in. The JSON reply decides
 * the outcome: a doc id opens the editor, password codes show a prompt that re-uploads with the
 * password, and other codes show an error dialog that finishes the activity. isImporting,
 * isNotRequestFailure and the pause flag coordinate restarts, cancellation and deferred prompts.
 */
package com.zoho.sheet.android.integration.editor;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.graphics.drawable.Animatable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.MediaStore;
import android.provider.OpenableColumns;
import androidx.annotation.NonNull;
import com.google.android.material.snackbar.Snackbar;
import android.text.InputType;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.sheet.android.httpclient.NetworkClient;
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.doclisting.BaseActivityPreview;
import com.zoho.sheet.android.integration.doclisting.model.SpreadsheetPropertiesPreview;
import com.zoho.sheet.android.integration.doclisting.model.impl.SpreadsheetPropertiesImplPreview;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.SpreadsheetHolderPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;
import com.zoho.sheet.android.integration.zscomponents.ZSFactoryPreview;
import com.zoho.sheet.android.integration.zscomponents.dialog.TextInputDialog;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

public class ImportSpreadsheetActivityPreview extends BaseActivityPreview {
    Intent activityIntent;
    Uri data;
    /**
     * Stream opened on the data URI during startImport and closed in its finally block.
     */
    InputStream inputStream;
    /**
     * MIME type sent with the upload; first taken from the content resolver, then replaced by the
     * extension-derived type in startImport.
     */
    String type;
    /**
     * Upload URL, rebuilt from the base on every newImport call, so a password retry replaces the
     * previous parameters rather than stacking onto them.
     */
    String url;
    String action;
    /**
     * Display name of the imported file; contentUriFilename also writes it as a side effect.
     */
    String fileName = "";
    TextInputDialog passwordDialog;
    /**
     * Kept so that a back press or a finishing destroy can cancel the pending upload.
     */
    Call requestcall;
    Snackbar networkConnectionLostSnackbar, loadDelaySnackbar;
    /**
     * isImporting stays true from startImport until success or an error dialog;
     * isNotRequestFailure is set just before a deliberate cancel so onFailure stays silent;
     * onSaveInstanceCalled is true between onPause and onResume.
     */
    boolean isImporting = false, isNotRequestFailure = false, onSaveInstanceCalled = false;
    /**
     * Password text restored from saved state and pre-filled into the next prompt.
     */
    String inputValue = "";
    /**
     * Password prompt held back while paused, run once by onResume.
     */
    Runnable pendingPasswordPrompt;

    /**
     * Runtime permissions exist from API 23, so only those releases request them.
     */
    protected boolean shouldAskPermissions() {
        return (Build.VERSION.SDK_INT > 22);
    }

    protected void askPermissions() {
        if (Build.VERSION.SDK_INT >= 23) {
            String[] permissions = {
                    Manifest.permission.READ_EXTERNAL_STORAGE,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE,
                    Manifest.permission.INTERNET

            };
            // Must match the code checked in onRequestPermissionsResult.
            int requestCode = 200;
            requestPermissions(permissions, requestCode);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        if (requestCode == 200) {
            boolean readStorage = false;
            // Only the first result, READ_EXTERNAL_STORAGE, decides whether the import proceeds;
            // the results for the other two permissions are not checked.
            readStorage = grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED;
            if (readStorage) {
                init();
            } else {
                // Without read access the file cannot be opened, so the activity reports this and
                // closes.
                Toast.makeText(this, R.string.permissions_notgranted_message, Toast.LENGTH_LONG).show();
                finish();
            }
        }
    }

    /**
     * Chooses between the link flow and the upload flow; it re-reads the intent data because it
     * can be reached from the permission callback as well as from initImport.
     */
    private void init() {
        activityIntent = getIntent();
        data = getIntent().getData();
        // An https link to the docs host is opened in the editor without uploading anything.
        if (data != null && data.getHost() != null && ("https://" + data.getHost())
                .equals(NetworkUtilPreview.getDocsUrl(this).toString())) {
            action = "com.zoho.sheet.android.OPEN_PREVIEW";
            SpreadsheetPropertiesPreview properties = new SpreadsheetPropertiesImplPreview();
            String resource_id = "";
            // The id comes from the rid query parameter, else from the third path segment: for a
            // path /a/b/xyz the segments are [a, b, xyz] and the id is xyz.
            if (data.getQueryParameter("rid") != null) {
                resource_id = data.getQueryParameter("rid");
                properties.setId(resource_id);
            } else {
                if (data.getPathSegments().size() > 2) {
                    resource_id = data.getPathSegments().get(2);
                    properties.setId(resource_id);

                } else {
                    // With neither form present there is no document to open, so the activity just
                    // closes.
                    finish();
                    return;
                }
            }
            Intent intent = new Intent(getApplicationContext(), EditorActivityPreview.class);
            intent.setAction(action);
            intent.putExtra("SERVICE_TYPE", "SERVICE_APP_LINK");
            Bundle bundle = new Bundle();
            bundle.putString("RESOURCE_ID", properties.getId());
            intent.putExtra("SPREADSHEET_PROPERTIES_BUNDLE", bundle);
            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(intent);
            finish();
            isImporting = false;
        } else {
            try {
                // Every other URI goes through the upload flow; an IOException from it is only
                // logged.
                startImport();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_app_link);
        activityIntent = getIntent();
        if (activityIntent.getStringExtra("document_name") != null) {
            String fileName = activityIntent.getStringExtra("document_name");
            ((TextView) findViewById(R.id.import_text_message)).setText(getString(R.string.opening_device_document, fileName));
        }
        data = getIntent().getData();
        networkConnectionLostSnackbar = ZSFactoryPreview.getSnackbar(findViewById(android.R.id.content), R.string.no_network_connection_label, 0, null, Snackbar.LENGTH_INDEFINITE);
        // onRestoreInstanceState runs only after onCreate, so the saved flag is read here to keep
        // a recreated activity from starting a second upload.
        if (savedInstanceState != null) {
            isImporting = savedInstanceState.getBoolean("IMPORTING");
        }
        if (!isImporting) {
            initImport();
        }
    }

    private void initImport() {
        boolean shouldPermission = shouldAskPermissions();
        if (shouldPermission) {
            // Docs links need no storage access, so they skip the permission request.
            if (data != null && data.getHost() != null && ("https://" + data.getHost())
                    .equals(NetworkUtilPreview.getDocsUrl(this).toString())) {
                init();
            } else {
                // init then runs from onRequestPermissionsResult once access is granted.
                askPermissions();
            }

        } else {
            init();
        }
        // Runs right away, even while the permission request is still pending.
        showAnimation();
    }

    public void startImport() throws IOException {
        // Set before the null check, so even a missing URI marks the activity as importing and
        // blocks a restart after recreation.
        isImporting = true;
        if (data == null) return;
        type = getContentResolver().getType(data);
        try {
            ZSLoggerPreview.LOGD("data", data.toString());
            // Content URIs get their name from the provider and file URIs from the last path
            // segment; any other scheme keeps the current fileName, empty on a first run, which
            // then fails the extension test.
            if (data.toString().contains("content://")) {
                fileName = contentUriFilename(data);
                ZSLoggerPreview.LOGD("data", fileName);
            } else if (data.toString().contains("file:///")) {
                fileName = data.getLastPathSegment();
                ZSLoggerPreview.LOGD("data", data.getPath());
            }
            // The test is a substring match anywhere in the name, while the extension used for the
            // MIME type is whatever follows the last dot.
            if (fileName.contains(".csv") || fileName.contains(".xls") || fileName.contains(".ods") || fileName
                    .contains(".xlsx") || fileName.contains(".xlsm") || fileName.contains(".tsv")) {
                String extension = fileName.substring(fileName.lastIndexOf("."));
                ZSLoggerPreview.LOGD("import", "extension = " + extension);
                // csv, xls, ods and tsv get their own types and everything else falls to the OOXML
                // sheet type, so book.xlsx and book.xlsm both upload as
                // application/vnd.openxmlformats-officedocument.spreadsheetml.sheet.
                type = extension.equals(".csv") ? "text/csv" :
                        extension.equals(".xls") ? "application/vnd.ms-excel" :
                                extension.equals(".ods") ?
                                        "application/vnd.oasis.opendocument.spreadsheet" :
                                        extension.equals(".tsv") ?
                                                "text/tab-separated-values" :
                                                "application/vnd.openxmlformats-officedocument.spreadsheetml.sheet";
            } else {
                HashMap<String, String> params = new HashMap<>();
                params.put("fileName", fileName);
                params.put("content-type", type);
                showUnsupportedFormatDialog();
                return;
            }
        } catch (Exception e) {
            e.printStackTrace();
            showUnsupportedFormatDialog();
            return;
        }
        try {
            // When this path names no existing file, as can happen with a content URI,
            // File.length() returns 0 and the pre-check passes, leaving the limit to the check
            // inside the read loop.
            File file = new File(new URI(data.toString()).getPath());
            double bytes = file.length();
            double kilobytes = bytes / 1024;
            double megaBytes = kilobytes / 1000;
            // megaBytes is bytes / 1024 / 1000, so the limit is 10 × 1024 × 1000 = 10,240,000
            // bytes. Larger files get the size-limit error; the same limit is checked while reading.
            if (megaBytes <= 10) {
                inputStream = getContentResolver().openInputStream(data);
                ByteArrayOutputStream buffer = new ByteArrayOutputStream();
                int nRead;
                // Chunk buffer; each chunk is appended to the ByteArrayOutputStream, so the whole
                // file ends up held in memory.
                byte[] imageData = new byte[32468];
                while ((nRead = inputStream.read(imageData, 0, imageData.length)) != -1) {
                    buffer.write(imageData, 0, nRead);
                    // Checked after every chunk, so reading stops at most one chunk past the
                    // limit; the return still runs the finally block that closes the stream.
                    if (buffer.size() / 1024.0 / 1000 > 10) {
                        importError(new HashMap<String, String>(), R.string.import_exceeds_max_size_limit);
                        return;
                    }
                }
                buffer.flush();
                imageData = buffer.toByteArray();
                // The first attempt is sent without a password.
                newImport(fileName, type, imageData, null);

            } else {
                HashMap<String, String> params = new HashMap<>();
                importError(params, R.string.import_exceeds_max_size_limit);
                return;
            }

        } catch (Exception e) {
            // Read or URI errors end the activity, with the exception text shown in a toast.
            Toast.makeText(this, "Error:\n" + e.getMessage(), Toast.LENGTH_LONG).show();
            finish();
            e.printStackTrace();
        } finally {
            if (inputStream != null) {
                try {
                    inputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    private void showUnsupportedFormatDialog() {
        AlertDialog unsupportedFormatDialog = new AlertDialog.Builder(this).setMessage(R.string.unsupported_file_format_message)
                .setTitle(R.string.unsupported_file_format_title)
                .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                })
                .create();
        // Not cancelable, so OK is the only way out, and it finishes the activity.
        unsupportedFormatDialog.setCancelable(false);
        // Avoids showing a window for an activity that is already closing.
        if (!isDestroyed() && !isFinishing()) {
            unsupportedFormatDialog.show();
        }
    }

    private String contentUriFilename(Uri uri) {
        // Each lookup overwrites fileName, so the name returned is the one from the last query.
        fileName = contentUriFilename(uri, OpenableColumns.DISPLAY_NAME);
        fileName = contentUriFilename(uri, MediaStore.Images.Media.DISPLAY_NAME);
        fileName = contentUriFilename(uri, MediaStore.Images.Media.DISPLAY_NAME);
        // With no name, the MIME type is re-read from the resolver, falling back to the empty
        // string if that throws.
        if (fileName.isEmpty()) {
            try {
                type = getContentResolver().getType(uri);
            } catch (Exception e) {
                type = "";
            }
        }
        return fileName;
    }

    private String contentUriFilename(Uri uri, String param) {
        String result = "";
        Cursor cursor = getContentResolver().query(uri, new String[]{param}, null, null,
                null);
        // Only the first row is read.
        cursor.moveToFirst();
        try {
            // getColumnIndexOrThrow and getString throw on a missing column or an empty cursor;
            // the exception is swallowed and the empty string is returned.
            int column_index = cursor.getColumnIndexOrThrow(param);
            result = cursor.getString(column_index);
        } catch (Exception e) {
        } finally {
            cursor.close();
        }
        return result;
    }

    private void newImport(final String s, final String contentType, final byte[] bytes, final String password) {
        String[] subtypes = {"tsv", "ods", "csv", "xls", "xlsx", "xlsm"};
        // Format is the text after the last dot, so book.xlsm gives xlsm.
        String format = s.substring(s.lastIndexOf(".") + 1, s.length());
        String ext = null;
        // Every subtype is tested and the last one contained in the format wins, so order matters:
        // for xlsx both xls and xlsx match and ext ends as xlsx. With no match ext stays null.
        for (int i = 0; i < subtypes.length; i++) {
            if (format != null && format.contains(subtypes[i])) {
                ext = subtypes[i];
            }
        }
        url = NetworkUtilPreview.getOneTimeImportUrl(getApplicationContext()).toString();
        if (password != null && !password.isEmpty()) {
            // The password is URL-encoded before it is appended to the query.
            url = new StringBuilder(url).append("&password=").append(Uri.encode(password)).toString();
        }
        try {

            final Map<String, String> headermap = new HashMap<String, String>();

            MediaType contentTypePart = MediaType.parse(contentType);
            RequestBody fileBody = RequestBody.create(contentTypePart, bytes);

            // The file goes in a single form part named content, with the file name as its
            // filename.
            RequestBody reqbody = new MultipartBody.Builder().setType(MultipartBody.FORM)
                    .addFormDataPart("content", s, fileBody)
                    .build();
            final Request.Builder requestBuilder = new Request.Builder().url(url).post(reqbody);

            IAMOAuth2SDK iamsdk = IAMOAuth2SDK.getInstance(SpreadsheetHolderPreview.getInstance()
                    .getApplicationContext());
            if (iamsdk.isUserSignedIn()) {
                // Only signed-in uploads carry filename and format in the query; the builder was
                // created with the earlier URL, so it is reset here.
                url = url + "&filename=" + Uri.encode(s) + "&format=" + ext;
                requestBuilder.url(url);
                // The token arrives asynchronously, and the request is sent only from this
                // callback, after the Authorization header is set.
                iamsdk.getToken(new SimpleTokenFetchCallback() {
                    @Override
                    public void onTokenFetchComplete(IAMToken iamToken) {
                        super.onTokenFetchComplete(iamToken);
                        String token = super.getToken();
                        headermap.put("Authorization", "Zoho-oauthtoken ".concat(token));
                        if (headermap != null && headermap.containsKey("Authorization")) {
                            Request postRequest = requestBuilder.addHeader("Authorization", headermap.get("Authorization"))
                                    .build();
                            sendRequest(s, bytes, postRequest);

                        }
                    }
                });
            } else {
                // Signed-out uploads go without an Authorization header or filename and format
                // parameters.
                sendRequest(s, bytes, requestBuilder.build());
            }
        } catch (Exception e) {
            // Failures while building the request are only logged, so no dialog appears and the
            // activity stays open.
            e.printStackTrace();
        }
    }

    private void sendRequest(String s, byte[] bytes, Request postRequest) {
        // After 20 seconds a dismissible notice appears if the upload is still running; success
        // and the error paths clear isImporting, which suppresses it.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (isImporting) {
                    loadDelaySnackbar = ZSFactoryPreview.getSnackbar(findViewById(android.R.id.content), R.string.import_uploading_takes_more_time, R.string.got_it_label, new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            loadDelaySnackbar.dismiss();
                        }
                    }, Snackbar.LENGTH_INDEFINITE);
                    loadDelaySnackbar.show();
                }
            }
        }, 20000);
        OkHttpClient client = NetworkClient.getOkHttpClient(getApplicationContext(), null);
        requestcall = client.newCall(postRequest);
        // OkHttp runs these callbacks on a background thread, so dialogs and navigation below are
        // posted with runOnUiThread.
        requestcall.enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                isImporting = false;
                HashMap<String, String> params = new HashMap<>();
                params.put("EXCEPTION", e + "");
                // A cancel from back press or destroy also lands here; the flag keeps it from
                // showing an error.
                if (!isNotRequestFailure) {
                    importError(params, R.string.error_during_import_spreadsheet);
                }
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                final String responseStr = response.body().string();
                ZSLoggerPreview.LOGD("NEWIMPORT", "response :- " + responseStr);
                try {
                    final JSONObject responseObj = new JSONObject(responseStr);
                    // em marks a server-side failure: -2 opens the password prompt plainly, 103
                    // opens it with the wrong-password hint, and isImporting stays true in both
                    // cases.
                    if (responseObj.has("em")) {

                        if (responseObj.getString("em").equals("-2")) {
                            // The field type set in startImport is reused as the MIME type for the
                            // retry.
                            askForPassword(s, type, bytes, false);
                            return;
                        } else if (responseObj.getString("em").equals("103")) {
                            askForPassword(s, type, bytes, true);
                            return;
                        }
                        HashMap<String, String> params = new HashMap<>();
                        params.put("ERROR", responseStr);
                        // Known limit codes get a specific message, others the generic one.
                        int stringId = getErrorMessage(responseObj.getString("em"));
                        importError(params, stringId);
                        return;
                    }
                    // A reply with neither em nor doc is treated as a generic failure.
                    if (!responseObj.has("doc")) {
                        HashMap<String, String> params = new HashMap<>();
                        params.put("ERROR", responseStr);
                        importError(params, R.string.error_during_import_spreadsheet);
                        return;
                    }
                    isImporting = false;
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            try {
                                if (responseObj.has("doc")) {
                                    String rid = responseObj.getString("doc");
                                    Intent updateDoclistIntent = new Intent(getApplicationContext(), EditorActivityPreview.class);
                                    updateDoclistIntent.setAction("com.zoho.sheet.android.OPEN_PREVIEW");
                                    updateDoclistIntent.putExtra("RESOURCE_ID", rid);
                                    updateDoclistIntent.putExtra("SERVICE_TYPE", "SERVICE_NON_NATIVE_DOCUMENT");
                                    startActivity(updateDoclistIntent);
                                }
                                finish();
                            } catch (Exception e) {
                                e.printStackTrace();
                                // An exception here ends in the same generic error dialog as a
                                // parse failure.
                                handleError(e, responseStr);
                            }
                        }
                    });

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A body that is not a JSON object ends here, with the raw reply kept in
                    // params.
                    handleError(e, responseStr);
                }
            }
        });
    }

    private void handleError(Exception e, String responseStr) {
        isImporting = false;
        HashMap<String, String> params = new HashMap<>();
        params.put("EXCEPTION", e + "");
        params.put("RESPONSE", responseStr);
        importError(params, R.string.error_during_import_spreadsheet);
    }

    /**
     * "-7" gives the row-limit message; an unlisted code such as "42" gives the generic import
     * error.
     */
    private int getErrorMessage(String em) {
        if (em.equals("-8")) {
            return R.string.import_failure_no_of_cells_exceeded;
        } else if (em.equals("-6")) {
            return R.string.import_failure_no_of_columns_exceeded;
        } else if (em.equals("-7")) {
            return R.string.import_failure_no_of_rows_exceeded;
        }
        return R.string.error_during_import_spreadsheet;
    }

    private void askForPassword(final String s, final String mimeType, final byte[] bytes, final boolean isIncorrect) {
        // To avoid unexpected behaviour, the password dialog is shown
        // only when the activity is in a visible state.
        if (onSaveInstanceCalled) {
            // Only the latest prompt is kept, and it replays the same arguments when onResume runs
            // it.
            pendingPasswordPrompt = new Runnable() {
                @Override
                public void run() {
                    askForPassword(s, mimeType, bytes, isIncorrect);
                }
            };
            return;
        }
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                passwordDialog = new TextInputDialog();
                passwordDialog.setTitle(getString(R.string.password_protected_title));
                // Pre-fills any text restored after recreation.
                passwordDialog.setText(inputValue);
                passwordDialog.setHint(getResources().getString(R.string.enter_password_hint));
                passwordDialog.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD);
                passwordDialog.setPasswordTransformation();
                passwordDialog.setMarginTop(getResources().getDimension(R.dimen.margin_20dp));
                if (isIncorrect) {
                    passwordDialog.setError(getString(R.string.wrong_password_hint));
                } else {
                    // The first prompt shows no error text.
                    passwordDialog.setError("");
                }
                passwordDialog.disablePositiveActionOnEmptyInput(true);
                passwordDialog.setCancelable(false);
                passwordDialog.setPositiveAction(getResources().getString(R.string.ok), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // Retries the whole upload with the typed password; newImport rebuilds the
                        // URL from the base.
                        newImport(s, mimeType, bytes, passwordDialog.getText());
                    }
                });
                passwordDialog.setNegativeAction(getResources().getString(R.string.cancel), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        finish();
                    }
                });
                // commitAllowingStateLoss lets the dialog be added even after state has been
                // saved.
                getSupportFragmentManager().beginTransaction().add(passwordDialog, "PasswordDialog").commitAllowingStateLoss();
            }
        });
    }

    private void importError(HashMap<String, String> params, final int errorMessage) {
        int stringId = errorMessage;
        // When offline, the specific message is replaced by the retry-on-connection message.
        if (!NetworkUtilPreview.isUserOnline(getApplicationContext())) {
            stringId = R.string.no_network_connection_retry_message;
        }
        isImporting = false;
        final int message = stringId;
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                AlertDialog errorDialog = new AlertDialog.Builder(ImportSpreadsheetActivityPreview.this).setMessage(message)
                        .setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                dialog.dismiss();
                                finish();
                            }
                        })
                        .create();
                // Not cancelable; OK finishes the activity, so any error shown here ends it once
                // acknowledged.
                errorDialog.setCancelable(false);
                if (!isDestroyed() && !isFinishing()) {
                    errorDialog.show();
                }
            }
        });
    }

    @Override
    public void onBackPressed() {
        if (requestcall != null) {
            // The cancel is marked as deliberate before it happens, so onFailure shows no error.
            isNotRequestFailure = true;
            requestcall.cancel();
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        // Cancelled only when finishing; when the activity is not finishing, as on a configuration
        // change, the call keeps running.
        if (requestcall != null && isFinishing()) {
            isNotRequestFailure = true;
            requestcall.cancel();
        }
        super.onDestroy();
    }

    @Override
    public void onNetworkConnected() {
        super.onNetworkConnected();
        // Restarts only if the lost-connection notice is up, meaning the device went offline while
        // this activity was showing; the whole flow, file read included, starts over.
        if (networkConnectionLostSnackbar.isShownOrQueued()) {
            networkConnectionLostSnackbar.dismiss();
            initImport();
        }
    }

    @Override
    public void onNetworkDisconnected() {
        super.onNetworkDisconnected();
        networkConnectionLostSnackbar.show();
    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {
        // The typed password is saved so that a recreated prompt can be pre-filled via inputValue.
        if (passwordDialog != null && passwordDialog.getTextInputLayout() != null && passwordDialog
                .getTextInputLayout().getEditText() != null) {
            outState.putString("INPUT_VALUE", passwordDialog.getTextInputLayout().getEditText().getText()
                    .toString());
        }
        // Read back in onCreate, to decide whether to restart, and in onRestoreInstanceState.
        outState.putBoolean("IMPORTING", isImporting);
        super.onSaveInstanceState(outState);
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        // restore the typed password and the import state

        if (savedInstanceState.getString("INPUT_VALUE") != null) {
            inputValue = savedInstanceState.getString("INPUT_VALUE");
        }

        isImporting = savedInstanceState.getBoolean("IMPORTING");

        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Visible again, so prompts may be shown directly.
        onSaveInstanceCalled = false;
        if (pendingPasswordPrompt != null) {
            // Cleared before running, so the prompt is not replayed on a later resume.
            Runnable prompt = pendingPasswordPrompt;
            pendingPasswordPrompt = null;
            prompt.run();
        }
        // The progress animation is restarted on every resume.
        showAnimation();
    }

    private void showAnimation() {
        ImageView imageView = findViewById(R.id.imgcircle);
        Drawable drawable = imageView.getDrawable();
        // Only animated drawables are started; others are left static.
        if (drawable instanceof Animatable) {
            ((Animatable) drawable).start();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // From here until onResume, askForPassword defers the prompt instead of adding the
        // fragment.
        onSaveInstanceCalled = true;
    }
}
