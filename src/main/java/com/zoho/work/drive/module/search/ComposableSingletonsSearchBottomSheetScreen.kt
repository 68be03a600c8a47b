/*
 * Builds five fixed composable bodies for items in the location filter bottom sheet's lazy list:
 * section headers for org folders, teams and team folders, plus a thin divider. Each is built once
 * in the object's init block and stored in a property with a private setter, so callers can only
 * read it and pass it as item content. Every header shares the same row padding, font, size and
 * weight, and upper-cases its string resource with Locale.ROOT so the result does not depend on
 * the device locale.
 */
package com.zoho.work.drive.module.search

import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Row
import androidx.compose.foundation.layout.Spacer
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.width
import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.material3.Divider
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.res.stringResource
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.compose.ui.unit.sp

import com.zoho.work.drive.R
import com.zoho.work.drive.theme.dividerColor
import com.zoho.work.drive.theme.puviFontFamily

import java.util.Locale

/**
 * ComposableSingletons class
 *
 */
object `ComposableSingletons$SearchBottomSheetScreenKt` {
  /**
   * Org folders header row with test tags on the row and its text, followed by a 20 dp wide
   * spacer. It is set in init, which runs when the object is first loaded, so reads from outside
   * never hit the lateinit unset error.
   */
  internal lateinit var `lambda-1`: @Composable LazyItemScope.() -> Unit
    private set

  /**
   * Divider item, 0.5 dp thick in dividerColor, with 10 dp of padding below it.
   */
  internal lateinit var `lambda-2`: @Composable LazyItemScope.() -> Unit
    private set

  /**
   * Teams header with the same layout as the org folders header, but with no trailing spacer.
   */
  internal lateinit var `lambda-3`: @Composable LazyItemScope.() -> Unit
    private set

  /**
   * Team folders header with the same layout and both test tags of the teams header.
   */
  internal lateinit var `lambda-4`: @Composable LazyItemScope.() -> Unit
    private set

  /**
   * Second team folders header. It has the same text and text tag as the one above, but its own
   * container tag and a trailing 20 dp spacer like the org folders header.
   */
  internal lateinit var `lambda-5`: @Composable LazyItemScope.() -> Unit
    private set

  init {
    `lambda-1` = {
        Row(modifier = Modifier
            .padding(20.dp, top =  10.dp, end = 0.dp, bottom =  10.dp)
            .testTag("location_filter_bottom_sheet_org_folder_header_container"),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            content = {
              val string = stringResource(R.string.org_folders)
              Text(modifier = Modifier
                  .testTag("location_filter_bottom_sheet_org_folder_header"), text = string.uppercase(
                  Locale.ROOT), fontSize = 15.sp, fontFamily = puviFontFamily,
                  fontWeight = FontWeight.SemiBold)
            })
        Spacer(modifier = Modifier.width(20.dp))
    }

    `lambda-2` = {
        Divider(modifier = Modifier
            .padding(bottom =  10.dp), thickness = 0.5.dp,
            color = dividerColor)
    }

    `lambda-3` = {
        Row(modifier = Modifier
            .padding(20.dp, top =  10.dp, end = 0.dp, bottom =  10.dp)
            .testTag("location_filter_bottom_sheet_team_folder_header_container"),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            content = {
              val string_1 = stringResource(R.string.teams_str)
              Text(modifier = Modifier
                  .testTag("location_filter_bottom_sheet_team_folder_header"), text = string_1.uppercase(
                  Locale.ROOT), fontSize = 15.sp, fontFamily = puviFontFamily,
                  fontWeight = FontWeight.SemiBold)
            })
    }

    `lambda-4` = {
        Row(modifier = Modifier
            .padding(20.dp, top =  10.dp, end = 0.dp, bottom =  10.dp)
            .testTag("location_filter_bottom_sheet_team_folder_header_container"),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            content = {
              val string_2 = stringResource(R.string.team_folders)
              Text(modifier = Modifier
                  .testTag("location_filter_bottom_sheet_team_folder_header"), text = string_2.uppercase(
                  Locale.ROOT), fontSize = 15.sp, fontFamily = puviFontFamily,
                  fontWeight = FontWeight.SemiBold)
            })
    }

    `lambda-5` = {
        Row(modifier = Modifier
            .padding(20.dp, top =  10.dp, end = 0.dp, bottom =  10.dp)
            .testTag("location_filter_bottom_sheet_specific_team_folder_header_container"),
            horizontalArrangement = Arrangement.Start, verticalAlignment = Alignment.CenterVertically,
            content = {
              val string_3 = stringResource(R.string.team_folders)
              Text(modifier = Modifier
                  .testTag("location_filter_bottom_sheet_team_folder_header"), text = string_3.uppercase(
                  Locale.ROOT), fontSize = 15.sp, fontFamily = puviFontFamily,
                  fontWeight = FontWeight.SemiBold)
            })
        Spacer(modifier = Modifier.width(20.dp))
    }
  }
}
