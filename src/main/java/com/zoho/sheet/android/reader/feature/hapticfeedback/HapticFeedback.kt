/*
 * Vibrates once for duration milliseconds, through a one-shot VibrationEffect at default amplitude
 * from API 26 (O) and the older duration-only call below it, and does nothing when no vibrator
 * service is returned.
 */
package com.zoho.sheet.android.reader.feature.hapticfeedback

import android.content.Context
import android.os.Build
import android.os.VibrationEffect
import android.os.Vibrator

/**
 * A short vibration that acknowledges a touch (a sheet tab tapped...).
 */
object HapticFeedback {
    @JvmStatic
    fun triggerVibration(context: Context, duration: Long) {
        val vibrator = context.getSystemService(Context.VIBRATOR_SERVICE) as Vibrator? ?: return
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            vibrator.vibrate(VibrationEffect.createOneShot(duration, VibrationEffect.DEFAULT_AMPLITUDE))
        } else {
            @Suppress("DEPRECATION")
            vibrator.vibrate(duration)
        }
    }
}
