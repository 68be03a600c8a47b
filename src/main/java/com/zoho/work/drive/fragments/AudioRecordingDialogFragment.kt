package com.zoho.work.drive.fragments

import android.media.MediaPlayer

/**
 * Truncates to whole seconds: a 2999 ms duration gives 2.
 */
val MediaPlayer.seconds: Int
    get() = duration / 1000


val MediaPlayer.currentSeconds: Int
    get() = currentPosition / 1000
