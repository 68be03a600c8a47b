package com.zoho.workdrive.webservice.data.model

import androidx.room.Embedded
import androidx.room.Entity
import androidx.room.PrimaryKey
import com.zoho.workdrive.webservice.data.Links
import com.zoho.workdrive.webservice.data.Relationships
import com.zoho.workdrive.webservice.data.attributes.LabelAttributes

/**
 * A team label (a row of label_table): the server's label resource with its attributes and links.
 */
@Entity(tableName = "label_table")
data class Label(
    @PrimaryKey
    var id: String = "",
    var type: String? = null,
    @Embedded
    var labelAttributes: LabelAttributes? = null,
    var relationships: Relationships? = null,
    var links: Links? = null
) {
    var isSelected: Boolean = false
}
