/*
 * Builds Material Snackbars for a given parent view. Two overloads take a resource-id or a string
 * message, attach the action only when a listener is given, and tint the action text. The other
 * two are indefinite. They hide the stock message view and insert an inflated custom layout with
 * white text at index 0. getCustomSnackbar also adds a button that dismisses the bar.
 */
package com.zoho.sheet.android.zscomponents

import android.graphics.Color
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.google.android.material.snackbar.Snackbar
import com.zoho.sheet.android.viewer.R
import kotlin.jvm.JvmStatic

object ZSFactory {
    @JvmStatic
    fun getSnackbar(
        parent: View,
        message: Int,
        actionLabel: Int,
        onActionClick: View.OnClickListener?,
        duration: Int
    ): Snackbar {
        val snackbar =
            Snackbar.make(parent, message, duration)
        // With a null listener no action is added, and actionLabel is ignored.
        when (onActionClick) {
            null -> { }
            else -> snackbar.setAction(actionLabel, onActionClick)
        }
        // The action colour is applied whether or not an action was added.
        snackbar.setActionTextColor(ContextCompat.getColor(parent.context, R.color.snackbar_action_label_color))
        return snackbar
    }

    @JvmStatic
    fun getSnackbar(
        parent: View,
        message: String?,
        actionLabel: Int,
        onActionClick: View.OnClickListener?,
        duration: Int
    ): Snackbar {
        // message!! throws NullPointerException when message is null, as in the two indefinite
        // builders.
        val snackbar =
            Snackbar.make(parent, message!!, duration)
        when (onActionClick) {
            null -> { }
            else -> snackbar.setAction(actionLabel, onActionClick)
        }
        snackbar.setActionTextColor(ContextCompat.getColor(parent.context, R.color.snackbar_action_label_color))
        return snackbar
    }

    @JvmStatic
    fun getSnackbar(
        parent: View,
        message: String?
    ): Snackbar {
        // LENGTH_INDEFINITE keeps the bar shown until it is dismissed, and this overload adds no
        // action or dismiss control.
        val snackbar =
            Snackbar.make(parent, message!!,Snackbar.LENGTH_INDEFINITE)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        val textView =
            snackbarLayout.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        // INVISIBLE, unlike GONE, keeps the stock text view's space in the snackbar layout.
        textView.visibility = View.INVISIBLE
        val snackView =
            LayoutInflater.from(parent.context).inflate(R.layout.zs_custom_snackbar, null)

        val tv1 = snackView.findViewById<TextView>(R.id.sheet_copy_text)
        tv1.text = message
        tv1.setTextColor(Color.WHITE)
        // Index 0 places the custom view before the snackbar's existing children.
        snackbarLayout.addView(snackView, 0)
        return snackbar
    }

    fun getCustomSnackbar(
        parent: View,
        message: String?,
        actionButtonLabel : String?
    ): Snackbar {
        val snackbar =
            Snackbar.make(parent, message!!,Snackbar.LENGTH_INDEFINITE)
        val snackbarLayout = snackbar.view as Snackbar.SnackbarLayout
        val textView =
            snackbarLayout.findViewById<View>(com.google.android.material.R.id.snackbar_text)
        textView.visibility = View.INVISIBLE
        val snackView =
            LayoutInflater.from(parent.context).inflate(R.layout.zs_custom_snackbar_layout, null)
        val customTextView = snackView.findViewById<TextView>(R.id.snackbar_text_message)
        customTextView.text = message
        customTextView.setTextColor(Color.WHITE)
        val customActionButton = snackView.findViewById<Button>(R.id.action_button)
        customActionButton.text = actionButtonLabel
        val customView = snackView.findViewById<Button>(R.id.action_button)
        // Clicking only dismisses the snackbar; no caller callback is invoked.
        customView.setOnClickListener{
             snackbar.dismiss()
        }

        snackbarLayout.addView(snackView, 0)
        return snackbar
    }
}
