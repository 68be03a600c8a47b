/*
 * Handles the result of a downloadable-font request and registers each typeface it obtains in
 * TypeFaceStore under the font name. When the platform provider fails and the user is signed in,
 * it loads a cached fontName.ttf from a private app directory or, if no such file exists,
 * downloads the font with Volley. The same object acts as the request's success and error
 * listener, so a download writes the bytes to the cache file and then registers the typeface.
 * Failures are logged only.
 */
package com.zoho.show.text.utils;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import androidx.core.provider.FontsContractCompat;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zoho.show.extendedvolley.FileRequest;
import com.zoho.show.text.R;
import com.zoho.show.text.TextException;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Arrays;

class CustomFontRequestCallBack extends FontsContractCompat.FontRequestCallback implements Response.Listener<byte[]>, Response.ErrorListener {
    private Context context;
    private String fontName;
    private final File folder;
    private RequestQueue requestQueue;
    private boolean userSignedIn;

    CustomFontRequestCallBack(Context context, String fontName, RequestQueue requestQueue, boolean userSignedIn) {
        this.context = context;
        this.fontName = fontName;
        // Downloaded fonts are cached as fontName.ttf in this private app directory, which is
        // created here if it does not exist.
        folder = context.getApplicationContext().getDir("font", Context.MODE_PRIVATE);
        this.requestQueue = requestQueue;
        this.userSignedIn = userSignedIn;
        if(!folder.exists())
            folder.mkdir();
    }

    @Override
    public void onTypefaceRetrieved(Typeface typeface) {
        super.onTypefaceRetrieved(typeface);
        TypeFaceStore.addTypeFace(fontName, typeface);
    }

    @Override
    public void onTypefaceRequestFailed(int reason) {
        super.onTypefaceRequestFailed(reason);
        // Users who are not signed in get no fallback when the platform provider cannot supply the
        // font.
        if (userSignedIn) {
            if(Arrays.asList(folder.list()).contains(fontName+".ttf")){
                File filePath = new File(folder, fontName + ".ttf");
                if (filePath.exists()) {
                    try {
                        Typeface typeface = Typeface.createFromFile(filePath);
                        TypeFaceStore.addTypeFace(fontName, typeface);
                    }catch (Exception e){
                        TextException.logExceptions(e);
                    }
                }
            }
            else {
                // The base URL comes from the workdrive.base.url system property, falling back to
                // the fonts_server string resource, and the path ends in /fontName/font.ttf.
                String url = System.getProperty("workdrive.base.url", context.getString(R.string.fonts_server)) + "/" + fontName + "/font.ttf";
                FileRequest request = new FileRequest(Request.Method.GET, url, this, this, null);
                // Sets a 10-second timeout with Volley's default retry count and backoff
                // multiplier.
                request.setRetryPolicy(new DefaultRetryPolicy(10000, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                requestQueue.add(request);
            }
        }
    }

    /**
     * Writes the bytes to the cache file before loading the font from it, so a later failed
     * request for the same font reads from disk instead of downloading. An IOException is logged
     * and no typeface is stored.
     */
    @Override
    public void onResponse(byte[] resource_byte) {
        try{
            File filePath = new File(folder, fontName+".ttf");
            OutputStream stream = new FileOutputStream(filePath);
            try {
                stream.write(resource_byte);
            } finally {
                stream.close();
            }
            Typeface typeface = Typeface.createFromFile(filePath);
            TypeFaceStore.addTypeFace(fontName, typeface);
        }catch (IOException e){
            TextException.logExceptions(e);
        }
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        // The error is only logged; no typeface is registered.
        Log.d("Error"," "+error);
    }
}
