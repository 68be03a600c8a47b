/*
 * Bindings scoped to one OfflineViewModelComponent: a message parser listener tied to the panel's
 * task id, and an alias that serves the offline load view model wherever ReaderLoadViewModel is
 * requested.
 */
package com.zoho.sheet.android.di

import android.content.Context

import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.offline.feature.docLoad.OfflineLoadViewModel
import com.zoho.sheet.android.pex.SheetMessageParserListenerImpl
import com.zoho.sheet.android.reader.feature.docload.ReaderLoadViewModel

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class OfflineViewModelModule {

    @ViewModelScope
    @Provides
    fun provideSheetMessageParser(context: Context, @Named("taskId") taskId: Int): SheetMessageParser.SheetMessageParserListener {
        return SheetMessageParserListenerImpl(context, taskId)
    }

    @ViewModelScope
    @Provides
    fun provideReaderLoadViewModel(offlineLoadViewModel: OfflineLoadViewModel): ReaderLoadViewModel {
        return offlineLoadViewModel
    }

}
