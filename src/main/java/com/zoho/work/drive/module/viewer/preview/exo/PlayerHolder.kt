/*
 * Owns one SimpleExoPlayer bound to a PlayerView and drives its lifecycle for outside callers.
 * Construction builds the player, runs preparePlayer on the view and installs no-op listeners.
 * load builds a source through the extension factories, prepares it and calls start. stop copies
 * the position, window and playWhenReady into the shared PlayerState so a later start can seek
 * back to them, and release frees the player. A single Player.Listener forwards state changes and
 * errors to whichever listeners are set when each event arrives.
 */
package com.zoho.work.drive.module.viewer.preview.exo

import android.content.Context
import com.google.android.exoplayer2.ExoPlayer
import com.google.android.exoplayer2.PlaybackException
import com.google.android.exoplayer2.Player
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.Timeline
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.ui.PlayerView
import com.zoho.work.drive.utils.Logger
import java.io.File

/**
 * playerState is kept by reference and written by stop, so the caller's object holds the resume
 * point.
 */
class PlayerHolder(context: Context, playerView: PlayerView, playerState: PlayerState) {

    private val simpleExoPlayer: SimpleExoPlayer
    private val playerState: PlayerState
    /**
     * These are mutable so the setters can swap listeners after attachListener has run. The
     * attached Player.Listener reads these fields at each event instead of capturing them.
     */
    private var stateListener: PlaybackStateListener
    private var errorListener: PlayerErrorListener
    /**
     * load reads this when it builds a factory, so isDebug must be called before load for transfer
     * logging to apply. The listener's logging reads it at each event.
     */
    private var isDebug = false
    /**
     * Nothing resets this flag, including stop and release.
     */
    private var listenerAttached = false

    init {
        this.playerState = playerState
        this.simpleExoPlayer = SimpleExoPlayer.Builder(context).build()
        // preparePlayer defaults forceLandscape to true, so fullscreen here always locks
        // landscape.
        simpleExoPlayer.preparePlayer(playerView)
        print("SimpleExoPlayer created")
        this.stateListener = DefaultPlaybackStateListener
        this.errorListener = DefaultPlayerErrorListener
    }

    /**
     * Replaces any earlier source. prepare starts loading right away, before start applies the
     * saved seek position.
     */
    private fun setMediaSource(mediaSource: MediaSource): PlayerHolder {
        simpleExoPlayer.setMediaSource(mediaSource)
        simpleExoPlayer.prepare()
        return this
    }

    /**
     * The saved state is restored only when not already playing. A single Player.Listener is added
     * on the first call that gets past this check, so events reach the listeners once.
     */
    fun start() {
        if (!isPlaying()) {
            simpleExoPlayer.playWhenReady = playerState.whenReady
            simpleExoPlayer.seekTo(playerState.window, playerState.position)
            // After stop the player is back in STATE_IDLE, so this prepare is what lets a
            // stop-then-start cycle resume. After load, prepare has already run.
            if (simpleExoPlayer.playbackState == Player.STATE_IDLE) simpleExoPlayer.prepare()
            if (!listenerAttached) {
                attachListener(simpleExoPlayer)
                listenerAttached = true
            }
        }
        // isPlaying is checked again after setup. Right after a load it is usually false, because
        // playback begins only once buffering completes, so the suffix is then absent.
        print("SimpleExoPlayer is started." + if (isPlaying()) " Already Playing" else "")
    }

    fun stop() {
        // The snapshot is saved to PlayerState so that the next start seeks back to this window
        // and position with the same playWhenReady.
        playerState.position = simpleExoPlayer.currentPosition
        playerState.window = simpleExoPlayer.currentWindowIndex
        playerState.whenReady = simpleExoPlayer.playWhenReady
        simpleExoPlayer.stop()
        print("SimpleExoPlayer is stopped")
    }

    /**
     * release saves no state, so call stop first if the resume point is needed.
     */
    fun release() {
        simpleExoPlayer.release()
        print("SimpleExoPlayer is released")
    }

    fun load(url: String, requestProperties: Map<String, String>, userAgent: String, isDash: Boolean) {
        // Only header names are logged, their values may hold credentials
        print("url = $url, requestProperties = ${requestProperties.keys}, userAgent = $userAgent, isDash = $isDash")
        // A new HTTP factory is built on each load and takes isDebug as it stands at this moment.
        setMediaSource(dataSourceFactory(userAgent, requestProperties, isDebug).mediaSource(url, isDash))
        start()
    }

    fun load(file: File) {
        print("file = [${file.absolutePath}]")
        // The file source also gets a new factory per load, with the current isDebug.
        setMediaSource(fileSourceFactory(isDebug).mediaSource(file))
        start()
    }

    fun isPlaying() = simpleExoPlayer.isPlaying

    /**
     * Applies to events after the call, since the attached listener reads the field each time.
     * Returns this for chaining.
     */
    fun setPlaybackStateListener(listener: PlaybackStateListener): PlayerHolder = this.apply {
        stateListener = listener
    }

    fun setPlayerErrorListener(listener: PlayerErrorListener): PlayerHolder = this.apply {
        errorListener = listener
    }

    /**
     * With no argument this turns debug logging on.
     */
    fun isDebug(debug: Boolean = true): PlayerHolder = this.apply {
        this.isDebug = debug
    }

    /**
     * Declared as a fun interface so that a Kotlin lambda can be passed to the setters.
     */
    fun interface PlaybackStateListener {
        fun onPlaybackStateChanged(state: Int)
    }

    fun interface PlayerErrorListener {
        fun onPlayerError(error: PlaybackException)
    }

    /**
     * Each callback first runs the Player.Listener default, then forwards to the current listener
     * where there is one, and then logs if isDebug is set.
     */
    private fun attachListener(exoPlayer: ExoPlayer) {
        exoPlayer.addListener(object : Player.Listener {
            override fun onPlayWhenReadyChanged(playWhenReady: Boolean, reason: Int) {
                super.onPlayWhenReadyChanged(playWhenReady, reason)
                if (isDebug) print("onPlayWhenReadyChanged: ${getPlayWhenReadyChangeReason(reason)}, $playWhenReady")
            }

            override fun onPlayerError(error: PlaybackException) {
                super.onPlayerError(error)
                // The error is forwarded before logging, so the caller's handler runs even when
                // isDebug is false.
                errorListener.onPlayerError(error)
                if (isDebug) print("onPlayerError: ${error.cause?.localizedMessage}")
            }

            override fun onTimelineChanged(timeline: Timeline, reason: Int) {
                super.onTimelineChanged(timeline, reason)
                if (isDebug) print("onTimelineChanged: Timeline [isEmpty: ${timeline.isEmpty}, window_count: ${timeline.windowCount}], ${getTimelineChangeReason(reason)}")
            }

            override fun onPlaybackStateChanged(state: Int) {
                super.onPlaybackStateChanged(state)
                // The raw state int is passed on unchanged, so handlers compare it against the
                // Player.STATE_ constants.
                stateListener.onPlaybackStateChanged(state)
                if (isDebug) print("onPlaybackStateChanged: ${getPlaybackStateChangeReason(state)}")
            }

            // Maps the known reason constants to their names for the debug log; any other value
            // gives "?".
            private fun getPlayWhenReadyChangeReason(playWhenReadyChangeReason: Int): String {
                return when (playWhenReadyChangeReason) {
                    Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_BECOMING_NOISY"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_REMOTE -> "PLAY_WHEN_READY_CHANGE_REASON_REMOTE"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS -> "PLAY_WHEN_READY_CHANGE_REASON_AUDIO_FOCUS_LOSS"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM -> "PLAY_WHEN_READY_CHANGE_REASON_END_OF_MEDIA_ITEM"
                    Player.PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST -> "PLAY_WHEN_READY_CHANGE_REASON_USER_REQUEST"
                    else -> "?"
                }
            }

            private fun getPlaybackStateChangeReason(playbackStateChangeReason: Int): String {
                return when (playbackStateChangeReason) {
                    Player.STATE_IDLE -> "STATE_IDLE"
                    Player.STATE_BUFFERING -> "STATE_BUFFERING"
                    Player.STATE_READY -> "STATE_READY"
                    Player.STATE_ENDED -> "STATE_ENDED"
                    else -> "?"
                }
            }

            private fun getTimelineChangeReason(timelineChangeReason: Int): String {
                return when (timelineChangeReason) {
                    Player.TIMELINE_CHANGE_REASON_SOURCE_UPDATE -> "TIMELINE_CHANGE_REASON_SOURCE_UPDATE"
                    Player.TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED -> "TIMELINE_CHANGE_REASON_PLAYLIST_CHANGED"
                    else -> "?"
                }
            }
        })
    }

    /**
     * Unlike the extensions' print, this tags messages with the class's simple name.
     */
    private fun print(message: String) {
        Logger.print("ExoPlayer: $message",this.javaClass.simpleName)
    }
}
