/*
 * Supplies the DeviceDetailsManager binding: get() takes a DefaultDeviceDetailsManager from
 * managerProvider and hands it, with module, to the static helper. That helper returns what
 * ApplicationModule.provideDeviceDetailsManager gives back, and throws NullPointerException if the
 * result is null.
 */
package com.k2.workspace.injection;

import com.k2.domain.other.DeviceDetailsManager;
import com.k2.workspace.features.common.DefaultDeviceDetailsManager;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class ApplicationModule_ProvideDeviceDetailsManagerFactory implements Factory<DeviceDetailsManager> {
    public ApplicationModule module;

    public Provider<DefaultDeviceDetailsManager> managerProvider;

    public static DeviceDetailsManager provideDeviceDetailsManager(ApplicationModule instance, DefaultDeviceDetailsManager manager) {
        return Preconditions.checkNotNull(instance.provideDeviceDetailsManager(manager), "Cannot return null from a non-@Nullable @Provides method");
    }

    /**
     * Both fields must be assigned before this runs, since nothing in this class sets them.
     */
    @Override
    public DeviceDetailsManager get() {
        return provideDeviceDetailsManager(this.module, this.managerProvider.get());
    }
}
