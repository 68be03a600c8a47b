package com.zoho.work.drive.viewer;

import android.os.Bundle;
import android.view.MenuItem;

import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.loaders.APIFetchLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesCapabilitiesLoader;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

/**
 * This is ViewerBaseFragment which is used to define all basics for ViewerFragments
 * This is an abstract class
 */
public abstract class ViewerBaseFragment extends BaseFragment{
    /**
     * None of these three flags is read or written in the code of this class; subclasses and
     * callers own their meaning.
     */
    public boolean isPreviewAPICalled=false;
    public boolean isUnreadFile=false;
    public boolean isFromExternalShare;
    private final CompositeDisposable previewDisposables = new CompositeDisposable();
    public abstract void onUpdateMenuItems(Files mDocsFileObject, boolean isUnreadFile);
    public abstract void startAllActivity();
    public abstract void checkShareMenu(MenuItem item);
    public abstract void stopAllActivity();
    public abstract void initFragmentView();


        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setHasOptionsMenu(true);
        }

        @Override
        public void onDestroy() {
            previewDisposables.clear();
            super.onDestroy();
        }

    /**
     * This method used to get the fileObject and PreviewObject from the APIs or DB based on the scenario.
     * @param fileID
     * @param fileObject - Already we have FileObject its used to getCapabilities.
     * @param isFromExternalShare
     * @param filePreviewObjectListener - Local Callback to onSuccess of FileObject/previewObject
     * @param itemType
     */
    public void getFilesPreviewObject(final String fileID, final Files fileObject, boolean isFromExternalShare, final IViewerInterface filePreviewObjectListener,
            final int itemType) {

        // The connector arrives through a callback, so nothing below runs until it has been
        // delivered.
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector teamDriveConnector) {

                // Single.just rejects null with a NullPointerException, so fileObject must not be
                // null. The NPE is thrown here at assembly, so it never reaches onError.
                Single.just(fileObject).flatMap(new Function<Files, SingleSource<Files>>() {
                    @Override
                    public SingleSource<Files> apply(Files mFileDetails)
                            throws Exception {

                        //Check for Capabilities is present or not, fetch them from DB if missing
                        if (mFileDetails.getCapabilities() == null) {
                          // This mutates the caller's Files object: capabilities found in the DB
                          // are written back onto it.
                          Capabilities fileCapabilitiesObject=FilesCapabilitiesLoader.getFileCapabilitiesObject("file_id =? ", new String[]{String.valueOf(fileID)});
                          if (fileCapabilitiesObject != null)
                            mFileDetails.setCapabilities(fileCapabilitiesObject);
                        }

                        //If Capabilities is present we will send the mFileDetails Object
                        if (mFileDetails.getCapabilities() != null){
                            // Once capabilities are known, the object in hand is enough and the
                            // network lookup is skipped.
                            return Single.just(mFileDetails);
                        }

                        //Else we will call the fetchInfo to get FileObject
                        return Single.just(teamDriveConnector.getFileStore().find(fileID).response);

                    }
                }).flatMap(new Function<Files, SingleSource<PreviewInfo>>() {
                    @Override
                    public SingleSource<PreviewInfo> apply(Files mDocsFileObject) throws Exception {

                        // Because of subscribeOn(io), these DB reads and the network calls run off
                        // the main thread.
                        PreviewInfo previewInfo =FilePreviewLoader.getFilePreviewObject(fileID); //Fetch the PreviewInfo from DB
                        // A cached preview counts only if its row exists and the fetch marker for
                        // (fileID, "table_file_preview", 1) also exists. Either one alone forces a
                        // network fetch.
                        boolean isPagingInfoPresent=APIFetchLoader.isPagingIDExists(fileID, "table_file_preview", 1);
                        // If the server response below is null, Single.just throws an NPE inside
                        // flatMap. That arrives at onError as a NullPointerException, which is
                        // passed on like any other error.
                        if (previewInfo != null && isPagingInfoPresent){ //Check object is not null
                            return Single.just(previewInfo);
                        } else //Call previewinfo to get preview api response
                            return Single.just((PreviewInfo) teamDriveConnector.getFileStore(fileID).findOne("previewinfo").response);
                    }

                }).subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<PreviewInfo>() {
                            // The Disposable is kept and cleared in onDestroy, which cancels the
                            // request. Results can arrive after the fragment has detached, which is
                            // why the activity branch checks isAdded().
                            @Override
                            public void onSubscribe(Disposable d) {
                                previewDisposables.add(d);
                            }

                            @Override
                            public void onSuccess(PreviewInfo mPreviewObject) {
                                // This runs on the main thread because of observeOn. The preview
                                // row is rewritten even when it came from the cache.
                                List<PreviewInfo> previewList=new ArrayList<>();
                                previewList.add(mPreviewObject);
                                FilePreviewLoader.insertFilePreview(previewList); //Inset it to DB
                                // Writing the marker is what lets the next call pass the
                                // isPagingIDExists check and use the cached preview.
                                APIFetchLoader.insertApiFetchID(fileID,"table_file_preview",1);
                                // An explicit listener always wins. The ViewerActivity is only a
                                // fallback when no listener was passed.
                                if (filePreviewObjectListener != null) { //Check the listener
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ViewerBaseFragment getFilesPreviewObject onSuccess Listener:" + mPreviewObject.getPreviewStatus() + ":" + mPreviewObject.getPreviewUrl());
                                    filePreviewObjectListener.onFilePreviewObject(mPreviewObject, mPreviewObject.getPreviewStatus(), itemType); //Send the Callback to filePreviewObjectListener
                                } else if (getActivity() instanceof ViewerActivity && isAdded()) { //Check the activity
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ViewerBaseFragment getFilesPreviewObject onSuccess:" + mPreviewObject.getPreviewStatus() + ":" + mPreviewObject.getPreviewUrl());
                                    //Send the Callback to ViewerActivity
                                    ((ViewerActivity) getActivity()).onFilePreviewObject(mPreviewObject, mPreviewObject.getPreviewStatus(), itemType);
                                } else if (filePreviewObjectListener == null){
                                    // This is reached when there is no listener and the fragment
                                    // is detached or hosted by another activity. The result is
                                    // dropped after logging.
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ViewerBaseFragment getFilesPreviewObject onSuccess Else:" + mPreviewObject.getPreviewStatus() + ":" + mPreviewObject.getPreviewUrl());
                                }
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                // With no
                                // listener, errors are only logged; there is no activity fallback
                                // as in onSuccess. The listener gets error type -1 and a null
                                // Files, and getPreviewErrorText maps -1 to the "something went
                                // wrong" text.
                                if (filePreviewObjectListener != null) {
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ViewerBaseFragment getFilesPreviewObject onError:" + throwable.toString());
                                    //Send the Callback to filePreviewObjectListener
                                    filePreviewObjectListener.onFilePreviewError(throwable, -1, null,itemType);
                                } else
                                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check ViewerBaseFragment getFilesPreviewObject onError Else:" + throwable.toString());
                            }
                        });
            }


        });
    }

    /**
     * This method is used to get the preview type as error code and return the message Corresponding to the error code
     */
    public String getPreviewErrorText(Files mFileObject,int errorCode) {
        // Unlisted codes fall to default. Several codes share one text: 3 and -3; 0, -5 and
        // default. getResources() needs the fragment to be attached.
        switch (errorCode) {
            case 3:
                return getResources().getString(R.string.count_not_generate_file_preview);
            case -3:
                return getResources().getString(R.string.count_not_generate_file_preview);
            case 0:
                return getResources().getString(R.string.file_preview_not_available);
            case -5:
                return getResources().getString(R.string.file_preview_not_available);
            case 2:
                return getResources().getString(R.string.generating_file_preview);
            case -4:
                return getResources().getString(R.string.incompatible_to_generate_preview);
            case -14:
                return getResources().getString(R.string.preview_we_do_not_support_this_file_format);
            case -101:
                return getResources().getString(R.string.preview_extensions_mismatch);
            case -15:
                return getResources().getString(R.string.without_extensions);
            // Checks run in order: image, then type "pdf", then generic. The suffix string is the
            // same in all three.
            case -13: //Handle the Large File Preview Size
                if(mFileObject != null) {
                    if (ImageUtils.isImageFile(mFileObject.getExtn(), mFileObject.getType())) {
                        return String.format(getResources().getString(R.string.files_large_than_preview_size), getResources().getString(R.string.resource_type_image), getResources().getString(R.string.image_resolution_is_too_high_250MB));
                    }
                    // getType() must not be null here, or equalsIgnoreCase throws.
                    if (mFileObject.getType().equalsIgnoreCase("pdf")) {
                        return String.format(getResources().getString(R.string.files_large_than_preview_size), getResources().getString(R.string.filter_pdf), getResources().getString(R.string.image_resolution_is_too_high_250MB));
                    }
                }
                return String.format(getResources().getString(R.string.files_large_than_preview_size), getResources().getString(R.string.file_singular), getResources().getString(R.string.image_resolution_is_too_high_250MB));
            // A null file object falls through to the generic "file" wording.
            case -2:
                if(mFileObject != null) {
                    if (FileExtensionUtils.isZohoSheetFile(mFileObject.getType(), mFileObject.getExtn())) {
                        return String.format(getResources().getString(R.string.preview_with_password_protected),getResources().getString(R.string.filter_spreadsheet));
                    }

                    return String.format(getResources().getString(R.string.preview_with_password_protected),getResources().getString(R.string.file));
                }
                return String.format(getResources().getString(R.string.preview_with_password_protected),getResources().getString(R.string.file));

            case -1:
                return getResources().getString(R.string.something_went_wrong_generate_file_preview);
            case -9:
                return getResources().getString(R.string.password_incorrect);
            case -104:
                return getResources().getString(R.string.image_resolution_is_too_high);
            default:
                return getResources().getString(R.string.file_preview_not_available);
        }
    }
}
