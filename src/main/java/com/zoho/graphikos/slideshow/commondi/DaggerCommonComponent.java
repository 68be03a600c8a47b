/*
 * Component serving one Context and one Authenticator, both obtained from a CommonModule. The
 * Builder needs a non-null module before build; the constructor then wraps each module factory in
 * DoubleCheck, so the first request calls the module and every later request returns that same
 * object.
 */
package com.zoho.graphikos.slideshow.commondi;

import android.content.Context;

import com.zoho.graphikos.slideshow.model.Authenticator;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class DaggerCommonComponent implements CommonComponent {
    private Provider<Authenticator> provideAuthenticator$showPreviewEditor_releaseProvider;

    private Provider<Context> provideContext$showPreviewEditor_releaseProvider;

    private DaggerCommonComponent(Builder builder) {

        initialize(builder);

    }

    public static Builder builder() {
        return new Builder();
    }

    public static final class Builder {
        private CommonModule commonModule;

        private Builder() {
        }

        public CommonComponent build() {
            // A module that was never set fails here with IllegalStateException; a null passed to
            // commonModule already fails in checkNotNull.
            if (commonModule == null) {
                throw new IllegalStateException(CommonModule.class.getCanonicalName() + " must be set");
            }
            return new DaggerCommonComponent(this);
        }

        public Builder commonModule(CommonModule commonModule) {
            this.commonModule = Preconditions.checkNotNull(commonModule);
            return this;
        }
    }

    @SuppressWarnings("unchecked")
    private void initialize(final Builder builder) {
        // Nothing is asked of the module yet; each provider calls it on its first get.
        this.provideContext$showPreviewEditor_releaseProvider = DoubleCheck.provider(CommonModule_ProvideContext$showPreviewEditor_releaseFactory.create(builder.commonModule));
        this.provideAuthenticator$showPreviewEditor_releaseProvider = DoubleCheck.provider(CommonModule_ProvideAuthenticator$showPreviewEditor_releaseFactory.create(builder.commonModule));
    }


    @Override
    public Context provideContext() {
        // Repeat calls return the first Context obtained.
        return provideContext$showPreviewEditor_releaseProvider.get();
    }

    @Override
    public Authenticator getAuthenticator() {
        return provideAuthenticator$showPreviewEditor_releaseProvider.get();
    }

}
