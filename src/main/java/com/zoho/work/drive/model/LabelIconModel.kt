/*
 * Pairs a label icon ID with its color string, and can be sent with Java serialization.
 */
package com.zoho.work.drive.model

import java.io.Serializable

class LabelIconModel(
    var labelIconID: Int,
    var labelIconColor: String
) : Serializable
