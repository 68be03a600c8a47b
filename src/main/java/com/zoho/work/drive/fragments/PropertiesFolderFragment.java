/*
 * Shows a properties screen for a file or folder. onCreate copies the launch arguments into
 * fields: id, name, workspace, toolbar flag, parcelled file info and folder path. onCreateView
 * then fills the toolbar header and adds a GeneralInformationTabFragment into
 * fragment_container_1. When no file info was passed but an id was, it fetches the file with an
 * OAuth token and later writes the fetched name into the toolbar on the UI thread. mFileInfoObject
 * and toolbarDocumentName are shared between that callback and the setup code. onCreate must
 * therefore run before onCreateView.
 */
package com.zoho.work.drive.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.fragment.app.FragmentActivity;

import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.work.drive.R;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.Logger;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.response.FileResponse;
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

import org.jetbrains.annotations.NotNull;

public class PropertiesFolderFragment extends BaseFragment implements IDocsApiResponseListener {

    /**
     * Looked up in setActionBarLayout and written again by the fetch callback. It stays null if
     * the lookup fails.
     */
    private TextView toolbarDocumentName;

    /**
     * Comes from the "file" argument, or from "file_info_object" when "file" is absent. Otherwise
     * it is filled in by the background fetch.
     */
    private FileInfo mFileInfoObject;
    /**
     * Stays false unless the "set_tool_bar" argument is present.
     */
    private boolean isSetDefaultToolBar;
    private String mResourceID;
    private String bundleFileName = null;
    private String bundleWorkSpaceId = null;
    /**
     * Path shown as the folder breadcrumb. When it is null or empty, the breadcrumb view is
     * hidden.
     */
    private ArrayList<String> folderNavigationList;

    /**
     * The bundle must be non-null, because it is read for logging before it is attached.
     */
    public static PropertiesFolderFragment newInstance(Bundle bundle) {
        PropertiesFolderFragment f = new PropertiesFolderFragment();
        f.setArguments(bundle);
        Logger.INSTANCE.print("-----Check PropertiesFolderFragment Bundle newInstance:" + bundle.getString("team_id"), "", 1);
        return f;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Bundle bundle = this.getArguments();
        if (bundle != null) {
            // The name is read only when an id is present, so a name passed without an id is
            // ignored here. setupViewPagerAdapter still forwards it.
            if (bundle.containsKey("docs_file_id")) {
                mResourceID = bundle.getString("docs_file_id");
                bundleFileName = bundle.getString("docs_file_name");
            }
            if (bundle.containsKey("workspace_id")) {
                bundleWorkSpaceId = bundle.getString("workspace_id");
            }
            if (bundle.containsKey("set_tool_bar")) {
                isSetDefaultToolBar = bundle.getBoolean("set_tool_bar");
            }
            // "file" takes precedence. If both keys are present, "file_info_object" is never read.
            if (bundle.containsKey("file")) {
                mFileInfoObject = bundle.getParcelable("file");
            } else if (bundle.containsKey("file_info_object")) {
                mFileInfoObject = bundle.getParcelable("file_info_object");
            }
            if (bundle.containsKey("properties_folder_navigation_id")) {
                folderNavigationList = bundle.getStringArrayList("properties_folder_navigation_id");
            }
        }
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        View view = inflater.inflate(R.layout.properties_folder_layout, container, false);
        // The toolbar is built before the fetch starts, so toolbarDocumentName is already set by
        // the time the callback can update it.
        setActionBarLayout(view, isSetDefaultToolBar, folderNavigationList);
        // The child screen only receives file info that arrived in the arguments. A fetch started
        // below has not finished yet.
        setupViewPagerAdapter(getArguments());
        // The file is fetched only when no file object was supplied and an id was. With neither,
        // the header shows just the bundle name, if there is one.
        if (mFileInfoObject == null && mResourceID != null) {
            WorkDriveApiHelper.INSTANCE.getOAuthToken(token -> {
                // The suspend function is called from Java through a hand-written Continuation.
                // resumeWith receives either the FileResponse itself or a Result.Failure that
                // wraps the exception.
                FileApiHandler.INSTANCE.getFile(token, mResourceID, new HashMap<>(), new Continuation<FileResponse>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        // The IO dispatcher is the continuation's context, so results arrive off
                        // the main thread. View updates are therefore posted with runOnUiThread.
                        return Dispatchers.getIO();
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        FragmentActivity activity = getActivity();
                        // If the fragment is no longer attached, the result is dropped and the
                        // view is left untouched.
                        if (activity == null) {
                            return;
                        }
                        activity.runOnUiThread(() -> {
                            if (o instanceof FileResponse) {
                                mFileInfoObject = ((FileResponse) o).getFile();
                                // isAdded is checked again because the fragment can be removed
                                // between posting and running. This overwrites any name that was
                                // set from "docs_file_name".
                                if (toolbarDocumentName != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getName() != null && isAdded()) {
                                    toolbarDocumentName.setText(mFileInfoObject.getFileAttributes().getName());
                                }
                            } else if (o instanceof Result.Failure) {
                                Logger.INSTANCE.print("-----Check PropertiesFolderFragment SDK File exception:" + ((Result.Failure) o).exception, this.getClass().getName(), 1);
                            }
                        });
                    }
                });
                // The token callback is a Kotlin function type returning Unit, so Java must return
                // Unit.INSTANCE explicitly.
                return Unit.INSTANCE;
            });
        }
        return view;
    }

    /**
     * All lookups and updates sit in one try block. A missing view throws, the exception is
     * logged, and the header is left partly set up. For the name, "docs_file_name" wins over the
     * name inside mFileInfoObject.
     */
    private void setActionBarLayout(@NotNull View mainView, boolean isSetDefaultToolBar, ArrayList<String> folderNavigationList) {
        Spinner move_copy_workspace;
        Toolbar mToolBar = (Toolbar) mainView.findViewById(R.id.properties_tab_toolbar);
        TextView toolbar_document_owner_by, toolbar_document_folder_structure;
        LinearLayout toolbar_header_layout;
        mToolBar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        mToolBar.setNavigationOnClickListener(v -> onFragmentBackPressed());

        try {
            move_copy_workspace = (Spinner) mToolBar.findViewById(R.id.move_copy_workspace_spinner);
            toolbar_header_layout = (LinearLayout) mToolBar.findViewById(R.id.toolbar_header_layout);
            toolbar_document_folder_structure = (TextView) mToolBar.findViewById(R.id.toolbar_document_folder_structure);
            toolbarDocumentName = (TextView) mToolBar.findViewById(R.id.toolbar_document_name);
            toolbar_document_owner_by = (TextView) mToolBar.findViewById(R.id.toolbar_document_owned_by);
            toolbar_header_layout.setVisibility(View.VISIBLE);
            move_copy_workspace.setVisibility(View.GONE);
            toolbar_document_owner_by.setVisibility(View.GONE);

            if (folderNavigationList != null && !folderNavigationList.isEmpty()) {
                Logger.INSTANCE.print("-----Check PropertiesFolderFragment ActionBar folderNavigationList:" + folderNavigationList.size(), getClass().getName(), 1);
                General.INSTANCE.setFolderNavigationView(getContext(), folderNavigationList, toolbar_document_folder_structure);
            } else {
                Logger.INSTANCE.print("-----Check PropertiesFolderFragment ActionBar folderNavigationList NULL------", getClass().getName(), 1);
                toolbar_document_folder_structure.setVisibility(View.GONE);
            }
            if (bundleFileName != null) {
                Logger.INSTANCE.print("-----Check PropertiesFolderFragment ActionBar Name 1:" + bundleFileName, getClass().getName(), 1);
                toolbarDocumentName.setText(bundleFileName);
            } else {
                if (mFileInfoObject != null) {
                    if (mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getName() != null) {
                        Logger.INSTANCE.print("-----Check PropertiesFolderFragment ActionBar Name 2:" + mFileInfoObject.getFileAttributes().getName(), getClass().getName(), 1);
                        toolbarDocumentName.setText(mFileInfoObject.getFileAttributes().getName());
                    }
                }
            }
        } catch (Exception exception) {
            Logger.INSTANCE.print("-----Check PropertiesFolderFragment ActionBar Exception:" + exception, getClass().getName(), 1);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    /**
     * Reads position, tag, id and name from the arguments and builds a new bundle for the child
     * screen. It adds that child through the activity's fragment manager, not this fragment's
     * child manager, under the back-stack name "property_fragment". Nothing is added when the
     * bundle or activity is null.
     */
    private void setupViewPagerAdapter(Bundle bundle) {
        int position = 0;
        String tag = null, resId = null, resName = null;

        if (bundle != null && (getActivity() != null)) {
            if (bundle.containsKey("position")) {
                position = bundle.getInt("position");
            }

            if (bundle.containsKey("tag")) {
                tag = bundle.getString("tag");
            }

            if (bundle.containsKey("docs_file_id")) {
                resId = bundle.getString("docs_file_id");
            }
            if (bundle.containsKey("docs_file_name")) {
                resName = bundle.getString("docs_file_name");
            }
            if (mFileInfoObject != null) {
                // Writes the file object back into this fragment's own arguments under "file". The
                // child gets its copy from getBundleToPass.
                bundle.putParcelable("file", mFileInfoObject);
            }
            GeneralInformationTabFragment generalInformationTabFragment = GeneralInformationTabFragment.newInstance(getBundleToPass(position, tag, resId, resName));
            getActivity().getSupportFragmentManager().beginTransaction()
                    .addToBackStack("property_fragment")
                    .add(R.id.fragment_container_1, generalInformationTabFragment).commit();
        }
    }

    /**
     * Only non-null values are copied, and set_tool_bar is always false. For example, position 2,
     * tag null and id "a1" give a bundle with position=2, docs_file_id="a1" and
     * set_tool_bar=false. workspace_id and file are added only when known.
     */
    private Bundle getBundleToPass(int position, String tag, String resId, String resName) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        if (tag != null) {
            bundle.putString("tag", tag);
        }
        if (resId != null) {
            bundle.putString("docs_file_id", resId);
        }
        if (resName != null) {
            bundle.putString("docs_file_name", resName);
        }
        if (bundleWorkSpaceId != null) {
            bundle.putString("workspace_id", bundleWorkSpaceId);
        }
        bundle.putBoolean("set_tool_bar", false);
        if (mFileInfoObject != null) {
            bundle.putParcelable("file", mFileInfoObject);
        }
        return bundle;
    }


    @Override
    public boolean onOptionsItemSelected(@NonNull MenuItem item) {

        switch (item.getItemId()) {

            // The action-bar home button takes the same path as the toolbar's back arrow.
            case android.R.id.home:
                onFragmentBackPressed();
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void onFragmentBackPressed() {
        // Any exception from the activity's back handling is logged instead of propagated.
        try {
            if (getActivity() != null) {
                getActivity().onBackPressed();
            }
        } catch (Exception exception) {
            Logger.INSTANCE.print("-----Check PropertiesFolderFragment fragmentBackPressed Exception:" + exception, "", 1);
        }
    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSDKException(Throwable tr, String message, int requestCode) {
        Logger.INSTANCE.print("-----Check PropertiesFolderFragment onSDKException:" + requestCode + ":" + message, getClass().getName(), 1);
        // The throwable is checked for token problems first. A toast is then shown for every
        // message except "Invalid OAuth token.", compared case-insensitively.
        DocsSdkApiFetch.validatingOAuthToken(tr);
        if (!message.equalsIgnoreCase("Invalid OAuth token.")) {
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onApiException(@NonNull Throwable tr, int requestCode) {

    }

    @Override
    public void onSuccessAPIObject(Object object, boolean isFromLocal, int requestCode) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean isSuccessFetchApi, Object object, String json, int requestCode) {

    }

    @Override
    public void onNetWorkStatus(boolean isWorkspaceCreate) {

    }

    @Override
    public void onSuccessAPIObjectList(List responseObjectList, Object object, String json, boolean isFromLocal, int requestCode) {

    }

    @Override
    public void onRxDisposable(Disposable disposable) {

    }

    @Override
    public void updateArguments(Bundle bundle) {

    }
}
