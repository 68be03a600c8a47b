/*
 * Connects a BaseViewModel's LiveData to UI effects: message toasts, keyboard hiding and the
 * Espresso idling counter. The observers are attached in onCreate, so a subclass must assign
 * viewModel before it calls super.onCreate. It also provides progress dialog helpers and passes
 * activity and permission results on to fragments and the shared PermissionHandler.
 */
package com.zoho.work.drive.common

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.inputmethod.InputMethodManager
import androidx.appcompat.app.AppCompatActivity
import androidx.fragment.app.Fragment
import com.zoho.work.drive.idling.EspressoIdlingResource
import com.zoho.work.drive.utils.Toasty

abstract class BaseActivity <V : BaseViewModel> : AppCompatActivity(){
    private lateinit var mPermissionHandler: PermissionHandler

    /**
     * Reading this before a subclass assigns it throws UninitializedPropertyAccessException, and
     * setupBaseObservable reads it.
     */
    lateinit var viewModel : V

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setupBaseObservable()
        mPermissionHandler = PermissionHandler.getInstance()
    }

    private fun setupBaseObservable(){
        viewModel.showMessage.observe(this){
            it?.let {
                Toasty.show(it)
            }
        }
        viewModel.hideSoftKeyboard.observe(this){
            // The posted value is ignored, so any change hides the keyboard, including the initial
            // false that is delivered when observing starts.
            hideSoftKeyboard()
        }
        // Keeps the Espresso idling counter in step with the view model's busy state
        viewModel.expressoIdeling.observe(this){
            it?.let {
                if (it){
                    com.zoho.work.drive.activities.BaseActivity.onEspressoIncrement()
                }else{
                    // The decrement is skipped when the resource already reports idle, so a false
                    // without a matching true leaves the counter unchanged.
                    if (!EspressoIdlingResource.getIdlingResource().isIdleNow) {
                        com.zoho.work.drive.activities.BaseActivity.onEspressoDecrement()
                    }
                }
            }
        }
    }

    fun hideSoftKeyboard() {
        val inputMethodManager = getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        // The window token comes from the focused view, so nothing is hidden when no view has
        // focus.
        if (currentFocus != null) {
            inputMethodManager.hideSoftInputFromWindow(
                currentFocus!!.windowToken,
                0
            )
        }
    }

    fun showProgressbar(cancellable: Boolean){
        if (!isFinishing) {
            CustomProgressbar.getProgressbar(this, cancellable).show()
        }
    }

    fun showProgressbar(){
        if (!isFinishing) {
            CustomProgressbar.getProgressbar(this, true).show()
        }
    }

    fun dismissProgressbar(){
        CustomProgressbar.getProgressbar(this, false).dismiss()
    }

    fun showMessage(message : String){
        Toasty.show(message)
    }

    fun showMessage(message : Int){
        Toasty.show(message)
    }

    @Deprecated("Deprecated in Java")
    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only fragments held directly by this activity's manager receive the result. Their child
        // fragments are not visited here.
        val fragmentList: List<Fragment> = supportFragmentManager.fragments
        for (fragment in fragmentList) {
            fragment.onActivityResult(requestCode, resultCode, data)
        }
    }

    override fun onRequestPermissionsResult(requestCode: Int, permissions: Array<out String>, grantResults: IntArray) {
        // The shared handler sees the result before the superclass does.
        mPermissionHandler.onRequestPermissionResult(requestCode, permissions, grantResults)
        super.onRequestPermissionsResult(requestCode, permissions, grantResults)
    }
}
