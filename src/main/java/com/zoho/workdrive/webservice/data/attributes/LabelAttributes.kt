package com.zoho.workdrive.webservice.data.attributes

import androidx.room.ColumnInfo
import androidx.room.Ignore
import com.fasterxml.jackson.annotation.JsonIgnoreProperties
import com.fasterxml.jackson.databind.PropertyNamingStrategy
import com.fasterxml.jackson.databind.annotation.JsonNaming

/**
 * A label's attributes: its name, colour and type, and the team and user it belongs to.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
@JsonNaming(PropertyNamingStrategy.SnakeCaseStrategy::class)
data class LabelAttributes(
    var labelId: String? = null,
    var name: String? = null,
    var color: String? = null,
    @ColumnInfo(name = "labelType")
    var type: Int? = null,
    var teamId: String? = null,
    var userId: String? = null
) : java.io.Serializable {
    // the label's position in the list; not stored in label_table
    @Ignore
    var index: Int? = null
}
