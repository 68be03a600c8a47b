/*
 * Builds a DeepLinkViewModel from the activity's current intent on each invocation.
 */
package com.zoho.work.drive.module.deeplink

internal class DeepLinkViewModelProducer(private val activity: DeepLinkingActivity) : Function0<DeepLinkViewModel> {
    override fun invoke(): DeepLinkViewModel {
        return DeepLinkViewModel(activity.intent)
    }
}
