package com.zoho.workdrive.webservice.database.dao

import androidx.lifecycle.LiveData
import androidx.paging.PagingSource
import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.zoho.workdrive.webservice.data.model.Label

/**
 * The team's labels, replaced as a whole each time they are fetched.
 */
@Dao
interface LabelDao {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(label: Label)

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    fun insert(labels: List<Label>)

    @Query("DELETE FROM label_table")
    fun clearLabels()

    @Query("DELETE FROM label_table WHERE id = :labelId")
    fun deleteLabel(labelId: String)

    /** The team's labels whose name holds the query, without the "All" entry (labelId 1111). */
    @Query("SELECT * FROM label_table WHERE teamId = :orgId AND labelId != '1111' AND name LIKE '%' || :query || '%'")
    fun getPageLabelsWithQuery(orgId: String, query: String): PagingSource<Int, Label>

    /** The same with the "All" entry, for the filter list. */
    @Query("SELECT * FROM label_table WHERE teamId = :orgId AND name LIKE '%' || :query || '%'")
    fun getFilterPageLabelsWithQuery(orgId: String, query: String): PagingSource<Int, Label>

    @Query("SELECT * FROM label_table WHERE teamId = :orgId AND labelType IN (:labelTypes) AND name LIKE '%' || :query || '%'")
    fun getPageLabelsWithTypeAndQuery(orgId: String, query: String, labelTypes: List<Int>): PagingSource<Int, Label>

    @Query("SELECT * FROM label_table WHERE teamId = :orgId")
    fun getLabels(orgId: String): List<Label>

    /** The user-made labels (type 1), followed as the table changes. */
    @Query("SELECT * FROM label_table WHERE labelType = 1")
    fun getCustomLabels(): LiveData<List<Label>>
}
