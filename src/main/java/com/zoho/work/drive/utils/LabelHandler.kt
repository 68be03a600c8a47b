/*
 * Matches a file's label references to full Label objects, detects the follow label, checks new
 * label names against existing ones, and reads user preferences to decide whether labels and
 * follow updates may be shown. The functions that take lists return an empty list or false when
 * given empty input.
 */
package com.zoho.work.drive.utils

import com.zoho.teamdrive.sdk.model.Files
import com.zoho.work.drive.preference.ZDocsUserPreference
import com.zoho.workdrive.webservice.data.FileLabel
import com.zoho.workdrive.webservice.data.model.Label

object LabelHandler {

    /**
     * Keeps the order of fileLabels. For each non-null id it adds the first Label with that id,
     * drops ids with no match, and adds a repeated id again.
     */
    fun getLabelsList(
        fileLabels: List<FileLabel>,
        labelsList: List<Label>
    ): MutableList<Label> {
        val labels = ArrayList<Label>()
        for (fileLabel in fileLabels) {
            if (fileLabel.id != null) {
                mainLoop@ for (label in labelsList) {
                    if (fileLabel.id == label.id) {
                        labels.add(label)
                        break@mainLoop
                    }
                }
            }
        }
        return labels
    }

    // A label of type 3 is the follow attribute
    fun containsFollowAttribute(fileLabels: List<FileLabel>): Boolean {
        for (fileLabel in fileLabels) {
            if (fileLabel.labelType == 3) {
                return true
            }
        }
        return false
    }

    /**
     * Same test for the SDK Files model, whose label field is type. A null or empty labels list
     * gives false.
     */
    fun containsFollowAttribute(file: Files): Boolean {
        if (file.labels != null && !file.labels.isEmpty()) {
            for (getLabel in file.labels) {
                if (getLabel.type == 3) {
                    return true
                }
            }
        }
        return false
    }

    fun isAvailableLabelName(charSequence: CharSequence, labelList: List<Label>): Boolean {
        for (label in labelList) {
            // Case-insensitive, so Draft matches a label named draft. A label with no name
            // compares as the text "null".
            if (charSequence.toString().equals(label.labelAttributes?.name.toString(), ignoreCase = true)) return true
        }
        return false
    }

    /**
     * False when organizationMemberType is 2 or licencePlanType is 20. canShowFollowUpdate adds
     * organizationType 1 to these conditions.
     */
    fun canShowLabel(): Boolean {
        return ZDocsUserPreference.instance.organizationMemberType != 2 && ZDocsUserPreference.instance.licencePlanType != 20
    }

    fun canShowFollowUpdate(): Boolean {
        return ZDocsUserPreference.instance.organizationMemberType != 2 && ZDocsUserPreference.instance.licencePlanType != 20 && ZDocsUserPreference.instance.organizationType != 1
    }

}
