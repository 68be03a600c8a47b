/*
 * Creates two panel-scoped objects, an empty rid buffer and a WorkbookImpl that holds that same
 * buffer. Each ReaderPanelComponent gets exactly one of each.
 */
package com.zoho.sheet.android.di.reader

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.data.workbook.WorkbookImpl
import com.zoho.sheet.android.di.PanelScope
import dagger.Module
import dagger.Provides
import javax.inject.Named

@Module
class ReaderPanelModule {

    @PanelScope
    @Provides
    @Named("rid")
    fun provideRid() : StringBuffer {
        return StringBuffer("")
    }

    @PanelScope
    @Provides
    fun provideWorkbook(@Named("rid") rid : StringBuffer): Workbook {
        return WorkbookImpl(rid)
    }

}
