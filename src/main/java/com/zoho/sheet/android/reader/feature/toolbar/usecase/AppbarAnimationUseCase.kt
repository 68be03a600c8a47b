/*
 * Gates app bar show and hide animations on a caller-filled input: both refuse while a height
 * change runs or in full-screen or edit mode, and differ only in the height test.
 */
package com.zoho.sheet.android.reader.feature.toolbar.usecase

import com.zoho.sheet.android.di.ViewModelScope

import javax.inject.Inject

@ViewModelScope
class AppbarAnimationUseCase @Inject constructor() {

    fun allowShowAppbarAnimation(input: AppbarAnimationUseCaseInput): Boolean {
        // Show needs a height of exactly 0, while hide below needs any non-zero height, so at most
        // one of the two can pass for the same input.
        return !input.changeAppbarHeightRunning
                && input.appbarHeight == 0
                && !input.isFullScreenMode
                && !input.isEditMode
    }

    fun allowHideAppbarAnimation(input: AppbarAnimationUseCaseInput): Boolean {
        return !input.changeAppbarHeightRunning
                && input.appbarHeight != 0
                && !input.isFullScreenMode
                && !input.isEditMode
    }

    abstract class AppbarAnimationUseCaseInput {
        abstract var changeAppbarHeightRunning: Boolean
        abstract var isFullScreenMode: Boolean
        abstract var isEditMode: Boolean
        abstract var appbarHeight: Int
    }
}
