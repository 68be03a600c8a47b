/*
 * Loads the fonts named by a caller into the typeface store. A font whose .ttf already sits in the
 * app's private "font" directory is read from disk; any other font gets a low-priority HTTP
 * request that writes the file and then registers it. The constructor starts all the work. Each
 * finished font, whether loaded, downloaded, rejected or failed, goes through
 * checkDownloadedStatus, which counts completions against the number of requested names and fires
 * the completed callback when the two match.
 */
package com.zoho.show.renderer.slideshow;

import android.content.Context;
import android.graphics.Typeface;
import android.util.Log;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.zoho.show.extendedvolley.FileRequest;
import com.zoho.show.extendedvolley.ShowImageLoaderInstance;
import com.zoho.show.renderer.constants.ShowConfig;
import com.zoho.show.renderer.constants.Urls;
import com.zoho.show.text.TextException;
import com.zoho.show.text.utils.TypeFaceStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

class OnDemandFontDownloader {

    /**
     * fontsCount holds the number of requested names and downloadedCount the number finished so
     * far; both are shared by the constructor's cached path and the asynchronous request
     * callbacks.
     */
    private OnDemandDownloadStatus onDemandDownloadStatus;
    private int fontsCount;
    private int downloadedCount = 0;

    OnDemandFontDownloader(Context context , ArrayList<String> fonts , OnDemandDownloadStatus onDemandDownloadStatus) {
        this.onDemandDownloadStatus = onDemandDownloadStatus;
        // With no fonts the callback fires at once, inside the constructor, before any directory
        // is touched.
        if (fonts.size() == 0) {
            onDemandDownloadStatus.completed();
            return;
        }
        fontsCount = fonts.size();
        // Mode 0 is Context.MODE_PRIVATE, so the directory belongs to this app only.
        File internalPrivateStorage = context.getApplicationContext().getDir("font", 0);
        if (!internalPrivateStorage.exists()) {
            internalPrivateStorage.mkdir();
        }

        // One listing taken before the loop decides which names are already on disk.
        List fontList = Arrays.asList(internalPrivateStorage.list());

        for (String fontName : fonts) {
            // The canonical-path check rejects names such as ../x that would resolve outside the
            // directory; such a font is skipped but still counts toward completion.
            if ( !isInsideFolder( internalPrivateStorage, new File( internalPrivateStorage , fontName + ".ttf" ) ) ) {
                checkDownloadedStatus();
                continue;
            }
            if( fontList.indexOf( fontName + ".ttf" ) == -1 )
                ShowImageLoaderInstance.getInstance().getRequestQueue().add(getFileRequest( internalPrivateStorage , fontName));
            else {
                File fontFile = new File( internalPrivateStorage , fontName + ".ttf" );
                if( fontFile.exists() ) {
                    try {
                        // A file that cannot be turned into a typeface is logged, and the font
                        // still counts as finished.
                        TypeFaceStore.addTypeFace(fontName, Typeface.createFromFile(fontFile));
                    } catch (Exception exception) {
                        TextException.logExceptions(exception);
                    }
                    checkDownloadedStatus();
                }
            }
        }
    }

    private FileRequest getFileRequest( final File folder , final String fontName) {
        // The workdrive.base.url system property overrides the font server, and each font is
        // fetched as base/name/font.ttf.
        String fontUrl = System.getProperty("workdrive.base.url", Urls.font_server) + "/" + fontName + "/font.ttf" ;
        FileRequest request = new FileRequest( Request.Method.GET, fontUrl, new Response.Listener<byte[]>() {
            @Override
            public void onResponse(byte[] response) {
                try {
                    Log.e("Response On Demand "," " + fontName   );
                    File file = new File( folder , fontName + ".ttf" );
                    if ( !isInsideFolder( folder, file ) ) {
                        checkDownloadedStatus();
                        return;
                    }
                    OutputStream outputStream =new FileOutputStream(file);
                    try {
                        outputStream.write(response);
                    } finally {
                        outputStream.close();
                    }
                    // A typeface that cannot be built from the saved bytes is logged, but the font
                    // still counts as finished.
                    try {
                        TypeFaceStore.addTypeFace( fontName, Typeface.createFromFile( file ) );
                    } catch (RuntimeException exception) {
                        TextException.logExceptions(exception);
                    }
                    checkDownloadedStatus();
                } catch (IOException e) {
                    checkDownloadedStatus();
                    SlideShowExceptions.logExceptions(e);
                }
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                // Network failures are counted as finished too, so one unreachable font does not
                // hold back the completion callback.
                checkDownloadedStatus();
            }
        },null) {
            @Override
            public Priority getPriority() {
                return Priority.LOW;
            }
        };
        request.setTag( ShowConfig.SHOW_VOLLEY_TAGS.SHOW_FONT_FETCH );
        // 10 second timeout, one retry, and a backoff multiplier of 1.0, so the retry keeps the
        // same timeout.
        request.setRetryPolicy(new DefaultRetryPolicy(10000, 1, 1.0F));
        return  request;
    }
    private static boolean isInsideFolder( File folder, File file ) {
        try {
            String basePath = folder.getCanonicalPath();
            String filePath = file.getCanonicalPath();
            // The trailing separator stops a sibling such as app_font2 from matching a base of
            // app_font, and the folder itself does not match.
            return filePath.startsWith( basePath + File.separator );
        } catch (IOException e) {
            return false;
        }
    }

    private void checkDownloadedStatus() {
        downloadedCount++;
        // Example: with three names, one cached and two downloaded, completed fires on the third
        // call.
        if ( downloadedCount == fontsCount ) {
            onDemandDownloadStatus.completed();
        }
    }

    interface OnDemandDownloadStatus {
        void completed();
    }
}
