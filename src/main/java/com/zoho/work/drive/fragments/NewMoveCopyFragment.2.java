package com.zoho.work.drive.fragments;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.widget.Toolbar;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.exception.SDKException;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.util.Capabilities;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.adapters.MoveCopyListAdapter;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IFolderNavigationListener;
import com.zoho.work.drive.interfaces.ILottieAnimationListener;
import com.zoho.work.drive.interfaces.IMoveCopyListener;
import com.zoho.work.drive.interfaces.IPrivateSpaceListener;
import com.zoho.work.drive.interfaces.IWDBottomSheetListener;
import com.zoho.work.drive.model.PrivateSpaceObjectModel;
import com.zoho.work.drive.preference.ZDocsPreference;
import com.zoho.work.drive.utils.ImageUtils;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;

import io.reactivex.Single;
import io.reactivex.SingleObserver;
import io.reactivex.SingleSource;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Consumer;
import io.reactivex.functions.Function;
import io.reactivex.schedulers.Schedulers;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Screen for picking a destination folder for one or more selected files. T is the type of the
 * parent folder objects; the code checks them as either Files or PrivateSpaceObjectModel.
 */
public class NewMoveCopyFragment<T> extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, View.OnClickListener, IMoveCopyListener,
        IDocsApiResponseListener, IPrivateSpaceListener, IFolderNavigationListener, ILottieAnimationListener, IWDBottomSheetListener {

    private SwipeRefreshLayout mSwipeRefreshLayout;
    private RelativeLayout simpleLoaderView;
    private RelativeLayout lottieNoFilesLayout;
    private LottieAnimationView animationScreen;
    private RecyclerView mRecyclerView;
    private FloatingActionButton floatingActionButton;
    private CardView moveCopyBottomView;
    private HeaderTextView moveCopyDocumentName;
    private HeaderTextView moveCopyTXT;
    private TextView toolbarWorkSpaceTitleTXT;
    private MoveCopyListAdapter mMoveCopyListAdapter;
    /**
     * Stays null until set. doBreadCrumbsAPI creates it if needed and skips files already in it,
     * using equals.
     */
    private List<Files> mFileOriginalList = null;
    /**
     * Stays -1 until assigned. Only 1221 and 1222 change the name text, and only 1221, 1222, 1223
     * and 1225 change the move button.
     */
    private int fileActionType = -1;
    private Files originalFileObject = null;
    private T mOriginalParentObject = null;
    private T mCurrentParentObject = null;
    private PrivateSpaceObjectModel mMyFoldersObject = null;
    private PrivateSpaceObjectModel mSharedWithMeObject = null;
    private T mTeamFolderBottomSheetCurrentObject;
    private RecyclerView folderNavigationRecyclerView;
    private LinearLayout folderNavigationLayout;
    private LinearLayout toolbarTeamFolderLayout;
    /**
     * Holds the last result of checkFAB, so showMoveCopyBottomView can bring the button back after
     * hideMoveCopyBottomView hid it.
     */
    private boolean isFABShown = false;

    /**
     * With more than one selected file the count comes first, then the files_selected text, with
     * no space added by the format. For example, 3 files gives "3" followed by that string. With
     * one file or none, the single file's name is shown, and the text is left as is when
     * originalFileObject is null.
     */
    private void setDocumentNameText() {
        if (fileActionType == 1221 || fileActionType == 1222) {
            if(mFileOriginalList != null && mFileOriginalList.size() > 1) {
                moveCopyDocumentName.setText(String.format(Locale.getDefault(), "%d%s", mFileOriginalList.size(), getResources().getString(R.string.files_selected)));
            }else {
                if (originalFileObject != null) {
                    moveCopyDocumentName.setText(originalFileObject.name);
                }
            }
        }
    }

    /**
     * Skipped without a context, since ContextCompat.getColor needs one. The lint argument is a
     * color resource id.
     */
    private void setImageViewLint(ImageView imageView, int lint) {
        if (getContext() != null) {
            imageView.setColorFilter(ContextCompat.getColor(getContext(), lint));
        }
    }

    public void showMoveCopyBottomView() {
        if (moveCopyBottomView != null) {
            moveCopyBottomView.setVisibility(View.VISIBLE);
            // The button always hides on hide, so it is shown again only when checkFAB last
            // allowed it.
            if (isFABShown) {
                floatingActionButton.show();
            }
            // Slides the card from 300 px below its place back to 0 over 200 ms.
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 300, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(objectAnimator);
            animatorSet.start();
        }
    }

    public void hideMoveCopyBottomView() {
        if (moveCopyBottomView != null) {
            moveCopyBottomView.setVisibility(View.GONE);
            // isFABShown is left unchanged, so the next show restores the earlier state.
            floatingActionButton.hide();
            ObjectAnimator objectAnimator = ObjectAnimator.ofFloat(moveCopyBottomView, "translationY", 0, 300);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.setDuration(200);
            animatorSet.play(objectAnimator);
            animatorSet.start();
        }
    }

    /**
     * Re-parents the FAB to the bottom of move_copy_parent_layout. addView throws
     * IllegalStateException if the FAB already has a parent, so it must be detached first.
     */
    private void setFloatingActionButtonAtBottom() {
        if (getView() != null) {
            if (floatingActionButton != null) {
                RelativeLayout relativeLayout = getView().findViewById(R.id.move_copy_parent_layout);
                RelativeLayout.LayoutParams lParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                lParams.addRule(RelativeLayout.ALIGN_PARENT_BOTTOM);
                relativeLayout.addView(floatingActionButton, lParams);
            }
        }
    }


    private void setRefreshLayout(View view) {
        animationScreen = view.findViewById(R.id.animation_loader);
        mSwipeRefreshLayout = view.findViewById(R.id.swipelayout);
        mSwipeRefreshLayout.setOnRefreshListener(this);
        ImageView mProgress;
        try {
            // Hide the built-in refresh spinner through reflection
            Field f = mSwipeRefreshLayout.getClass().getDeclaredField("mCircleView");
            // The field is private, so reading it needs this. If the library renames the field,
            // the exception is only logged and the stock spinner stays visible.
            f.setAccessible(true);
            mProgress = (ImageView) f.get(mSwipeRefreshLayout);
            // The spinner view stays in the layout and pull-to-refresh still calls onRefresh; only
            // its drawing is made transparent. animationScreen serves as the visible loader
            // instead.
            mProgress.setAlpha(0f);
        } catch (NoSuchFieldException | IllegalAccessException e) {
            PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check NewMoveCopyFragment setRefreshLayout:" + e.toString());
        }
    }

    private void setActionBarLayout(View view) {
        Toolbar toolbar = view.findViewById(R.id.move_copy_toolbar);
        toolbar.setNavigationIcon(ImageUtils.getToolbarBackButton());
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Errors from back navigation are logged and swallowed, so a toolbar tap cannot
                // crash the screen.
                try {
                    onFragmentBackPressed();
                } catch (Exception e) {
                    PrintLogUtils.getInstance().printLog(Log.DEBUG, "", "-----Check NewMoveCopyFragment onOptionsItemSelected Exception:" + e.toString());
                }
            }
        });
        toolbarWorkSpaceTitleTXT = toolbar.findViewById(R.id.toolbar_workspace_title);
        toolbarTeamFolderLayout = toolbar.findViewById(R.id.toolbar_team_folder_layout);
        toolbarTeamFolderLayout.setVisibility(View.GONE);
    }

    private void onFragmentBackPressed() {
        if (getActivity() != null) {
            getActivity().onBackPressed();
        }
    }

    /**
     * Built once and cached. It returns null while the fragment is not added, and the next call
     * tries again. It uses item type 45 and the same private space ID as the shared-with-me
     * object.
     */
    private PrivateSpaceObjectModel getMyFolderObject() {
        if (mMyFoldersObject == null && isAdded()) {
            mMyFoldersObject = new PrivateSpaceObjectModel(getResources().getString(R.string.my_folders),
                    ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.new_ic_my_folder, 45, -1, R.color.white);

        }
        return mMyFoldersObject;

    }

    /**
     * Same lazy caching. Item type 46 is the value checkMoveCopyButton tests to apply the upload
     * rule.
     */
    private PrivateSpaceObjectModel getSharedWithMeObject() {
        if (mSharedWithMeObject == null && isAdded()) {
            mSharedWithMeObject = new PrivateSpaceObjectModel(getResources().getString(R.string.shared_with_me),
                    ZDocsPreference.instance.getPrivateSpaceID(), R.drawable.new_ic_shared_with_me, 46, -1, R.color.white);
        }
        return mSharedWithMeObject;
    }

    private void initFolderNavigation(View v) {
        v.findViewById(R.id.folder_navigation_home).setOnClickListener(this);
        folderNavigationRecyclerView = v.findViewById(R.id.folder_navigation_recycler_view);
        // Horizontal row for the folder path.
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);
        folderNavigationRecyclerView.setLayoutManager(linearLayoutManager);
        folderNavigationLayout = v.findViewById(R.id.folder_navigation_layout);
    }

    /**
     * Without capabilities, isFABRUnningFile decides; otherwise getCanCreateFiles does. isFABShown
     * always tracks the decision.
     */
    private void checkFAB(int itemType, Capabilities capabilities, boolean isFABRUnningFile) {
        if (capabilities == null) {
            if (isFABRUnningFile) {
                floatingActionButton.show();
                isFABShown = true;
            } else {
                floatingActionButton.hide();
                isFABShown = false;
            }
        } else {
            if (capabilities.getCanCreateFiles()) {
                floatingActionButton.show();
                isFABShown = true;
            } else {
                floatingActionButton.hide();
                isFABShown = false;
            }
        }
    }

    /**
     * A search list always disables the button. For 1221 it is disabled at a root and when the
     * current parent equals the original one, and enabled when either parent is unknown. 1222
     * always enables it. Any other action type leaves the button in its previous state.
     */
    private void checkMoveCopyButton(boolean isMyFolderRootOrTeamRoot, boolean isShowingSearchList) {
        if (isShowingSearchList) {
            hideMoveButton(isMyFolderRootOrTeamRoot);
        } else {
            switch (fileActionType) {
                case 1221:
                    if (isMyFolderRootOrTeamRoot) {
                        hideMoveButton(true);
                    } else {
                        if (mOriginalParentObject != null && mCurrentParentObject != null) {
                            if (mOriginalParentObject.equals(mCurrentParentObject)) {
                                hideMoveButton(false);
                            } else {
                                visibleMoveButton();
                            }
                        } else {
                            visibleMoveButton();
                        }
                    }
                    break;
                case 1222:
                    visibleMoveButton();
                    break;
                case 1223:
                case 1225:
                    // Inside "Shared with me" (item type 46) the target folder must allow uploads
                    if (mTeamFolderBottomSheetCurrentObject != null && mTeamFolderBottomSheetCurrentObject instanceof PrivateSpaceObjectModel) {
                        if (((PrivateSpaceObjectModel) mTeamFolderBottomSheetCurrentObject).getIntItemType() == 46) {
                            // A current parent that is null or not a Files skips the upload check
                            // and enables the button.
                            if (mCurrentParentObject == null || !(mCurrentParentObject instanceof Files)) {
                                visibleMoveButton();
                            } else {
                                // Missing capabilities count the same as no upload permission.
                                if (((Files) mCurrentParentObject).getCapabilities() != null) {
                                    if (((Files) mCurrentParentObject).getCapabilities().getCanUploadFiles()) {
                                        visibleMoveButton();
                                    } else {
                                        hideMoveButton(isMyFolderRootOrTeamRoot);
                                    }
                                } else {
                                    hideMoveButton(isMyFolderRootOrTeamRoot);
                                }
                            }
                        } else {
                            visibleMoveButton();
                        }
                    } else {
                        visibleMoveButton();
                    }
                    break;
            }
        }
    }

    /**
     * Posts to the UI thread when an activity exists, since visibility changes must happen on the
     * main thread.
     */
    private void hideOnlySimpleLoader() {
        if (isAdded() && simpleLoaderView != null) {
            if (getActivity() != null) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        simpleLoaderView.setVisibility(View.GONE);
                    }
                });
            } else {
                if (isAdded()) {
                    simpleLoaderView.setVisibility(View.GONE);
                }
            }
        }
    }

    /**
     * Stops the swipe spinner and hides the empty view and the bottom card before showing the
     * loader. The loader is brought to front so nothing covers it.
     */
    private void showLottieLoaderView() {
        if (isAdded()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                // animationScreen and mSwipeRefreshLayout are assigned together in
                // setRefreshLayout, so this null check covers both.
                animationScreen.setVisibility(View.GONE);
            }
            if (lottieNoFilesLayout != null) {
                lottieNoFilesLayout.setVisibility(View.GONE);
            }
            simpleLoaderView.bringToFront();
            hideMoveCopyBottomView();
            mRecyclerView.setVisibility(View.GONE);
            simpleLoaderView.setVisibility(View.VISIBLE);
        }
    }

    public void showLottieNoFilesView(int eventID) {
        if (isAdded()) {
            // The card stays visible on an empty folder, so the action is still reachable.
            showMoveCopyBottomView();
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                animationScreen.setVisibility(View.GONE);
            }
            if (simpleLoaderView != null) {
                simpleLoaderView.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.GONE);
            lottieNoFilesLayout.bringToFront();
            lottieNoFilesLayout.setVisibility(View.VISIBLE);
        }
    }

    public void showMoveCopyRecyclerView(int eventID) {
        if (isAdded()) {
            if (mSwipeRefreshLayout != null) {
                mSwipeRefreshLayout.setRefreshing(false);
                animationScreen.setVisibility(View.GONE);
            }
            mRecyclerView.setVisibility(View.VISIBLE);
            showMoveCopyBottomView();
            if (simpleLoaderView != null) {
                simpleLoaderView.setVisibility(View.GONE);
            }
            lottieNoFilesLayout.setVisibility(View.GONE);
        }
    }

    /**
     * Shows the Lottie animation in place of the spinner hidden in setRefreshLayout.
     */
    private void showRefreshLoader() {
        if (isAdded()) {
            if (animationScreen != null) {
                animationScreen.setVisibility(View.VISIBLE);
            }
            if (lottieNoFilesLayout != null) {
                lottieNoFilesLayout.setVisibility(View.GONE);
            }
            if (simpleLoaderView != null) {
                simpleLoaderView.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Enabled means green text with this fragment as click listener.
     */
    private void visibleMoveButton() {
        if (isAdded()) {
            moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_fab_green));
            moveCopyTXT.setOnClickListener(this);
            moveCopyTXT.setClickable(true);
        }
    }

    private void hideMoveButton(boolean isDefaultRootorStartFolder) {
        if (isAdded()) {
            moveCopyTXT.setTextColor(getResources().getColor(R.color.docs_move_copy_grey));
            // Clearing the listener makes taps do nothing while the text is grey.
            moveCopyTXT.setOnClickListener(null);
            moveCopyTXT.setClickable(false);
        }
    }

    private void showToastMessage(int eventID, final String toastMessage) {
        if (getActivity() != null) {
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Checked again inside the runnable, because the fragment may detach before it
                    // runs. getContext is tried first and the activity is the fallback.
                    if (toastMessage != null && !TextUtils.isEmpty(toastMessage) && isAdded()) {
                        if (getContext() != null && isAdded()) {
                            Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
                        } else if (getActivity() != null && isAdded()) {
                            Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                        }

                    }
                }
            });
        } else {
            if (toastMessage != null && !TextUtils.isEmpty(toastMessage) && isAdded()) {
                if (getContext() != null && isAdded()) {
                    Toast.makeText(getContext(), toastMessage, Toast.LENGTH_LONG).show();
                } else if (getActivity() != null && isAdded()) {
                    Toast.makeText(getActivity(), toastMessage, Toast.LENGTH_LONG).show();
                }
            }
        }
    }

    /**
     * Looks up the file by ID on an io thread and records it as the original file. It then loads
     * that file's "breadcrumbs" and parses them on the main thread. A failure at either step is
     * logged and the token is checked. onError then shows a toast and the empty view and disables
     * the button.
     */
    private void doBreadCrumbsAPI(final String breadCrumbsID) {
        ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
            @Override
            public void getZTeamDriveAPIConnector(final ZTeamDriveAPIConnector connector) {
                Single.just(breadCrumbsID)
                        .flatMap(new Function<String, SingleSource<Files>>() {
                            @Override
                            public SingleSource<Files> apply(String s) throws Exception {
                                return Single.just(connector.getFileStore().find(s).response);
                            }
                        })
                        .doOnSuccess(new Consumer<Files>() {
                            @Override
                            public void accept(Files files) {
                                // doOnSuccess runs on the io thread, so the view updates below are
                                // posted with runOnUiThread.
                                originalFileObject = files;
                                if (mFileOriginalList == null) {
                                    mFileOriginalList = new ArrayList<>();
                                }
                                if (!mFileOriginalList.contains(files)) {
                                    mFileOriginalList.add(files);
                                }
                                if (getActivity() != null) {
                                    getActivity().runOnUiThread(new Runnable() {
                                        @Override
                                        public void run() {
                                            setDocumentNameText();
                                            if (mMoveCopyListAdapter != null) {
                                                mMoveCopyListAdapter.updateOriginalFileObject(originalFileObject);
                                            }
                                        }
                                    });
                                }
                            }
                        })
                        .flatMap(new Function<Files, SingleSource<List<Object>>>() {
                            @Override
                            public SingleSource<List<Object>> apply(Files files) throws Exception {
                                return Single.just(connector.getStore(files).findAll("breadcrumbs").response);
                            }
                        })
                        .doOnError(new Consumer<Throwable>() {
                            @Override
                            public void accept(Throwable throwable) {
                                if (throwable instanceof SDKException) {
                                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doBreadCrumbsAPI BREADCRUMBS onError:" + ((SDKException) throwable).getCode() + ":" + ((SDKException) throwable).getId() + ":" + ((SDKException) throwable).getTitle());
                                    DocsSdkApiFetch.validatingOAuthToken(throwable);
                                }
                            }
                        })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new SingleObserver<List<Object>>() {
                            @Override
                            public void onSubscribe(Disposable d) {
                                // Held in the shared BaseActivity container, so the request is
                                // disposed with it.
                                BaseActivity.compositeDisposable.add(d);
                            }

                            @Override
                            public void onSuccess(List<Object> breadCrumbsList1) {
                                List breadCrumbsList = (List) breadCrumbsList1;
                                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check NewMoveCopyFragment doBreadCrumbsAPI onSuccess:" + breadCrumbsList.size());
                                parseBreadCrumbsList(breadCrumbsList);
                                parseBreadCrumbsGetTeamBottomSheetObject(breadCrumbsList);
                            }

                            @Override
                            public void onError(Throwable throwable) {
                                PrintLogUtils.getInstance().printLog(Log.DEBUG, getClass().getName(), "-----Check NewMoveCopyFragment doBreadCrumbsAPI onSuccess onError:" + throwable.toString());
                                // getResources throws IllegalStateException once the fragment is
                                // detached, so the UI error handling runs only while it is added.
                                if (isAdded()) {
                                    showToastMessage(2, getResources().getString(R.string.went_wrong));
                                    showLottieNoFilesView(1);
                                    hideMoveButton(false);
                                }
                                if (throwable instanceof SDKException) {
                                    DocsSdkApiFetch.validatingOAuthToken(throwable);
                                }
                            }
                        });
            }
        });
    }
}
