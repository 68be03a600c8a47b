/*
 * Provides the SheetMessageParser listener, built from the app Context and the panel's task id and
 * cached once per view-model component.
 */
package com.zoho.sheet.android.di.reader

import android.content.Context
import com.zoho.sheet.android.data.parser.SheetMessageParser
import com.zoho.sheet.android.di.ViewModelScope
import com.zoho.sheet.android.pex.SheetMessageParserListenerImpl
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class ReaderViewModelModule {

    @ViewModelScope
    @Provides
    fun provideSheetMessageParser(
        context: Context,
        @Named("taskId") taskId: Int
    ): SheetMessageParser.SheetMessageParserListener {
        return SheetMessageParserListenerImpl(context, taskId)
    }

}
