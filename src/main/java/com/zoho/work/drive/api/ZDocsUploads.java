/*
 * Builds the Android intents that start an upload, either the photo or document picker or the
 * camera, and handles their results. The flow runs in three steps. A launch method fills an intent
 * with the destination folder extras, passes it to an optional IActivityAttachListener, and starts
 * it for a result. The caller later passes the result intent and the original request intent to
 * parseFileUploadBundle. That method merges the folder ids and the forwarded share and session
 * extras into one intent and opens UploadPreviewActivity with it.
 */
package com.zoho.work.drive.api;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.format.DateFormat;
import android.widget.Toast;

import androidx.activity.result.contract.ActivityResultContracts;
import androidx.core.content.FileProvider;
import androidx.fragment.app.FragmentActivity;

import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.UploadDummyActivity;
import com.zoho.work.drive.constants.Constants;
import com.zoho.work.drive.interfaces.IActivityAttachListener;
import com.zoho.work.drive.module.main.MainActivity;
import com.zoho.work.drive.module.upload.uploadpreview.UploadPreviewActivity;
import com.zoho.work.drive.utils.Logger;
import com.zoho.work.drive.utils.StorageUtil;
import com.zoho.work.drive.utils.Toasty;

import java.io.File;
import java.util.Date;

public class ZDocsUploads {

    /**
     * uploadData is the result returned by the picker or camera, and uploadDataIntent is the
     * request intent that started it. Nothing happens unless the result code is RESULT_OK.
     */
    public static void parseFileUploadBundle(Context _context, int _reqCode, int _resultCode, Intent uploadData, Intent uploadDataIntent, String uploadTeamFolderId) {
        Logger.INSTANCE.print("-----Check ZDocsUploads parseFileUploadBundle resultCode:" + _resultCode+":"+_reqCode, "", 3);
        if (_resultCode == Activity.RESULT_OK) {
            Bundle bundle = null;
            String teamFolderID = null;
            String parentId = null;
            

            // The result's extras are preferred. The request intent's extras are read only when
            // there is no result intent.
            if (uploadData != null) {
                bundle = uploadData.getExtras();
            } else if (uploadDataIntent != null) {
                bundle = uploadDataIntent.getExtras();
            }
            // Only the camera path sets this extra: onDocsCameraUpload stores the target file's
            // absolute path there.
            String uploadImageUri = (uploadDataIntent != null) ? uploadDataIntent.getStringExtra("upload_file_uri") : null;
            Logger.INSTANCE.print("-----Check ZDocsUploads parseFileUploadBundle uploadDataIntent URI:" + uploadImageUri, "", 3);


            // A camera capture written to EXTRA_OUTPUT can return no result intent, so an empty
            // one is created to carry the data and extras.
            if(uploadData == null)
            {
                uploadData = new Intent();
            }
            // 2005: camera capture request; the captured file path comes from the request intent
            if (_reqCode == Constants.CAMERA_REQ_CODE && uploadImageUri != null) {
                uploadData.setData(Uri.parse("file:///" + uploadImageUri));
            }

            if (bundle != null && bundle.containsKey("upload_parent_id")) {

                parentId = bundle.getString("upload_parent_id");
                Logger.INSTANCE.print("-----Check ZDocsUploads parseFileUploadBundle parentId 1:" + parentId, "", 3);

            } else if (uploadDataIntent != null && uploadDataIntent.getExtras() != null && uploadDataIntent.getExtras().containsKey("upload_parent_id")) {
                parentId = uploadDataIntent.getExtras().getString("upload_parent_id");
                Logger.INSTANCE.print("-----Check ZDocsUploads parseFileUploadBundle parentId 2:" + parentId, "", 3);
            }


            // An empty team folder id is treated like null and is not forwarded.
            if(uploadTeamFolderId != null && uploadTeamFolderId.length() > 0)
            {
                teamFolderID = uploadTeamFolderId;
            }


            // Reusing the result intent keeps its data and selection (for example a multi-select
            // ClipData) while retargeting it at the preview screen.
            uploadData.setClass(_context, UploadPreviewActivity.class);

            if (parentId != null && parentId.length() > 0)
                uploadData.putExtra("upload_parent_id", parentId);

            if (teamFolderID != null)
                uploadData.putExtra("upload_team_folder_id", teamFolderID);

            // Each of these extras is copied only when the request intent carries it, so absent
            // keys stay absent rather than being set to null.
            if (uploadDataIntent != null && uploadDataIntent.hasExtra("WD"))
                uploadData.putExtra("WD", uploadDataIntent.getStringExtra("WD"));
            if (uploadDataIntent != null && uploadDataIntent.hasExtra("USER_ID"))
                uploadData.putExtra("USER_ID", uploadDataIntent.getStringExtra("USER_ID"));
            if (uploadDataIntent != null && uploadDataIntent.hasExtra("external_share_base_url"))
                uploadData.putExtra("external_share_base_url", uploadDataIntent.getStringExtra("external_share_base_url"));
            if (uploadDataIntent != null && uploadDataIntent.hasExtra("external_share_base_domain"))
                uploadData.putExtra("external_share_base_domain", uploadDataIntent.getStringExtra("external_share_base_domain"));
            if (uploadDataIntent != null && uploadDataIntent.hasExtra("externalUploadAuditInfoUrl"))
                uploadData.putExtra("externalUploadAuditInfoUrl", uploadDataIntent.getStringExtra("externalUploadAuditInfoUrl"));
            if (uploadDataIntent != null && uploadDataIntent.hasExtra("externalUploadUrl"))
                uploadData.putExtra("externalUploadUrl", uploadDataIntent.getStringExtra("externalUploadUrl"));
            if (uploadDataIntent != null && uploadDataIntent.hasExtra("Cookie"))
                uploadData.putExtra("Cookie", uploadDataIntent.getStringExtra("Cookie"));

            // Only MainActivity waits for the preview's result, under
            // BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE. Any other context just starts the preview.
            if (_context instanceof MainActivity)
                ((MainActivity) _context).startActivityForResult(uploadData, Constants.BUNDLE_UPLOAD_ACTIVITY_REQUEST_CODE);
            else
                _context.startActivity(uploadData);
        }
    }


    /**
     * The older callers' form: no picker intent is given, so the document picker is used.
     */
    public static void fileUploadStartActivityForResult(String teamFolderId, String parentId, int uploadEditionType, IActivityAttachListener iActivityAttachListener, FragmentActivity fragmentActivity) {
        // This ACTION_OPEN_DOCUMENT intent always takes the fallback branch of the overload, so it
        // is rebuilt there with the openable category and grant flags.
        fileUploadStartActivityForResult(new Intent(Intent.ACTION_OPEN_DOCUMENT), teamFolderId, parentId, uploadEditionType, iActivityAttachListener, fragmentActivity);
    }

    public static void fileUploadStartActivityForResult(Intent uploadChooseIntent, String teamFolderId, String parentId, int uploadEditionType, IActivityAttachListener iActivityAttachListener, FragmentActivity fragmentActivity) {
        // The caller's intent is kept only when it asks for the system photo picker and that
        // picker exists. Then it is capped at 10 selections.
        if(uploadChooseIntent.getAction().equals(MediaStore.ACTION_PICK_IMAGES) && ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable())
        {
            uploadChooseIntent.putExtra(MediaStore.EXTRA_PICK_IMAGES_MAX, 10);
        }
        else
        {
            // Fall back to the document picker when the photo picker can't be used
            uploadChooseIntent = new Intent(Intent.ACTION_OPEN_DOCUMENT);
            uploadChooseIntent.addCategory(Intent.CATEGORY_OPENABLE);
            uploadChooseIntent.addFlags(Intent.FLAG_GRANT_PERSISTABLE_URI_PERMISSION);
            uploadChooseIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
            uploadChooseIntent.setType("*/*");
        }
        // The parent id is always put, even when null. The team folder id is added only when
        // non-null. The edition type is added only when positive.
        uploadChooseIntent.putExtra("upload_parent_id", parentId);
        if(teamFolderId != null) {
            uploadChooseIntent.putExtra("upload_team_folder_id", teamFolderId);
        }
        uploadChooseIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        if(uploadEditionType > 0)
            uploadChooseIntent.putExtra("upload_edition_type", uploadEditionType);

        // The listener gets the finished intent and request code before launch, so the caller can
        // keep it and hand it back later as the request intent to parseFileUploadBundle.
        if (iActivityAttachListener != null) {
            iActivityAttachListener.onAttachBundle(uploadChooseIntent, Constants.GALLERY_REQ_CODE);
        }
        if (fragmentActivity != null) {
            // A launch failure, such as no app able to handle the intent, is caught. The user sees
            // a generic error and the picker flow simply ends.
            try {
                fragmentActivity.startActivityForResult(uploadChooseIntent, Constants.GALLERY_REQ_CODE);
            } catch (Exception e) {
                Toasty.INSTANCE.show(R.string.went_wrong, Toast.LENGTH_SHORT);
                Logger.INSTANCE.print("fileUploadStartActivityForResult startActivityForResult-", e, "ZDocsUploads");                
                if (!ActivityResultContracts.PickVisualMedia.isPhotoPickerAvailable()) {
                    Toasty.INSTANCE.debug("Photo Picker Not Available", 3);
                }
            }
        } else {
            Logger.INSTANCE.print("-----Check ZDocsUploads fileUploadStartActivityForResult getActivity NULL---------", "", 3);
        }
    }

    /**
     * The context must be an Activity, since it is cast to one to start the camera.
     */
    public static void onDocsCameraUpload(Context context, String uploadTeamFolderId, String pfolderId,int uploadEditionType,  IActivityAttachListener iActivityAttachListener) {
        Intent cameraIntent = new Intent();
        cameraIntent.setAction(MediaStore.ACTION_IMAGE_CAPTURE);
        // Builds a name such as Image_ddMM_hhmmss.jpg from the current time. hh is the 12-hour
        // hour, and the name carries no year.
        String imageFileName = "Image_" + DateFormat.format("ddMM_hhmmss", new Date()) + ".jpg";

        File imageFile = new File(StorageUtil.INSTANCE.getUploadDirectory(), imageFileName);

        // The camera app gets a content URI for the file through the FileProvider. The plain
        // absolute path is kept separately for parseFileUploadBundle.
        Uri uri = FileProvider.getUriForFile(context, "com.zoho.work.drive.fileprovider", imageFile);

        cameraIntent.putExtra("upload_team_folder_id", uploadTeamFolderId);
        cameraIntent.putExtra("upload_parent_id", pfolderId);
        cameraIntent.putExtra("upload_edition_type",uploadEditionType);
        cameraIntent.putExtra("upload_file_uri", imageFile.getAbsolutePath());

        // EXTRA_OUTPUT tells the camera app to write the full image to this file instead of
        // returning a thumbnail.
        cameraIntent.putExtra(MediaStore.EXTRA_OUTPUT, uri);

        if (iActivityAttachListener != null) {
            iActivityAttachListener.onAttachBundle(cameraIntent, Constants.CAMERA_REQ_CODE);
        }
        ((Activity) context).startActivityForResult(cameraIntent, Constants.CAMERA_REQ_CODE);
    }

    /**
     * The selection is delegated to UploadDummyActivity. The false camera flag and
     * GALLERY_REQ_CODE mark this as a file pick, and the context must be an Activity.
     */
    public static void docsFileUpload(Context context, String pfolderId, int uploadEditionType) {
        Intent uploadIntent = new Intent(context, UploadDummyActivity.class);
        uploadIntent.putExtra("upload_parent_id", pfolderId);
        uploadIntent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        uploadIntent.putExtra("upload_edition_type", uploadEditionType);
        uploadIntent.putExtra("upload_camera_action", false);
        ((Activity) context).startActivityForResult(uploadIntent, Constants.GALLERY_REQ_CODE);
    }

    /**
     * The camera counterpart of docsFileUpload: the same UploadDummyActivity, but with the camera
     * flag set to true and CAMERA_REQ_CODE. No multiple-selection extra is set here.
     */
    public static void docsCameraUpload(Context context, String pfolderId, int uploadEditionType) {
        Intent cameraIntent = new Intent(context, UploadDummyActivity.class);
        cameraIntent.putExtra("upload_parent_id", pfolderId);
        cameraIntent.putExtra("upload_edition_type", uploadEditionType);
        cameraIntent.putExtra("upload_camera_action", true);
        ((Activity) context).startActivityForResult(cameraIntent, Constants.CAMERA_REQ_CODE);
    }

}
