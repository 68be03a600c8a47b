/*
 * Wraps ViewerActivity.fetchFragment as an (Int) -> Any? function reference that returns the
 * activity's BaseFragment for that Int.
 */
package com.zoho.work.drive.module.viewer

import com.zoho.work.drive.fragments.BaseFragment
import kotlin.jvm.internal.FunctionReferenceImpl

class FetchFragmentFunction(receiver:ViewerActivity): (Int) -> Any?, FunctionReferenceImpl(
    1, receiver, ViewerActivity::class.java, "fetchFragment",
    "fetchFragment(I)Lcom/zoho/work/drive/fragments/BaseFragment;", 0
) {
    override fun invoke(p1: Int): BaseFragment {
        // The receiver is the ViewerActivity given to the FunctionReferenceImpl constructor, hence
        // the cast.
        return (receiver as ViewerActivity).fetchFragment(p1)
    }
}
