package com.zoho.work.drive.module.files.filelist

import androidx.fragment.app.Fragment

/** Supplies the hosting [fragment] as the ViewModel store owner. */
class FragmentProvider(private val fragment: Fragment) : () -> Fragment {

    /**
     * Returns the same fragment on every call.
     */
    override fun invoke(): Fragment = fragment
}
