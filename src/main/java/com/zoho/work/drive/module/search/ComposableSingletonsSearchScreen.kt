/*
 * Creates two fixed composables for the search screen, each built once in the object's init block:
 * a close icon for the date picker and a one-line search hint.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.layout.padding
import androidx.compose.material.Icon
import androidx.compose.material.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.painterResource
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.text.style.TextAlign
import androidx.compose.ui.text.style.TextOverflow
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zoho.work.drive.R
import com.zoho.work.drive.theme.puviFontFamily
import com.zoho.work.drive.theme.textHintColor

/**
 * ComposableSingletons class
 *
 */
object `ComposableSingletons$SearchScreenKt` {
  internal lateinit var `lambda-1`: @Composable () -> Unit
    private set

  internal lateinit var `lambda-2`: @Composable () -> Unit
    private set

  init {
    // Close icon with a fixed content description and a test tag for UI tests.
    `lambda-1` = {
      Icon(painter = painterResource(R.drawable.new_ic_close), contentDescription = "date picker close icon",
          modifier = Modifier
          .testTag("search_date_picker_close_icon"))
    }

    // The hint is the localized search string followed by three dots, shown in textHintColor.
    // maxLines 1 with ellipsis overflow cuts a long translation at the end of the line instead of
    // wrapping it.
    `lambda-2` = {
      Text(text = "${stringResource(R.string.search)}...", modifier = Modifier.padding(3.dp),
          color = textHintColor, fontSize = 15.sp, fontFamily = puviFontFamily,
          fontWeight = FontWeight.Medium, textAlign = TextAlign.Start, overflow =
          TextOverflow.Ellipsis, maxLines = 1)
    }
  }
}
