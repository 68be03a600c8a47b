/*
 * No-op playback state listener that PlayerHolder installs until a caller supplies its own.
 */
package com.zoho.work.drive.module.viewer.preview.exo

internal object DefaultPlaybackStateListener : PlayerHolder.PlaybackStateListener {
    override fun onPlaybackStateChanged(state: Int) {
    }

}
