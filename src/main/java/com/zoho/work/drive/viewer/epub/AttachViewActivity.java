/*
 * Shows a local file in a WebView and copies that file elsewhere on a worker thread. onCreate
 * turns the "url" extra into static directory, name and extension fields and loads the page.
 * onActivityResult stores a command in runCmd and a destination in runArg or runUri, shows a
 * spinner that can't be cancelled, and starts a thread on this activity's run(). run copies the
 * source file and posts a result message to MyHandler, which dismisses the spinner on the UI
 * thread and shows a toast for errors. The spinner has to exist before the thread starts, because
 * the handler dismisses it.
 */
package com.zoho.work.drive.viewer.epub;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.ParcelFileDescriptor;
import android.view.Menu;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.widget.Toast;

import com.zoho.work.drive.R;
import com.zoho.work.drive.utils.PrintLogUtils;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.ref.WeakReference;

public class AttachViewActivity extends Activity implements Runnable {

    public ProgressDialog progressDlg = null;
    protected WebView mWebView;
    protected static String mFileName = "untitled.txt";
    protected static String mUrl = "file:///android_asset/epub_unavailable.html";
    protected static String mFileDirPath = File.separator;
    protected static String mFileExt = ".ext";

    /**
     * Used both as the read chunk size and as the BufferedOutputStream buffer size in run().
     */
    protected static final int BUFFER = 2048;
    /**
     * Both codes serve as Message.what values for MyHandler; MSG_EXPORTATION_OK is also the runCmd
     * value for the copy-to-path command.
     */
    protected static final int MSG_ERROR_MESSAGE = 1;
    protected static final int MSG_EXPORTATION_OK = 2;

    /**
     * Used as the request code checked in onActivityResult and as the runCmd value that selects
     * the content-URI copy in run().
     */
    protected static final int MENU_EXPORT_GDRIVE = 7;

    /**
     * Set on the UI thread in onActivityResult before the worker thread starts, then read by
     * run(); Thread.start makes these writes visible to the new thread.
     */
    public Uri runUri = null;
    public int runCmd = MSG_EXPORTATION_OK;
    public String runArg = null;

    /**
     * Created while the activity is constructed on the main thread, so the no-argument Handler
     * constructor binds it to the main looper and handleMessage runs on the UI thread.
     */
    protected MyHandler handler = new MyHandler(this);

    static class MyHandler extends Handler {

        /**
         * A weak reference does not keep the activity reachable while messages are queued.
         */
        private WeakReference<AttachViewActivity> m_activity;

        private MyHandler(AttachViewActivity activity) {
            m_activity = new WeakReference<AttachViewActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {

            AttachViewActivity obj = m_activity.get();

            super.handleMessage(msg);
            // Any exception here, including one from a spinner reference that is null, is logged
            // instead of thrown.
            try {

                obj.progressDlg.dismiss();
                obj.progressDlg = null;
                // For MSG_ERROR_MESSAGE, msg.obj carries the text to toast; any other what value
                // counts as success and is only logged.
                if ( msg.what == MSG_ERROR_MESSAGE ) {

                    Toast.makeText(obj, (String) msg.obj, Toast.LENGTH_LONG).show();
                } else {
                    PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"AttachViewActivity MyHandler notice_completed-------");

                }
            } catch(Exception e) {

                PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"AttachViewActivity MyHandler Exception: " + e.toString());

            }
        }
    }

    @Override
    public void run() {

        // Copy to a filesystem path: runArg holds the destination path taken from the "pathname"
        // extra.
        if ( runCmd == MSG_EXPORTATION_OK ) {

            File outFile = new File(runArg);
            FileInputStream fis = null;
            BufferedOutputStream os = null;
            byte data[] = new byte[BUFFER];
            int count;

            // An existing destination is deleted first. The delete result is only logged, and
            // FileOutputStream truncates an existing file in any case.
            if ( outFile.exists() ) {
                boolean deleted = outFile.delete();
                PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check AttachViewActivity run deleted:" + deleted);
            }
            File inFile = new File(mFileDirPath, mFileName);
            if ( inFile.exists() ) {
                try {
                    fis = new FileInputStream(inFile);
                    os = new BufferedOutputStream(new FileOutputStream(outFile), BUFFER);
                    // Copies in chunks of up to BUFFER bytes until read returns -1 at end of file;
                    // a 5000-byte file takes reads of 2048, 2048 and 904 bytes.
                    while( (count = fis.read(data, 0, BUFFER)) != -1 ) {
                        os.write(data, 0, count);
                    }
                } catch(IOException e) {
                    // The error is posted before the finally block closes the streams, and return
                    // skips the success message below.
                    Message msg = new Message();
                    msg.what = MSG_ERROR_MESSAGE;
                    msg.obj = e.getMessage();
                    handler.sendMessage(msg);
                    return;
                } finally {
                    try {
                        if(os != null ) {
                            os.flush();
                            os.close();
                        }
                        if( fis != null ) {
                            fis.close();
                        }
                    } catch(IOException e) {
                        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check AttachViewActivity run 1:" + e.toString());
                    }
                }
                // Success is posted only after the finally block has flushed and closed both
                // streams.
                handler.sendEmptyMessage(MSG_EXPORTATION_OK);
                return;
            }
            // Reached when the source file mFileDirPath/mFileName does not exist.
            Message msg = new Message();
            msg.what = MSG_ERROR_MESSAGE;
            msg.obj = getString(R.string.no_files_found);
            handler.sendMessage(msg);
        } else if ( runCmd == MENU_EXPORT_GDRIVE ) {

            File outFile = null;
            FileInputStream fis = null;
            FileOutputStream fos = null;
            BufferedOutputStream os = null;
            byte data[] = new byte[BUFFER];
            int count;
            ParcelFileDescriptor pfd=null;
            IOException closeError = null;

            outFile = new File(mFileDirPath, mFileName);
            if ( outFile.exists() ) {
                try {
                    fis = new FileInputStream(outFile);
                    pfd = getContentResolver().openFileDescriptor(runUri, "w");
                    fos = new FileOutputStream(pfd!=null?pfd.getFileDescriptor():null);
                    os = new BufferedOutputStream(fos, BUFFER);
                    while( (count = fis.read(data, 0, BUFFER)) != -1 ) {
                        os.write(data, 0, count);
                    }
                } catch(FileNotFoundException e) {
                    Message msg = new Message();
                    msg.what = MSG_ERROR_MESSAGE;
                    msg.obj = getString(R.string.no_files_found);
                    handler.sendMessage(msg);
                    return;
                } catch(IOException e) {
                    Message msg = new Message();
                    msg.what = MSG_ERROR_MESSAGE;
                    msg.obj = e.getMessage();
                    handler.sendMessage(msg);
                    return;
                } finally {
                    try {
                        // The nested finally blocks make each close run even if an earlier one
                        // throws. When several fail, the exception from the last failing close in
                        // the order os, fos, pfd, fis is the one caught below.
                        try {
                            if(os != null ) {
                                os.flush();
                                os.close();
                            }
                        } finally {
                            try {
                                if(fos != null){
                                    fos.close();
                                }
                            } finally {
                                try {
                                    if(pfd != null){
                                        pfd.close();
                                    }
                                } finally {
                                    if( fis != null ) {
                                        fis.close();
                                    }
                                }
                            }
                        }
                    } catch(IOException e) {
                        PrintLogUtils.getInstance().printLog(3,this.getClass().getName(),"-----Check AttachViewActivity run 2:" + e.toString());
                        // A failure while flushing or closing is kept, so the message below
                        // reports an error instead of success; buffered bytes only reach the
                        // destination on flush.
                        closeError = e;
                    }
                }
                // Reports success only when every flush and close went through; otherwise the
                // close error's message is toasted.
                Message msg = new Message();
                msg.what = closeError == null ? MSG_EXPORTATION_OK : MSG_ERROR_MESSAGE;
                msg.obj = closeError == null ? null : closeError.getMessage();
                handler.sendMessage(msg);
                return;
            }
            Message msg = new Message();
            msg.what = MSG_ERROR_MESSAGE;
            msg.obj = getString(R.string.no_files_found);
            handler.sendMessage(msg);
        } else {
            // Any other runCmd value copies nothing and just reports success, which dismisses the
            // spinner.
            handler.sendEmptyMessage(MSG_EXPORTATION_OK);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The WebView is the whole content view.
        mWebView = new WebView(this);
        setContentView(mWebView);
        WebSettings wset = mWebView.getSettings();
        wset.setJavaScriptEnabled(true);
        wset.setSupportZoom(true);
        wset.setBuiltInZoomControls(true);
        wset.setDisplayZoomControls (false);
        wset.setUseWideViewPort( true );
        wset.setLoadWithOverviewMode( true );
        wset.setAllowFileAccessFromFileURLs(false);
        wset.setAllowUniversalAccessFromFileURLs(false);
        mWebView.setWebChromeClient(new CustomWebClient());
        Bundle extras = getIntent().getExtras();
        if ( extras != null ) {
            String url = extras.getString("url");
            if ( url != null && url.regionMatches(true, 0, "file://", 0, 7) ) {
                mUrl = url;
                if ( mUrl != null ) {
                    mFileName = mUrl.substring(7); /* file:// protocol */
                }
                else {
                    mFileName = null;
                }
                int pos = mFileName.lastIndexOf(File.separator);
                if ( pos != -1 ) {
                    mFileName = mFileName.substring(pos + 1);
                    mFileDirPath = mUrl.substring(7, 7 + pos);
                }
                // The fragment is cut after the directory split, so in the example mFileName ends
                // as "ch1.html".
                pos = mFileName.lastIndexOf("#");
                if ( pos != -1 ) { /* Ignore internal link */
                    mFileName = mFileName.substring(0, pos);
                }
                // The extension keeps its dot, giving ".html" in the example; a name without a dot
                // leaves mFileExt as it was.
                pos = mFileName.lastIndexOf(".");
                if ( pos != -1 )
                    mFileExt = mFileName.substring(pos);
            }
        }
        mWebView.loadUrl(mUrl);

    }

    class CustomWebClient extends  WebChromeClient{
        /**
         * Returning true after confirm() means the WebView shows no alert dialog and the page's
         * alert call returns at once; the message is only logged.
         */
        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            PrintLogUtils.getInstance().printLog(1,this.getClass().getName(),"AttachViewActivity onJsAlert URL: " + url + ":" + "message:" + message);
            result.confirm();
            return true;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Both request codes act only on RESULT_OK.
        if (resultCode != RESULT_OK)
            return;
        // Request 100 returns a destination path in the "pathname" extra. If that extra is
        // missing, a toast is shown and nothing is copied.
        if ( requestCode == 100 ) {
            if ( data != null) {
                runArg = data.getStringExtra("pathname");
                if ( runArg == null ) {
                    Toast.makeText(this, R.string.no_files_found, Toast.LENGTH_LONG).show();
                }
                else {
                    runCmd = MSG_EXPORTATION_OK;
                    progressDlg = new ProgressDialog(this);
                    progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                    progressDlg.setMessage(getString(R.string.epub_exporting));
                    progressDlg.setCancelable(false);
                    progressDlg.show();
                    // The new thread runs this activity's run(), which reads the runCmd and runArg
                    // values set just above.
                    Thread thread = new Thread(this);
                    thread.start();
                }
            }
        }
        else if ( (requestCode == MENU_EXPORT_GDRIVE) && (data!=null) ) {
            runCmd = MENU_EXPORT_GDRIVE;
            runUri = data.getData();
            if ( runUri != null ) {
                runArg = runUri.toString();
            }
            progressDlg = new ProgressDialog(this);
            progressDlg.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            progressDlg.setMessage(getString(R.string.epub_exporting));
            progressDlg.setCancelable(false);
            progressDlg.show();
            Thread thread = new Thread(this);
            thread.start();
        }
    }

    /**
     * Returns true so the menu is displayed, though no items are added here.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        return true;
    }
}
