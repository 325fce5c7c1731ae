/*
 * Produces the zendesk.suas Store binding by passing a Middleware from middlewareProvider into
 * ApplicationModule.provideSuasStore. create() and the constructor store the module and the
 * provider in final fields. get() resolves the middleware first and then calls the static helper,
 * which throws NullPointerException with the quoted message if the module returns null.
 */
package com.k2.workspace.injection;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import zendesk.suas.Middleware;
import zendesk.suas.Store;

public final class ApplicationModule_ProvideSuasStoreFactory implements Factory<Store> {
    public final ApplicationModule module;

    public final Provider<Middleware> middlewareProvider;

    public ApplicationModule_ProvideSuasStoreFactory(ApplicationModule module, Provider<Middleware> middlewareProvider) {
        this.module = module;
        this.middlewareProvider = middlewareProvider;
    }

    @Override
    public Store get() {
        return provideSuasStore(this.module, this.middlewareProvider.get());
    }

    public static ApplicationModule_ProvideSuasStoreFactory create(ApplicationModule module, Provider<Middleware> middlewareProvider) {
        return new ApplicationModule_ProvideSuasStoreFactory(module, middlewareProvider);
    }

    public static Store provideSuasStore(ApplicationModule instance, Middleware middleware) {
        return Preconditions.checkNotNull(instance.provideSuasStore(middleware), "Cannot return null from a non-@Nullable @Provides method");
    }
}
