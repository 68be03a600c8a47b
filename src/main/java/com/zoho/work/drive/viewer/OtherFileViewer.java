/*
 * Downloads a drive file into a local folder and hands it to another installed app for viewing.
 * setFileObject copies the file's id, name, URL, type and extension into fields and calls
 * handleDownload. handleDownload builds a local name that includes the modified time and opens the
 * local copy if it already exists; otherwise it shows a download dialog fragment whose success
 * callback opens the result. Opening records an audit entry and launches a viewer through
 * ViewerUtil, or shows a toast when no app handles the MIME type. Private helpers unpack a zip
 * into a folder and list its contents in a dialog, where a tapped sub-folder is listed in turn and
 * a tapped file is opened.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentTransaction;

import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.dialogs.AlertDialogBuilder;
import com.zoho.work.drive.interfaces.IFileDownloadCallback;
import com.zoho.work.drive.utils.DownloadUtils;
import com.zoho.work.drive.utils.FileExtensionUtils;
import com.zoho.work.drive.utils.FilePathUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.viewer.utils.DocumentListener;
import com.zoho.work.drive.viewer.utils.FileDownloadDialogFragment;
import com.zoho.work.drive.viewer.utils.ViewerBuilders;
import com.zoho.work.drive.viewer.utils.ViewerUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Arrays;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

/**
 * Implements {@link DocumentListener} to download files and open them with an installed app
 */
public class OtherFileViewer implements DocumentListener {


    /**
     * Must be a FragmentActivity because the class needs its support fragment manager;
     * setFileObject casts to it, and setDocumentBuilder takes it from the builder.
     */
    public FragmentActivity mActivity;
    public String documentID = null;
    /**
     * handleDownload rewrites documentName into the timestamped local name, while
     * docNameUnModified keeps the name as received from the Files object.
     */
    public String documentName = null,docNameUnModified;
    public String fileDownloadURL = null;
    public String fileType = null;
    public String fileExtn = null;
    /**
     * Holds the local path once the file is known to exist, either found on disk or reported by
     * the download callback.
     */
    public String downloadFilePath = null;
    private Files mFilesObject = null;
    /**
     * Chooses what happens once the file is on disk: 3015 does nothing, 3017 shows the
     * "application not found" toast, and any other value opens the file.
     */
    private int mItemType;

    /**
     * showFileChooserForZip builds a new dialog while this is null, and otherwise refills
     * arrayAdapter in place.
     */
    private AlertDialogBuilder alertDialogBuilder = null;
    private ArrayAdapter arrayAdapter;

    /**
     * Entry point that runs the whole find-or-download-then-open path at once. mFilesObject must
     * be non-null, and activity must be a FragmentActivity or the cast throws before any download
     * starts.
     */
    @Override
    public void setFileObject(Files mFilesObject, Activity activity, int itemType) {
        this.mFilesObject = mFilesObject;
        this.documentID = mFilesObject.getResourceId();
        this.documentName = mFilesObject.name;
        this.docNameUnModified = mFilesObject.name;
        this.fileDownloadURL = mFilesObject.getDownloadUrl();
        this.fileExtn = mFilesObject.getExtn();
        this.fileType = mFilesObject.getType();
        this.mActivity = (FragmentActivity) activity;
        this.mItemType = itemType;
        // Runs last because it reads documentName, fileExtn, fileType, mActivity and mItemType,
        // which are all set above.
        handleDownload(mFilesObject);
    }

    /**
     * Fields stay null until setFileObject or setDocumentBuilder fills them, and the other methods
     * dereference them without checks.
     */
    public OtherFileViewer() {

    }

    @Override
    public void showDocs() {

    }

    @Override
    public void closeFile() {

    }

    /**
     * Passes the folder path as both the download path and the target folder, and uses
     * documentName as handleDownload left it. The string argument is not read.
     */
    @Override
    public void saveOffline(String string) {
        String filePath = FilePathUtils.getOtherResourceFilepath();
        callDialogFragment(filePath, filePath, formSourceUrl(mFilesObject, fileType, fileExtn), documentName, true);
    }

    @Override
    public void onFileLoading() {

    }

    /**
     * Opens the file if it is already downloaded, otherwise starts the download
     *
     * @param files_object -{@link Files} object of the file
     */
    public void handleDownload(Files files_object) {
        // A dot counts as a separator only after the first character, so names like ".profile" or
        // names without a dot keep their original form with the timestamp put in front. Example:
        // "report.v2.odt" with modified time 1700 and fileExtn "odt" becomes "report.v2_1700.odt";
        // the suffix always comes from fileExtn, not from the old name.
        if (documentName.lastIndexOf(".") > 0) {
            documentName = documentName.substring(0, documentName.lastIndexOf("."));
            documentName = documentName + "_" + files_object.getModifiedTimeInMillisecond() + "." + fileExtn;
        } else {
            documentName = files_object.getModifiedTimeInMillisecond() + "_" + documentName;
        }
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer handleDownload documentName:" + documentName);
        String filePath = FilePathUtils.getOtherResourceFilepath();
        // The local name carries the modified time, so a newer server version maps to a different
        // file and is downloaded again instead of reusing the old copy.
        File targetFile = new File(filePath + File.separator + documentName);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer handleDownload filePath: " + filePath);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer handleDownload targetFile: " + targetFile.getAbsolutePath());
        try {
            // A local hit skips the download. The switch below applies the same mItemType rules as
            // the download success callback.
            if (targetFile.exists()) {
                switch (mItemType) {
                    case 3015:
                        break;
                    case 3017:
                        Toast.makeText(mActivity, mActivity.getString(R.string.application_not_found), Toast.LENGTH_LONG).show();
                        break;
                    default:
                        // Recorded before opening, so downloadFilePath matches the file handed to
                        // the viewer.
                        downloadFilePath = targetFile.getAbsolutePath();
                        openAndroidDefaultFileView(targetFile.getAbsolutePath());
                }
            } else {
                // The dialog receives the folder as its target and the timestamped name, so the
                // downloaded file should land at the targetFile checked above on the next call.
                callDialogFragment(targetFile.getAbsolutePath(), filePath, formSourceUrl(mFilesObject, fileType, fileExtn), this.documentName, true);
            }
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer handleDownload Error: " + e.toString());
        }
    }

    /**
     * Initiates a zip preview fragment transaction
     *
     * @param newFragmentObject -Zip preview fragment object
     * @param documentName      -Filename
     * @param zipFilePath       -Zip file path
     * @param aliasName         -Sub file path
     */
    private void callZipPreviewFragment(Fragment newFragmentObject, String documentName, String zipFilePath, String aliasName) {
        // A null fragment only produces a log entry and changes nothing on screen.
        if (newFragmentObject != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer callZipPreviewFragment Fragment:" + newFragmentObject);
            Bundle args = new Bundle();
            args.putString("zip_file_path", zipFilePath);
            args.putString("sub_file_path", aliasName);
            args.putString("docs_file_name", documentName);
            args.putBoolean("is_unread_file", args.getBoolean("is_unread_file"));
            // The Files object is put into the arguments only when it was set, so the receiving
            // fragment must handle the key being absent.
            if (mFilesObject != null)
                args.putSerializable("files_object", mFilesObject);
            newFragmentObject.setArguments(args);
            FragmentManager fragmentManager = mActivity.getSupportFragmentManager();
            FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
            // Replaces whatever sits in R.id.viewer_fragment, so the host layout must contain that
            // container. The back-stack entry lets Back restore the previous fragment.
            fragmentTransaction.replace(R.id.viewer_fragment, newFragmentObject);
            fragmentTransaction.addToBackStack(null);
            fragmentTransaction.commit();
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer callZipPreviewFragment Fragment NULL-----");
        }
    }


    /**
     * Sets only id, type, extension and activity. documentName and mFilesObject are left
     * untouched, so handleDownload and saveOffline still depend on setFileObject.
     */
    public void setDocumentBuilder(ViewerBuilders.Builder builder) {
        this.documentID = builder.documentId;
        this.fileType = builder.docType;
        this.fileExtn = builder.docExtension;
        this.mActivity = builder.activity;
    }

    /**
     * Forms the download URL and stores it in {@link #fileDownloadURL}
     *
     * @param files_object -Files object
     * @param fileType     -Type of the file
     * @param fileExtn     -Extension of the file
     * @return -Downloadable URL
     */
    public String formSourceUrl(Files files_object, String fileType, String fileExtn) {
        // Both branches build the URL with DownloadUtils.getDownloadAPI from the Files object and
        // documentID. The URL is stored in fileDownloadURL before it is returned.
        if (FileExtensionUtils.getFileExtensionType(fileType, fileExtn) == 3009) {
            fileDownloadURL = DownloadUtils.getDownloadAPI(files_object, documentID);
            return fileDownloadURL;
        } else {
            fileDownloadURL = DownloadUtils.getDownloadAPI(files_object, documentID);
            return fileDownloadURL;
        }
    }

    /**
     * Opens the file in the android default preview available in the device
     *
     * @param path - Downloaded file path
     */
    public void openAndroidDefaultFileView(String path) {
        // The audit entry is written before the app check, so it is recorded even when no viewer
        // is found.
        FileOpenAuditLoader.insertFileOpenAuditLoader(this.documentID);
        Intent intent = new Intent(android.content.Intent.ACTION_VIEW);
        // The MIME type comes from the extension of the timestamped documentName. When the
        // original name had a dot after its first character, handleDownload set that extension to
        // fileExtn.
        String type = ViewerUtil.getTypeForExtn(ViewerUtil.getExtension(documentName));
        // This intent is only used to probe for a handler; the actual launch goes through
        // startAPKViewerIntent with the type and path.
        intent.setType(type);
        // The try covers only the logging; a failure there does not stop the launch.
        try {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer openAndroidDefaultFileView pathString:" + path);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer openAndroidDefaultFileView documentName:" + documentName);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer openAndroidDefaultFileView type:" + type);
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer openAndroidDefaultFileView Exception:" + e.toString());
        }
        if (ViewerUtil.isAppAvailable(mActivity, intent)) {
            if (type.equalsIgnoreCase("application/vnd.android.package-archive")) {
                ViewerUtil.startAPKViewerIntent(type, path, mActivity);
            } else
                ViewerUtil.startAPKViewerIntent(type, path, mActivity);
        } else {
            // Shown when isAppAvailable reports no handler for the MIME type.
            Toast.makeText(mActivity, mActivity.getString(R.string.application_not_found), Toast.LENGTH_LONG).show();
        }

    }

    /**
     * Calls the {@link FileDownloadDialogFragment}
     *
     * @param filePath Downloading file location path
     * @param filePath1 Target folder path
     * @param url      Downloadable URL 
     * @param docsFileName  File name
     * @param downloadServerAPI Is Downloadable from the server
     */
    public void callDialogFragment(final String filePath, final String filePath1, final String url, final String docsFileName, boolean downloadServerAPI) {
        // Shows a download dialog and, on success, opens the file according to mItemType. Any
        // exception while building or showing the dialog is only logged.
        try {
            FileDownloadDialogFragment fileDownloadDialogFragment = new FileDownloadDialogFragment();
            fileDownloadDialogFragment.setMode(1);
            fileDownloadDialogFragment.setTitle(mActivity.getResources().getString(R.string.preview_loading));

            Bundle bundle = new Bundle();
            // Only the folder (filePath1) and the name go into the bundle under "target" and "dn";
            // the filePath argument itself is not passed on.
            bundle.putString("source", url);
            bundle.putString("target", filePath1);
            bundle.putString("dn", docsFileName);
            bundle.putBoolean("download_server_api", downloadServerAPI);
            // The extension and type keys are left out entirely when null rather than stored as
            // null values.
            if (fileExtn != null)
                bundle.putString("docs_file_extension", fileExtn);
            if (fileType != null)
                bundle.putString("docs_file_type", fileType);
            fileDownloadDialogFragment.setArguments(bundle);

            // The callback keeps a reference to this viewer and updates its downloadFilePath. A
            // null path from the fragment leaves everything unchanged.
            fileDownloadDialogFragment.setSuccessCallback(new IFileDownloadCallback() {
                @Override
                public void onFileDownloadSuccess(String filepath, String source, String target, String docsFileName, float v, Object... objects) {
                    // Logs the previous value of downloadFilePath, since the field is only updated
                    // on the next lines.
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer setSuccessCallback filepath:" + downloadFilePath);
                    if (filepath != null) {
                        downloadFilePath = filepath;
                        switch (mItemType) {
                            case 3015:
                                break;
                            case 3017:
                                Toast.makeText(mActivity, mActivity.getString(R.string.application_not_found), Toast.LENGTH_LONG).show();
                                break;
                            default:
                                openAndroidDefaultFileView(downloadFilePath);
                        }
                    }
                }

                @Override
                public void onFileDownloadError(String s, int i) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer onFileDownloadError error:" + s);
                }
            });
            // The localized loading string doubles as the fragment tag.
            fileDownloadDialogFragment.show(mActivity.getSupportFragmentManager(), mActivity.getString(R.string.preview_loading));
        } catch (Exception e) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer callDialogFragment Exception:" + e.toString());
        }
    }

    /**
     * Extracts the downloaded ZIP files
     *
     * @param filePath        Downloaded zip file path
     * @param destinationPath Destination path to save the unzipped files
     */
    private void unZipDownloadedFile(String filePath, String destinationPath)
            throws IOException {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer unZipDownloadedFile File path: " + filePath);
        // mkdir creates only the last folder level, so the parent of destinationPath must already
        // exist.
        File destFolder = new File(destinationPath);
        if (!destFolder.exists()) {
            destFolder.mkdir();
        }
        ZipInputStream zipIn = new ZipInputStream(new FileInputStream(filePath));
        ZipEntry entry = zipIn.getNextEntry();
        while (entry != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer unZipDownloadedFile entry: " + entry.getName());
            // Entry names may contain sub-folders. For example, "docs/a.txt" under "/x" becomes
            // "/x/docs/a.txt".
            String filePathName = destinationPath + File.separator + entry.getName();
            // Entries resolving outside the destination folder are skipped
            if (new File(filePathName).getCanonicalPath().startsWith(destFolder.getCanonicalPath() + File.separator)) {
                // Folder entries are made with mkdir, one level each. A file entry therefore
                // relies on its folder existing already; otherwise opening the output fails and
                // extractFile logs the error.
                if (!entry.isDirectory()) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer unZipDownloadedFile file: " + filePathName);
                    extractFile(zipIn, filePathName);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer unZipDownloadedFile directory: " + filePathName);
                    File dir = new File(filePathName);
                    dir.mkdir();
                }
            }
            // Closes the current entry so that getNextEntry moves on to the next one.
            zipIn.closeEntry();
            entry = zipIn.getNextEntry();
        }
        zipIn.close();
    }

    /**
     * Extracts the file in the ZIP
     *
     * @param zipIn       ZipInputStream
     * @param filePathStr File path string
     */
    private void extractFile(ZipInputStream zipIn, String filePathStr) {
        // ZipInputStream.read returns -1 at the end of the current entry, so the loop copies
        // exactly one entry. With the 4096-byte buffer, a 10000-byte entry is written as 4096,
        // 4096 and 1808 bytes.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer extractFile filePath:" + filePathStr);
        BufferedOutputStream bos = null;
        try {
            bos = new BufferedOutputStream(new FileOutputStream(filePathStr));
            byte[] bytesIn = new byte[4096];
            int read = 0;
            while ((read = zipIn.read(bytesIn)) != -1) {
                bos.write(bytesIn, 0, read);
            }
        } catch (IOException ioe) {
            ioe.printStackTrace();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer extractFile BufferedOutputStream IOException: " + ioe.toString());
        } finally {
            // Flushing and closing in finally also releases a partly written file after a read
            // error.
            if (bos != null) {
                try {
                    bos.flush();
                    bos.close();
                } catch (IOException ioe) {
                    ioe.printStackTrace();
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer extractFile flush IOException: " + ioe.toString());
                }

            }
        }
    }


    /**
     * Parse the extracted files inside the directory
     *
     * @param path Files download path
     */
    private void parseSubDirectoryFiles(String path) {
        File dir = new File(path);
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer parseSubDirectoryFiles Files List:" + Arrays.toString(dir.list()));
        showFileChooserForZip(dir.list(), path);
    }


    /**
     * Show the files in a dialog
     *
     * @param fileNames Extracted file names List
     * @param path      Extracted file path
     */
    private void showFileChooserForZip(final String[] fileNames, final String path) {
        for (String file_name : fileNames)
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OtherFileViewer showFileChooserForZip Files Name:" + file_name);
        // Builds the list dialog while alertDialogBuilder is null. In that branch, the click
        // listener captures this fileNames array and path.
        if (alertDialogBuilder == null) {
            LayoutInflater layoutInflater = LayoutInflater.from(mActivity);
            View promptView = layoutInflater.inflate(R.layout.zip_preview_list_view, null);
            ListView filesListView = (ListView) promptView.findViewById(R.id.sub_dir_list_view);
            arrayAdapter = new ArrayAdapter(mActivity, android.R.layout.simple_list_item_1, fileNames);
            filesListView.setAdapter(arrayAdapter);
            filesListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> adapterView, View view, int i, long l) {
                    // The tapped position indexes the captured fileNames array, joined to the
                    // folder being shown.
                    File file = new File(path + File.separator + fileNames[i]);
                    if (file.isDirectory()) {
                        // A sub-folder is listed by calling this method again, via
                        // parseSubDirectoryFiles, with the longer path.
                        parseSubDirectoryFiles(path + File.separator + fileNames[i]);
                    } else {
                        // A file is opened with a MIME type taken from its own extension.
                        ViewerUtil.startAPKViewerIntent(ViewerUtil.getTypeForExtn(ViewerUtil.getExtension(fileNames[i])), path + File.separator + fileNames[i],
                                mActivity);
                    }
                }
            });

            new AlertDialogBuilder.ImplementDialog().init(mActivity)
                    .setView(promptView).show();
        } else if (arrayAdapter != null) {
            // Refills the existing adapter instead of building another dialog.
            arrayAdapter.clear();
            arrayAdapter.addAll(Arrays.asList(fileNames));
            arrayAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void isFilePreviewLoaded(boolean status) {

    }
}
