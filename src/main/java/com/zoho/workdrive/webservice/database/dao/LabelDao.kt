package com.zoho.workdrive.webservice.database.dao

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
}
