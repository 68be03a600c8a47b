/*
 * Plays a downloaded media file with ExoPlayer, either inside the fragment's layout or in a
 * fullscreen dialog. onCreate reads the file object from the arguments and takes its local path
 * from the offline download path. onViewCreated picks the host activity, restores the saved resume
 * point and fullscreen flag, builds a file-backed media source and creates the player. The
 * fullscreen button moves the one player view between the main_media_frame container and the
 * dialog. releasePlayer records the current window and position before releasing, and it runs from
 * both onDestroyView and onDestroy. A missing or unreadable file, or a player error, swaps the
 * player for the no-preview panel.
 */
package com.zoho.work.drive.viewer.offline;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.ContextCompat;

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
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.activities.ViewerActivity;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.interfaces.IOfflineOptionsSelectedListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;
import com.zoho.work.drive.viewer.ViewerBaseFragment;

import java.io.File;
import java.util.Objects;

public class OfflineExoPlayerFragment extends ViewerBaseFragment implements IZohoIAMListener, View.OnClickListener {
    /**
     * Bundle keys under which onSaveInstanceState stores the resume window, the resume position
     * and the fullscreen flag. onViewCreated reads them back with the same keys.
     */
    private static final String STATE_RESUME_WINDOW = "resumeWindow";
    private static final String STATE_RESUME_POSITION = "resumePosition";
    private static final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";
    /**
     * Cleared in onDestroyView, so the next onViewCreated finds the view again and builds a new
     * source. Several methods also look it up from getView() when it is null.
     */
    private SimpleExoPlayerView mExoPlayerView;
    /**
     * Comes from the "files_object" argument. Its offline download path gives filePath and its
     * name gives the toolbar title.
     */
    private Files mFileObject = null;
    /**
     * Set in onViewCreated from the local file, or in initOnlinePlayer from the file's download
     * URL, and then passed to prepare in initExoPlayer.
     */
    private MediaSource mVideoSource;
    //-----For Fullscreen---------------
    private Dialog mFullScreenDialog;
    /**
     * Icon inside the player controller. Its drawable switches between the shrink and expand
     * images as fullscreen opens and closes.
     */
    private ImageView mFullScreenIcon;
    /**
     * True while the player view sits in the dialog. It is saved and restored, so a recreated view
     * reopens straight into fullscreen.
     */
    private boolean mExoPlayerFullscreen = false;
    /**
     * Filled by releasePlayer and used by initExoPlayer for its seek. Both fields start at 0.
     */
    private int mResumeWindow;
    private long mResumePosition;
    /**
     * onViewCreated sets at most one of mViewerActivity and activity, depending on the host. The
     * other stays null, and the code checks mViewerActivity first.
     */
    private ViewerActivity mViewerActivity;
    private MainActivity activity;
    /**
     * Set only when the offline data has a download path that is neither null nor empty.
     */
    private File filePath = null;
    private boolean isOfflineFile;
    /**
     * Receives refresh clicks. It may be null, and the click handler checks for that.
     */
    private IOfflineOptionsSelectedListener iOfflineSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle
            savedInstanceState) {
        // Starts screen analytics under this class's canonical name. onDestroyView ends it with
        // the same name.
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
        // Registers for the options menu, so the home (up) item reaches onOptionsItemSelected.
        setHasOptionsMenu(true);
        return inflater.inflate(R.layout.offline_exo_player_layout, container, false);
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases before the field is cleared, because releasePlayer reads the resume point from
        // the view's player. After this, releasePlayer in onDestroy only dismisses the dialog.
        releasePlayer();
        mExoPlayerView = null;
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(this.getClass().getCanonicalName());
    }

    @Override
    public void startAllActivity() {

    }

    @Override
    public void updateArguments(Bundle arguments) {

    }

    @Override
    public void initFragmentView() {

    }

    @Override
    public void onRefresh() {

    }
    @Override
    public void checkShareMenu(MenuItem item) {
        // Hides the share item for this viewer. A null item is only logged.
        if (item == null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment checkShareMenu Null-------");
        } else {
            item.setVisible(false);
        }
    }

    @Override
    public void onUpdateMenuItems(Files file, boolean isOffline) {
        // Only logs whether the host is a ViewerActivity; the menu itself is not changed.
        if (mViewerActivity != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onUpdateMenuItems-------");
        } else {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onUpdateMenuItems NULL-------");
        }
    }

    @Override
    public void onNetWorkStatus(boolean z) {

    }

    @Override
    public void stopAllActivity() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // An absent key leaves the field at its default: a null file object and false for the
        // offline flag.
        if (getArguments() != null) {
            if (getArguments().containsKey("files_object")) {
                mFileObject = (Files) getArguments().getSerializable("files_object");
            }
            if (getArguments().containsKey("is_offline_file")) {
                isOfflineFile = getArguments().getBoolean("is_offline_file");
            }
            if (mFileObject != null) {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment onCreate File Name:" + mFileObject.name);
                // The path must be non-null and non-empty before a File is built. Otherwise
                // filePath stays null, and onViewCreated shows the no-preview panel.
                if (mFileObject.getOfflineData() != null && mFileObject.getOfflineData().getDownloadPath() != null && !mFileObject.getOfflineData().getDownloadPath().equalsIgnoreCase("")) {
                    filePath = new File(mFileObject.getOfflineData().getDownloadPath());
                }
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment onCreate File NULL-------");
            }
        }
    }

    @Override
    public void onClick(View view) {
        if(view.getId()== R.id.offline_toolbar_back_layout){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onClick offline_toolbar_back_layout-----");
            // Hands the back press to the host activity. requireNonNull throws if the fragment is
            // detached when the click arrives.
            Objects.requireNonNull(getActivity()).onBackPressed();
        }else if(view.getId()==R.id.offline_toolbar_refresh_layout){
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onClick offline_toolbar_refresh_layout-----");
            if(iOfflineSelectedListener != null ){
                // Forwards action code 1 together with the current file to the listener.
                iOfflineSelectedListener.onSyncSelectedObject(1, mFileObject);
            }
        }
    }

    public void setIOfflineOptionsSelectedListener(IOfflineOptionsSelectedListener listener){
        this.iOfflineSelectedListener = listener;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The host type decides which activity field is set. The dialog, the toolbar and the
        // fullscreen icons use whichever one is non-null.
        if(getActivity()!= null && getActivity() instanceof ViewerActivity){
            mViewerActivity = (ViewerActivity) getActivity();
        }else if(getActivity() instanceof MainActivity){
            activity = (MainActivity) getActivity();
        }
        // On first creation there is no saved state, so the fields keep their current values and
        // start fullscreen off.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }
        // The source and the fullscreen wiring are built only while the view field is still null.
        // The field is cleared when the view is destroyed, so a new view gets a fresh reference
        // and source.
        if (mExoPlayerView == null) {
            mExoPlayerView = view.findViewById(R.id.simple_exo_player_view);
            initFullscreenDialog();
            initFullscreenButton();
            // When the file is absent or missing, no source is built here and mVideoSource keeps
            // its previous value.
            if (filePath != null && filePath.exists()) {
                Uri uri = Uri.fromFile(filePath);
                DataSpec dataSpec = new DataSpec(uri);
                final FileDataSource fileDataSource = new FileDataSource();
                try {
                    // The file is opened once to check that it can be read, then closed. A failed
                    // open shows the no-preview panel.
                    fileDataSource.open(dataSpec);
                    fileDataSource.close();
                } catch (FileDataSource.FileDataSourceException e) {
                    e.printStackTrace();
                    visiblePreviewNotAvailable();
                }
                // This factory creates a fresh FileDataSource per request.
                DataSource.Factory factory = new DataSource.Factory() {
                    @Override
                    public DataSource createDataSource() {
                        return new FileDataSource();
                    }
                };

                // The default extractors detect the container format from the file's bytes. The
                // two nulls are the event handler and the event listener.
                mVideoSource = new ExtractorMediaSource(uri,
                        factory, new DefaultExtractorsFactory(), null, null);
            } else {
                visiblePreviewNotAvailable();
            }
        }
        // A new player is created on every view creation, after the source step above.
        initExoPlayer();
        // A restored fullscreen flag moves the player straight into the dialog. This relies on
        // initFullscreenDialog having run above, which happens on each view creation.
        if (mExoPlayerFullscreen) {
            // Re-finds the view only when the field was null.
            if (mExoPlayerView == null) {
                mExoPlayerView = view.findViewById(R.id.simple_exo_player_view);
            }
            ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
            mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // This path loads the shrink icon with the application context, while
            // openFullscreenDialog uses the host activity.
            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(ZohoDocsApplication.getInstance(), R.drawable.ic_fullscreen_skrink));
            mFullScreenDialog.show();
        }
    }

    /**
     * Shows the no-preview view and hides the player view. It does nothing when the view is gone
     * or the fragment is not added, which can happen when a player error arrives after teardown.
     */
    private void visiblePreviewNotAvailable(){
        if(getView() != null && isAdded()) {
            getView().findViewById(R.id.no_preview_animation_view).setVisibility(View.VISIBLE);
            getView().findViewById(R.id.simple_exo_player_view).setVisibility(View.GONE);
        }
    }

    /**
     * Builds a network source from the file's download URL with the token as the Authorization
     * header, then creates the player. Type "video" (any case) gets a DASH source plus two oauth
     * headers; other types get a progressive extractor source. Nothing happens if the file, the
     * token or the URL is null.
     */
    private void initOnlinePlayer(String access_token) {
        if (mFileObject != null && access_token != null && mFileObject.getDownloadUrl() != null) {
            String type = mFileObject.getType();
            // The user agent is built from the activity field, so it is set only for a
            // MainActivity host.
            String userAgent = Util.getUserAgent(activity, "Zoho Docs/");
            DefaultHttpDataSourceFactory http = new DefaultHttpDataSourceFactory(userAgent);
            http.setDefaultRequestProperty("Authorization", access_token);
            if (type.equalsIgnoreCase("video")) {
                http.setDefaultRequestProperty("oauth-scope", "files");
                http.setDefaultRequestProperty("oauth-service", "TeamDrive");
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check OfflineExoPlayerFragment initOnlinePlayer 1:"+type);
                mVideoSource = new DashMediaSource(Uri.parse(mFileObject.getDownloadUrl()),
                        http, new DefaultDashChunkSource.Factory(http), null, null);
            } else {
                PrintLogUtils.getInstance().printLog(1, this.getClass().getName(),"-----Check OfflineExoPlayerFragment initOnlinePlayer 2:"+type);
                mVideoSource = new ExtractorMediaSource(Uri.parse(mFileObject.getDownloadUrl()),
                        http, new DefaultExtractorsFactory(), null, null);
            }
            initExoPlayer();
        }
    }

    /**
     * Sets the title to the file name, or to the app name string when there is no file or the name
     * is empty. It then installs the toolbar as the support action bar on whichever host is set.
     */
    private void initToolbar(View view) {
        Toolbar toolbar = view.findViewById(R.id.offline_viewer_toolbar);
        HeaderTextView headerTextView = view.findViewById(R.id.offline_toolbar_title);
        if (mFileObject != null && !mFileObject.name.isEmpty()) {
            headerTextView.setText(mFileObject.name);
        } else {
            headerTextView.setText(getResources().getString(R.string.work_drive_app_name));
        }
        if (mViewerActivity != null) {
            mViewerActivity.setSupportActionBar(toolbar);
        } else if (activity != null) {
            activity.setSupportActionBar(toolbar);
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Writes the values captured by the last releasePlayer call; the live player is not
        // queried here.
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Runs after onDestroyView has already released and cleared the view, so in that order
        // only the dialog dismissal has any effect.
        releasePlayer();
    }

    private void releasePlayer() {
        // Captures the window index and the content position, clamping a negative position to 0
        // (for example, -5 becomes 0), then releases. The dialog is dismissed as well, so it does
        // not stay on screen after the fragment.
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, mExoPlayerView.getPlayer().getContentPosition());
            mExoPlayerView.getPlayer().release();
        }
        if (mFullScreenDialog != null) {
            mFullScreenDialog.dismiss();
        }
    }

    /**
     * Builds the fullscreen dialog on the host activity with a black full-screen theme. Its back
     * press first moves the player back inline, then the default handling dismisses the dialog.
     * When neither host field is set, the dialog stays null.
     */
    private void initFullscreenDialog() {
        if (mViewerActivity != null) {
            mFullScreenDialog = new Dialog(mViewerActivity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                public void onBackPressed() {
                    if (mExoPlayerFullscreen) {
                        closeFullscreenDialog();
                    }
                    super.onBackPressed();
                }
            };
        } else if (activity != null) {
            mFullScreenDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
                public void onBackPressed() {
                    if (mExoPlayerFullscreen) {
                        closeFullscreenDialog();
                    }
                    super.onBackPressed();
                }
            };
        }
    }

    /**
     * Moves the player view into the dialog, switches to the shrink icon, sets the flag and shows
     * the dialog. This assumes the dialog and the icon were created in onViewCreated.
     */
    private void openFullscreenDialog() {
        if (mExoPlayerView == null && getView() != null) {
            mExoPlayerView = getView().findViewById(R.id.simple_exo_player_view);
        }
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        if (mViewerActivity != null) {
            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(mViewerActivity, R.drawable.ic_fullscreen_skrink));
        } else if (activity != null) {
            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_skrink));
        }
        // The flag is set before show, so a back press inside the dialog sees fullscreen and calls
        // closeFullscreenDialog.
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }

    /**
     * Reverses openFullscreenDialog: puts the view back into main_media_frame, clears the flag,
     * dismisses the dialog and restores the expand icon.
     */
    private void closeFullscreenDialog() {
        if (mExoPlayerView == null && getView() != null) {
            mExoPlayerView = getView().findViewById(R.id.simple_exo_player_view);
        }
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        // When the fragment has no view, the player view is detached from the dialog and stays
        // detached.
        if (getView() != null) {
            ((FrameLayout) getView().findViewById(R.id.main_media_frame)).addView(mExoPlayerView);
        }
        // The flag is cleared before dismiss, so a back press already handled through the dialog
        // does not run this method a second time.
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        if (mViewerActivity != null) {
            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(mViewerActivity, R.drawable.ic_fullscreen_expand));
        } else if (activity != null) {
            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_expand));
        }
    }

    /**
     * Finds the icon and the button inside the player's controller view. Each click toggles
     * fullscreen according to the current flag.
     */
    private void initFullscreenButton() {
        if (mExoPlayerView == null && getView() != null) {
            mExoPlayerView = getView().findViewById(R.id.simple_exo_player_view);
        }
        PlaybackControlView controlView = mExoPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        FrameLayout mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExoPlayerFullscreen) {
                    openFullscreenDialog();
                } else {
                    closeFullscreenDialog();
                }
            }
        });
    }

    /**
     * Creates a new SimpleExoPlayer with adaptive track selection driven by a bandwidth meter, the
     * default load control and the default renderers, and attaches it to the view.
     */
    private void initExoPlayer() {
        BandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        TrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        TrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        LoadControl loadControl = new DefaultLoadControl();
        SimpleExoPlayer simpleExoPlayer = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getContext()),
                trackSelector, loadControl);
        mExoPlayerView.setPlayer(simpleExoPlayer);
        // C.INDEX_UNSET is -1. The resume window starts at 0 and the code here never sets it to
        // INDEX_UNSET, so the seek always runs. On first play it goes to window 0 at 0 ms; after a
        // rotation it goes to the saved values, for example window 0 at 42000 ms.
        boolean haveResumePosition = mResumeWindow != C.INDEX_UNSET;
        if (haveResumePosition) {
            mExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
        }
        // After prepare, playWhenReady starts playback as soon as enough data is buffered, with no
        // user action.
        mExoPlayerView.getPlayer().prepare(mVideoSource);
        mExoPlayerView.getPlayer().setPlayWhenReady(true);
        // The listener's only action beyond logging is onPlayerError, which swaps in the
        // no-preview panel.
        simpleExoPlayer.addListener(new OfflinePlayerEventListener());
    }

    @Override
    public void onGetOAuthToken(String oauthToken, IAMErrorCodes iamErrorCodes, boolean isNetworkError, boolean isNormalError, int errorCode) {
        // Only logs that a token arrived; no player setup follows from this callback.
        if(oauthToken != null) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment onOptionsItemSelected oAuthToken received");
        }
    }

    @Override
    public void onForceLogoutApp(boolean b) {
        PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment onForceLogoutApp:"+b);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The home item calls back press on whichever host is set, and the item still goes on to
        // the superclass handler.
        if(item.getItemId() == android.R.id.home) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check offline OfflineExoPlayerFragment onOptionsItemSelected back-------");
            if (mViewerActivity != null) {
                mViewerActivity.onBackPressed();
            } else if (activity != null) {
                activity.onBackPressed();
            }
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Receiver of player events
     */
    public class OfflinePlayerEventListener implements Player.EventListener{

        @Override
        public void onTimelineChanged(Timeline timeline, Object manifest) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronTimelineChanged-------");
        }

        @Override
        public void onTracksChanged(TrackGroupArray trackGroups, TrackSelectionArray trackSelections) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronTracksChanged-------");
        }

        @Override
        public void onLoadingChanged(boolean isLoading) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronLoadingChanged-------");
        }

        @Override
        public void onPlayerStateChanged(boolean playWhenReady, int playbackState) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronPlayerStateChanged-------");
        }

        @Override
        public void onRepeatModeChanged(int repeatMode) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronRepeatModeChanged-------");
        }

        @Override
        public void onShuffleModeEnabledChanged(boolean shuffleModeEnabled) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronShuffleModeEnabledChanged-------");
        }

        @Override
        public void onPlayerError(ExoPlaybackException error) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronPlayerError-------");
            visiblePreviewNotAvailable();
        }

        @Override
        public void onPositionDiscontinuity(int reason) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronPositionDiscontinuity-------");
        }

        @Override
        public void onPlaybackParametersChanged(PlaybackParameters playbackParameters) {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronPlaybackParametersChanged-------");
        }

        @Override
        public void onSeekProcessed() {
            PrintLogUtils.getInstance().printLog(1, this.getClass().getName(), "-----Check OfflineExoPlayerFragment OfflinePlayerEventListeneronSeekProcessed-------");
        }
    }

}
