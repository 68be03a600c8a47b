/*
 * Shows a file's properties screen: a toolbar with the file name and folder path, a preview image,
 * and a general-information child fragment loaded into the host activity's container. onCreateView
 * reads the arguments and builds the toolbar, which sets the toolbar field that onViewCreated
 * later uses. It then passes the values on to the child fragment and shows the image. When the
 * arguments hold only a resource id and no file object, the file is fetched with an OAuth token.
 * The result is posted back to the UI thread to fill in the name and the image. mFileInfoObject is
 * shared by every step, so each one checks it for null.
 */
package com.zoho.work.drive.fragments;

import android.content.res.Resources;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

import com.google.android.material.appbar.AppBarLayout;
import com.zoho.apptics.analytics.AppticsScreenTracker;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.PropertiesOptionsActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.helper.WorkDriveApiHelper;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.utils.FileInfoUtilsKt;
import com.zoho.work.drive.utils.General;
import com.zoho.work.drive.utils.GlideApp;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.Logger;
import com.zoho.workdrive.webservice.data.model.FileInfo;
import com.zoho.workdrive.webservice.data.response.FileResponse;
import com.zoho.workdrive.webservice.handler.apihandler.FileApiHandler;

import org.jetbrains.annotations.NotNull;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import kotlin.Result;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.coroutines.CoroutineContext;

import kotlinx.coroutines.Dispatchers;

public class PropertiesTabFragment extends BaseFragment implements AppBarLayout.OnOffsetChangedListener, IDocsApiResponseListener {
    /**
     * Comes from the "file" or "file_info_object" argument, or is filled in later by the getFile
     * callback; it stays null if neither supplies it.
     */
    private FileInfo mFileInfoObject;
    /**
     * Read only when "docs_file_id" is present; a fetch happens only if this is set and no file
     * object arrived in the arguments.
     */
    private String mResourceID = null;
    private String bundleFileName = null;
    private String bundleWorkSpaceId = null;
    /**
     * Stays -1 unless the arguments carry "user_current_role_in_ws"; the child fragment always
     * receives it, including the -1 default.
     */
    private int currentUserRole = -1;
    /**
     * Assigned in setActionBarLayout during onCreateView, so it must not be used before that call.
     */
    private Toolbar toolbar;
    private TextView toolbarDocumentName;
    private ArrayList<String> folderNavigationList;
    private View toolbarBg;

    public PropertiesTabFragment() {
    }

    /**
     * extras must be non-null, because it is read for logging before it is stored as the
     * fragment's arguments.
     */
    public static PropertiesTabFragment newInstance(Bundle extras) {
        PropertiesTabFragment fragment = new PropertiesTabFragment();
        fragment.setArguments(extras);
        Logger.INSTANCE.print("-----Check PropertiesTabFragment Bundle newInstance:"+extras.getString("team_id"),"",1);
        return fragment;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setHasOptionsMenu(true);
        if(getActivity() != null) {
            Window window = getActivity().getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(ContextCompat.getColor(getActivity(), R.color.black));
        }
        // Runs after onCreateView, so toolbar was already found by setActionBarLayout at this
        // point.
        toolbarBg = view.findViewById(R.id.toolbar_bg);
        toolbar.measure(0,0);
        AppBarLayout appBarLayout = view.findViewById(R.id.appbar_layout);
        // Every scroll offset change resets the toolbar background to transparent. This listener
        // is separate from the fragment's own onOffsetChanged, which is registered in
        // setActionBarLayout and does nothing.
        appBarLayout.addOnOffsetChangedListener((appBarLayout1, verticalOffset) -> {
            toolbarBg.setBackgroundColor(Color.TRANSPARENT);
        });
        PropertiesOptionsActivity mainActivity = ((PropertiesOptionsActivity) getActivity());
        // Replaces the navigation listener set in setActionBarLayout, so back now goes through the
        // activity captured here. Nothing happens if that activity was null.
        toolbar.setNavigationOnClickListener(v -> {
            if(mainActivity != null) {
                try {
                    mainActivity.onBackPressed();
                }
                catch (Exception e){
                    Logger.INSTANCE.print("-----Check PropertiesTabFragment ActionBar onOptionsItemSelected Exception:"+e,"",1);
                }
            }
        });


        // Making the toolbar the action bar is what routes android.R.id.home presses to
        // onOptionsItemSelected.
        if(mainActivity != null && toolbar != null) {
            mainActivity.setSupportActionBar(toolbar);
        }
    }
    /**
     * Uses the system display density and truncates the result; at density 2.0, 15 dp gives 30 px.
     */
    public int dpToPx(int dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density);
    }

    /**
     * The inverse of dpToPx, also truncated; at density 2.0, 31 px gives 15 dp and not 15.5.
     */
    public int pxToDp(int px) {
        return (int) (px / Resources.getSystem().getDisplayMetrics().density);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Paired with the inScreen call in onCreateView, so the screen is tracked from view
        // creation to view destruction.
        AppticsScreenTracker.INSTANCE.outScreen(getClass().getSimpleName());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        AppticsScreenTracker.INSTANCE.inScreen(getClass().getSimpleName());
        View view = inflater.inflate(R.layout.properties_tab_main_layout, container, false);
        ImageView imageView = view.findViewById(R.id.properties_avatar_imageView);
        Bundle extras = getArguments();
        if (extras != null) {
            // The file name is read only alongside the file id, so a name sent without an id is
            // ignored here. setupViewPagerAdapter still reads it separately.
            if(extras.containsKey("docs_file_id")) {
                mResourceID = extras.getString("docs_file_id");
                bundleFileName = extras.getString("docs_file_name");
                Logger.INSTANCE.print("----Check PropertiesTabFragment bundle File Name:"+bundleFileName,getClass().getName(),1);
            }
            if(extras.containsKey("workspace_id")) {
                bundleWorkSpaceId = extras.getString("workspace_id");
                Logger.INSTANCE.print("----Check PropertiesTabFragment bundle WORKSPACE_ID:"+bundleWorkSpaceId,getClass().getName(),1);
            }
            // "file" wins when both keys are present.
            if (extras.containsKey("file")) {
                mFileInfoObject  = extras.getParcelable("file");
            }else if (extras.containsKey("file_info_object")) {
                mFileInfoObject  = extras.getParcelable("file_info_object");
            }
            if(extras.containsKey("properties_folder_navigation_id")) {
                folderNavigationList = extras.getStringArrayList("properties_folder_navigation_id");
                Logger.INSTANCE.print("-----Check PropertiesTabFragment Bundle PROPERTIES_FOLDER_NAVIGATION_ID----:" + folderNavigationList.size(), getClass().getName(), 1);
            }else
                Logger.INSTANCE.print("-----Check PropertiesTabFragment Bundle PROPERTIES_FOLDER_NAVIGATION_ID NULL------",getClass().getName(),1);
        }

        // The order matters. The toolbar must exist first, and setupViewPagerAdapter must run
        // after mFileInfoObject is read so it can pass the object to the child.
        setActionBarLayout(view, folderNavigationList);
        setupViewPagerAdapter(extras);
        if(mFileInfoObject != null)
            loadImage(imageView);
        else if(mResourceID != null){
            // Only the resource id is known, so the full file is requested. The lambda returns
            // Unit.INSTANCE because the Kotlin callback is declared to return Unit.
            WorkDriveApiHelper.INSTANCE.getOAuthToken(token -> {
                FileApiHandler.INSTANCE.getFile(token, mResourceID, new HashMap<>(), new Continuation<FileResponse>() {
                    @NonNull
                    @Override
                    public CoroutineContext getContext() {
                        // The request's coroutine context is the IO dispatcher, so resumeWith can
                        // run off the main thread; that is why the UI work below is posted with
                        // runOnUiThread.
                        return Dispatchers.getIO();
                    }

                    @Override
                    public void resumeWith(@NonNull Object o) {
                        // A Kotlin continuation receives the success value directly, or a
                        // Result.Failure wrapping the exception, so these two checks cover both
                        // outcomes.
                        if (o instanceof FileResponse) {
                            mFileInfoObject = ((FileResponse) o).getFile();
                            // The view may be gone by the time the response arrives, so both the
                            // name and the image are skipped unless the fragment is still
                            // attached. If the file has no name, the image is skipped as well.
                            if (toolbarDocumentName != null && isAdded() && getActivity() != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getName() != null) {
                                getActivity().runOnUiThread(() -> {
                                    toolbarDocumentName.setText(mFileInfoObject.getFileAttributes().getName());
                                    loadImage(imageView);
                                });
                            }
                        } else if (o instanceof Result.Failure) {
                            // A failure is only logged; the toolbar keeps whatever name it had
                            // from the arguments.
                            Logger.INSTANCE.print("-----Check PropertiesTabFragment SDK File exception:" + ((Result.Failure) o).exception, getClass().getName(), 1);
                        }
                    }
                });
                return Unit.INSTANCE;
            });
        }
        return view;
    }

    private void loadImage(ImageView mBinding) {
        // Checks isAdded so Glide is not started for a detached fragment, for example when the
        // async fetch completes late.
        if(isAdded() && mFileInfoObject != null) {
            // Image files show a thumbnail from a URL. Every other type shows a local icon
            // drawable, which is centred without scaling up.
            if(FileInfoUtilsKt.isImageFile(mFileInfoObject)) {
                    ImageUtils.setImagePreview(FileInfoUtilsKt.fileThumbUrl(mFileInfoObject, 3), mBinding, 10);
            }else{
                    mBinding.setScaleType(ImageView.ScaleType.CENTER_INSIDE);
                    GlideApp.with(mBinding.getContext())
                            .load(FileInfoUtilsKt.imageDrawableResource(mFileInfoObject, true))
                            .centerInside()
                            .into(mBinding);
            }
        }
    }

    private void setActionBarLayout(View rootView, ArrayList<String> folderNavigationList) {
        AppBarLayout appBarLayout = rootView.findViewById(R.id.appbar_layout);
        if (appBarLayout != null) {
            // Registers the fragment itself, but its onOffsetChanged body is empty.
            appBarLayout.addOnOffsetChangedListener(PropertiesTabFragment.this);
        }
        toolbar = rootView.findViewById(R.id.properties_tab_toolbar);
        toolbar.setNavigationIcon(R.drawable.ic_arrow_back_white);
        toolbar.setNavigationOnClickListener(v -> {
            try {
                if(getActivity() != null)
                    getActivity().onBackPressed();
            }catch (Exception e){
                Logger.INSTANCE.print("-----Check PropertiesTabFragment ActionBar onOptionsItemSelected Exception:"+e,"",1);
            }
        });
        Logger.INSTANCE.print("-----Check PropertiesTabFragment ActionBar called show------true", getClass().getName(), 1);
        // A missing header view throws inside this block, and the exception is only logged, so the
        // toolbar is left half set up instead of crashing the screen.
        try {
            Spinner workSpaceNameSpinner = toolbar.findViewById(R.id.move_copy_workspace_spinner);
            LinearLayout toolbarHeaderLayout = toolbar.findViewById(R.id.toolbar_header_layout);
            TextView folderStructure = toolbar.findViewById(R.id.toolbar_document_folder_structure);
            toolbarDocumentName = toolbar.findViewById(R.id.toolbar_document_name);
            TextView documentOwnedBy = toolbar.findViewById(R.id.toolbar_document_owned_by);
            toolbarHeaderLayout.setVisibility(View.VISIBLE);
            workSpaceNameSpinner.setVisibility(View.GONE);
            documentOwnedBy.setVisibility(View.GONE);
            // A name passed in the arguments takes precedence over the name stored in the file
            // object.
            if(bundleFileName != null)
                toolbarDocumentName.setText(bundleFileName);
            else if(mFileInfoObject != null && mFileInfoObject.getFileAttributes() != null && mFileInfoObject.getFileAttributes().getName() != null)
                toolbarDocumentName.setText(mFileInfoObject.getFileAttributes().getName());

            // The folder path is drawn only for a non-empty list. For a null or empty list the
            // path row is hidden.
            if (folderNavigationList != null && !folderNavigationList.isEmpty()) {
                Logger.INSTANCE.print("-----Check PropertiesTabFragment ActionBar folderNavigationList:" + folderNavigationList.size(), getClass().getName(), 1);
                General.INSTANCE.setFolderNavigationView(getContext(), folderNavigationList, folderStructure);
            } else {
                Logger.INSTANCE.print("-----Check PropertiesTabFragment ActionBar folderNavigationList NULL------", getClass().getName(), 1);
                folderStructure.setVisibility(View.GONE);
            }
        }catch (Exception e){
            Logger.INSTANCE.print("-----Check PropertiesTabFragment ActionBar Exception:"+e,getClass().getName(),1);
        }
    }

    private void setupViewPagerAdapter(Bundle bundle) {
        // With no arguments, no child fragment is added and the container stays empty.
        if(bundle != null) {
            int position = 0;
            String tag = null;
            String fileId = null;
            String fileName = null;
            if(bundle.containsKey("position"))
                position = bundle.getInt("position");
            if(bundle.containsKey("tag"))
                tag = bundle.getString("tag");
            if(bundle.containsKey("docs_file_id"))
                fileId = bundle.getString("docs_file_id");
            if(bundle.containsKey("docs_file_name"))
                fileName = bundle.getString("docs_file_name");
            if(bundle.containsKey("user_current_role_in_ws"))
                currentUserRole = bundle.getInt("user_current_role_in_ws");

            // This writes into the fragment's own arguments bundle; the child gets the object
            // through getBundleToPass regardless.
            if(mFileInfoObject != null)
                bundle.putParcelable("file", mFileInfoObject);
            GeneralInformationTabFragment generalInformationFragment = GeneralInformationTabFragment.newInstance(getBundleToPass(position, tag, fileId, fileName));
            // The child is placed in the activity's fragment manager and not the child fragment
            // manager. It uses tag "properties" and commitAllowingStateLoss, so it does not throw
            // if the activity state has already been saved.
            getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.fragment_container_1, generalInformationFragment, "properties").commitAllowingStateLoss();
            Logger.INSTANCE.print("-----Check PropertiesTabFragment setupViewPagerAdapter------",getClass().getName(),1);
        }
    }

    /**
     * Optional strings are put only when non-null, so the child sees a missing key rather than a
     * null value. Position, the role and "set_tool_bar" are always written.
     */
    private Bundle getBundleToPass(int position, String tag, String fileId, String fileName) {
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        if(tag != null)
            bundle.putString("tag", tag);
        if(fileId != null)
            bundle.putString("docs_file_id", fileId);
        if(fileName != null)
            bundle.putString("docs_file_name", fileName);
        if(bundleWorkSpaceId != null)
            bundle.putString("workspace_id", bundleWorkSpaceId);
        // Always false, because the toolbar belongs to this fragment.
        bundle.putBoolean("set_tool_bar", false);
        if(mFileInfoObject != null)
            bundle.putParcelable("file", mFileInfoObject);
        bundle.putInt("user_current_role_in_ws", currentUserRole);
        return bundle;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Catches the home button once the toolbar is the support action bar, and returns true so
        // the event is consumed.
        if (item.getItemId() == android.R.id.home) {
            try {
                getActivity().onBackPressed();
            }catch (Exception e){
                Logger.INSTANCE.print("-----Check PropertiesTabFragment onOptionsItemSelected Exception:"+e,"",1);;
            }
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onOffsetChanged(AppBarLayout appBarLayout, int i) {

    }

    @Override
    public void onRefresh() {

    }

    @Override
    public void onSDKException(@NonNull Throwable throwable, @NonNull String message, int code) {
        // The throwable is passed on for token checking first. A toast is then shown for every
        // message except the invalid-token text, which is matched without regard to case.
        Logger.INSTANCE.print("-----Check PropertiesTabFragment onSDKException:"+code+":"+message,getClass().getName(),1);
        DocsSdkApiFetch.validatingOAuthToken(throwable);
        if(!message.equalsIgnoreCase("Invalid OAuth token."))
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
    }

    /**
     * This and the remaining IDocsApiResponseListener callbacks have empty bodies, so those events
     * cause no change in this fragment.
     */
    @Override
    public void onApiException(@NonNull Throwable throwable, int code) {

    }

    @Override
    public void onSuccessAPIBoolean(boolean serviceStatus, @Nullable Object responseObject, @NonNull String extra, int callingAPI) {

    }

    @Override
    public void onSuccessAPIObject(@NonNull Object data, boolean isFromDB, int callingAPI) {

    }

    @Override
    public void onSuccessAPIObjectList(@NotNull List dataList, @NonNull Object data, @NotNull String ntfyLst, boolean isFromDB, int callingAPI) {
    }

    @Override
    public void onRxDisposable(@NonNull Disposable disposable) {
    }

    @Override
    public void onNetWorkStatus(boolean connected) {

    }

    @Override
    public void updateArguments(@NotNull Bundle bundle) {

    }
}
