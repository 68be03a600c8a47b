package com.zoho.work.drive.fragments;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.Toast;
import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.airbnb.lottie.LottieComposition;
import com.airbnb.lottie.OnCompositionLoadedListener;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.teamdrive.sdk.model.Team;
import com.zoho.teamdrive.sdk.model.Workspace;
import com.zoho.teamdrive.sdk.queryparams.QueryCriteria;
import com.zoho.work.drive.R;
import com.zoho.work.drive.WMSsync.DocsWMSSyncManager;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.bottomsheets.WorkDriveBottomSheet;
import com.zoho.work.drive.interfaces.IActivityFragMenuListener;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IDocsListSelectionListener;
import com.zoho.work.drive.interfaces.IDocsUserListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMultiSelectionListener;
import com.zoho.work.drive.interfaces.IPermissionListener;
import com.zoho.work.drive.interfaces.IResourceTrashListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.WDSearchFilterModel;
import com.zoho.work.drive.preference.ZDocsUserPreference;
import com.zoho.work.drive.utils.DisplayUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import java.util.ArrayList;
import java.util.List;

public class RecentAndFavouriteListFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, IDocsListSelectionListener, IResourceTrashListener, IDocsApiResponseListener, IDocsUserListener, IActivityFragMenuListener, DocsWMSSyncManager.DocsWMSListener, IMultiSelectionListener, IFolderNavigationListener, IPermissionListener, ILottieAnimationListener {

    private RelativeLayout simpleLoaderViewRelativeLayout;
    private RelativeLayout noFilesViewRelativeLayout;
    private HeaderTextView mLottieNoFilesTXT;
    private SwipeRefreshLayout mSwipeRefreshLayout;
    private LottieAnimationView lottieRefreshLoaderView;
    
    private MainActivity mMainActivity;
    private HeaderTextView mToolBarSelectionCount;
    private Workspace selectedTeamFolder;
    private String sortOrderValue = null;
    private int itemToLoad;
    /**
     * Index 0 holds the chosen filter position and index 1 the sort position used to read
     * sort_by_array.
     */
    private int[] dialogSelectedPos = new int[]{0, 0};
    /**
     * The last chosen filter object is handed to the next bottom sheet that is opened.
     */
    private Object mSelectedFilterObject = null;
    private int mCurrentUserEdition;

    /**
     * Show Filter Bottom Sheet.
     */

    private void showFilterBottomSheet (){
        // The edition is read from preferences only while the field holds -1. Otherwise the stored
        // value is reused.
        if (mCurrentUserEdition == -1){
            mCurrentUserEdition = ZDocsUserPreference.instance.getOrganizationType();
        }
        // 1206 marks the file type filter list; the callback checks it again
        WorkDriveBottomSheet workDriveBottomSheet = new WorkDriveBottomSheet<>(false, true, mCurrentUserEdition, 1206, 1223, getResources().getString(R.string.search_file_type_filter), mSelectedFilterObject,null);
        workDriveBottomSheet.setBottomSheetObjectClickListener(new IWDBottomSheetListener() {
            @Override
            public void onBottomSheetItemClicked(int position, int type, Object oBject) {
                // A null item or any type other than 1206 is ignored, so the stored filter and
                // positions stay unchanged.
                if (oBject != null) {
                    if (type == 1206) {
                        mSelectedFilterObject = oBject;
                        dialogSelectedPos[0] = position;
                        // The filter name comes from the picked model, and the sort label is read
                        // from sort_by_array at dialogSelectedPos[1]. This keeps the current sort
                        // while the filter changes. Example: with dialogSelectedPos {3, 0}, entry
                        // 0 of sort_by_array is used.
                        doChangesToList(((WDSearchFilterModel)oBject).getFilterName(),getResources().getStringArray(R.array.sort_by_array)[dialogSelectedPos[1]]);
                    }
                }
            }
            @Override
            public void onDocumentSelected(Object object, String tabName, String actionType, int iUsage) {
                
            }

            @Override
            public void isToShowLoadingUI(boolean isToShow) {
                
            }

            @Override
            public void onLoadTeamsList(List mGetTeamList, boolean isLoadAll) {

            }

            @Override
            public void onLoadTeamFolderList(List mTeamFolderList, Team mTeam, boolean isLoadAll) {

            }

        });
        workDriveBottomSheet.show(getChildFragmentManager(),getResources().getString(R.string.work_drive_app_name));
    }
    
    /**
     * Maps the displayed filter and sort labels to API values by exact string match. An unknown
     * filter becomes "all" and an unknown sort becomes "last_modified". Only one filter type,
     * "type", is ever sent.
     */
    private void doChangesToList(String filterName,String sortName){
        QueryCriteria queryCriteria = new QueryCriteria();

        List<String> mFilterType = new ArrayList<>();
        List<String> mFilterValue = new ArrayList<>();
        mFilterType.add("type");
        if (filterName.equals(getString(R.string.filter_all))) {
            mFilterValue.add("all");
        } else if (filterName.equals(getString(R.string.filter_folders))) {
            mFilterValue.add("folder");
        } else if (filterName.equals(getString(R.string.filter_documents))) {
            mFilterValue.add("documents");
        } else if (filterName.equals(getString(R.string.filter_spreadsheet))) {
            mFilterValue.add("spreadsheets");
        } else if (filterName.equals(getString(R.string.filter_presentation))) {
            mFilterValue.add("presentations");
        } else if (filterName.equals(getString(R.string.filter_pdf))) {
            mFilterValue.add("pdf");
        } else if (filterName.equals(getString(R.string.filter_images))) {
            mFilterValue.add("images");
        } else if (filterName.equals(getString(R.string.filter_audio))) {
            mFilterValue.add("audio");
        } else if (filterName.equals(getString(R.string.filter_videos))) {
            mFilterValue.add("video");
        } else {
            mFilterValue.add("all");
        }
        if (sortName.equals(getString(R.string.sort_name))) {
            queryCriteria.sortType = "name";
        } else if (sortName.equals(getString(R.string.sort_last_modified))) {
            queryCriteria.sortType = "last_modified";
        } else if (sortName.equals(getString(R.string.sort_created_time))) {
            queryCriteria.sortType = "created_time";
        } else {
            queryCriteria.sortType = "last_modified";
        }
        if (mFilterValue.size() == 0){
            mFilterValue.add("all");
        }
        queryCriteria.setFilterType(mFilterType);
        queryCriteria.setFilterValue(mFilterValue);
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment doChangesToList:"+filterName+ ":"+ sortName+ ":"+sortOrderValue);
        // Only "asc", in any case, gives ascending order. A null or any other value gives "desc".
        if (sortOrderValue!= null && sortOrderValue.equalsIgnoreCase("asc")) {
            queryCriteria.setSortOrder("asc");
        } else {
            queryCriteria.setSortOrder("desc");
        }
        updateListWithCriteria(queryCriteria,"","",false,false);
    }
    /**
     * Show Toast Message.
     */

    private void showToastMessage(int type, String message){
        // A null message shows nothing. The activity is preferred as the toast context, with the
        // fragment context as fallback. If neither exists, the message is dropped.
        if (message != null){
            if (mMainActivity != null){
                Toast.makeText(mMainActivity, message, Toast.LENGTH_LONG).show();
            } else if (getContext() != null){
                Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
            }
        }
    }

    /**
     * Init Toolbar
     */

    private void initToolbar(View view){

        //init toolbar
        Toolbar toolbar =  view.findViewById(R.id.toolbar);
        // The selection-count view is looked up once and reused on later calls.
        if(mToolBarSelectionCount == null) {
            mToolBarSelectionCount = view.findViewById(R.id.toolbar_selection_count);
        }
        // 8 dp is converted to pixels and applied as left and right padding only; top and bottom
        // stay 0.
        int paddingTopBottom = DisplayUtils.dpToPx(8);
        if (toolbar!= null){
            toolbar.setNavigationIcon(R.drawable.ic_menu_hamberger);
            toolbar.setPadding(paddingTopBottom,0,paddingTopBottom,0);
        }
        // The toolbar becomes the action bar only when the hosting MainActivity is known.
        if (toolbar != null && mMainActivity != null) {
            mMainActivity.setSupportActionBar(toolbar);
        }

        setToolBarText();
    }

    private void setToolBarText(){
        if (mToolBarSelectionCount != null) {
            // A selected team folder name takes priority. Otherwise itemToLoad 1 shows recent
            // files, 2 shows favourites, and any other value shows the app name.
            if (selectedTeamFolder != null) {
                mToolBarSelectionCount.setText(selectedTeamFolder.name);
            } else {
                if (itemToLoad == 1) {
                    mToolBarSelectionCount.setText(getResources().getString(R.string.recent_files));
                } else if (itemToLoad == 2) {
                    mToolBarSelectionCount.setText(getResources().getString(R.string.favourites));
                } else {
                    mToolBarSelectionCount.setText(getResources().getString(R.string.work_drive_app_name));
                }
            }
        }
    }
    private void showSimpleLoader(){
        // The empty view is hidden before the loader is shown so the two do not overlap. Passing
        // false for both flags takes the hide branch.
        if (noFilesViewRelativeLayout!= null && noFilesViewRelativeLayout.getVisibility() == View.VISIBLE){
            showLottieNoFilesView(false,false, 1,-1,null);
        }
        if (simpleLoaderViewRelativeLayout!= null){
            simpleLoaderViewRelativeLayout.setVisibility(View.VISIBLE);
        }
    }

    private void showRefreshLoader(){
        // mSwipeRefreshLayout is not null-checked here or in hideRefreshLoading, so it must be set
        // before either is called.
        mSwipeRefreshLayout.setRefreshing(true);
        if (lottieRefreshLoaderView!= null) {
            lottieRefreshLoaderView.setVisibility(View.VISIBLE);
            // The composition is loaded from assets on every call, and the animation only starts
            // in the load callback.
            LottieComposition.Factory.fromAssetFileName(mMainActivity, "refresh_load.json", new OnCompositionLoadedListener() {
                @Override
                public void onCompositionLoaded(LottieComposition lottieComposition) {
                    startRefreshLoaderAnimation(lottieComposition);
                }
            });
        }
    }

    private void startRefreshLoaderAnimation(LottieComposition lottieComposition){
        // This relies on the caller's null check of lottieRefreshLoaderView; it is not checked
        // again here.
        lottieRefreshLoaderView.setComposition(lottieComposition);
        lottieRefreshLoaderView.loop(true);
        mSwipeRefreshLayout.setRefreshing(true);
        lottieRefreshLoaderView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });
        lottieRefreshLoaderView.playAnimation();
    }

    public void hideRefreshLoading(){
        mSwipeRefreshLayout.setRefreshing(false);
        if (lottieRefreshLoaderView!= null) {
            lottieRefreshLoaderView.setVisibility(View.GONE);
        }
    }

    public void hideSimpleLoader(){
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment Lottie hideSimpleLoader--------");
        if (simpleLoaderViewRelativeLayout != null) {
            simpleLoaderViewRelativeLayout.setVisibility(View.GONE);
        }
    }

    public void showLottieNoFilesView(boolean isDefaultEmpty,boolean isFilterEmpty, int type, int sizeCount, String filterValue){
        PrintLogUtils.getInstance().printLog(4, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment Lottie showLottieNoFilesView:"+isDefaultEmpty+":"+isFilterEmpty+":"+type+":"+sizeCount);
        // Fragment resources and getString cannot be used while the fragment is not attached, so
        // the whole method does nothing when isAdded() is false.
        if (isAdded()) {
            if (isDefaultEmpty){
                // The default empty state uses the favourites message for both recent (1) and
                // favourites (2). For any other itemToLoad the text is left as it was. Unlike the
                // filter branch, this branch does not null-check mLottieNoFilesTXT.
                if (itemToLoad == 1 || itemToLoad == 2){
                    mLottieNoFilesTXT.setText(getResources().getString(R.string.favourites_no_item_msg));
                }
                noFilesViewRelativeLayout.setVisibility(View.VISIBLE);
            } else if (isFilterEmpty){
                if (filterValue != null && mLottieNoFilesTXT != null){
                    // Each case accepts either the localized filter label or the raw API value,
                    // compared case-insensitively. So a label such as filter_all and the string
                    // "all" both select no_item_msg.
                    if (filterValue.equalsIgnoreCase(getString(R.string.filter_all)) || filterValue.equalsIgnoreCase("all")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_folders)) || filterValue.equalsIgnoreCase("folder")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_folder_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_my_drafts)) || filterValue.equalsIgnoreCase("mydrafts")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_draft_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_documents)) || filterValue.equalsIgnoreCase("documents")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_document_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_spreadsheet)) || filterValue.equalsIgnoreCase("spreadsheets")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_spreadsheets_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_presentation)) || filterValue.equalsIgnoreCase("presentations")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_presentations_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_pdf)) || filterValue.equalsIgnoreCase("pdf")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_pdf_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_images)) || filterValue.equalsIgnoreCase("images")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_images_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_audio)) || filterValue.equalsIgnoreCase("audio")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_audio_file_empty));
                    } else if (filterValue.equalsIgnoreCase(getString(R.string.filter_videos)) || filterValue.equalsIgnoreCase("video")){
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.filter_video_file_empty));
                    } else {
                        mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
                    }
                } else if (mLottieNoFilesTXT != null) {
                    mLottieNoFilesTXT.setText(getResources().getString(R.string.no_item_msg));
                }
                noFilesViewRelativeLayout.setVisibility(View.VISIBLE);
            } else {
                noFilesViewRelativeLayout.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onClick(View v) {
        // Only the home navigation view is handled. It goes to the root folder with all arguments
        // null.
        if (v.getId() == R.id.folder_navigation_home){
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check RecentAndFavouriteListFragment onClick folder_navigation_home--------");
            onRootFolderClicked(null,null,null);
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Only for a signed-in user, every existing WMS listener is removed before this fragment
        // is added, so after attach it is the only listener the sync manager holds. Keep the
        // remove before the add, or the new registration would be cleared too.
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            DocsWMSSyncManager.getWMSSyncManager().removeAllWMSListener();
            DocsWMSSyncManager.getWMSSyncManager().addWMSListener(this);
        }
        // When hosted by MainActivity, this fragment becomes the activity's menu listener.
        if (context instanceof MainActivity) {
            ((MainActivity) context).setActivityFragmentMenuListener(this);
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // This checks the sign-in state again at detach. If the user signed out after attach, the
        // removal is skipped.
        if (IAMOAuth2SDK.getInstance(getContext()).isUserSignedIn()) {
            DocsWMSSyncManager.getWMSSyncManager().removeWMSListener(this);
        }
    }
}
