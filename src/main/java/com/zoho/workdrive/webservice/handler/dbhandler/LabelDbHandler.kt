/*
 * Stores and queries labels through LabelDao. saveLabelList launches its own background coroutine
 * to replace all stored labels and returns at once. It prepends a synthetic "All" label built from
 * the first label's type, team, user, relationships and links. The other functions call the DAO
 * directly on the caller's thread.
 */
package com.zoho.workdrive.webservice.handler.dbhandler

import com.zoho.workdrive.webservice.data.attributes.LabelAttributes
import com.zoho.workdrive.webservice.data.model.Label
import com.zoho.workdrive.webservice.database.WorkDriveDatabase
import com.zoho.workdrive.webservice.database.dao.LabelDao
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

internal object LabelDbHandler {

    /**
     * Resolved when the object is first initialised rather than lazily, so touching any member
     * opens the database.
     */
    private val labelDao: LabelDao = WorkDriveDatabase.invoke().labelDao()

    fun saveLabelList(labels: List<com.zoho.workdrive.webservice.data.model.Label>?) {
        CoroutineScope(Dispatchers.IO).launch {
            // Existing rows are cleared first, so a null or empty list leaves no labels stored.
            labelDao.clearLabels()
            //Adding defaultLabel
            labels?.let {
                // The default label is added only when at least one real label exists, because it
                // copies fields from labels[0].
                if (labels.isNotEmpty()) {
                    val defaultLabel = Label()
                    defaultLabel.type = labels[0].type
                    defaultLabel.id = "1111"
                    val labelAttributes = LabelAttributes()
                    labelAttributes.name = "All"
                    labelAttributes.labelId = "1111"
                    labelAttributes.type = 0
                    labelAttributes.teamId = labels[0].labelAttributes?.teamId
                    labelAttributes.userId = labels[0].labelAttributes?.userId
                    defaultLabel.labelAttributes = labelAttributes
                    defaultLabel.relationships = labels[0].relationships
                    defaultLabel.links = labels[0].links
                    labelDao.insert(defaultLabel)
                }
            }
            // Null becomes an empty list, so the insert still runs after clearLabels.
            labelDao.insert(labels ?: ArrayList())
        }
    }

    fun getPageLabelsWithQuery(orgId: String, query: String) = labelDao.getPageLabelsWithQuery(orgId, query)

    fun getFilterPageLabelsWithQuery(orgId: String, query: String) = labelDao.getFilterPageLabelsWithQuery(orgId, query)

    fun getPageLabelsWithTypeAndQuery(orgId: String, query: String, labelTypes: List<Int>) =
        labelDao.getPageLabelsWithTypeAndQuery(orgId, query, labelTypes)

    /** A renamed or recoloured label replaces its row. */
    fun updateLabel(label: Label) = labelDao.insert(label)

    fun deleteLabel(labelId: String) = labelDao.deleteLabel(labelId)

    fun getLabels(orgId: String): List<Label> = labelDao.getLabels(orgId)

    fun getCustomLabels() = labelDao.getCustomLabels()
}
