/*
 * Sets the Material Typography: body1 uses the default font at normal weight and 16sp, caption
 * uses the Puvi family at medium weight and 13sp, and every other style keeps Material's defaults.
 */
@file:JvmName("TypeKt")

package com.zoho.work.drive.theme

import androidx.compose.material.Typography
import androidx.compose.ui.text.TextStyle
import androidx.compose.ui.text.font.Font
import androidx.compose.ui.text.font.FontFamily
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.sp
import com.zoho.work.drive.R

/**
 * Compose picks the Font entry whose weight matches the style, so caption's Medium weight loads
 * zoho_puvi_medium.
 */
val puviFontFamily = FontFamily(
    Font(R.font.zoho_puvi_light, weight = FontWeight.Light),
    Font(R.font.zoho_puvi_regular, weight = FontWeight.Normal),
    Font(R.font.zoho_puvi_medium, weight = FontWeight.Medium),
    Font(R.font.zoho_puvi_semibold, weight = FontWeight.SemiBold),
    Font(R.font.zoho_puvi_bold, weight = FontWeight.Bold)
)

val Typography = Typography(
    body1 = TextStyle(
        fontFamily = FontFamily.Default,
        fontWeight = FontWeight.Normal,
        fontSize = 16.sp
    ),
    caption = TextStyle(
        fontFamily = puviFontFamily,
        fontWeight = FontWeight.Medium,
        fontSize = 13.sp
    )
)
