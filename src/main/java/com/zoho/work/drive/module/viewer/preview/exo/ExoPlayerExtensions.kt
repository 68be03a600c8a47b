/*
 * Extension helpers that attach a SimpleExoPlayer to a PlayerView with a fullscreen overlay it can
 * toggle, and that build media sources over HTTP or from local files. preparePlayer adds a second,
 * hidden PlayerView on top of the activity's root view, and the two fullscreen buttons move the
 * player's output between the two views. dataSourceFactory and fileSourceFactory create data
 * source factories whose transfer callbacks write to the private print helper when isDebug is set.
 * The mediaSource extensions then turn a URL or File into a source, so PlayerHolder calls a
 * factory first and then mediaSource on it.
 */
package com.zoho.work.drive.module.viewer.preview.exo

import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
import android.content.pm.ActivityInfo.SCREEN_ORIENTATION_USER
import android.graphics.Color
import android.net.Uri
import android.view.View
import android.view.View.GONE
import android.view.View.VISIBLE
import android.view.ViewGroup
import android.view.ViewGroup.LayoutParams
import android.widget.ImageView
import androidx.appcompat.app.AppCompatActivity
import androidx.core.content.ContextCompat
import com.google.android.exoplayer2.MediaItem
import com.google.android.exoplayer2.SimpleExoPlayer
import com.google.android.exoplayer2.source.MediaSource
import com.google.android.exoplayer2.source.ProgressiveMediaSource
import com.google.android.exoplayer2.source.dash.DashMediaSource
import com.google.android.exoplayer2.source.hls.HlsMediaSource
import com.google.android.exoplayer2.ui.AspectRatioFrameLayout
import com.google.android.exoplayer2.ui.PlayerView
import com.google.android.exoplayer2.upstream.DataSource
import com.google.android.exoplayer2.upstream.DataSpec
import com.google.android.exoplayer2.upstream.DefaultHttpDataSource
import com.google.android.exoplayer2.upstream.FileDataSource
import com.google.android.exoplayer2.upstream.TransferListener
import com.zoho.work.drive.R
import com.zoho.work.drive.utils.Logger
import java.io.File

/**
 * Each call appends another overlay to the root view and sets new click listeners. The embedded
 * view and a newly built PlayerView must each contain an ImageView with id exo_fullscreen_icon, or
 * the setImageDrawable calls below throw.
 */
fun SimpleExoPlayer.preparePlayer(playerView: PlayerView, forceLandscape: Boolean = true) {
    // The cast throws ClassCastException unless the view's context is an AppCompatActivity, which
    // is needed for the window flags, the action bar and the orientation.
    val context = (playerView.context as AppCompatActivity)

    // The overlay starts GONE with a black background, so it covers the root only while fullscreen
    // is active.
    val fullscreenPlayerView =
        PlayerView(context).apply {
            layoutParams = LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT)
            visibility = GONE
            setBackgroundColor(Color.BLACK)
        }

    // Set fullscreen player view on top of exo player view
    ((playerView.rootView) as ViewGroup).addView(
        fullscreenPlayerView,
        ((playerView.rootView) as ViewGroup).childCount
    )

    // Both views are searched for the same id, and each button's drawable is set once here: enter
    // on the embedded view, exit on the overlay.
    val embeddedButton = playerView.findViewById<ImageView>(R.id.exo_fullscreen_icon)
    val fullScreenButton = fullscreenPlayerView.findViewById<ImageView>(R.id.exo_fullscreen_icon)

    embeddedButton.setImageDrawable(ContextCompat.getDrawable(context, com.show.zoho.shapes.R.drawable.exo_ic_fullscreen_enter))
    fullScreenButton.setImageDrawable(ContextCompat.getDrawable(context, com.show.zoho.shapes.R.drawable.exo_ic_fullscreen_exit))

    // Entering fullscreen hides the system bars in sticky immersive mode, hides the action bar and
    // may lock landscape. It then swaps the two views' visibility before moving the output.
    embeddedButton.setOnClickListener {
        context.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or
                        View.SYSTEM_UI_FLAG_FULLSCREEN or
                        View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY
                )
        context.supportActionBar?.hide()
        if (forceLandscape) context.requestedOrientation = SCREEN_ORIENTATION_LANDSCAPE
        playerView.visibility = GONE
        fullscreenPlayerView.visibility = VISIBLE
        // switchTargetView sets the player on the new view and clears it from the old one, so only
        // one view renders at a time.
        PlayerView.switchTargetView(this, playerView, fullscreenPlayerView)
    }

    fullScreenButton.setOnClickListener {
        context.window.decorView.systemUiVisibility = (
                View.SYSTEM_UI_FLAG_VISIBLE
                )
        context.supportActionBar?.show()
        // SCREEN_ORIENTATION_USER releases the landscape lock that was set on entry and gives
        // rotation back to the user's setting.
        if (forceLandscape) context.requestedOrientation = SCREEN_ORIENTATION_USER
        fullScreenButton.setImageDrawable(ContextCompat.getDrawable(context, com.show.zoho.shapes.R.drawable.exo_ic_fullscreen_exit))
        playerView.visibility = VISIBLE
        fullscreenPlayerView.visibility = GONE
        PlayerView.switchTargetView(this, fullscreenPlayerView, playerView)
    }

    // The embedded view keeps its width and takes its height from the video's aspect ratio. The
    // overlay keeps the screen height and takes its width from the video.
    playerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_WIDTH
    fullscreenPlayerView.resizeMode = AspectRatioFrameLayout.RESIZE_MODE_FIXED_HEIGHT
    // Only the embedded view gets the player at first; the overlay receives it through
    // switchTargetView.
    playerView.player = this
}


/**
 * Every request made through the returned factory sends userAgent and requestProperties as default
 * headers. When isDebug is true the listener logs the method and URI at initialization, start and
 * end. Byte-progress callbacks log nothing.
 */
fun dataSourceFactory(userAgent: String, requestProperties: Map<String, String>, isDebug: Boolean): DefaultHttpDataSource.Factory {
    return DefaultHttpDataSource
        .Factory()
        .setUserAgent(userAgent)
        .setDefaultRequestProperties(requestProperties)
        .setTransferListener(object : TransferListener {
            override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferInitializing Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferStart Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
            }

            override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferEnd Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }
        })
}

/**
 * This is the local-file counterpart. Unlike the HTTP listener, it also logs each
 * onBytesTransferred call when isDebug is true, so debug output grows with the number of reads.
 */
fun fileSourceFactory(isDebug: Boolean): FileDataSource.Factory {
    return FileDataSource
        .Factory()
        .setListener(object : TransferListener {
            override fun onTransferInitializing(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferInitializing Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onTransferStart(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferStart Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onBytesTransferred(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean, bytesTransferred: Int) {
                if (isDebug) print("onBytesTransferred Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }

            override fun onTransferEnd(source: DataSource, dataSpec: DataSpec, isNetwork: Boolean) {
                if (isDebug) print("onTransferEnd Method: ${dataSpec.httpMethod}, Url: ${dataSpec.uri}")
            }
        })
}

/**
 * The URL suffix is checked first, so a URL ending in m3u8 or m3u becomes HLS even when isDash is
 * true. Otherwise isDash selects DASH, and anything else is progressive. For example, a/b.m3u8?t=1
 * ends in "1", so it goes to DASH or progressive.
 */
fun DefaultHttpDataSource.Factory.mediaSource(url: String, isDash: Boolean = false): MediaSource {
    val mediaItem = MediaItem.fromUri(Uri.parse(url))
    return if (url.endsWith("m3u8") || url.endsWith("m3u")) {
        HlsMediaSource.Factory(this).createMediaSource(mediaItem)
    } else if (isDash) {
        DashMediaSource.Factory(this).createMediaSource(mediaItem)
    } else {
        ProgressiveMediaSource.Factory(this).createMediaSource(mediaItem)
    }
}

/**
 * The file is wrapped as a file URI, and this always builds a progressive source whatever the
 * file's format.
 */
fun FileDataSource.Factory.mediaSource(file: File): ProgressiveMediaSource {
    return ProgressiveMediaSource.Factory(this)
        .createMediaSource(MediaItem.fromUri(Uri.fromFile(file)))
}

/**
 * Prefixes every message from both factory listeners with "ExoPlayer: " before passing it to
 * Logger.
 */
private fun print(message: String) {
    Logger.print("ExoPlayer: $message", "Exo Player Extensions", 1)
}
