// Analytics stand-in (the analytics core is not served): the context whose resources the module's dialogs read.
package com.zoho.apptics.core

import android.content.Context
import android.content.ContextWrapper

class LocaleContextWrapper private constructor(base: Context) : ContextWrapper(base) {
    companion object {
        @JvmStatic
        fun wrap(context: Context): ContextWrapper = LocaleContextWrapper(context)
    }
}
