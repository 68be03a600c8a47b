/*
 * Returns the fragment it was built with, so that fragment can serve as the view model owner.
 */
package com.zoho.work.drive.module.team.teammain

import androidx.fragment.app.Fragment
import kotlin.jvm.internal.Lambda

internal class ViewModelsFragmentProducer(private val fragment: Fragment) :
    Lambda<Fragment>(0),
    Function0<Fragment> {
    override fun invoke(): Fragment {
        return this.fragment
    }
}
