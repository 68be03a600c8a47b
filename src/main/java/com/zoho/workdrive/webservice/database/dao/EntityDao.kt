package com.zoho.workdrive.webservice.database.dao

import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Update

/**
 * The writes every entity DAO shares. A row whose primary key is already stored is replaced.
 */
abstract class EntityDao<T> {

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insert(entity: T): Long

    @Insert(onConflict = OnConflictStrategy.REPLACE)
    abstract fun insertAll(entities: List<T>): List<Long>

    @Update
    abstract fun update(entity: T): Int

    @Delete
    abstract fun delete(entity: T): Int
}
