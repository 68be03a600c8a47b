package com.zoho.work.drive.utils

import android.os.Build
import android.view.View
import android.view.Window
import android.view.WindowInsets
import android.view.WindowInsetsController
import android.view.WindowManager
import androidx.appcompat.app.AppCompatActivity

fun AppCompatActivity.hideSystemUI() {
    // Hides the action bar at the top
    supportActionBar?.hide()

    // R and later use insetsController. Older releases fall back to systemUiVisibility flags.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // When insetsController is null, the bars are left as they are.
        window.insetsController?.apply {
            // Configure the behavior of the hidden system bars
            systemBarsBehavior = WindowInsetsController.BEHAVIOR_SHOW_TRANSIENT_BARS_BY_SWIPE
            // Hide both the status bar and the navigation bar
            hide(WindowInsets.Type.systemBars())
        }
    } else {
        // The LAYOUT_* flags keep content laid out full-screen while bars toggle. IMMERSIVE keeps
        // the bars hidden until the user swipes.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LOW_PROFILE or
                View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN or
                View.SYSTEM_UI_FLAG_HIDE_NAVIGATION or // hide nav bar
                View.SYSTEM_UI_FLAG_FULLSCREEN or // hide status bar
                View.SYSTEM_UI_FLAG_IMMERSIVE
        window.addFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION)
    }
}

fun AppCompatActivity.showSystemUI() {    //Show action bar
    supportActionBar?.show()

    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Let content draw behind the system bars and show them again
        window.setDecorFitsSystemWindows(false)
        window.insetsController?.show(WindowInsets.Type.systemBars())
    } else {
        // Only layout flags remain, so the bars return while content still lays out behind them.
        window.decorView.systemUiVisibility = View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION or
                View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN
    }
}

fun Window.addSystemUIVisibilityListener(visibilityListener: (isVisible: Boolean)->Unit) {
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.R) {
        // Default inset handling runs first and its result is returned, so views still receive
        // insets.
        decorView.setOnApplyWindowInsetsListener { view, insets ->

            val defaultInsets = view.onApplyWindowInsets(insets)
            // Listen to whenever the system bars are shown or hidden
            visibilityListener(defaultInsets.isVisible(WindowInsets.Type.statusBars() or WindowInsets.Type.navigationBars()))
            defaultInsets
        }
    } else {
        // Before R, visibility follows the hide-navigation flag alone: flag clear means visible.
        decorView.setOnSystemUiVisibilityChangeListener { visibility ->
            visibilityListener(
                ((visibility and View.SYSTEM_UI_FLAG_HIDE_NAVIGATION) == 0 ) 
            )
        }
    }
}
