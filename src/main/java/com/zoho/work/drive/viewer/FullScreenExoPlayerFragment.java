/*
 * Plays a file's audio or video preview with ExoPlayer inside the viewer activity, and can move
 * the player view into a full-screen dialog and back. onCreate reads the document id, type,
 * sharing state and download mode from the arguments; startAllActivity then restarts a cursor
 * loader on the local preview table, and when no row is found the preview object is fetched from
 * the server and cached. Once a preview URL is known, a share cookie or an auth token is obtained,
 * and initExoPlayer builds a DASH source for "video", a progressive source for other types, or a
 * local-file source when offline, before prepareExoPlayer creates the player. A first source error
 * retries with the file's download URL, and later errors show a no-preview view. releasePlayer
 * runs as a main-thread post on pause, stop, destroy and stopAllActivity, recording the window and
 * position that the next prepare seeks to.
 */
package com.zoho.work.drive.viewer;

import android.app.Activity;
import android.app.Dialog;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;
import androidx.loader.app.LoaderManager;
import androidx.loader.content.CursorLoader;
import androidx.loader.content.Loader;

import com.google.android.exoplayer2.C;
import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlaybackException;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.LoadControl;
import com.google.android.exoplayer2.PlaybackParameters;
import com.google.android.exoplayer2.Player;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.Timeline;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.source.TrackGroupArray;
import com.google.android.exoplayer2.source.dash.DashMediaSource;
import com.google.android.exoplayer2.source.dash.DefaultDashChunkSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.trackselection.TrackSelection;
import com.google.android.exoplayer2.trackselection.TrackSelectionArray;
import com.google.android.exoplayer2.trackselection.TrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
import com.google.android.exoplayer2.upstream.BandwidthMeter;
import com.google.android.exoplayer2.upstream.DataSource;
import com.google.android.exoplayer2.upstream.DataSpec;
import com.google.android.exoplayer2.upstream.DefaultBandwidthMeter;
import com.google.android.exoplayer2.upstream.DefaultHttpDataSourceFactory;
import com.google.android.exoplayer2.upstream.FileDataSource;
import com.google.android.exoplayer2.util.Util;
import com.zoho.accounts.zohoaccounts.IAMErrorCodes;
import com.zoho.accounts.zohoaccounts.IAMOAuth2SDK;
import com.zoho.accounts.zohoaccounts.IAMToken;
import com.zoho.accounts.zohoaccounts.IAMTokenCallback;
import com.zoho.teamdrive.sdk.client.ZTeamDriveAPIConnector;
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.teamdrive.sdk.model.PreviewInfo;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.api.DocsSdkApiFetch;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.database.DocsDbContentProvider;
import com.zoho.work.drive.database.loaders.FileOpenAuditLoader;
import com.zoho.work.drive.database.loaders.FilePreviewLoader;
import com.zoho.work.drive.database.loaders.FilesLoader;
import com.zoho.work.drive.database.loaders.OfflineFoldersLoader;
import com.zoho.work.drive.iam.LoginUtil;
import com.zoho.work.drive.interfaces.IAMCallBacks;
import com.zoho.work.drive.interfaces.IDocsApiResponseListener;
import com.zoho.work.drive.interfaces.IViewerInterface;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.utils.DocumentListener;

import io.reactivex.disposables.Disposable;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/**
 * Receives results through several callback paths: loader callbacks deliver cached preview rows,
 * IDocsApiResponseListener delivers server objects keyed by request type, IZohoIAMListener
 * delivers the auth token, and Player.EventListener (in the inner class) delivers playback state
 * and errors.
 */
public class FullScreenExoPlayerFragment extends ViewerBaseFragment implements DocumentListener, View.OnClickListener, IDocsApiResponseListener, IZohoIAMListener, IViewerInterface, LoaderManager.LoaderCallbacks<Cursor>  {

    /**
     * Root view from onViewCreated; the player view and the main_media_frame container are both
     * looked up through it.
     */
    private View mView;
    /**
     * mExoPlayerFullscreen records whether the player view currently sits in the dialog and
     * survives recreation through saved state; isFragmentLoaded is true only between
     * startAllActivity and stopAllActivity, and initExoPlayer refuses to build a player while it
     * is false.
     */
    private boolean mExoPlayerFullscreen = false, isUnreadFile =false, isFromExternalShare = false, isFragmentLoaded = false;
    private ImageView mFullScreenIcon;
    private Dialog mFullScreenDialog;
    /**
     * Set by initExoPlayer or loadPlayerFromFileObjectURL; prepareExoPlayer returns early while it
     * is null, and releasePlayer clears it.
     */
    private MediaSource mMediaSource = null;
    private SimpleExoPlayer mSimpleExoPlayer = null;
    /**
     * Found lazily by initSimpleExoPlayerView and cleared by releasePlayer; initExoPlayer only
     * builds a new source while this is null, so a release is what permits a rebuild.
     */
    private SimpleExoPlayerView mSimpleExoPlayerView = null;
    private TrackSelector mTrackSelector;
    /**
     * mResumePosition is captured in releasePlayer and clamped there to zero or more; it is
     * restored from saved state and passed to seekTo in prepareExoPlayer.
     */
    private long mResumePosition;
    /**
     * mResumeWindow defaults to 0, not C.INDEX_UNSET, so a fresh fragment still seeks to window 0
     * at position 0. mAllowDownloadType comes from FILE_DOWNLOAD_TYPE; the values 8002 and 8003
     * select fixed menu layouts, and any other value, including the default 0, defers to
     * checkShareMenu.
     */
    private int mResumeWindow, mAllowDownloadType;
    /**
     * mPreviewDataUrl keeps its last value when a null preview is passed to loadPreviewDataUrl;
     * mOAuthToken is set only in onGetOAuthToken and is required by the download-URL fallback.
     */
    private String documentID = null, mPreviewDataUrl = null, documentType = null, externalShareCookie, mOAuthToken = null;
    private Files filesObject = null;
    private HeaderTextView lottieNoPreviewTXT;
    /**
     * A non-null value marks the preview as already resolved; onLoadFinished's first branch and
     * request type 72 act only while it is null, so the first preview to arrive wins.
     */
    private PreviewInfo mFilePreview = null;
    /**
     * -1 means the argument was absent; loadPreviewDataUrl replaces any negative value with 125.
     */
    private int fileItemType = -1;
    private RelativeLayout mLottieLoaderView, lottieNoPreviewView;
    private ViewerActivity mViewerActivity;
    /**
     * Loader id passed to restartLoader and compared in onLoadFinished to pick the first-load
     * branch.
     */
    private final int dbLoaderFilePreview = 1;
    /**
     * Counts source errors from the player; the first one triggers the download-URL retry, and
     * onResume sets it back to zero.
     */
    private int errorCount = 0;

    /**
     * Saved-state keys, written in onSaveInstanceState and read back in onViewCreated.
     */
    private static final String STATE_RESUME_WINDOW = "resumeWindow";
    private static final String STATE_RESUME_POSITION = "resumePosition";
    private static final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";

    @Override
    public void onResume() {
        super.onResume();
        // reset the source error retry count
        errorCount=0;
    }

    @Override
    public void startAllActivity() {
        // Set before the post so a token callback that arrives while the loader is still pending
        // is allowed to build the player.
        isFragmentLoaded = true;
        // The restart runs 100 ms later on the main looper; restartLoader discards any earlier
        // loader with this id, so each activation runs a fresh query for documentID.
        new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
            @Override
            public void run() {
                LoaderManager.getInstance(FullScreenExoPlayerFragment.this).restartLoader(dbLoaderFilePreview, null, FullScreenExoPlayerFragment.this);
            }
        }, 100);

    }

    @Override
    public void stopAllActivity() {
        // Cleared before the release so a token that arrives later is rejected by initExoPlayer's
        // guard.
        isFragmentLoaded = false;
        releasePlayer();
    }

    /**
     * onFileLoading and initFragmentView have empty bodies; the loader and the player listener
     * drive what is shown instead.
     */
    @Override
    public void onFileLoading() {
    }

    @Override
    public void initFragmentView() {
    }

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Opens the analytics screen session that onDestroyView closes with the same canonical
        // class name.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(getClass().getCanonicalName());
        setHasOptionsMenu(true);
        // The host must be a ViewerActivity, because any other activity type makes this cast
        // throw; the result is null when the fragment is detached, and the listener is then not
        // registered.
        mViewerActivity = (ViewerActivity) getActivity();
        if(mViewerActivity != null){
            mViewerActivity.setFilePreviewListener(this);
        }
        return inflater.inflate(R.layout.full_screen_exo_player_main_layout, container, false);
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(getClass().getCanonicalName());
    }

    @Override
    public void checkShareMenu(MenuItem item) {
        // Visibility is decided in this order: an unread file hides the item, then a file whose
        // capabilities deny sharing, then a file with no capabilities at all. The item is shown
        // only when the file is not unread and filesObject is either null or explicitly allows
        // sharing; for example, a null filesObject that is not unread leaves the item visible.
        if(item == null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment checkShareMenu Null-------");
            return;
        }
        if (isUnreadFile) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment checkShareMenu1:" + isUnreadFile);
            item.setVisible(false);
        } else if (filesObject != null && filesObject.getCapabilities() != null && !filesObject.getCapabilities().getCanShare()) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment checkShareMenu2:"
                    + filesObject.name + ":" + filesObject.getCapabilities().getCanShare());
            item.setVisible(false);
        } else if(filesObject != null && filesObject.getCapabilities() == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment checkShareMenu3:" + filesObject.name);
            item.setVisible(false);
        }  else {
            item.setVisible(true);
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment checkShareMenu-------");
        }
    }

    @Override
    public void onUpdateMenuItems(Files selectedFiles, boolean isSelected) {
        // Without the host activity no menu can be changed; the offline refresh item is hidden in
        // every case where it exists.
        if(mViewerActivity == null) return;
        if(mViewerActivity.offlineRefreshMenu != null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check offlineRefreshMenu 6 false--------");
            mViewerActivity.offlineRefreshMenu.setVisible(false);
        }

        // 8002 leaves only download visible and 8003 hides all three items; for any other value
        // only the share item's visibility is recomputed, and download and more keep their current
        // state.
        if(mAllowDownloadType == 8002) {
            mViewerActivity.downloadMenu.setVisible(true);
            mViewerActivity.shareMenu.setVisible(false);
            mViewerActivity.moreMenu.setVisible(false);
        }else if(mAllowDownloadType == 8003) {
            mViewerActivity.downloadMenu.setVisible(false);
            mViewerActivity.shareMenu.setVisible(false);
            mViewerActivity.moreMenu.setVisible(false);
        } else {
            checkShareMenu(mViewerActivity.shareMenu);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each key is read only when present, so any absent argument leaves its field at the
        // declared default.
        if (getArguments() != null) {
            if (getArguments().containsKey("is_from_external_share")) {
                isFromExternalShare = getArguments().getBoolean("is_from_external_share");
                // The cookie bundle is read only inside the external-share branch, so a cookie
                // passed without is_from_external_share is ignored.
                if (getArguments().containsKey("external_share_bundle")) {
                    Bundle externalShareBundle = getArguments().getBundle("external_share_bundle");
                    if (externalShareBundle != null && externalShareBundle.containsKey("external_share_cookie")) {
                        externalShareCookie = externalShareBundle.getString("external_share_cookie");
                    }
                }
            }

            if (getArguments().containsKey("files_object")) {
                filesObject = (Files) getArguments().getSerializable("files_object");
            }
            // documentType is read only when document_ID is present; both are needed later to
            // build the source and to query the preview and offline tables.
            if (getArguments().containsKey("document_ID")) {
                documentType = getArguments().getString("docs_file_type");
                documentID = getArguments().getString("document_ID");
            }
            if (getArguments().containsKey("docs_file_item_type")) {
                fileItemType = getArguments().getInt("docs_file_item_type");
            }
            if (getArguments().containsKey("is_unread_file")) {
                isUnreadFile = getArguments().getBoolean("is_unread_file");
            }
            if (getArguments().containsKey("FILE_DOWNLOAD_TYPE")) {
                mAllowDownloadType = getArguments().getInt("FILE_DOWNLOAD_TYPE");
            }
        }
    }

    /**
     * The fullscreen toggle uses its own listener in initFullscreenButton, so this handler has an
     * empty body.
     */
    @Override
    public void onClick(View v) {
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mView = view;
        mLottieLoaderView = view.findViewById(R.id.loader_animation_view);
        lottieNoPreviewView = view.findViewById(R.id.no_preview_animation_view);
        lottieNoPreviewTXT = view.findViewById(R.id.lottie_no_preview_txt);
        // Restoring mExoPlayerFullscreen here makes initExoPlayer move the view back into the
        // dialog after recreation.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }

        // When the argument object has no capabilities, the locally stored row with the same
        // resource id is used, but only if that stored copy does have capabilities.
        if (filesObject != null && filesObject.getCapabilities() == null) {
            final String fileWhereClause = "file_id = ?";
            Files fileObjectTemp = FilesLoader.getFilesObjectFromDB(fileWhereClause, false, new String[]{filesObject.getResourceId()});
            if (fileObjectTemp != null && fileObjectTemp.getCapabilities() != null) {
                filesObject = fileObjectTemp;
            }
        }

        // If capabilities are still missing and the device is online, the file object is fetched
        // with request type 50, which onSuccessAPIObject stores into filesObject and the database.
        if (filesObject != null && filesObject.getCapabilities() == null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zDocsConnector) {
                    DocsSdkApiFetch.getFileObjectListener(filesObject.getResourceId(), FullScreenExoPlayerFragment.this, 50, zDocsConnector);
                }
            });
        }
    }

    @NonNull
    @Override
    public Loader<Cursor> onCreateLoader(int id, @Nullable Bundle args) {
        // The id and args are ignored: the query is always for preview rows whose preview_id
        // equals documentID, and String.valueOf turns a null id into the text "null".
        Uri CONTENT_PREVIEW_URI = Uri.withAppendedPath(DocsDbContentProvider.CONTENT_URI, "provider_file_preview");
        String selection = "preview_id = ?";
        String[] selectionArgs = new String[]{String.valueOf(documentID)};
        String[] projection = FilePreviewLoader.filePreviewProjection;
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment Loader onCreateLoader:"+selection);
        return new CursorLoader(ZohoDocsApplication.getContext(), CONTENT_PREVIEW_URI, projection, selection, selectionArgs, null);
    }

    @Override
    public void onLoadFinished(@NonNull Loader<Cursor> loader, Cursor cursor) {
        int loaderID = loader.getId();
        // The first branch runs only until a preview is known. It reads the first row if there is
        // one; if the cursor is empty or the parsed preview is null, the preview is requested from
        // the server.
        if(loaderID == dbLoaderFilePreview && mFilePreview == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment Loader onLoadFinished 1:"+loaderID+":"+cursor.getCount());
            if (cursor.getCount() > 0) {
                cursor.moveToFirst();
                mFilePreview = FilePreviewLoader.getPreviewFromCursor(cursor);
                loadPreviewDataUrl(mFilePreview);
            }
            if(mFilePreview == null) {
                getFilePreviewObject(filesObject);
            }
        }else if(mSimpleExoPlayer != null){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment Loader onLoadFinished 2:"+loaderID+":"+cursor.getCount()+":"+mSimpleExoPlayer.isLoading());
        }else{
            // With no player, a later delivery takes the first row again and reloads, replacing
            // the preview found earlier.
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment Loader onLoadFinished 3:"+loaderID+":"+cursor.getCount());
            if(cursor.getCount() > 0){
                cursor.moveToFirst();
                mFilePreview = FilePreviewLoader.getPreviewFromCursor(cursor);
                loadPreviewDataUrl(mFilePreview);
            }
        }
    }

    @Override
    public void onLoaderReset(@NonNull Loader<Cursor> loader) {
        // No cursor reference is kept outside onLoadFinished, so a reset has nothing to release.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment Loader onLoaderReset:" + loader.getId());
    }

    private void initFullscreenDialog() {
        // On back press in full-screen mode, the view is first returned to the fragment's frame
        // and super then dismisses the dialog.
        mFullScreenDialog = new Dialog(mViewerActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            @Override
            public void onBackPressed() {
                if (mExoPlayerFullscreen) {
                    closeFullscreenDialog();
                }
                super.onBackPressed();
            }
        };
    }

    private void initSimpleExoPlayerView() {
        // Searches the fragment layout first and falls back to the dialog, where the view sits
        // while full screen; once the field is set, later calls do nothing.
        if(mSimpleExoPlayerView == null){
            mSimpleExoPlayerView = mView.findViewById(R.id.simple_exo_player_view);
            if(mSimpleExoPlayerView == null && mFullScreenDialog != null) {
                mSimpleExoPlayerView = mFullScreenDialog.findViewById(R.id.simple_exo_player_view);
            }
        }
    }

    /**
     * A view can have only one parent, so it is detached from its current parent before
     * addContentView makes it fill the dialog; the icon changes to the shrink drawable and the
     * flag is set before the dialog is shown.
     */
    private void openFullscreenDialog() {
        initSimpleExoPlayerView();
        if(mSimpleExoPlayerView != null) {
            ((ViewGroup) mSimpleExoPlayerView.getParent()).removeView(mSimpleExoPlayerView);
            mFullScreenDialog.addContentView(mSimpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(mViewerActivity, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    /**
     * Reverses openFullscreenDialog: the view goes back into main_media_frame, the flag is
     * cleared, and the dialog is dismissed before the icon returns to the expand drawable.
     */
    private void closeFullscreenDialog() {
        initSimpleExoPlayerView();
        if(mSimpleExoPlayerView != null) {
            ((ViewGroup) mSimpleExoPlayerView.getParent()).removeView(mSimpleExoPlayerView);
            ((FrameLayout) mView.findViewById(R.id.main_media_frame)).addView(mSimpleExoPlayerView);
        }
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(mViewerActivity, R.drawable.ic_fullscreen_expand));
    }

    /**
     * Needs the player layout to contain exo_controller with exo_fullscreen_icon and
     * exo_fullscreen_button inside it; the button toggles on the current flag value, so each click
     * opens or closes the dialog accordingly.
     */
    private void initFullscreenButton() {
        initSimpleExoPlayerView();
        if(mSimpleExoPlayerView == null) return;
        PlaybackControlView controlView = mSimpleExoPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        FrameLayout mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!mExoPlayerFullscreen) {
                    openFullscreenDialog();
                } else {
                    closeFullscreenDialog();
                }
            }
        });
    }

    /**
     * Requires a view, the host activity and a source. Any earlier player is released first, so
     * only the newly created one holds playback resources.
     */
    private void prepareExoPlayer() {
        if(mSimpleExoPlayerView == null || mViewerActivity == null || mMediaSource == null)
            return;
        if(mSimpleExoPlayer != null)
            mSimpleExoPlayer.release();
        // Track selection adapts to bandwidth measured by the meter; loading uses the library's
        // default buffer policy.
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        mTrackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        mSimpleExoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(mViewerActivity), mTrackSelector, loadControl);
        mSimpleExoPlayerView.setPlayer(mSimpleExoPlayer);
        // The seek happens before prepare, so playback starts from the recorded window and
        // position rather than from the beginning.
        boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            mSimpleExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
        }
        // setPlayWhenReady(true) starts playback as soon as the source is ready; the listener then
        // switches the loader view on buffering and off when ready.
        mSimpleExoPlayerView.getPlayer().prepare(mMediaSource);
        mSimpleExoPlayerView.getPlayer().setPlayWhenReady(true);
        mSimpleExoPlayer.addListener(new PlayerEventListener());
        // An open-audit row is inserted on every successful prepare, including the download-URL
        // retry.
        FileOpenAuditLoader.insertFileOpenAuditLoader(documentID);
    }

    /**
     * These interface callbacks have empty bodies or only log, so network changes, document
     * gestures, toolbar actions, argument updates and file object changes have no effect on
     * playback.
     */
    @Override
    public void onNetWorkStatus(boolean isOnline) {
    }

    @Override
    public void onDocumentClick(int event) {
    }

    @Override
    public void onDocumentScroll(int offSet) {
    }

    @Override
    public void onDocScrollStops(int page) {
    }

    @Override
    public void showDocs() {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment showDocs-------");

    }

    @Override
    public void saveOffline(String name) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment saveOffline:" + name);

    }

    @Override
    public void onRefresh() {
    }

    @Override
    public void onDownloadClick() {
    }

    @Override
    public void onMoreButtonClick() {
    }

    @Override
    public void onShareButtonClick() {
    }

    @Override
    public void closeFile() {
    }

    @Override
    public void updateArguments(Bundle args) {
    }

    @Override
    public void isFilePreviewLoaded(boolean loadStatus) {
    }

    @Override
    public void setFileObject(Files files, Activity actionBarActivity, int requestType) {

    }

    /**
     * Mostly logs; only state changes and errors change the fragment, by toggling the loader view,
     * releasing the player or starting the fallback.
     */
    public class PlayerEventListener implements Player.EventListener {

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onTimelineChanged-----");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onTracksChanged-------");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onLoadingChanged:" + isLoading);
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            if(mSimpleExoPlayer != null)
                mSimpleExoPlayer.setPlayWhenReady(playWhenReady);
            // While playing, READY and IDLE hide the loader and BUFFERING shows it; ENDED also
            // releases the player. When playWhenReady is false, as after a pause, the loader view
            // is left as it was.
            if (playWhenReady && playbackState == Player.STATE_READY) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerStateChanged 1:"+playWhenReady+":"+playbackState);
                hideSimpleLoader();
            } else if (playWhenReady) {
                switch (playbackState) {
                    case Player.STATE_BUFFERING:{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerStateChanged 4:"+playWhenReady+":"+playbackState);
                        showSimpleLoader();}
                        break;
                    case Player.STATE_IDLE:{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerStateChanged 2:"+playWhenReady+":"+playbackState);
                        hideSimpleLoader();}
                        break;
                    case Player.STATE_ENDED:{
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerStateChanged 3:"+playWhenReady+":"+playbackState);
                        hideSimpleLoader();
                        releasePlayer();}
                        break;
                    default:
                        break;
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerStateChanged 5:"+playWhenReady+":"+playbackState);
            }
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onRepeatModeChanged:" + repeatMode);
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onShuffleModeEnabledChanged:" + shuffleModeEnabled);
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            // Source errors are counted: with errorCount at 0 the first failure makes it 1 and
            // retries, and if the retry also fails the count reaches 2 and the no-preview view is
            // shown. Renderer errors show the view without releasing, unexpected errors show it
            // and release the player, and every other type only shows it.
            switch (error.type) {
                case ExoPlaybackException.TYPE_SOURCE:{
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerError TYPE_SOURCE:"
                            +errorCount+":"+error.getSourceException().getMessage());
                    errorCount++;
                    // first source failure retries with the file's download URL
                    if(errorCount == 1)
                        loadPlayerFromFileObjectURL();
                    else
                        showLottieNoPreviewView(5,-1);
                    break;
                }

                case ExoPlaybackException.TYPE_RENDERER:{
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerError TYPE_RENDERER:"+errorCount+":"+error.getRendererException().getMessage());
                    showLottieNoPreviewView(6, -1);
                    break;
                }

                case ExoPlaybackException.TYPE_UNEXPECTED:{
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerError TYPE_UNEXPECTED:"
                            +errorCount+":"+error.getUnexpectedException().getMessage());
                    showLottieNoPreviewView(7,-1);
                    releasePlayer();
                    break;
                }
                default:{
                    PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlayerError default:"+errorCount+":"+error.toString());
                    showLottieNoPreviewView(8, -1);
                }
            }

        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPositionDiscontinuity:" + reason);
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onPlaybackParametersChanged-----");
        }

        @Override
        public void onSeekProcessed() {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onSeekProcessed------");
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // The saved values are those last recorded by releasePlayer, not read from the live player
        // at this moment.
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onPause() {
        super.onPause();
        // onPause, onStop and onDestroy each post a release; later posts find the fields already
        // null and only dismiss the dialog.
        releasePlayer();
    }

    @Override
    public void onStop() {
        super.onStop();
        releasePlayer();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    private void releasePlayer() {
        // Posting defers the work to a later pass of the main loop, so it runs after the calling
        // lifecycle method has returned.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                if(mSimpleExoPlayer != null)
                    mSimpleExoPlayer.release();
                // Window and position are recorded only while the view still has a player;
                // Math.max keeps a negative content position from being stored, so -1 is saved as
                // 0.
                if(mSimpleExoPlayerView != null && mSimpleExoPlayerView.getPlayer() != null) {
                    mResumeWindow = mSimpleExoPlayerView.getPlayer().getCurrentWindowIndex();
                    mResumePosition = Math.max(0, mSimpleExoPlayerView.getPlayer().getContentPosition());
                    try {
                        mSimpleExoPlayer.release();
                        // Clearing the view, player, source and selector lets initExoPlayer's
                        // guard pass and rebuild the whole chain next time.
                        mSimpleExoPlayerView = null;
                        mSimpleExoPlayer = null;
                        mMediaSource = null;
                        mTrackSelector = null;
                    } catch (Exception e) {
                        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment releasePlayer Exception:" + e.toString());
                    }
                }
                // The dialog is dismissed in every case, so a full-screen dialog never stays open
                // over a released player.
                if(mFullScreenDialog != null)
                    mFullScreenDialog.dismiss();
            }
        });
    }

    private void getFilePreviewObject(Files mFileObject) {
        // Three cases: with a file and a connection the preview is fetched as request type 72;
        // when offline the token is fetched and initExoPlayer is called with request type 1, which
        // then plays a local copy; online with no file object shows the no-preview view.
        if(mFileObject != null && NetworkUtil.isOnline()) {
            ZohoDocsApplication.getTeamDriveConnector(new IAMCallBacks() {
                @Override
                public void getZTeamDriveAPIConnector(ZTeamDriveAPIConnector zDocsConnector) {
                    DocsSdkApiFetch.getFilePreviewObject(mFileObject, FullScreenExoPlayerFragment.this, 72, zDocsConnector);
                }
            });
        }else if(!NetworkUtil.isOnline()){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment getFileBreadCrumbs mFileObject NULL Offline-------");
            IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                @Override
                public void onTokenFetchInitiated() {
                    BaseActivity.onEspressoIncrement();
                }

                @Override
                public void onTokenFetchComplete(IAMToken iamToken) {
                    // The token string is passed with its scheme prefix; because the device is
                    // offline, initExoPlayer ignores any preview URL and looks for the downloaded
                    // file instead.
                    initExoPlayer("Zoho-oauthtoken " + iamToken.getToken(), 1);
                }

                @Override
                public void onTokenFetchFailed(IAMErrorCodes iamErrorCodes) {
                    BaseActivity.onEspressoDecrement();
                }
            });
        }else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment getFileBreadCrumbs mFileObject NULL-------");
            showLottieNoPreviewView(2, -1);
        }
    }

    private void loadPreviewDataUrl(PreviewInfo filePreview){
        // A null preview keeps any earlier URL, so playback can still start from a URL set before.
        if(filePreview != null){
            mPreviewDataUrl = filePreview.getPreviewDataUrl();
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment loadPreviewDataUrl - 1:"+mPreviewDataUrl);
        }
        // convEngineType and the defaulted fileItemType are only written to the log here.
        int convEngineType = 0;
        if(filesObject != null && filesObject.getConvEngineType() != null) {
            convEngineType = filesObject.getConvEngineType();
        }
        if(fileItemType < 0){
            fileItemType = 125;
        }
        // A null or empty URL ends the method without showing an error view. External shares pass
        // the cookie straight to initExoPlayer as request type 2; otherwise the token is fetched
        // asynchronously and arrives in onGetOAuthToken.
        if(mPreviewDataUrl != null && !TextUtils.isEmpty(mPreviewDataUrl)) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment loadPreviewDataUrl - 4:"
                    +convEngineType+":"+fileItemType+":"+mPreviewDataUrl);
            if(isFromExternalShare) {
                initExoPlayer(externalShareCookie,2);
            }else {
                getOAuthTokenForPreview();
            }
        }
    }

    private void getOAuthTokenForPreview() {
        // This fragment is passed as the listener, so the token comes back through
        // onGetOAuthToken.
        LoginUtil.getIAMOAuthToken(mViewerActivity, true,-1, this);
    }

    @Override
    public void onGetOAuthToken(String oAuthToken, IAMErrorCodes iamErrorCodes, boolean showProgress, boolean isFromFilterOffline, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onGetOAuthToken:"+showProgress+
                ":"+isFromFilterOffline+":"+isFragmentLoaded);
        // The error code is ignored; a null token leaves mMediaSource unset, and prepareExoPlayer
        // then returns early.
        mOAuthToken = oAuthToken;
        initExoPlayer(oAuthToken,3);
    }

    @Override
    public void onForceLogoutApp(boolean isForceLogout) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onForceLogoutApp:"+isForceLogout);
    }

    @Override
    public void onSuccessAPIObjectList(List mList, Object file, String code, boolean hasMoreData, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onSuccessAPIObjectList:"+requestType+":"+code);

    }

    @Override
    public void onSuccessAPIObject(Object object, boolean result, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onSuccessAPIObject:" + object);
        // Request types match the calls in this class: 50 comes from onViewCreated and replaces
        // filesObject, which also feeds checkShareMenu; 72 comes from getFilePreviewObject.
        switch (requestType) {
            case 50: {
                filesObject = (Files) object;
                PrintLogUtils.getInstance().printLog(1, "", "-----Check FullScreenExoPlayerFragment onSuccessAPIObject TYPE_FILE_OBJECT:"+filesObject.name);
                FilesLoader.insertOrUpdateFilesObject(filesObject);
            }
            break;
            case 72: {
                // Only the first preview is kept; it is cached in the preview table as a
                // single-item list before playback is started from it.
                if(mFilePreview == null){
                    mFilePreview = (PreviewInfo) object;
                    List<PreviewInfo> previewInfoList = new ArrayList<>();
                    previewInfoList.add(mFilePreview);
                    FilePreviewLoader.insertFilePreview(previewInfoList);
                    loadPreviewDataUrl(mFilePreview);
                }
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onSuccessAPIObject TYPE_FILE_PREVIEW:"
                        +mFilePreview.getId()+":"+mFilePreview.getPreviewDataUrl());

            }
            break;
            default:
                break;
        }
    }

    @Override
    public void onSuccessAPIBoolean(boolean result, Object object, String code, int requestType) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onSuccessAPIBoolean:"+requestType+":"+result);
    }

    @Override
    public void onApiException(Throwable e, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FullScreenExoPlayerFragment onApiException:"+requestType+":"+e.toString());
        // No UI is shown here; the throwable is only handed to the token check.
        DocsSdkApiFetch.validatingOAuthToken(e);
    }

    @Override
    public void onSDKException(Throwable e, String message, int requestType) {
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FullScreenExoPlayerFragment onSDKException:"+requestType+":"+message);
        // Every SDK message except "Invalid OAuth token." (compared ignoring case) is shown as a
        // long toast; that one is left to validatingOAuthToken.
        if(!message.equalsIgnoreCase("Invalid OAuth token.")){
            Toast.makeText(getContext(), message, Toast.LENGTH_LONG).show();
        }
        DocsSdkApiFetch.validatingOAuthToken(e);
    }

    @Override
    public void onRxDisposable(Disposable disposable) {
        // Each subscription is added to BaseActivity's shared composite, which holds all of them
        // together.
        BaseActivity.compositeDisposable.add(disposable);
    }

    private void initExoPlayer(String oAuthToken, int requestType) {
        // The source is built only when no view is cached yet, the fragment is added, a token or
        // cookie is present and the fragment is active. initSimpleExoPlayerView then caches the
        // view, so a second call skips building until releasePlayer clears it.
        if(mSimpleExoPlayerView == null && isAdded() && oAuthToken != null && isFragmentLoaded) {
            initSimpleExoPlayerView();
            initFullscreenDialog();
            initFullscreenButton();
            MediaSource mediaSource;
            Uri contentUri;
            String userAgent = Util.getUserAgent(mViewerActivity, "Zoho Docs/");
            DefaultHttpDataSourceFactory mediaDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
            // For external shares the parameter is the cookie and is sent as a Cookie header,
            // except when it equals "TempCookie" (ignoring case), in which case no cookie header
            // is set at all; otherwise the parameter is sent as the Authorization header.
            if(isFromExternalShare) {
                if(externalShareCookie != null && externalShareCookie.equalsIgnoreCase("TempCookie")) {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment initExoPlayer Temp Cookie:"+requestType+":"+documentType+":"+documentID+":"+mPreviewDataUrl);
                }else {
                    mediaDataSourceFactory.setDefaultRequestProperty("Cookie", externalShareCookie);
                }
            }else {
                mediaDataSourceFactory.setDefaultRequestProperty("Authorization", oAuthToken);
            }
            if(NetworkUtil.isOnline()) {
                // "video" is played as DASH, and the chunk source reuses the same header-bearing
                // factory so manifest and segment requests carry the same headers; other types use
                // a single progressive extractor source on the preview URL.
                if (documentType.equalsIgnoreCase("video")) {
                    mediaDataSourceFactory.setDefaultRequestProperty("oauth-scope", "files");
                    mediaDataSourceFactory.setDefaultRequestProperty("oauth-service", "TeamDrive");
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment initExoPlayer documentType 1:"+requestType+":"+documentType+":"+documentID+":"+mPreviewDataUrl);
                    mediaSource = new DashMediaSource(Uri.parse(mPreviewDataUrl),
                            mediaDataSourceFactory,
                            new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                            null, null);
                } else {
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment initExoPlayer documentType 2:"+requestType+":"+documentType+":"+documentID+":"+mPreviewDataUrl);
                    mediaSource = new ExtractorMediaSource(Uri.parse(mPreviewDataUrl),
                            mediaDataSourceFactory,
                            new DefaultExtractorsFactory(), null, null);
                }
                mMediaSource = mediaSource;
            }else {
                // offline: play the locally downloaded copy if present
                Files offlineFiles = OfflineFoldersLoader.Companion.getOfflineFilesObjectFromDB("file_id = ?", new String[]{documentID});
                // Needs an offline row with a non-empty download path; when there is none, or the
                // file is missing, no source is set and prepareExoPlayer returns without playing.
                if (offlineFiles != null && offlineFiles.getOfflineData() != null && offlineFiles.getOfflineData().getDownloadPath() != null
                        && !offlineFiles.getOfflineData().getDownloadPath().equalsIgnoreCase("")) {
                    File file = new File(offlineFiles.getOfflineData().getDownloadPath());
                    PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment initExoPlayer Load Local File:"+requestType+":"+file.getAbsolutePath());
                    if(file.exists()) {
                        contentUri = Uri.fromFile(file);
                        DataSpec dataSpec = new DataSpec(contentUri);
                        final FileDataSource fileDataSource = new FileDataSource();
                        try {
                            // Opening the data source is what gives it a URI to pass to the media
                            // source; a failed open is logged and building continues.
                            fileDataSource.open(dataSpec);
                        } catch (FileDataSource.FileDataSourceException e) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment initExoPlayer FileDataSourceException:" + e.toString());
                        }
                        // The factory returns the same FileDataSource each time, and the source
                        // URI is taken from it while it is open.
                        DataSource.Factory factory = new DataSource.Factory() {
                            @Override
                            public DataSource createDataSource() {
                                return fileDataSource;
                            }
                        };
                        MediaSource audioSource = new ExtractorMediaSource(fileDataSource.getUri(), factory, new DefaultExtractorsFactory(), null, null);
                        try {
                            // The source is closed once the media source has taken its URI; the
                            // player opens it again later through the factory.
                            fileDataSource.close();
                        } catch (FileDataSource.FileDataSourceException e) {
                            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment initExoPlayer FileDataSourceException:" + e.toString());
                        }
                        mMediaSource = audioSource;
                    }
                }
            }
        }
        // Runs even when the guard failed: if a view and a source are both still cached, a
        // repeated token callback re-prepares a new player on the existing source.
        prepareExoPlayer();

        // After recreation in full-screen mode, the view is moved into the dialog without toggling
        // the flag, which is already true; the dialog exists because initFullscreenDialog ran
        // within the guard.
        if (mExoPlayerFullscreen && mSimpleExoPlayerView != null) {
            initSimpleExoPlayerView();
            ((ViewGroup) mSimpleExoPlayerView.getParent()).removeView(mSimpleExoPlayerView);
            mFullScreenDialog.addContentView(mSimpleExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(mViewerActivity, R.drawable.ic_fullscreen_skrink));
            mFullScreenDialog.show();
        }
    }

    @Override
    public void onFilePreviewObject(PreviewInfo previewInfo, int requestType, int loaderId) {
        // Stores the preview but does not start playback; request type 1 only logs, and any other
        // type shows the no-preview view with that type, which selects the error text.
        if(previewInfo != null) {
            mFilePreview = previewInfo;
            if(requestType == 1) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onFilePreviewObject 1:" +
                        requestType + ":" + isPreviewAPICalled + ":" + mFilePreview.getPreviewDataUrl());
            }else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment onFilePreviewObject 2:" +
                        requestType + ":" + isPreviewAPICalled + ":" + mFilePreview.getPreviewDataUrl());
                showLottieNoPreviewView(3, requestType);
            }
        }
    }

    @Override
    public void onFilePreviewError(Throwable e, int requestType, Files file, int loaderId) {
        // Always passes -1, so the error text does not depend on the failed request's type.
        PrintLogUtils.getInstance().printLog(3, getClass().getName(), "-----Check FullScreenExoPlayerFragment onFilePreviewError:" + requestType);
        showLottieNoPreviewView(4, -1);
    }

    private void loadPlayerFromFileObjectURL() {
        // Needs the file object, a stored token and a download URL; mOAuthToken is set only by
        // onGetOAuthToken, so that callback must already have run.
        if(filesObject != null && mOAuthToken != null && filesObject.getDownloadUrl() != null) {
            MediaSource mediaSource;
            String userAgent = Util.getUserAgent(mViewerActivity, "Zoho Docs/");
            DefaultHttpDataSourceFactory mediaDataSourceFactory = new DefaultHttpDataSourceFactory(userAgent);
            // Builds the same kind of source as initExoPlayer, but on the download URL, and it
            // sends the cookie for external shares with no "TempCookie" check.
            if(isFromExternalShare) {
                mediaDataSourceFactory.setDefaultRequestProperty("Cookie", externalShareCookie);
            }else {
                mediaDataSourceFactory.setDefaultRequestProperty("Authorization", mOAuthToken);
            }
            if (documentType.equalsIgnoreCase("video")) {
                mediaDataSourceFactory.setDefaultRequestProperty("oauth-scope", "files");
                mediaDataSourceFactory.setDefaultRequestProperty("oauth-service", "TeamDrive");
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment loadPlayerFromFileObjectURL 1:" + documentType + ":" + documentID + ":" + mPreviewDataUrl);
                mediaSource = new DashMediaSource(Uri.parse(filesObject.getDownloadUrl()),
                        mediaDataSourceFactory,
                        new DefaultDashChunkSource.Factory(mediaDataSourceFactory),
                        null, null);
            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment loadPlayerFromFileObjectURL 2:" + documentType + ":" + documentID + ":" + mPreviewDataUrl);
                mediaSource = new ExtractorMediaSource(Uri.parse(filesObject.getDownloadUrl()),
                        mediaDataSourceFactory,
                        new DefaultExtractorsFactory(), null, null);
            }
            mMediaSource = mediaSource;
            // prepareExoPlayer releases the failed player and seeks to the recorded window and
            // position before preparing this source.
            prepareExoPlayer();
        }else{
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment loadPlayerFromFileObjectURL NULL------");
            showLottieNoPreviewView(9,-1);
        }
    }

    private void showSimpleLoader() {
        // The isAdded check keeps player callbacks that arrive after the fragment is detached from
        // touching its views.
        if(mLottieLoaderView != null && isAdded()) {
            mLottieLoaderView.setVisibility(View.VISIBLE);
        }
    }

    private void hideSimpleLoader() {
        if(mLottieLoaderView != null && isAdded()) {
            mLottieLoaderView.setVisibility(View.GONE);
        }
    }

    private void showLottieNoPreviewView(int lotAnimError, int requestType) {
        // lotAnimError appears only in the log; what the user sees is the no-preview view, the
        // error text chosen by requestType, and the player view hidden.
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check FullScreenExoPlayerFragment showLottieNoPreviewView:"+lotAnimError+":"+requestType);
        if(lottieNoPreviewView != null && isAdded()) {
            lottieNoPreviewView.setVisibility(View.VISIBLE);
        }
        showErrorText(requestType);
        if(mSimpleExoPlayerView != null && isAdded()) {
            mSimpleExoPlayerView.setVisibility(View.GONE);
        }
    }

    private void showErrorText(int requestType) {
        if(lottieNoPreviewTXT != null && isAdded()) {
            // The text comes from getPreviewErrorText using the current filesObject; most callers
            // pass -1 as the request type.
            lottieNoPreviewTXT.setText(getPreviewErrorText(filesObject, requestType));
        }
    }
}
