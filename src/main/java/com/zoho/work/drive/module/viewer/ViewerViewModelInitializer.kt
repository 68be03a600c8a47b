/*
 * Builds a new ViewerViewModel from the activity's mBundle and a fresh ViewerRepository on each
 * call.
 */
package com.zoho.work.drive.module.viewer

class ViewerViewModelInitializer(private val activity: ViewerActivity):()-> ViewerViewModel {
    override fun invoke(): ViewerViewModel {
        return ViewerViewModel(activity.mBundle, ViewerRepository())
    }

}
