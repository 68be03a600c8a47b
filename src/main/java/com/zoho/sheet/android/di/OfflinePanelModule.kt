/*
 * Panel-scoped bindings: each panel graph makes one empty StringBuffer qualified "rid" and passes
 * that same mutable buffer to its single OfflineWorkbookImpl, so any other "rid" injection in that
 * panel shares it.
 */
package com.zoho.sheet.android.di

import com.zoho.sheet.android.data.workbook.Workbook
import com.zoho.sheet.android.model.OfflineWorkbookImpl

import dagger.Module
import dagger.Provides

import javax.inject.Named

@Module
class OfflinePanelModule {

    @PanelScope
    @Named("rid")
    @Provides
    fun provideRid(): StringBuffer {
        return StringBuffer("")
    }

    @PanelScope
    @Provides
    fun provideWorkbook(@Named("rid") rid: StringBuffer): Workbook {
        return OfflineWorkbookImpl(rid)
    }
}
