/*
 * Exposes ApplicationModule.provideLifecycleController as a Factory for LifecycleController. The
 * module and a TimeoutLifecycleController provider are fixed at construction, through either the
 * constructor or create(). Each get() asks the provider for a controller, lets the module turn it
 * into the LifecycleController binding, and throws NullPointerException rather than return null.
 */
package com.k2.workspace.injection;

import com.k2.domain.features.lifecycle.LifecycleController;
import com.k2.domain.features.lifecycle.TimeoutLifecycleController;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideLifecycleControllerFactory implements Factory<LifecycleController> {
    public final ApplicationModule module;

    public final Provider<TimeoutLifecycleController> controllerProvider;

    public ApplicationModule_ProvideLifecycleControllerFactory(ApplicationModule module, Provider<TimeoutLifecycleController> controllerProvider) {
        this.module = module;
        this.controllerProvider = controllerProvider;
    }

    @Override
    public LifecycleController get() {
        return provideLifecycleController(this.module, this.controllerProvider.get());
    }

    /**
     * Usable without a factory instance: the controller argument goes straight to the module
     * method, and only the returned value is checked for null.
     */
    public static LifecycleController provideLifecycleController(ApplicationModule instance, TimeoutLifecycleController controller) {
        return Preconditions.checkNotNull(instance.provideLifecycleController(controller), "Cannot return null from a non-@Nullable @Provides method");
    }

    public static ApplicationModule_ProvideLifecycleControllerFactory create(ApplicationModule module, Provider<TimeoutLifecycleController> controllerProvider) {
        return new ApplicationModule_ProvideLifecycleControllerFactory(module, controllerProvider);
    }
}
