/*
 * Declares the activity callbacks an observer receives once added to an ActivityEventOwner:
 * permission results, key events, keyboard configuration changes, activity results, network
 * connect and disconnect, state restore and back presses.
 */
package com.zoho.sheet.android.base

import android.content.Intent
import android.os.Bundle
import android.view.KeyEvent

interface ActivityEventObserver {

     fun onRequestPermissionResult(requestCode: Int, permissions: Array<String>, grantResults: IntArray);

     fun dispatchKeyEvent(keyEvent : KeyEvent?) : Boolean

     fun onKeyBoardConfigChanged()

     fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?)

     fun onNetworkConnected()

     fun onNetworkDisconnected()

     fun onRestoreInstanceState(state: Bundle?)

     fun onBackPress():Boolean
}
