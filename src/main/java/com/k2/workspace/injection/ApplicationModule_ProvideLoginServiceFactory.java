/*
 * Bridges ApplicationModule.provideLoginService into the graph as a LoginService factory. create()
 * or the constructor stores the module and a DefaultLoginService provider in final fields. get()
 * draws a service from the provider and runs it through the module method, and the null check
 * turns a null result into NullPointerException.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.auth.DefaultLoginService;
import com.k2.domain.features.auth.LoginService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLoginServiceFactory implements Factory<LoginService> {
    public final ApplicationModule module;

    public final Provider<DefaultLoginService> serviceProvider;

    public ApplicationModule_ProvideLoginServiceFactory(ApplicationModule module, Provider<DefaultLoginService> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public LoginService get() {
        return provideLoginService(this.module, this.serviceProvider.get());
    }

    public static LoginService provideLoginService(ApplicationModule instance, DefaultLoginService service) {
        return Preconditions.checkNotNull(instance.provideLoginService(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Equivalent to the constructor; neither argument is checked here, so a null module or
     * provider only fails once get() runs.
     */
    public static ApplicationModule_ProvideLoginServiceFactory create(ApplicationModule module, Provider<DefaultLoginService> serviceProvider) {
        return new ApplicationModule_ProvideLoginServiceFactory(module, serviceProvider);
    }
}
