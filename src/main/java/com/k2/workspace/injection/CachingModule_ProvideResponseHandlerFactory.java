/*
 * Supplies the FormResponseHandler binding: get() takes an OkhttpFormResponseHandler from
 * handlerProvider, and the static helper passes it to CachingModule.provideFormResponseHandler. If
 * that returns null, the helper throws NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.caching.FormResponseHandler;
import com.k2.networking.OkhttpFormResponseHandler;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CachingModule_ProvideResponseHandlerFactory implements Factory<FormResponseHandler> {
    public CachingModule module;

    public Provider<OkhttpFormResponseHandler> handlerProvider;

    public static FormResponseHandler provideFormResponseHandler(CachingModule instance, OkhttpFormResponseHandler handler) {
        return Preconditions.checkNotNull(instance.provideFormResponseHandler(handler), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * module and handlerProvider must be assigned before this runs; nothing here sets them.
     */
    @Override
    public FormResponseHandler get() {
        return provideFormResponseHandler(this.module, this.handlerProvider.get());
    }
}
