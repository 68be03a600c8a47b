/*
 * Runs one HTTP call off the main thread and hands the text of the reply to an FCMApiListener on
 * the main thread. The constructor fixes the call: apiType picks the request shape, and the URL,
 * action string and token fill it in. doInBackground either configures an HttpURLConnection and
 * reads its body in shared code after the switch, or, for types 4 and 7, sends through an Apache
 * HttpClient and returns straight away. It yields the body as a String, or null after any caught
 * failure. onPostExecute then routes that value to the listener, which must be set with
 * setListener before the task runs.
 */
package com.zoho.work.drive.fcm;

import android.os.AsyncTask;
import android.os.Build;
import android.os.StrictMode;

import com.zoho.work.drive.preference.ZFCMPreference;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.entity.mime.HttpMultipartMode;
import org.apache.http.entity.mime.MultipartEntityBuilder;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.util.EntityUtils;

/**
 * AsyncTask used to call the given api, get the response and pass it to the listener callbacks.
 */
public class FCMAsyncTask extends AsyncTask<Void, Void, Object> {

    /**
     * Form field names sent with the register and unregister requests of apiType 4 and 5;
     * FCM_AND_DEVICE is the value sent for FCM_OS_CODE.
     */
    public static final String FCM_ACTION = "action";
    public static final String FCM_OS_CODE = "oscode";
    public static final String FCM_AND_DEVICE = "AND";
    public static final String FCM_APP_ID = "appid";
    public static final String FCM_NF_ID = "nfid";
    public static final String FCM_INS_ID = "insid";
    public static final String FCM_S_INFO = "sinfo";
    public static final String FCM_D_INFO = "dinfo";

    /**
     * Action strings; the action actually sent is whatever the constructor received, so these are
     * only ready-made values for callers.
     */
    public static final String FCM_REGISTER_UNS = "registeruns";
    public static final String FCM_UNREGISTER_UNS = "unregisteruns";

    private String mDocsFCMUrl;
    private String mDocsRegisterAction;
    private String oAuthToken;
    /**
     * Seed for the StringBuilder that collects the response, so the result starts empty before the
     * first line is appended.
     */
    private String emptyString = "";
    /**
     * System property key, looked up once per read, for the separator added after every line of
     * the response.
     */
    private String line_separator = "line.separator";

    private FCMApiListener mFCMApiListener;
    /**
     * Held as a field but opened and closed within a single doInBackground run.
     */
    private BufferedReader bufferedReader;
    /**
     * Chooses the switch case in doInBackground; a value with no case only logs and ends with a
     * null result.
     */
    private int apiType = 0;

    /**
     * Only stores the arguments; no network work happens until execute. The token is sent verbatim
     * as the Authorization header by every case except 3, 551 and 553.
     */
    public FCMAsyncTask(int apiType, String urlStr, String registerOrUnregisterAction, String oAuthToken) {
        this.oAuthToken = oAuthToken;
        this.mDocsFCMUrl = urlStr;
        this.apiType = apiType;
        this.mDocsRegisterAction = registerOrUnregisterAction;
    }



    /**
     * Sets {@link FCMApiListener} for this class to pass the results.
     */
    public void setListener(FCMApiListener fcmApiListener) {
        // Read on the main thread in onPostExecute; when it is null there, the result is only
        // logged and dropped.
        this.mFCMApiListener = fcmApiListener;
    }

    @Override
    protected Object doInBackground(Void... voids) {
        // Lifts every StrictMode thread restriction on this worker thread from API 10 upward,
        // before any connection is opened.
        if (Build.VERSION.SDK_INT > 9) {
            StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
            StrictMode.setThreadPolicy(policy);
        }

        try {
            HttpURLConnection urlConnection = null;

            URL url = new URL(this.mDocsFCMUrl);
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FCMAsyncTask doInBackground URL:" + apiType + ":" + this.mDocsFCMUrl);
            // Most cases only configure the connection, and the shared code after the switch
            // connects and reads the body. Cases 4 and 7 return from inside the switch when their
            // request succeeds.
            switch (apiType) {
                // Plain GET with 30-second connect and read timeouts plus a User-Agent header.
                case 1:
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.setRequestProperty("User-Agent", "Zoho Docs/");
                    urlConnection.addRequestProperty("Authorization", this.oAuthToken);
                    break;

                // POST with no body written; only the timeouts and the token header are set.
                case 2:
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.addRequestProperty("Authorization", this.oAuthToken);
                    break;

                // JSON POST headers with output enabled but no body written here and no timeouts
                // set. It is one of the three cases that send no Authorization header.
                case 3:
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setRequestProperty("Content-type", "application/json");
                    urlConnection.setRequestProperty("Accept", "application/json");
                    urlConnection.setRequestProperty("User-Agent", "Zoho Docs/");
                    break;

                // Same request shape as case 2; only the log line differs.
                case 68:
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FCMAsyncTask doInBackground ZOHO_SHOW_DOCUMENT:" + this.mDocsFCMUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.addRequestProperty("Authorization", this.oAuthToken);
                    break;

                // Same as case 1 without the User-Agent header.
                case 507:
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FCMAsyncTask doInBackground UPLOAD_RESPONSE_URL URL:" + this.mDocsFCMUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.addRequestProperty("Authorization", this.oAuthToken);
                    break;
                // The two types share one GET that also asks for any content type in the Accept
                // header.
                case 550:
                case 554:
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FCMAsyncTask doInBackground TEAM_EDITION_ROLES URL:" + this.mDocsFCMUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.addRequestProperty("Authorization", this.oAuthToken);
                    urlConnection.addRequestProperty("Accept", "*/*");
                    break;

                // GET with timeouts and no Authorization header; case 553 below builds the same
                // request.
                case 551:
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FCMAsyncTask doInBackground SHORTEN_LINKS URL:" + this.mDocsFCMUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    break;

                case 553:
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check FCMAsyncTask doInBackground GET_EXTERNAL_SHARE_PREVIEW_INFO URL:" + this.mDocsFCMUrl);
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    break;

                // Multipart POST carrying the seven register/unregister fields. The body is
                // returned whatever the HTTP status is, so an error page reaches onSuccess as
                // text. The finally block shuts the client's connection manager down on both
                // paths, so each run uses a fresh client.
                case 4: {
                    HttpClient httpclient = new DefaultHttpClient();
                    try {
                        HttpPost httppost = new HttpPost(this.mDocsFCMUrl);
                        httppost.setHeader("Authorization", this.oAuthToken);
                        MultipartEntityBuilder entity = MultipartEntityBuilder.create();
                        entity.setMode(HttpMultipartMode.BROWSER_COMPATIBLE);
                        entity.addTextBody(FCM_ACTION, this.mDocsRegisterAction);
                        entity.addTextBody(FCM_OS_CODE, FCM_AND_DEVICE);
                        entity.addTextBody(FCM_APP_ID, "com.zoho.work.drive");
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(),"-----Check FCMAsyncTask Register and Unregister FCM_APP_ID:com.zoho.work.drive:" + this.mDocsRegisterAction);
                        // The notification id comes from the refresh token stored in
                        // ZFCMPreference and the instance id from the same store; both are read at
                        // send time, not at construction.
                        entity.addTextBody(FCM_NF_ID, ZFCMPreference.instance.getFCMRefreshToken());
                        entity.addTextBody(FCM_INS_ID, ZFCMPreference.instance.getFCMInsID());
                        entity.addTextBody(FCM_S_INFO, Build.VERSION.RELEASE);
                        entity.addTextBody(FCM_D_INFO, FCMUtils.getDeviceName());
                        httppost.setEntity(entity.build());
                        HttpResponse response = httpclient.execute(httppost);
                        HttpEntity entity1 = response.getEntity();
                        String result = EntityUtils.toString(entity1);
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask Register and Unregister result:" + result);
                        return result;
                    } catch (Exception e) {
                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask Register and Unregister Exception 4:" + e.toString());
                        e.printStackTrace();
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }
                    break;
                }

                // Carries the same seven fields as apiType 4, url-encoded and written to the
                // connection body. Once the body is written, the shared response code reads the
                // reply.
                case 5:
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("POST");
                    urlConnection.setDoOutput(true);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.addRequestProperty("Authorization", this.oAuthToken);

                    List<BasicNameValuePair> params = new ArrayList<BasicNameValuePair>();
                    params.add(new BasicNameValuePair(FCM_ACTION, this.mDocsRegisterAction));
                    params.add(new BasicNameValuePair(FCM_OS_CODE, FCM_AND_DEVICE));
                    params.add(new BasicNameValuePair(FCM_APP_ID, "com.zoho.work.drive"));
                    params.add(new BasicNameValuePair(FCM_NF_ID, ZFCMPreference.instance.getFCMRefreshToken()));
                    params.add(new BasicNameValuePair(FCM_INS_ID, ZFCMPreference.instance.getFCMInsID()));
                    params.add(new BasicNameValuePair(FCM_S_INFO, Build.VERSION.RELEASE));
                    params.add(new BasicNameValuePair(FCM_D_INFO, FCMUtils.getDeviceName()));

                    // UrlEncodedFormEntity with no charset uses the Apache default encoding; its
                    // constructor can throw the UnsupportedEncodingException caught at the end of
                    // the method.
                    UrlEncodedFormEntity formEntity = new UrlEncodedFormEntity(params);
                    OutputStream os = null;
                    // The finally block closes the stream even when writeTo throws, before the
                    // exception reaches the outer handlers.
                    try {
                        os = urlConnection.getOutputStream();
                        formEntity.writeTo(os);
                    } finally {
                        if (os != null) {
                            os.close();
                        }
                    }
                    break;

                case 6:
                    urlConnection = (HttpURLConnection) url.openConnection();
                    urlConnection.setRequestMethod("GET");
                    // The form body below needs output on; HttpURLConnection then sends it as a POST.
                    urlConnection.setDoOutput(true);
                    urlConnection.setConnectTimeout(30000);
                    urlConnection.setReadTimeout(30000);
                    urlConnection.addRequestProperty("Authorization", this.oAuthToken);
                    // Sends a single form field whose value is empty.
                    List<BasicNameValuePair> params1 = new ArrayList<BasicNameValuePair>();
                    params1.add(new BasicNameValuePair("userId", ""));
                    UrlEncodedFormEntity formEntity1 = new UrlEncodedFormEntity(params1);
                    os = urlConnection.getOutputStream();
                    formEntity1.writeTo(os);
                    os.toString();
                    break;
                // GET through the Apache client; like case 4 it returns the raw body without
                // looking at the status code and shuts the client down afterwards.
                case 7:
                    HttpClient httpclient = new DefaultHttpClient();
                    try {
                        HttpGet httpget = new HttpGet(mDocsFCMUrl);
                        httpget.setHeader("Authorization", this.oAuthToken);
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground 7 URL:" + this.mDocsFCMUrl);
                        HttpResponse response = httpclient.execute(httpget);
                        HttpEntity entity1 = response.getEntity();
                        String result = EntityUtils.toString(entity1);
                        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground 7 result:" + result);
                        return result;
                    } catch (Exception e) {
                        PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground 7 Exception:" + e.toString());
                        e.printStackTrace();
                    } finally {
                        httpclient.getConnectionManager().shutdown();
                    }
                    break;

                default:
                    PrintLogUtils.getInstance().printLog(2, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground default----------");
                    break;

            }
            // Shared response path for every case that set up urlConnection. getResponseCode sends
            // the request if connect had not already done so, and getInputStream throws
            // FileNotFoundException for 404 or 410 and IOException for other error statuses. Such
            // replies therefore reach the outer catch blocks and give null, so error bodies are
            // never read.
            try {
                urlConnection.connect();
                int responseCode = urlConnection.getResponseCode();
                String responseMessage = urlConnection.getResponseMessage();
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground responseCode:" + responseCode + ":" + responseMessage);
                InputStream in = urlConnection.getInputStream();
                bufferedReader = new BufferedReader(new InputStreamReader(in));
                StringBuilder stringBuilder = new StringBuilder(emptyString);

                String str = System.getProperty(line_separator);
                // A read failure is logged, and the task returns null instead of a partial result.
                try {
                    String readLine;
                    while ((readLine = bufferedReader.readLine()) != null) {
                        // Every line, the last one included, gets the separator appended, so
                        // "a\nb" comes back as "a" + sep + "b" + sep.
                        stringBuilder.append(readLine + str);
                    }
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground Exception2:" + stringBuilder.length());
                    bufferedReader.close();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground Exception2:" + e.toString());
                    e.printStackTrace();
                    return null;
                }
                // The inner finally disconnects after this value is computed, on both the normal
                // and the exception path.
                return stringBuilder.toString();
            } finally {
                urlConnection.disconnect();
            }
        } catch (UnsupportedEncodingException e2) {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground UnsupportedEncodingException:" + apiType + ":" + e2.toString());
        } catch (ClientProtocolException e3) {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground ClientProtocolException:" + apiType + ":" + e3.toString());
        } catch (FileNotFoundException e4) {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground FileNotFoundException:" + apiType + ":" + e4.toString());
        } catch (IOException e5) {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground IOException2:" + apiType + ":" + e5.toString());
        } catch (Exception e6) {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask doInBackground Exception:" + apiType + ":" + e6.toString());
        }

        // Reached only after a caught exception; every successful path returns from inside the
        // try.
        return null;
    }

    @Override
    protected void onPostExecute(Object object) {
        // Runs on the main thread with the value from doInBackground: null becomes onNullResponse,
        // a String becomes onSuccess, and any other object becomes onException. Each callback that
        // carries no value gets null.
        if (mFCMApiListener != null) {
            try {
                if (object == null) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask onPostExecute onNullResponse------");
                    mFCMApiListener.onNullResponse(null);
                } else if (object instanceof String) {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask onPostExecute1-----");
                    mFCMApiListener.onSuccess((String) object);
                } else {
                    PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check FCMAsyncTask onPostExecute onException:" + object);
                    mFCMApiListener.onException(null);
                }
            } catch (Exception e) {
                PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask onPostExecute Exception:" + e.toString());
                e.printStackTrace();
                mFCMApiListener.onException(null);
            }
        } else {
            PrintLogUtils.getInstance().printLog(3, this.getClass().getName(),"-----Check FCMAsyncTask onPostExecute FCMApiListener NULL------");
        }
    }
}
