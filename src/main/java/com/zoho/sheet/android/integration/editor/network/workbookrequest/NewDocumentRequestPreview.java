/*
 * Creates a new spreadsheet and reports its rid, or a failure, through LoadListener. When initial
 * data is given, createNewFile URL-encodes it and posts it as "cellContent" to the
 * picture-to-workbook URL, and reads "rid" from the top level of the reply. Otherwise it posts to
 * the files create API with the untitled name and an optional parent folder, and takes the rid
 * from the returned document URL. In createNewFile, error responses, exceptions, JSON parse
 * failures and a missing rid all end in errorOnFileCreation. oldOcrRequest posts the raw data
 * directly with OkHttp after fetching an OAuth token.
 */
package com.zoho.sheet.android.integration.editor.network.workbookrequest;

import android.content.Context;
import android.net.UrlQuerySanitizer;
import android.text.TextUtils;

import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.sheet.android.httpclient.NetworkClient;
import com.zoho.sheet.android.httpclient.OkHttpRequest;
import com.zoho.sheet.android.httpclient.Request;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.utils.NetworkUtilPreview;
import com.zoho.sheet.android.integration.utils.ZSLoggerPreview;

import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.HashMap;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Request for new Document
 */
public class NewDocumentRequestPreview {

    /**
     * Every outcome of createNewFile and oldOcrRequest is delivered here from inside the request
     * callbacks.
     */
    LoadListener listener;
    Context context;
    String folderId;
    /**
     * Seed content for the new workbook. After the first branch of createNewFile runs, it holds
     * the URL-encoded form, which oldOcrRequest would then post as is.
     */
    String initializeData;

    public NewDocumentRequestPreview(Context context, LoadListener listener,
                                     String folderId, String initializeData) {
        this.context = context;
        this.listener = listener;
        this.folderId = folderId;
        this.initializeData = initializeData;
    }


    public void createNewFile() {

        // Null or empty data takes the plain-create path further down.
        if (!TextUtils.isEmpty(initializeData)) {
            HashMap<String, String> params = new HashMap<String, String>();
            try {
                // If encoding fails, the message is logged and the unencoded text is sent instead.
                initializeData = URLEncoder.encode(initializeData, "utf-8");
            } catch (UnsupportedEncodingException e) {
                ZSLoggerPreview.LOGD(NewDocumentRequestPreview.class.getSimpleName(), "createNewFile " + e.getMessage());
            }
            params.put("cellContent", initializeData);
            Request request = new OkHttpRequest(Request.MethodType.POST, NetworkUtilPreview.getPictureToWorkbookUrl(context), true, params);
            request.setListener(2, new Request.OnCompleteListener() {
                @Override
                public void onComplete(String s) throws JSONException {
                    try {
                        ZSLoggerPreview.LOGD(NewDocumentRequestPreview.class.getSimpleName(), "onResponse " + s);
                        JSONObject respJson = new JSONObject(s);
                        // Success looks like {"rid":"abc"}. Any other JSON object goes to
                        // errorOnFileCreation, and so does a reply that is not JSON, through the
                        // catch below.
                        if (respJson.has("rid")) {
                            listener.onNewFileCreated(respJson.getString("rid"));
                        } else {
                            ZSLoggerPreview.LOGD(NewDocumentRequestPreview.class.getSimpleName(), "onResponse " + respJson.toString());
                            listener.errorOnFileCreation();
                        }
                    } catch (JSONException e) {
                        ZSLoggerPreview.LOGD(NewDocumentRequestPreview.class.getSimpleName(), "onResponse " + e);
                        listener.errorOnFileCreation();
                    }
                }
            });
            request.setListener(6, new Request.OnErrorListener() {
                @Override
                public void onError(String s) {
                    listener.errorOnFileCreation();
                }
            });

            request.setListener(9, new Request.ExceptionCallback() {
                @Override
                public void onException(Exception e) {
                    listener.errorOnFileCreation();
                }
            });

            request.send();
            // Returning here keeps the plain-create request below from also being sent.
            return;

        }

        String url = NetworkUtilPreview.getDocsApiUrl() +
                "/files/v1/create?type=doc&service=spreadsheet&filename=" + context.getString(R.string.untitled_spreadsheet);

        // With no folder id, the parentfolderid parameter is omitted.
        if (!TextUtils.isEmpty(folderId)) {
            url = url + "&parentfolderid=" + folderId;
        }

        Request request = new OkHttpRequest(Request.MethodType.POST, url, true, null);
        request.setListener(2, new Request.OnCompleteListener() {
            @Override
            public void onComplete(String s) throws JSONException {
                try {
                    // The new document's rid is read from the "rid" query parameter of response.result.Result.URL
                    JSONObject responseObject = new JSONObject(s);
                    responseObject = responseObject.getJSONObject("response");
                    responseObject = responseObject.getJSONObject("result");
                    responseObject = responseObject.getJSONObject("Result");
                    String urlString = responseObject.getString("URL");
                    // getValue returns null when the URL has no rid parameter, and that case
                    // ends in errorOnFileCreation.
                    UrlQuerySanitizer urlQuerySanitizer = new UrlQuerySanitizer(urlString);
                    String rid = urlQuerySanitizer.getValue("rid");
                    if (rid == null) {
                        listener.errorOnFileCreation();
                        return;
                    }
                    listener.onNewFileCreated(rid);

                } catch (JSONException e) {
                    e.printStackTrace();
                    listener.errorOnFileCreation();
                }
            }
        });
        request.setListener(6, new Request.OnErrorListener() {
            @Override
            public void onError(String s) {
                listener.errorOnFileCreation();
            }
        });

        request.setListener(9, new Request.ExceptionCallback() {
            @Override
            public void onException(Exception e) {
                // The exception is printed and then reported as a plain failure, so the listener
                // never sees its details.
                e.printStackTrace();
                listener.errorOnFileCreation();
            }
        });

        request.send();

    }

    /**
     * Does the data post itself with OkHttp instead of through Request. Both onTokenFetchInitiated
     * and onTokenFetchFailed are empty, so a failed token fetch calls neither listener method.
     */
    private void oldOcrRequest() {
        IAMOAuth2SDK.getInstance(context).getToken(new IAMTokenCallback() {
            @Override
            public void onTokenFetchInitiated() {
            }

            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {

                MediaType JSON = MediaType.get("application/json; charset=utf-8");

                OkHttpClient client1 = NetworkClient.getDefaultHttpClient(context);

                // The raw initializeData is sent form-encoded under "pictureData", not as
                // "cellContent".
                RequestBody formBody = new FormBody.Builder()
                        .add("pictureData", initializeData)
                        .build();

                // The fetched token goes in the Authorization header.
                okhttp3.Request request = new okhttp3.Request.Builder()
                        .addHeader("Authorization", "Zoho-oauthtoken ".concat(iamToken.getToken()))
                        .url(NetworkUtilPreview.getPictureToWorkbookUrl(context))
                        .post(formBody)
                        .build();
                // enqueue runs the call asynchronously. Both listener calls below happen on
                // OkHttp's callback thread.
                client1.newCall(request).enqueue(new Callback() {
                    @Override
                    public void onFailure(Call call, IOException e) {
                        listener.errorOnFileCreation();
                    }

                    @Override
                    public void onResponse(Call call, final Response response) throws IOException {
                        try {
                            // An OkHttp response body can be read only once, so the string is kept
                            // and reused for logging and parsing.
                            String responseString=response.body().string();
                            ZSLoggerPreview.LOGD(NewDocumentRequestPreview.class.getSimpleName(), "onResponse " + responseString);
                            JSONObject respJson = new JSONObject(responseString);
                            if (respJson.has("rid")) {
                                listener.onNewFileCreated(respJson.getString("rid"));
                            } else {
                                ZSLoggerPreview.LOGD(NewDocumentRequestPreview.class.getSimpleName(), "onResponse " + respJson.toString());
                                 listener.errorOnFileCreation();
                            }
                        } catch (JSONException e) {
                            ZSLoggerPreview.LOGD(NewDocumentRequestPreview.class.getSimpleName(), "onResponse " + e);
                            listener.errorOnFileCreation();
                        }
                    }
                });
            }

            @Override
            public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
            }
        });
    }

    /**
     * Receives either the rid of the created document or a failure signal with no details.
     */
    public interface LoadListener {
        void onNewFileCreated(String rid);

        void errorOnFileCreation();
    }
}
