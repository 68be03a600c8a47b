/*
 * Key function that ignores its item and always returns null.
 */
package com.zoho.work.drive.module.search

internal val ItemsDefaultKeyLambda: (item: Any?) -> Void? = { _ ->
    null
}
