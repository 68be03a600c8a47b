/*
 * Builds HttpURLConnection requests with 60-second connect and read timeouts, a fixed User-Agent,
 * per-call headers and the MDM headers taken from the application context. It can also return a
 * response as a stream or as a string. A single shared instance is created by init and read by
 * getInstance. Its Context is used only when the three-argument getOAuthConnection has to fetch an
 * access token. A string request runs getStringResponse, then getResponse, then getConnection or
 * getOAuthConnection, then a status check, then getResponseString, which reads and closes the
 * stream. Every builder calls connect() before returning and turns network failures into plain
 * Exceptions with a short message.
 */
package com.zoho.work.drive.api;

import android.content.Context;
import android.text.TextUtils;

import com.zoho.work.drive.WorkDriveApplication;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.utils.Logger;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;
import java.io.Writer;
import java.net.URL;
import java.util.Map;

import java.net.HttpURLConnection;

public class ZDocsAPIs {

    /**
     * Stays null until init runs; each init call replaces it with a new instance.
     */
    private static ZDocsAPIs mInstance;
    /**
     * Used only by the three-argument getOAuthConnection when it has to fetch a token without a
     * given Authorization value.
     */
    private final Context mContext;

    protected ZDocsAPIs(Context mContext) {
        this.mContext = mContext;
    }

    /**
     * Returns null if init has not been called yet.
     */
    public static ZDocsAPIs getInstance() {
        return mInstance;
    }

    public static void init(Context mContext) {
        mInstance = new ZDocsAPIs(mContext);
    }

    public String getStringResponse(String url, String headers) throws Exception {
        // The POST path through getResponse never passes the headers argument to getConnection, so
        // here it has no effect on the request.
        return getResponseString(getResponse(url,headers));
    }

    public InputStream getResponse(String url, String headers) throws Exception {
        // With isOauth false the request goes through getConnection, which takes no headers, so
        // the headers argument is not sent.
        return getResponse(url, "POST", false, headers);//No I18N
    }

    public InputStream getOAuthResponse(String url, String headers) throws Exception {
        // The headers string ends up as the Authorization value of the three-argument
        // getOAuthConnection; if it is empty, that method fetches a token instead.
        return getResponse(url, "GET", true, headers);//No I18N
    }

    /**
     * Exceptions thrown by the connection builders are plain Exceptions, not IOExceptions, so they
     * pass the catch below unchanged and keep messages such as "Request Timed Out".
     */
    public InputStream getResponse(String url, String method, boolean isOauth, String headers) throws Exception {
        InputStream input = null;
        try {
            HttpURLConnection con;
            if (isOauth) {
                con = getOAuthConnection(url, method,headers);
            } else {
                con = getConnection(url, method);
            }
            // getResponseCode can throw IOException; the catch below turns that into the "unable
            // to connect" message.
            int response = con.getResponseCode();
            // Only 200 counts as success, so a 201 or 204 also disconnects and throws. The generic
            // Exception thrown here is not an IOException, so the catch below does not rewrap it.
            if (response != HttpURLConnection.HTTP_OK) {
                con.disconnect();
                throw new Exception("Error occurred while performing operation.");//No I18N
            }
            input = con.getInputStream();
        } catch (IOException e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getResponse IOException:"+e,getClass().getSimpleName());
            throw new Exception("We were unable to connect to the server.");//No I18N
        }
        // On success the caller owns the stream and must close it; getResponseString does this.
        return input;
    }

    /**
     * Returns null for a null stream. readLine drops the line breaks, so a body of "a\nb" comes
     * back as "ab". A read error is logged, and whatever was read before it is returned.
     */
    public String getResponseString(InputStream input) {
        if(input == null) {
            return null;
        }
        StringBuilder out = new StringBuilder();
        BufferedReader in = null;
        String line;
        try {
            in = new BufferedReader(new InputStreamReader(input), 2048);
            while ((line = in.readLine()) != null) {
                out.append(line);
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getResponseString Exception:" + e, getClass().getSimpleName());
        } finally {
            // Both the raw stream and the reader are closed in finally, so the stream is released
            // even after a read error. Closing the reader also closes the stream, and failures
            // from the second close are swallowed by closeResources.
            closeResources(input);
            closeResources(in);
        }
        return out.toString();
    }


    /**
     * Closes only InputStream, Reader, OutputStream or Writer. Null is ignored, any other type is
     * logged and left open, and close failures are logged rather than thrown.
     */
    public void closeResources(Object obj) {
        if(obj == null) {
            return;
        }

        try {
            if(obj instanceof InputStream) {
                ((InputStream)obj).close();
            }
            else if(obj instanceof Reader) {
                ((Reader)obj).close();
            }
            else if(obj instanceof OutputStream) {
                ((OutputStream)obj).close();
            }
            else if(obj instanceof Writer) {
                ((Writer)obj).close();
            }
            else {
                Logger.INSTANCE.print("-----Check ZDocsAPIs closeResources:" + obj + " not matching. Hence not closing", getClass().getSimpleName());
            }
        } catch (Exception e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs closeResources Exception:" + e, getClass().getSimpleName());
        }
    }

    public HttpURLConnection getConnection(String url, String method) throws Exception{
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod(method);
            // 60 * 1000 gives 60000 ms for both the connect timeout and the read timeout.
            con.setConnectTimeout(60 * 1000);
            con.setReadTimeout(60 * 1000);
            con.setRequestProperty("User-Agent", "Zoho Docs/");//No I18N
            // MDM headers with a null key are skipped. setRequestProperty replaces earlier values,
            // so an MDM header named User-Agent would override the one above.
            for (Map.Entry<String, String> mdmHeaderMap : WorkDriveApplication.Companion.getContext().getMDMHeaders().entrySet()) {
                if(mdmHeaderMap.getKey() != null) {
                    con.setRequestProperty(mdmHeaderMap.getKey(), mdmHeaderMap.getValue());
                }
            }
            // Headers must all be set before connect(), because HttpURLConnection does not accept
            // new request properties once it is connected.
            con.connect();
            return con;
        } catch (java.net.ConnectException e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getConnection ConnectException:"+e, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (java.net.SocketTimeoutException e2) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getConnection SocketTimeoutException:"+e2, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (IOException ie) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getConnection IOException:"+ie, getClass().getSimpleName());
            throw new Exception("We were unable to connect to the server.");//No I18N
        }
    }

    /**
     * Builds a connection that authenticates with a cookie ticket instead of an Authorization
     * header. The same formParam value is sent as both Accept and Content-type.
     */
    public HttpURLConnection getConnectionForExternalShare(String url, String method, String iamTicket, String formParam, boolean isDownloadServerApi, String encryptedEmailId, String userFdIdCookie) throws Exception{
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(60 * 1000);
            con.setReadTimeout(60 * 1000);
            con.setRequestProperty("User-Agent", "Zoho Docs/");//No I18N
            con.addRequestProperty("Cookie",iamTicket); //NO I18N
            con.setRequestProperty("Accept",formParam);//NO I18N
            con.setRequestProperty("Content-type",formParam);//NO I18N
            if (!TextUtils.isEmpty(encryptedEmailId)){
                con.setRequestProperty("encrypted-email-id", encryptedEmailId);
            }
            if (!TextUtils.isEmpty(userFdIdCookie)){
                // setRequestProperty replaces every existing value for Cookie, so a non-empty
                // userFdIdCookie takes the place of the iamTicket cookie added above. The MDM
                // headers are only applied when this cookie is empty.
                con.setRequestProperty("Cookie", userFdIdCookie);
            }else {
                for (Map.Entry<String, String> mdmHeaderMap : WorkDriveApplication.Companion.getContext().getMDMHeaders().entrySet()) {
                    if(mdmHeaderMap.getKey() != null) {
                        con.setRequestProperty(mdmHeaderMap.getKey(), mdmHeaderMap.getValue());
                    }
                }
            }
            // Download-server calls get two extra oauth headers; otherwise the method only logs.
            if(isDownloadServerApi){
                con.addRequestProperty("oauth-service","TeamDrive");//NO I18N
                con.addRequestProperty("oauth-scope","files");//NO I18N
            } else{
                Logger.INSTANCE.print("-----Check ZDocsAPIs getConnectionForExternalShare IS_DOWNLOAD_SERVER_API FALSE------", getClass().getSimpleName());
            }
            con.connect();
            return con;
        } catch (java.net.ConnectException e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getConnectionForExternalShare ConnectException:"+e, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (java.net.SocketTimeoutException e2) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getConnectionForExternalShare SocketTimeoutException:"+e2, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (IOException ie) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getConnectionForExternalShare IOException:"+ie, getClass().getSimpleName());
            throw new Exception("We were unable to connect to the server.");//No I18N
        }
    }

    /**
     * Only the presence of the authorization value is logged, never the value itself. When
     * userFdIdCookie is non-empty no Authorization header is sent, and the cookie together with
     * any x-auth-id and encrypted-email-id headers carries the identity.
     */
    public HttpURLConnection getOAuthConnection(String url, String method,String OAUTH_AUTHORIZATION, String formParam, boolean isDownloadServerApi, String teamID, String encryptedEmailId, String userFdIdCookie ) throws Exception{
        Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection downloadURL:"+url, getClass().getSimpleName());
        Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection apiMethodType:"+method, getClass().getSimpleName());
        Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection OAUTH_AUTHORIZATION present:"+!TextUtils.isEmpty(OAUTH_AUTHORIZATION), getClass().getSimpleName());
        Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection contentType:"+formParam, getClass().getSimpleName());
        Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection IS_DOWNLOAD_SERVER_API:"+isDownloadServerApi, getClass().getSimpleName());
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(60 * 1000);
            con.setReadTimeout(60 * 1000);
            con.setRequestProperty("User-Agent", "Zoho Docs/");//No I18N
            if (TextUtils.isEmpty(userFdIdCookie)){
                con.addRequestProperty("Authorization", OAUTH_AUTHORIZATION);//NO I18N
            }
            con.setRequestProperty("Accept",formParam);//NO I18N
            con.setRequestProperty("Content-type",formParam);//NO I18N
            if (!TextUtils.isEmpty(teamID)){
                con.setRequestProperty("x-auth-id",teamID);
            }
            if (!TextUtils.isEmpty(encryptedEmailId)){
                con.setRequestProperty("encrypted-email-id", encryptedEmailId);
            }
            if (!TextUtils.isEmpty(userFdIdCookie)) {
                Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection userSecretId present", "", 3);
                con.setRequestProperty("Cookie", userFdIdCookie);
            }else {
                // The MDM headers are set after Accept, Content-type and the id headers, so an MDM
                // header with the same name replaces them. As in the external-share builder, they
                // are skipped when a cookie is used.
                for (Map.Entry<String, String> mdmHeaderMap : WorkDriveApplication.Companion.getContext().getMDMHeaders().entrySet()) {
                    if(mdmHeaderMap.getKey() != null) {
                        con.setRequestProperty(mdmHeaderMap.getKey(), mdmHeaderMap.getValue());
                    }
                }
            }

            if(isDownloadServerApi){
                Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection IS_DOWNLOAD_SERVER_API TRUE------", getClass().getSimpleName());
                con.addRequestProperty("oauth-service","TeamDrive");//NO I18N
                con.addRequestProperty("oauth-scope","files");//NO I18N
            } else{
                Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection IS_DOWNLOAD_SERVER_API FALSE------", getClass().getSimpleName());
            }

            con.connect();

            return con;
        } catch (java.net.ConnectException e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection ConnectException:"+e, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (java.net.SocketTimeoutException e2) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection SocketTimeoutException:"+e2, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (IOException ie) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection IOException:"+ie, getClass().getSimpleName());
            throw new Exception("We were unable to connect to the server.");//No I18N
        }
    }
    /**
     * The MDM headers are applied before Authorization, so the Authorization header added below is
     * not replaced by them.
     */
    public HttpURLConnection getOAuthConnection(String url, String method,String OAUTH_AUTHORIZATION) throws Exception{
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(60 * 1000);
            con.setReadTimeout(60 * 1000);
            con.setRequestProperty("User-Agent", "Zoho Docs/");//No I18N
            for (Map.Entry<String, String> mdmHeaderMap : WorkDriveApplication.Companion.getContext().getMDMHeaders().entrySet()) {
                if(mdmHeaderMap.getKey() != null) {
                    con.setRequestProperty(mdmHeaderMap.getKey(), mdmHeaderMap.getValue());
                }
            }
            // With an empty or null value, a token is fetched through LoginUtil using the Context
            // stored at init. Either way exactly one Authorization header is added.
            if (TextUtils.isEmpty(OAUTH_AUTHORIZATION)) {
                OAUTH_AUTHORIZATION = LoginUtil.getAccessTokenForServices(mContext, true, null);
                con.addRequestProperty("Authorization", OAUTH_AUTHORIZATION);//NO I18N
            }else{
                con.addRequestProperty("Authorization", OAUTH_AUTHORIZATION);//NO I18N
            }
            con.connect();
            return con;
        } catch (java.net.ConnectException e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection ConnectException:"+e, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (java.net.SocketTimeoutException e2) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection SocketTimeoutException:"+e2, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (IOException ie) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getOAuthConnection IOException:"+ie, getClass().getSimpleName());
            throw new Exception("We were unable to connect to the server.");//No I18N
        }
    }
    /**
     * Builds a connection with a fixed cookie, a "from" header and the given Authorization value,
     * which is used as-is with no token fallback. The projects auth ID is logged in full and is
     * sent as x-auth-id only when it is non-empty.
     */
    public HttpURLConnection getWriterConnection(String url, String method, String OAUTH_AUTHORIZATION, String PROJECTS_AUTH_ID) throws Exception {
        Logger.INSTANCE.print("-----Check ZDocsAPIs getWriterConnection downloadURL:"+url, getClass().getSimpleName());
        Logger.INSTANCE.print("-----Check ZDocsAPIs getWriterConnection apiMethodType:"+method, getClass().getSimpleName());
        Logger.INSTANCE.print("-----Check ZDocsAPIs getWriterConnection projectsAuthID:"+PROJECTS_AUTH_ID, getClass().getSimpleName());
        try {
            URL u = new URL(url);
            HttpURLConnection con = (HttpURLConnection) u.openConnection();
            con.setRequestMethod(method);
            con.setConnectTimeout(60 * 1000);
            con.setReadTimeout(60 * 1000);
            con.setRequestProperty("Cookie", "ZDT_IPRC=1");//No I18N
            con.addRequestProperty("Authorization", OAUTH_AUTHORIZATION);//NO I18N
            con.addRequestProperty("from","workdrive_mobileapp");//NO I18N
            if(!TextUtils.isEmpty(PROJECTS_AUTH_ID)){
                con.setRequestProperty("x-auth-id", PROJECTS_AUTH_ID);
            }
            // The MDM headers come last here, so they can override the Cookie, from or x-auth-id
            // values set above.
            for (Map.Entry<String, String> mdmHeaderMap : WorkDriveApplication.Companion.getContext().getMDMHeaders().entrySet()) {
                if(mdmHeaderMap.getKey() != null) {
                    con.setRequestProperty(mdmHeaderMap.getKey(), mdmHeaderMap.getValue());
                }
            }
            con.connect();
            return con;
        } catch (java.net.ConnectException e) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getWriterConnection ConnectException:"+e, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (java.net.SocketTimeoutException e2) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getWriterConnection SocketTimeoutException:"+e2, getClass().getSimpleName());
            throw new Exception("Request Timed Out");//No I18N
        } catch (IOException ie) {
            Logger.INSTANCE.print("-----Check ZDocsAPIs getWriterConnection IOException:"+ie, getClass().getSimpleName());
            throw new Exception("We were unable to connect to the server.");//No I18N
        }
    }
}
