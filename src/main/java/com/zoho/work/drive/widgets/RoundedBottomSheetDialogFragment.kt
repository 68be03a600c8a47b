package com.zoho.work.drive.widgets

import android.os.Bundle
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.google.android.material.bottomsheet.BottomSheetDialogFragment
import com.zoho.work.drive.R
import com.zoho.work.drive.idling.EspressoIdlingResource

/**
 * The base of the app's bottom sheets: a BottomSheetDialogFragment shown with rounded top corners
 * (R.style.BottomSheetDialogTheme).
 */
open class RoundedBottomSheetDialogFragment : BottomSheetDialogFragment() {

    override fun getTheme(): Int = R.style.BottomSheetDialogTheme

    override fun onCreateDialog(savedInstanceState: Bundle?): BottomSheetDialog = BottomSheetDialog(requireContext(), theme)

    /**
     * Keeps the Espresso idling counter in step with the sheet's loading: true when work starts,
     * false when it ends (ignored while already idle, so the counter never goes below zero).
     */
    fun expressoIncrement(isBusy: Boolean) {
        if (isBusy) {
            EspressoIdlingResource.increment()
        } else if (!EspressoIdlingResource.getIdlingResource().isIdleNow) {
            EspressoIdlingResource.decrement()
        }
    }
}
