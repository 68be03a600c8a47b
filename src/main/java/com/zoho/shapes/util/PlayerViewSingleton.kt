/*
 * Keeps one shared PlayerView and records which shape id and callback currently own it, so that
 * only one media shape plays at a time. play pauses whatever player the shared view drives and
 * reports that player's position to the previous owner's callback. It then stores the new
 * callback, attaches the new player when the shape id changes, and seeks and starts it.
 * playFromUi, pause and getExoPlayer dereference playerView with !!, so they need play to have run
 * first.
 */
package com.zoho.shapes.util

import android.content.Context
import android.os.Handler
import android.os.Looper

import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.ui.PlayerView

object PlayerViewSingleton {

    /**
     * play creates this lazily from the application context, so it is not tied to one activity.
     */
    var playerView: PlayerView? = null
    private val singletonHandler = Handler(Looper.getMainLooper())
    /**
     * play compares against this, and the player is reattached only when a different id arrives.
     */
    var shapeId: String = ""
    /**
     * This is the current owner's callback, called with false and the paused position when another
     * play call takes over.
     */
    var oldCurrentPlayerDataCallback: (isPlaying: Boolean, currentPos: Long) -> Unit = { _: Boolean, _: Long -> }

    fun getHandler(): Handler {
        return singletonHandler
    }

    fun play(context: Context, shapeId: String, simpleExoPlayer: SimpleExoPlayer,
             currentPosition: Long, currentPlayerDataCallback: (isPlaying: Boolean, currentPos: Long) -> Unit) {
        // Pause the previously playing media and report its position to its owner
        playerView?.let { old ->
            val oldPlayer = old.player as SimpleExoPlayer
            if (oldPlayer.isPlaying) {
                oldPlayer.pause()
                val oldMediaPosition = oldPlayer.currentPosition
                oldCurrentPlayerDataCallback.invoke(false, oldMediaPosition)
            }
            oldCurrentPlayerDataCallback = currentPlayerDataCallback
        } ?: run {
            playerView = PlayerView(context.applicationContext)
            oldCurrentPlayerDataCallback = currentPlayerDataCallback
        }
        if (this.shapeId != shapeId) {
            this.shapeId = shapeId
            // A repeated id keeps the player already attached, though the passed simpleExoPlayer
            // is still sought and started below.
            playerView?.player = simpleExoPlayer
        }
        simpleExoPlayer.seekTo(currentPosition)
        simpleExoPlayer.playWhenReady = true
        // Playing is reported at the requested position right away, before playback has actually
        // begun.
        currentPlayerDataCallback.invoke(true, currentPosition)
    }

    fun playFromUi(seekToPos: Float = 0f) {
        val newPlayer = playerView!!.player as SimpleExoPlayer
        // A value of 0 keeps the current position. Otherwise the fraction is dropped, so 1500.7f
        // seeks to 1500.
        if (seekToPos != 0f) {
            newPlayer.seekTo(seekToPos.toLong())
        }
        newPlayer.playWhenReady = true
    }

    fun pause(currentPlayerDataCallback: (isPlaying: Boolean, currentPos: Long) -> Unit) {
        val oldPlayer = playerView!!.player as SimpleExoPlayer
            oldPlayer.pause()
            val oldMediaPosition = oldPlayer.currentPosition
            currentPlayerDataCallback.invoke(false, oldMediaPosition)
    }

    fun getIsPlaying(): Boolean {
        // Returns false when play has never created the view.
        playerView?.let {
          return (playerView!!.player as SimpleExoPlayer).isPlaying
        }
        return false
    }

    fun getExoPlayer(): SimpleExoPlayer {
        return playerView!!.player as SimpleExoPlayer
    }

    fun getProgress(currentPlayerProgress: (Long, Long) -> Unit) {
        playerView?.let {
            val exoPlayer = playerView!!.player as SimpleExoPlayer
            // The current position comes first, then the buffered one. Without a view, the
            // callback is never invoked.
            currentPlayerProgress.invoke(exoPlayer.currentPosition, exoPlayer.bufferedPosition)
        }
    }

}
