package com.zoho.graphikos.slideshow.di

import javax.inject.Scope

/** One instance per EditorComponent (one per EditorComponentViewModel.init). */
@Scope
@Retention(AnnotationRetention.RUNTIME)
annotation class EditorScope
