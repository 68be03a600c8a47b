/*
 * Builds the Retrofit client for upload calls and picks the upload host from the stored region
 * domain. getRequiredUploadURL works out a base address and passes it through
 * IAMOAuthToken.getIAMTransformURL and then WorkDriveUrlHandler.pointAtBase.
 * getUploadRetrofitClient pairs that address with an OkHttp client carrying a tracking interceptor
 * and a Jackson converter.
 */
package com.zoho.work.drive.upload;

import com.zoho.workdrive.webservice.api.WorkDriveUrlHandler;
import android.text.TextUtils;

import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.iam.IAMOAuthToken;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.IAMUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.zanalytics.OkHttp3ApiTrackingInterceptor;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.jackson.JacksonConverterFactory;

public class UploadRetrofitBuilder {

    public static final String SERVLET_BASE_URL = "https://upload-accl.zoho.com/";
    public static final String SERVLET_BASE_URL_CN = "https://upload.zoho.com.cn/";
    public static final String SERVLET_LOCAL_BASE_URL = "https://uploadserver.localzoho.com/";
    /**
     * Reassigned on every getUploadRetrofitClient call, so each call returns a newly built client
     * rather than a shared one.
     */
    private static Retrofit retrofit;
    /**
     * Measured in seconds and applied to the connect, write and read timeouts alike.
     */
    private static int timeOut = 90;

    public static String getRequiredUploadURL() {
        String domainURl;
        if (ZDocsPreference.instance.getDclBody() != null && !TextUtils.isEmpty(ZDocsPreference.instance.getDclBody())) {
            if (ZDocsPreference.instance.getDclBody().equalsIgnoreCase("zoho.com")) {
                domainURl = "https://upload-accl." + ZDocsPreference.instance.getDclBody() + File.separator;
            }else if (ZDocsPreference.instance.getDclBody().equalsIgnoreCase("zoho.in")) {
                domainURl = "https://upload-accl." + ZDocsPreference.instance.getDclBody() + File.separator;
            } else {
                domainURl = "https://upload." + ZDocsPreference.instance.getDclBody() + File.separator;
            }
        } else {
            // With no stored domain, IAMUtils.isCNSetup chooses between the two fixed base URLs.
            if (IAMUtils.isCNSetup()) {
                domainURl = SERVLET_BASE_URL_CN;
            } else {
                domainURl = SERVLET_BASE_URL;
            }
        }
        PrintLogUtils.getInstance().printLog(1, "", "-----Check UploadRetrofitBuilder getRequiredUploadURL:" + domainURl + ":" + IAMOAuthToken.getIAMTransformURL(domainURl));
        return WorkDriveUrlHandler.pointAtBase(IAMOAuthToken.getIAMTransformURL(domainURl));
    }

    public static Retrofit getUploadRetrofitClient() {
        OkHttp3ApiTrackingInterceptor okHttp3ApiTracker = new OkHttp3ApiTrackingInterceptor();
        OkHttpClient okHttpClient = new OkHttpClient().newBuilder().connectTimeout(timeOut, TimeUnit.SECONDS).
                writeTimeout(timeOut, TimeUnit.SECONDS).readTimeout(timeOut, TimeUnit.SECONDS)
                .addInterceptor(okHttp3ApiTracker).build();
        // The is_local_api flag switches to the fixed local server URL and skips the domain lookup
        // entirely.
        if (ZohoDocsApplication.is_local_api) {
            retrofit = new Retrofit.Builder().baseUrl(IAMOAuthToken.getIAMTransformURL(UploadRetrofitBuilder.SERVLET_LOCAL_BASE_URL)).client(okHttpClient).
                    addConverterFactory(JacksonConverterFactory.create()).build();
        } else {
            // Retrofit rejects a base URL whose path does not end in "/". Every address built in
            // getRequiredUploadURL ends with one before it is transformed.
            retrofit = new Retrofit.Builder().baseUrl(getRequiredUploadURL()).
                    client(okHttpClient).addConverterFactory(JacksonConverterFactory.create()).build();
        }
        return retrofit;
    }
}
