package com.zoho.sheet.android.di

import javax.inject.Scope

/**
 * Dagger scope: one instance per component of this scope (see the components in this package).
 */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class OfflineViewScope
