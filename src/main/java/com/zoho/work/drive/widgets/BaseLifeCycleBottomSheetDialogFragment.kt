/*
 * A base bottom sheet that inflates a data-binding layout, binds a ViewModel into it, and offers
 * keyboard and empty-state helpers. Subclasses supply the layout id, the binding variable id and
 * the ViewModel class. onCreateView inflates and stores the binding, then onViewCreated sets the
 * ViewModel as that variable and flushes the bindings. viewDataBinding can only be used after
 * onCreateView has run.
 */
package com.zoho.work.drive.widgets

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.view.inputmethod.InputMethodManager
import android.widget.TextView
import androidx.appcompat.app.AppCompatActivity
import androidx.databinding.DataBindingUtil
import androidx.databinding.ViewDataBinding
import androidx.lifecycle.ViewModel
import androidx.lifecycle.ViewModelProviders
import com.zoho.work.drive.R

abstract class BaseLifeCycleBottomSheetDialogFragment<B : ViewDataBinding, T : ViewModel>
    : RoundedBottomSheetDialogFragment() {

    lateinit var viewDataBinding: B
    private var rootView: View? = null
    abstract fun getLayoutId(): Int
    abstract fun getBindingVariable(): Int
    abstract fun getViewModelClass(): Class<T>

    /**
     * Created on first access and scoped to this fragment through ViewModelProviders.of(this).
     * Subclasses may override it.
     */
    open val viewModel: T by lazy { ViewModelProviders.of(this).get(getViewModelClass()) }

    /**
     * Resolved on first access from the fragment's view. If it is read before the view exists, the
     * cached result stays null from then on. A layout without empty_root also gives null, and in
     * both cases the empty-view helpers do nothing.
     */
    private val emptyRoot: View? by lazy { view?.findViewById(R.id.empty_root) }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
    }

    override fun onCreateView(
        inflater: LayoutInflater, container: ViewGroup?,
        savedInstanceState: Bundle?
    ): View? {
        // The binding is inflated with attachToParent false because the fragment framework adds
        // the returned root itself. The cast assumes the layout's generated binding is of type B.
        viewDataBinding = DataBindingUtil.inflate<ViewDataBinding>(inflater, getLayoutId(), container, false) as B
        rootView = viewDataBinding.root
        return rootView
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // This is the first access to viewModel, so it creates the ViewModel.
        // executePendingBindings applies the binding now instead of on the next frame.
        viewDataBinding.setVariable(getBindingVariable(), viewModel)
        viewDataBinding.executePendingBindings()
    }

    protected open fun dismissAlert() {}

    protected open fun showAlertMessage(message: String) {}

    open fun dismissSwipeProgress() {}

    fun showSoftKeyboard(view: View) {
        val inputMethodManager = getBaseActivity()?.getSystemService(
            AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        inputMethodManager.showSoftInput(view, 0)
    }

    private fun getBaseActivity(): AppCompatActivity? {
        // Returns null when the fragment is detached or its host is not an AppCompatActivity.
        return if(activity is AppCompatActivity)
            activity as AppCompatActivity
        else
            null
    }

    fun hideSoftKeyboard() {
        val inputMethodManager = getBaseActivity()?.getSystemService (AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // The keyboard is hidden only when the activity has a focused view, and that view's window
        // token is used.
        if(getBaseActivity()?.currentFocus != null){
            inputMethodManager.hideSoftInputFromWindow(getBaseActivity()?.currentFocus?.windowToken, 0)
        }
    }

    fun hideSoftKeyboard(view: View) {
        val inputMethodManager = getBaseActivity()?.getSystemService(
            AppCompatActivity.INPUT_METHOD_SERVICE) as InputMethodManager
        // This uses the given view's token, so it works even when the activity has no current
        // focus.
        inputMethodManager.hideSoftInputFromWindow(view.windowToken
            , 0)
    }

    /**
     * Shows the empty_root container and puts the message in its empty_textview child. Each step
     * is skipped if its view is missing.
     */
    open fun showEmptyView(emptyMessage: String) {
        emptyRoot?.visibility = View.VISIBLE
        emptyRoot?.findViewById<TextView>(R.id.empty_textview)?.text =
            emptyMessage
    }

    open fun hideEmptyView(){
        emptyRoot?.visibility = View.GONE
    }
}
