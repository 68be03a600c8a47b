// Analytics stand-in (the older analytics SDK is not served): the OkHttp interceptor that would time
// API calls for the tracker; it hands each request on unchanged and records nothing.
package com.zoho.zanalytics;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Response;

public class OkHttp3ApiTrackingInterceptor implements Interceptor {
    @Override
    public Response intercept(Chain chain) throws IOException {
        return chain.proceed(chain.request());
    }
}
