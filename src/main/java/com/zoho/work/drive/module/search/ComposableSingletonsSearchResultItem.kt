/*
 * Creates one fixed composable that draws the more icon for a search result item. It is built once
 * in init and exposed through a read-only property.
 */
package com.zoho.work.drive.module.search

import androidx.compose.material.Icon
import androidx.compose.runtime.Composable
import androidx.compose.ui.res.painterResource

import com.zoho.work.drive.R

/**
 * ComposableSingletons class
 *
 */
object `ComposableSingletons$SearchResultItemKt` {
  internal lateinit var `lambda-1`: @Composable () -> Unit
    private set

  init {
    `lambda-1` = {
      Icon(painter = painterResource(R.drawable.new_ic_more), contentDescription =
          "Localized description")
    }
  }
}
