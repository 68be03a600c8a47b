/*
 * Builds an ExternalShareViewModel from the activity's launch intent each time this factory
 * function is invoked.
 */
package com.zoho.work.drive.module.externalshare

internal class ExternalShareViewModelProvider(private val activity: ExternalShareActivity) :
    () -> ExternalShareViewModel {
    override fun invoke(): ExternalShareViewModel {
        return ExternalShareViewModel(activity.intent)
    }
}
