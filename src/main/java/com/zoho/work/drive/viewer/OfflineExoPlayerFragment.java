/*
 * Plays a video inside a fragment with ExoPlayer. It uses the downloaded copy on disk when one
 * exists, and otherwise streams the file over HTTP with an OAuth token. onCreate reads the file
 * object from the arguments and derives the local path; onViewCreated then restores saved playback
 * state, wires the toolbar buttons, builds mVideoSource and creates and prepares the player
 * through initExoPlayer. The player view moves between the fragment layout and a full-screen
 * dialog, and mExoPlayerFullscreen records which one holds it. releasePlayer captures the resume
 * window and position before releasing, and onSaveInstanceState stores them with the full-screen
 * flag so a recreated view can restore them.
 */
package com.zoho.work.drive.viewer;

import android.app.Dialog;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.google.android.exoplayer2.DefaultLoadControl;
import com.google.android.exoplayer2.DefaultRenderersFactory;
import com.google.android.exoplayer2.ExoPlayerFactory;
import com.google.android.exoplayer2.SimpleExoPlayer;
import com.google.android.exoplayer2.extractor.DefaultExtractorsFactory;
import com.google.android.exoplayer2.source.ExtractorMediaSource;
import com.google.android.exoplayer2.source.MediaSource;
import com.google.android.exoplayer2.trackselection.AdaptiveTrackSelection;
import com.google.android.exoplayer2.trackselection.DefaultTrackSelector;
import com.google.android.exoplayer2.ui.PlaybackControlView;
import com.google.android.exoplayer2.ui.SimpleExoPlayerView;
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
import com.zoho.teamdrive.sdk.model.Files;
import com.zoho.work.drive.R;
import com.zoho.work.drive.activities.BaseActivity;
import com.zoho.work.drive.activities.MainActivity;
import com.zoho.work.drive.api.ZDocsURL;
import com.zoho.work.drive.application.ZohoDocsApplication;
import com.zoho.work.drive.fragments.BaseFragment;
import com.zoho.work.drive.interfaces.IOfflineOptionsSelectedListener;
import com.zoho.work.drive.interfaces.IZohoIAMListener;
import com.zoho.work.drive.utils.JAnalyticsEventDetails;
import com.zoho.work.drive.utils.NetworkUtil;
import com.zoho.work.drive.utils.PrintLogUtils;
import com.zoho.work.drive.view.HeaderTextView;

import java.io.File;
import java.util.Objects;

import org.jetbrains.annotations.NotNull;

/**
 * Receives clicks from the toolbar back and refresh layouts, and also implements the sign-in
 * listener callbacks, which here only log or do nothing.
 */
public class OfflineExoPlayerFragment extends BaseFragment implements IZohoIAMListener, View.OnClickListener {

    private SimpleExoPlayerView mExoPlayerView;
    private Dialog mFullScreenDialog;
    /**
     * Stays null when the file object has no offline data or an empty download path, which sends
     * onViewCreated to the streaming branch.
     */
    private File filePath = null;
    private ImageView mFullScreenIcon;
    private boolean mExoPlayerFullscreen = false;
    private MediaSource mVideoSource;
    /**
     * Written by releasePlayer and by restored state, and read by initExoPlayer as the seek
     * target; it starts at 0, so a first start seeks to window 0, position 0.
     */
    private long mResumePosition;
    private int mResumeWindow;
    private MainActivity activity;
    private Files mFileObject = null;
    /**
     * These keys are shared by onSaveInstanceState and onViewCreated, so both must use the same
     * strings or restoring silently yields defaults.
     */
    private static final String STATE_RESUME_WINDOW = "resumeWindow";
    private static final String STATE_RESUME_POSITION = "resumePosition";
    private static final String STATE_PLAYER_FULLSCREEN = "playerFullscreen";

    /**
     * Set from outside through the setter below; while it is null, a refresh click does nothing.
     */
    private IOfflineOptionsSelectedListener iOfflineSelectedListener;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, android.os.Bundle savedInstanceState) {
        JAnalyticsEventDetails.startZAnalyticsScreenNameFragment(OfflineExoPlayerFragment.this.getClass().getCanonicalName());
        // Without this flag, onCreateOptionsMenu and onOptionsItemSelected are not called for this
        // fragment.
        setHasOptionsMenu(true);
        View view = inflater.inflate(R.layout.offline_exo_player_layout, container, false);
        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Must run before the view field is cleared, because releasePlayer reaches the player
        // through mExoPlayerView; afterwards the field is null, so the later call from onDestroy
        // only dismisses the dialog.
        releasePlayer();
        mExoPlayerView = null;
        JAnalyticsEventDetails.endZAnalyticsScreenNameFragment(OfflineExoPlayerFragment.this.getClass().getCanonicalName());
    }

    @Override
    public void onCreate(@Nullable android.os.Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            if (getArguments().containsKey("files_object")) {
                // The object arrives serialized under the "files_object" key; if the key is
                // missing, mFileObject stays null and only the null case is logged.
                this.mFileObject = (Files) getArguments().getSerializable("files_object");
            }
            if (mFileObject != null) {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onCreate File Name:" + mFileObject.name);

                if (mFileObject.getOfflineData() != null) {
                    // A null or empty download path leaves filePath null instead of building a
                    // File from an empty string.
                    if (mFileObject.getOfflineData().getDownloadPath() != null && !mFileObject.getOfflineData().getDownloadPath().equalsIgnoreCase("")) {
                        filePath = new File(mFileObject.getOfflineData().getDownloadPath());
                    }
                }

            } else {
                PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onCreate File NULL-------");
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.offline_toolbar_back_layout) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onClick offline_toolbar_back_layout-----");
            // requireNonNull throws if the fragment is no longer attached to an activity.
            Objects.requireNonNull(getActivity()).onBackPressed();
        } else if (v.getId() == R.id.offline_toolbar_refresh_layout) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onClick offline_toolbar_refresh_layout-----");
            if (iOfflineSelectedListener != null) {
                // Hands the current file object to the listener, which decides how to sync it.
                iOfflineSelectedListener.onSyncSelectedObject(1, mFileObject);
            }
        }
    }

    public void setIOfflineOptionsSelectedListener(IOfflineOptionsSelectedListener listener) {
        iOfflineSelectedListener = listener;
    }

    @Override
    public void onViewCreated(@NotNull View view, @Nullable android.os.Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        setHasOptionsMenu(true);
        // The cast requires the host to be MainActivity; any other host throws ClassCastException
        // here.
        activity = (MainActivity) getActivity();

        // Restores the values written by onSaveInstanceState before the player is built, so
        // initExoPlayer can seek to them.
        if (savedInstanceState != null) {
            mResumeWindow = savedInstanceState.getInt(STATE_RESUME_WINDOW);
            mResumePosition = savedInstanceState.getLong(STATE_RESUME_POSITION);
            mExoPlayerFullscreen = savedInstanceState.getBoolean(STATE_PLAYER_FULLSCREEN);
        }

        FrameLayout backLayout = (FrameLayout) view.findViewById(R.id.offline_toolbar_back_layout);
        FrameLayout refreshLayout = (FrameLayout) view.findViewById(R.id.offline_toolbar_refresh_layout);
        backLayout.setOnClickListener(this);
        refreshLayout.setOnClickListener(this);

        // The view field is null on the first view creation and again after onDestroyView, so the
        // dialog, the button and the media source are rebuilt for each new view.
        if (mExoPlayerView == null) {
            mExoPlayerView = (SimpleExoPlayerView) view.findViewById(R.id.simple_exo_player_view);
            // Must come after activity is assigned, because the dialog is constructed with it.
            initFullscreenDialog();
            initFullscreenButton();

            // A readable local copy is preferred over streaming, whatever the network state.
            if (filePath != null && filePath.exists()) {
                Uri uri = Uri.fromFile(this.filePath);
                DataSpec dataSpec = new DataSpec(uri);
                final FileDataSource fileDataSource = new FileDataSource();
                // The file is opened once to check that it can be read, then closed. An open
                // failure is only printed.
                try {
                    fileDataSource.open(dataSpec);
                    fileDataSource.close();
                } catch (FileDataSource.FileDataSourceException e) {
                    e.printStackTrace();
                }
                // Every call returns a fresh FileDataSource.
                DataSource.Factory factory = new DataSource.Factory() {
                    @Override
                    public DataSource createDataSource() {
                        return new FileDataSource();
                    }
                };
                // The extractors factory picks the container format from the file contents; the
                // null handler and listener mean no load events are reported.
                mVideoSource = new ExtractorMediaSource(uri, factory, new DefaultExtractorsFactory(), null, null);
            } else {
                // When offline with no local copy, neither branch assigns mVideoSource.
                if (NetworkUtil.isOnline() && mFileObject != null) {
                    IAMOAuth2SDK.getInstance(getContext()).getToken(new IAMTokenCallback() {
                        @Override
                        public void onTokenFetchInitiated() {
                            BaseActivity.onEspressoIncrement();
                        }

                        @Override
                        public void onTokenFetchComplete(IAMToken iamToken) {
                            // The request URL is built from the file's resource id.
                            String url = ZDocsURL.getRequiredURL(504, mFileObject.getResourceId(), true, -1, false, 0, false);
                            DefaultHttpDataSourceFactory dataSourceFactory = new DefaultHttpDataSourceFactory(Util.getUserAgent(getContext(), "Zoho Docs/"));
                            // The factory attaches this header to every request it makes, so each
                            // range request for the video carries the token.
                            dataSourceFactory.setDefaultRequestProperty("Authorization", "Zoho-oauthtoken " + iamToken.getToken());
                            dataSourceFactory.setDefaultRequestProperty("Cookie", "ZDT_IPRC=1");
                            mVideoSource = new ExtractorMediaSource(Uri.parse(url), dataSourceFactory, new DefaultExtractorsFactory(), null, null);
                        }

                        @Override
                        public void onTokenFetchFailed(IAMErrorCodes errorCode) {
                            BaseActivity.onEspressoDecrement();
                        }
                    });
                }
            }
        }
        // Runs on every view creation and prepares whatever mVideoSource holds at this moment.
        initExoPlayer();
        // The full-screen state was restored, so the view is moved into the dialog directly; the
        // flag is not set again because it is already true.
        if (mExoPlayerFullscreen) {
            if (mExoPlayerView == null) {
                mExoPlayerView = (SimpleExoPlayerView) view.findViewById(R.id.simple_exo_player_view);
            }
            ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
            mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(ZohoDocsApplication.getInstance(), R.drawable.ic_fullscreen_skrink));
            mFullScreenDialog.show();
        }
        initToolbar(view);
    }

    private void initToolbar(View view) {
        Toolbar toolbar = (Toolbar) view.findViewById(R.id.offline_viewer_toolbar);
        HeaderTextView toolbarTitle = (HeaderTextView) view.findViewById(R.id.offline_toolbar_title);
        // Falls back to the app name when there is no file object or its name is empty.
        if (mFileObject != null && !mFileObject.name.isEmpty()) {
            toolbarTitle.setText(mFileObject.name);
        } else {
            toolbarTitle.setText(getResources().getString(R.string.work_drive_app_name));
        }
        if (activity != null) {
            // Making the toolbar the action bar routes its home button to onOptionsItemSelected.
            activity.setSupportActionBar(toolbar);
        }
    }


    /**
     * Only logs that a token arrived; the token itself is not stored.
     */
    @Override
    public void onGetOAuthToken(String s, IAMErrorCodes iamErrorCodes, boolean b, boolean isAddAccount) {
        if (s != null) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onOptionsItemSelected oAuthToken received");
        }
    }

    @Override
    public void onForceLogoutApp(boolean b) {
        PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onForceLogoutApp:" + b);
    }

    @Override
    public void onNetWorkStatus(boolean b) {

    }

    @Override
    public void updateArguments(Bundle bundle) {
    }

    @Override
    public void onRefresh() {

    }

    /**
     * The resume values saved here are the ones last captured by releasePlayer.
     */
    @Override
    public void onSaveInstanceState(android.os.Bundle outState) {
        outState.putInt(STATE_RESUME_WINDOW, mResumeWindow);
        outState.putLong(STATE_RESUME_POSITION, mResumePosition);
        outState.putBoolean(STATE_PLAYER_FULLSCREEN, mExoPlayerFullscreen);
        super.onSaveInstanceState(outState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        releasePlayer();
    }

    /**
     * Clamps the position at 0, so a negative content position is saved as 0; releasing the player
     * frees its decoders, and the dialog is dismissed so it does not outlive the view.
     */
    private void releasePlayer() {
        if (mExoPlayerView != null && mExoPlayerView.getPlayer() != null) {
            mResumeWindow = mExoPlayerView.getPlayer().getCurrentWindowIndex();
            mResumePosition = Math.max(0, mExoPlayerView.getPlayer().getContentPosition());

            mExoPlayerView.getPlayer().release();
        }
        if (mFullScreenDialog != null) {
            mFullScreenDialog.dismiss();
        }
    }


    private void initFullscreenDialog() {

        // In full-screen, pressing back first returns the player view to the layout and then
        // dismisses the dialog.
        mFullScreenDialog = new Dialog(activity, android.R.style.Theme_Black_NoTitleBar_Fullscreen) {
            public void onBackPressed() {
                if (mExoPlayerFullscreen)
                    closeFullscreenDialog();
                super.onBackPressed();
            }
        };
    }


    /**
     * The view is removed from its current parent first, because a view can have only one parent
     * and adding it elsewhere would throw IllegalStateException.
     */
    private void openFullscreenDialog() {
        if (mExoPlayerView == null) {
            if (getView() != null)
                mExoPlayerView = (SimpleExoPlayerView) getView().findViewById(R.id.simple_exo_player_view);
        }
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        mFullScreenDialog.addContentView(mExoPlayerView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_skrink));
        mExoPlayerFullscreen = true;
        mFullScreenDialog.show();
    }


    /**
     * Reverses openFullscreenDialog: it puts the view back into main_media_frame, clears the flag
     * and restores the expand icon.
     */
    private void closeFullscreenDialog() {
        if (mExoPlayerView == null) {
            if (getView() != null)
                mExoPlayerView = (SimpleExoPlayerView) getView().findViewById(R.id.simple_exo_player_view);
        }
        ((ViewGroup) mExoPlayerView.getParent()).removeView(mExoPlayerView);
        if (getView() != null) {
            ((FrameLayout) getView().findViewById(R.id.main_media_frame)).addView(mExoPlayerView);
        }
        mExoPlayerFullscreen = false;
        mFullScreenDialog.dismiss();
        mFullScreenIcon.setImageDrawable(ContextCompat.getDrawable(activity, R.drawable.ic_fullscreen_expand));
    }


    /**
     * Looks up the icon and button inside the controller layout, so that layout must contain
     * exo_fullscreen_icon and exo_fullscreen_button; each click toggles between the two dialog
     * states.
     */
    private void initFullscreenButton() {
        if (mExoPlayerView == null) {
            if (getView() != null) {
                mExoPlayerView = (SimpleExoPlayerView) getView().findViewById(R.id.simple_exo_player_view);
            }
        }
        PlaybackControlView controlView = mExoPlayerView.findViewById(R.id.exo_controller);
        mFullScreenIcon = controlView.findViewById(R.id.exo_fullscreen_icon);
        FrameLayout mFullScreenButton = controlView.findViewById(R.id.exo_fullscreen_button);
        mFullScreenButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (!mExoPlayerFullscreen)
                    openFullscreenDialog();
                else
                    closeFullscreenDialog();
            }
        });
    }

    /**
     * Creates a new player with adaptive track selection and the default buffering policy, then
     * attaches it to the view.
     */
    private void initExoPlayer() {
        DefaultBandwidthMeter bandwidthMeter = new DefaultBandwidthMeter();
        AdaptiveTrackSelection.Factory videoTrackSelectionFactory = new AdaptiveTrackSelection.Factory(bandwidthMeter);
        DefaultTrackSelector trackSelector = new DefaultTrackSelector(videoTrackSelectionFactory);
        DefaultLoadControl loadControl = new DefaultLoadControl();
        SimpleExoPlayer player = ExoPlayerFactory.newSimpleInstance(new DefaultRenderersFactory(getContext()), trackSelector, loadControl);

        mExoPlayerView.setPlayer(player);


        // -1 marks no saved position; any other value, including the initial 0, triggers the seek.
        boolean haveResumePosition = mResumeWindow != -1;
        if (haveResumePosition) {
            mExoPlayerView.getPlayer().seekTo(mResumeWindow, mResumePosition);
        }
        mExoPlayerView.getPlayer().prepare(mVideoSource);
        // Playback starts automatically as soon as enough data is buffered.
        mExoPlayerView.getPlayer().setPlayWhenReady(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // Clearing the menu hides any items the activity added while this viewer is shown.
        menu.clear();
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The toolbar home button behaves like the back button.
        if (item.getItemId() == android.R.id.home) {
            PrintLogUtils.getInstance().printLog(1, getClass().getName(), "-----Check OfflineExoPlayerFragment onOptionsItemSelected action_share-------");
            activity.onBackPressed();
        }
        return super.onOptionsItemSelected(item);
    }
}
