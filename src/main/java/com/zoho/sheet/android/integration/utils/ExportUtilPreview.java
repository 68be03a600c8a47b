/*
 * Starts file downloads through the platform DownloadManager and reports their outcome with
 * toasts. exportFileToDevice fetches an OAuth token first, and only then builds the export
 * request, registers a completion receiver and enqueues. saveFileToDevice builds a sheet URL from
 * the cached workbook and registers its receiver. It then enqueues at once, or after a token fetch
 * when the workbook's access type is auth_remote. In both paths the receiver is registered before
 * enqueue and ignores broadcasts whose id differs from the enqueued download. It asks
 * checkDownloadStatus whether the download failed, then unregisters itself and shows a completion
 * toast on success.
 */
package com.zoho.sheet.android.integration.utils;

import android.app.DownloadManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.database.Cursor;
import android.net.Uri;
import android.os.Environment;
import androidx.fragment.app.FragmentManager;
import android.widget.Toast;

import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.sheet.android.httpclient.SimpleTokenFetchCallback;
import com.zoho.sheet.android.integration.R;
import com.zoho.sheet.android.integration.editor.model.ZSheetContainerPreview;
import com.zoho.sheet.android.integration.editor.model.workbook.WorkbookPreview;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.HashMap;

public class ExportUtilPreview {

    /*
    * Downloads the resource in the given format to the device's Downloads folder
    *
    * */
    public static void exportFileToDevice(final Context context, String format, String rid , String rName, final FragmentManager fm){
        // The resource id is the key placed in the export URL path.
        String responseKey = rid;

        final IAMOAuth2SDK iamoauth2SDK = IAMOAuth2SDK.getInstance(SpreadsheetHolderPreview.getInstance().getApplicationContext());

        iamoauth2SDK.getToken(new SimpleTokenFetchCallback(){
            // Both fields live on this callback instance, so the receiver and
            // afterDownloadCompletes share them; downloadId stays -1 until enqueue returns.
            BroadcastReceiver onComplete;
            long downloadId = -1;
            @Override
            public void onTokenFetchComplete(IAMToken iamToken) {
                super.onTokenFetchComplete(iamToken);
                // Reads the token back from SimpleTokenFetchCallback after its own
                // onTokenFetchComplete has been called with it.
                String iamToken1 = super.getToken();
                ZSLoggerPreview.LOGD("Export","export Called");
                String url = NetworkUtilPreview.getExportUrl(context,responseKey,format).toString();
                DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
                // The fetched token goes into the Authorization header after the fixed scheme
                // prefix.
                request.addRequestHeader("Authorization", "Zoho-oauthtoken ".concat(iamToken1));
                ZSLoggerPreview.LOGD("Export","extension = "+format +" and name = "+rName+" & Request url - "+ url);

                onComplete = new BroadcastReceiver() {
                    @Override
                    public void onReceive(Context ctxt, Intent intent) {
                        // DownloadManager broadcasts completion for every download, so broadcasts
                        // for other ids are dropped; while downloadId is still -1, only a
                        // broadcast with no id extra would match, since that extra defaults to -1.
                        if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId) {
                            return;
                        }
                        boolean isComplete=checkDownloadStatus(ctxt,intent);
                        // The outer context, on which the receiver was registered, is the one
                        // passed on for unregistering and for the toast.
                        afterDownloadCompletes(context,isComplete);
                    }
                };

                // Registered before enqueue so no completion broadcast can arrive with no receiver
                // in place.
                context.registerReceiver(onComplete,
                        new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));

                try {
                    // The notification title uses the URL-decoded name, for example rName
                    // 'Q1%20Plan' with format 'xlsx' gives 'Q1 Plan.xlsx'; UTF-8 is a standard
                    // charset, so the catch is not expected to run.
                    request.setTitle(URLDecoder.decode(rName,"UTF-8")+"."+format);
                } catch (UnsupportedEncodingException e) {
                    e.printStackTrace();
                }

                request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

                // The file is saved in the public Downloads directory under rName as given plus
                // the extension, without the decoding applied to the title.
                request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, rName + "." + format);
                final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                request.allowScanningByMediaScanner();
                // Downloads may run over Wi-Fi or mobile data.
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                // enqueue returns the id that the receiver compares against incoming broadcasts.
                downloadId = manager.enqueue(request);
            }

            // Unregisters on the first completion broadcast for this download, so the success toast appears
            // at most once per export.
            private void afterDownloadCompletes(Context context,boolean isdownloadcomplte) {
                context.unregisterReceiver(onComplete);

                if(isdownloadcomplte) {
                    Toast.makeText(context, R.string.export_complete_message, Toast.LENGTH_SHORT).show();
                }
            }
        });

    }

    /**
     * Used by both receivers. Returns false in two cases: when the download's row has
     * STATUS_FAILED, after showing a failure toast, or when the query cursor has no row. Every
     * other status, a null cursor or a different intent action counts as success.
     */
    private static boolean checkDownloadStatus(Context context,Intent intent) {

        if (DownloadManager.ACTION_DOWNLOAD_COMPLETE.equals(intent.getAction())) {
            DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
            long downloadId = intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1);
            DownloadManager.Query query = new DownloadManager.Query();
            query.setFilterById(downloadId);
            // Filtering by the single id yields at most one row.
            Cursor c = manager.query(query);
            if (c != null) {
                // On an empty cursor moveToFirst returns false, and getInt then throws
                // CursorIndexOutOfBoundsException, an IndexOutOfBoundsException handled below.
                c.moveToFirst();
                try {
                    int status1 = c.getInt(c.getColumnIndex(DownloadManager.COLUMN_STATUS));
                    c.close();
                    // Only STATUS_FAILED is handled; successful, pending, running or paused
                    // statuses fall through to return true.
                    switch (status1) {

                        case DownloadManager.STATUS_FAILED:{
                            Toast.makeText(context,R.string.export_download_failed,Toast.LENGTH_SHORT).show();

                            return false;
                        }
                        }


                }catch (IndexOutOfBoundsException e){
                    c.close();
                    return false;
                }
            }
        }
        return true;

    }



    /*
    * Downloads a copy of the workbook to the device's Downloads folder
    * */
    public static void saveFileToDevice(final Context context, String format, String webId , String rName, String sheetId){

        // Names the saved file as a copy, e.g. 'Budget' with format 'pdf' gives the title and file
        // name 'Budget Copy.pdf'.
        rName = rName + " Copy";
        StringBuilder url = new StringBuilder();
        String urlString = null;

        try{
            // A WorkbookPreview.NullException or NullPointerException raised in this block is
            // caught below, so the method returns without enqueuing.
            WorkbookPreview workbook = ZSheetContainerPreview.getWorkbook(webId);
            String docId = workbook.getDocId();

            // Query values are appended as they are, without URL encoding, so they must already be
            // URL-safe.
            url.append("https");
            url.append("://");
            url.append("sheet.zoho.com");
            url.append("/sheet");
            url.append("/" + workbook.getAccessIdentity());
            url.append(docId );
            url.append("?");
            url.append("currentSheet=");
            url.append(sheetId);
            url.append("&currSheetName=");
            url.append(sheetId);
            url.append("&ftype=");
            url.append(format);
            url.append("&version=");
            url.append("&proxyURL=");
            url.append("mexport");
            url.append("&action=");
            url.append("270");
            url.append("&RMNAME=");
            // RMNAME takes the user id of the profile cached for the workbook's resource id.
            url.append(ZSheetContainerPreview.getUserProfile(workbook.getResourceId()).getUserZuid());
            url.append("&doc=");
            url.append(docId );
            url.append("&skipL7Check=");
            url.append("true");

            // Only auth_remote workbooks add rid with the response key, and only they get an
            // Authorization header below.
            if(workbook.getAccessType().equals("auth_remote")){
                url.append("&rid=");
                url.append(workbook.getResponseKey());
            }
            // rsid is added only when a raw client id is set.
            if(SpreadsheetHolderPreview.getInstance().getRawClientId()!=null){
                url.append("&rsid=");
                url.append(SpreadsheetHolderPreview.getInstance().getRawClientId());

            }

            Uri uri = Uri.parse(url.toString());
            urlString = uri.toString();

            final DownloadManager.Request request = new DownloadManager.Request(uri);

            ZSLoggerPreview.LOGD("Export", "extension = " + format + " and name = " + rName + " & Request url - " + url + "  ");

            // Unregisters itself before showing the toast, so only the first completion broadcast
            // for this download is handled.
            final long[] downloadId = {-1};
            final BroadcastReceiver receiver = new BroadcastReceiver() {
                @Override
                public void onReceive(Context ctxt, Intent intent) {
                    // Same id filter as in exportFileToDevice; downloadId is a one-element array
                    // so the later enqueue, possibly inside the token callback, can store the id
                    // after this receiver exists.
                    if (intent.getLongExtra(DownloadManager.EXTRA_DOWNLOAD_ID, -1) != downloadId[0]) {
                        return;
                    }
                    boolean isdownloadcomplte = checkDownloadStatus(ctxt, intent);
                    context.unregisterReceiver(this);
                    afterDownloadCompletes(context,isdownloadcomplte);
                }
            };

            // Registered before either enqueue path runs, including the asynchronous token path.
            context.registerReceiver(receiver,
                    new IntentFilter(DownloadManager.ACTION_DOWNLOAD_COMPLETE));
            String name;
            try {
                name = URLDecoder.decode(rName,"UTF-8") + "." + format;
                request.setTitle(name);
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            }
            request.setNotificationVisibility(DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED);

            // As in exportFileToDevice, the title is decoded while the file name keeps rName as
            // given.
            request.setDestinationInExternalPublicDir(Environment.DIRECTORY_DOWNLOADS, rName + "." + format);

            // For auth_remote the request is finished and enqueued only inside the token callback,
            // so the download starts after the token arrives; otherwise it is enqueued at once
            // with no Authorization header.
            if (workbook.getAccessType().equals("auth_remote")) {
                IAMOAuth2SDK iamoauth2SDK = IAMOAuth2SDK.getInstance(SpreadsheetHolderPreview.getInstance().getApplicationContext());
                iamoauth2SDK.getToken(new SimpleTokenFetchCallback() {
                    @Override
                    public void onTokenFetchComplete(IAMToken iamToken) {
                        super.onTokenFetchComplete(iamToken);
                        String iamToken1 = super.getToken();
                        request.addRequestHeader("Authorization", "Zoho-oauthtoken ".concat(iamToken1));
                        final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                        request.allowScanningByMediaScanner();
                        request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                                | DownloadManager.Request.NETWORK_MOBILE);
                        // Storing the id arms the receiver's id filter above.
                        downloadId[0] = manager.enqueue(request);
                    }
                });
            } else {
                final DownloadManager manager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
                request.allowScanningByMediaScanner();
                request.setAllowedNetworkTypes(DownloadManager.Request.NETWORK_WIFI
                        | DownloadManager.Request.NETWORK_MOBILE);
                downloadId[0] = manager.enqueue(request);
            }



        } catch (WorkbookPreview.NullException e) {
            e.printStackTrace();
        } catch (NullPointerException e){
            HashMap map = new HashMap();
            map.put("EXPORT_URL",urlString);

            e.printStackTrace();
        }


    }

    /**
     * Shows the completion toast only; unregistering is left to the receiver that calls it.
     */
    private static void afterDownloadCompletes(Context context,boolean isdownloadcomplte) {
        if(isdownloadcomplte) {

            Toast.makeText(context, R.string.export_complete_message, Toast.LENGTH_SHORT).show();
        }
    }
}
