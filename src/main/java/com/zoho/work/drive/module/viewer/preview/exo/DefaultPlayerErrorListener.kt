/*
 * No-op error listener that PlayerHolder holds until setPlayerErrorListener replaces it, so
 * playback errors reach no handler by default.
 */
package com.zoho.work.drive.module.viewer.preview.exo

import com.google.android.exoplayer2.PlaybackException

internal object DefaultPlayerErrorListener : PlayerHolder.PlayerErrorListener {
    override fun onPlayerError(error: PlaybackException) {
    }

}
