/*
 * Puts a ServiceStarter into the object graph by routing an AndroidServiceStarter through
 * ApplicationModule.provideServiceStarter. The constructor, or create(), stores the module and the
 * starter provider in final fields. Each get() resolves a starter from that provider and passes it
 * to the static helper, which throws NullPointerException with the quoted message if the module
 * returns null.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.ServiceStarter;
import com.k2.workspace.features.utilities.AndroidServiceStarter;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideServiceStarterFactory implements Factory<ServiceStarter> {
    public final ApplicationModule module;

    public final Provider<AndroidServiceStarter> starterProvider;

    public ApplicationModule_ProvideServiceStarterFactory(ApplicationModule module, Provider<AndroidServiceStarter> starterProvider) {
        this.module = module;
        this.starterProvider = starterProvider;
    }

    @Override
    public ServiceStarter get() {
        return provideServiceStarter(this.module, this.starterProvider.get());
    }

    /**
     * Callable without a factory instance; the starter is passed to the module unchecked, and only
     * the module's return value is null-checked.
     */
    public static ServiceStarter provideServiceStarter(ApplicationModule instance, AndroidServiceStarter starter) {
        return Preconditions.checkNotNull(instance.provideServiceStarter(starter), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideServiceStarterFactory create(ApplicationModule module, Provider<AndroidServiceStarter> starterProvider) {
        return new ApplicationModule_ProvideServiceStarterFactory(module, starterProvider);
    }
}
