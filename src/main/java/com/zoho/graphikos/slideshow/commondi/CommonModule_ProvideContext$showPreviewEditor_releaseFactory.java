/*
 * Supplies the Context made by a CommonModule through the Factory interface, delegating from get
 * through provideInstance to the proxy method, which calls the module and throws a
 * NullPointerException if it returns null. Each get asks the module again; one shared instance
 * comes only from a caching wrapper such as DoubleCheck.
 */
package com.zoho.graphikos.slideshow.commondi;

import android.content.Context;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideContext$showPreviewEditor_releaseFactory
        implements Factory<Context> {
    private final CommonModule module;

    public CommonModule_ProvideContext$showPreviewEditor_releaseFactory(CommonModule module) {
        this.module = module;
    }

    @Override
    public Context get() {
        return provideInstance(module);
    }

    public static Context provideInstance(CommonModule module) {
        return proxyProvideContext$showPreviewEditor_release(module);
    }

    public static CommonModule_ProvideContext$showPreviewEditor_releaseFactory create(CommonModule module) {
        return new CommonModule_ProvideContext$showPreviewEditor_releaseFactory(module);
    }

    public static Context proxyProvideContext$showPreviewEditor_release(CommonModule instance) {
        return Preconditions.checkNotNull(
                instance.provideContext$showPreviewEditor_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
