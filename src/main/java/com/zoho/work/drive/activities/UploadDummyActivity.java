/*
 * Opens the camera or a file picker for its caller and returns the result together with the
 * caller's original extras. onCreate reads the extras and starts the chosen intent once.
 * onActivityResult attaches those extras as upload_bundle, passes the result code through
 * unchanged and finishes.
 */
package com.zoho.work.drive.activities;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.provider.MediaStore;

import androidx.annotation.Nullable;

import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.utils.Logger;

public class UploadDummyActivity extends Activity {

    /**
     * The caller's extras. They are read again on every onCreate, so onActivityResult still has
     * them after recreation.
     */
    private Bundle bundle = null;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        bundle = getIntent().getExtras();
        // Recreated, e.g. on rotation, the screen waits for the picker or camera it already opened.
        if (savedInstanceState == null) {
            Logger.INSTANCE.print("-----Check UploadDummyActivity onActivityResult BUNDLE_UPLOAD_PARENT_ID:"+bundle.getString("upload_parent_id"),getClass().toString(), 3);
            int requestCode;
            Intent intent;
            // The upload_camera_action flag selects the camera. Otherwise, also when the flag is
            // absent, a picker for any MIME type opens, with multi-select taken from the caller's
            // extras.
            if(bundle.getBoolean("upload_camera_action")){
                intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
                // camera upload request
                requestCode = Constants.CAMERA_REQ_CODE;
            } else {
                intent = new Intent();
                intent.setAction(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, bundle.getBoolean(Intent.EXTRA_ALLOW_MULTIPLE));
                intent.setFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
                intent.setType("*/*");
                // file upload request
                requestCode = Constants.GALLERY_REQ_CODE;
            }
            intent.putExtra("upload_parent_id", bundle.getString("upload_parent_id"));
            intent.putExtra("upload_edition_type",bundle.getInt("upload_edition_type"));
            startActivityForResult(intent,requestCode);
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
            // A cancelled result may arrive without an Intent. An empty one is created so the
            // caller always receives upload_bundle.
            if (data == null) {
                data = new Intent();
            }
            data.putExtra("upload_bundle",bundle);
            Logger.INSTANCE.print("-----Check UploadDummyActivity onActivityResult BUNDLE getExtras bundleExtras:"+data.getExtras(),getClass().toString(), 3);
            setResult(resultCode, data);
            finish();
    }
}
