/*
 * Exposes LoggedInNetworkModule.providePushRegistrationService as a Factory for
 * PushRegistrationService. The constructor, or create(), stores the module and a
 * DefaultPushRegistrationService provider in final fields, so they cannot change after
 * construction. Each get() resolves a service from that provider, lets the module map it to the
 * PushRegistrationService binding, and throws NullPointerException instead of returning null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.push.PushRegistrationService;
import com.k2.workspace.features.push.DefaultPushRegistrationService;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class LoggedInNetworkModule_ProvidePushRegisterServiceFactory implements Factory<PushRegistrationService> {
    public final LoggedInNetworkModule module;

    public final Provider<DefaultPushRegistrationService> serviceProvider;

    public LoggedInNetworkModule_ProvidePushRegisterServiceFactory(LoggedInNetworkModule module, Provider<DefaultPushRegistrationService> serviceProvider) {
        this.module = module;
        this.serviceProvider = serviceProvider;
    }

    @Override
    public PushRegistrationService get() {
        return providePushRegistrationService(this.module, this.serviceProvider.get());
    }

    /**
     * Static, so it can be called with any module and service pair without a factory; only the
     * returned value is null-checked, not the arguments.
     */
    public static PushRegistrationService providePushRegistrationService(LoggedInNetworkModule instance, DefaultPushRegistrationService service) {
        return Preconditions.checkNotNull(instance.providePushRegistrationService(service), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Builds a factory without checking its arguments, so a null module or provider only surfaces
     * when get() is called.
     */
    public static LoggedInNetworkModule_ProvidePushRegisterServiceFactory create(LoggedInNetworkModule module, Provider<DefaultPushRegistrationService> serviceProvider) {
        return new LoggedInNetworkModule_ProvidePushRegisterServiceFactory(module, serviceProvider);
    }
}
