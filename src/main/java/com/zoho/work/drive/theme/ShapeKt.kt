/*
 * Gives small and medium components 4dp rounded corners and large ones square corners; ThemeKt
 * passes this set to MaterialTheme.
 */
@file:JvmName("ShapeKt")

package com.zoho.work.drive.theme

import androidx.compose.foundation.shape.RoundedCornerShape
import androidx.compose.material.Shapes
import androidx.compose.ui.unit.dp

val Shapes = Shapes(
    small = RoundedCornerShape(4.dp),
    medium = RoundedCornerShape(4.dp),
    large = RoundedCornerShape(0.dp)
)
