/*
 * Draws an indeterminate Material 3 circular progress indicator whose size and stroke width come
 * from the caller and whose colours come from the theme.
 */
package com.zoho.work.drive.module.common

import androidx.compose.foundation.layout.height
import androidx.compose.foundation.layout.width
import androidx.compose.material3.CircularProgressIndicator
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.Dp
import com.zoho.work.drive.theme.GrayColor
import com.zoho.work.drive.theme.TextHintColor

@Composable
fun WDCircularProgressIndicator(strokeWidth: Dp, width: Dp, height: Dp) {
    CircularProgressIndicator(
        modifier = Modifier
            .width(width)
            .height(height),
        color = TextHintColor,
        strokeWidth = strokeWidth,
        trackColor = GrayColor
    )
}
