/*
 * Hosts a camera screen that captures images for recognition and hands results back to the caller.
 * onCreate builds a ZCameraViewManager inside the overlay frame; the lifecycle methods start,
 * pause, resume and stop it, and the button handlers toggle flash and camera facing and trigger
 * capture. A frame trigger from the camera view shows a loading caption and blocks touches until
 * dismissProgressBar clears the block. A recognition result returns to the caller through
 * setResult and finish. An image picked from the gallery is instead sent out as a broadcast that
 * carries its file path.
 */
package com.zoho.scanner.activity;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageButton;

import com.zoho.scanner.R;
import com.zoho.scanner.ZCameraViewManager;
import com.zoho.scanner.listeners.CameraListener;
import com.zoho.scanner.listeners.RecognitionCallBack;
import com.zoho.scanner.utils.Log;
import com.zoho.scanner.zocr.RecognitionError;
import com.zoho.scanner.zocr.RecognitionIntent;
import com.zoho.scanner.zocr.RecognitionManager;
import com.zoho.scanner.zocr.RecognitionResult;
import com.zoho.scanner.zocr.ZohoOCRPreference;
import com.zoho.scanner.zocr.ZohoScanEngine;

import java.util.ArrayList;
import java.util.Collections;

public class ZScannerActivity extends Activity implements RecognitionCallBack {

    /**
     * Request code that ties the gallery pick started in openGallery to the check in
     * onActivityResult.
     */
    private static final int REQUEST_CODE_GALLERY = 555;
    private static final String TAG = "CameraViewer";
    /**
     * Extra key read in onStart to choose the camera mode; when the key is absent from present
     * extras, mode 2 is used.
     */
    private static final String CAMERA_MODE = "CAMERA_MODE";
    public ZCameraViewManager zCameraView;
    /**
     * Toggle states flipped by setFlashEvent and setCameraFont. switchCamera starts true, so the
     * first tap selects facing 1.
     */
    private boolean switchFlash = false;
    private boolean switchCamera = true;
    private boolean switchAutoDetect;

    private RecognitionManager recognitionManager;

    /**
     * Restores the caption and clears FLAG_NOT_TOUCHABLE, so the window accepts touches again
     * after showProgressBar blocked them.
     */
    private void dismissProgressBar() {
        zCameraView.setCaptionTitle(getString(R.string.identifying));
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Shows the loading caption and sets FLAG_NOT_TOUCHABLE, so taps on capture, flash or focus
     * are ignored while a frame is processed.
     */
    private void showProgressBar() {
        zCameraView.setCaptionTitle(getString(R.string.caption_loading_title));
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE, WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    /**
     * Reads the DATA column of the first row for the URI. Returns null when the query gives no
     * cursor, no rows or no such column. The cursor is closed in finally on every path.
     */
    public String getRealPathFromURI(Uri contentUri) {
        String path = null;
        Cursor cursor = getContentResolver().query(contentUri, null, null, null, null);
        if (cursor != null) {
            try {
                int column_index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                if (cursor.moveToFirst() && column_index >= 0) {
                    path = cursor.getString(column_index);
                }
            } finally {
                cursor.close();
            }
        }
        return path;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Other request codes and cancelled picks fall through with no effect.
        if (resultCode == RESULT_OK && requestCode == REQUEST_CODE_GALLERY) {
            Uri uri = data.getData();
            String realPath = getRealPathFromURI(uri);
            // The camera mode comes from the stored preference, not from zCameraView, and the
            // broadcast carries the resolved path, which may be null.
            RecognitionIntent intent = new RecognitionIntent(realPath, new ZohoOCRPreference().getCameraMode(getBaseContext()), getApplicationContext());
            intent.setAction("com.zoho.scanner.card.receiver.ZCardScanReceiver");
            sendBroadcast(intent);
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Stopping and starting again sets the camera view up for the new configuration.
        zCameraView.stop();
        zCameraView.start();
    }

    /**
     * Called when the activity is first created.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.camera_layout);
        zCameraView = new ZCameraViewManager(this);
        FrameLayout frame = (FrameLayout) findViewById(R.id.camera_overlay_view);
        // One-element list holding 2, passed to the camera view together with the animate flag.
        ArrayList<Integer> list = new ArrayList<Integer>(Collections.singletonList(Integer.valueOf(2)));
        zCameraView.setImagePreviewAnimate(true, list);
        // Mode 1 is the default here. Subclasses may set another mode after super.onCreate, and
        // onStart replaces it whenever the launching intent has extras.
        zCameraView.setCameraMode(1);
        recognitionManager = ZohoScanEngine.getInstance().getRecognitionManager(getBaseContext());
        frame.addView(zCameraView);

        frame.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the press starts a focus at the raw screen coordinates and consumes the
                // gesture; every other action returns false.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    zCameraView.focusOnTouch(event, (int) event.getRawX(), (int) event.getRawY());
                    return true;
                }
                return false;
            }
        });
        // Each automatic frame trigger switches the screen to the loading state.
        zCameraView.setAutoFrameListener(new CameraListener.CameraAutoFrameTrigger() {
            @Override
            public void OnFrameTrigger() {
                showProgressBar();
            }
        });

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        zCameraView.stop();
        dismissProgressBar();
    }

    @Override
    protected void onPause() {
        super.onPause();
        if (zCameraView != null) {
            zCameraView.pause();
        }
    }

    @Override
    public void onRecognitionCompleted(final RecognitionResult result) {
        Intent intent = new Intent();
        // A null result only leaves the loading state, and the activity stays open for another
        // capture.
        if (result == null) {
            dismissProgressBar();
        } else {
            // A failure keeps RESULT_CANCELED but still attaches the result, so the caller can
            // read the RecognitionError.
            int resultCode = RESULT_CANCELED;
            String error;
            if (result.isSuccess()) {
                error = "success:" + result.isSuccess();
                Log.d(TAG, error);
                intent.putExtra("recognitionResult", result);
                resultCode = RESULT_OK;
            } else {
                // A failed result holds a RecognitionError as its payload; its message and code
                // are only logged here.
                RecognitionError recognitionError = (RecognitionError) result.getResult();
                error = "Error Message: " + recognitionError.getError()
                        + ", ErrorCode: " + recognitionError.getErrorCode();
                Log.d(TAG, "failure:" + error);
                intent.putExtra("recognitionResult", result);
            }
            setResult(resultCode, intent);
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (zCameraView != null) {
            zCameraView.resume();
        }
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Runs on every start, including the return from the gallery, so the intent's mode is
        // reapplied each time before the camera starts.
        Intent intent = getIntent();
        Bundle bundle = intent.getExtras();
        if (bundle != null) {
            int mode = bundle.getInt(CAMERA_MODE, 2);
            zCameraView.setCameraMode(mode);
        }
        zCameraView.start();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus) {
        super.onWindowFocusChanged(hasFocus);
        // Reapplied each time the window regains focus, hiding the status and navigation bars.
        // Sticky immersive mode lets a swipe show them briefly.
        if (hasFocus) {
            getWindow().getDecorView().setSystemUiVisibility(
                    View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                            | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION
                            | View.SYSTEM_UI_FLAG_FULLSCREEN
                            | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY);
        }
    }

    /**
     * Opens a picker limited to images; the result arrives in onActivityResult under
     * REQUEST_CODE_GALLERY.
     */
    public void openGallery(View view) {
        Intent intent = new Intent(Intent.ACTION_PICK);
        intent.setType("image/*");
        startActivityForResult(intent, REQUEST_CODE_GALLERY);
    }

    /**
     * Flips switchCamera, then selects facing 0 when the flag is true and 1 when it is false. A
     * failure to switch is printed, and the flag keeps its new value.
     */
    public void setCameraFont(View view) {
        switchCamera = !switchCamera;
        try {
            if (switchCamera) {
                zCameraView.setCameraFacing(0);
            } else {
                zCameraView.setCameraFacing(1);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void setCaptureEvent(View view) {
        zCameraView.captureImage();
    }

    /**
     * The clicked view must be an ImageButton; its icon and the flash state both follow the
     * toggled flag.
     */
    public void setFlashEvent(View view) {
        switchFlash = !switchFlash;
        ((ImageButton) view).setImageResource(switchFlash ? R.drawable.ic_flash_on : R.drawable.ic_flash_off);
        zCameraView.setFlashEnable(switchFlash);
    }

}
