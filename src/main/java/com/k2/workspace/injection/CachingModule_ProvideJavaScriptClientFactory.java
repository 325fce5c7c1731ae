/*
 * Supplies the JavaScriptClient binding from CachingModule: get() takes a FormsJavaScriptClient
 * from clientProvider, and the static helper passes it to provideJavaScriptClient. A null return
 * becomes a NullPointerException with the quoted message.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.caching.JavaScriptClient;
import com.k2.workspace.features.caching.FormsJavaScriptClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class CachingModule_ProvideJavaScriptClientFactory implements Factory<JavaScriptClient> {
    public CachingModule module;

    public Provider<FormsJavaScriptClient> clientProvider;

    public static JavaScriptClient provideJavaScriptClient(CachingModule instance, FormsJavaScriptClient client) {
        return Preconditions.checkNotNull(instance.provideJavaScriptClient(client), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Needs module and clientProvider assigned beforehand; this class leaves both unset.
     */
    @Override
    public JavaScriptClient get() {
        return provideJavaScriptClient(this.module, this.clientProvider.get());
    }
}
