/*
 * Supplies the Authenticator made by a CommonModule through the Factory interface. get,
 * provideInstance and the proxy method each delegate one step inward to the module, and the proxy
 * throws a NullPointerException with its message if the module returns null. Nothing is cached
 * here; each get asks the module again.
 */
package com.zoho.graphikos.slideshow.commondi;

import com.zoho.graphikos.slideshow.model.Authenticator;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class CommonModule_ProvideAuthenticator$showPreviewEditor_releaseFactory
        implements Factory<Authenticator> {
    private final CommonModule module;

    public CommonModule_ProvideAuthenticator$showPreviewEditor_releaseFactory(CommonModule module) {
        this.module = module;
    }

    @Override
    public Authenticator get() {
        return provideInstance(module);
    }

    public static Authenticator provideInstance(CommonModule module) {
        return proxyProvideAuthenticator$showPreviewEditor_release(module);
    }

    public static CommonModule_ProvideAuthenticator$showPreviewEditor_releaseFactory create(CommonModule module) {
        return new CommonModule_ProvideAuthenticator$showPreviewEditor_releaseFactory(module);
    }

    public static Authenticator proxyProvideAuthenticator$showPreviewEditor_release(CommonModule instance) {
        return Preconditions.checkNotNull(
                instance.provideAuthenticator$showPreviewEditor_release(), "Cannot return null from a non-@Nullable @Provides method");
    }
}
