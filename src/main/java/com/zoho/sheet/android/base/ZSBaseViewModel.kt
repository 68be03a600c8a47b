package com.zoho.sheet.android.base

import androidx.databinding.BaseObservable

/**
 * Base of the reader's view models: an observable whose property changes the matching
 * ZSBaseView receives while its owner lives (ZSBaseView.LifeCycleBoundEventObserver).
 */
abstract class ZSBaseViewModel : BaseObservable()
