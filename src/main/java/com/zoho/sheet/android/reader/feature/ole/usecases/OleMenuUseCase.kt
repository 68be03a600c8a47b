/*
 * Builds the context-menu choices for an embedded object as a list of string resource IDs, based
 * on a snapshot of display size, lock state, edit permission and object kind. determineMenuOptions
 * picks one of three branches: charts (oleType 1), objects with subType 2, and all other objects.
 * The use case keeps a single output instance. Each call clears and refills that instance and
 * returns it, so a caller holding an earlier result sees it replaced.
 */
package com.zoho.sheet.android.reader.feature.ole.usecases

import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.viewer.R
import javax.inject.Inject

@ViewModelScope
class OleMenuUseCase @Inject constructor() {

    companion object {}

    abstract class OleMenuUseCaseInput {
        abstract var displayWidth: Int
        abstract var displayHeight: Int
        abstract var isSheetLocked: Boolean
        abstract var isEditable: Int
        abstract var oleType: Int
        abstract var macrosSize: Int
        abstract var chartType: String?
        abstract var subType: Int
    }

    class OleMenuUseCaseOutput {
        val options = ArrayList<Int>()
        var primaryOptionCount = 3
    }

    /**
     * This one instance is returned by every call, so results are not independent snapshots.
     */
    private val oleMenuUseCaseOutput = OleMenuUseCaseOutput()

    fun determineMenuOptions(input: OleMenuUseCaseInput): OleMenuUseCaseOutput {
        oleMenuUseCaseOutput.options.clear()
        // The instance is reused, so this reset is needed. Without it, a portrait chart's value of
        // 2 would carry over to later calls.
        oleMenuUseCaseOutput.primaryOptionCount = 3
        val hasEditRight = !input.isSheetLocked
        // oleType 1 is a chart
        if (input.oleType == 1) {
            // For example, width 1080 and height 1920 is narrower than tall, so only 2 options
            // count as primary.
            if (input.displayWidth < input.displayHeight) { //in portrait mode
                oleMenuUseCaseOutput.primaryOptionCount = 2
            }
            if (input.chartType == "ANIMATION_CHART") {
                oleMenuUseCaseOutput.options += R.string.play_chart
            }
            oleMenuUseCaseOutput.options += R.string.explore_chart
            // Edit entries need both isEditable equal to 1 and an unlocked sheet. A locked
            // animation chart gets only play and explore.
            if (input.isEditable == 1 && hasEditRight) {
                if (input.chartType == "ANIMATION_CHART") {
                    oleMenuUseCaseOutput.options += R.string.reload_chart
                }
                oleMenuUseCaseOutput.options += R.string.edit_chart
                oleMenuUseCaseOutput.options += R.string.delete_chart
                oleMenuUseCaseOutput.options += R.string.clone_chart
            }
        } else if (input.subType == 2) {
            // subType is checked only when oleType is not 1. Macro entry also requires macrosSize
            // above 0.
            if (input.isEditable == 1 && hasEditRight) {
                if (input.macrosSize > 0) {
                    oleMenuUseCaseOutput.options += R.string.run_macro
                }
                oleMenuUseCaseOutput.options += R.string.edit_label
                oleMenuUseCaseOutput.options += R.string.clone
                oleMenuUseCaseOutput.options += R.string.delete
            }
        } else {
            // Without edit rights this branch adds nothing, so the returned list is empty.
            if (input.isEditable == 1 && hasEditRight) {
                oleMenuUseCaseOutput.options += R.string.download
                oleMenuUseCaseOutput.options += R.string.clone
                oleMenuUseCaseOutput.options += R.string.resize_to_original
                oleMenuUseCaseOutput.options += R.string.replace_image
                oleMenuUseCaseOutput.options += R.string.delete
            }
        }
        return oleMenuUseCaseOutput
    }

}
